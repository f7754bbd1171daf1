/*
 * Shows a user's appointments in a pull-to-refresh list that loads pages of ten from the server.
 * onCreate picks the user, inflates the layout and calls initView before startInvoke, which loads
 * page 1 and registers a broadcast receiver. Pulling down reloads from page 1 and replaces the
 * list; pulling up appends the next page. A row's process button opens a confirm dialog that sends
 * a modify or cancel request. A success then broadcasts an update intent, which this fragment's
 * own receiver catches to reload from page 1. The phone text opens a dial dialog.
 */
package com.valredor.yundimember.activity.myhealthservice;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCAppointmentModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.SCLog;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.BaseFragment;
import com.valredor.yundimember.activity.adapter.AppointmentListViewAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyAppointmentFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private static final String TAG = MyAppointmentFragment.class.getSimpleName();
	private PullToRefreshListView mAllServiceListView;
	private View mNoAllAppointmentView;
	private AppointmentListViewAdapter allAdapter;

	private SCUserModel mScUserModel = null;

	private int mPage = 1;
	/**
	 * Page size passed with every list request.
	 */
	private int mCount = 10;

	/**
	 * Next page to ask for: reset to 1 on pull-down and on the update broadcast, and incremented
	 * after each list response. Example: after the first load it is 2, so a pull-up fetches page 2
	 * and leaves it at 3.
	 */
	private int mAllPage = 1;
	/**
	 * Accumulated rows, and the same list instance handed to the adapter; cleared only when a
	 * refresh response arrives.
	 */
	private List<SCAppointmentModel> mSCAllAppointmentModelList = new ArrayList<SCAppointmentModel>();

	/**
	 * Reads the appointment from the button's tag, which the adapter sets; a button with no tag
	 * does nothing.
	 */
	private AppointmentListViewAdapter.OnProcessClickListener mOnProcessClickListener = new AppointmentListViewAdapter.OnProcessClickListener() {
		
		@Override
		public void onClick(View view) {
			Button processButton = (Button) view;
			SCAppointmentModel scAppointmenModel = (SCAppointmentModel) processButton.getTag();
			if (scAppointmenModel != null) {
				showProcessDialog(scAppointmenModel);
			}
		}
	};

	/**
	 * Uses the visible text of the tapped view as the phone number, both for the dialog message
	 * and for the tel: URI.
	 */
	private AppointmentListViewAdapter.OnServicePhoneClickListener mServicePhoneClickListener = new AppointmentListViewAdapter.OnServicePhoneClickListener() {

		@Override
		public void onClick(View v) {
			TextView servicePhoneTextView = (TextView) v;
			final String titlePhone = servicePhoneTextView.getText().toString();
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(MyAppointmentFragment.this.getActivity());
			alertDialog.setTitle(R.string.dial_phone);
			alertDialog.setMessage(titlePhone);
			alertDialog.setPositiveButton(MyAppointmentFragment.this.getResources().getString(R.string.dial), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

					// ACTION_DIAL only opens the dialer with the number filled in; the user still
					// places the call.
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + titlePhone));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					MyAppointmentFragment.this.getActivity().startActivity(intent);
				}
			});
			alertDialog.setNegativeButton(MyAppointmentFragment.this.getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			alertDialog.create().show();
		}
	};

	/**
	 * Android recreates fragments through this no-argument constructor, so mScUserModel starts
	 * null in that case.
	 */
	public MyAppointmentFragment() {
	}
	private MyAppointmentFragment(SCUserModel scUserModel) {
		mScUserModel = scUserModel;
	}
	public static MyAppointmentFragment newInstance(SCUserModel scUserModel) {
		MyAppointmentFragment myAppointmentFragment = new MyAppointmentFragment(scUserModel);
		return myAppointmentFragment;
	}
	
	@Override
	protected View onCreate(BaseActivity baseActivity, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Turns off Umeng's automatic activity duration tracking so that the onPageStart/onPageEnd
		// pair in onResume and onPause does the counting.
		MobclickAgent.openActivityDurationTrack(false);
		// A fragment made again by the system has no user: it takes the cared-for user, as the host does.
		if (mScUserModel == null) {
			mScUserModel = Utils.getUserCareUserInfo(getActivity());
		}
		View v = inflater.inflate(R.layout.activity_myuser_service_appointment_fragment, container,false);
		initView(v);
		// Must follow initView, because the request callbacks use mAllServiceListView.
		startInvoke();
		return v;
	}
	
	private void startInvoke() {
		// The first load counts as a refresh, so the list is cleared before the rows are added.
		getAllAppointment(mAllPage, mCount, true);
		registerBroadcastReceivers();
	}
	
	private void initView(View v) {
		mAllServiceListView = (PullToRefreshListView) v.findViewById(R.id.ptrf_lv_myservice);
		// BOTH enables pull-down and pull-up, which arrive at the two callbacks below.
		mAllServiceListView.setMode(PullToRefreshBase.Mode.BOTH);
		mAllServiceListView.setOnRefreshListener(this);
		mNoAllAppointmentView = v.findViewById(R.id.activity_service_noallservice_view);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (refreshView == mAllServiceListView) {
			mAllPage = 1;
			//update all
			getAllAppointment(mAllPage, mCount, true);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (refreshView == mAllServiceListView) {
			//update all
			getAllAppointment(mAllPage, mCount, false);
		}
	}

	/**
	 * refresh or load more all appointments
	 * @param isRefresh
	 * is true, refresh to load
	 * is false, load more
	 */
	private void getAllAppointment(int page, int counts,final boolean isRefresh) {
		SCResultInterface scResultInterface = new SCResultInterface() {

			@Override
			public <T> void onSuccess(T object, SCSuccess success, SCError error) {
				SCLog.e(TAG, "getAppointment onSuccess " + object);
				// Stops the refresh indicator before the null check, so it ends even when no data
				// comes back.
				mAllServiceListView.onRefreshComplete();
				if (object == null) {
					return;
				} else if (object.getClass().equals(new ArrayList<SCAppointmentModel>().getClass())) {
					// Clearing here, not before the request, keeps the old rows on screen until
					// the new data arrives.
					if (isRefresh) {
						mSCAllAppointmentModelList.clear();
					}
					//get all appointment list
					getAllAppointmentList((List<SCAppointmentModel>) object);
					//next page if need
					mAllPage++;
					Log.e(TAG, "size: " + mSCAllAppointmentModelList.size());
					if (mSCAllAppointmentModelList == null || mSCAllAppointmentModelList.isEmpty()) {
						mNoAllAppointmentView.setVisibility(View.VISIBLE);
						mAllServiceListView.setVisibility(View.GONE);
						return;
					} else {
						mNoAllAppointmentView.setVisibility(View.GONE);
						mAllServiceListView.setVisibility(View.VISIBLE);
						// The adapter is built once with the shared list; later responses hand the
						// same list to refreshListView.
						if (allAdapter == null) {
							allAdapter = new AppointmentListViewAdapter(mSCAllAppointmentModelList, getActivity());
							allAdapter.setOnProcessClickListener(mOnProcessClickListener);
							allAdapter.setOnServicePhoneClickListener(mServicePhoneClickListener);
							mAllServiceListView.setAdapter(allAdapter);
						} else {
							allAdapter.refreshListView(mSCAllAppointmentModelList);
						}
					}
				}
			}
			
			@Override
			public void onFinish(SCSuccess success, SCError error) {
			}
			
			@Override
			public void onFailure(SCSuccess success, SCError error, Throwable throwable) {
				// Failure only stops the indicator; the page and the rows stay unchanged, so
				// pulling again asks for the same page.
				mAllServiceListView.onRefreshComplete();
			}
			
			@Override
			public void onCancle(SCSuccess success, SCError error) {
			}
		};
		// mScUserModel must be non-null here. The status filter string and page values are passed
		// through as they are, and data is fetched from the server only.
		SCSDKOpenAPI.getInstance(getActivity()).getAppointmentV2(null, mScUserModel.getUserId(), "1,2", null, page, counts, scResultInterface, SCEnum.STYLE_GETDATA.SERVERONLY);
	}
	
	/**
	 * Appends each returned row to the shared list; a null page adds nothing.
	 */
	private void getAllAppointmentList(List<SCAppointmentModel> all) {
		if (all != null) {
			for (SCAppointmentModel scAppointmentModel : all) {
				mSCAllAppointmentModelList.add(scAppointmentModel);
			}
		}
	}
	
	/**
	 * Picks the dialog text from the service unit, compared as a string, and from the booking
	 * status. Example: unit "1" with status 2 shows the complete dialog, and confirming goes to
	 * processAppointment.
	 */
	private void showProcessDialog(final SCAppointmentModel model) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
		// For unit "1" with a status other than 1 or 2, the dialog shows no title or message but
		// still offers confirm.
		if (model.getServiceUnit().toString().equals("1")) {
			if (model.getBookingStatus() == 2) {
				alertDialog.setTitle(R.string.appointment_complete_title);
				alertDialog.setMessage(R.string.appointment_complete_message);
			}else if (model.getBookingStatus() == 1) {
				alertDialog.setTitle(R.string.appointment_cancel_title);
				alertDialog.setMessage(R.string.appointment_cancel_message);
			}
		}else if (model.getServiceUnit().toString().equals("2")) {
			alertDialog.setTitle(R.string.appointment_cancel_title);
			alertDialog.setMessage(R.string.appointment_cancel_new_message);
		}
		alertDialog.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Checks the unit again to choose the endpoint; for any other unit, confirm only
				// closes the dialog.
				if (model.getServiceUnit().toString().equals("1")) {
					processAppointment(model);
				}else if (model.getServiceUnit().toString().equals("2")) {
					newProcessAppointment(model);
				}
			}
		});
		alertDialog.setNegativeButton(getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertDialog.create().show();
	}
	
	private void processAppointment(SCAppointmentModel model) {
		Log.e(TAG, "processAppointment");
		// Builds a new model instead of changing the listed row, so the row shown stays as it is
		// until the list reloads.
		SCAppointmentModel scAppointmentModel = new SCAppointmentModel();
		scAppointmentModel.setBookingId(model.getBookingId());
		scAppointmentModel.setUserId(model.getUserId());
		scAppointmentModel.setPersonid(model.getPersonid());
		scAppointmentModel.setOrderId(model.getOrderId());
		scAppointmentModel.setOrderServiceId(model.getOrderServiceId());
		scAppointmentModel.setBookingTime(model.getBookingTime());
		// A booking status of 2 is sent back as 3, and 1 as 4 (cancelled) with close type 1; other
		// statuses than 1 and 2 are sent with no status set.
		if (model.getBookingStatus() == 2) {
			scAppointmentModel.setBookingStatus(3);
		}else if (model.getBookingStatus() == 1) {
			scAppointmentModel.setBookingStatus(4);
			scAppointmentModel.setCloseType(1);
		}
		scAppointmentModel.setRemark(model.getRemark());
		scAppointmentModel.setCreateTime(model.getCreateTime());
		scAppointmentModel.setAddress(model.getAddress());
		// The progress dialog shown here is dismissed by ProcessAppointmentResultInterface on
		// success code 3000 or on failure.
		showProgressDialog();
		SCSDKOpenAPI.getInstance(getActivity()).modifyAppointment(scAppointmentModel, new ProcessAppointmentResultInterface(), SCEnum.STYLE_GETDATA.SERVERONLY);
	}
	
	/**
	 * 取消预约按钮事件 （新接口）
	 */
	private void newProcessAppointment(SCAppointmentModel model) {
		// Sends only the booking id, user id, order service id and status 4, through
		// ValredorAPIImpl rather than SCSDKOpenAPI, and uses the same result handler.
		SCAppointmentModel scAppointmentModel = new SCAppointmentModel();
		scAppointmentModel.setBookingId(model.getBookingId());
		scAppointmentModel.setUserId(model.getUserId());
		scAppointmentModel.setOrderServiceId(model.getOrderServiceId());
		scAppointmentModel.setBookingStatus(4);
		showProgressDialog();
		ValredorAPIImpl.getInstance(getActivity()).getAppointmentCanel(scAppointmentModel, new ProcessAppointmentResultInterface(), SCEnum.STYLE_GETDATA.SERVERONLY);
	}
	
	/**
	 * Shared result handler for both the modify path and the cancel path; it turns a success into
	 * a toast and a reload broadcast.
	 */
	private class ProcessAppointmentResultInterface implements SCResultInterface {
		
		private List<SCAppointmentModel> mSCAppointmenModelList;
		@Override
		public <T> void onSuccess(T object, com.valredor.sdk.constants.SCSuccess information, SCError error) {
			// Everything here runs only for success code 3000; with any other code this method
			// does nothing.
			if(3000 == information.getSuccessCode())
			{
				dismissProgressDialog();
				if (object != null) {
					mSCAppointmenModelList = (List<SCAppointmentModel>) object;
					// The toast is chosen from the first returned row, so a non-null response must
					// be a list with at least one item.
					int bookingStatus = mSCAppointmenModelList.get(0).getBookingStatus();
					if (bookingStatus == 2) {
						Utils.toastPrint(getActivity(), "完成服务", Toast.LENGTH_SHORT);
					}else if (bookingStatus == 1) {
						Utils.toastPrint(getActivity(), "关闭成功", Toast.LENGTH_SHORT);
					}else if (bookingStatus == 4) {
						Utils.toastPrint(getActivity(), "关闭成功", Toast.LENGTH_SHORT);
					}
				}
				
				Log.e(TAG, "refresh appointment");
				// This broadcast reaches mUpdateServiceBroadcastReceiver, which reloads the list
				// from page 1.
				Intent mUpdateServiceIntent = new Intent(
						"com.valredor.broadcast.updateservice");
				getActivity().sendBroadcast(mUpdateServiceIntent);
			}
			
		}

		@Override
		public void onFinish(com.valredor.sdk.constants.SCSuccess success, SCError error) {
		}

		@Override
		public void onFailure(com.valredor.sdk.constants.SCSuccess success, SCError error, Throwable throwable) {
			dismissProgressDialog();
			// A failure toast is shown for either request path, and no reload is triggered.
			Utils.toastPrint(getActivity(), R.string.process_failure);
		}

		@Override
		public void onCancle(com.valredor.sdk.constants.SCSuccess success, SCError error) {
			
		}}
	
	
	/**
	 * Registered on the host activity during onCreate; onDestroy unregisters it, so the two calls
	 * stay paired.
	 */
	private void registerBroadcastReceivers() {
		IntentFilter updateServiceIntentFilter = new IntentFilter(
				"com.valredor.broadcast.updateservice");
		getActivity().registerReceiver(mUpdateServiceBroadcastReceiver,
				updateServiceIntentFilter);

	}

	private void unRegisterBroadcastReceivers() {
		if (mUpdateServiceBroadcastReceiver != null)
			getActivity().unregisterReceiver(mUpdateServiceBroadcastReceiver);
	}
	
	/**
	 * Resets to page 1 and reloads as a refresh. Any exception from the reload is caught and
	 * printed instead of escaping onReceive.
	 */
	BroadcastReceiver mUpdateServiceBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				Log.e(TAG, "mUpdateServiceBroadcastReceiver receive");
				mAllPage = 1;
				getAllAppointment(mAllPage, mCount, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy and removes the receiver that startInvoke registered.
		unRegisterBroadcastReceivers();
	}
	
	@Override
	protected void lazyLoad() {
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Starts the page-level analytics count under the same name that onPause ends.
		MobclickAgent.onPageStart("我的预约");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的预约");
	}
}
