/*
 * Shows a patient's medication entries in a ListView, one row per dose detail. Each row holds the
 * drug and brand name, the amount per dose, the drug's three-level class and icons for the times
 * of day it is taken. getView recycles rows through a ViewHolder stored in the view tag and turns
 * every missing field into an empty string before formatting. refreshListView swaps in a new list
 * and redraws.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valredor.sdk.model.SCDrugModel;
import com.valredor.sdk.model.SCUserDoseDetailModel;
import com.valredor.yundimember.R;

import java.util.List;

public class MedicalRecordItemDrugListItemAdapter extends BaseAdapter{

    private LayoutInflater mInflater;
    private List<SCUserDoseDetailModel> mList;
    private ListView mListView;

    public MedicalRecordItemDrugListItemAdapter(List<SCUserDoseDetailModel> list, Context context) {

        this.mList = list;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // A null list counts as an empty one, so the ListView shows no rows instead of failing.
        int count = 0;
        if (mList != null) {
            count = mList.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {

        if (this.mList != null) {
            ViewHolder holder;
            // A new row is inflated and its six child views are looked up once. A recycled row
            // gets the same holder back from its tag.
            if (view == null) {
                view = mInflater.inflate(R.layout.activity_medical_record_item_detail_item, null);
                holder = new ViewHolder();
                holder.nameTextView = (TextView) view.findViewById(R.id.medical_record_drug_name);
                holder.doseTextView = (TextView) view.findViewById(R.id.medical_record_drug_dose);
                holder.typeTextView = (TextView) view.findViewById(R.id.medical_record_drug_type);
                holder.mMorningIcon = (ImageView) view.findViewById(R.id.medical_record_icon_img_morning);
                holder.mNoonIcon = (ImageView) view.findViewById(R.id.medical_record_icon_img_noon);
                holder.mNightIcon = (ImageView)  view.findViewById(R.id.medical_record_icon_img_night);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // A row is filled only when both the item and its drug model are present. Otherwise
            // the row keeps whatever a previous item put into it.
            if (holder != null) {
                SCUserDoseDetailModel listItem = mList.get(i);
                if (listItem != null) {
                    SCDrugModel drugModel = listItem.getDrugModel();
                    if (drugModel != null) {

                        // Each field falls back to an empty string, so the concatenations below
                        // never print the text null.
                        String drugName = "";
                        if (drugModel.getDrugCName() != null) {
                            drugName = drugModel.getDrugCName();
                        }

                        String drugBusinessName = "";
                        if (drugModel.getProductName() != null) {
                            drugBusinessName = drugModel.getProductName();
                        }

                        String drugTimes = "";
                        String drugDoseVolume = "";
                        if (listItem.getDoseVolume() != null) {
                            drugDoseVolume = listItem.getDoseVolume();
                        }
                        String drugDoseUnit = "";
                        if (listItem.getDrugDoseUnit() != null) {
                            drugDoseUnit = listItem.getDrugDoseUnit();
                        }
                        // Amount and unit are joined directly, then followed by a slash and a
                        // fixed per-dose suffix. For example, volume 2 and unit mg give 2mg/ plus
                        // the suffix, and if both are missing only the slash and suffix remain.
                        drugTimes = drugDoseVolume + drugDoseUnit + "/" + "次";

                        String drugClass = "";
                        String drugFirstClass = "";
                        String drugSecondClass = "";
                        String drugThirdClass = "";
                        if (drugModel.getFirstClass() != null) {
                            drugFirstClass = drugModel.getFirstClass();
                        }
                        if (drugModel.getSecondClass() != null) {
                            drugSecondClass = drugModel.getSecondClass();
                        }
                        if (drugModel.getThirdClass() != null) {
                            drugThirdClass = drugModel.getThirdClass();
                        }
                        // The three class levels are always joined with slashes, even when some
                        // are empty. For example, first A, second B and no third give A/B/.
                        drugClass = drugFirstClass + "/" + drugSecondClass + "/" + drugThirdClass;

                        String drugSchedule = "";
                        if (listItem.getDoseSchedule() != null) {
                            drugSchedule = listItem.getDoseSchedule();
                        }
                        // 复用的行可能隐藏了图标，先全部恢复显示
                        holder.mMorningIcon.setVisibility(View.VISIBLE);
                        holder.mNoonIcon.setVisibility(View.VISIBLE);
                        holder.mNightIcon.setVisibility(View.VISIBLE);
                        // The schedule code has three characters. In each handled case, a 1 in the
                        // first, second or third place keeps the morning, noon or night icon
                        // visible and sets its drawable, and a 0 hides that icon. For example, 101
                        // shows morning and night and hides noon. Any code not listed, such as 000
                        // or an empty string, leaves all three icons visible with whatever
                        // backgrounds they already had.
                        if (drugSchedule.equals("001")) {
                            holder.mNightIcon.setBackgroundResource(R.drawable.medical_record__ninght_icon);
                            holder.mMorningIcon.setVisibility(View.GONE);
                            holder.mNoonIcon.setVisibility(View.GONE);
                        } else if (drugSchedule.equals("011")) {
                            holder.mNoonIcon.setBackgroundResource(R.drawable.medical_record__moon_icon);
                            holder.mNightIcon.setBackgroundResource(R.drawable.medical_record__ninght_icon);
                            holder.mMorningIcon.setVisibility(View.GONE);
                        } else if (drugSchedule.equals("111")) {
                            holder.mMorningIcon.setBackgroundResource(R.drawable.medical_record__morning_icon);
                            holder.mNoonIcon.setBackgroundResource(R.drawable.medical_record__moon_icon);
                            holder.mNightIcon.setBackgroundResource(R.drawable.medical_record__ninght_icon);
                        } else if (drugSchedule.equals("010")) {
                            holder.mNoonIcon.setBackgroundResource(R.drawable.medical_record__moon_icon);
                            holder.mMorningIcon.setVisibility(View.GONE);
                            holder.mNightIcon.setVisibility(View.GONE);
                        } else if (drugSchedule.equals("100")) {
                            holder.mMorningIcon.setBackgroundResource(R.drawable.medical_record__morning_icon);
                            holder.mNightIcon.setVisibility(View.GONE);
                            holder.mNoonIcon.setVisibility(View.GONE);
                        } else if (drugSchedule.equals("101")) {
                            holder.mMorningIcon.setBackgroundResource(R.drawable.medical_record__morning_icon);
                            holder.mNightIcon.setBackgroundResource(R.drawable.medical_record__ninght_icon);
                            holder.mNoonIcon.setVisibility(View.GONE);
                        } else if (drugSchedule.equals("110")) {
                            holder.mMorningIcon.setBackgroundResource(R.drawable.medical_record__morning_icon);
                            holder.mNoonIcon.setBackgroundResource(R.drawable.medical_record__moon_icon);
                            holder.mNightIcon.setVisibility(View.GONE);
                        }

                        //合成HTML文本。
                        String htmlNameStr = "<font color='#000000' style='font-style:normal'><big>" + drugName + "</big></font>";//药品名称
                        String htmlBusinessNameStr = "<font color='#727272'>(" + drugBusinessName + ")</font>";
                        // Html.fromHtml turns the font tags into spans, so the name appears larger
                        // in black and the brand name follows in grey inside parentheses. An empty
                        // brand name still shows as empty parentheses.
                        Spanned html = Html.fromHtml(htmlNameStr + htmlBusinessNameStr);
                        holder.nameTextView.setText(html);
                        holder.doseTextView.setText(drugTimes);
                        holder.typeTextView.setText(drugClass);
                    }
                }
            }
        }
        return view;
    }

    /**
     * Accepts null, which empties the list through getCount. The caller's list is kept by
     * reference.
     */
    public void refreshListView(List<SCUserDoseDetailModel> list) {
        this.mList = list;
        notifyDataSetChanged();
    }



    /**
     * Its fields are assigned directly in getView when a row is inflated, not through a
     * constructor.
     */
    public static class ViewHolder {

        public TextView nameTextView;
        public TextView typeTextView;
        public TextView doseTextView;
        public TextView businessNameTextView;
        public TextView timesTextView;
        public ImageView mMorningIcon;
        public ImageView mNoonIcon;
        public ImageView mNightIcon;

    }
}
