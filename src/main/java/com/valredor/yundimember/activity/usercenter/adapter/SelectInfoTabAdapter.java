/*
 * Shows a row of text tabs in a RecyclerView, where one position, the first by default, is
 * highlighted with the app base color and a visible bottom line while the others are grey with the
 * line gone. Clicking a tab only reports its position to the registered listener. The highlight
 * moves when the caller then calls setSelectPosition, which rebinds every item.
 */
package com.valredor.yundimember.activity.usercenter.adapter;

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

public class SelectInfoTabAdapter extends RecyclerView.Adapter<SelectInfoTabAdapter.ViewHolder> {
    private Context mContext;
    private List<String> mList;
    private OnClickListener mOnClickListener;
    /**
     * Index of the highlighted tab; a value outside the list highlights no tab.
     */
    private int mSelectPosition = 0;


    public SelectInfoTabAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_select_tab, parent, false);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.mTitleTv.setText(mList.get(position));

        // Both branches set color and line visibility, because a recycled holder may still show
        // the other state.
        if (mSelectPosition == position) {
            holder.mTitleTv.setTextColor(mContext.getResources().getColor(R.color.app_base_color));
            holder.mBottomLineIv.setVisibility(View.VISIBLE);
        } else {
            holder.mTitleTv.setTextColor(mContext.getResources().getColor(R.color.color_919191));
            holder.mBottomLineIv.setVisibility(View.GONE);
        }


        // The click reports the position captured at bind time; the full refresh in
        // setSelectPosition rebinds every holder, which renews that captured position.
        holder.mRootLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before a listener is set are ignored.
                if (mOnClickListener != null) {
                    mOnClickListener.onTabItemClick(position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is read directly.
        return mList.size();
    }


    /**
     * Listener for clicks on tab items.
     */
    public interface OnClickListener {
        /**
         * An interface for indicating when a list item has been clicked.
         *
         * @param position The position of the item clicked.
         */
        void onTabItemClick(int position);
    }

    /**
     * Sets the listener for this adapter to the given listener.
     *
     * @param onClickListener The listener for this adapter.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mRootLl;
        TextView mTitleTv;
        ImageView mBottomLineIv;

        public ViewHolder(View itemView) {
            super(itemView);
            mRootLl = (LinearLayout) itemView.findViewById(R.id.ll_list_item_select_tab);
            mTitleTv = (TextView) itemView.findViewById(R.id.tv_list_item_select_tab);
            mBottomLineIv = (ImageView) itemView.findViewById(R.id.iv_list_item_select_tab_bottom_line);
        }
    }

    public void setSelectPosition(int position){
        // Redraws every item, not just the old and new selected tabs.
        mSelectPosition = position;
        notifyDataSetChanged();
    }
}
