/*
 * Shows the signed-in user's appointment history as a paged pull-to-refresh list, keeping only
 * appointments whose product code matches the service type passed in the launch extras. Every load
 * goes through getAllAppointment, whose callback appends or replaces rows in
 * mSCAllAppointmentModelList, advances mAllPage and swaps between the list and an empty-state
 * view. Pull-down and the update broadcast reset mAllPage to 1 and reload, while pull-up appends
 * the next page. Tapping a row's process button opens a confirm dialog that sends a status change
 * to the server and reloads from page 1 on success.
 */
package com.valredor.yundimember.activity.myhealthservice;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.adapter.AppointmentListViewAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ServiceHistoryActivity extends TitleActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private static final String TAG = ServiceHistoryActivity.class.getSimpleName();

    private Intent mIntent;
    private int mPage = 1;
    /**
     * Page size sent to the server, and also the size at which a server page counts as full.
     */
    private int mCount = 10;
    /**
     * Next page to request: reset to 1 before any reload and advanced by one after every page that
     * arrives.
     */
    private int mAllPage = 1;
    private PullToRefreshListView mAllServiceListView;
    private AppointmentListViewAdapter allAdapter;
    private SCUserModel mScUserModel;
    /**
     * Picks which product codes getAllAppointmentList keeps; read from the "serviceType" extra.
     */
    private String mServiceType;
    private View mNoAllAppointmentView;

    /**
     * Filtered rows from all pages loaded so far; the adapter is built on this same list.
     */
    private List<SCAppointmentModel> mSCAllAppointmentModelList = new ArrayList<SCAppointmentModel>();

    @Override
    protected void setContentView() throws Exception {

        // Automatic activity timing is turned off so that onResume and onPause report this page by
        // name instead.
        MobclickAgent.openActivityDurationTrack(false);
        setContentView(R.layout.activity_myservice);

        mIntent = getIntent();
        if (mIntent != null) {
            if (mIntent.getExtras() != null) {
                mBundle = mIntent.getExtras();
                mServiceType = mBundle.getString("serviceType");
            }
        }

        mScUserModel = Utils.getUserCareUserInfo(this);
        mAllServiceListView = (PullToRefreshListView) findViewById(R.id.ptrf_lv_myservice);
        // BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
        // onPullUpToRefresh.
        mAllServiceListView.setMode(PullToRefreshBase.Mode.BOTH);
        mAllServiceListView.setOnRefreshListener(this);

        mNoAllAppointmentView = findViewById(R.id.activity_service_noallservice_view);

        // First load starts at page 1 with isRefresh true, so the list starts empty.
        getAllAppointment(mAllPage, mCount, true);
        registerBroadcastReceivers();
    }

    /**
     * Requests one server page; isRefresh decides whether the reply replaces or extends the
     * accumulated rows.
     */
    private void getAllAppointment(final int page, final int counts, final boolean isRefresh) {
        SCResultInterface listener = new SCResultInterface() {

            @Override
            public void onFinish(SCSuccess information, SCError error) {

            }

            @Override
            public void onCancle(SCSuccess information, SCError error) {

            }

            @Override
            public <T> void onSuccess(T returnedObj, SCSuccess information, SCError error) {

                SCLog.e(TAG, "getAppointment onSuccess " + returnedObj);
                // Stops the refresh indicator before the type check, so it stops even when the
                // reply is discarded.
                mAllServiceListView.onRefreshComplete();

                // Because of erasure this compares only against ArrayList.class, so any other List
                // implementation is ignored.
                if (returnedObj == null || !returnedObj.getClass().equals(new ArrayList<SCAppointmentModel>().getClass())) {
                    return;
                }

                // Only a refresh clears the list, so pull-up pages are appended after the earlier
                // rows.
                if (isRefresh) {
                    mSCAllAppointmentModelList.clear();
                }
                List<SCAppointmentModel> scAllAppointmentModelList = (List<SCAppointmentModel>) returnedObj;
                getAllAppointmentList(scAllAppointmentModelList);

                // Advances even when every row on the page was filtered out. For example, the
                // first load requests page 1 and leaves mAllPage at 2, so the next pull-up asks
                // for page 2.
                mAllPage++;

                Log.e(TAG, "size: " + mSCAllAppointmentModelList.size());
                // With no matching rows, only the empty-state view is shown and the adapter is
                // left as it is.
                if (mSCAllAppointmentModelList == null || mSCAllAppointmentModelList.isEmpty()) {
                    mNoAllAppointmentView.setVisibility(View.VISIBLE);
                    mAllServiceListView.setVisibility(View.GONE);
                    // A full server page may be followed by matching rows, so the next page is
                    // fetched while nothing is shown.
                    if (scAllAppointmentModelList.size() >= counts) {
                        // With counts 10, a server page of 10 rows that has no match asks for the
                        // next page. A page of 7 rows stops here.
                        getAllAppointment(mAllPage, counts, false);
                    }
                    return;
                } else {
                    mNoAllAppointmentView.setVisibility(View.GONE);
                    mAllServiceListView.setVisibility(View.VISIBLE);
                }

                // The adapter is built once over mSCAllAppointmentModelList; later replies only
                // ask it to refresh.
                if (allAdapter == null) {
                    allAdapter = new AppointmentListViewAdapter(mSCAllAppointmentModelList, ServiceHistoryActivity.this);
                    allAdapter.setOnProcessClickListener(mOnProcessClickListener);
                    mAllServiceListView.setAdapter(allAdapter);
                } else {
                    allAdapter.refreshListView(mSCAllAppointmentModelList);
                }
            }

            @Override
            public void onFailure(SCSuccess information, SCError error, Throwable throwable) {
                // On failure the refresh indicator stops, and the rows and mAllPage stay
                // unchanged.
                mAllServiceListView.onRefreshComplete();
            }
        };
        // Server-only fetch of the given page and size for the current user's id; the reply goes
        // to the listener above.
        SCSDKOpenAPI.getInstance(this).getAppointmentV2(null, mScUserModel.getUserId(), "3," + "4", null, page, counts, listener, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * Appends to mSCAllAppointmentModelList only the rows whose basic product code belongs to
     * mServiceType.
     */
    private void getAllAppointmentList(List<SCAppointmentModel> scAppointmentModelList) {
        if (scAppointmentModelList != null) {
            // S1 to S3 each keep one code and S4 keeps either of two. A null, empty or other type
            // adds nothing, so the empty view shows.
            if (!Utils.isEmpty(mServiceType) && mServiceType.equals("S1")) {
                for (SCAppointmentModel model : scAppointmentModelList) {
                    if (model.getBasicProductCode().equals("FW221YYGH")) {
                        mSCAllAppointmentModelList.add(model);
                    }
                }
            } else if (!Utils.isEmpty(mServiceType) && mServiceType.equals("S2")) {
                for (SCAppointmentModel model : scAppointmentModelList) {
                    if (model.getBasicProductCode().equals("FW221MYLSTD")) {
                        mSCAllAppointmentModelList.add(model);
                    }
                }
            } else if (!Utils.isEmpty(mServiceType) && mServiceType.equals("S3")) {
                for (SCAppointmentModel model : scAppointmentModelList) {
                    if (model.getBasicProductCode().equals("FW111YHSZ")) {
                        mSCAllAppointmentModelList.add(model);
                    }
                }
            } else if (!Utils.isEmpty(mServiceType) && mServiceType.equals("S4")) {
                for (SCAppointmentModel model : scAppointmentModelList) {
                    if (model.getBasicProductCode().equals("FW221MYDHWZJC") || model.getBasicProductCode().equals("FW122MYDHWZJS")) {
                        mSCAllAppointmentModelList.add(model);
                    }
                }
            }
        }
    }

    private AppointmentListViewAdapter.OnProcessClickListener mOnProcessClickListener = new AppointmentListViewAdapter.OnProcessClickListener() {

        @Override
        public void onClick(View view) {
            Button processButton = (Button) view;
            // The adapter is expected to store each row's model as the button's tag; a button
            // without one opens no dialog.
            SCAppointmentModel scAppointmentModel = (SCAppointmentModel) processButton.getTag();
            if (scAppointmentModel != null) {
                showProcessDialog(scAppointmentModel);
            }
        }
    };

    /**
     * Builds a confirm dialog whose title and message depend on the booking status. Other statuses
     * get a dialog with buttons only.
     */
    private void showProcessDialog(final SCAppointmentModel scAppointmentModel) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        if (scAppointmentModel.getBookingStatus() == 2) {
            alertDialog.setTitle(R.string.appointment_complete_title);
            alertDialog.setMessage(R.string.appointment_complete_message);
        } else if (scAppointmentModel.getBookingStatus() == 1) {
            alertDialog.setTitle(R.string.appointment_cancel_title);
            alertDialog.setMessage(R.string.appointment_cancel_message);
        }
        alertDialog.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The confirm button dismisses the dialog first and then sends the change to the
                // server.
                processAppointment(scAppointmentModel);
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

    private void processAppointment(final SCAppointmentModel scAppointmentModel) {
        Log.e(TAG, "processAppointment");
        // Builds a new model instead of changing the row's own, so the original keeps its old
        // status for the result callback.
        SCAppointmentModel appointmentModel = new SCAppointmentModel();
        appointmentModel.setBookingId(scAppointmentModel.getBookingId());
        appointmentModel.setUserId(scAppointmentModel.getUserId());
        appointmentModel.setPersonid(scAppointmentModel.getPersonid());
        appointmentModel.setOrderId(scAppointmentModel.getOrderId());
        appointmentModel.setOrderServiceId(scAppointmentModel.getOrderServiceId());
        appointmentModel.setBookingTime(scAppointmentModel.getBookingTime());
        // Status 2 is sent as 3 and status 1 as 4. Any other status leaves the copy's status
        // unset.
        if (scAppointmentModel.getBookingStatus() == 2) {
            appointmentModel.setBookingStatus(3);
        } else if (scAppointmentModel.getBookingStatus() == 1) {
            appointmentModel.setBookingStatus(4);
        }
        appointmentModel.setRemark(scAppointmentModel.getRemark());
        appointmentModel.setCreateTime(scAppointmentModel.getCreateTime());
        appointmentModel.setAddress(scAppointmentModel.getAddress());
        // The callback gets the original model so it can pick the toast from the status before the
        // change.
        SCSDKOpenAPI.getInstance(this).modifyAppointment(appointmentModel, new ProcessAppointmentResultInterface(scAppointmentModel), SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * Handles the reply to a status change and keeps the row the change was made for.
     */
    private class ProcessAppointmentResultInterface implements SCResultInterface {
        private SCAppointmentModel mSCAppointmentModel;

        public ProcessAppointmentResultInterface(SCAppointmentModel scAppointmentModel) {

            mSCAppointmentModel = scAppointmentModel;
        }

        @Override
        public void onFinish(SCSuccess information, SCError error) {

        }

        @Override
        public void onCancle(SCSuccess information, SCError error) {

        }

        @Override
        public <T> void onSuccess(T returnedObj, SCSuccess information, SCError error) {

            // Only a success code of 3000 shows a toast and reloads; other replies do nothing.
            if (3000 == information.getSuccessCode()) {
                if (mSCAppointmentModel.getBookingStatus() == 2) {
                    toastPrintShort(ServiceHistoryActivity.this, "完成服务");
                } else if (mSCAppointmentModel.getBookingStatus() == 1) {
                    toastPrintShort(ServiceHistoryActivity.this, "关闭成功");
                }
                Log.e(TAG, "refresh appointment");
                // Reloads from page 1 so the changed row appears with its new status.
                mAllPage = 1;
                getAllAppointment(mAllPage, mCount, true);
            }
        }

        @Override
        public void onFailure(SCSuccess information, SCError error, Throwable throwable) {

        }

    }

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(4);
        mTopTitleTextView.setText(R.string.appointment_history);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Acts only for this activity's list view.
        if (refreshView == mAllServiceListView) {
            mAllPage = 1;
            getAllAppointment(mAllPage, mCount, true);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (refreshView == mAllServiceListView) {
            // Pull-up requests the current mAllPage without resetting it, so the new rows are
            // appended.
            getAllAppointment(mAllPage, mCount, false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in setContentView.
        unRegisterBroadcastReceivers();
    }

    private void registerBroadcastReceivers() {
        IntentFilter updateServiceIntentFilter = new IntentFilter("com.valredor.broadcast.updateservice");
        registerReceiver(mUpdateServiceBroadcastReceiver, updateServiceIntentFilter);
    }

    private void unRegisterBroadcastReceivers() {
        if (mUpdateServiceBroadcastReceiver != null) {
            unregisterReceiver(mUpdateServiceBroadcastReceiver);
        }
    }

    /**
     * Any "com.valredor.broadcast.updateservice" broadcast reloads the list from page 1.
     */
    BroadcastReceiver mUpdateServiceBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Exceptions from the reload are caught here so they do not escape onReceive.
            try {
                Log.e(TAG, "mUpdateServiceBroadcastReceiver receive");
                mAllPage = 1;
                getAllAppointment(mAllPage, mCount, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /*************************************************
     * umeng analytics
     *****************************************************/

    protected void onResume() {
        super.onResume();
        // The same page name must be given to onPageEnd in onPause for the timing to pair up.
        MobclickAgent.onPageStart("预约历史");
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("预约历史");
        MobclickAgent.onPause(this);
    }

}
