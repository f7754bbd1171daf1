/*
 * Fills a ListView with one row per staff service entry. Each row shows an avatar, name, job
 * title, hospital, expertise and next available time. A tap on a row's appointment button goes to
 * a registered listener, which receives the row position. Rows are recycled through a holder kept
 * in the view's tag, so every bind must reset each field it uses. refreshListView swaps in a new
 * list and redraws.
 */
package com.valredor.yundimember.activity.myhealthservice.change.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.valredor.sdk.model.SCStaffServiceModel;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.ImageLoader;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class AppointmentDoctorAdapter extends BaseAdapter {
    private OnAppointmentClickListener mOnClickListener;
    /**
     * The constructor and refreshListView store the caller's list itself, replacing this empty
     * one. getCount calls size on it, so it must not be null.
     */
    private List<SCStaffServiceModel> mList = new ArrayList<SCStaffServiceModel>();
    private Context mContext;
    private LayoutInflater mInflater;

    public AppointmentDoctorAdapter(List<SCStaffServiceModel> list, Context context) {
        mContext = context;
        mList = list;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnAppointmentClickListener(OnAppointmentClickListener imageClickListener) {
        this.mOnClickListener = imageClickListener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so an id belongs to a position rather than to an entry.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A row is inflated only when the ListView has no recycled view to hand over. Its holder
        // then caches the child views, so later binds skip findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_appointment_doctor, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SCStaffServiceModel model = mList.get(position);
        if (model != null) {
            // 头像
            if (model.getAvatar() != null && !TextUtils.isEmpty(model.getAvatar())) {
            	String imgUrl = SCSDKOpenAPI.getInstance(mContext).getImageUrl(model.getAvatar());
				ImageLoader.getInstance().displayImageByUrl(mContext, imgUrl, viewHolder.mAvatarImg, R.drawable.icon_appointment_doctor_default_avatar);
            } else {
                viewHolder.mAvatarImg.setImageResource(R.drawable.icon_appointment_doctor_default_avatar);
            }
            // 名称
            viewHolder.mNameTv.setText(model.getNickName());
            // 头衔
            if (TextUtils.isEmpty(model.getJobTitle())) {
                viewHolder.mNameDivideTitle.setVisibility(View.GONE);
            } else {
                viewHolder.mNameDivideTitle.setVisibility(View.VISIBLE);
            }
            viewHolder.mTitleTv.setText(model.getJobTitle());
            // 医院
            viewHolder.mHospitalTv.setText(model.getComCName());
            // 擅长
            viewHolder.mGoodFieldTv.setText("擅长:" + model.getAreasExpertise());
            // 最近可预约
            viewHolder.mLastTimeTv.setText(model.getAvailableTime());
            // A new click listener is set on every bind, so a recycled button reports the position
            // it now shows rather than the one it was made for. With no listener registered, a tap
            // does nothing.
            viewHolder.mAppointmentBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onItemClick(position);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Stores the caller's list and has the ListView rebind every visible row.
     */
    public void refreshListView(List<SCStaffServiceModel> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * Created once per inflated row and kept in its tag. Each id must exist in
     * list_item_appointment_doctor.
     */
    private static class ViewHolder {
        //头像
        CircleImageView mAvatarImg;
        //名称
        TextView mNameTv;
        //名称的分割线
        TextView mNameDivideTitle;
        //头衔
        TextView mTitleTv;
        //医院
        TextView mHospitalTv;
        //擅长
        TextView mGoodFieldTv;
        //最近可预约
        TextView mLastTimeTv;
        //预约
        Button mAppointmentBtn;

        public ViewHolder(View view) {
            this.mAvatarImg = (CircleImageView) view.findViewById(R.id.civ_list_item_appointment_doctor_avatar);
            this.mNameTv = (TextView) view.findViewById(R.id.tv_list_item_appointment_doctor_name);
            this.mNameDivideTitle = (TextView) view.findViewById(R.id.tv_list_item_appointment_doctor_name_divide_title);
            this.mTitleTv = (TextView) view.findViewById(R.id.tv_list_item_appointment_doctor_title);
            this.mHospitalTv = (TextView) view.findViewById(R.id.tv_list_item_appointment_doctor_hospital);
            this.mGoodFieldTv = (TextView) view.findViewById(R.id.tv_list_item_appointment_doctor_good_at);
            this.mLastTimeTv = (TextView) view.findViewById(R.id.tv_list_item_appointment_doctor_last_time);
            this.mAppointmentBtn = (Button) view.findViewById(R.id.btn_list_item_appointment_doctor_appointment);
        }
    }

    /**
     * Receives the adapter position of the row whose appointment button was tapped. The entry can
     * be read back with getItem.
     */
    public interface OnAppointmentClickListener {
        void onItemClick(int position);
    }
}
