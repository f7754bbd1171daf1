/*
 * Shows option names as radio-button rows with at most one chosen row, held as a single position
 * where -1 means none. A row tap stores its position through setSelectPosition, whose
 * notifyDataSetChanged redraws all visible rows so only that one shows the checked icon. Callers
 * read the choice either as a position or as its text.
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

import java.util.List;

/**
 * 用户中心-编辑-信息-单选-适配器类
 */
public class EditInfoSingleSelectAdapter extends BaseAdapter{
    private Context mContext;
    private LayoutInflater mInflater;
    private List<String> mList;
    /**
     * -1 means nothing is chosen; getSelectItem relies on that value.
     */
    private int mSelectPosition = -1;
    private boolean isShowBottomLine = true;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public EditInfoSingleSelectAdapter(Context context, List<String> list) {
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
        // A row is inflated only when none is offered for reuse; its views are looked up once and
        // cached in the tag.
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.list_item_edit_info_single_select, null);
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
            if(mSelectPosition == position){
                viewHolder.mSelectedIv.setImageResource(R.drawable.icon_radiobutton_check);
            } else{
                viewHolder.mSelectedIv.setImageResource(R.drawable.icon_radiobutton_uncheck);
            }
            if(isShowBottomLine){
                viewHolder.mBottomLineIv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mBottomLineIv.setVisibility(View.GONE);
            }
            // Tapping the chosen row again keeps it chosen. Example: tapping rows 2 then 5 leaves
            // mSelectPosition at 5, and the redraw turns row 2 back to unchecked.
            viewHolder.mRootLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectPosition(position);
                }
            });
        }
        return convertView;
    }

    /**
     * Does not reset mSelectPosition, so a chosen index past the new list's end makes
     * getSelectItem throw IndexOutOfBoundsException.
     */
    public void updateList(List<String> list){
        mList = list;
        notifyDataSetChanged();
    }

    public int getSelectPosition(){
        return mSelectPosition;
    }

    /**
     * Returns an empty string when nothing is chosen, otherwise the name at the chosen position.
     */
    public String getSelectItem(){
        return (mSelectPosition != -1) ? mList.get(mSelectPosition) : "";
    }

    /**
     * Accepts any int without a bounds check; passing -1 clears the choice.
     */
    public void setSelectPosition(int selectPosition){
        mSelectPosition = selectPosition;
        notifyDataSetChanged();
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
            mRootLl = (LinearLayout) view.findViewById(R.id.ll_list_item_edit_info_single_select);
            mNameTv = (TextView) view.findViewById(R.id.tv_list_item_edit_info_single_select_name);
            mSelectedIv = (ImageView) view.findViewById(R.id.iv_list_item_edit_info_single_select_selected);
            mBottomLineIv = (ImageView) view.findViewById(R.id.iv_list_item_edit_info_single_select_bottom_line);
        }
    }
}
