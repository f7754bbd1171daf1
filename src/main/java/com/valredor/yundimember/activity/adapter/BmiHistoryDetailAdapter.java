/*
 * Binds a list of BmiInformationModel rows to recycled list views, each showing title, value and
 * unit text. refreshListView swaps in a new list and redraws it.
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

/**
 * Rows of one body-composition record: title, value and unit.
 */
public class BmiHistoryDetailAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    /**
     * May be null; getCount then reports 0, so getItem and getView are never called for a null
     * list.
     */
    private List<BmiInformationModel> mList;

    public BmiHistoryDetailAdapter(List<BmiInformationModel> list, Context context) {
        this.mList = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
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
        ViewHolder holder;
        // Inflates and caches the three TextViews only for a new row. Recycled rows reuse the
        // holder stored in the tag and skip the lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_bmi_history_detail_util, parent, false);
            holder = new ViewHolder();
            holder.mTitleTv = (TextView) convertView.findViewById(R.id.tv_bmi_detail_title_util);
            holder.mValueTv = (TextView) convertView.findViewById(R.id.tv_bmi_detail_value_util);
            holder.mUnitTv = (TextView) convertView.findViewById(R.id.tv_bmi_detail_unit_util);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BmiInformationModel model = mList.get(position);
        holder.mTitleTv.setText(model.getTitle());
        // Value and unit go through setText(CharSequence), so they are expected to be text, not
        // resource ids.
        holder.mValueTv.setText(model.getValue());
        holder.mUnitTv.setText(model.getUnit());
        return convertView;
    }

    /**
     * Replaces the list reference rather than copying into it, so later changes to the caller's
     * list show after the next notify.
     */
    public void refreshListView(List<BmiInformationModel> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView mTitleTv;
        TextView mValueTv;
        TextView mUnitTv;
    }
}
