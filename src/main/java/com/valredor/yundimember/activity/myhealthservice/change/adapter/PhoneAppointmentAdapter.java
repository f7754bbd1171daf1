/*
 * Shows phone appointments in a list, one row each with time, doctor, hospital, status, the
 * patient's message and a process button. The list passed to the constructor is held by reference
 * and read directly by getCount, getItem and getView. refreshListView swaps in a new list and
 * notifies the view. getView reuses rows through a ViewHolder stored as the view's tag, and sends
 * process-button clicks to an optional listener along with the row's position.
 */
package com.valredor.yundimember.activity.myhealthservice.change.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valredor.sdk.model.SCAppointmentModel;
import com.valredor.yundimember.R;

import java.util.List;

/**
 * 电话预约列表适配器类
 */
public class PhoneAppointmentAdapter extends BaseAdapter {
    private static final String TAG = PhoneAppointmentAdapter.class.getSimpleName();

    private LayoutInflater mInflater;
    /**
     * Must be non-null, since getCount calls size on it; a null element is allowed and leaves its
     * row unbound.
     */
    private List<SCAppointmentModel> mSymptomList;
    private Context mContext;
    private OnProcessClickListener mOnClickListener;

    /**
     * 预约流程点击回调接口
     */
    public interface OnProcessClickListener {
        public void onItemClick(int position);
    }

    /**
     * 设置预约流程点击回调
     *
     * @param imageClickListener
     */
    public void setOnProcessClickListener(OnProcessClickListener imageClickListener) {
        // Can be set at any time, because the field is only read when a click happens.
        this.mOnClickListener = imageClickListener;
    }

    /**
     * 构造器
     *
     * @param symptomList
     * @param context
     */
    public PhoneAppointmentAdapter(List<SCAppointmentModel> symptomList, Context context) {
        this.mContext = context;
        mSymptomList = symptomList;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mSymptomList.size();
    }

    @Override
    public Object getItem(int position) {
        return mSymptomList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a newly inflated row builds a ViewHolder; recycled rows get theirs back from the
        // tag and skip the findViewById lookups.
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.list_item_phone_appointment, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        SCAppointmentModel data = mSymptomList.get(position);
        if (data != null) {

            viewHolder.mAppointmentTimeTv.setText(data.getBookingTime());
            viewHolder.mDoctorNameTv.setText(data.getNickName());//预约医生名字
            viewHolder.mHospitalTv.setText(data.getComName());//预约医院名称
            // The booking status is used as an index into the bookingstatusitems array, so it must
            // lie between zero and the array length minus one; status 2, for example, shows the
            // third entry.
            viewHolder.mAppointmentStatusTv.setText(mContext.getResources().getStringArray(R.array.bookingstatusitems)[data.getBookingStatus()]);

            // Statuses 1 and 2 get the app base color and a visible process button, and every
            // other status gets color_797979 and a hidden button. Both branches set both
            // properties, so a recycled row never keeps the previous row's look.
            if (data.getBookingStatus() == 1 || data.getBookingStatus() == 2) {
                viewHolder.mAppointmentStatusTv.setTextColor(mContext.getResources().getColor(R.color.app_base_color));
                viewHolder.mAppointmentProcessTv.setVisibility(View.VISIBLE);

            } else {
                viewHolder.mAppointmentStatusTv.setTextColor(mContext.getResources().getColor(R.color.color_797979));
                viewHolder.mAppointmentProcessTv.setVisibility(View.GONE);
            }
            // Null or empty consulting content shows the no_leave_msg string instead.
            viewHolder.mPatientMsg.setText(TextUtils.isEmpty(data.getConsultingContent()) ? mContext.getResources().getString(R.string.no_leave_msg) : data.getConsultingContent()); //病友留言
            // The listener captures this call's position; because getView runs again for each row
            // shown, a recycled row gets a new listener with its new position.
            viewHolder.mAppointmentProcessTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onItemClick(position);
                    }
                }
            });
        }


        return convertView;
    }

    /**
     * ListView视图内部类
     */
    public static class ViewHolder {
        TextView mAppointmentTimeTv;//预约时间
        TextView mDoctorNameTv;//预约医生名字
        TextView mHospitalTv;//预约医院名称
        TextView mAppointmentStatusTv;//预约状态
        TextView mAppointmentProcessTv;//预约流程
        TextView mPatientMsg;  //病友留言

        /**
         * Looks up the six text views once for each inflated row.
         */
        public ViewHolder(View convertView) {
            this.mAppointmentTimeTv = (TextView) convertView.findViewById(R.id.tv_list_item_phone_appointment_time);
            this.mDoctorNameTv = (TextView) convertView.findViewById(R.id.tv_list_item_phone_appointment_doctor_name);
            this.mHospitalTv = (TextView) convertView.findViewById(R.id.tv_list_item_phone_appointment_doctor_hospital);
            this.mAppointmentStatusTv = (TextView) convertView.findViewById(R.id.tv_list_item_phone_appointment_status);
            this.mAppointmentProcessTv = (TextView) convertView.findViewById(R.id.tv_list_item_phone_appointment_process);
            this.mPatientMsg = (TextView) convertView.findViewById(R.id.tv_list_item_phone_appointment_patient_msg);
        }
    }


    /**
     * 刷新数据方法
     *
     * @param symptomList
     */
    public void refreshListView(List<SCAppointmentModel> symptomList) {
        // The new list replaces the old reference, and notifyDataSetChanged makes the view call
        // getCount and getView again.
        this.mSymptomList = symptomList;
        notifyDataSetChanged();
    }
}
