/*
 * Binds each patient service pack model to a list row. The row's picture URL is built by joining a
 * base address with the pack's picture path, the name and studio are shown, and the order status
 * code is turned into a status or validity line. A click on the row root reports the row's current
 * adapter position to the listener. updateList swaps in a new data list.
 */
package com.valredor.yundimember.activity.usercenter.myservice.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valredor.sdk.model.SCPatientServicePackModel;
import com.valredor.sdk.constants.SCNetUrl;
import com.valredor.util.ImageLoader;
import com.valredor.yundimember.R;

import java.util.List;

public class PatientServiceAdapter extends BaseQuickAdapter<SCPatientServicePackModel, BaseViewHolder> {
    private Context mContext;
    /**
     * Holds the same list the base adapter binds from; the constructor and updateList assign both
     * together.
     */
    private List<SCPatientServicePackModel> mList;

    /**
     * May stay null, in which case row clicks do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    public PatientServiceAdapter(Context context, List<SCPatientServicePackModel> data) {
        super(R.layout.list_item_patient_service, data);
        mContext = context;
        mList = data;
    }

    /**
     * Stores the new list, also as the base adapter's list, and redraws every row.
     */
    public void updateList(List<SCPatientServicePackModel> list) {
        mList = list;
        // mData is the list the base adapter reads rows from, so without this convert would keep
        // binding from the old list.
        mData = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, SCPatientServicePackModel item) {
        if (item != null) {
            // The URL is a plain string join of the base address and the picture path, so the path
            // must be relative to that base; the drawable is passed as the default image.
            ImageLoader.getInstance().displayImageByUrl(mContext, SCNetUrl.getInstance().getScurlBasis() + item.getServicePackPicture(), (ImageView) helper.getView(R.id.iv_list_item_patient_service), R.drawable.icon_patient_service_default_image);
            helper.setText(R.id.tv_list_item_patient_service_name, item.getServicePackName());//服务包名称
            helper.setText(R.id.tv_list_item_patient_service_studio, item.getComcodeName()); //服务包工作室
            // Status codes are compared as strings: "1" awaiting activation, "2" shows the end
            // time, "3" completed, "4" closed. Any other value, null included, clears the text so
            // a recycled row keeps no old status.
            if ("1".equals(item.getOrderStatus())) {
                helper.setText(R.id.tv_list_item_patient_service_validity_time, "服务待激活"); //待激活
            } else if ("2".equals(item.getOrderStatus())) {
                helper.setText(R.id.tv_list_item_patient_service_validity_time, "有效期：" + item.getEndTime());
            } else if ("3".equals(item.getOrderStatus())) {
                helper.setText(R.id.tv_list_item_patient_service_validity_time, "服务已完成");
            } else if ("4".equals(item.getOrderStatus())) {
                helper.setText(R.id.tv_list_item_patient_service_validity_time, "服务已关闭");
            } else {
                helper.setText(R.id.tv_list_item_patient_service_validity_time, "");
            }

            // The position is read when the click happens, not when the row is bound, so it
            // follows later moves; it can be -1 if the row is no longer in the adapter.
            helper.getView(R.id.ll_list_item_patient_service_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(helper.getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Receives the clicked row's adapter position.
     */
    public interface OnItemClickListener {
        void onClick(int position);
    }
}
