/*
 * Drives a horizontal RecyclerView tab strip of health-article category titles and highlights
 * exactly one tab. Highlighting follows mSelectPosition, shown as accent-colored text plus a
 * visible bottom line. Tapping a tab only reports its position to the registered OnClickListener
 * and does not move the highlight. The caller must call setSelectPosition, which rebinds every
 * item so the old tab loses the highlight and the new one gains it.
 */
package com.valredor.yundimember.activity.adapter;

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

public class SelectHealthArticleTabAdapter extends RecyclerView.Adapter<SelectHealthArticleTabAdapter.ViewHolder> {
    private Context mContext;

    /**
     * Used as given, without a copy or null check. Its size is the item count, so changing it
     * requires a notify call for the RecyclerView to catch up.
     */
    private List<String> mSchemeTitleList;

    /**
     * Index of the highlighted tab, 0 by default, so the first title is highlighted until the
     * caller changes it.
     */
    private int mSelectPosition = 0;

    public SelectHealthArticleTabAdapter(Context context, List<String> schemeTitleList) {
        mContext = context;
        mSchemeTitleList = schemeTitleList;
    }

    @Override
    public SelectHealthArticleTabAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_select_tab, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SelectHealthArticleTabAdapter.ViewHolder holder, final int position) {
        holder.mTitleTv.setText(mSchemeTitleList.get(position));

        if (mSelectPosition == position) {
            holder.mTitleTv.setTextColor(mContext.getResources().getColor(R.color.app_base_color));
            holder.mBottomLineIv.setVisibility(View.VISIBLE);
        } else {
            holder.mTitleTv.setTextColor(mContext.getResources().getColor(R.color.color_919191));
            holder.mBottomLineIv.setVisibility(View.GONE);
        }

        // The listener captures the position at bind time. This holds because setSelectPosition
        // rebinds all items, and the list of titles is not reordered inside the adapter.
        holder.mRootLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no listener has been set, taps are ignored.
                if (mOnClickListener != null) {
                    mOnClickListener.onTabItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSchemeTitleList.size();
    }

    private OnClickListener mOnClickListener;

    public interface OnClickListener {
        void onTabItemClick(int position);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public int getSelectPosition() {
        return mSelectPosition;
    }

    /**
     * notifyDataSetChanged rebinds every tab instead of only the old and new ones. For example,
     * moving from 0 to 2 greys out tab 0 and highlights tab 2 in a single pass.
     */
    public void setSelectPosition(int selectPosition) {
        mSelectPosition = selectPosition;
        notifyDataSetChanged();
    }

    /**
     * Looks up the clickable root, the title and the bottom-line image once, when the holder is
     * created.
     */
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
}
