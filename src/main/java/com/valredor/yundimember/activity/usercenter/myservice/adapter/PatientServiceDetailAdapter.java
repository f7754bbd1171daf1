/*
 * Binds service product models to numbered rows, each showing a running number, the product name
 * and its description. The running number comes from the row's adapter position.
 */
package com.valredor.yundimember.activity.usercenter.myservice.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valredor.sdk.model.SCPatientServiceProductModel;
import com.valredor.yundimember.R;

import java.util.List;

public class PatientServiceDetailAdapter extends BaseQuickAdapter<SCPatientServiceProductModel, BaseViewHolder> {
    private Context mContext;

    private OnItemClickListener mOnItemClickListener;

    public PatientServiceDetailAdapter(Context context, List<SCPatientServiceProductModel> data) {
        super(R.layout.list_item_patient_service_detail, data);
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, SCPatientServiceProductModel item) {
        // A null item leaves the row showing whatever text it last held.
        if (item != null) {
            // The number is the adapter position plus one, so position 0 shows "1"; appending ""
            // turns the int into text.
            helper.setText(R.id.tv_list_item_patient_service_detail_num, (helper.getAdapterPosition() + 1) + "");
            helper.setText(R.id.tv_list_item_patient_service_detail_name, item.getProductName());
            helper.setText(R.id.tv_list_item_patient_service_detail_des, item.getDescribe());
        }
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
