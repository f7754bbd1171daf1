/*
 * Renders a read-only list of user profile fields, each row pairing a field name with a display
 * string built from a key/value map. For every row, getView looks up the row model's key in the
 * map and maps coded values to labels through the model's option map. It then applies a fixed
 * chain of key-specific rules: zero handling, year and unit suffixes, a country label, date
 * formatting, and blanking of fields that depend on another answer in the map. refreshListView
 * swaps the model list and the map together and redraws.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.model.UserListInfoModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyUserCenterInfoAdapter extends BaseAdapter
{
	private LayoutInflater mInflater;
	private List<UserListInfoModel> mList;
	/**
	 * Scratch field reassigned for each row in getView; no other method relies on what it holds
	 * between calls.
	 */
	private UserListInfoModel mUserListInfoModel;
	/**
	 * Overwritten on every row with the current model's option map.
	 */
	private Map<String, Object> optionValueMap = new HashMap<String, Object>();
	/**
	 * Flat map from field key to raw string value; getView reads it without a null check, so a map
	 * must be supplied before rows are drawn.
	 */
	private Map<String, String> mMap;
	
	public MyUserCenterInfoAdapter(List<UserListInfoModel> list,Map<String, String> map , Context context)
	{
		mList = list;
		mMap = map;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	private  OnEditextClickListener mOnTouchListener;
	
	public  OnEditextClickListener getmOnClickListener() {
		return mOnTouchListener;
	}

	public void setmOnClickListener(OnEditextClickListener mOnClickListener) {
		this.mOnTouchListener = mOnClickListener;
	}

	@Override
	public int getCount()
	{
		int count = 0;
		if (mList != null)
		{
			count = mList.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the position itself rather than a row model.
		return position;
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final  int position, View convertView, ViewGroup parent)
	{
		if (mList != null)
		{
			ViewHolder viewHolder = null;
			
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.fragment_usercenter_user_info_listview_item_style, null);

				viewHolder = new ViewHolder();
				viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.tv_user_info_type);
				viewHolder.valueTextView = (TextView) convertView.findViewById(R.id.tv_user_info_content);
				viewHolder.valueEditText = (EditText) convertView.findViewById(R.id.et_user_info_content);
				convertView.setTag(viewHolder);
				mUserListInfoModel = mList.get(position);
				// The edit text is tagged with a model only at the moment the row is first
				// inflated.
				viewHolder.valueEditText.setTag(mUserListInfoModel);
			}
			else
			{
				viewHolder = (ViewHolder)convertView.getTag();
			}
			
			if (viewHolder != null)
			{
				mUserListInfoModel = mList.get(position);
				
				mUserListInfoModel.getOptionValueMap();
				optionValueMap = mUserListInfoModel.getOptionValueMap();
				
				// String.valueOf turns a missing key into the text "null", which the later "null"
				// check clears to an empty string.
				String value = String.valueOf(String.valueOf(mMap.get(mUserListInfoModel.getKey())));
				
				// A non-empty option map translates the raw code to its label, and a code without
				// a label again becomes "null" and then empty. Example: a raw "2" with an option
				// entry for "2" shows that entry's text.
				if (optionValueMap.size() != 0)
				{
					
					value = String.valueOf(optionValueMap.get(value));
				}
				
				if ("null".equals(value))
				{
					value = "";
				}
				
				// The two course fields show 0 as "未满一年" and any other non-empty value as a year
				// count, so "3" becomes "3年". For every other key a bare "0" is shown as empty.
				if (((value.equals("0")) && (mUserListInfoModel.getKey().equals("courseofdisease"))) ||((value.equals("0")) && (mUserListInfoModel.getKey().equals("courseOfHbp"))))
				{
					value = "未满一年";
				}
				else if ((!value.isEmpty() && (mUserListInfoModel.getKey().equals("courseofdisease"))) || (!value.isEmpty() && (mUserListInfoModel.getKey().equals("courseOfHbp"))))
				{
					value = value + "年";
				}
				else if (value.equals("0"))
				{
					value = "";
				}
				
				if (!value.isEmpty())
				{
					if (value.equals("86") && (mUserListInfoModel.getKey().equals("countryCode")))
					{
						value = "中国";
					}
				}
				
				// The blood-pressure timing fields are blanked when isHighBloodPressure is "0" or
				// "9", even after a suffix was added above. The glucose, drinking and smoking
				// fields that follow use the same pattern.
				if (mUserListInfoModel.getKey().equals("ackHbpTime") || (mUserListInfoModel.getKey().equals("courseOfHbp")))
				{
					if (( !Utils.isEmpty(mMap.get("isHighBloodPressure")) && mMap.get("isHighBloodPressure").equals("0") ) ||
						(!Utils.isEmpty(mMap.get("isHighBloodPressure")) && mMap.get("isHighBloodPressure").equals("9")))
					{
						value = "";
					}
				}
			
				if (mUserListInfoModel.getKey().equals("firstVisitDate") || (mUserListInfoModel.getKey().equals("courseofdisease")))
				{
					if (( !Utils.isEmpty(mMap.get("glucoseDiseaseType")) && mMap.get("glucoseDiseaseType").equals("4") ) ||
						(!Utils.isEmpty(mMap.get("glucoseDiseaseType")) && mMap.get("glucoseDiseaseType").equals("9")))
					{
						value = "";
					}
				}
				
				if (mUserListInfoModel.getKey().equals("drinkTime"))
				{
					if (( !Utils.isEmpty(mMap.get("drink")) && mMap.get("drink").equals("0") ) ||
						(!Utils.isEmpty(mMap.get("drink")) && mMap.get("drink").equals("9")))
					{
						value = "";
					}
				}
				
				if (mUserListInfoModel.getKey().equals("smokeTime"))
				{
					if (( !Utils.isEmpty(mMap.get("smoke")) && mMap.get("smoke").equals("0") ) ||
						(!Utils.isEmpty(mMap.get("smoke")) && mMap.get("smoke").equals("9")))
					{
						value = "";
					}
				}
				
				// This row ignores everything computed above: it shows "无" when both map entries
				// are empty and their concatenation otherwise.
				if (mUserListInfoModel.getKey().equals("chronicDisease"))
				{
					if (Utils.isEmpty(mMap.get("chronicDisease")) && Utils.isEmpty(mMap.get("chronicDiseaseOther")))
					{
						value = "无";
					}
					else
					{
						// Both parts are concatenated, with a missing part treated as empty.
						value = (mMap.get("chronicDisease") == null ? "" : mMap.get("chronicDisease"))
								+ (mMap.get("chronicDiseaseOther") == null ? "" : mMap.get("chronicDiseaseOther"));
					}
				}
				
				// Date keys pass through Utils.getDateFormat after the blanking rules have run, so
				// an emptied value is also handed to it.
				if ((mUserListInfoModel.getKey().equals("catalogingDate"))
						|| mUserListInfoModel.getKey().equals("birth")
						|| mUserListInfoModel.getKey().equals("firstVisitDate")
						|| mUserListInfoModel.getKey().equals("deliveryTime")
						|| mUserListInfoModel.getKey().equals("ackHbpTime"))
				{
					value = Utils.getDateFormat(value);
				}
				
				// Units are added only to non-empty values, so blanked or missing fields stay
				// empty instead of showing a bare unit. Because && binds tighter than ||, each key
				// is paired with its own empty check.
				if (!value.isEmpty() && mUserListInfoModel.getKey().equals("height") || (!value.isEmpty() && mUserListInfoModel.getKey().equals("waist")))
				{
					value = value + "cm";
				}
				
				if (!value.isEmpty() && (mUserListInfoModel.getKey().equals("weight")))
				{
					value = value + "kg";
				}
				
				if (!value.isEmpty() && mUserListInfoModel.getKey().equals("hisMaxDiastolic") || (!value.isEmpty() && mUserListInfoModel.getKey().equals("hisMaxSystolic")))
				{
					value = value + "mmHg";
				}
				
				if (!value.isEmpty() && (mUserListInfoModel.getKey().equals("age") || mUserListInfoModel.getKey().equals("babyAge")))
				{
					value = value + "岁";
				}
				
				if (!value.isEmpty() && (mUserListInfoModel.getKey().equals("hbAlc") ))
				{
					value = value + "%";
				}
				
				
				
				
				viewHolder.titleTextView.setText(mUserListInfoModel.getName());
				viewHolder.valueTextView.setText(value);
			}
		}
		return convertView;
	}

	public static class ViewHolder
	{
		public RelativeLayout userInfoItemRlyt;
		public TextView titleTextView;
		public TextView valueTextView;
		public EditText valueEditText;
	}

	public interface OnEditextClickListener {
		void onClick(View v);
	}
	
	
	/**
	 * Rows read their values from the map by key, so pass a map that matches the new list.
	 */
	public void refreshListView(List<UserListInfoModel> infoList, Map<String, String> map)
	{
		mList = infoList;
		mMap = map;
		notifyDataSetChanged();
	}
}
