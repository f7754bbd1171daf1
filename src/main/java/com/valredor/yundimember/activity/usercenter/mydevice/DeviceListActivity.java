/*
 * Shows every device model the server supports as one flat list and sends a tapped entry to the
 * binding screen that matches its scan type. On start it shows a progress dialog and asks the SDK
 * for the supported device list, from the server only. The success callback flattens each device
 * group's detail list into mScDeviceDetailModelList and refreshes the adapter that was built on
 * that list. A tap forwards the chosen detail model and the user info with request code 2014.
 * onActivityResult then closes this screen when the binding screen reports 5014 or 3014.
 */
package com.valredor.yundimember.activity.usercenter.mydevice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCDeviceDetailModel;
import com.valredor.sdk.model.SCDeviceModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.adapter.DeviceSecondTypeListViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class DeviceListActivity extends TitleActivity {

    private PullToRefreshListView mDeviceDetailListView;
    private DeviceSecondTypeListViewAdapter mAdapter;
    private Intent mIntent;

    private Bundle mBundle;
    /**
     * Replaced as a whole by the server result and used only as the source for flattening.
     */
    private List<SCDeviceModel> mScDeviceModelList = new ArrayList<SCDeviceModel>();
    private SCDeviceModel mScDeviceModel;
    /**
     * The one list instance shared with the adapter. The success callback appends to it and never
     * clears it, so each successful response adds its entries after the ones already there.
     */
    private List<SCDeviceDetailModel> mScDeviceDetailModelList = new ArrayList<SCDeviceDetailModel>();
    /**
     * Taken from the "user_info" extra and forwarded as is; it stays null when the intent carries
     * no extras.
     */
    private SCUserModel mScUserModel;

    @Override
    protected void setContentView() throws Exception {
        setContentView(R.layout.activity_usercenter_mydevice_device_secondtype_list);
        mIntent = getIntent();
        if (mIntent != null) {
            if (mIntent.getExtras() != null) {
                mBundle = mIntent.getExtras();
                // The "user_info" key must match the key the binding screens read back.
                mScUserModel = (SCUserModel) mBundle.getSerializable("user_info");
            }
        }
        // The dialog is dismissed from the callback's onSuccess or onFailure.
        showProgressDialog();
        ValredorAPIImpl.getInstance(this).getSupportDeviceList(deviceListInterface,SCEnum.STYLE_GETDATA.SERVERONLY);
        mDeviceDetailListView = (PullToRefreshListView) findViewById(R.id.usercenter_mydevice_listview);
        // The adapter receives the same list object the callback fills, so refreshListView sees
        // the appended entries.
        mAdapter = new DeviceSecondTypeListViewAdapter(mScDeviceDetailModelList, DeviceListActivity.this);
        mDeviceDetailListView.setAdapter(mAdapter);
        mDeviceDetailListView.setOnItemClickListener(deviceItemClick());
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
        mTopTitleTextView.setText(R.string.device_list);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2014 is the binding screen. Either 5014 or 3014 closes this list as well; any
        // other result code leaves it showing.
        if ((requestCode == 2014) && (resultCode == 5014)) {
            finish();
        } else if ((requestCode == 2014) && (resultCode == 3014)) {
            finish();
        }
    }

    private AdapterView.OnItemClickListener deviceItemClick() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SCDeviceDetailModel tempDevice;
                List<SCDeviceDetailModel> tempList = mScDeviceDetailModelList;
                // The index is shifted by one because the pull-to-refresh header takes row 0.
                // Tapping the header (position 0) fails this test and is ignored.
                if (position >= 1 && position <= tempList.size()) {
                    tempDevice = tempList.get(position - 1);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("device_detail_model_name", tempDevice);
                    bundle.putSerializable("user_info", mScUserModel);
                    // Scan type "0" opens QR binding and "1" opens BLE binding. A null or any
                    // other value only shows a toast.
                    if ((tempDevice.getDeviceScanType() != null) && (tempDevice.getDeviceScanType().equals("0"))){//二维码
                        openActivityForResult(DeviceQRBindActivity.class, bundle, 2014);
                    }else if ((tempDevice.getDeviceScanType() != null) && (tempDevice.getDeviceScanType().equals("1"))){//BLE
                        openActivityForResult(DeviceBLEBindNewActivity.class, bundle, 2014);
                    }else{
                        Toast.makeText(DeviceListActivity.this, R.string.device_scan_type_unknow, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
    }

    private SCResultInterface deviceListInterface = new SCResultInterface() {

        @Override
        public <T> void onSuccess(T t, SCSuccess scSuccess, SCError scError) {
            if (t != null) {
                dismissProgressDialog();
                // The SDK result for this call is treated as a list of device groups; a result of
                // another type would throw ClassCastException here.
                mScDeviceModelList = (List<SCDeviceModel>) t;
                // An empty result leaves the adapter untouched.
                if (mScDeviceModelList.size() > 0) {
                    for (SCDeviceModel deviceModel : mScDeviceModelList) {
                        // For example, two groups holding 3 and 2 models yield 5 rows, in group
                        // order.
                        mScDeviceDetailModelList.addAll(deviceModel.getDeviceModelList());
                    }
                    mAdapter.refreshListView(mScDeviceDetailModelList);
                }
            }
        }

        @Override
        public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable) {
            dismissProgressDialog();
        }

        @Override
        public void onFinish(SCSuccess scSuccess, SCError scError) {
        }
        @Override
        public void onCancle(SCSuccess scSuccess, SCError scError) {
        }
    };
}
