/*
 * Shows a list of drug models as rows with a checkbox each, plus a link that opens a detail screen
 * for that drug. Ticked rows are tracked in mClickPosition as position strings. The click
 * listeners in getView update that list, getView reads it to set each checkbox, and
 * bundleDrugModels reads it to return the chosen models. A tap on the row area is passed on to the
 * checkbox, so both paths toggle the same entry. A static position-to-false map is rebuilt
 * whenever an instance is constructed, and getView never reads it.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valredor.sdk.model.SCDrugModel;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.myhealth.medicinerecord.MedicineInfoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DosageScheduleMedicineCategoryListInfoListViewAdapter extends BaseAdapter {
    /**
     * Holds the caller's list object itself, so addLast appends into the caller's list and
     * refreshListView swaps in another one.
     */
    private List<SCDrugModel> mScDrugModels;
    private LayoutInflater mInflater;
    private Context mContext;
    private Intent mIntent;
    private Bundle mBundle;
    /**
     * Ticked positions stored as decimal strings, for example "3", in the order they were ticked;
     * bundleDrugModels returns models in that same order.
     */
    private List<String> mClickPosition = new ArrayList<String>();
    /**
     * Static, so every instance shares it, and each constructor call replaces it with a new map.
     */
    private static HashMap<Integer, Boolean> isSelected;
    /**
     * Child views of one row, stored as the row's tag so a recycled row skips the findViewById
     * lookups.
     */
    private static class ViewHolder {
        private TextView medicineDrugCnameTextView;
        private TextView medicineProductNameTextView;
        private TextView medicineDrugSpecificationTextView;
        private TextView medicineDoseTextview;
        private TextView medicineDoseUnitTextview;
        private TextView medicineClassifyTextview;
        private TextView medicineDetailTextview;
        private View medicineView;
        private CheckBox medicineCheckBox;
    }

    /**
     * A null list leaves mScDrugModels null, and initDate then marks no positions.
     */
    public DosageScheduleMedicineCategoryListInfoListViewAdapter(List<SCDrugModel> mScDrugModels, Context mContext) {
        this.mContext = mContext;
        this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (mScDrugModels != null) {
            this.mScDrugModels = mScDrugModels;
        }
        isSelected = new HashMap<Integer, Boolean>();
        initDate();
    }

    /**
     * Returns the map created by the most recent constructor call of any instance.
     */
    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
    }

    /**
     * Adds one false entry for each index from 0 to size-1; with three models, keys 0, 1 and 2 all
     * map to false.
     */
    private void initDate() {
        for (int i = 0; mScDrugModels != null && i < mScDrugModels.size(); i++) {
            getIsSelected().put(i, false);
        }
    }

    /**
     * Appends the models in order; a null or empty list changes nothing. No redraw is requested
     * here, and isSelected gets no entries for the new indexes.
     */
    public void addLast(List<SCDrugModel> data) {
        if (data != null) {
            if (data.size() == 0) {
            } else {
                for (SCDrugModel model : data) {
                    this.mScDrugModels.add(model);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return this.mScDrugModels == null ? 0 : this.mScDrugModels.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mScDrugModels.get(position) == null ? null : this.mScDrugModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself whenever a list is present.
        return this.mScDrugModels == null ? 0 : position;
    }

    /**
     * Walks the selections in the order they were made and turns each string back into an index.
     * An index past the end of the current list is skipped, not fetched; "5" is ignored once the
     * list has 3 items.
     */
    public List<SCDrugModel> bundleDrugModels() {
        List<SCDrugModel> medicineModels = new ArrayList<SCDrugModel>();
        for (String id : mClickPosition) {
            if (mScDrugModels.size() > Integer.valueOf(id)) medicineModels.add(mScDrugModels.get(Integer.valueOf(id)));
        }
        return medicineModels;
    }

    /**
     * Linear scan of the selections; a position counts as checked only if its string form is
     * present.
     */
    private boolean isChecked(int position) {
        for (String key : mClickPosition) {
            if (position == Integer.valueOf(key)) return true;
        }
        return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (this.mScDrugModels != null) {
            ViewHolder viewholder;
            // Inflates and caches the views only when no recycled row is offered; otherwise it
            // reuses the holder from the tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.activity_myuser_manage_dosage_schedule_medicine_category_list_info_item_style, null);
                viewholder = new ViewHolder();
                viewholder.medicineDetailTextview = (TextView) convertView.findViewById(R.id.dosage_schedule_info_medicine_detail_textview);

                viewholder.medicineView = convertView.findViewById(R.id.dosage_schedule_info_medicine_view);
                viewholder.medicineCheckBox = (CheckBox) convertView.findViewById(R.id.dosage_schedule_info_medicine_checkbox);
                viewholder.medicineDrugCnameTextView = (TextView) convertView.findViewById(R.id.dosage_schedule_info_medicine_drug_cname_textview);
                viewholder.medicineDrugSpecificationTextView = (TextView) convertView.findViewById(R.id.dosage_schedule_info_medicine_drug_specification_textview);
                viewholder.medicineClassifyTextview = (TextView) convertView.findViewById(R.id.dosage_schedule_info_medicine_classify_textview);
                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }
            if (viewholder != null) {
                final SCDrugModel schedMedicalModel = this.mScDrugModels.get(position);
                final int clickPosition = position;
                if (schedMedicalModel != null) {
                    SpannableString cNameAndProductName = this.getMedicalInfoValue(schedMedicalModel);
                    viewholder.medicineDrugCnameTextView.setText(cNameAndProductName);
                    String medicineSpecString = schedMedicalModel.getDrugSpec() == null ? "" : schedMedicalModel.getDrugSpec();
                    viewholder.medicineDrugSpecificationTextView.setText(medicineSpecString);
                    // Builds a "first/second/third" class path in which each present first or
                    // second part carries a trailing slash. First "A", second null and third "C"
                    // give "A/C"; only first "A" gives "A/".
                    String medicineDoseString = schedMedicalModel.getFirstClass() == null ? "" : schedMedicalModel.getFirstClass() + "/";
                    medicineDoseString = medicineDoseString + (schedMedicalModel.getSecondClass() == null ? "" : schedMedicalModel.getSecondClass() + "/");
                    medicineDoseString = medicineDoseString + (schedMedicalModel.getThirdClass() == null ? "" : schedMedicalModel.getThirdClass());
                    viewholder.medicineClassifyTextview.setText(medicineDoseString);
                    final ViewHolder finalViewHolder = viewholder;
                    // A tap on the row area calls performClick on the checkbox. That flips the box
                    // and runs the same toggle listener as a direct tap.
                    viewholder.medicineView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finalViewHolder.medicineCheckBox.performClick();
                        }
                    });
                    // The listeners are attached again on every bind because a recycled row still
                    // holds the listeners of its previous position.
                    viewholder.medicineCheckBox.setOnClickListener(checkBoxOnClick(clickPosition));
                    // Sets the tick from mClickPosition. setChecked does not fire the click
                    // listener, so this does not toggle the selection, and a recycled row does not
                    // keep the previous row's tick.
                    viewholder.medicineCheckBox.setChecked(isChecked(position));
                    viewholder.medicineDetailTextview.setOnClickListener(gotoMedicalDetail(schedMedicalModel));
                }
            }

        }
        return convertView;
    }

    /**
     * Builds "cname(product) ", with the common name in black at 1.1x size and the bracketed
     * product name plus the trailing space in gray at normal size. For cname "AB" and product "X"
     * the text is "AB(X) ", 6 chars: black covers 0–2 and gray covers 2–6. Null names become empty
     * strings.
     */
    private SpannableString getMedicalInfoValue(SCDrugModel schedMedicalModel) {
        String drugCName = schedMedicalModel.getDrugCName() == null ? "" : schedMedicalModel.getDrugCName();
        String productName = schedMedicalModel.getProductName() == null ? "" : schedMedicalModel.getProductName();
        String productNameValue = drugCName + "(" + productName + ") ";
        SpannableString productNameStringValue = new SpannableString(productNameValue);
        productNameStringValue.setSpan(new ForegroundColorSpan(this.mContext.getResources().getColor(R.color.black)), 0, drugCName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        productNameStringValue.setSpan(new ForegroundColorSpan(this.mContext.getResources().getColor(R.color.text_gray)), drugCName.length(), productNameValue.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        productNameStringValue.setSpan(new RelativeSizeSpan(1.1f), 0, drugCName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        productNameStringValue.setSpan(new RelativeSizeSpan(1.0f), drugCName.length(), productNameValue.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return productNameStringValue;
    }

    /**
     * One Intent and one Bundle are created on first use and reused for every later click. Each
     * click overwrites the name extra and the serialized model before starting
     * MedicineInfoActivity.
     */
    private View.OnClickListener gotoMedicalDetail(final SCDrugModel scDrugModel) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mIntent == null) {
                    mIntent = new Intent(mContext, MedicineInfoActivity.class);
                }
                mIntent.putExtra("drugmodel_to_medicine_detail", scDrugModel.getDrugCName());
                mBundle = mBundle == null ? new Bundle() : mBundle;
                mBundle.putSerializable("medicaleinformation", scDrugModel);
                mIntent.putExtras(mBundle);
                mContext.startActivity(mIntent);
            }
        };
    }

    /**
     * Toggles this position's string in mClickPosition. remove(Object) drops the equal string, and
     * add runs only when the string is absent, so each position appears at most once.
     */
    private View.OnClickListener checkBoxOnClick(final int clickPosition) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickPosition.contains(String.valueOf(clickPosition))) {
                    mClickPosition.remove(String.valueOf(clickPosition));
                } else {
                    mClickPosition.add(String.valueOf(clickPosition));
                }
            }
        };
    }

    /**
     * Replaces the list and redraws. mClickPosition and isSelected stay as they were, so existing
     * selections now point at the same indexes in the new list.
     */
    public void refreshListView(List<SCDrugModel> mList) {
        this.mScDrugModels = mList;
        notifyDataSetChanged();
    }

}
