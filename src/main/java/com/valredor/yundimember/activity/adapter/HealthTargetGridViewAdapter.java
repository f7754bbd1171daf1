/*
 * Fills a grid with health target cells, each showing a title and a value with its unit, from a
 * list of BMI information models. The list comes from the constructor and can be replaced through
 * refreshListView, which redraws the grid.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valredor.yundimember.R;
import com.valredor.yundimember.model.BmiInformationModel;

import java.util.List;

public class HealthTargetGridViewAdapter extends BaseAdapter {
    private List<BmiInformationModel> mList;
    private Context                    mContext;
    private LayoutInflater             mInflater;
    public HealthTargetGridViewAdapter(Context context, List<BmiInformationModel> list) {
        // A null list leaves mList null, which getCount and getItem treat as an empty grid.
        if (list != null) {
            this.mList = list;
        }
        this.mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BmiInformationModel msBmiInformationModel = mList.get(position);
        ViewHolder viewHolder = null;
        if (mList != null) {
            if (convertView == null) {
                // A fresh cell is inflated and its two text views cached in a ViewHolder tag, so
                // recycled cells skip the lookups.
                convertView = mInflater.inflate(R.layout.actiivty_bmi_target_list_item, null);
                viewHolder = new ViewHolder();
                viewHolder.mTvTargetName = (TextView) convertView.findViewById(R.id.tv_target_name);
                viewHolder.mTvTargetValue = (TextView) convertView.findViewById(R.id.tv_target_value);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (msBmiInformationModel != null) {
                // A missing title shows as empty text and a missing value shows "-.-". Otherwise
                // value and unit are joined with no space, so a value of 22.5 with unit kg
                // displays as 22.5kg.
                viewHolder.mTvTargetName.setText(msBmiInformationModel.getTitle() == null ? "" : msBmiInformationModel.getTitle());
                viewHolder.mTvTargetValue.setText(msBmiInformationModel.getValue() == null ? "-.-" : msBmiInformationModel.getValue() + msBmiInformationModel.getUnit());
            }
        }
        return convertView;
    }
    
    /**
     * Swaps the list reference and asks the grid to rebind; null is accepted and shows no cells.
     */
    public void refreshListView(List<BmiInformationModel> list){
    	this.mList = list;
    	notifyDataSetChanged();
    }
    
    private static class ViewHolder {
        private TextView mTvTargetName;
        private TextView mTvTargetValue;
    }
}
