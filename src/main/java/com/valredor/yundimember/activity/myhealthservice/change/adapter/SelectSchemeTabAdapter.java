/*
 * Renders the horizontal scheme-group tab row from a list of titles, one row per title, with its
 * own layout and view ids. The row whose index equals mSelectPosition, 0 at first, is drawn in the
 * base colour with its bottom line shown, and the other rows are grey with the line hidden. Clicks
 * only hand the row index to the listener. The owner decides whether to call setSelectPosition,
 * which stores the new index and rebinds all rows so the highlight moves.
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

//方案分组tab的item的适配器
public class SelectSchemeTabAdapter extends RecyclerView.Adapter<SelectSchemeTabAdapter.ViewHolder> {

    private Context mContext;

    /**
     * Kept as the caller's own list. The row count follows its size, so the caller must notify
     * after changing it.
     */
    private List<String> mSchemeTitleList;

    private OnClickListener mOnClickListener;

    //当前选中的item
    private int mSelectPosition = 0;

    public SelectSchemeTabAdapter(Context context, List<String> schemeTitleList) {
        mContext = context;
        mSchemeTitleList = schemeTitleList;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row correct layout
        // params; RecyclerView attaches it later.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_select_scheme_tab, parent, false);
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
                    // The bind-time index is reported. A change of selection rebinds all rows, so
                    // these captured indices are refreshed each time.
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
            mRootLl = (LinearLayout) itemView.findViewById(R.id.ll_list_item_select_scheme_tab);
            mTitleTv = (TextView) itemView.findViewById(R.id.tv_list_item_select_scheme_tab);
            mBottomLineIv = (ImageView) itemView.findViewById(R.id.iv_list_item_select_scheme_tab_bottom_line);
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
        // notifyDataSetChanged is what clears the old highlight. Nothing checks the range, so an
        // index past the end leaves no tab highlighted.
        notifyDataSetChanged();
    }
}
