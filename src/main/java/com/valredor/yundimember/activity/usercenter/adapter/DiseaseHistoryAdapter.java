/*
 * Feeds a ListView one TextView row per disease name from a list of strings held by reference;
 * updateList swaps the list and redraws.
 */
package com.valredor.yundimember.activity.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valredor.yundimember.R;

import java.util.List;

/**
 * 用户中心-病情信息-疾病史-适配器类（每行一个疾病名）
 */
public class DiseaseHistoryAdapter extends BaseAdapter{
    private Context mContext;
    private LayoutInflater mInflater;
    private List<String> mList;

    public DiseaseHistoryAdapter(Context context, List<String> list) {
        mContext = context;
        // The caller's list is kept, not copied, so changes to it show only after
        // notifyDataSetChanged or updateList; it must not be null.
        mList = list;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Stores the new list and redraws the rows.
     */
    public void updateList(List<String> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView nameTv;
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.list_item_disease_history, null);
            nameTv = (TextView) convertView.findViewById(R.id.tv_list_item_disease_history);
            // The row's TextView is kept as the tag so a recycled row skips findViewById; the tag
            // must stay that TextView.
            convertView.setTag(nameTv);
        } else{
            nameTv = (TextView) convertView.getTag();
        }
        nameTv.setText(mList.get(position));
        return convertView;
    }
}
