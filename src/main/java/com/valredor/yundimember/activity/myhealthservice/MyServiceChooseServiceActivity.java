/*
 * Shows the care user's purchased services in a grid and opens the booking screen for a service
 * that still has uses left. setContentView loads the services from the server and then registers a
 * receiver for the update broadcast that MyServiceAppointmentActivity sends after a successful
 * booking; each broadcast repeats the load. A non-empty result replaces mSCServiceList, which is
 * then padded with blank SCServiceModel entries until its size is a multiple of GRID_COLUMN_SIZE.
 * The adapter is created on the first non-empty load and refreshed with the same list afterwards.
 * A click skips placeholders, opens the booking for a service with a positive remaining count, and
 * shows a run-out dialog when the count is zero. The receiver is unregistered in onDestroy.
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCServiceModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.SCLog;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.adapter.MyServiceChooseServiceAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * MyServiceChooseServiceActivity class for my service, choose service activity
 */
public class MyServiceChooseServiceActivity extends TitleActivity implements AdapterView.OnItemClickListener {
    private static final String TAG = MyServiceChooseServiceActivity.class.getSimpleName();
    /**
     * Padding rounds the list up to a multiple of this value.
     */
    private static final int GRID_COLUMN_SIZE = 3;
    /* Service grid view. */
    private GridView mServiceGridView;

    /* Service list in the current service grid */
    private List<SCServiceModel> mSCServiceList = new ArrayList<SCServiceModel>();

    /* Service grid view adapter */
    private MyServiceChooseServiceAdapter mAdapter;

    /**
     * Care user read once in setContentView and reused by every reload, including the loads
     * triggered by the broadcast.
     */
    private SCUserModel mScUserModel;

    /* (non-Javadoc)
     * @see com.valredor.yundimember.activity.TitleActivity#setContentView()
     */
    @Override
    protected void setContentView() throws Exception {
        setContentView(R.layout.activity_myservice_chooseservice);
        mScUserModel = Utils.getUserCareUserInfo(this);

        mServiceGridView = (GridView) findViewById(R.id.gv_service);
        mServiceGridView.setOnItemClickListener(this);
        // The first load is started before the receiver exists, so only later broadcasts trigger a
        // reload.
        getAllMyService();
        registerBroadcastReceivers();
    }

    /* (non-Javadoc)
     * @see com.valredor.yundimember.activity.TitleActivity#setChangeTitleText()
     */
    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
        mTopTitleTextView.setText(R.string.appointment_service);
    }

    /**
     * Load the services of the current user from the server
     */
    private void getAllMyService() {
        SCResultInterface resultInterface = new SCResultInterface() {

            @SuppressWarnings("unchecked")
            @Override
            public <T> void onSuccess(T returnObject, SCSuccess success, SCError error) {
                SCLog.e(TAG, "getAppointment onSuccess " + returnObject);
                // Only a result whose class is exactly ArrayList is used; null or any other type
                // leaves the list and grid unchanged.
                if (returnObject != null && returnObject.getClass().equals(new ArrayList().getClass())) {
                    List<SCServiceModel> tempMsList = (List<SCServiceModel>) returnObject;
                    // An empty result does not clear the list, so the previously shown services
                    // stay on screen.
                    if (!tempMsList.isEmpty()) {
                        mSCServiceList.clear();
                    }
                    getAllAppointmentList((List<SCServiceModel>) returnObject);
                    Log.e(TAG, "size: " + mSCServiceList.size());

                    if (mSCServiceList != null && !mSCServiceList.isEmpty()) {
                        // The adapter is built from mSCServiceList itself, so grid positions line
                        // up with list indexes in onItemClick.
                        if (mAdapter == null) {
                            mAdapter = new MyServiceChooseServiceAdapter(MyServiceChooseServiceActivity.this, mSCServiceList);
                            mServiceGridView.setAdapter(mAdapter);
                        } else {
                            mAdapter.refreshData(mSCServiceList);
                        }

                    }
                }
            }

            // Failures do nothing, and the grid keeps its last contents.
            @Override
            public void onFailure(SCSuccess success, SCError error, Throwable throwable) {
            }

            @Override
            public void onCancle(SCSuccess success, SCError error) {

            }

            @Override
            public void onFinish(SCSuccess success, SCError error) {
            }
        };

        // The first argument is null, and the request goes to the server only.
        SCSDKOpenAPI.getInstance(this).getService(null, mScUserModel, resultInterface, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * Example: 7 services gives 7 % 3 = 1, so 3 - 1 = 2 blanks are added, making 9. With 6
     * services nothing is added.
     */
    private void processAppointmentRoundNumber() {
        if (mSCServiceList.size() % GRID_COLUMN_SIZE != 0) {
            int mRestNumber = GRID_COLUMN_SIZE - mSCServiceList.size() % GRID_COLUMN_SIZE;
            for (int i = 0; i < mRestNumber; i++) {
                mSCServiceList.add(new SCServiceModel());
            }
        }
    }

    private void showRunoutDialog() {
        AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(this);
        mAlertDialog.setTitle(R.string.appointment_runout_title);
        mAlertDialog.setMessage(R.string.appointment_runout_message);
        mAlertDialog.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        mAlertDialog.create().show();
    }

    /**
     * Appends the fetched services after any remaining entries and then pads. Padding comes after
     * the append so the whole list is rounded, not just the new part.
     */
    private void getAllAppointmentList(List<SCServiceModel> mList) {
        if (mList != null) {
            for (SCServiceModel mScAppointmentModel : mList) {
                mSCServiceList.add(mScAppointmentModel);
            }
        }

        processAppointmentRoundNumber();
    }

    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used directly as an index into mSCServiceList; padded cells map to the
        // blank entries.
        int mIndex = position;
        Log.e(TAG, "selected index: " + mIndex);
        SCServiceModel mTempModel = mSCServiceList.get(mIndex);
        if (!mTempModel.isPlaceholder()) {
            // Booking is allowed only while getRemindTimes() is above zero; zero or a negative
            // value shows the run-out dialog.
            if (mTempModel.getRemindTimes() > 0) {
                Bundle bundle = new Bundle();
                // This key is the one MyServiceAppointmentActivity reads to get its service model.
                bundle.putSerializable("servicemodel", mSCServiceList.get(mIndex));
                openActivity(MyServiceAppointmentActivity.class, bundle);
            } else {
                showRunoutDialog();
            }
        }

    }

    BroadcastReceiver mUpdateServiceBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any exception from the reload is printed and swallowed, so a failing broadcast does
            // not crash the activity.
            try {
                Log.e(TAG, "mUpdateServiceBroadcastReceiver receive");
                getAllMyService();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void registerBroadcastReceivers() {

        /* For updating service. */
        IntentFilter mUpdateServiceIntentFilter = new IntentFilter("com.valredor.broadcast.updateservice");
        registerReceiver(mUpdateServiceBroadcastReceiver, mUpdateServiceIntentFilter);
    }

    private void unRegisterBroadcastReceivers() {
        if (mUpdateServiceBroadcastReceiver != null) {
            unregisterReceiver(mUpdateServiceBroadcastReceiver);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call made in setContentView.
        unRegisterBroadcastReceivers();
    }
}
