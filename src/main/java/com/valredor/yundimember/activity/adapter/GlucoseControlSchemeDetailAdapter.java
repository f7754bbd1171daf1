/*
 * Shows detail lines for a glucose control scheme, one GlucoseControlInformationModel per row,
 * with a title and its value followed by its unit. Rows are recycled through a two-field
 * ViewHolder kept in the row's tag, and refreshListView swaps the list and redraws.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valredor.yundimember.R;
import com.valredor.yundimember.model.GlucoseControlInformationModel;

import java.util.List;

public class GlucoseControlSchemeDetailAdapter extends BaseAdapter{

	private List<GlucoseControlInformationModel> mList;

	private LayoutInflater mInflater;

	/**
	 * The context is only used to get the inflater and is not kept afterwards.
	 */
	public GlucoseControlSchemeDetailAdapter(List<GlucoseControlInformationModel> controlInformationList, Context context){
		mList = controlInformationList;
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows.
		int count = 0;
		if(mList != null) {
			count = mList.size();
		}
		return count;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if(mList == null) {
			return convertView;
		}

		ViewHolder holder = null;
		if(convertView == null) {
			// Inflated only when no recycled row is given. Later calls take the cached holder from
			// the tag instead of looking up the views again.
			convertView = mInflater.inflate(R.layout.activity_myuser_manage_glucose_control_schedule_detail_item_style, null);
			holder = new ViewHolder();
			holder.titleTextView = (TextView)convertView.findViewById(R.id.glucose_control_type_tv);
			holder.valueTextView = (TextView)convertView.findViewById(R.id.glucose_control_content_tv);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		if(holder != null){
			// Entries must be non-null, because the model is used here without a check.
			GlucoseControlInformationModel schemeDetailtModel = mList.get(position);
			
			holder.titleTextView.setText(schemeDetailtModel.getTitle());
			// The unit is appended straight after the value, with no separator added here.
			holder.valueTextView.setText(schemeDetailtModel.getValue()+schemeDetailtModel.getUnit());
		}

		return convertView;
	}

	public void refreshListView(List<GlucoseControlInformationModel> controlInformationList){
		mList = controlInformationList;
		notifyDataSetChanged();
	}

	public static class ViewHolder {

		public TextView titleTextView;

		public TextView valueTextView;
	}

}
