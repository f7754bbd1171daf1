/*
 * Shows disease names as checkbox rows and keeps a multi-selection as a list of row positions.
 * Tapping a row toggles its position in that list, and every change calls notifyDataSetChanged so
 * the visible rows redraw with the right icon. updateList swaps the names but keeps the stored
 * positions, which then point at rows of the new list.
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

import com.valredor.yundimember.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心-编辑信息-家人病症-适配器类
 */
public class EditFamilyDiseaseAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<String> mList;
    /**
     * Checked row positions, in the order they were checked.
     */
    private List<Integer> mSelectPositions = new ArrayList<>();
    private boolean isShowBottomLine = true;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public EditFamilyDiseaseAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated only when no recycled row is offered; the holder cached in the tag
        // saves a findViewById per bind.
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.list_item_edit_family_disease, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String item = mList.get(position);
        // For a null item nothing is rebound, so a recycled row keeps its previous text, icon and
        // listener.
        if(item != null){
            viewHolder.mNameTv.setText(item);
            if(isSelect(position)){
                viewHolder.mSelectedIv.setImageResource(R.drawable.icon_checkbox_check);
            } else{
                viewHolder.mSelectedIv.setImageResource(R.drawable.icon_checkbox_uncheck);
            }
            if(isShowBottomLine){
                viewHolder.mBottomLineIv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mBottomLineIv.setVisibility(View.GONE);
            }
            // The listener is set again on every call so a recycled row toggles the position it
            // now shows. Example: with [1, 4] checked, tapping row 4 removes it and leaves [1].
            viewHolder.mRootLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isSelect(position)){
                        removeSelectPositions(position);
                    } else {
                        setSelectPositions(position);
                    }
                }
            });
        }
        return convertView;
    }

    public void updateList(List<String> list){
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Appends without a duplicate check; the row click calls it only after isSelect returned
     * false.
     */
    public void setSelectPositions(Integer position){
        mSelectPositions.add(position);
        notifyDataSetChanged();
    }

    public List<Integer> getSelectPositions(){
        // Returns the adapter's own list, so edits made through it change the checks without a
        // redraw.
        return mSelectPositions;
    }

    /**
     * The Integer parameter selects List.remove(Object), which deletes the first entry equal to
     * the value rather than the entry at that index: removing 7 from [3, 7] leaves [3].
     */
    public void removeSelectPositions(Integer position){
        mSelectPositions.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Linear scan that stops at the first match; false when nothing is checked.
     */
    public boolean isSelect(int position){
        boolean isSelect = false;
        for(int selectPosition : mSelectPositions){
            if(position == selectPosition){
                isSelect = true;
                break;
            }
        }
        return isSelect;
    }

    public void setShowBottomLine(boolean showBottomLine){
        isShowBottomLine = showBottomLine;
        notifyDataSetChanged();
    }

    public static class ViewHolder{
        LinearLayout mRootLl;
        TextView mNameTv;
        ImageView mSelectedIv;
        ImageView mBottomLineIv;
        public ViewHolder(View view){
            mRootLl = (LinearLayout) view.findViewById(R.id.ll_list_item_edit_family_disease);
            mNameTv = (TextView) view.findViewById(R.id.tv_list_item_edit_family_disease_name);
            mSelectedIv = (ImageView) view.findViewById(R.id.iv_list_item_edit_family_disease_selected);
            mBottomLineIv = (ImageView) view.findViewById(R.id.iv_list_item_edit_family_disease_bottom_line);
        }
    }
}
