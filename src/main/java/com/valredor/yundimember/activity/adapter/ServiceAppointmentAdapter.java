/*
 * Turns a list of SCPurchseServiceModel purchases into list rows showing company name, product
 * name, purchase date, picture, and total and remaining quota labelled by service unit. An
 * appointment button appears only while quota remains. Its tag holds the row's model, so
 * OnProcessClickListener, which receives only the tapped view, can read the purchase with
 * view.getTag(). Rows are recycled through a ViewHolder kept as the row's tag, and refreshListView
 * swaps the list and notifies the list view.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valredor.sdk.constants.SCNetUrl;
import com.valredor.sdk.model.SCPurchseServiceModel;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;

import java.util.List;

/**
 * 购买服务adapter
 */
public class ServiceAppointmentAdapter extends BaseAdapter {
    private static final String TAG = ServiceAppointmentAdapter.class.getSimpleName();
    private Context mContext = null;
    /**
     * May be null; getCount then returns 0 and getView returns convertView unbound.
     */
    private List<SCPurchseServiceModel> mSymptomList = null;
    private LayoutInflater mInflater;
    private OnProcessClickListener mOnClickListener;

    /**
     * 进入预约流程
     */
    public interface OnProcessClickListener {
        /**
         * The view passed in is the tapped appointment button, whose tag was set to that row's
         * SCPurchseServiceModel during getView.
         */
        void onClick(View view);
    }

    public void setOnProcessClickListener(OnProcessClickListener imageClickListener) {
        mOnClickListener = imageClickListener;
    }

    /**
     * Stores the list reference without copying it and fetches the inflater once from the context.
     */
    public ServiceAppointmentAdapter(List<SCPurchseServiceModel> symptoms, Context context) {
        mContext = context;
        mSymptomList = symptoms;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
            // On first inflation the nine views are looked up into a new holder saved as the tag;
            // recycled rows take the holder from the tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.activity_purchase_service_list_item, null);
                viewHolder = new ViewHolder();
                viewHolder.serviceComCodeTv = (TextView) convertView.findViewById(R.id.service_comcode_title_name_tv);
                viewHolder.serviceNameTv = (TextView) convertView.findViewById(R.id.service_name_tv);
                viewHolder.serviceIconImg = (ImageView) convertView.findViewById(R.id.service_icon_img);
                viewHolder.serviceTotalTitleTv = (TextView) convertView.findViewById(R.id.service_total_service_title_tv);
                viewHolder.serviceTotalTimeTv = (TextView) convertView.findViewById(R.id.service_total_service_times_tv);
                viewHolder.serviceAvailableTitleTv = (TextView) convertView.findViewById(R.id.service_available_service_title_tv);
                viewHolder.serviceAvailableTimeTv = (TextView) convertView.findViewById(R.id.service_available_service_times_tv);
                viewHolder.servicePurchaseDateTv = (TextView) convertView.findViewById(R.id.service_purchase_date_tv);
                viewHolder.appointmentProcessTv = (TextView) convertView.findViewById(R.id.service_appointment_click_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (viewHolder != null) {

                SCPurchseServiceModel symptomModel = mSymptomList.get(position);
                String URLBasis = SCNetUrl.getInstance().getScurlBasis();
                // The picture path is relative and is joined to the SDK base URL below before
                // loading.
                String servicePackPictureUrl = symptomModel.getServiceProductPicture();
                viewHolder.serviceComCodeTv.setText(symptomModel.getComCName() == null ? "" : symptomModel.getComCName());
                viewHolder.serviceNameTv.setText(symptomModel.getProductName() == null ? "" : symptomModel.getProductName());
                viewHolder.servicePurchaseDateTv.setText(Utils.StringPattern(symptomModel.getPurchaseTime(), "yyyy-MM-dd", "yyyy-MM-dd"));
                if (!Utils.isEmpty(servicePackPictureUrl)) {
                    // Clears the image left from the recycled row before handing the view to the
                    // SDK image loader.
                    viewHolder.serviceIconImg.setImageDrawable(null);
                    String imageUrl = URLBasis + servicePackPictureUrl;
                    SCSDKOpenAPI.getInstance(mContext).imageLoader(imageUrl, viewHolder.serviceIconImg, null);
                } else {
                    // A package without a picture gets the default service icon, which also
                    // replaces any image left from a recycled row.
                    viewHolder.serviceIconImg.setImageDrawable(convertView.getResources().getDrawable(R.drawable.service_icon));
                }
                // Remaining quota is total minus used, e.g. total 10 and used 3 give 7. When total
                // is null it stays 0, which hides the button below.
                int availableTimes = 0;
                if (symptomModel.getTotalTime() != null && !symptomModel.getTotalTime().equals("")) {
                    availableTimes = symptomModel.getTotalTime() - symptomModel.getUsedTime();
                }
                // The button is shown only for a positive remainder; 0 or a negative result, e.g.
                // used 12 of 10, sets GONE.
                if(availableTimes >0){
                    viewHolder.appointmentProcessTv.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.appointmentProcessTv.setVisibility(View.GONE);
                }
                //按服务单位显示次数或分钟
                if (symptomModel.getServiceUnit() != null && symptomModel.getServiceUnit().toString().equals("1")) {
                    viewHolder.serviceTotalTitleTv.setText("总服务次数:");
                    // Unit "1" appends a count suffix and unit "2" a minute suffix, e.g. total 10
                    // shows "10次" or "10分钟"; a null total shows 0 with the same suffix.
                    viewHolder.serviceTotalTimeTv.setText(symptomModel.getTotalTime() == null ? "0次" : symptomModel.getTotalTime() + "次");
                    viewHolder.serviceAvailableTitleTv.setText("可用服务次数:");
                    viewHolder.serviceAvailableTimeTv.setText(availableTimes + "次");
                } else if (symptomModel.getServiceUnit() != null && symptomModel.getServiceUnit().toString().equals("2")) {
                    viewHolder.serviceTotalTitleTv.setText("总服务时间:");
                    viewHolder.serviceTotalTimeTv.setText(symptomModel.getTotalTime() == null ? "0分钟" : symptomModel.getTotalTime() + "分钟");
                    viewHolder.serviceAvailableTitleTv.setText("可用服务时间:");
                    viewHolder.serviceAvailableTimeTv.setText(availableTimes + "分钟");
                }
                // The model rides on the button's tag, so the click receiver knows which purchase
                // was chosen without a position.
                viewHolder.appointmentProcessTv.setTag(symptomModel);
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

            }
        }
        return convertView;
    }

    /**
     * Replaces the held list, which may be null, and makes the list view rebind every visible row.
     */
    public void refreshListView(List<SCPurchseServiceModel> symptoms) {
        mSymptomList = symptoms;
        notifyDataSetChanged();
    }

    /**
     * Filled once when a row is inflated and reused for every later bind of that row.
     */
    public static class ViewHolder {
        public TextView serviceComCodeTv;
        public TextView serviceNameTv;
        public ImageView serviceIconImg;
        public TextView serviceTotalTitleTv;
        public TextView serviceTotalTimeTv;
        public TextView serviceAvailableTitleTv;
        public TextView serviceAvailableTimeTv;
        public TextView servicePurchaseDateTv;
        public TextView appointmentProcessTv;
    }
}
