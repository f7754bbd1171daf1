/*
 * Binds step-count history rows, each with a date, a total and, for days with steps, a nested
 * RecyclerView of that day's entries from StepHistoryItemAdapter. updateList points the local list
 * and BaseQuickAdapter's data at the same list, then redraws.
 */
package com.valredor.yundimember.activity.myhealth.dietandsport.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valredor.sdk.model.SCStepHistoryListModel;
import com.valredor.yundimember.R;

import java.util.List;

public class StepHistoryAdapter extends BaseQuickAdapter<SCStepHistoryListModel, BaseViewHolder> {

    private Context mContext;
    private List<SCStepHistoryListModel> mList;

    public StepHistoryAdapter(Context context, List<SCStepHistoryListModel> l) {
        super(R.layout.list_item_step_counter_history, l);
        mContext = context;
        mList = l;
    }

    /**
     * Replaces mList and the list BaseQuickAdapter binds from.
     */
    public void updateList(List<SCStepHistoryListModel> l) {
        this.mList = l;
        this.mData = l;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(final BaseViewHolder helper, SCStepHistoryListModel item) {
        if (item != null) {
            helper.setText(R.id.tv_list_item_step_counter_history_date, item.getDate());
            helper.setText(R.id.tv_list_item_step_counter_history_step_count, item.getTotalExercise() + "");
            RecyclerView mRecyclerView = (RecyclerView) helper.getView(R.id.rv_list_item_step_counter_history);
            ImageView mLineIv = (ImageView) helper.getView(R.id.iv_list_item_step_counter_history_line);
            // A total that is empty or exactly "0" hides the divider line and the nested list. The
            // other branch sets both visible again, because rows are recycled between the two
            // cases.
            if (TextUtils.isEmpty(item.getTotalExercise()) || item.getTotalExercise().equals("0")) {
                mLineIv.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);
            } else {
                mLineIv.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.VISIBLE);
                // Each bind that has steps sets a new nested adapter and a new
                // LinearLayoutManager, so the inner list shows the bound day's dataList and
                // nothing from a recycled row.
                mRecyclerView.setAdapter(new StepHistoryItemAdapter(mContext, item.getDataList()));
                mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            }
        }
    }
}
