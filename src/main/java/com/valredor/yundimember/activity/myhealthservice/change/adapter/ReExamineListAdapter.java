/*
 * Turns each re-examine model into one row of R.layout.list_item_re_examine through
 * BaseQuickAdapter's convert callback. Two codes on the model are combined into the time text: the
 * cycle type picks a unit string, and the type picks the phrase pattern. The created date, studio
 * name and summary are filled in next, and then click and long-press handlers go on the row's root
 * view. mOnItemClickListener is read only when a gesture happens, so the listener can be set
 * before or after rows are bound.
 */
package com.valredor.yundimember.activity.myhealthservice.change.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valredor.sdk.model.SCReExamineModel;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;

import java.util.List;

public class ReExamineListAdapter extends BaseQuickAdapter<SCReExamineModel, BaseViewHolder> {

    /**
     * Used only to look up the week and month unit strings from resources.
     */
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    /**
     * The data list goes straight to BaseQuickAdapter, which owns the rows, together with the row
     * layout id.
     */
    public ReExamineListAdapter(Context context, List<SCReExamineModel> data) {
        super(R.layout.list_item_re_examine, data);
        mContext = context;
    }

    /**
     * Both callbacks receive the row's adapter position, read when the gesture fires.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onLongClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, SCReExamineModel item) {
        if (item != null) {
            String cycleType = "";
            // The cycle type is dereferenced here, so it must be non-null. "0" selects the week
            // unit, "1" the month unit, and any other code leaves the unit as an empty string.
            if (item.getCycleType().equals("0")) {
                cycleType = mContext.getResources().getString(R.string.week);
            } else if (item.getCycleType().equals("1")) {
                cycleType = mContext.getResources().getString(R.string.month);
            }

            //周期性复诊
            if (item.getType().equals("0")) {
                // For cycle 2 with the week unit, the text is 2, then the week string, then 后.
                helper.setText(R.id.tv_list_item_re_examine_time, item.getCycle() + cycleType + "后");
            }
            //循环性复诊
            else if (item.getType().equals("1")) {
                // For cycle 3 with the month unit, the text is 每, then 3, then 个, then the month
                // string.
                helper.setText(R.id.tv_list_item_re_examine_time, "每" + item.getCycle() + "个" + cycleType);
            }
            //创建时间
            helper.setText(R.id.tv_list_item_re_examine_create_time, Utils.getYMDDate(item.getCreateTime()));
            //工作室
            helper.setText(R.id.tv_list_item_re_examine_studio, item.getComCName());
            //复诊提醒内容
            helper.setText(R.id.tv_list_item_re_examine_summary, item.getSummary());


            //列表项点击事件
            helper.getView(R.id.ll_list_item_re_examine_root).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnItemClickListener != null) {
                                // getAdapterPosition is read at click time, not captured at bind
                                // time, so it reflects inserts or removals made after binding.
                                mOnItemClickListener.onItemClick(helper.getAdapterPosition());
                            }
                        }
                    });

            //列表项长按事件
            helper.getView(R.id.ll_list_item_re_examine_root).setOnLongClickListener(
                    new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onLongClick(helper.getAdapterPosition());
                                // Returning true consumes the long press, so the row's click
                                // handler does not also fire for the same gesture.
                                return true;
                            }
                            // With no listener set, returning false leaves the long press
                            // unconsumed.
                            return false;
                        }
                    });

        }
    }
}
