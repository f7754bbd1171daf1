/*
 * Turns a list of patient profile fields into list rows. Each row shows a field's title and a
 * display text built from a shared map of raw values, keyed by the field's key. getView looks up
 * the raw value and translates codes through the two disease-type tab lists or the item's own
 * option map. It then applies per-key rules that blank dependent fields, add unit suffixes and
 * format dates, and picks which value view to fill. The tab lists and the bottom-line flag are set
 * after construction, and each setter, like refreshListView, calls notifyDataSetChanged so visible
 * rows are rebuilt with the new state.
 */
package com.valredor.yundimember.activity.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valredor.sdk.model.SCGlucoseDiseaseTabModel;
import com.valredor.sdk.model.SCPressureDiseaseTabModel;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.model.UserListInfoModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 患者基本信息适配器
 */
public class PatientBaseInfoAdapter extends BaseAdapter {
    /**
     * Row models: each supplies the key used to read mMap, the title text, and an option map used
     * to translate the raw value.
     */
    private List<UserListInfoModel> mList;
    /**
     * Translation table for the glucoseDiseaseType row: a tab whose status, as text, equals the
     * raw value supplies the shown tab name. While null, the raw code is shown.
     */
    private List<SCGlucoseDiseaseTabModel> mGlucoseDiseaseTabList;
    /**
     * Translation table for the isHighBloodPressure row, matched the same way as the glucose
     * table.
     */
    private List<SCPressureDiseaseTabModel> mPressureDiseaseTabList;
    /**
     * Holds the option map of the row most recently bound; getView reassigns it for each row.
     */
    private Map<String, Object> optionValueMap = new HashMap<String, Object>();
    /**
     * Raw values for every field, keyed by field key. Some rows are blanked depending on another
     * key's value here, so one row's text can depend on other entries. It must be non-null
     * whenever getView runs.
     */
    private Map<String, String> mMap;
    private LayoutInflater mInflater;
    private boolean isShowBottomLine = true;// 是否显示底部线

    public PatientBaseInfoAdapter(List<UserListInfoModel> list, Map<String, String> map,Context context) {
        mList = list;
        mMap = map;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of failing.
        int ret = 0;
        if (mList != null) {
            ret = mList.size();
        }
        return ret;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A ViewHolder is created and stored in the tag only for a newly inflated row; a recycled
        // row reuses the holder from its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_patient_base_info, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        UserListInfoModel mUserListInfoModel = mList.get(position);
        if (mUserListInfoModel != null) {
            mUserListInfoModel.getOptionValueMap();
            optionValueMap = mUserListInfoModel.getOptionValueMap();
            // String.valueOf turns a missing map entry into the text "null", so string is never
            // null from here on.
            String string = String.valueOf(mMap.get(mUserListInfoModel.getKey()));

            if (mUserListInfoModel.getKey().equals("glucoseDiseaseType")) {   // 糖尿病类型
                if (mGlucoseDiseaseTabList != null) {
                    // Example: raw value "2" and a tab with status 2 makes the row show that tab's
                    // name instead of the code.
                    for (SCGlucoseDiseaseTabModel model : mGlucoseDiseaseTabList) {
                        if (string.equals(String.valueOf(model.getStatus()))) {
                            string = model.getTabName();
                        }
                    }
                }
            } else if (mUserListInfoModel.getKey().equals("isHighBloodPressure")) {    // 是否有高血压
                if (mPressureDiseaseTabList != null) {
                    for (SCPressureDiseaseTabModel model : mPressureDiseaseTabList) {
                        if (string.equals(String.valueOf(model.getStatus()))) {
                            string = model.getTabName();
                        }
                    }
                }
            } else {
                // Other keys are translated only when the item has options; a raw value with no
                // entry in a non-empty option map becomes the text "null".
                if (optionValueMap.size() != 0) {
                    string = String.valueOf(optionValueMap.get(string));
                }
            }

            if (string == "null") {
                string = "";
            }

            //国籍，区号86显示中国
            if (!string.isEmpty() && string.equals("86") && mUserListInfoModel.getKey().equals("countryCode")) {
                string = "中国";
            }

            //糖尿病病史 高血压病史 肛肠病病史 特殊处理
            if (string.equals("0") && (mUserListInfoModel.getKey().equals("courseofdisease") || mUserListInfoModel.getKey().equals("courseOfHbp") ||
                    mUserListInfoModel.getKey().equals("courseOfAnorectal"))) {
                // A course of 0 reads as under a year; the next branch appends the year unit, so
                // "3" becomes "3年".
                string = "未满一年";
            } else if (!string.isEmpty() && (mUserListInfoModel.getKey().equals("courseofdisease") || mUserListInfoModel.getKey().equals("courseOfHbp") ||
                    mUserListInfoModel.getKey().equals("courseOfAnorectal"))) {
                string = string + "年";
            } else if (string.equals("0")) {
                // For every key other than the three course keys, a value of "0" is shown as
                // empty.
                string = "";
            }


            //首次就诊时间、糖尿病病史显示处理
            if ((mUserListInfoModel.getKey().equals("firstVisitDate") || mUserListInfoModel.getKey().equals("courseofdisease")) &&
                    ((!Utils.isEmpty(mMap.get("glucoseDiseaseType")) && mMap.get("glucoseDiseaseType").equals("4")) ||
                            (!Utils.isEmpty(mMap.get("glucoseDiseaseType")) && mMap.get("glucoseDiseaseType").equals("9")))) {
                // These blanking rules run after the year suffix, so they override any text built
                // above. Here the first-visit date and diabetes course are blanked when
                // glucoseDiseaseType is "4" or "9".
                string = "";
            }

            //患高血压时间、高血压病史显示处理
            if ((mUserListInfoModel.getKey().equals("ackHbpTime") || mUserListInfoModel.getKey().equals("courseOfHbp")) &&
                    ((!Utils.isEmpty(mMap.get("isHighBloodPressure")) && mMap.get("isHighBloodPressure").equals("0")) ||
                            (!Utils.isEmpty(mMap.get("isHighBloodPressure")) && mMap.get("isHighBloodPressure").equals("9")))) {
                // Blanked when isHighBloodPressure is "0" or "9"; the Utils.isEmpty check keeps
                // equals from being called on a missing entry.
                string = "";
            }

            //确诊肛肠病时间、肛肠病病史显示处理
            if ((mUserListInfoModel.getKey().equals("ackAnorectalTime") || mUserListInfoModel.getKey().equals("courseOfAnorectal")) &&
                    ((!Utils.isEmpty(mMap.get("isAnorectal")) && mMap.get("isAnorectal").equals("0")) ||
                            (!Utils.isEmpty(mMap.get("isAnorectal")) && mMap.get("isAnorectal").equals("9")))) {
                // Blanked when isAnorectal is "0" or "9".
                string = "";
            }

            //开始添加奶粉日期显示处理
            if (mUserListInfoModel.getKey().equals("milkPowderDate") &&
                    (((!Utils.isEmpty(mMap.get("milkPowder"))) && mMap.get("milkPowder").equals("0")) ||
                    ((!Utils.isEmpty(mMap.get("milkPowder"))) && mMap.get("milkPowder").equals("9")))) {
                // Blanked when milkPowder is "0" or "9".
                string = "";
            }


            //开始添加备孕孕期分娩日期显示处理
            if (mUserListInfoModel.getKey().equals("deliveryTime") &&
                    (((!Utils.isEmpty(mMap.get("pregnancyStatus"))) && mMap.get("pregnancyStatus").equals("0")) ||
                    ((!Utils.isEmpty(mMap.get("pregnancyStatus"))) && mMap.get("pregnancyStatus").equals("9")))) {
                // Blanked when pregnancyStatus is "0" or "9".
                string = "";
            }

            if (mUserListInfoModel.getKey().equals("catalogingDate")) {
            }

            //开始添加饮酒时长日期显示处理
            if (mUserListInfoModel.getKey().equals("drinkTime") &&
                    (((!Utils.isEmpty(mMap.get("drink"))) && mMap.get("drink").equals("0")) ||
                    ((!Utils.isEmpty(mMap.get("drink"))) && mMap.get("drink").equals("9")))) {
                // Blanked when drink is "0" or "9".
                string = "";
            }

            //开始添加吸烟时长日期显示处理
            if (mUserListInfoModel.getKey().equals("smokeTime") &&
                    (((!Utils.isEmpty(mMap.get("smoke"))) && mMap.get("smoke").equals("0")) ||
                    ((!Utils.isEmpty(mMap.get("smoke"))) && mMap.get("smoke").equals("9")))) {
                // Blanked when smoke is "0" or "9".
                string = "";
            }


            //慢病病史
            if (mUserListInfoModel.getKey().equals("chronicDisease")) {
                // Built from two map entries instead of the row's own value, replacing everything
                // computed above. If both are empty it shows 无; otherwise the two strings are
                // joined with no separator, and a null one counts as empty.
                if (Utils.isEmpty(mMap.get("chronicDisease")) && Utils.isEmpty(mMap.get("chronicDiseaseOther"))) {
                    string = "无";
                } else {
                    String chronicDisease = mMap.get("chronicDisease");
                    String chronicDiseaseOther = mMap.get("chronicDiseaseOther");
                    string = (chronicDisease == null ? "" : chronicDisease) + (chronicDiseaseOther == null ? "" : chronicDiseaseOther);
                }
            }


            //日期格式化
            if (mUserListInfoModel.getKey().equals("catalogingDate") || mUserListInfoModel.getKey().equals("birth") || mUserListInfoModel.getKey().equals("firstVisitDate") || mUserListInfoModel.getKey().equals("deliveryTime") ||
                    mUserListInfoModel.getKey().equals("milkPowderDate") || mUserListInfoModel.getKey().equals("babyBirth") || mUserListInfoModel.getKey().equals("ackHbpTime") || mUserListInfoModel.getKey().equals("ackAnorectalTime")) {
                // Date keys go through Utils.getDateFormat after the blanking rules, so it can
                // receive an empty string.
                string = Utils.getDateFormat(string);
            }

            // && binds tighter than ||, so each pair reads as "non-empty and this key". Empty
            // values get no unit; for example, height "170" shows "170cm".
            if (!string.isEmpty() && mUserListInfoModel.getKey().equals("height") || !string.isEmpty() && mUserListInfoModel.getKey().equals("waist") || !string.isEmpty() && mUserListInfoModel.getKey().equals("hipline")) {
                string = string + "cm";
            }
            if (!string.isEmpty() && mUserListInfoModel.getKey().equals("weight")) {
                string = string + "kg";
            }
            if (!string.isEmpty() && mUserListInfoModel.getKey().equals("hisMaxDiastolic") || !string.isEmpty() && mUserListInfoModel.getKey().equals("hisMaxSystolic")) {
                string = string + "mmHg";
            }

            if (!string.isEmpty() && mUserListInfoModel.getKey().equals("age") || !string.isEmpty() && mUserListInfoModel.getKey().equals("babyAge")) {
                string = string + "岁";
            }

            // The address row shows its text in the second value view and hides the first; every
            // other row does the reverse. Both visibilities are set each time because a recycled
            // row may carry the other state.
            if (!mUserListInfoModel.getKey().equals("address")) {
                viewHolder.mValueTv.setVisibility(View.VISIBLE);
                viewHolder.mValue2Tv.setVisibility(View.GONE);
                viewHolder.mTitleTv.setText(mUserListInfoModel.getName());
                viewHolder.mValueTv.setText(string);
            } else {
                viewHolder.mValueTv.setVisibility(View.GONE);
                viewHolder.mValue2Tv.setVisibility(View.VISIBLE);
                viewHolder.mTitleTv.setText(mUserListInfoModel.getName());
                viewHolder.mValue2Tv.setText(string);
            }

            if (mUserListInfoModel.getKey().equals("bmi") || mUserListInfoModel.getKey().equals("catalogingDate")|| mUserListInfoModel.getKey().equals("courseofdisease")
                    || mUserListInfoModel.getKey().equals("courseOfHbp")) {
                // INVISIBLE keeps the arrow's space, so these rows stay aligned with rows that
                // show it.
                viewHolder.mRightArrowIv.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.mRightArrowIv.setVisibility(View.VISIBLE);
            }

            // The flag applies to every row alike.
            if (isShowBottomLine) {
                viewHolder.mBottomLineIv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mBottomLineIv.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * 刷新
     *
     * @param newList
     */
    public void refreshListView(List<UserListInfoModel> newList, Map<String, String> newMap) {
        // Keeps the given references as they are; the next redraw reads whatever those objects
        // then contain.
        mList = newList;
        mMap = newMap;
        notifyDataSetChanged();
    }

    /**
     * 设置是否显示底部线
     *
     * @param showOrHide
     */
    public void setShowBottomLine(boolean showOrHide) {
        isShowBottomLine = showOrHide;
        notifyDataSetChanged();
    }


    /**
     * 设置糖尿病分型集合对象
     *
     * @param glucoseDiseaseTabList
     */
    public void setGlucoseDiseaseTabList(List<SCGlucoseDiseaseTabModel> glucoseDiseaseTabList) {
        // Until this is set, glucoseDiseaseType rows show the raw status code.
        mGlucoseDiseaseTabList = glucoseDiseaseTabList;
        notifyDataSetChanged();
    }

    /**
     * 设置高血压分型集合对象
     *
     * @param pressureDiseaseTabList
     */
    public void setPressureDiseaseTabList(List<SCPressureDiseaseTabModel> pressureDiseaseTabList) {
        // Until this is set, isHighBloodPressure rows show the raw status code.
        mPressureDiseaseTabList = pressureDiseaseTabList;
        notifyDataSetChanged();
    }

    /**
     * Caches the row's child views so a recycled row skips repeated findViewById lookups.
     */
    public static class ViewHolder {
        LinearLayout mRootLl;
        TextView mTitleTv;
        TextView mValueTv;
        TextView mValue2Tv;
        ImageView mRightArrowIv;
        ImageView mBottomLineIv;

        public ViewHolder(View view) {
            mRootLl = (LinearLayout) view.findViewById(R.id.ll_list_item_patient_base_info_root);
            mTitleTv = (TextView) view.findViewById(R.id.tv_list_item_patient_base_info_title);
            mValueTv = (TextView) view.findViewById(R.id.tv_list_item_patient_base_info_value);
            mValue2Tv = (TextView) view.findViewById(R.id.tv_list_item_patient_base_info_value2);
            mRightArrowIv = (ImageView) view.findViewById(R.id.tv_list_item_patient_base_info_right_arrow);
            mBottomLineIv = (ImageView) view.findViewById(R.id.iv_list_item_patient_base_info_bottom_line);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
