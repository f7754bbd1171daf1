/*
 * Lists the user's profile fields, one row per UserListInfoModel, and fills each row from a map of
 * raw values keyed by the model's key. getView turns the raw value into display text in a fixed
 * order. It looks the value up and, when the row's option map is not empty, translates it through
 * that map. It then applies the year, country and empty-value rules, blanks fields that depend on
 * another answer, formats dates and appends units. Rows of type "1" show the text in an EditText,
 * and others show it in a TextView. Touches on the EditText go to the OnEditextClickListener, and
 * refreshListView replaces the list and the map together.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.model.UserListInfoModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户信息的详细内容界面
 */
public class MyEditUserInfoAdapter extends BaseAdapter {
    private LayoutInflater mInflater;

    private List<UserListInfoModel> mList;
    /**
     * Holds the row being bound; getView overwrites it on each call.
     */
    private UserListInfoModel mUserListInfoModel;
    /**
     * Raw field values by key. Keys such as isHighBloodPressure, glucoseDiseaseType, drink and
     * smoke also decide whether dependent rows are blanked.
     */
    private Map<String, String> mMap;
    /**
     * Each getView call replaces this with the current row's option map, so the empty map it
     * starts with is seen only before the first bind.
     */
    private Map<String, Object> optionValueMap = new HashMap<String, Object>();
    /**
     * Called from the EditText touch listener with no null check, so it must be set before the
     * user touches an editable row.
     */
    private OnEditextClickListener mOnTouchListener;

    public MyEditUserInfoAdapter(List<UserListInfoModel> list, Map<String, String> map, Context context) {
        mList = list;
        mMap = map;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public OnEditextClickListener getmOnClickListener() {
        return mOnTouchListener;
    }

    public void setmOnClickListener(OnEditextClickListener mOnClickListener) {
        this.mOnTouchListener = mOnClickListener;
    }

    @Override
    public int getCount() {
        // A list that was never set counts as zero rows, so the view shows nothing instead of
        // failing.
        int count = 0;
        if (mList != null) {
            count = mList.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the model.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (mList != null) {
            ViewHolder viewHolder;
            if (view == null) {
                view = mInflater.inflate(R.layout.fragment_usercenter_user_info_listview_item_style, null);
                viewHolder = new ViewHolder();
                viewHolder.titleTextView = (TextView) view.findViewById(R.id.tv_user_info_type);
                viewHolder.valueTextView = (TextView) view.findViewById(R.id.tv_user_info_content);
                viewHolder.valueEditText = (EditText) view.findViewById(R.id.et_user_info_content);
                view.setTag(viewHolder);
                mUserListInfoModel = mList.get(position);
                viewHolder.valueEditText.setTag(mUserListInfoModel);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            if (viewHolder != null) {
                mUserListInfoModel = mList.get(position);
                // Focus is turned on again at each bind so a recycled EditText can take input.
                viewHolder.valueEditText.setFocusable(true);
                viewHolder.valueEditText.setFocusableInTouchMode(true);
                mUserListInfoModel.getOptionValueMap();
                optionValueMap = mUserListInfoModel.getOptionValueMap();
                String value;
                // String.valueOf turns a missing key into the text "null".
                value = String.valueOf(mMap.get(mUserListInfoModel.getKey()));
                // When the row has options, the raw value is a code and the shown text is what the
                // map holds under that code. A code the map doesn't know gives "null" again.
                if (optionValueMap.size() != 0) {
                    value = String.valueOf(optionValueMap.get(value));
                }
                if (value == "null") {
                    value = "";
                }
                // For courseofdisease and courseOfHbp, "0" reads as 未满一年, and any other non-empty
                // value gets 年, so "3" shows "3年". For other keys a bare "0" is blanked.
                if (value.equals("0") && mUserListInfoModel.getKey().equals("courseofdisease") ||
                        value.equals("0") && mUserListInfoModel.getKey().equals("courseOfHbp")) {
                    value = "未满一年";
                } else if (!value.isEmpty() && mUserListInfoModel.getKey().equals("courseofdisease")
                        || !value.isEmpty() && mUserListInfoModel.getKey().equals("courseOfHbp")) {
                    value += "年";
                } else if (value.equals("0")) {
                    value = "";
                }

                // Country code 86 is shown as 中国; other codes stay as numbers.
                if (!value.isEmpty() && value.equals("86") && mUserListInfoModel.getKey().equals("countryCode")) {
                    value = "中国";
                }
                // This runs after the year suffix is added, so a blanked hypertension field shows
                // nothing at all when isHighBloodPressure is "0" or "9".
                if (mUserListInfoModel.getKey().equals("ackHbpTime") ||
                        mUserListInfoModel.getKey().equals("courseOfHbp")) {
                    if (!Utils.isEmpty(mMap.get("isHighBloodPressure")) &&
                                    mMap.get("isHighBloodPressure").equals("0") || !Utils.isEmpty(mMap.get("isHighBloodPressure")) &&
                            mMap.get("isHighBloodPressure").equals("9")) {
                        value = "";
                    }


                }

                // The diabetes fields are blanked in the same way when glucoseDiseaseType is "4"
                // or "9".
                if (mUserListInfoModel.getKey().equals("firstVisitDate") ||
                        mUserListInfoModel.getKey().equals("courseofdisease")) {
                    if (!Utils.isEmpty(mMap.get("glucoseDiseaseType")) && mMap.get("glucoseDiseaseType").equals("4") ||
                            !Utils.isEmpty(mMap.get("glucoseDiseaseType")) && mMap.get("glucoseDiseaseType").equals("9")) {
                        value = "";
                    }
                }
                // Drinking time is blanked when drink is "0" or "9"; smokeTime below follows the
                // same rule with smoke.
                if (mUserListInfoModel.getKey().equals("drinkTime")) {
                    if (!Utils.isEmpty(mMap.get("drink")) && mMap.get("drink").equals("0") ||
                            !Utils.isEmpty(mMap.get("drink")) && mMap.get("drink").equals("9")) {
                        value = "";
                    }
                }
                if (mUserListInfoModel.getKey().equals("smokeTime")) {
                    if (!Utils.isEmpty(mMap.get("smoke")) && mMap.get("smoke").equals("0") ||
                            !Utils.isEmpty(mMap.get("smoke")) && mMap.get("smoke").equals("9")) {
                        value = "";
                    }
                }
                // This row drops everything computed above and builds its text from two map keys,
                // falling back to 无 when both are empty.
                if (mUserListInfoModel.getKey().equals("chronicDisease")) {
                    if (!Utils.isEmpty(mMap.get("chronicDisease")) || !Utils.isEmpty(mMap.get("chronicDiseaseOther"))) {
                        // A null part is joined as an empty string. For example, "A" with no other
                        // value gives "A".
                        value = (mMap.get("chronicDisease") == null ? "" : mMap.get("chronicDisease"))
                                + (mMap.get("chronicDiseaseOther") == null ? "" : mMap.get("chronicDiseaseOther"));
                    } else {
                        value = "无";
                    }
                }

                if (mUserListInfoModel.getKey().equals("catalogingDate") || mUserListInfoModel.getKey().equals("birth") ||
                        mUserListInfoModel.getKey().equals("firstVisitDate") || mUserListInfoModel.getKey().equals("deliveryTime") ||
                        mUserListInfoModel.getKey().equals("ackHbpTime")) {
                    // Date fields reach Utils.getDateFormat only after the blanking steps, so a
                    // blanked date is passed in as an empty string.
                    value = Utils.getDateFormat(value);
                }
                // Units are added only to non-empty values, so a missing height stays empty
                // instead of showing "cm" alone.
                if (!value.isEmpty() && mUserListInfoModel.getKey().equals("height") ||
                        !value.isEmpty() && mUserListInfoModel.getKey().equals("waist")) {
                    value += "cm";
                }
                //体重
                if (!value.isEmpty() && mUserListInfoModel.getKey().equals("weight")) {
                    value += "kg";
                }
                //最高收缩压和最高舒张压
                if (!value.isEmpty() && mUserListInfoModel.getKey().equals("hisMaxDiastolic") ||
                        !value.isEmpty() && mUserListInfoModel.getKey().equals("hisMaxSystolic")) {
                    value = value + "mmHg";
                }

                if (!value.isEmpty() && mUserListInfoModel.getKey().equals("age") ||
                        !value.isEmpty() && mUserListInfoModel.getKey().equals("babyAge")) {
                    value = value + "岁";
                }
                // Type "1" rows are editable: the EditText shows the value and the TextView is
                // hidden. Other rows do the opposite.
                if (mUserListInfoModel.getType().equals("1")) {
                    viewHolder.valueEditText.setVisibility(View.VISIBLE);
                    viewHolder.valueTextView.setVisibility(View.GONE);
                    viewHolder.titleTextView.setText(mUserListInfoModel.getName());
                    viewHolder.valueEditText.setText(value);
                } else {
                    viewHolder.valueEditText.setVisibility(View.GONE);
                    viewHolder.valueTextView.setVisibility(View.VISIBLE);
                    viewHolder.titleTextView.setText(mUserListInfoModel.getName());
                    viewHolder.valueTextView.setText(value);
                }

                // Each bind sets a new touch listener in place of the old one. Returning false
                // lets the EditText still handle the touch itself, for example by taking focus.
                viewHolder.valueEditText.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        mOnTouchListener.onClick(v);
                        return false;
                    }
                });
            }
        }
        return view;
    }

    /**
     * 监听回调
     */
    public interface OnEditextClickListener {
        /**
         * Receives the touched EditText view.
         */
        void onClick(View view);
    }


    public static class ViewHolder {
        public TextView titleTextView;
        public TextView valueTextView;
        public EditText valueEditText;
    }

    /**
     * The list and the map are swapped together, since getView reads both for every row.
     */
    public void refreshListView(List<UserListInfoModel> list, Map<String, String> map) {
        mList = list;
        mMap = map;
        notifyDataSetChanged();
    }


}
