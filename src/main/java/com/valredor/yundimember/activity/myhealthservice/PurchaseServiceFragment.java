/*
 * Shows one user's purchased services in a pull-to-refresh list that loads five at a time from the
 * SDK, and opens the next screen a service needs. onCreate picks the user, inflates the layout,
 * wires the views, requests page 1 and registers a broadcast receiver. Pull-down, pull-up and the
 * broadcast all go through getPurchasedService, whose callback fills the shared list, advances
 * mPage and switches between the list and the empty view. Tapping a row's process button routes by
 * service unit, and onDestroy unregisters the receiver.
 */
package com.valredor.yundimember.activity.myhealthservice;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCPurchseServiceModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.SCLog;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.BaseFragment;
import com.valredor.yundimember.activity.CompanyListActivity;
import com.valredor.yundimember.activity.adapter.PurchaseServiceListViewAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PurchaseServiceFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener{
	private static final String TAG = PurchaseServiceFragment.class.getSimpleName();
	private PullToRefreshListView mPurchasedServiceListView;
	private PurchaseServiceListViewAdapter mPurasedServiceAdapter;
	private View mNoPurchasedServiceView;
	private Button mShopButton;
	/**
	 * Page size sent with every request.
	 */
	private final int mCount = 5;
	private SCUserModel mScUserModel = null;
	/**
	 * Next page to request: it starts at 1, each accepted response advances it, and pull-down and
	 * the broadcast reset it to 1.
	 */
	private int mPage = 1;
	/**
	 * One list object is shared with the adapter for the fragment's life. A refresh clears it and
	 * a load-more appends to it.
	 */
	private List<SCPurchseServiceModel> mPurchasedServiceModelList = new ArrayList<SCPurchseServiceModel>();

	public PurchaseServiceFragment(){
	}
	/**
	 * Only newInstance calls this; the public no-argument constructor leaves the user null for
	 * onCreate to fill.
	 */
	private PurchaseServiceFragment(SCUserModel scUserModel){
		mScUserModel = scUserModel;
	}
	/**
	 * Builds the fragment with the user whose purchased services are listed; a null user is
	 * replaced by the cared-for user in onCreate.
	 */
	public static PurchaseServiceFragment newInstance(SCUserModel scUserModel){
		PurchaseServiceFragment purchaseServiceFragment = new PurchaseServiceFragment(scUserModel);
		return purchaseServiceFragment;
	}
	/**
	 * Does nothing, so loading starts in onCreate instead.
	 */
	@Override
	protected void lazyLoad() {

	}

	@Override
	protected View onCreate(BaseActivity activity, LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//友盟
		MobclickAgent.openActivityDurationTrack(false);
		// A fragment made again by the system has no user: it takes the cared-for user, as the host does.
		if(mScUserModel == null){
			mScUserModel = Utils.getUserCareUserInfo(getActivity());
		}
		View contentView = inflater.inflate(R.layout.activity_myuser_purchase_service_fragment, container, false);
		initView(contentView);
		// Runs after initView because the response callback uses the list and empty views.
		startInvoke();
		return contentView;
	}
	
	private void startInvoke(){
		getPurchasedService(mPage, mCount, true);
		registerBroadcastReceivers();
	}

	private void initView(View contentView){
		mPurchasedServiceListView = (PullToRefreshListView) contentView.findViewById(R.id.listview_purchase_service);
		// BOTH enables the pull-down (reload) and pull-up (next page) callbacks below.
		mPurchasedServiceListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPurchasedServiceListView.setOnRefreshListener(this);
		mNoPurchasedServiceView = contentView.findViewById(R.id.acitivity_no_purchase_service_empty_view);
		mShopButton = (Button) contentView.findViewById(R.id.button_goto_shop);
		mShopButton.setOnClickListener(this);
	}
	private void getPurchasedService(int page, int counts, final boolean isRefresh){
		SCResultInterface resultInterface = new SCResultInterface(){

			@Override
			public <T> void onSuccess(T header, SCSuccess response, SCError error) {
				SCLog.e(TAG, "getPurchasedService onSuccess " + header);
				// Stops the refresh indicator before any checks, so it ends even when the response
				// is rejected.
				mPurchasedServiceListView.onRefreshComplete();
				// Only a header whose runtime class is exactly ArrayList is used. A null header or
				// any other type leaves the list, page and views unchanged.
				if(header != null && header.getClass().equals(new ArrayList<SCPurchseServiceModel>().getClass())){
					if(isRefresh){
						mPurchasedServiceModelList.clear();
					}
					getAllPurchasedServiceList((List<SCPurchseServiceModel>)header);
					// Advances even when the page came back empty. Example: page 1 returns 5 items
					// and mPage becomes 2; a pull-up appends page 2 and mPage becomes 3.
					mPage++;
					Log.e(TAG, "size: " + mPurchasedServiceModelList.size());
					if(mPurchasedServiceModelList != null && !mPurchasedServiceModelList.isEmpty()){
						mNoPurchasedServiceView.setVisibility(View.GONE);
						mPurchasedServiceListView.setVisibility(View.VISIBLE);
						// The adapter is built on the first non-empty result and reused after
						// that, always with the same list object.
						if(mPurasedServiceAdapter == null){
							mPurasedServiceAdapter = new PurchaseServiceListViewAdapter(mPurchasedServiceModelList, getActivity());
							mPurasedServiceAdapter.setOnProcessClickListener(mOnProcessClickListener);
							mPurchasedServiceListView.setAdapter(mPurasedServiceAdapter);
						}else{
							mPurasedServiceAdapter.refreshListView(mPurchasedServiceModelList);
						}
					}else{
						// Reached when a refresh returns nothing, or the list is still empty after
						// appending.
						mNoPurchasedServiceView.setVisibility(View.VISIBLE);
						mPurchasedServiceListView.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onFailure(SCSuccess header, SCError response, Throwable t) {
				// On failure only the indicator stops; the list and mPage stay as they were, so a
				// retry asks for the same page.
				mPurchasedServiceListView.onRefreshComplete();
			}

			@Override
			public void onFinish(SCSuccess header, SCError response) {
				
			}

			@Override
			public void onCancle(SCSuccess success, SCError error) {
				
			}
		};
		// Reads the user id on every request, so mScUserModel must be set before the first call.
		SCSDKOpenAPI.getInstance(getActivity()).getPurchasedService(mScUserModel.getUserId(), 2, page, counts, resultInterface, SCEnum.STYLE_GETDATA.SERVERONLY);
	}
	
	private PurchaseServiceListViewAdapter.OnProcessClickListener mOnProcessClickListener = new PurchaseServiceListViewAdapter.OnProcessClickListener() {
		
		@Override
		public void onClick(View v) {
			Button button = (Button) v;
			// The adapter supplies the row's model as the button tag; a button without one is
			// ignored.
			final SCPurchseServiceModel scPurchseServiceModel = (SCPurchseServiceModel) button.getTag();
			if(scPurchseServiceModel != null){
				showProcessDialog(scPurchseServiceModel);
			}
		}
	};
	
	private void showProcessDialog(SCPurchseServiceModel scPurchseServiceModel){
		// Routes by service unit. "1" opens the appointment screen only if a doctor assistant is
		// set, "2" opens the staff service info, and any other value or null does nothing.
		if(scPurchseServiceModel.getServiceUnit() != null && scPurchseServiceModel.getServiceUnit().toString().equals("1")){
			if(!Utils.isEmpty(scPurchseServiceModel.getDoctorAssistant())){
				Bundle bundle = new Bundle();
				bundle.putSerializable("user_info_name", mScUserModel);
				bundle.putSerializable("servicemodel", scPurchseServiceModel);
				openActivity(MyServiceAppointmentActivity.class, bundle);
			}else{
				// This dialog only informs the user; its confirm button just closes it.
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
				alertDialog.setMessage(R.string.no_medical_assistant_configuration);
				alertDialog.setNegativeButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
				alertDialog.create().show();
			}
		}else if(scPurchseServiceModel.getServiceUnit() != null && scPurchseServiceModel.getServiceUnit().toString().equals("2")){
		Bundle bundle = new Bundle();
		bundle.putSerializable("servicemodel", scPurchseServiceModel);
		openActivity(MyStaffServiceInfoActivity.class, bundle);
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v == mShopButton){
			Bundle bundle = new Bundle();
			// Extra tells CompanyListActivity which screen opened it.
			bundle.putString("activity_name", "UserCenterInformation");
			openActivity(CompanyListActivity.class, bundle);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Ignores callbacks from any other refresh view.
		if(refreshView == mPurchasedServiceListView){
			// Reset before the request so the reload starts from page 1; the accepted response
			// then moves mPage to 2.
			mPage = 1;
			getPurchasedService(mPage, mCount, true);
		}
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if(refreshView == mPurchasedServiceListView){
			// No reset and isRefresh is false, so the returned page is appended after the items
			// already shown.
			getPurchasedService(mPage, mCount, false);
		}
	}
	/**
	 * Copies the items into the existing list instead of replacing it, so the adapter keeps the
	 * same reference.
	 */
	private void getAllPurchasedServiceList(List<SCPurchseServiceModel> tmpList){
		if(tmpList != null){
			for(SCPurchseServiceModel symptomModel : tmpList){
				mPurchasedServiceModelList.add(symptomModel);
			}
		}
	}
	
	BroadcastReceiver mUpdateServiceBroadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				Log.e(TAG, "mUpdateServiceBroadcastReceiver receive");
				// A broadcast reloads the list from page 1, the same as a pull-down.
				mPage = 1;
				getPurchasedService(mPage, mCount, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	private void registerBroadcastReceivers(){
		IntentFilter serviceUpdateFilter = new IntentFilter("com.valredor.broadcast.updateservice");
		// Registered on the host activity, so it stays active until onDestroy unregisters it.
		getActivity().registerReceiver(mUpdateServiceBroadcastReceiver, serviceUpdateFilter);
	}
	
	private void unRegisterBroadcastReceivers(){
		if(mUpdateServiceBroadcastReceiver != null){
			getActivity().unregisterReceiver(mUpdateServiceBroadcastReceiver);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		unRegisterBroadcastReceivers();
	}
	@Override
	public void onResume() {
	super.onResume();
	// onResume and onPause pair the analytics page start and end, because onCreate turns off
	// automatic activity duration tracking.
	MobclickAgent.onPageStart("已购服务");
	}
	@Override
	public void onPause() {
	super.onPause();
	MobclickAgent.onPageEnd("已购服务");
	}
}
