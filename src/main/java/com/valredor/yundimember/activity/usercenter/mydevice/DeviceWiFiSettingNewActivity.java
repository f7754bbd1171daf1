/*
 * Configures a Bluetooth LE gateway's Wi-Fi. The activity takes the bound device's serial number
 * from the launching intent, prefills the phone's current SSID and scans for an advertised name
 * that contains that serial. Scan results pass through processScanUpdate to connectToDevice, and
 * the listener's state callbacks set or clear mConnectedDevice and update the status label. On
 * confirm, writeWifiSetting packs profile bytes, SSID, password, server/OTA URLs and the time zone
 * into one payload, which writeDataToDevice splits into packets for the write characteristic. The
 * device's reply arrives through onInteractComplete, and a success code finishes the activity with
 * result 7014.
 */
package com.valredor.yundimember.activity.usercenter.mydevice;

import android.Manifest;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zentetix.easyble.BleCenterManager;
import com.zentetix.easyble.BleDataType;
import com.zentetix.easyble.BleDevice;
import com.zentetix.easyble.BleDeviceListener;
import com.zentetix.easyble.BleDeviceState;
import com.zentetix.easyble.BleScanResult;
import com.zentetix.easyble.BleStep;
import com.zentetix.easyble.exception.EasyBleException;
import com.litesuits.android.async.Log;
import com.valredor.sdk.model.SCBoundDeviceModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.thirdlibcovertstation.sybercarelog.ValredorLogUtils;
import com.valredor.util.CommonUtils;
import com.valredor.util.JsonFileReader;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.widget.ClearEditText;
import com.valredor.yundimember.ble.BLEGatewayFactory;
import com.valredor.yundimember.blemanage.SCUUID;
import com.valredor.yundimember.blemanage.device.DeviceModel;
import com.valredor.yundimember.model.ServerAndOTAUrlsModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class DeviceWiFiSettingNewActivity extends TitleActivity {
    private static final String TAG = DeviceWiFiSettingNewActivity.class.getSimpleName();
    /**
     * Request code for the enable-Bluetooth prompt; onActivityResult matches it to tell a refusal
     * from an acceptance.
     */
    private final static int REQUEST_ENABLE_BT = 1001;
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    private static final String mServerAndOTAUrlsFileName = "ServerAndOTAUrls.json";
    /**
     * Set when the user cancels the enable-Bluetooth prompt. While true, openBLE does nothing and
     * the confirm button only shows the waiting toast; it is cleared on acceptance, when the
     * button finds Bluetooth off, and in onDestroy.
     */
    private boolean mIsBLEReject = false;
    private SCBoundDeviceModel mBoundDeviceModel;
    private TextView mWifiDeviceNameTv;//设备名称与连接状态
    private ClearEditText mWifiSsidClr;//wifi账号
    private ClearEditText mWifiPwdClr;//wifi密码
    private Button mSettingConfirmBtn;//设置按钮

    /**
     * Written from the BLE listener callbacks and read by the click handler, hence volatile; null
     * means no gateway is connected and a matching scan result may start a new connection.
     */
    private volatile BleDevice mConnectedDevice = null;
    /**
     * Serial number taken from the bound device model; an empty value makes processScanUpdate
     * ignore every scan result.
     */
    private String mToScanDeviceName = "";
    private String[] mSupportNames;//设备名称
    private BleCenterManager mBleCenterManager;
    private WifiManager mWifiManager = null;
    private SCUserModel mScUserModel;
    private String mSSID;//wifi名称
    /**
     * Maps URL type byte to URL string, built once in invoke and sent with every Wi-Fi write.
     */
    private HashMap<Byte, String> mServerAndOTAUrl;
    private List<ServerAndOTAUrlsModel> mServerAndOTAUrlsModels = new ArrayList<> ();

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout (2);
        mTopTitleTextView.setText (R.string.device_wifi_setting_title);
    }

    @Override
    protected void setContentView() throws Exception {
        setContentView (R.layout.activity_usercenter_mydevice_device_wifi_setting);
        // Without extras, the name stays empty and mSupportNames stays null, so the activity shows
        // the form but never connects to a device.
        if ((getIntent () != null) && (getIntent ().getExtras () != null)) {
            mBundle = getIntent ().getExtras ();
            if ((mBundle != null) && (mBundle.getSerializable ("device_bound_model_name") != null)) {
                mBoundDeviceModel = (SCBoundDeviceModel) mBundle.getSerializable ("device_bound_model_name");
                mScUserModel = (SCUserModel) mBundle.getSerializable ("user_info");
                mToScanDeviceName = Utils.isEmpty (mBoundDeviceModel.getDeviceSn ()) ? "" : mBoundDeviceModel.getDeviceSn ();
                // Must be set before initBLE, which passes this array to the gateway adapter
                // factory.
                mSupportNames = new String[]{mToScanDeviceName};
            }
        }
        initWidget ();
        invoke ();
        // initBLE runs last because its listener updates mWifiDeviceNameTv, which initWidget must
        // already have found.
        initBLE ();

    }

    private void initWidget() {
        mSettingConfirmBtn = (Button) findViewById (R.id.btn_setting_submit);
        mWifiSsidClr = (ClearEditText) findViewById (R.id.clearet_wifi_ssid);
        mWifiPwdClr = (ClearEditText) findViewById (R.id.clearet_wifi_pwd);
        mWifiDeviceNameTv = (TextView) findViewById (R.id.wifi_device_name);
        mWifiManager = (WifiManager) getSystemService (Context.WIFI_SERVICE);
    }

    private void invoke() {
        mSSID = getWifiSSid ();
        // The SSID field is only prefilled; writeWifiConfigData reads whatever text the field
        // holds when the button is pressed.
        mWifiSsidClr.setText (mSSID);
        mServerAndOTAUrl = getServerOrOTAUrl ();
        mSettingConfirmBtn.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                // The handler acts only when CommonUtils.isFastClick returns false.
                if (!CommonUtils.isFastClick ()) {
                    // 如果因为某些原因中途蓝牙关闭了
                    if (mBleCenterManager != null && !mBleCenterManager.isBluetoothOpen ()) {
                        mIsBLEReject = false;
                        openBluetooth ();
                    }
                    // The check runs again after the reopen attempt, so with Bluetooth just
                    // re-requested the user still gets the waiting toast rather than a write.
                    if (mIsBLEReject || mConnectedDevice == null) {
                        toastPrintShort (DeviceWiFiSettingNewActivity.this, getResources ().getString (R.string.waiting_for_connecting));
                    } else {
                        // 连接上蓝牙 写入wifi账号与密码等
                        writeWifiConfigData ();
                    }
                }
            }
        });
    }

    // 获取WiFi SSid方法，只接受带引号的SSID，否则返回空串
    private String getWifiSSid() {
        if (mWifiManager != null) {
            WifiInfo info = mWifiManager.getConnectionInfo ();
            if (info != null) {
                String wifiName = info.getSSID ();
                // The SSID is taken only when it is wrapped in double quotes and has at least one
                // character inside. For example, "\"Home\"" gives Home; an unquoted or
                // two-character value gives an empty string.
                if ((wifiName.length () > 2) && (wifiName.charAt (0) == '\"') && (wifiName.charAt (wifiName.length () - 1) == '\"')) {
                    return wifiName.substring (1, wifiName.length () - 1);
                }
            }
        }
        return "";
    }

    private void initBLE() {
        mBleCenterManager = BleCenterManager.getInstance ();
        // The early return happens only when BLE is unsupported and the user has refused as well;
        // in every other case the factory and listener are registered.
        if (!mBleCenterManager.isSupportBLE () && mIsBLEReject) {
            return;
        }

        // The factory receives the serial-number array, so the adapter it builds is tied to the
        // device chosen in setContentView.
        mBleCenterManager.addDeviceAdapterFactory (BLEGatewayFactory.create (mBleCenterManager, mSupportNames));

        mBleCenterManager.addBleDeviceListener (new BleDeviceListener () {
            @Override
            public void onDeviceStateChange(final BleDevice device, final BleDeviceState state) {
                // A connection stores the device before updateDeviceState, because case 1003 reads
                // mConnectedDevice to show its name.
                if (state == BleDeviceState.BLE_DEVICE_STATE_CONNECTED) {
                    mConnectedDevice = device;
                    updateDeviceState (1003);
                    if ((null != mConnectedDevice) && (null != mConnectedDevice.getDeviceName ()) && (null != mConnectedDevice.getDeviceMacAddress ())) {
                        ValredorLogUtils.e (TAG, mConnectedDevice.getDeviceName () + "(" + mConnectedDevice.getDeviceMacAddress () + ")" + "geteway device has connected");
                    } else {
                        ValredorLogUtils.e (TAG, "gateway device name or mac is null");
                    }
                } else if (state == BleDeviceState.BLE_DEVICE_STATE_DISCONNECTED) {
                    ValredorLogUtils.e (TAG, "gateway device state disconnected");
                    updateDeviceState (1004);
                    if (mBleCenterManager != null) {
                        // Clearing the manager's current connection and then nulling
                        // mConnectedDevice lets a later scan result for the same serial reconnect.
                        mBleCenterManager.disconnectCurrentDeviceIfPossible ();
                    }
                    mConnectedDevice = null;
                }
            }

            @Override
            public void onDataComing(BleDevice device, BleDataType type, Object data) {
                Log.e (TAG, "onDataComing " + type + "rawData: " + data.toString ());
            }

            @Override
            public void onInteractComplete(BleDevice device, Object finalResult) {
                // Only DeviceModel results carry the setting result code; other result types are
                // ignored.
                if ((finalResult != null) && (finalResult instanceof DeviceModel)) {
                    manageWriteResult ((DeviceModel) finalResult);
                }
            }

            @Override
            public void onInteractUpdate(BleDevice device, BleStep step) {

            }

            @Override
            public void onInteractError(BleDevice device, Throwable e, BleStep step) {

            }

            @Override
            public void onScanStart() {
                // Each scan start resets the label to the scanning text, replacing any earlier
                // connected or disconnected message.
                updateDeviceState (1005);
            }

            @Override
            public void onScanStop() {

            }

            @Override
            public void onScanUpdate(BleScanResult result) {
                processScanUpdate (result);
            }

            @Override
            public void onScanError(Throwable e) {

            }
        });

        if (mBleCenterManager.isBluetoothOpen ()) {
            scanLeDevice ();
        } else {
            openBluetooth ();
        }
    }

    /**
     * Maps internal state codes to label text: 1003 connected (device name), 1004 disconnected,
     * 1005 scanning, 1007 Bluetooth off. Any other code leaves the label unchanged.
     */
    public void updateDeviceState(int deviceState) {
        if (mWifiDeviceNameTv != null) {
            switch (deviceState) {
                case 1003:
                    if (mConnectedDevice != null && mConnectedDevice.getDeviceName () != null) {
                        mWifiDeviceNameTv.setText ("待设置设备：" + mConnectedDevice.getDeviceName ());
                    }
                    break;
                case 1004:
                    mWifiDeviceNameTv.setText ("设备已断开,等待连接...");
                    break;
                case 1005:
                    mWifiDeviceNameTv.setText ("扫描中...");
                    break;
                case 1007:
                    mWifiDeviceNameTv.setText ("请先开启蓝牙");
                    break;
            }
        }
    }

    private void processScanUpdate(BleScanResult result) {
        if ((result.getBleDevice () == null) || (result.getBleDevice ().getDeviceName () == null) || result.getBleDevice ().getDeviceName ().isEmpty ()) {
            return;
        }
        BleDevice bleDevice = result.getBleDevice ();
        ValredorLogUtils.e (TAG, mToScanDeviceName + "," + bleDevice.getDeviceName ());
        // With no serial to look for, every result is skipped; the name check before this already
        // returned for null names.
        if ((bleDevice.getDeviceName () == null) || mToScanDeviceName.isEmpty ()) {
            return;
        }

        // The match is a substring test, so an advertised name such as GW-ABC123 matches the
        // serial ABC123.
        if (!result.getBleDevice ().getDeviceName ().contains (mToScanDeviceName)) {
            return;
        }
        // Scan updates keep arriving while a connection is being made; skipping devices already
        // connecting or connected keeps repeated results from starting a second connection.
        if ((mConnectedDevice != null) || checkDeviceInConnectingOrConnected (bleDevice)) {
            ValredorLogUtils.e (TAG, "already connected a device, so just return");
            return;
        }
        connectToDevice (bleDevice);
    }

    private boolean checkDeviceInConnectingOrConnected(BleDevice bleDevice) {
        return (bleDevice.getConnectionState () == BleDeviceState.BLE_DEVICE_STATE_CONNECTING
                || bleDevice.getConnectionState () == BleDeviceState.BLE_DEVICE_STATE_CONNECTED);
    }

    public void connectToDevice(final BleDevice device) {
        try {
            // connectThenStart both connects and starts the device interaction; a failure is only
            // logged, and a later scan result for the device can try again.
            mBleCenterManager.connectThenStart (device);
        } catch (EasyBleException e) {
            android.util.Log.e (TAG, e.getMessage ());
            e.printStackTrace ();
        }
    }

    /**
     * Reads the platform BLE feature flag directly; the rest of this activity asks the
     * BleCenterManager instead.
     */
    public boolean isSupportBLE() {
        boolean isSupport = false;
        if (getPackageManager ().hasSystemFeature (PackageManager.FEATURE_BLUETOOTH_LE)) {
            isSupport = true;
        }
        return isSupport;
    }

    /**
     * 开启蓝牙 与 定位授权
     */
    private void openBluetooth() {
        if (mBleCenterManager.isSupportBLE ()) {
            // From Android 6.0 the coarse-location permission is checked before the enable prompt;
            // the permission callback then calls openBLE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 6.0才用动态权限
                checkBleLoactionPermssion ();
            } else {
                openBLE ();
            }
        }
    }

    /**
     * 蓝牙授权
     */
    private void openBLE() {
        // After a refusal, no further prompt is shown until something clears mIsBLEReject.
        if (!mIsBLEReject) {
            try {
                ValredorLogUtils.e (TAG, "open bluetooth");
                mBleCenterManager.openBluetooth (this, REQUEST_ENABLE_BT);
            } catch (EasyBleException e) {
                e.printStackTrace ();
            }
        }
    }

    /**
     * 定位授权
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkBleLoactionPermssion() {
        // check the permission of ACCESS_COARSE_LOCATION
        int hasCoarsePermission = checkSelfPermission (Manifest.permission.ACCESS_COARSE_LOCATION);
        // When the permission is missing, the enable prompt waits for onRequestPermissionsResult;
        // when it is already granted, the prompt opens directly.
        if (hasCoarsePermission != PackageManager.PERMISSION_GRANTED) {
            requestPermissions (new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_ASK_PERMISSIONS);
        } else {
            openBLE ();
        }
    }

    /**
     * 授权结果回调
     *
     * @param requestCode  授权请求码
     * @param permissions  授权权限
     * @param grantResults 申请权限结果（0表示成功-1表示失败）
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // An empty grantResults array, which Android returns when the request is
                // interrupted, counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // All Permissions Granted
                    openBLE ();
                } else {
                    // Permission Denied
                    Toast.makeText (this, "请先到'系统权限管理'中设置'信任此应用'", Toast.LENGTH_SHORT).show ();
                }
                break;
            default:
                super.onRequestPermissionsResult (requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult (requestCode, resultCode, intent);
        ValredorLogUtils.e (TAG, "onActivityResult,resultCode:" + String.valueOf (resultCode) + "  requestCode:" + String.valueOf (requestCode));
        // Only the enable-Bluetooth request is handled here. A cancel marks the refusal, and
        // acceptance clears it and starts scanning, since initBLE skipped the scan while Bluetooth
        // was off.
        if ((REQUEST_ENABLE_BT == requestCode) && (resultCode == android.app.Activity.RESULT_CANCELED)) {
            ValredorLogUtils.e (TAG, "refuse open bluetooth");
            mIsBLEReject = true;
        } else if ((REQUEST_ENABLE_BT == requestCode) && (android.app.Activity.RESULT_OK == resultCode)) {
            ValredorLogUtils.e (TAG, "accept open bluetooth");
            mIsBLEReject = false;
            scanLeDevice ();
        }
    }

    // Start Scan
    public void scanLeDevice() {
        ValredorLogUtils.e (TAG, "start scan bp device");
        // Scanning starts only when the adapter is on; otherwise nothing happens and nothing is
        // reported.
        if (mBleCenterManager.isBluetoothOpen ()) {
            mBleCenterManager.startScan ();
        }
    }

    // 处理写入WiFi与密码 Callback
    private void manageWriteResult(final DeviceModel devcieModel) {
        if ((devcieModel != null) && (devcieModel.getSettingResultCode () != null)) {
            // Code "1" means the setting failed and "3" means success; any other code leaves the
            // progress dialog shown and waits for a later result.
            if (devcieModel.getSettingResultCode ().equals ("1")) {
                dismissProgressDialog ();
                toastPrintShort (DeviceWiFiSettingNewActivity.this, getResources ().getString (R.string.setting_wifi_failed));
            } else if (devcieModel.getSettingResultCode ().equals ("3")) {
                dismissProgressDialog ();
                toastPrintShort (DeviceWiFiSettingNewActivity.this, getResources ().getString (R.string.setting_wifi_success));
                // Result code 7014 tells the calling screen that Wi-Fi was configured.
                setResult (7014);
                finish ();
            }
        }
    }

    private HashMap<Byte, String> getServerOrOTAUrl() {
        HashMap<Byte, String> urls = new HashMap<> ();
        String serverAndOTAurlJsonStr = JsonFileReader.getJson (this, mServerAndOTAUrlsFileName);
        // The list is read from the JSON section whose name getUrlJsonType builds from app
        // meta-data.
        mServerAndOTAUrlsModels = JsonFileReader.getUrlsInfoListData (serverAndOTAurlJsonStr, getUrlJsonType ());
        for (ServerAndOTAUrlsModel serverAndOTAUrlsModel : mServerAndOTAUrlsModels) {
            // When two entries have the same type, the later one overwrites the earlier in the
            // map.
            urls.put (Utils.intToByte (serverAndOTAUrlsModel.getUrlType ()), serverAndOTAUrlsModel.getUrlValue ());
        }
        return urls;
    }

    public void writeWifiSetting(String ssid, String password, HashMap<Byte, String> serverAndOTAUrls) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream ();
            // The payload opens with command byte 2, then gender, age and height, then
            // length-prefixed SSID and password, then type/length/value URL records, then a 0
            // marker and the time-zone byte.
            baos.write (2);

            // Defaults used when the profile is missing or a field is empty or zero: height 170,
            // age 20, gender 0.
            int height = 170;
            int age = 20;
            int gender = 0;
            if (mScUserModel != null) {
                if ((mScUserModel.getHeight () != null) && !Utils.isEmptyOrZero (mScUserModel.getHeight ())) {
                    height = Integer.parseInt (mScUserModel.getHeight ());
                }

                // A gender value of "9" is treated as unset and keeps the default 0.
                if ((mScUserModel.getGender () != null) && !Utils.isEmpty (mScUserModel.getGender ()) && !mScUserModel.getGender ().equals ("9")) {
                    gender = Integer.parseInt (mScUserModel.getGender ());
                }

                if ((mScUserModel.getAge () != null) && !Utils.isEmptyOrZero (mScUserModel.getAge ())) {
                    age = Integer.parseInt (mScUserModel.getAge ());
                }
            }

            baos.write (Utils.intToByte (gender));
            baos.write (Utils.intToByte (age));
            baos.write (Utils.intToByte (height));

            // String.getBytes() uses the platform default charset, so the length prefix counts
            // encoded bytes rather than characters.
            byte[] ssidArray = ssid.getBytes ();
            // ByteArrayOutputStream.write(int) keeps only the low 8 bits, so each length field is
            // a single byte.
            baos.write (ssidArray.length);
            baos.write (ssidArray);

            byte[] passwordArray = password.getBytes ();
            baos.write (passwordArray.length);
            baos.write (passwordArray);

            // HashMap iteration order is unspecified, so URL records may reach the device in any
            // order of type.
            for (Map.Entry<Byte, String> urlEntry : serverAndOTAUrls.entrySet ()) {
                byte urlType = urlEntry.getKey ();
                String url = urlEntry.getValue ();
                byte[] urlArray = url.getBytes ();

                baos.write (urlType);
                baos.write (urlArray.length);
                baos.write (urlArray);
            }
            baos.write (0);//时间域
            // The raw offset in milliseconds is divided down to whole hours, which truncates
            // toward zero. For example, UTC+8 gives 28800000 / 3600000 = 8, and a +5:30 zone
            // (19800000 ms) gives 5.
            int UTCTimeoffSet = ((TimeZone.getDefault ().getRawOffset ()) / 60 / 60 / 1000);
            byte timeZone = Utils.intToByte (Utils.intToByte (UTCTimeoffSet) & 0xff);
            baos.write (timeZone);

            baos.flush ();
            writeDataToDevice (baos);
        } catch (IOException e) {
            e.printStackTrace ();
        }
    }

    private void writeDataToDevice(ByteArrayOutputStream byteArrayOutputStream) {
        byte[] totalPayloadData = byteArrayOutputStream.toByteArray ();
        // Each packet carries 18 payload bytes after a 2-byte header of position and packet
        // length. For example, a 40-byte payload gives piece 2 and left 4, which makes three
        // packets with headers 0x00/0x14, 0x01/0x14 and 0x82/0x06.
        int piece = totalPayloadData.length / 18;
        int left = totalPayloadData.length % 18;

        System.out.println ("final data length:" + totalPayloadData.length + " piece:" + piece + " left: " + left);

        byte[][] finalData;
        if (left != 0) {
            finalData = new byte[piece + 1][];
        } else {
            finalData = new byte[piece][];
        }

        for (int i = 0; i < piece; i++) {
            // Full packets are 0x14 (20) bytes: 2 header bytes plus 18 payload bytes.
            finalData[i] = new byte[0x14];

            if ((i == (piece - 1) && (left == 0))) {
                // A payload of exactly 18 bytes is a single full packet, marked last with a bare
                // 0x80.
                if (piece == 1) {
                    finalData[i][0] = (byte) 0x80;
                } else {
                    finalData[i][0] = (byte) (0x80 | (piece & 0xff));//数据包位置，最后一个包为0x80 |包号或者0x80
                }
            } else {
                // Non-final packets carry their zero-based index as the position byte.
                finalData[i][0] = (byte) i;//数据包位置
            }

            finalData[i][1] = (byte) 0x14;
            System.arraycopy (totalPayloadData, i * 18, finalData[i], 2, 18);
        }

        if (left != 0) {
            // The trailing partial packet sets bit 0x80 on its index to mark the end, and its
            // length byte counts the 2 header bytes; for 4 leftover bytes the length is 6.
            finalData[piece] = new byte[left + 2];
            finalData[piece][0] = (byte) (0x80 | (piece & 0xff));//数据包位置，最后一个包为0x80 |包号
            finalData[piece][1] = (byte) (left + 2);
            System.arraycopy (totalPayloadData, piece * 18, finalData[piece], 2, left);

        }

        try {
            // Packets are written in order and without waiting for acknowledgement; a packet is
            // skipped when no adapter is connected, and an exception stops the remaining writes
            // silently.
            for (byte[] data : finalData) {
                if (mBleCenterManager.getConnectedDeviceAdapter () != null)
                    mBleCenterManager.getConnectedDeviceAdapter ().writeCharacteristic (SCUUID.BLE_VALREDOR_GATEWAY_CHARACTERISTIC_WRITE_UUID, data);
                ValredorLogUtils.e (TAG, "write gateway wifi data:" + Utils.byte2hex (data, " "));
            }
        } catch (Exception e) {

        }
    }

    private String getUrlJsonType() {
        ApplicationInfo appInfo = null;
        String netUrlJsonType = "ServerAndOTAUrlsInfo";
        try {
            appInfo = getPackageManager ().getApplicationInfo (getApplicationContext ().getPackageName (), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace ();
        }
        if (null != appInfo) {
            // The section name becomes the manifest meta-data value joined to ServerAndOTAUrlsInfo
            // with an underscore; if the package lookup fails, the bare name is used.
            netUrlJsonType = appInfo.metaData.getString ("VALREDOR_GATEWAY_OTA_URL_KEY") + "_" + netUrlJsonType;
        }
        return netUrlJsonType;
    }

    private void writeWifiConfigData() {
        // Shows the progress dialog that manageWriteResult dismisses when the device reports
        // failure or success.
        showCanceledOnTouchOutsideProgressDialog (false);
        writeWifiSetting (mWifiSsidClr.getText ().toString (), mWifiPwdClr.getText ().toString (), mServerAndOTAUrl);
    }

    @Override
    protected void onDestroy() {
        mIsBLEReject = false;
        // The manager is a shared instance, so closing here shuts scanning and the connection down
        // for it; prepareClose runs before Bluetooth is turned off.
        if ((mBleCenterManager != null) && mBleCenterManager.isSupportBLE ()) {
            mBleCenterManager.prepareClose ();
            try {
                mBleCenterManager.closeBluetooth ();
            } catch (EasyBleException e) {
                e.printStackTrace ();
            }
        }
        super.onDestroy ();
    }


    public void readMAC(BluetoothGatt gatt) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream ();
            baos.write (5);
            baos.flush ();
        } catch (IOException e) {
            e.printStackTrace ();
        }
    }

    public void readHVersion(BluetoothGatt gatt) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream ();
            baos.write (6);
            baos.flush ();
        } catch (IOException e) {
            e.printStackTrace ();
        }
    }

    public void readSVersion(BluetoothGatt gatt) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream ();
            baos.write (7);
            baos.flush ();
        } catch (IOException e) {
            e.printStackTrace ();
        }
    }
}
