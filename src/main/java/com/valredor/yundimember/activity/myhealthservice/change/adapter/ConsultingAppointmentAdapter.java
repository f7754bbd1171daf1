/*
 * Shows a user's appointments in a ListView, one row each with booking time, doctor name,
 * hospital, a status label and the patient's message. Rows with certain statuses also show a
 * process view, and a tap on it goes to a registered listener with the row position. Rows are
 * recycled through a holder kept in the view's tag. refreshListView replaces the backing list and
 * redraws.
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

public class ConsultingAppointmentAdapter extends BaseAdapter {

    private static final String TAG = ConsultingAppointmentAdapter.class.getSimpleName();
    private Context mContext;
    private OnProcessClickListener mOnClickListener;
    /**
     * Holds the appointment entries. The constructor and refreshListView store the caller's list
     * itself.
     */
    private List<SCAppointmentModel> mSymptomList;
    private LayoutInflater mInflater;

    public ConsultingAppointmentAdapter(List<SCAppointmentModel> list, Context context) {
        mContext = context;
        mSymptomList = list;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnProcessClickListener(OnProcessClickListener imageClickListener) {
        this.mOnClickListener = imageClickListener;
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
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_consulting_appointment, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SCAppointmentModel model = mSymptomList.get(position);
        if (model != null) {
            //预约时间
            viewHolder.mAppointmentTimeTv.setText(model.getBookingTime());
            //医生名称
            viewHolder.mDoctorNameTv.setText(model.getNickName());
            //医生医院
            viewHolder.mHospitalTv.setText(model.getComName());
            //预约状态
            viewHolder.mAppointmentStatusTv.setText(mContext.getResources().getStringArray(R.array.bookingstatusitems)[model.getBookingStatus()]);
            // The status label above is the bookingstatusitems string array indexed by the booking
            // status code, so every code must be a valid index into that array; for example, code
            // 2 reads the third entry. Codes 1 and 2 get the app base color and show the process
            // view. Every other code is grey and hides it, so a recycled row never keeps the wrong
            // state.
            if (model.getBookingStatus() == 1 || model.getBookingStatus() == 2) {
                viewHolder.mAppointmentStatusTv.setTextColor(mContext.getResources().getColor(R.color.app_base_color));
                viewHolder.mAppointmentProcessTv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mAppointmentStatusTv.setTextColor(mContext.getResources().getColor(R.color.color_797979));
                viewHolder.mAppointmentProcessTv.setVisibility(View.GONE);
            }
            //留言
            viewHolder.mPatientMsg.setText(TextUtils.isEmpty(model.getConsultingContent()) ? mContext.getResources().getString(R.string.no_leave_msg) : model.getConsultingContent());
            // The listener is rebound on every bind, so a recycled process view reports its
            // current position. An empty consulting message was already replaced by the
            // no_leave_msg text.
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
     * Stores the given list and rebinds. The list must not be null, since getCount calls size on
     * it.
     */
    public void refreshListView(List<SCAppointmentModel> list) {
        this.mSymptomList = list;
        notifyDataSetChanged();
    }

    /**
     * Caches the six child views of list_item_consulting_appointment, so each bind avoids
     * findViewById.
     */
    public static class ViewHolder {
        // 预约时间
        TextView mAppointmentTimeTv;
        // 医生名称
        TextView mDoctorNameTv;
        // 医生医院
        TextView mHospitalTv;
        // 预约状态
        TextView mAppointmentStatusTv;
        // 预约处理
        TextView mAppointmentProcessTv;
        // 留言
        TextView mPatientMsg;

        public ViewHolder(View view) {
            this.mAppointmentTimeTv = (TextView) view.findViewById(R.id.tv_list_item_consulting_appointment_time);
            this.mDoctorNameTv = (TextView) view.findViewById(R.id.tv_list_item_consulting_appointment_doctor_name);
            this.mHospitalTv = (TextView) view.findViewById(R.id.tv_list_item_consulting_appointment_doctor_hospital);
            this.mAppointmentStatusTv = (TextView) view.findViewById(R.id.tv_list_item_consulting_appointment_status);
            this.mAppointmentProcessTv = (TextView) view.findViewById(R.id.tv_list_item_consulting_appointment_process);
            this.mPatientMsg = (TextView)  view.findViewById(R.id.tv_list_item_consulting_appointment_patient_msg);
        }
    }

    /**
     * Called with the adapter position of the row whose process view was tapped.
     */
    public interface OnProcessClickListener {
        void onItemClick(int position);
    }
}
