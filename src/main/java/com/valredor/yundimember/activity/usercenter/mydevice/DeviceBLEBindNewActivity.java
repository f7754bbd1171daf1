/*
 * Scans over BLE for devices whose advertised name contains the model alias passed in the intent,
 * and lists the matches. A tapped match opens a dialog for an alias, and the binding is then
 * posted to the server through the SDK. setContentView reads the extras and builds the list.
 * initBle then registers the adapter factory and a listener, and either starts a scan or opens
 * Bluetooth, asking for location permission first on M and later. onActivityResult resumes
 * scanning once Bluetooth is enabled. mDeviceList and mBleDeviceStateHashMap are shared with the
 * list adapter, and mConnectedDevice carries the tapped device into the dialog and bondDevice. A
 * bound gateway (type "3") goes on to the WiFi settings screen before the activity finishes.
 */
package com.valredor.yundimember.activity.usercenter.mydevice;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentetix.easyble.BleCenterManager;
import com.zentetix.easyble.BleDataType;
import com.zentetix.easyble.BleDevice;
import com.zentetix.easyble.BleDeviceListener;
import com.zentetix.easyble.BleDeviceState;
import com.zentetix.easyble.BleScanResult;
import com.zentetix.easyble.BleStep;
import com.zentetix.easyble.exception.EasyBleException;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCBoundDeviceModel;
import com.valredor.sdk.model.SCDeviceDetailModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.thirdlibcovertstation.sybercarelog.ValredorLogUtils;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.adapter.ScanedDeviceListViewNewAdapter;
import com.valredor.yundimember.ble.BLEGatewayFactory;
import com.valredor.yundimember.blemanage.device.DeviceModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeviceBLEBindNewActivity extends TitleActivity {
    private ListView mScanedDeviceLv;
    private ScanedDeviceListViewNewAdapter mScanedDeviceLvAdapter;
    private ProgressBar mScanProgressBar;
    /**
     * One-element array holding the scan alias; it is passed to BLEGatewayFactory.create.
     */
    private String[] mSupportNames;
    private TextView mDeviceScanedTv;
    private EditText mDeviceAliasEdt;
    /**
     * Read from the same extra as mScDeviceDetailModel. This copy feeds the dialog hint, the alias
     * fallback and the binding request.
     */
    private SCDeviceDetailModel mDeviceDetailModel;
    /**
     * Substring that advertised names must contain. It becomes "" when the model alias is empty,
     * and then no scan result is listed.
     */
    private String mToScanDeviceName;
    private SCDeviceDetailModel mScDeviceDetailModel;
    private SCUserModel mScUserModel;
    private SCBoundDeviceModel mBoundDeviceModel;
    /**
     * Request code for the location permission prompt; onRequestPermissionsResult opens Bluetooth
     * after a grant.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    private static final int REQUEST_ENABLE_BT = 1001;
    private static final String TAG = DeviceBLEBindNewActivity.class.getSimpleName();
    /**
     * Set when the user cancels the enable-Bluetooth prompt; while true, openBLE does not prompt
     * again.
     */
    private boolean mIsBLEReject = false;
    /**
     * The device tapped in the list, not necessarily connected; its name and address go into the
     * binding.
     */
    private BleDevice mConnectedDevice;
    /**
     * Written by onDeviceStateChange and handed to the adapter by reference, so stored states show
     * up on the next adapter refresh.
     */
    private HashMap<BleDevice,BleDeviceState> mBleDeviceStateHashMap = new HashMap<>();
    private List<BleDevice> mDeviceList = new ArrayList<>();
    private BleCenterManager mBleCenterManager;


    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
        mTopTitleTextView.setText(R.string.ble_scan_device);
    }

    @Override
    protected void setContentView() throws Exception {
        setContentView(R.layout.activity_usercenter_mydevice_device_blebind);

        if (getIntent() != null && getIntent().getExtras() != null)
        {
            mBundle = getIntent().getExtras();
            // Without the device detail extra, the models, the scan name and mSupportNames all
            // stay null.
            if (mBundle != null && mBundle.getSerializable("device_detail_model_name") != null)
            {
                mScDeviceDetailModel = (SCDeviceDetailModel) mBundle.getSerializable("device_detail_model_name");
                mScUserModel = (SCUserModel) mBundle.getSerializable("user_info");

                mDeviceDetailModel = (SCDeviceDetailModel) mBundle.getSerializable("device_detail_model_name");
                mToScanDeviceName = Utils.isEmpty(mScDeviceDetailModel.getDeviceModelAlias()) ? "" : mScDeviceDetailModel.getDeviceModelAlias();

                mSupportNames= new String[]{mToScanDeviceName};
            }
        }

        // Runs last because it may start a scan, and the results feed the adapter that invoke
        // attaches.
        initWidget();
        invoke();
        initBle();
    }


    private void initWidget() {
        mScanedDeviceLv = (ListView) findViewById(R.id.scaned_device_list);
        mScanProgressBar = (ProgressBar) findViewById(R.id.scan_status);
    }

    private void invoke() {
        mScanedDeviceLvAdapter = new ScanedDeviceListViewNewAdapter(mDeviceList, this,mBleDeviceStateHashMap);
        mScanedDeviceLv.setAdapter(mScanedDeviceLvAdapter);
        mScanedDeviceLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The position indexes mDeviceList, the list the adapter was built with.
                mConnectedDevice = mDeviceList.get(position);
                showBLEGatewayBindDialog();
            }
        });

    }

    private void initBle() {

        mBleCenterManager = BleCenterManager.getInstance();

        if(!mBleCenterManager.isSupportBLE() && mIsBLEReject){//不支持BLE，并且用户不愿意打开蓝牙
            return;
        }

        mBleCenterManager.addDeviceAdapterFactory(BLEGatewayFactory.create(mBleCenterManager,mSupportNames));

        if(mBleCenterManager.isBluetoothOpen()){
            // The listener is added only after this, so the progress bar is shown directly instead
            // of waiting for onScanStart.
            updateScanUI(true);
            scanLeDevice();
        }else{
            openBluetooth();
        }
        mBleCenterManager.addBleDeviceListener(new BleDeviceListener() {
            @Override
            public void onScanStart() {
                updateScanUI(true);
            }

            @Override
            public void onScanStop() {
                updateScanUI(false);
            }

            @Override
            public void onScanUpdate(BleScanResult result) {
                processScanUpdate(result);
            }

            @Override
            public void onScanError(Throwable e) {
            }

            @Override
            public void onInteractComplete(BleDevice device, Object result) {
            }

            @Override
            public void onInteractUpdate(BleDevice device, BleStep result) {
            }

            @Override
            public void onInteractError(BleDevice device, Throwable e, BleStep last) {
            }

            @Override
            public void onDataComing(BleDevice device, BleDataType type, Object value) {
            }

            @Override
            public void onDeviceStateChange(BleDevice device, BleDeviceState state) {
                // Stores every reported state; the adapter only sees it through the shared map
                // when the list is next refreshed.
                mBleDeviceStateHashMap.put(device,state);
                if(state == BleDeviceState.BLE_DEVICE_STATE_CONNECTED){
                }else if(state == BleDeviceState.BLE_DEVICE_STATE_DISCONNECTED){
                }
            }
        });

    }

    private void openBluetooth(){
        if(mBleCenterManager.isSupportBLE()){
            // Runtime location permission exists from M on; on older versions Bluetooth is opened
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkBleLoactionPermssion();
            }
            else
            {
                openBLE();
            }
        }
    }

    /**
     * 蓝牙扫描需要位置权限，检查权限
     * */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkBleLoactionPermssion() {
        int hasCorasePermission = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        if (hasCorasePermission != PackageManager.PERMISSION_GRANTED) {
            // Stops here after asking; openBLE then runs from onRequestPermissionsResult only on a
            // grant, and a denial does nothing more.
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},REQUEST_CODE_ASK_PERMISSIONS);
            return;
        }
        else{
            openBLE();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, since exactly one permission is requested.
        if (requestCode == REQUEST_CODE_ASK_PERMISSIONS && grantResults != null && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openBLE();
        }
    }
    private void openBLE(){

        if(!mIsBLEReject){
            try {
                ValredorLogUtils.e(TAG,"open bluetooth");
                // The user's answer comes back in onActivityResult under REQUEST_ENABLE_BT.
                mBleCenterManager.openBluetooth(DeviceBLEBindNewActivity.this, REQUEST_ENABLE_BT);
            } catch (EasyBleException e) {
                e.printStackTrace();
            }
        }
    }

    private void processScanUpdate(BleScanResult result) {

        // Results without a device or a non-empty name are dropped before matching.
        if(result.getBleDevice() == null || result.getBleDevice().getDeviceName() == null || result.getBleDevice().getDeviceName().isEmpty()){
          return;
        }

        BleDevice device = result.getBleDevice();
        ValredorLogUtils.e(TAG,mToScanDeviceName + "," + device.getDeviceName());
        // Case-sensitive substring test: alias "AB" accepts "AB-01" and "XAB" but not "ab-01".
        if(device.getDeviceName() != null && !mToScanDeviceName.isEmpty() && result.getBleDevice().getDeviceName().contains(mToScanDeviceName)){

            // Duplicates are judged by BleDevice equality, and the adapter is refreshed only when
            // a new device is added.
            if(!mDeviceList.contains(device)){
                mDeviceList.add(device);
                if (mScanedDeviceLvAdapter != null)
                {
                    mScanedDeviceLvAdapter.refreshDeviceLv(mDeviceList,mBleDeviceStateHashMap);
                }
            }
        }
    }


    public void updateScanUI(boolean isScanning) {

        if (mScanProgressBar != null)
        {
            mScanProgressBar.setVisibility(isScanning ? View.VISIBLE : View.GONE);
        }
    }


    public void scanLeDevice() {

        ValredorLogUtils.e(TAG,"start scan bp device");
        // Does nothing while Bluetooth is off.
        if(mBleCenterManager.isBluetoothOpen()){
            mBleCenterManager.startScan();
        }
    }

    public void stopLeDevice() {

        ValredorLogUtils.e(TAG,"stop scan bp device");
        mBleCenterManager.stopScan();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancel sets the flag so openBLE stays quiet; OK clears it and scans. 4014 is the request
        // code the gateway path uses for the WiFi settings screen. Its 7014 result makes this
        // activity also finish with 3014.
        if (REQUEST_ENABLE_BT == requestCode
                && resultCode == RESULT_CANCELED) {
            mIsBLEReject = true;
        }
        else if (REQUEST_ENABLE_BT == requestCode
                && resultCode == RESULT_OK) {
            mIsBLEReject = false;
            scanLeDevice();
        }
        else if (requestCode == 4014 && resultCode == 7014)
        {
            setResult(3014);
            finish();
        }
    }

    private void showBLEGatewayBindDialog()
    {
        LayoutInflater inflater = getLayoutInflater();
        final View layout = inflater.inflate(R.layout.activity_change_device_alias_show_scanedname_customview, (ViewGroup) findViewById(R.id.device_change_dialog));
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.ble_bind).setView(layout).setCancelable(false).setPositiveButton(R.string.confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Alias choice: typed text first, then the detail model's device name,
                        // then "". For example, an empty field with device name "X" binds as "X".
                        // deviceModel is passed as null here.
                        bondDevice(null, mDeviceAliasEdt != null && mDeviceAliasEdt.getText() != null && !Utils.isEmpty(mDeviceAliasEdt.getText().toString())
                                ? mDeviceAliasEdt.getText().toString() : mDeviceDetailModel != null && !Utils.isEmpty(mDeviceDetailModel.getDeviceName()) ? mDeviceDetailModel.getDeviceName() : "");
                    }
                }).setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Cancel calls scanLeDevice, which starts a scan again if Bluetooth is on.
                scanLeDevice();
            }
        });
        builder.show();

        // These views are looked up after show(), and the confirm handler reads mDeviceAliasEdt
        // later, when it is clicked.
        mDeviceScanedTv = (TextView) layout.findViewById(R.id.device_scaned_tv);
        mDeviceScanedTv.setText(mConnectedDevice.getDeviceName());

        mDeviceAliasEdt = (EditText) layout.findViewById(R.id.device_alias_edt);
        // The hint shows the name that the confirm handler uses when the field is left empty.
        mDeviceAliasEdt.setHint(Utils.isEmpty(mDeviceDetailModel.getDeviceName()) ? "" : mDeviceDetailModel.getDeviceName());
    }


    /**
     * 绑定设备
     */
    private void bondDevice(DeviceModel deviceModel, String deviceAlias)
    {
        SCUserModel userModel;
        // Falls back to the stored user info when no user model came with the intent.
        if (mScUserModel == null)
        {
            userModel = Utils.getUserCareUserInfo(this);
        }
        else
        {
            userModel = mScUserModel;
        }
        // Returns without a progress dialog or toast if the user ID or the device detail is
        // missing.
        if (userModel == null || Utils.isEmpty(userModel.getUserId()) || mDeviceDetailModel == null)
        {
            return;
        }
        mBoundDeviceModel = new SCBoundDeviceModel();
        mBoundDeviceModel.setUserId(userModel.getUserId());
        mBoundDeviceModel.setDeviceName(mDeviceDetailModel.getDeviceName());
        mBoundDeviceModel.setDeviceAlias(deviceAlias);
        mBoundDeviceModel.setDeviceType(mDeviceDetailModel.getDeviceType());
        mBoundDeviceModel.setDeviceVender(mDeviceDetailModel.getDeviceVender());
        mBoundDeviceModel.setDeviceModel(mDeviceDetailModel.getDeviceModel());
        mBoundDeviceModel.setDeviceModelAlias(mDeviceDetailModel.getDeviceModelAlias());
        mBoundDeviceModel.setDeviceScanedName(mConnectedDevice.getDeviceName());
        // SN and MAC start empty; the branches below fill at most what the device's type or bound
        // type calls for.
        mBoundDeviceModel.setDeviceSn("");
        mBoundDeviceModel.setDeviceMac("");

        // Type "3" takes both SN (the scanned name) and MAC. Otherwise bound type "0" takes the SN
        // from deviceModel's MAC when present, and bound type "1" takes only the MAC.
        if (mDeviceDetailModel != null && mDeviceDetailModel.getDeviceType() != null && mDeviceDetailModel.getDeviceType().equals("3"))
        {//网关
            mBoundDeviceModel.setDeviceSn(mConnectedDevice.getDeviceName());
            mBoundDeviceModel.setDeviceMac(mConnectedDevice.getDeviceMacAddress());
        }
        else if (mDeviceDetailModel.getDeviceBoundType() != null && mDeviceDetailModel.getDeviceBoundType().equals("0"))
        {//输入SN号设备
            if (deviceModel != null)
            {
                mBoundDeviceModel.setDeviceSn(deviceModel.getDeviceMac());
            }
        }
        else if (mDeviceDetailModel.getDeviceBoundType() != null && mDeviceDetailModel.getDeviceBoundType().equals("1"))
        {
            mBoundDeviceModel.setDeviceMac(mConnectedDevice.getDeviceMacAddress());

        }


        //界面展示提示
        showProgressDialog(getResources().getString(R.string.is_binding));
        //发送网络请求
        SCSDKOpenAPI.getInstance(this).addBoundDeviceData(mBoundDeviceModel, new SCResultInterface()
        {
            @Override
            public <T> void onSuccess(T t, SCSuccess information, SCError error)
            {
                dismissProgressDialog();

                toastPrintShort(DeviceBLEBindNewActivity.this, getResources().getString(R.string.bind_success));

                // Reads the type copied from mDeviceDetailModel; a null type counts as not a
                // gateway.
                if ("3".equals(mBoundDeviceModel.getDeviceType()))
                {//设备绑定成功之后，如果是网关设备，那么就跳转到网关设置页面
                    // The gateway screen receives the bound model, the user and a source flag of
                    // 1. Scanning is stopped and the manager prepared to close before it opens
                    // with request code 4014.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("device_bound_model_name", mBoundDeviceModel);
                    bundle.putSerializable("user_info", mScUserModel);
                    bundle.putInt("wifi_setting_from", 1);
                    Log.e("DEVICEBLEBIND", "opeanwifi");
                    stopLeDevice();
                    if( mBleCenterManager != null && mBleCenterManager.isSupportBLE()){
                        mBleCenterManager.prepareClose();
                    }
                    openActivityForResult(DeviceWiFiSettingNewActivity.class, bundle, 4014);
                }
                else
                {
                    // Non-gateway binds finish with 3014, the same result the gateway path returns
                    // after WiFi setup.
                    setResult(3014);
                    finish();
                }

            }

            @Override
            public void onFailure(SCSuccess information, SCError error, Throwable throwable)
            {
                // On failure the activity stays open on the list, so the user can pick a device
                // again.
                dismissProgressDialog();
                toastPrintShort(DeviceBLEBindNewActivity.this, getResources().getString(R.string.bind_failed));
            }

            @Override
            public void onCancle(SCSuccess entry, SCError error)
            {

            }

            @Override
            public void onFinish(SCSuccess entry, SCError error)
            {

            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);

    }

    @Override
    protected void onDestroy() {
        // Clears the reject flag and asks the manager to close when BLE is supported.
        mIsBLEReject = false;
        if(mBleCenterManager != null && mBleCenterManager.isSupportBLE()){
            mBleCenterManager.prepareClose();
        }
        super.onDestroy();
    }

}
