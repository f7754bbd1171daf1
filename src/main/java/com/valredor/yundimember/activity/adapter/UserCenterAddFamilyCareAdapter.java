/*
 * Lists candidate users for family care, each row with an avatar, a name, a phone number and a
 * button that sends an add-bond request for that user. getView binds rows from a ViewHolder tag
 * and copies the current row's values into adapter fields. A tap records the tapped row's position
 * and holder, shows a progress dialog, and calls addFamilyCareData with a callback built from that
 * position. On success the callback marks the model as bonded and rebinds, which disables that
 * row's button; on failure it only shows a toast. The progress dialog is created the first time it
 * is needed and then reused.
 */
package com.valredor.yundimember.activity.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCCareUserModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.widget.CircleImageView;

import java.util.List;

public class UserCenterAddFamilyCareAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<SCCareUserModel> mList;
	private LayoutInflater mInflater; 
	/**
	 * The signed-in user; when it is null, mUserId stays null and taps on the add button do
	 * nothing.
	 */
	private SCUserModel mScUserModel;
	private ProgressDialog mProgressDialog;
	/**
	 * Shared state: viewHolder and mPostion always point at the row last bound or last clicked;
	 * each request callback captures the clicked row when it is created.
	 */
	private ViewHolder viewHolder;
	
	private SCCareUserModel mScCareUserModel;
	/**
	 * Compared with each row's bond user id, so the signed-in user's own entry shows as already
	 * added.
	 */
	private String mUserId;
	private String bondUserId;
	private String userName;
	private String userAvatar;
	private String userState;
	private String userPhone;
	private int mPostion;


	public UserCenterAddFamilyCareAdapter(List<SCCareUserModel> listData,Context context, SCUserModel userModel) {
		mContext = context;
		if(null != userModel){
			mScUserModel = userModel;
			mUserId = (mScUserModel.getUserId() == null ? "" : mScUserModel.getUserId());
		}
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if(null != listData){
			mList = listData;
		}	
	}

	@Override
	public int getCount() {
		int count = 0;
		if(null != mList){
			count = mList.size();
		}
		return count;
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
	public View getView(int position, View convertView,	ViewGroup parent) {
		if(null != mList){
			viewHolder = null;
			if (null == convertView) {
	        	convertView = mInflater.inflate(R.layout.activity_usercenter_add_family_care_list_item, null);
	        	viewHolder = new ViewHolder();
	        	viewHolder.crivAddCareUserAvatar = (CircleImageView) convertView.findViewById(R.id.criv_add_care_user_avatar);
	        	viewHolder.tvAddCareUserName = (TextView) convertView.findViewById(R.id.tv_add_care_user_name);
	        	viewHolder.tvAddCareUserPhone = (TextView) convertView.findViewById(R.id.tv_add_care_user_phone);
	        	viewHolder.btnAddCareState = (Button) convertView.findViewById(R.id.btn_add_care_user_state);
	        	convertView.setTag(viewHolder);
	        } else {	
	        	viewHolder = (ViewHolder) convertView.getTag();
	        }
			
			if(null != viewHolder){
				
				// These per-row values are overwritten on every bind, so after scrolling they
				// describe the last row drawn rather than any tapped row.
				mScCareUserModel = mList.get(position);
		        mPostion = position;
		        
		        if(null != mScCareUserModel){
					bondUserId = (mScCareUserModel.getBondUserId() == null ? "" : mScCareUserModel.getBondUserId());
					userName = (mScCareUserModel.getName() == null ? "" : mScCareUserModel.getName()); 
					userPhone = (mScCareUserModel.getPhone() == null ? "" : mScCareUserModel.getPhone()); 
					userState = (mScCareUserModel.getBondStatus() == null ? "" : mScCareUserModel.getBondStatus());
					userAvatar = (mScCareUserModel.getAvatar() == null ? "" : mScCareUserModel.getAvatar()); 
					// A row without an avatar gets the default image, so a recycled view does not
					// keep a previous user's picture.
					if(null != userAvatar && !TextUtils.isEmpty(userAvatar)){
			            SCSDKOpenAPI.getInstance(mContext).imageLoader(userAvatar, viewHolder.crivAddCareUserAvatar, null);
			        }else{
			        	viewHolder.crivAddCareUserAvatar.setImageResource(R.drawable.default_avatar);
			        }
		            viewHolder.tvAddCareUserName.setText(userName);
		            viewHolder.tvAddCareUserPhone.setText(userPhone);
		            // The button is disabled when the bond status is "1" or the row's bond user is
		            // the signed-in user. For example, a status of "0" with a different bond id
		            // leaves it enabled. A null mUserId never matches here.
		            if(userState.equals("1") || bondUserId.equals(mUserId)){
		            	viewHolder.btnAddCareState.setEnabled(false);
                		viewHolder.btnAddCareState.setText(R.string.have_add_care);
		            }else{
		            	viewHolder.btnAddCareState.setEnabled(true);
                		viewHolder.btnAddCareState.setText(R.string.add_care);	
		            }

					// remember the row this button belongs to, since the fields hold the last bound row
					final SCCareUserModel clickedCareUser = mScCareUserModel;
					final int clickedPosition = position;
					final ViewHolder clickedHolder = viewHolder;
					viewHolder.btnAddCareState.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(null != mScUserModel){
								// Points the shared fields at the tapped row, which the success
								// callback captures when it is created below.
								mPostion = clickedPosition;
								viewHolder = clickedHolder;
				                showProgressDialog();
								SCCareUserModel addScCareUserModel = new SCCareUserModel();
				                // The request pairs the signed-in user as the main user with the
				                // row's user id from getUserId, not getBondUserId, as the bonded
				                // user.
				                addScCareUserModel.setMainUserId(mScUserModel.getUserId());
				                addScCareUserModel.setBondUserId(clickedCareUser.getUserId());
								// addFamilyBondInterface() is evaluated as an argument here, after
								// mPostion was set above, so the callback it returns is tied to
								// the tapped row.
								SCSDKOpenAPI.getInstance(mContext).addFamilyCareData(addScCareUserModel, addFamilyBondInterface(),SCEnum.STYLE_GETDATA.SERVERONLY);
							}
						}
					});
				}	
			}
		}
		return convertView;
	}
	
	private SCResultInterface addFamilyBondInterface(){
		// The model is read once, when the callback is created, so later binds that move mPostion
		// do not change which model this callback marks.
		final SCCareUserModel requestedCareUser = mList.get(mPostion);
        return new SCResultInterface(){
			@Override
			public <T> void onSuccess(T Object, SCSuccess scInformation, SCError error) {
                dismissProgressDialog();
				// The bond status is stored in the requested model and the list is rebound,
				// so whichever row shows that model is disabled and marked added.
				requestedCareUser.setBondStatus("1");
				// Rebinding makes getView read the new status and show the button disabled with
				// the already-added text.
				notifyDataSetChanged();
				Toast.makeText(mContext, mContext.getResources().getString(R.string.add_care_success), 
    			Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(SCSuccess scInformation, SCError error, Throwable throwable) {
				// On failure the model is left unchanged, so the button stays enabled and the user
				// can tap again.
				dismissProgressDialog();
				Toast.makeText(mContext, mContext.getResources().getString(R.string.add_care_fail), 
        		Toast.LENGTH_SHORT).show();
       		
			}

			// Cancel and finish do nothing; the dialog is dismissed only in the success and
			// failure callbacks.
			@Override
			public void onCancle(SCSuccess scInformation, SCError error) {
			}

			@Override
			public void onFinish(SCSuccess scInformation, SCError error) {
			}
        };
	}
	
	public void refreshListView(List<SCCareUserModel> listData) {
		// A null or empty list keeps the current one, but the rebind runs either way.
		if(null != listData && !listData.isEmpty()){
			this.mList = listData;
		}
		this.notifyDataSetChanged();
	}
		
	protected void showProgressDialog(String msg) {
		// The dialog is built once from mContext and reused. Because it is cancelable, the user
		// can close it with back before the request ends.
		mProgressDialog = mProgressDialog == null ? new ProgressDialog(mContext) : mProgressDialog;
		mProgressDialog.setTitle(null);
		mProgressDialog.setMessage(msg);
        mProgressDialog.setCancelable(true);
	    mProgressDialog.show();
	}
	
	protected void showProgressDialog() {
		// The default message is a fixed wait text.
		showProgressDialog("请稍等...");
	}
	
	protected void dismissProgressDialog() {
		// The dismiss happens only while the dialog is showing, so a callback that arrives after
		// the user closed it does nothing here.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
		
	/**
	 * Caches a row's four child views; the adapter's viewHolder field points at one of these
	 * instances.
	 */
	public static class ViewHolder{
        public CircleImageView crivAddCareUserAvatar;
        public TextView tvAddCareUserName;
        public TextView tvAddCareUserPhone;
        public Button btnAddCareState;
	}
}
