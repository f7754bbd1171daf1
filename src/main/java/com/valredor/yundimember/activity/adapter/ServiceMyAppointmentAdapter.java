/*
 * Turns a list of SCAppointmentModel bookings into list rows showing creation time, service name,
 * provider name, address, booking time, booking status, user notes and, for some products, a
 * service phone. The action button's visibility, label, colour and background depend on both
 * service unit and booking status, and its tag carries the row's model. Taps on the button and on
 * the phone text are forwarded to two separately set listeners, each of which receives only the
 * tapped view. Rows are recycled through a ViewHolder kept as the row's tag, and refreshListView
 * swaps the list and notifies the list view.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valredor.sdk.model.SCAppointmentModel;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;

import java.util.List;

/**
 * 我的预约adapter
 */
public class ServiceMyAppointmentAdapter extends BaseAdapter {
    private static final String TAG = ServiceMyAppointmentAdapter.class.getSimpleName();
    private Context mContext = null;
    /**
     * May be null; getCount then returns 0 and getView returns convertView unbound.
     */
    private List<SCAppointmentModel> mSymptomList = null;
    private LayoutInflater mInflater;
    private OnProcessClickListener mOnClickListener;
    /**
     * Gets taps on the service phone text, kept apart from the action-button listener so the two
     * actions reach different handlers.
     */
    private OnServicePhoneClickListener mServicePhoneOnClickListener;

    /**
     * 进入预约流程
     */
    public interface OnProcessClickListener {
        /**
         * The view passed in is the tapped action button, whose tag is that row's
         * SCAppointmentModel.
         */
        void onClick(View view);
    }

    public void setOnProcessClickListener(OnProcessClickListener imageClickListener) {
        mOnClickListener = imageClickListener;
    }


    /**
     * 服务电话
     */
    public interface OnServicePhoneClickListener {
        /**
         * The view passed in is the phone TextView, whose text is the booking's service phone set
         * during getView.
         */
        void onClick(View view);
    }

    public void setOnServicePhoneClickListener(OnServicePhoneClickListener servicePhoneClickListener) {
        mServicePhoneOnClickListener = servicePhoneClickListener;
    }



    /**
     * Stores the list reference without copying it; the static inflater-service constant is read
     * through the context instance, which yields the same value as
     * Context.LAYOUT_INFLATER_SERVICE.
     */
    public ServiceMyAppointmentAdapter(List<SCAppointmentModel> symptoms, Context context) {
        mContext = context;
        mSymptomList = symptoms;
        mInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        int count = 0;
        if (mSymptomList != null) {
            count = mSymptomList.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Precondition: the list is non-null and position is below getCount().
        return mSymptomList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; rows are told apart by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mSymptomList != null) {
            ViewHolder viewHolder = null;
            // On first inflation the fourteen views are looked up into a new holder saved as the
            // tag; recycled rows read the holder back instead.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.activity_service_appoinment_list_item, null);
                viewHolder = new ViewHolder();
                viewHolder.mServicePhoneLayout = (RelativeLayout) convertView.findViewById(R.id.my_appointment_service_phone_linlayout);
                viewHolder.mServicePhoneTv = (TextView) convertView.findViewById(R.id.my_appointment_service_phone_tv);
                viewHolder.createTimeTv = (TextView) convertView.findViewById(R.id.my_appointment_title_create_time_tv);
                viewHolder.serviceNameTv = (TextView) convertView.findViewById(R.id.my_appointment_title_name_tv);
                viewHolder.servicePersonNameTv = (TextView) convertView.findViewById(R.id.my_appointment_service_person_name_tv);
                viewHolder.serviceAddressTv = (TextView) convertView.findViewById(R.id.my_appointment_service_address_tv);
                viewHolder.appointmentTimeTv = (TextView) convertView.findViewById(R.id.my_appointment_service_time_tv);
                viewHolder.appointmentProcessTv = (TextView) convertView.findViewById(R.id.myappointment_service_click_tv);
                viewHolder.mSplitLine = convertView.findViewById(R.id.my_appointment_split_line_view);
                viewHolder.serviceStutasTv = (TextView) convertView.findViewById(R.id.my_appointment_service_status_tv);
                viewHolder.serviceFinishIcon = (ImageView) convertView.findViewById(R.id.my_appointment_service_finish_icon);
                viewHolder.mServiceStatusLayout = (LinearLayout) convertView.findViewById(R.id.service_status_relative_layout);
                viewHolder.mServiceNoticeLayout = (RelativeLayout) convertView.findViewById(R.id.my_appointment_service_notice_layout);
                viewHolder.mServiceNoticeTv = (TextView) convertView.findViewById(R.id.my_appointment_service_notice_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (viewHolder != null) {
                SCAppointmentModel symptomModel = mSymptomList.get(position);
                // Creation time goes through Utils.formatDisplayDateAndTime; the other texts show
                // null as an empty string, so recycled rows don't keep old values.
                viewHolder.createTimeTv.setText(Utils.formatDisplayDateAndTime(symptomModel.getCreateTime()));
                viewHolder.serviceNameTv.setText(symptomModel.getServiceName() == null ? "" : symptomModel.getServiceName());
                viewHolder.servicePersonNameTv.setText(symptomModel.getServicePeopleName() == null ? "" : symptomModel.getServicePeopleName());
                viewHolder.serviceAddressTv.setText(symptomModel.getAddress() == null ? "" : symptomModel.getAddress());
                viewHolder.appointmentTimeTv.setText(symptomModel.getBookingTime() == null ? "" : symptomModel.getBookingTime());
                // The button's tag lets the process listener recover the booking from the view
                // alone.
                viewHolder.appointmentProcessTv.setTag(symptomModel);
                if (symptomModel.getServiceUnit() != null) {
                    // For unit "1", status 1 shows a red cancel button, status 2 a complete button
                    // in the app base colour, and any other status hides it.
                    if (symptomModel.getServiceUnit().toString().equals("1")) {
                        if (symptomModel.getBookingStatus() == 1) {
                            viewHolder.appointmentProcessTv.setVisibility(View.VISIBLE);
                            viewHolder.appointmentProcessTv.setText(R.string.service_cancel);
                            viewHolder.appointmentProcessTv.setTextColor(convertView.getResources().getColor(R.color.color_fb5b5b));
                            viewHolder.appointmentProcessTv.setBackground(convertView.getResources().getDrawable(R.drawable.my_appointment_cancel_btn_bg));
                        } else if (symptomModel.getBookingStatus() == 2) {
                            viewHolder.appointmentProcessTv.setVisibility(View.VISIBLE);
                            viewHolder.appointmentProcessTv.setText(R.string.service_complete);
                            viewHolder.appointmentProcessTv.setTextColor(convertView.getResources().getColor(R.color.app_base_color));
                            viewHolder.appointmentProcessTv.setBackground(convertView.getResources().getDrawable(R.drawable.my_appointment_finish_btn_bg));
                        } else {
                            viewHolder.appointmentProcessTv.setVisibility(View.GONE);
                        }
                    } else if (symptomModel.getServiceUnit().toString().equals("2")) {
                        // For unit "2", both status 1 and status 2 offer only cancel, in the same
                        // red style; any other status hides the button.
                        if (symptomModel.getBookingStatus() == 1 || symptomModel.getBookingStatus() == 2) {
                            viewHolder.appointmentProcessTv.setVisibility(View.VISIBLE);
                            viewHolder.appointmentProcessTv.setText(R.string.service_cancel);
                            viewHolder.appointmentProcessTv.setTextColor(convertView.getResources().getColor(R.color.color_fb5b5b));
                            viewHolder.appointmentProcessTv.setBackground(convertView.getResources().getDrawable(R.drawable.my_appointment_cancel_btn_bg));
                        } else {
                            viewHolder.appointmentProcessTv.setVisibility(View.GONE);
                        }
                    }
                }

                // Status 3 hides the status text area and shows the finish icon instead. Any other
                // status is looked up in bookingstatusitems at the status value itself, with no
                // offset, e.g. status 1 reads element 1, so the status must be from 0 to the
                // array's length minus one.
                if (symptomModel.getBookingStatus() == 3) {
                    viewHolder.mServiceStatusLayout.setVisibility(View.GONE);
                    viewHolder.serviceFinishIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mServiceStatusLayout.setVisibility(View.VISIBLE);
                    viewHolder.serviceFinishIcon.setVisibility(View.GONE);
                    viewHolder.serviceStutasTv.setText(mContext.getResources().getStringArray(R.array.bookingstatusitems)[symptomModel.getBookingStatus()]);
                }

                // Notes and their split line are shown or hidden together, so a recycled row never
                // shows a divider without a notice or the other way round.
                if (!Utils.isEmpty(symptomModel.getUserNotes())) {
                    viewHolder.mSplitLine.setVisibility(View.VISIBLE);
                    viewHolder.mServiceNoticeLayout.setVisibility(View.VISIBLE);
                    viewHolder.mServiceNoticeTv.setText(symptomModel.getUserNotes());
                } else {
                    viewHolder.mServiceNoticeLayout.setVisibility(View.GONE);
                    viewHolder.mSplitLine.setVisibility(View.GONE);
                }

                // The phone row is shown only when the basic product code equals one of these two
                // codes; equals is called on the model's code, so that code must be non-null.
                if (symptomModel.getBasicProductCode().equals("FW221MYDHWZJC") || symptomModel.getBasicProductCode().equals("FW122MYDHWZJS")) {
                    viewHolder.mServicePhoneLayout.setVisibility(View.VISIBLE);
                    viewHolder.mServicePhoneTv.setText(symptomModel.getServicePhone());
                } else {
                    viewHolder.mServicePhoneLayout.setVisibility(View.GONE);
                }

                // The null check runs at tap time, so the listener may be set after rows are
                // bound.
                viewHolder.appointmentProcessTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnClickListener != null) {
                            mOnClickListener.onClick(view);
                        }
                    }
                });

                // The phone view is bound even when its layout is GONE; the listener gets that
                // view and can read the number from its text.
                viewHolder.mServicePhoneTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mServicePhoneOnClickListener != null) {
                            mServicePhoneOnClickListener.onClick(view);
                        }
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * Replaces the held list, which may be null, and makes the list view rebind every visible row.
     */
    public void refreshListView(List<SCAppointmentModel> symptoms) {
        mSymptomList = symptoms;
        notifyDataSetChanged();
    }

    /**
     * Filled once when a row is inflated and reused for every later bind of that row.
     */
    public static class ViewHolder {
        public TextView createTimeTv;
        public TextView serviceNameTv;
        public TextView servicePersonNameTv;
        public TextView serviceAddressTv;
        public TextView appointmentTimeTv;
        public TextView appointmentProcessTv;
        public TextView serviceStutasTv;
        public TextView mServicePhoneTv;
        public RelativeLayout mServicePhoneLayout;
        public View mSplitLine;
        public ImageView serviceFinishIcon;
        public LinearLayout mServiceStatusLayout;
        public RelativeLayout mServiceNoticeLayout;
        public TextView mServiceNoticeTv;
    }
}
