/*
 * Binds message models to a RecyclerView through BaseQuickAdapter, showing each message's content
 * in one row and forwarding row clicks to a listener set by the host.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valredor.sdk.model.SCMessageModel;
import com.valredor.yundimember.R;

import java.util.List;

public class HomePageMyMsgAdapter extends BaseQuickAdapter<SCMessageModel, BaseViewHolder> {

    private Context mContext;
    private List<SCMessageModel> mList;
    private OnItemClickListener mOnItemClickListener;

    public HomePageMyMsgAdapter(Context context, List<SCMessageModel> list) {
        super(R.layout.list_item_home_page_my_msg, list);
        mContext = context;
        mList = list;
    }

    /**
     * Replaces the list that BaseQuickAdapter renders from, and the local mList with it.
     */
    public void updateList(List<SCMessageModel> list) {
        mList = list;
        mData = list;
        this.notifyDataSetChanged();
    }

    @Override
    protected void convert(final BaseViewHolder helper, SCMessageModel item) {
        // The click handler is attached again on every bind. It reads the holder's adapter
        // position only when clicked, so it reports where the row is at that moment, not where it
        // was bound.
        if (item != null) {
            helper.setText(R.id.tv_list_item_home_page_my_msg, item.getMessageContent());
            helper.getView(R.id.ll_list_item_home_page_my_msg_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The reported index is the adapter position minus one, so a row at
                        // adapter position 1 is reported as 0.
                        mOnItemClickListener.onItemClick(helper.getAdapterPosition() - 1);
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
