/*
 * Lists the chosen user's monitoring schemes from the server in pages of mCount rows and opens one
 * in MonitorSchemeDetailCJAcvitity when it is tapped. Pages are requested through
 * SCSDKOpenAPI.getMonitorScheme. Each non-empty reply advances mPage, is appended to mList and is
 * pushed to MonitorSchemeCJAdapter. A pull from the list end loads the next page. The update
 * broadcast, or a return from request code 8, 10, or 9 with result 1000, resets mPage to 1 and
 * sets mIsGetNewest so the next reply replaces the rows instead of adding to them. The receiver is
 * registered in startInvoke and removed in onDestroy.
 */
package com.valredor.yundimember.activity.myhealth.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCMonitorSchemeModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.adapter.MonitorSchemeCJAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyMonitorSchemeActivity extends TitleActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private static final String TAG = MyMonitorSchemeActivity.class
			.getSimpleName();

	private View mMonitorSchemeEmptyView;
	private View mMonitorSchemeNormalView;
	private PullToRefreshListView mMonitorSchemeListView;

	private Bundle mBundle;
	/**
	 * Rows shown from the server; refreshList grows it page by page, and it is cleared only when a
	 * reply arrives while mIsGetNewest is set.
	 */
	private List<SCMonitorSchemeModel> mList; 
	/**
	 * Filled only by the local-data callback, which replaces it whole rather than appending.
	 */
	private List<SCMonitorSchemeModel> mListLocal;

	/**
	 * 1-based page number of the next request; it advances only after a non-empty page, so a
	 * failed or empty pull-up asks for the same page again.
	 */
	private int mPage = 1;
	private int mCount = 5;
	/**
	 * Set by the reset paths so that the next successful reply replaces mList instead of appending
	 * to it.
	 */
	private boolean mIsGetNewest = false;
	private SCUserModel mScUserModel;
	private MonitorSchemeCJAdapter schemeCJAdapter;

	@Override
	protected void setChangeTitleText() throws Exception {
		displayTitleLayout(2);
		mTopTitleTextView.setText(R.string.glucose_monitor_scheme);
	}

	protected void initWidget() {
		this.mMonitorSchemeEmptyView = findViewById(R.id.dosage_schedule_history_empty_view);
		this.mMonitorSchemeNormalView = findViewById(R.id.dosage_schedule_history_normal_view);

		this.mMonitorSchemeListView = (PullToRefreshListView) findViewById(R.id.dosage_schedule_histroy_listview);
		// A centred text view is added beside the list and given to setEmptyView, so the list
		// shows the no-scheme text when the adapter has no rows.
		TextView emptyView = new TextView(this);
		emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		emptyView.setText(getResources().getString(R.string.no_monitor_scheme));
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setVisibility(View.GONE);
		((ViewGroup) mMonitorSchemeListView.getParent()).addView(emptyView);
		mMonitorSchemeListView.setEmptyView(emptyView);

		// The adapter starts with null data; rows arrive later through refreshListView.
		schemeCJAdapter = new MonitorSchemeCJAdapter(null, this);
		getMonitorSchemeInfo();
		// Only pulling from the end is enabled, so onPullUpToRefresh is the one pull path, and it
		// requests page mPage.
		mMonitorSchemeListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mMonitorSchemeListView.setOnRefreshListener(this);
	}

	@Override
	protected void setContentView() throws Exception {
		// The user from Utils.getUserCareUserInfo is the default, and an intent's "user_info_name"
		// extra overrides it; with neither, getMonitorSchemeInfo sends nothing and the list stays
		// empty.
		mScUserModel = Utils.getUserCareUserInfo(this);
		setContentView(R.layout.activity_myuser_manage_monitor_schedule);
		if (getIntent() != null && getIntent().getExtras() != null) {
			mBundle = getIntent().getExtras();
			if (mBundle.get("user_info_name") != null) {
				mScUserModel = (SCUserModel) mBundle.get("user_info_name");
			}
		}
		// initWidget starts the first request before startInvoke attaches the adapter and
		// registers the receiver.
		initWidget();
		startInvoke();
	}

	protected void startInvoke() {
		mMonitorSchemeListView.setAdapter(schemeCJAdapter);
		mMonitorSchemeListView.setOnItemClickListener(monitorSchemeOnItemClick());
		registerBroadcastReceiver();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 10 matches the detail screen started on item tap; any of these results reloads from
		// page 1.
		if (requestCode == 8
				|| (requestCode == 9 && resultCode == 1000)
				|| requestCode == 10) {
			mPage = 1;
			mIsGetNewest = true;
			getMonitorSchemeInfo();
		}
	}

	private SCResultInterface getLocalMedicalSchemeData() {
		return new SCResultInterface() {

			@Override
			public <T> void onSuccess(T responseObject, SCSuccess success,
					SCError error) {
				mMonitorSchemeListView.onRefreshComplete();
				// The class must be exactly ArrayList, so any other List type is ignored, and the
				// previous mListLocal is kept and still decides which view is visible.
				if (responseObject != null
						&& responseObject.getClass()
								.equals(new ArrayList<SCMonitorSchemeModel>().getClass())) {
					mListLocal = (List<SCMonitorSchemeModel>) responseObject;
					if (mListLocal != null && mListLocal.size() > 0) {

						schemeCJAdapter.refreshListView(mListLocal);
					}
				}
				if (mListLocal == null || mListLocal.size() == 0) {
					mMonitorSchemeEmptyView.setVisibility(View.VISIBLE);
					mMonitorSchemeNormalView.setVisibility(View.GONE);
				} else {
					mMonitorSchemeEmptyView.setVisibility(View.GONE);
					mMonitorSchemeNormalView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFinish(SCSuccess success, SCError error) {

			}

			@Override
			public void onFailure(SCSuccess success, SCError error,
					Throwable throwable) {
				mMonitorSchemeListView.onRefreshComplete();
			}

			@Override
			public void onCancle(SCSuccess success, SCError error) {

			}
		};
	}

	private SCResultInterface getMonitorSchemeData() {
		return new SCResultInterface() {
			@Override
			public <T> void onSuccess(T responseObject, SCSuccess success,
					SCError error) {
				// The pull indicator is stopped first, whatever the reply holds.
				mMonitorSchemeListView.onRefreshComplete();
				if (responseObject != null
						&& responseObject.getClass()
								.equals(new ArrayList<SCMonitorSchemeModel>().getClass())) {
					List<SCMonitorSchemeModel> schedules = (List<SCMonitorSchemeModel>) responseObject;
					if (schedules != null && schedules.size() > 0) {
						// A non-empty page moves mPage on; for example, a first reply of 5 rows
						// sets mPage to 2, which the next pull-up requests.
						mPage++;
						// On a fresh load the old rows are removed only once a page, possibly
						// empty, arrives; a failed reply keeps the old rows.
						if (mIsGetNewest == true) {
							if (mList != null) {
								mList.clear();
							}
							mIsGetNewest = false;
						}
						refreshList(schedules);
						schemeCJAdapter.refreshListView(mList);
					} else if (mIsGetNewest && mList != null) {
						mList.clear();
						mIsGetNewest = false;
						schemeCJAdapter.refreshListView(mList);
					}
				}
				// Visibility follows mList after every success, including a non-list reply, which
				// leaves the previous rows in place.
				if (mList == null || mList.isEmpty()) {
					mMonitorSchemeEmptyView.setVisibility(View.VISIBLE);
					mMonitorSchemeNormalView.setVisibility(View.GONE);
				} else {
					mMonitorSchemeEmptyView.setVisibility(View.GONE);
					mMonitorSchemeNormalView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFinish(SCSuccess success, SCError error) {

			}

			@Override
			public void onFailure(SCSuccess success, SCError error,
					Throwable throwable) {
				// On failure only the pull indicator stops; mList, mPage and mIsGetNewest stay as
				// they were, so a pending reset still applies to the next successful reply.
				mMonitorSchemeListView.onRefreshComplete();
			}

			@Override
			public void onCancle(SCSuccess success, SCError error) {

			}
		};

	}

	@SuppressWarnings("unused")
	private void getLocalDoseInfo() {
		if (mBundle != null) {
			SCUserModel mUser = (SCUserModel) mBundle.get("user_info_name");
			if (mUser != null) {
				SCSDKOpenAPI.getInstance(getApplicationContext())
						.getMedicalSchemeData(mUser.getUserId(),
								getLocalMedicalSchemeData(),
								SCEnum.STYLE_GETDATA.LOCALONLY, mPage, mCount);
			}
		}
	}

	private void getMonitorSchemeInfo() {
		// Sends nothing when no user is known; the SERVERONLY style asks for each page from the
		// server.
		if (mScUserModel != null) {
			SCSDKOpenAPI.getInstance(getApplicationContext())
					.getMonitorScheme(mScUserModel, getMonitorSchemeData(),
							mPage, mCount, SCEnum.STYLE_GETDATA.SERVERONLY);
		}
	}

	private AdapterView.OnItemClickListener monitorSchemeOnItemClick() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// list positions are offset by one relative to the data list
				if (mList != null && (position - 1) < mList.size()) {
					// The launching bundle is reused, so its "user_info_name" extra reaches the
					// detail screen together with the chosen model.
					mBundle = (mBundle == null) ? new Bundle() : mBundle;
					mBundle.putSerializable("monitorschememodel", (Serializable) mList.get(position - 1));
					Intent intent = null;
					intent = new Intent(MyMonitorSchemeActivity.this,
								MonitorSchemeDetailCJAcvitity.class);
						intent.putExtras(mBundle);
						// Request code 10 routes the detail screen's result to onActivityResult,
						// which reloads from page 1.
						startActivityForResult(intent, 10);
				}

			}
		};
	}

	private void refreshList(List<SCMonitorSchemeModel> monitorSchemeModels) {
		if (monitorSchemeModels != null) {
			// mList is created on first use; entries are appended in reply order with no check for
			// duplicates.
			mList = (mList != null) ? mList : new ArrayList<SCMonitorSchemeModel>();
			for (SCMonitorSchemeModel scMedicalSchemeModel : monitorSchemeModels) {
				mList.add(scMedicalSchemeModel);
			}
		}
	}
	
	/**
	 * Reloads from page 1 when the update broadcast arrives; exceptions inside are caught and
	 * printed.
	 */
	BroadcastReceiver mUpdateMonitorSchemeBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				Log.e(TAG, "update MonitorScheme BroadcastReceiver receive: "+intent.getAction());
				// reset the list page first time
				mPage = 1;
				mIsGetNewest = true;
				getMonitorSchemeInfo();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	private void registerBroadcastReceiver() {
		IntentFilter mUpdateMonitorSchemeFilter = new IntentFilter("com.valredor.broadcast.updatemonitor");
		registerReceiver(mUpdateMonitorSchemeBroadcastReceiver, mUpdateMonitorSchemeFilter);
	}
	
	private void unRegisterBroadcastReceiver() {
		if (mUpdateMonitorSchemeBroadcastReceiver != null) {
			unregisterReceiver(mUpdateMonitorSchemeBroadcastReceiver);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getMonitorSchemeInfo();
	}

	@Override
	protected void onDestroy() {
		// The receiver is removed before the activity is torn down, matching its registration in
		// startInvoke.
		unRegisterBroadcastReceiver();
		super.onDestroy();
	}
}
