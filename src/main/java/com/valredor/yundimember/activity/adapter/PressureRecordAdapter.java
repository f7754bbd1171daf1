/*
 * Shows blood pressure history as a list with pinned date headers. PressureDateIndex.doIndex walks
 * the records in order and builds one flat list in which each type 1 date entry is followed by the
 * type 0 record entries for that day, storing each entry's section index and list position. The
 * adapter takes that flat list and the sections list, and refreshListView swaps both before
 * notifying. getView inflates and binds either a record row or a date header depending on the
 * entry type. The SectionIndexer methods read the stored position and sectionIndex fields
 * directly, so a lookup needs no search.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.hb.views.PinnedSectionListView;
import com.valredor.sdk.model.SCPressureModel;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.myhealth.bloodpressure.PressureHistoryAcvitity;

import java.util.ArrayList;
import java.util.List;

/**
 * The SectionIndexer methods rely on the sectionIndex and position fields that doIndex writes, so
 * the lists given here should come from one doIndex run.
 */
public class PressureRecordAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter, SectionIndexer {

    private static final String TAG = PressureRecordAdapter.class.getSimpleName();
    private Context mContext;
    private List<PressureHistoryAcvitity.PressureEntry> mPressureEntryList;// 上下文数据列表关联
    /**
     * Holds only the type 1 section entries, in list order; index i of this list is section i.
     */
    private List<PressureHistoryAcvitity.PressureEntry> mSections;
    private LayoutInflater mInflater;

    /**
     * Stores the lists as given, without copying, so changes to them show once
     * notifyDataSetChanged is called.
     */
    public PressureRecordAdapter(Context _context, List<PressureHistoryAcvitity.PressureEntry> _pressureEntryList, List<PressureHistoryAcvitity.PressureEntry> _sections) {
        this.mContext = _context;
        this.mPressureEntryList = _pressureEntryList;
        this.mSections = _sections;

        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mPressureEntryList.size();
    }

    @Override
    public Object getItem(int _position) {
        return mPressureEntryList.get(_position);
    }

    @Override
    public long getItemId(int _position) {
        // The position doubles as the id, so ids are not stable across refreshes that insert or
        // remove entries.
        return _position;
    }

    @Override
    public View getView(int _position, View _convertView, ViewGroup _parent) {

        PressureHistoryAcvitity.PressureEntry item = mPressureEntryList.get(_position);

        int type = item.type;

        // A view is inflated only when none is recycled; ListView hands back only views of the
        // same type as getItemViewType, so the tag cast below matches the row kind.
        if (_convertView == null) {

            // type 1 is a date section, everything else is a record item
            if (type != 1) {
                _convertView = mInflater.inflate(R.layout.pressure_list_item, null);
                ViewHolderItem holderItem = new ViewHolderItem();
                holderItem.pressureIndicatorImageView = (ImageView) _convertView.findViewById(R.id.imageview_pressure_indicator);
                holderItem.pressureTextView = (TextView) _convertView.findViewById(R.id.textview_pressure);
                holderItem.pulseTextView = (TextView) _convertView.findViewById(R.id.textview_pulse);
                holderItem.timeTextView = (TextView) _convertView.findViewById(R.id.textview_time);
                holderItem.pressureLevelTv = (TextView) _convertView.findViewById(R.id.pressure_level);
                holderItem.imageView = (ImageView) _convertView.findViewById(R.id.imageView2);
                _convertView.setTag(holderItem);
            } else {
                _convertView = mInflater.inflate(R.layout.pressure_list_section, null);
                ViewHolderSection holderSection = new ViewHolderSection();
                holderSection.dateTextView = (TextView) _convertView.findViewById(R.id.textview_date);
                _convertView.setTag(holderSection);
            }
        }

        getSectionForPosition(_position);

        if (type != 1) {
            ViewHolderItem holderItem = (ViewHolderItem) _convertView.getTag();
            // Record entries carry an SCPressureModel as entryObject, as doIndex builds them; any
            // other object here would fail the cast.
            SCPressureModel pressureModel = (SCPressureModel) item.entryObject;
            StringBuffer buffer = new StringBuffer();
            // Shows the reading as systolic/diastolic, for example 120 and 80 become "120/80".
            buffer.append(pressureModel.getSystolic()).append("/").append(pressureModel.getDiastolic());
            holderItem.pressureTextView.setText(buffer.toString());

            // The average flag takes priority: when isAverage is "1" the average drawable shows
            // whatever the blood pressure type is.
            if (pressureModel.getIsAverage() != null && pressureModel.getIsAverage().equals("1")) {
                holderItem.pressureIndicatorImageView.setVisibility(View.VISIBLE);
                holderItem.pressureIndicatorImageView.setImageResource(R.drawable.history_pressure_item_average);
            } else {
                // Types "0", "1" and "3" pick the home, hospital and hospital_out drawables; any
                // other or null type hides the indicator but keeps its space (INVISIBLE, not
                // GONE).
                if (pressureModel.getBloodPressureType() != null && pressureModel.getBloodPressureType().equals("0")) {
                    holderItem.pressureIndicatorImageView.setVisibility(View.VISIBLE);
                    holderItem.pressureIndicatorImageView.setImageResource(R.drawable.history_pressure_item_home);
                } else if (pressureModel.getBloodPressureType() != null && pressureModel.getBloodPressureType().equals("1")) {
                    holderItem.pressureIndicatorImageView.setVisibility(View.VISIBLE);
                    holderItem.pressureIndicatorImageView.setImageResource(R.drawable.history_pressure_item_hospital);
                } else if (pressureModel.getBloodPressureType() != null && pressureModel.getBloodPressureType().equals("3")) {
                    holderItem.pressureIndicatorImageView.setVisibility(View.VISIBLE);
                    holderItem.pressureIndicatorImageView.setImageResource(R.drawable.history_pressure_item_hospital_out);
                } else {
                    holderItem.pressureIndicatorImageView.setVisibility(View.INVISIBLE);
                }
            }

            // A null, empty or "0" pulse shows the placeholder "无" instead of a number.
            if (pressureModel.getPluse() == null || pressureModel.getPluse().isEmpty() || pressureModel.getPluse().equals("0")) {
                holderItem.pulseTextView.setText("无");
            } else {
                holderItem.pulseTextView.setText(pressureModel.getPluse());
            }

            // Parses the measure time with pattern yyyy-MM-dd HH:mm:ss and keeps only hour and
            // minute; the date itself is shown by the section header.
            String measureTimeyHM = Utils.StringPattern(pressureModel.getMeasureTime(), "yyyy-MM-dd HH:mm:ss", "HH:mm");
            holderItem.timeTextView.setText(measureTimeyHM);
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.layer_list_red_dot, null);
            // setCompoundDrawables draws nothing unless bounds are set, so the dot gets a fixed
            // 1,1 to 40,60 rectangle.
            drawable.setBounds(1, 1, 40, 60);
            // The red dot after the time marks records that have a remark; the else branch clears
            // it so recycled rows don't keep it.
            if (!Utils.isEmpty(pressureModel.getRemark())) {
                holderItem.timeTextView.setCompoundDrawables(null, null, drawable, null);
            } else {
                holderItem.timeTextView.setCompoundDrawables(null, null, null, null);
            }
            // With a null evaluation the level text and heart image are cleared, so a recycled row
            // does not keep the previous record's values.
            if (pressureModel.getEvaluation() != null) {
                String levelString = "";
                // Ext1 equal to "1" selects the first label set (codes -5, -1 to 4 and 99);
                // otherwise the second set (codes -3 to 3 and 99) is used.
                if(pressureModel.getExt1() != null && pressureModel.getExt1().equals("1")) {
                    // The -5 label, the longest of this set, gets text size 10; all others in this
                    // branch get 15.
                    if(pressureModel.getEvaluation() == -5) {
                        holderItem.pressureLevelTv.setTextSize(10);
                    } else {
                        holderItem.pressureLevelTv.setTextSize(15);
                    }
                    // Codes not listed leave levelString empty, so the level text is blank.
                    switch (pressureModel.getEvaluation()) {
                        case -5:
                            levelString = "收缩压正常/舒张压低";
                            break;
                        case -1:
                            levelString = "低血压";
                            break;
                        case 0:
                            levelString = "正常";
                            break;
                        case 1:
                            levelString = "1级";
                            break;
                        case 2:
                            levelString = "2级";
                            break;
                        case 3:
                            levelString = "3级";
                            break;
                        case 4:
                            levelString = "正常高值";
                            break;
                        case 99:
                            levelString = "无效测量";
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (pressureModel.getEvaluation()) {
                        case -3:
                            levelString = "重度偏低";
                            break;
                        case -2:
                            levelString = "中度偏低";
                            break;
                        case -1:
                            levelString = "轻度偏低";
                            break;
                        case 0:
                            levelString = "正常";
                            break;
                        case 1:
                            levelString = "轻度偏高";
                            break;
                        case 2:
                            levelString = "中度偏高";
                            break;
                        case 3:
                            levelString = "重度偏高";
                            break;
                        case 99:
                            levelString = "无效测量";
                            break;
                        default:
                            break;
                    }
                }
                holderItem.pressureLevelTv.setText(levelString);
                // Codes 0, 4, -5 and 99 show the gray heart, any other non-null code the red one;
                // for example 2 gives red and 4 gives gray.
                if (pressureModel.getEvaluation() != 0 && pressureModel.getEvaluation() != 4 && pressureModel.getEvaluation() != -5 && pressureModel.getEvaluation() != 99) {
                    holderItem.imageView.setImageResource(R.drawable.heart_red);
                } else {
                    holderItem.imageView.setImageResource(R.drawable.heart_gray);
                }
            } else {
                holderItem.pressureLevelTv.setText("");
                holderItem.imageView.setImageDrawable(null);
            }

            // All three text colors come from the same evaluation through
            // Utils.praserMeasureResultColor, so pressure, pulse and level share one color.
            holderItem.pulseTextView.setTextColor(mContext.getResources().getColor(Utils.praserMeasureResultColor(pressureModel.getEvaluation())));
            holderItem.pressureTextView.setTextColor(mContext.getResources().getColor(Utils.praserMeasureResultColor(pressureModel.getEvaluation())));
            holderItem.pressureLevelTv.setTextColor(mContext.getResources().getColor(Utils.praserMeasureResultColor(pressureModel.getEvaluation())));
        } else {
            // Section rows show the entry's toString text in the date view.
            ViewHolderSection holderSection = (ViewHolderSection) _convertView.getTag();
            holderSection.dateTextView.setText(item.toString());
        }

        return _convertView;
    }

    // 判断血压是否达标
    private boolean isPressureStandard(SCPressureModel _pressureModel) {
        // Both bounds are inclusive: diastolic 60 to 90 and systolic 90 to 140. For example 140/90
        // passes and 141/90 fails.
        int diastolicUpLimit = 90, diastolicDownLimit = 60, systolicUpLimit = 140, systolicDownLimit = 90;
        // Integer.parseInt throws NumberFormatException if either value is not a plain integer
        // string.
        return (diastolicUpLimit >= Integer.parseInt(_pressureModel.getDiastolic()) && diastolicDownLimit <= Integer.parseInt(_pressureModel.getDiastolic()) && systolicUpLimit >= Integer.parseInt(_pressureModel.getSystolic()) && systolicDownLimit <= Integer.parseInt(_pressureModel.getSystolic()));
    }

    // 刷新数据列表
    public void refreshListView(List<PressureHistoryAcvitity.PressureEntry> _pressureEntryList, List<PressureHistoryAcvitity.PressureEntry> _sections) {
        // Both lists must be replaced together so that the stored positions and section indexes
        // keep matching the flat list.
        this.mPressureEntryList = _pressureEntryList;
        this.mSections = _sections;
        this.notifyDataSetChanged();
    }

    /**
     * Builds the flat entry list and the section list from raw records. doIndex must run before
     * any getter, because the getters read lists that only doIndex creates.
     */
    public static class PressureDateIndex implements SectionIndexer {

        private List<SCPressureModel> mPressureModelList;
        private List<PressureHistoryAcvitity.PressureEntry> mPressureEntryList;
        private List<PressureHistoryAcvitity.PressureEntry> mSections;

        public PressureDateIndex(List<SCPressureModel> _pressureList) {
            this.mPressureModelList = _pressureList;
        }

        // groups the records into date sections, each section followed by its items
        public void doIndex() {

            // Fresh lists on every call, so calling doIndex again rebuilds rather than appends; an
            // empty record list gives two empty lists.
            this.mPressureEntryList = new ArrayList<>();
            this.mSections = new ArrayList<>();

            int arraySize = this.mPressureModelList.size();
            String preTimeStr = null;
            String curTimeStr = null;
            SCPressureModel curPM = null;
            PressureHistoryAcvitity.PressureEntry entrySection = null;
            PressureHistoryAcvitity.PressureEntry entryItem = null;

            // Only consecutive records with the same date share a section. For example, dates D1,
            // D1, D2, D1 give sections D1, D2, D1, and the last D1 starts a new section.
            for (int i = 0; i < arraySize; i++) {
                curPM = this.mPressureModelList.get(i);
                // The first record always opens section 0 at position 0, and its item sits at
                // position 1.
                if (i == 0) {
                    preTimeStr = Utils.getYMDDatePart(curPM.getMeasureTime());
                    entrySection = new PressureHistoryAcvitity.PressureEntry(1, preTimeStr);
                    entrySection.sectionIndex = 0;
                    entrySection.position = 0;
                    this.mSections.add(entrySection);
                    this.mPressureEntryList.add(entrySection);

                    entryItem = new PressureHistoryAcvitity.PressureEntry(0, curPM);
                    entryItem.sectionIndex = 0;
                    entryItem.position = 1;
                    this.mPressureEntryList.add(entryItem);
                } else {
                    curTimeStr = Utils.getYMDDatePart(curPM.getMeasureTime());
                    // The date is compared ignoring case against the last section's date, not
                    // against all sections.
                    if (curTimeStr.equalsIgnoreCase(preTimeStr)) {
                        entryItem = new PressureHistoryAcvitity.PressureEntry(0, curPM);
                        entryItem.sectionIndex = this.mSections.size() - 1;
                        // The position is taken as the list size before the add, so it equals the
                        // entry's index in the flat list.
                        entryItem.position = this.mPressureEntryList.size();
                        this.mPressureEntryList.add(entryItem);
                    } else {
                        // For dates D1, D1, D2 this makes section 1 at position 3 with its record
                        // at position 4, after S0 (0), I (1) and I (2).
                        entrySection = new PressureHistoryAcvitity.PressureEntry(1, curTimeStr);
                        entrySection.sectionIndex = this.mSections.size();
                        entrySection.position = this.mPressureEntryList.size();
                        this.mSections.add(entrySection);
                        this.mPressureEntryList.add(entrySection);

                        entryItem = new PressureHistoryAcvitity.PressureEntry(0, curPM);
                        entryItem.sectionIndex = entrySection.sectionIndex;
                        entryItem.position = this.mPressureEntryList.size();
                        this.mPressureEntryList.add(entryItem);
                        // Only a new section updates preTimeStr; same-date items leave it as it
                        // is.
                        preTimeStr = curTimeStr;
                    }
                }
            }
        }

        public List<PressureHistoryAcvitity.PressureEntry> getPressureEntryList() {
            return this.mPressureEntryList;
        }

        @Override
        public int getPositionForSection(int _section) {
            // Returns the flat-list index of the section's header entry; for example, section 1 in
            // the trace above gives 3.
            return this.mSections.get(_section).position;
        }

        @Override
        public int getSectionForPosition(int _position) {
            // Reads the section straight from the entry, so headers and records both map to their
            // own section.
            return this.mPressureEntryList.get(_position).sectionIndex;
        }

        @Override
        public Object[] getSections() {
            return this.mSections.toArray();
        }

        public List getSectionList() {
            return this.mSections;
        }

    }

    /**
     * Uses the same stored fields as PressureDateIndex; an out-of-range section index throws from
     * List.get.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        return this.mSections.get(sectionIndex).position;
    }

    @Override
    public int getSectionForPosition(int position) {
        return this.mPressureEntryList.get(position).sectionIndex;
    }

    @Override
    public Object[] getSections() {
        return this.mSections.toArray();
    }

    /**
     * Returns the entry type directly, so types must be 0 or 1 to stay below getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        PressureHistoryAcvitity.PressureEntry item = (PressureHistoryAcvitity.PressureEntry) getItem(position);
        return item.type;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types: 0 for record rows and 1 for date headers, matching the types doIndex
        // assigns.
        return 2;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only date headers (type 1) are pinned to the top by PinnedSectionListView while their
        // records scroll.
        return viewType == 1;
    }

    /**
     * Caches the record row widgets found at inflation so a recycled row skips findViewById.
     */
    public static class ViewHolderItem {

        public TextView pulseTextView;
        public TextView pressureTextView;
        public ImageView pressureIndicatorImageView;
        public TextView timeTextView;
        public TextView pressureLevelTv;
        public ImageView imageView;

    }

    public static class ViewHolderSection {

        public TextView dateTextView;

    }

}
