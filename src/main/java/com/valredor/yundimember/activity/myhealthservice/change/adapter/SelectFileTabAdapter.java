/*
 * Shows a single-selection tab strip of string titles, one row per entry in the list it was given.
 * mSelectPosition starts at 0. On each bind, the row at that index gets the base colour and a
 * visible bottom line, and every other row gets grey text with no line. A tap only reports the
 * row's position to the listener and does not move the selection. The caller must call
 * setSelectPosition, which changes the index and rebinds every row.
 */
package com.valredor.yundimember.activity.myhealthservice.change.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valredor.yundimember.R;

import java.util.List;

public class SelectFileTabAdapter extends RecyclerView.Adapter<SelectFileTabAdapter.ViewHolder> {

    private Context mContext;

    /**
     * Held by reference, not copied. Changing the list later needs a notify call so the row count
     * and text stay in step.
     */
    private List<String> mSchemeTitleList;

    private OnClickListener mOnClickListener;

    //当前选中的item
    private int mSelectPosition = 0;

    public SelectFileTabAdapter(Context context, List<String> schemeTitleList) {
        mContext = context;
        mSchemeTitleList = schemeTitleList;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params without
        // attaching it, which RecyclerView does itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_select_tab, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        //标题
        holder.mTitleTv.setText(mSchemeTitleList.get(position));
        //如果当前项被选中展示出底部线
        if (mSelectPosition == position) {
            holder.mTitleTv.setTextColor(mContext.getResources().getColor(R.color.app_base_color));
            holder.mBottomLineIv.setVisibility(View.VISIBLE);
        } else {
            holder.mTitleTv.setTextColor(mContext.getResources().getColor(R.color.color_919191));
            holder.mBottomLineIv.setVisibility(View.GONE);
        }
        holder.mRootLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    // position is the bind-time index. It stays correct because selection changes
                    // go through notifyDataSetChanged, which rebinds every row.
                    mOnClickListener.onTabItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSchemeTitleList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        //item根布局
        LinearLayout mRootLl;
        //item文字
        TextView mTitleTv;
        //item下划线
        ImageView mBottomLineIv;

        public ViewHolder(View itemView) {
            super(itemView);
            mRootLl = (LinearLayout) itemView.findViewById(R.id.ll_list_item_select_tab);
            mTitleTv = (TextView) itemView.findViewById(R.id.tv_list_item_select_tab);
            mBottomLineIv = (ImageView) itemView.findViewById(R.id.iv_list_item_select_tab_bottom_line);
        }
    }


    public interface OnClickListener {
        void onTabItemClick(int position);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public void setSelectPosition(int selectPosition) {
        mSelectPosition = selectPosition;
        // Rebinding all rows is what clears the old tab's highlight. No range check is made, so an
        // index outside the list highlights no tab.
        notifyDataSetChanged();
    }
}
