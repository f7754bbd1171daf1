package com.valredor.yundimember.activity.myhealth.dietandsport.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valredor.sdk.model.SCStepHistoryModel;
import com.valredor.yundimember.R;

import java.util.List;

/**
 * Binds each SCStepHistoryModel to one row of list_item_step_counter_history_item, showing its
 * date, step amount and calories.
 */
public class StepHistoryItemAdapter extends BaseQuickAdapter<SCStepHistoryModel, BaseViewHolder> {

    /**
     * Item 操作上下文
     */
    private Context mContext;
    /**
     * 单位适配器初始化列表源数据
     */
    private List<SCStepHistoryModel> mList;

    /**
     * 初始化方法
     * @param context the context object
     * @param list the data source
     */
    public StepHistoryItemAdapter(Context context, List<SCStepHistoryModel> list) {
        // The base adapter receives the same list reference and renders rows from it.
        super(R.layout.list_item_step_counter_history_item, list);
        mContext = context;
        mList = list;
    }

    /**
     * 更新列表
     * @param list the data source
     */
    public void updateList(List<SCStepHistoryModel> list) {
        // The field and the list that was passed to super are both replaced, and a redraw
        // requested.
        mList = list;
        mData = list;
        notifyDataSetChanged();
    }

    @SuppressWarnings("MagicNumber")
    @Override
    protected void convert(BaseViewHolder helper, SCStepHistoryModel item) {
        // Null entries leave the recycled row with whatever text it last showed.
        if (null != item) {
            helper.setText(R.id.tv_list_item_step_counter_history_item_date, item.getExerciseDate());
            helper.setText(R.id.tv_list_item_step_counter_history_item_count, item.getAmount());
            // The calorie value is prefixed with "约" ("about"), so a value of 120 shows as "约120".
            helper.setText(R.id.tv_list_item_step_counter_history_item_calorie, "约" + item.getCalories());
        }
    }
}
