/*
 * Binds medicine reminders to ListView rows that show a time, an AM/PM label, a title, a weekday
 * summary and an on/off toggle button. getView reuses rows through a ViewHolder and derives the
 * AM/PM label from the first two characters of the time. It turns the day string into text and
 * picks the toggle background from the reminder's status. Tapping the toggle flips the status on
 * the model itself and then passes the model to the MedicalRemindListClickListener given to the
 * constructor. addLast appends to the held list, while refreshListView replaces that list and
 * redraws.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.valredor.sdk.model.SCMedicineReminderModel;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;

import java.util.ArrayList;
import java.util.List;

/**
 *
 ***************************************************************************************************
 * @Description: 提醒列表ListView自定义适配器
 ***************************************************************************************************
 */

public class MedicineRemindListViewAdapter extends BaseAdapter {

    /**
     * Held by reference, so addLast also changes the caller's list. A null list gives zero rows.
     */
    private List<SCMedicineReminderModel> mScMedicineReminderModelListView;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Called on every toggle tap without a null check, so it must be non-null whenever taps can
     * happen.
     */
    private MedicalRemindListClickListener mClickListener;

    public MedicineRemindListViewAdapter(List<SCMedicineReminderModel> scMedicineReminderModelListView, Context mContext, MedicalRemindListClickListener clickListener) {
        super();
        this.mContext = mContext;
        this.mScMedicineReminderModelListView = scMedicineReminderModelListView;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mClickListener = clickListener;
    }

    /**
     * Null or empty input is ignored. Otherwise the items are appended in order to the held list,
     * which must be non-null and modifiable. The method does not call notifyDataSetChanged, so the
     * caller must refresh the view afterwards.
     */
    public void addLast(List<SCMedicineReminderModel> mScMedicineReminderModelList) {
        if (mScMedicineReminderModelList != null && mScMedicineReminderModelList.size() != 0) {
            for (SCMedicineReminderModel remindModel : mScMedicineReminderModelList) {
                mScMedicineReminderModelListView.add(remindModel);

            }
        }
    }


    @Override
    public int getCount() {
        int mCount = 0;
        if (mScMedicineReminderModelListView != null) {
            mCount = mScMedicineReminderModelListView.size();
        }
        return mCount;
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return fixed values; row data is read only from the held list by
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (mScMedicineReminderModelListView != null) {
            ViewHolder mViewHolder;
            // Only a new row is inflated and searched; a recycled row reuses the ViewHolder stored
            // in its tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.activity_myuser_manage_medicine_reminders_listview_item_style, null);
                mViewHolder = new ViewHolder();
                mViewHolder.medincineRemindTimeTextView = (TextView) convertView.findViewById(R.id.medicine_reminders_time_textview);
                mViewHolder.medincineRemindDateTextView = (TextView) convertView.findViewById(R.id.medicine_reminders_times_textview);
                mViewHolder.medincineRemindTitleTextView = (TextView) convertView.findViewById(R.id.medicine_reminders_content_textview);
                mViewHolder.amTextView = (TextView) convertView.findViewById(R.id.medicine_reminders_am_pm_textview);
                mViewHolder.mButton = (Button) convertView.findViewById(R.id.medicine_reminders_togglebutton);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            if (mViewHolder != null) {
                final SCMedicineReminderModel mScMedicineReminderModel = mScMedicineReminderModelListView.get(position);


                String recordTimeString = "";
                if (mScMedicineReminderModel.getRemindTime() != null && !mScMedicineReminderModel.getRemindTime().isEmpty()) {
                    recordTimeString = mScMedicineReminderModel.getRemindTime();
                }
                // The hour comes from the first two characters, so a non-empty time must start
                // with two digits or substring/parseInt throws. For 08:30 the hour is 8, giving
                // AM. For 13:05 it is 13, giving PM. An empty time gives -1 and a blank label.
                int recordTimeInt = recordTimeString.isEmpty() ? -1 : Integer.parseInt(recordTimeString.substring(0, 2));
                if (recordTimeInt < 0) {
                    mViewHolder.amTextView.setText("");
                } else if (recordTimeInt > 11) {
                    mViewHolder.amTextView.setText(mContext.getResources().getString(R.string.time_pm));
                } else {
                    mViewHolder.amTextView.setText(mContext.getResources().getString(R.string.time_am));
                }

                String remindeTitleString = "";
                if (mScMedicineReminderModel.getRemindTitle() != null && !mScMedicineReminderModel.getRemindTitle().isEmpty()) {
                    remindeTitleString = mScMedicineReminderModel.getRemindTitle();
                }

                String remindeDateString = "";
                if (mScMedicineReminderModel.getRemindDate() != null && !mScMedicineReminderModel.getRemindDate().isEmpty()) {
                    remindeDateString = mScMedicineReminderModel.getRemindDate();
                }


                String remindDateStr = "";
                // An all-ones string maps to the every-day text and an all-zeros string to the
                // no-day text. Any other string is listed day by day.
                if (remindeDateString.equals("1111111")) {
                    remindDateStr = mContext.getResources().getString(R.string.everyday);
                } else if (remindeDateString.equals("0000000")) {
                    remindDateStr = mContext.getResources().getString(R.string.noneday);
                } else {
                    // Any other pattern is split into single characters behind a "0" at index 0
                    // (split("") gives no leading empty element on Java 8 and later). Each index
                    // from 1 whose character is "1" goes to Utils.praserWeek as the day number,
                    // and each label is followed by a space.
                    String[] mStrings = ("0" + remindeDateString).split("(?!^)");
                    List<String> remindWeekList = new ArrayList<String>();
                    for (int i = 0; i < mStrings.length; i++) {
                        remindWeekList.add(mStrings[i]);
                    }

                    // For 1010000 the list is 0,1,0,1,0,0,0,0. Indices 1 and 3 hold 1, so the text
                    // is praserWeek("1") followed by a space, then praserWeek("3") followed by a
                    // space.
                    for (int i = 1; i < remindWeekList.size(); i++) {
                        if (remindWeekList.get(i).equals("1")) {
                            remindDateStr += Utils.praserWeek(String.valueOf(i)) + " ";
                        }
                    }
                }

                String remindeStatusString = "";
                if (mScMedicineReminderModel.getRemindStatus() != null && !mScMedicineReminderModel.getRemindStatus().isEmpty()) {
                    remindeStatusString = mScMedicineReminderModel.getRemindStatus();
                }

                // Only the exact string 1 shows the on background. A null, empty or any other
                // status shows the off background.
                if (remindeStatusString.equals("1")) {
                    mViewHolder.mButton.setBackgroundResource(R.drawable.slip_on);
                }
                else
                {
                    mViewHolder.mButton.setBackgroundResource(R.drawable.slip_off);
                }

                // The captured final model is the reminder bound at this moment, so a tap changes
                // that reminder. The button background is not redrawn here; it changes only when
                // getView runs again, for example after refreshListView.
                mViewHolder.mButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Calling equals on the literal avoids a null pointer when the status is
                        // null. A null status counts as off and becomes 1.
                        if ("1".equals(mScMedicineReminderModel.getRemindStatus()))
                        {
                            mScMedicineReminderModel.setRemindStatus("0");
                        }
                        else
                        {
                            mScMedicineReminderModel.setRemindStatus("1");
                        }


                        // The listener receives the model after its status has already been
                        // flipped.
                        mClickListener.onClickListener(v, mScMedicineReminderModel);

                    }
                });

                // The time text is shown unchanged, while the AM/PM label above is derived
                // separately from its first two characters.
                mViewHolder.medincineRemindTimeTextView.setText(recordTimeString.isEmpty() ? "" : recordTimeString);
                mViewHolder.medincineRemindDateTextView.setText(remindDateStr);
                mViewHolder.medincineRemindTitleTextView.setText(remindeTitleString);
            }
        }

        return convertView;
    }

    /**
     * Swaps in the given list and rebinds the visible rows; later addLast calls append to this new
     * list.
     */
    public void refreshListView(List<SCMedicineReminderModel> mScMedicineReminderModels) {
        this.mScMedicineReminderModelListView = mScMedicineReminderModels;
        notifyDataSetChanged();
    }

    /**
     * Caches the row's child views so recycled rows are bound without repeated lookups.
     */
    private static class ViewHolder {
        private TextView medincineRemindTimeTextView;
        private TextView medincineRemindDateTextView;
        private TextView medincineRemindTitleTextView;
        private TextView amTextView;
        private Button mButton;
    }

    /**
     * Receives the tapped toggle button and the reminder whose status was just flipped.
     */
    public interface MedicalRemindListClickListener {
        void onClickListener(View v, SCMedicineReminderModel model);
    }
}
