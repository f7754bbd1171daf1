/*
 * Adapts a list of SCStaffServiceModel entries to rows that show a staff member's name, title,
 * company, expertise and avatar, plus a time-selection button. getView inflates each row once,
 * caches its child views in a ViewHolder tag, and on every bind fills them from the model at that
 * position. Button taps go to the one listener registered through setOnSeclectTimeClickListener.
 * refreshListView swaps the backing list and asks the list view to rebind.
 */
package com.valredor.yundimember.activity.adapter;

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
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ServiceStaffAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * The constructor replaces this empty list with whatever it receives, so the field can become
	 * null; getCount then reports zero rows.
	 */
	private List<SCStaffServiceModel> mList = new ArrayList<SCStaffServiceModel>();
	private OnSeclectTimeClickListener mOnClickListener;
	
	/**
	 * The callback receives the tapped button itself, and that button's tag holds the
	 * SCStaffServiceModel set for its row in getView.
	 */
	public interface OnSeclectTimeClickListener {
		public void onClick(View view);
	}
	
	public ServiceStaffAdapter(List<SCStaffServiceModel> list, Context context) {
		mContext = context;	
		// Keeps the caller's list reference, so changes the caller makes to that list appear after
		// notifyDataSetChanged.
		mList = list;
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setOnSeclectTimeClickListener(OnSeclectTimeClickListener l) {
		mOnClickListener = l;
	}

	@Override
	public int getCount() {
		int result = 0;
		if (null != mList) {
			result = mList.size();
		}
		return result;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;	
		if(null == convertView) {
			// Inflated with no parent; the holder is stored as the row's tag so a recycled
			// convertView skips the findViewById lookups.
			convertView = mInflater.inflate(R.layout.activity_staff_service_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.mStaffNameTv = (TextView)convertView.findViewById(R.id.myservice_staff_name_tv);
			viewHolder.mTitleTv = (TextView)convertView.findViewById(R.id.myservice_staff_title_tv);
			viewHolder.mComCodeTv = (TextView)convertView.findViewById(R.id.myservice_staff_comnaem_tv);
			viewHolder.mGoodFieldTv = (TextView)convertView.findViewById(R.id.myservice_staff_areas_expertise_tv);
			viewHolder.mSelectTimeBtn = (Button)convertView.findViewById(R.id.myservice_staff_seclect_time_btn);
			viewHolder.mAvatarImg = (CircleImageView)convertView.findViewById(R.id.myservice_staff_avatar_img);
			convertView.setTag(viewHolder);
		} else {	
			viewHolder = (ViewHolder)convertView.getTag();
		}
		if(null != viewHolder) {
			SCStaffServiceModel mScStaffServiceModel = mList.get(position);		
			// Each text value falls back to an empty string when the model returns null or empty,
			// so the Utils.isEmpty checks below choose the "no value" resource strings.
			String staffName = "";
			if (null != mScStaffServiceModel.getServicePeopleName() && !mScStaffServiceModel.getServicePeopleName().isEmpty()) {
				staffName = mScStaffServiceModel.getServicePeopleName();
			}
			String staffTitle = "";
			if (null != mScStaffServiceModel.getJobTitle() && !mScStaffServiceModel.getJobTitle().isEmpty()) {
				staffTitle = mScStaffServiceModel.getJobTitle();
			}
			String staffComCode = "";
			if (null != mScStaffServiceModel.getComCName() && !mScStaffServiceModel.getComCName().isEmpty()) {
				staffComCode = mScStaffServiceModel.getComCName();
			}			
			
			String staffGoodField = "";
			if (null != mScStaffServiceModel.getAreasExpertise() && !mScStaffServiceModel.getAreasExpertise().isEmpty()) {
				staffGoodField  = mScStaffServiceModel.getAreasExpertise();
			}	
			
			String staffAvatar = "";
			if (null != mScStaffServiceModel.getAvatar() && !mScStaffServiceModel.getAvatar().isEmpty()) {
				staffAvatar = mScStaffServiceModel.getAvatar();
			}	
			
			viewHolder.mStaffNameTv.setText(staffName);
			
			if (!Utils.isEmpty(staffTitle)) {
				// The shown text is the resource label followed by the value; when the title is
				// empty, the separate no-title resource is shown instead.
				viewHolder.mTitleTv.setText(convertView.getResources().getText(R.string.staff_title) + staffTitle);
			} else {
				viewHolder.mTitleTv.setText(convertView.getResources().getText(R.string.no_staff_title));
			}			
			
			if (!Utils.isEmpty(staffComCode)) {
				viewHolder.mComCodeTv.setText(convertView.getResources().getText(R.string.service_comcode) + staffComCode);
			} else {
				viewHolder.mComCodeTv.setText(convertView.getResources().getText(R.string.no_service_comcode));
			}
			
			if (!Utils.isEmpty(staffGoodField)) {
				viewHolder.mGoodFieldTv.setText(convertView.getResources().getText(R.string.good_field) + staffGoodField);
			} else {
				viewHolder.mGoodFieldTv.setText(convertView.getResources().getText(R.string.no_good_field));
			}			
			//set avatar
            if(null != mScStaffServiceModel.getAvatar() && !TextUtils.isEmpty(mScStaffServiceModel.getAvatar())){
        		// The model's avatar value is turned into a full image URL by the SDK before the
        		// loader fetches it into the circle image.
        		String url = SCSDKOpenAPI.getInstance(mContext).getImageUrl(mScStaffServiceModel.getAvatar());
        		SCSDKOpenAPI.getInstance(convertView.getContext()).imageLoader(url, viewHolder.mAvatarImg, null);
        	} else {
        		// Clearing the drawable stops a recycled row from keeping the previous staff
        		// member's avatar.
        		viewHolder.mAvatarImg.setImageDrawable(null);
        	}
            
            // The tag is rewritten on every bind because buttons are reused across positions, so
            // the listener always sees the model of the row it is currently showing.
            viewHolder.mSelectTimeBtn.setTag(mScStaffServiceModel);
            viewHolder.mSelectTimeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// When no listener has been registered, the tap is ignored.
					if (null != mOnClickListener) {
						mOnClickListener.onClick(v);
					}
				}
			});
		}       
		return convertView;
	}
	
	/**
	 * Caches a row's child views so rebinding a recycled row avoids repeated lookups.
	 */
	private static class ViewHolder {
		private TextView mStaffNameTv, mTitleTv, mGoodFieldTv, mComCodeTv;
		private Button mSelectTimeBtn;
		private CircleImageView mAvatarImg;

	}
	
	public void refreshListView(List<SCStaffServiceModel> listData) {
		// Replaces the whole list reference, where null makes getCount return zero, and triggers a
		// rebind of the visible rows.
		this.mList = listData;
		this.notifyDataSetChanged();
	}

}
