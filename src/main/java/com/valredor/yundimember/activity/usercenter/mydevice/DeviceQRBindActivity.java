/*
 * Scans a QR code with the camera and binds the scanned code to the current user as a device of
 * the model chosen on an earlier screen. The detail model and user info arrive in the intent
 * extras. The camera starts in onResume and stops in onPause, and each decoded code opens a dialog
 * where an alias may be typed. Confirming builds an SCBoundDeviceModel, sends it to the server
 * through the SDK, and on success stores its MAC and name in shared preferences chosen by device
 * type. Type "3" then moves on to WiFi setup with request 6014; other types finish with result
 * 1014, and a 7014 result from WiFi setup finishes with 5014.
 */
package com.valredor.yundimember.activity.usercenter.mydevice;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCBoundDeviceModel;
import com.valredor.sdk.model.SCDeviceDetailModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;

public class DeviceQRBindActivity extends TitleActivity implements QRCodeView.Delegate{
    /**
     * Points at the ZXingView from the layout; it is null until initWidget runs, which is why
     * startCamera and onPause test it.
     */
    private QRCodeView mScannerView;
    /**
     * Matched in onRequestPermissionsResult to recognise the camera request.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;

    /**
     * Its name, type, vendor, model, model alias and bound type are copied into every bound
     * record.
     */
    private SCDeviceDetailModel mDeviceDetailModel;
    /**
     * Built anew on each bondDevice call and then read by the success callback and by
     * saveDeviceInfoToShare.
     */
    private SCBoundDeviceModel mBoundDeviceModel;
    private SCUserModel mScUserModel;

    private TextView mDeviceScanedNameTv;
    private EditText mDeviceAliasEdt;

    /**
     * Preference file and key names, set by setPreferenceKey from the device type. They stay null
     * for types outside "0" to "3".
     */
    private String PREFERENCE_NAME = null;
    private String PREFERENCE_NAME_DEVICEADDRESS = null;
    private String PREFERENCE_NAME_DEVICE_NAME = null;

    @Override
    protected void setContentView() throws Exception {
        setContentView(R.layout.activity_usercenter_mydevice_device_qrbind);
        if ((getIntent() != null)) {
            if (getIntent().getExtras() != null) {
                mBundle = getIntent().getExtras();
                // The user info is read only when the detail model is present; otherwise both stay
                // null.
                if ((mBundle != null) && (mBundle.getSerializable("device_detail_model_name") != null)) {
                    mDeviceDetailModel = (SCDeviceDetailModel) mBundle.getSerializable("device_detail_model_name");
                    mScUserModel = (SCUserModel) mBundle.getSerializable("user_info");
                }
            }
        }
        // Runtime permission checks exist only from API 23; earlier versions grant the camera at
        // install time.
        if (Build.VERSION.SDK_INT >= 23) {
            checkCameraPermssion();
        }
        initWidget();
    }

    private void checkCameraPermssion() {
        int hasCameraPermission = checkSelfPermission(Manifest.permission.CAMERA);
        // 0 equals PackageManager.PERMISSION_GRANTED, so any other value sends a request. The
        // request is asynchronous and initWidget runs without waiting for the answer.
        if (hasCameraPermission != 0) {
            requestPermissions(new String[] { Manifest.permission.CAMERA }, REQUEST_CODE_ASK_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode)
        {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // A denial only shows a toast and the scan screen stays open. An empty
                // grantResults array shows nothing.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED)
                    Toast.makeText(this,"请先到'系统权限管理'中设置'信任此应用'", Toast.LENGTH_SHORT).show();
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
        mTopTitleTextView.setText(R.string.qr_scan_device);
    }

    private void initWidget(){
        mScannerView = (ZXingView) findViewById(R.id.camview);
        mScannerView.setDelegate(this);
    }

    private void showBoundDialog(String rawResult) {
        LayoutInflater inflater = getLayoutInflater();
        final View customView = inflater.inflate(R.layout.activity_change_device_alias_show_scanedname_customview, (ViewGroup) findViewById(R.id.device_change_dialog));
        new AlertDialog.Builder(this)
                .setTitle(R.string.ble_bind)
                .setView(customView)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The alias is the typed text when it is non-empty, else the detail
                        // model's device name. For example, leaving the field blank on a model
                        // named "X" binds with alias "X".
                        bondDevice(rawResult, ((mDeviceAliasEdt != null) && (mDeviceAliasEdt.getText() != null) && (!Utils.isEmpty(mDeviceAliasEdt.getText().toString()))) ? (mDeviceAliasEdt.getText().toString()) : mDeviceDetailModel.getDeviceName());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling restarts the camera so scanning can continue.
                        startCamera();
                    }
                })
                .show();
        // The views are looked up after show(), from the inflated customView that the dialog
        // displays.
        mDeviceScanedNameTv = (TextView) customView.findViewById(R.id.device_scaned_tv);
        mDeviceScanedNameTv.setText(rawResult);
        mDeviceAliasEdt = (EditText) customView.findViewById(R.id.device_alias_edt);
        // The hint shows the model name that will be used when the field is left blank.
        mDeviceAliasEdt.setHint(Utils.isEmpty(mDeviceDetailModel.getDeviceName()) ? "" : mDeviceDetailModel.getDeviceName());
    }

    private void showDeviceDialog(final String rawResult) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.ble_bind)
                .setMessage(rawResult + "设备绑定")
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // This dialog binds with an empty alias.
                        bondDevice(rawResult, "");
                    }
                })
                .setNegativeButton(R.string.ble_scan_continue, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        startCamera();
                    }
                });
        builder.create().show();
    }

    private void bondDevice(String rawResult, String deviceAlias){
        // The user from the intent is preferred; otherwise the stored user info from Utils is
        // used.
        SCUserModel tempUserModel = null;
        if (mScUserModel == null) {
            tempUserModel = Utils.getUserCareUserInfo(DeviceQRBindActivity.this);
        } else {
            tempUserModel = mScUserModel;
        }

        // Without a user, a user id or a detail model, nothing is sent to the server.
        if ((tempUserModel != null) && !Utils.isEmpty(tempUserModel.getUserId()) && (mDeviceDetailModel != null)) {
            mBoundDeviceModel = new SCBoundDeviceModel();
            mBoundDeviceModel.setUserId(tempUserModel.getUserId());
            mBoundDeviceModel.setDeviceName(mDeviceDetailModel.getDeviceName());
            mBoundDeviceModel.setDeviceAlias(deviceAlias);
            mBoundDeviceModel.setDeviceType(mDeviceDetailModel.getDeviceType());
            mBoundDeviceModel.setDeviceVender(mDeviceDetailModel.getDeviceVender());
            mBoundDeviceModel.setDeviceModel(mDeviceDetailModel.getDeviceModel());
            mBoundDeviceModel.setDeviceModelAlias(mDeviceDetailModel.getDeviceModelAlias());
            // SN and MAC start empty. Bound type "0" puts the scanned code into SN and "1" puts it
            // into MAC. Any other value leaves both empty and the scanned name unset.
            mBoundDeviceModel.setDeviceSn("");
            mBoundDeviceModel.setDeviceMac("");
            if ((mDeviceDetailModel.getDeviceBoundType() != null) && (mDeviceDetailModel.getDeviceBoundType().equals("0"))) {
                mBoundDeviceModel.setDeviceSn(rawResult);
                mBoundDeviceModel.setDeviceScanedName(rawResult);
            }else if ((mDeviceDetailModel.getDeviceBoundType() != null) && (mDeviceDetailModel.getDeviceBoundType().equals("1"))){
                mBoundDeviceModel.setDeviceMac(rawResult);
                mBoundDeviceModel.setDeviceScanedName(rawResult);
            }

            // Dismissed in onSuccess or onFailure below.
            showProgressDialog("绑定设备中");

            SCSDKOpenAPI.getInstance(DeviceQRBindActivity.this).addBoundDeviceData(mBoundDeviceModel,
                    new SCResultInterface() {
                        @Override
                        public <T> void onSuccess(T t, SCSuccess scSuccess, SCError scError) {
                            dismissProgressDialog();
                            toastPrintShort(DeviceQRBindActivity.this, "绑定设备成功");
                            // Saved before any navigation, while mBoundDeviceModel still holds
                            // this binding.
                            saveDeviceInfoToShare();
                            // Only device type "3" goes on to WiFi setup; the result of that
                            // screen is handled in onActivityResult. Every other type returns 1014
                            // straight away, as does a null device type.
                            if ("3".equals(mBoundDeviceModel.getDeviceType())) {//是网关才跳转到WiFi设置界面
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("device_bound_model_name", mBoundDeviceModel);
                                bundle.putSerializable("user_info", mScUserModel);
                                bundle.putInt("wifi_setting_from", 0);
                                openActivityForResult(DeviceWiFiSettingNewActivity.class, bundle, 6014);
                            } else {
                                setResult(1014);
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable) {
                            dismissProgressDialog();
                            toastPrintShort(DeviceQRBindActivity.this, "绑定设备失败");
                            // Restarting the camera lets the user scan and try again.
                            startCamera();
                        }

                        @Override
                        public void onFinish(SCSuccess scSuccess, SCError scError) {

                        }

                        @Override
                        public void onCancle(SCSuccess scSuccess, SCError scError) {

                        }
                    }, SCEnum.STYLE_GETDATA.SERVERONLY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 7014 from WiFi setup is passed back as 5014, a result the device list screen closes
        // on.
        if ((requestCode == 6014) && (resultCode == 7014)) {
            setResult(5014);
            finish();
        }
    }

    /**
     * Maps device types "0" to "3" to their own preference file and keys. Any other type leaves
     * the previous values in place, which are null on the first call.
     */
    private void setPreferenceKey(){
        if ("0".equalsIgnoreCase(mBoundDeviceModel.getDeviceType())) {
            PREFERENCE_NAME = "bleBGDeviceInfo";
            PREFERENCE_NAME_DEVICEADDRESS = "bleBGDeviceInfoDeviceAddress";
            PREFERENCE_NAME_DEVICE_NAME = "bleBGDeviceInfoDeviceName";
        } else if ("1".equalsIgnoreCase(mBoundDeviceModel.getDeviceType())) {
            PREFERENCE_NAME = "bleBPDeviceInfo";
            PREFERENCE_NAME_DEVICEADDRESS = "bleBPDeviceInfoDeviceAddress";
            PREFERENCE_NAME_DEVICE_NAME = "bleBPDeviceInfoDeviceName";
        } else if ("2".equalsIgnoreCase(mBoundDeviceModel.getDeviceType())) {
            PREFERENCE_NAME = "bleBMIDeviceInfo";
            PREFERENCE_NAME_DEVICEADDRESS = "bleBMIDeviceInfoDeviceAddress";
            PREFERENCE_NAME_DEVICE_NAME = "bleBMIDeviceInfoDeviceName";
        } else if ("3".equalsIgnoreCase(mBoundDeviceModel.getDeviceType())){
            PREFERENCE_NAME = "bleGatewayDeviceInfo";
            PREFERENCE_NAME_DEVICEADDRESS = "bleGatewayDeviceInfoDeviceAddress";
            PREFERENCE_NAME_DEVICE_NAME = "bleGatewayDeviceInfoDeviceName";
        }
    }

    private void saveDeviceInfoToShare(){
        if (mBoundDeviceModel != null) {
            setPreferenceKey();
            // There is one preference file per device type, so binding another device of the same
            // type overwrites the stored address and name.
            SharedPreferences sharedPreferences = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // The stored address is the MAC field, which is empty when bound type "0" put the code
            // into SN.
            editor.putString(PREFERENCE_NAME_DEVICEADDRESS, mBoundDeviceModel.getDeviceMac()); // value to store
            editor.putString(PREFERENCE_NAME_DEVICE_NAME, mBoundDeviceModel.getDeviceName());
            editor.commit();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every resume, including the return from WiFi setup or from the permission
        // dialog.
        startCamera();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (mScannerView != null) {
            mScannerView.stopCamera();
        }
    }

    private void startCamera(){
        if (mScannerView != null) {
            mScannerView.startCamera();
            // Decoding starts after a 500 ms delay, so the first frames are not read.
            mScannerView.startSpotDelay(500);
            mScannerView.showScanRect();
        }
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // Each decoded code opens the bind dialog. Scanning resumes through startCamera when the
        // dialog is cancelled or the binding fails.
        showBoundDialog(result);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {

    }
}
