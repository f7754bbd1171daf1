/*
 * Pairs a selected health measuring device over Bluetooth LE through a paged wizard, then records
 * the binding. The model code from the launching intent picks one of two paths: code 2001 uses the
 * QN scale API with the platform BluetoothAdapter, and every other code uses BleCenterManager with
 * a set of device adapter factories. Entering page 1 starts a scan, after asking to turn Bluetooth
 * on and, on API 23 and above, for coarse location. A scanned device whose name contains one of
 * the model's comma separated aliases is connected, and the connection moves the pager to page 2.
 * Two broadcast receivers drive the outer steps: one starts scanning and the other calls
 * bondDevice, which saves the device and either posts it to the server or stores it in the local
 * database, then finishes with RESULT_OK.
 */
package com.valredor.yundimember.activity.usercenter.binddevice;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zentetix.easyble.BleCenterManager;
import com.zentetix.easyble.BleDataType;
import com.zentetix.easyble.BleDevice;
import com.zentetix.easyble.BleDeviceListener;
import com.zentetix.easyble.BleDeviceState;
import com.zentetix.easyble.BleScanResult;
import com.zentetix.easyble.BleStep;
import com.zentetix.easyble.exception.EasyBleException;
import com.kitnew.ble.QNApiManager;
import com.kitnew.ble.QNBleApi;
import com.kitnew.ble.QNBleCallback;
import com.kitnew.ble.QNBleDevice;
import com.kitnew.ble.QNBleScanCallback;
import com.kitnew.ble.QNData;
import com.kitnew.ble.QNUser;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.model.SCBindDeviceModel;
import com.valredor.sdk.model.SCBindDeviceModelDao;
import com.valredor.sdk.model.SCDeviceDetailModel;
import com.valredor.sdk.model.SCTelePhoneModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.thirdlibcovertstation.sybercarelog.ValredorLogUtils;
import com.valredor.util.SCLog;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.adapter.BindDeviceStepPagerAdapter;
import com.valredor.yundimember.activity.widget.NoScrollViewPager;
import com.valredor.yundimember.ble.AiKangGlucoseFactory;
import com.valredor.yundimember.ble.ISensBGMFactory;
import com.valredor.yundimember.ble.OmronBloodPressureFactory;
import com.valredor.yundimember.ble.RocheBGMFactory;
import com.valredor.yundimember.ble.ValredorBloodPressureFactory;
import com.valredor.yundimember.ble.ValredorMagicGlucoseFactory;
import com.valredor.yundimember.ble.WeiCeBGFactory;
import com.valredor.yundimember.blemanage.BondBleBaseActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.DiscoverPeripheral;
import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.StateInfo;

/**
 * 蓝牙设备绑定
 */
public class BindDeviceStepActivity extends BondBleBaseActivity {
    private static final String TAG = BindDeviceStepActivity.class.getSimpleName();

    /**
     * Request code used by both enable-Bluetooth branches of openBLE; onActivityResult matches it
     * to start scanning once the user accepts.
     */
    private static final int REQUEST_ENABLE_BT = 1001;

    /**
     * Request code for the coarse location request; onRequestPermissionsResult calls openBLE only
     * when this code comes back granted.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;

    /**
     * Matches only adapter on/off changes; the same filter serves each registration of
     * mBleStateChangeReceiver.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return intentFilter;
    }

    private NoScrollViewPager mViewPager;
    private BindDeviceStepPagerAdapter mBindDeviceStepPagerAdapter;
    /**
     * Model chosen on the previous screen. Its model code picks the BLE path in nearly every
     * method and its alias list filters scan results; receivers and callbacks read it without a
     * null check.
     */
    private SCDeviceDetailModel mDeviceDetailModel;
    private ImageView mCallCustomerIv;

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
        mTopTitleTextView.setText(R.string.activity_bind_device_title);
    }

    @Override
    protected void setContentView() throws Exception {
        setContentView(R.layout.activity_bind_device_setp);
        // Read before initWidget, which branches on this model's code at once.
        mDeviceDetailModel = (SCDeviceDetailModel) getIntent().getSerializableExtra("EXTRA_SELECT_DEVICE");
        mCallCustomerIv = (ImageView) findViewById(R.id.iv_activity_bind_device_step_call_customer);
        mViewPager = (NoScrollViewPager) findViewById(R.id.nsvp_activity_bind_device_step);
        initWidget();
        startInvoke();
    }

    private void initWidget() {
        // 注册蓝牙状态监听; first, so onDestroy finds them even when a step below throws
        registerReceiver(mBleStateChangeReceiver, makeGattUpdateIntentFilter());
        registerReceiver(mStartScanDeviceReceiver, new IntentFilter("BROADCAST_START_SCAN_DEVICE"));
        registerReceiver(mBindDeviceSuccessReceiver, new IntentFilter("BROADCAST_BIND_DEVICE_SUCCESS"));
        // Needed both by getTelephone below and by bondDevice, which returns without binding when
        // no user id is present.
        mUserModel = Utils.getUserCareUserInfo(this);
        // Only model code 2001 takes the QN path, which leaves mBleCenterManager null; every other
        // code leaves mQNBleApi, mBluetoothAdapter and mBluetoothManager null, so later code tests
        // whichever reference belongs to its path.
        if (mDeviceDetailModel.getDeviceModelCode().equals("2001")) {
            mQNBleApi = QNApiManager.getApi(this);
            initQNBLE();
        } else {
            initBLE();
        }
        // Built after the managers because the page listener calls into them as soon as page 1 is
        // selected.
        initViewPager();
        // Asynchronous; mTelephone stays null until the request succeeds.
        getTelephone();
    }

    private void startInvoke() {
        mCallCustomerIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dials the fetched support number or shows a toast, as decided in
                // telephoneCounsel.
                telephoneCounsel();
            }
        });
    }

    /**
     * Page 0 is the first step shown. Page 1 is reached from StartScanDeviceReceiver or after
     * Bluetooth is enabled and starts the scan; page 2 is set by the connection callbacks.
     */
    private void initViewPager() {
        mBindDeviceStepPagerAdapter = new BindDeviceStepPagerAdapter(getSupportFragmentManager(), mDeviceDetailModel);
        mViewPager.setAdapter(mBindDeviceStepPagerAdapter);
        mViewPager.setCurrentItem(0);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                
            }

            @Override
            public void onPageSelected(int position) {
                // Only page 1 acts. If Bluetooth is off, the enable flow runs instead, and
                // scanning resumes later from the state-change receiver or from onActivityResult.
                switch (position) {
                    case 1:
                        if (mDeviceDetailModel.getDeviceModelCode().equals("2001")) {
                            if (mBluetoothAdapter.isEnabled()) {
                                doQNStartScan();
                            } else {
                                openBluetooth();
                            }
                        } else {
                            if (!mBleCenterManager.isBluetoothOpen()) {
                                openBluetooth();
                            } else {
                                scanLeDevice();
                            }
                        }
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                
            }
        });
    }

    /**
     * Called from BLE callbacks and receivers as well as the UI; does nothing while the pager is
     * not set.
     */
    public void setPage(int index) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(index);
        }
    }

    /**
     * Works only on the BleCenterManager path: for model 2001, where the manager is null, or with
     * Bluetooth off, this only logs.
     */
    public void scanLeDevice() {
    	ValredorLogUtils.e(TAG, "start scan device");
    	if (mBleCenterManager!= null && mBleCenterManager.isBluetoothOpen()) {
            mBleCenterManager.startScan();
        }
    }

    public void stopLeDevice() {
    	ValredorLogUtils.e(TAG, "stop scan bp device");
    	if (mBleCenterManager != null) {
            mBleCenterManager.stopScan();
        }
    }

    /**
     * BLE support comes from BleCenterManager when it exists, else from the package feature check
     * plus a non-null adapter. On API 23 and above the location permission is checked first, and
     * openBLE then runs either at once or from onRequestPermissionsResult after a grant.
     */
    private void openBluetooth() {
        boolean isSupportBLE;
        if (mBleCenterManager != null) {
            isSupportBLE = mBleCenterManager.isSupportBLE();
        } else {
            isSupportBLE = isSupportBLE() && mBluetoothAdapter != null;
        }
        if (!isSupportBLE) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkBleLoactionPermssion();
        } else {
            openBLE();
        }

    }

    // ========================================================START Ble设备=========================================
    private boolean mIsBLEReject = false;
	/**
	 * Null on the model 2001 path and again after onDestroy.
	 */
	private BleCenterManager mBleCenterManager;
    /**
     * Device found during a model 1001 scan; it becomes mConnectDevice only when the base class
     * reports ConnectionCompleted.
     */
    private BleDevice mBondDevice;
    /**
     * Source of the name and MAC for binding on the BleCenterManager path; set by the connected
     * callback, or from mBondDevice for model 1001.
     */
    private BleDevice mConnectDevice;
    /**
     * Kept so onDestroy can remove the same listener instance from the manager.
     */
    private BleDeviceListener mBleDeviceListener;
    
    private void initBLE() {
        // 检查支持性
        mBleCenterManager = BleCenterManager.getInstance();
        // Returns only when both hold: no BLE support and mIsBLEReject set. The flag starts false
        // and is set true only by bleStatusChange on STATE_ON.
        if (!mBleCenterManager.isSupportBLE() && mIsBLEReject) {
            return;
        }
        // Adapter factories go in before the listener and before any scan, so scan results can be
        // handled by the device types they cover.
        mBleCenterManager.addDeviceAdapterFactory(ValredorMagicGlucoseFactory.create(mBleCenterManager));
        mBleCenterManager.addDeviceAdapterFactory(AiKangGlucoseFactory.create(mBleCenterManager));
        mBleCenterManager.addDeviceAdapterFactory(ISensBGMFactory.create(mBleCenterManager));
        mBleCenterManager.addDeviceAdapterFactory(WeiCeBGFactory.create(mBleCenterManager));
        mBleCenterManager.addDeviceAdapterFactory(ValredorBloodPressureFactory.create(mBleCenterManager));
        mBleCenterManager.addDeviceAdapterFactory(OmronBloodPressureFactory.create(mBleCenterManager));
        mBleCenterManager.addDeviceAdapterFactory(RocheBGMFactory.create(mBleCenterManager));
        mBleDeviceListener = new BleDeviceListener() {
            @Override
            public void onDeviceStateChange(BleDevice bleDevice, BleDeviceState state) {
                Log.e(TAG, "queue onDeviceStateChange " + bleDevice.getDeviceName() + "mac: " +
                        bleDevice.getDeviceMacAddress() + " state: " + state.toString());
                // A connection stores the device and shows the final page. For model codes 0001,
                // 0003 and 1002 the link is dropped right away, so binding them relies only on the
                // stored mConnectDevice.
                if (state == BleDeviceState.BLE_DEVICE_STATE_CONNECTED) {
                    mConnectDevice = bleDevice;
                    setPage(2);
                    if (mDeviceDetailModel.getDeviceModelCode().equals("0001") ||
                            mDeviceDetailModel.getDeviceModelCode().equals("0003")
                            || mDeviceDetailModel.getDeviceModelCode().equalsIgnoreCase("1002")) {
                        mBleCenterManager.disconnectCurrentDeviceIfPossible();
                    }
                } else if (state == BleDeviceState.BLE_DEVICE_STATE_DISCONNECTED) {
                    if (mBleCenterManager != null) {
                        mBleCenterManager.disconnectCurrentDeviceIfPossible();
                    }
                }
            }

            @Override
            public void onDataComing(BleDevice bleDevice, BleDataType type, Object data) {
                if (type == BleDataType.BLE_DATA_TPYE_DISCONNECT) {
                    if (mBleCenterManager != null) {
                        mBleCenterManager.disconnectCurrentDeviceIfPossible();
                    }
                }
            }

            @Override
            public void onInteractComplete(BleDevice bleDevice, Object o) {
                Log.e(TAG, "onInteractComplete " + bleDevice.getDeviceName() + "state: "
                        + o + "");
            }

            @Override
            public void onInteractUpdate(BleDevice bleDevice, BleStep bleStep) {
                Log.e(TAG, "onInteractUpdate " + bleDevice.getDeviceName() + " step: "
                        + bleStep.action + "");
            }

            @Override
            public void onInteractError(BleDevice bleDevice, Throwable throwable, BleStep
                    bleStep) {
                ValredorLogUtils.e(TAG, "queue onInteractError " + bleDevice.getDeviceName() +
                        " step: " + bleStep + " throwable: " + throwable + "");
            }

            @Override
            public void onScanStart() {
                // Scan start and stop both end in updateScanUI, whose body is empty.
                updateScanStatus(true);
            }

            @Override
            public void onScanStop() {
                updateScanStatus(false);
            }

            @Override
            public void onScanUpdate(BleScanResult bleScanResult) {
                // Each result is matched against the model aliases in processScanUpdate.
                processScanUpdate(bleScanResult);
            }

            @Override
            public void onScanError(Throwable throwable) {

            }
        };
        // Registered after the factories; onDestroy removes it before closing the manager.
        mBleCenterManager.addBleDeviceListener(mBleDeviceListener);
    }

    /**
     * Shared by both scan paths; the QN onScan calls it with true for every result it receives.
     */
    public void updateScanStatus(boolean bool) {
        updateScanUI(bool);
    }

    public void updateScanUI(boolean bool) {
        // start &stop scan
    }

    /**
     * Results with no device or an empty name are dropped. Names are matched by substring against
     * each comma separated alias: with aliases "BP-A,BP-B", a device named "BP-B 123" matches the
     * second.
     */
    private void processScanUpdate(BleScanResult bleScanResult) {
        if (bleScanResult.getBleDevice() != null && bleScanResult.getBleDevice()
                .getDeviceName() != null && !bleScanResult.getBleDevice().getDeviceName().isEmpty()) {
            BleDevice device = bleScanResult.getBleDevice();
            String[] deviceModelName = mDeviceDetailModel.getDeviceModelAlias().split(",");
            for (String name : deviceModelName) {
                if (device.getDeviceName().contains(name)) {
                	ValredorLogUtils.e(TAG, device.getDeviceName() + "(" + device
                            .getDeviceMacAddress() + ")find device ,and will connected ");
                    // Model 1001 goes through the base class's onConnect with a DiscoverPeripheral
                    // built from the raw scan data, and its binding is confirmed later by
                    // ConnectionCompleted in onReceiveMessage. A device still in BOND_BONDING is
                    // skipped, so pairing is not restarted and scanning continues.
                    if (mDeviceDetailModel.getDeviceModelCode().equals("1001")) {
                        setPage(2);
                        DiscoverPeripheral peripheralData = new DiscoverPeripheral(device
                                .getBluetoothDevice(), bleScanResult.getRssi
                                (), bleScanResult.getScanRecord());
                        if (device.getBluetoothDevice().getBondState() == BluetoothDevice
                                .BOND_BONDING) {
                            return;
                        } else {
                            mBondDevice = device;
                            onConnect(peripheralData);
                            stopLeDevice();
                        }
                    } else {
                        // A device already connecting or connected returns before the scan is
                        // stopped; otherwise a connect is requested and scanning stops right
                        // after.
                        if (device.getConnectionState() == BleDeviceState
                                .BLE_DEVICE_STATE_CONNECTING ||
                                device.getConnectionState() == BleDeviceState
                                        .BLE_DEVICE_STATE_CONNECTED) {
                            return;
                        } else {
                            connectToDevice(device);
                        }
                        stopLeDevice();
                    }
                }
            }
        }
    }

    /**
     * Failure is only logged; processScanUpdate still stops the scan afterwards, so scanning must
     * be started again to retry.
     */
    public void connectToDevice(BleDevice device) {
        try {
            mBleCenterManager.connectThenStart(device);
        } catch (EasyBleException e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Messages come from the base class, and message.what indexes MessageType, so it must be a
     * valid ordinal. ConnectionCompleted marks the model 1001 device bonded and promotes
     * mBondDevice to mConnectDevice, which BindDeviceSuccessReceiver needs before it binds.
     */
    @Override
    protected void onReceiveMessage(Message message) {
        super.onReceiveMessage(message);
        MessageType messageType = MessageType.values()[message.what];

        switch (messageType) {
            case BondStateChanged:
                StateInfo.BondState state = (StateInfo.BondState) message.obj;
                break;
            case ConnectionCompleted:
                mBonded = true;
                mConnectDevice = mBondDevice;
                break;
        }
    }

    // ========================================================END Ble设备=========================================
    private boolean mBonded = false;

    /**
     * Signed-in user from Utils; the telephone lookup and bondDevice both read it.
     */
    private SCUserModel mUserModel;

    /**
     * Every adapter on/off change is handed to bleStatusChange, which serves both paths.
     */
    private BroadcastReceiver mBleStateChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                bleStatusChange();
            }
        }
    };

    /**
     * 蓝牙状态改变
     */
    private void bleStatusChange() {
        // The two blocks run independently, and only the one whose reference exists for this model
        // acts. Turning Bluetooth on restarts the scan on that path, so enabling it from system
        // settings also resumes the flow. On the BleCenterManager path mIsBLEReject follows the
        // state: true after ON, false after OFF, and openBLE reads it.
        if (mBleCenterManager != null && mBleCenterManager.isSupportBLE()) {
            switch (mBleCenterManager.getBluetoothAdapterState()) {
                case BluetoothAdapter.STATE_OFF:
                    mIsBLEReject = false;
                    ValredorLogUtils.e(TAG, "bluetooth state off");
                    break;
                case BluetoothAdapter.STATE_ON: {
                    // 蓝牙已开启，开始扫描BLE设备
                    scanLeDevice();
                    mIsBLEReject = true;
                    ValredorLogUtils.e(TAG, "bluetooth state on");
                }
                break;
            }
        }
        if (mBluetoothAdapter != null) {
            switch (mBluetoothAdapter.getState()) {
                case BluetoothAdapter.STATE_OFF:
                    ValredorLogUtils.e(TAG, "bluetooth state off");
                    break;
                case BluetoothAdapter.STATE_ON: {
                    // 蓝牙已开启，开始扫描BLE设备
                    doQNStartScan();
                    ValredorLogUtils.e(TAG, "bluetooth state on");
                }
                break;
            }
        }
    }

    @TargetApi(23)
    private void checkBleLoactionPermssion() {
        // Only coarse location is checked and requested before Bluetooth is enabled.
        int hasCorasePermission = checkSelfPermission(Manifest.permission
                .ACCESS_COARSE_LOCATION);
        if (hasCorasePermission != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    REQUEST_CODE_ASK_PERMISSIONS);
        } else {
            openBLE();
        }
    }

    /**
     * 打开设备蓝牙
     */
    private void openBLE() {
        // The enable request is made only while mIsBLEReject is false; only bleStatusChange on the
        // BleCenterManager path sets it. Both branches pass REQUEST_ENABLE_BT, so onActivityResult
        // handles either one.
        if (!mIsBLEReject) {
            try {
                ValredorLogUtils.e(TAG, "open bluetooth");
                if (mBleCenterManager != null) {
                	mBleCenterManager.openBluetooth(this, REQUEST_ENABLE_BT);
                } else {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                }
            } catch (EasyBleException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // An empty grantResults array, as when the request is cancelled, counts as denied
                // and shows the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openBLE();
                } else {
                    Toast.makeText(this, "请先到'系统权限管理'中设置'信任此应用'", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        ValredorLogUtils.e(TAG, "onActivityResult,resultCode:" + String.valueOf(resultCode) + "  " +
        		"requestCode:" + String.valueOf(requestCode));
        // 用户选择不开启蓝牙
        if (REQUEST_ENABLE_BT == requestCode && resultCode == RESULT_CANCELED) {
        	ValredorLogUtils.e(TAG, "refuse open bluetooth");
        } else if (REQUEST_ENABLE_BT == requestCode && RESULT_OK == resultCode) {
        	ValredorLogUtils.e(TAG, "accept open bluetooth");
            setPage(1);
            // 蓝牙已开启，开始扫描BLE设备
            scanLeDevice();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the three receivers that initWidget registered.
        unregisterReceiver(mBleStateChangeReceiver);
        unregisterReceiver(mStartScanDeviceReceiver);
        unregisterReceiver(mBindDeviceSuccessReceiver);
        // Teardown order: stop the scan, drop the connection, remove this listener so no callback
        // reaches the finished activity, then prepareClose and clear the reference.
        if (mBleCenterManager != null && mBleCenterManager.isSupportBLE()) {
        	mBleCenterManager.stopScan();
        	mBleCenterManager.disconnectCurrentDeviceIfPossible();
        	mBleCenterManager.removeBleDeviceListener(mBleDeviceListener);
        	mBleCenterManager.prepareClose();
        	mBleCenterManager = null;
        }
        // ===========关闭bmi===============================
        if (mQNBleApi != null && mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
        	// QN cleanup runs only while the adapter is on: it stops scanning, disconnects every
        	// QN device, then turns Bluetooth off and clears the references.
        	ValredorLogUtils.e(TAG, "stop scan,disconnected all mDevicesList,close bluetooth");
            mQNBleApi.stopScan();
            mQNBleApi.disconnectAll();
            mQNBleApi = null;

            mBluetoothAdapter.disable();
            mBluetoothAdapter = null;
            mBluetoothManager = null;
        }
    }

    // ======================================START BMI=====================================
    private BluetoothManager mBluetoothManager;
    /**
     * Set only on the model 2001 path; null otherwise and after onDestroy.
     */
    private BluetoothAdapter mBluetoothAdapter;
    private QNBleApi mQNBleApi;

    /**
     * Scale reported by onConnected; BindDeviceSuccessReceiver reads its name and MAC for model
     * 2001.
     */
    private QNBleDevice mQNConnectDevice;

    /**
     * Created with the activity so initWidget registers, and onDestroy unregisters, the same
     * instance.
     */
    private StartScanDeviceReceiver mStartScanDeviceReceiver = new StartScanDeviceReceiver();
    
    private BindDeviceSuccessReceiver mBindDeviceSuccessReceiver = new BindDeviceSuccessReceiver();

    private void initQNBLE() {
        // 初始化蓝牙适配器
        mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // getAdapter returns null on hardware without Bluetooth; bleStatusChange and onDestroy
        // check for null before use.
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        // 注册蓝牙状态监听
        registerReceiver(mBleStateChangeReceiver, makeGattUpdateIntentFilter());
    }

    /**
     * 开始扫描BMI设备
     */
    private void doQNStartScan() {

        // mQNBleApi is non-null only for model 2001, and only until the activity is destroyed.
        if (mQNBleApi == null) {
            return;
        }
        // A running scan is not restarted, so repeated page selections and state-change broadcasts
        // do not stack scans.
        if (mQNBleApi.isScanning()) {
        	ValredorLogUtils.e(TAG, "is scanning,do not repeat scan");
        } else {
            mQNBleApi.startLeScan(null, null, new QNBleScanCallback() {

                @Override
                public void onScan(QNBleDevice device) {
                    // Each result is reported as scanning, then matched with the same substring
                    // alias rule as processScanUpdate; a match connects and stops the scan.
                    updateScanStatus(true);
                    if (device != null && device.getDeviceName() != null && device.getMac() !=
                            null && device.getModel() != null) {
                    	ValredorLogUtils.e(TAG, "scan bmi device:" + device.getDeviceName() + "(" +
                    			device.getMac() + ")" + device.getModel());
                    }
                    //指定设备扫描
                    String[] deviceModelName = mDeviceDetailModel.getDeviceModelAlias().split(",");
                    if (device.getDeviceName() != null) {
                        for (String name : deviceModelName) {
                            if (device.getDeviceName().contains(name)) {
                            	ValredorLogUtils.e(TAG, device.getDeviceName() + "(" + 
                            			device.getMac() + ")" + "find device ,and will connected ");
                                connectToDevice(device);
                                mQNBleApi.stopScan();
                            }
                        }
                    }
                }

                @Override
                public void onCompete(int errorCode) {
                    // scan over
                    updateScanStatus(false);
                    ValredorLogUtils.e(TAG, "scan over，errorcode:" + errorCode);
                }
            });
        }
    }

    //构建用户信息对象后连接设备
    public void connectToDevice(QNBleDevice device) {
        // The profile is rebuilt on every connection attempt, and its id, height, gender and
        // birthday are passed to connectDevice.
        mQNUser = buildUser();
        // The connection is skipped, with only a log, when the package lacks BLE, the device is
        // null or no user was built.
        if (!isSupportBLE() || device == null || mQNUser == null) {
        	ValredorLogUtils.e(TAG,"device or mQNUser is null,stop connect");
        } else {
            mQNBleApi.connectDevice(device,mQNUser.getId(),mQNUser.getHeight(), mQNUser.getGender()
                    ,mQNUser.getBirthday(), new QNBleCallback() {

                        @Override
                        public void onConnectStart(QNBleDevice qnBleDevice) {
                            if (qnBleDevice != null && qnBleDevice.getDeviceName() != null
                                    && qnBleDevice.getMac() != null) {
                            	ValredorLogUtils.e(TAG, "starts to connect bmi" + " device:" +
                            			qnBleDevice.getDeviceName() + "(" + qnBleDevice
                                            .getMac() + ")");
                            }
                        }

                        @Override
                        public void onConnected(QNBleDevice qnBleDevice) {

                            if (qnBleDevice != null && qnBleDevice.getDeviceName() != null
                                    && qnBleDevice.getMac() != null) {
                            	ValredorLogUtils.e(TAG, qnBleDevice.getDeviceName() + qnBleDevice
                                        .getModel() + "(" + qnBleDevice.getMac() + ")" +
                                        "bmi device state connected");
                            }
                            // Storing the device and moving to page 2 are what let
                            // BindDeviceSuccessReceiver bind a model 2001 scale.
                            mQNConnectDevice = qnBleDevice;
                            setPage(2);
                            if (mQNBleApi != null) {
                            	ValredorLogUtils.e(TAG, "stop scan bmi device");    
                                mQNBleApi.stopScan();
                            }
                        }

                        @Override
                        public void onDisconnected(QNBleDevice qnBleDevice) {
                        	ValredorLogUtils.e(TAG, "device has disconnected");    //连接断开
                            ValredorLogUtils.e(TAG, "start to rescan bmi device");
                            // A disconnect starts a new scan, limited by doQNStartScan's null and
                            // isScanning checks, so no scan restarts once onDestroy has cleared
                            // mQNBleApi.
                            doQNStartScan();
                        }

                        @Override
                        public void onUnsteadyWeight(QNBleDevice device, float weight) {
                        }

                        @Override
                        public void onReceivedData(QNBleDevice device, QNData data) {
                        }

                        @Override
                        public void onReceivedStoreData(QNBleDevice device, List<QNData> dataList) {
                        }

                        @Override
                        public void onCompete(int errorCode) {
                        	ValredorLogUtils.e(TAG, "bmi sdk compete code:" + errorCode);
                            // Only logs: codes 1, 5, 7 and 8 get a named label, and any other code
                            // has only the numeric line above.
                            switch (errorCode) {
                                case 1:
                                	ValredorLogUtils.e(TAG, "bmi sdk compete code:QN_UNAVAILABLE_APP_ID");
                                    break;
                                case 7:
                                	ValredorLogUtils.e(TAG, "bmi sdk compete code:QN_BLE_ERROR");
                                    break;
                                case 8:
                                	ValredorLogUtils.e(TAG, "bmi sdk compete code:QN_BLE_LOW_SDK_VERSION");
                                    break;
                                case 5:
                                	ValredorLogUtils.e(TAG, "bmi sdk compete code:QN_BLE_ERROR");
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
        }
    }

    private QNUser mQNUser;

    /**
     * Fixed profile: empty user id, height 170, gender 0 and a birthday from
     * Utils.getBeforeDate(20); mUserModel is not consulted.
     */
    private QNUser buildUser() {
        int gender = 0;
        int height = 170;
        Date date = Utils.getBeforeDate(20);
        String userId = "";
        return new QNUser(userId, height, gender, date);
    }

    /**
     * Checks only the package feature for Bluetooth LE, not whether an adapter exists or is on.
     */
    public boolean isSupportBLE() {
        boolean isSupportBLE = false;
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            isSupportBLE = true;
        }
        return isSupportBLE;
    }

    // ========================================================END BMI========================================================

    private class BindDeviceSuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each branch binds from its own path's device. Model 2001 reads mQNConnectDevice,
            // which onConnected must have set. Model 1001 waits for mBonded and otherwise shows a
            // binding-in-progress toast. Other models need a connected device with a name and MAC,
            // or they show a binding-failed, go-back-and-retry toast.
            if (mDeviceDetailModel.getDeviceModelCode().equals("2001")) {
                bondDevice(mDeviceDetailModel, mQNConnectDevice.getDeviceName(), mQNConnectDevice.getMac());
            } else if (mDeviceDetailModel.getDeviceModelCode().equals("1001")) {
                if (mBonded) {
                    if (mConnectDevice != null && mConnectDevice.getDeviceName() != null) {
                        bondDevice(mDeviceDetailModel, mConnectDevice.getDeviceName(), mConnectDevice.getDeviceMacAddress());
                    }
                } else {
                    toastPrintShort(BindDeviceStepActivity.this, "设备绑定中");
                }
            } else {
                if (mConnectDevice != null && mConnectDevice.getDeviceName() != null && 
                		mConnectDevice.getDeviceMacAddress() != null) {
                    bondDevice(mDeviceDetailModel, mConnectDevice.getDeviceName(), mConnectDevice.getDeviceMacAddress());
                } else {
                    toastPrintShort(BindDeviceStepActivity.this, "设备绑定失败，请返回重试");
                }
            }
        }
    }

    private class StartScanDeviceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // With Bluetooth on, the pager goes straight to page 1, whose listener starts
            // scanning; otherwise the enable flow runs and scanning starts from the state change
            // or the activity result.
            if (mDeviceDetailModel.getDeviceModelCode().equals("2001")) {
                if (mBluetoothAdapter.isEnabled()) {
                    setPage(1);
                } else {
                    openBluetooth();
                }
            } else {
                if (!mBleCenterManager.isBluetoothOpen()) {
                    openBluetooth();
                } else {
                    setPage(1);
                }
            }
        }
    }

    /**
     * 绑定Ble设备
     */
    private void bondDevice(SCDeviceDetailModel scDeviceDetailModel, String bleDeviceName, String bleDeviceMacAddress) {

        // Returns without a message when there is no signed-in user id or no device model.
        if (mUserModel == null || Utils.isEmpty(mUserModel.getUserId())) {
            return;
        }

        if (scDeviceDetailModel == null) {
            return;
        }

        // Server record built from the selected model plus the scanned name; MAC and serial are
        // set empty here, while the scanned MAC goes only to the two local saves below.
        final SCBindDeviceModel bindDeviceModel = new SCBindDeviceModel();
        bindDeviceModel.setDeviceAlias(scDeviceDetailModel.getDeviceModelAlias());
        bindDeviceModel.setDeviceId(scDeviceDetailModel.getDeviceModelId());
        bindDeviceModel.setDeviceMac("");
        bindDeviceModel.setDeviceModel(scDeviceDetailModel.getDeviceModel());
        bindDeviceModel.setDeviceModelAlias(scDeviceDetailModel.getDeviceModelAlias());
        bindDeviceModel.setDeviceName(scDeviceDetailModel.getDeviceName());
        bindDeviceModel.setDeviceScanedName(bleDeviceName);
        bindDeviceModel.setDeviceSn("");
        bindDeviceModel.setDeviceType(scDeviceDetailModel.getDeviceType());
        bindDeviceModel.setDeviceVender(scDeviceDetailModel.getDeviceVender());
        bindDeviceModel.setUserId(mUserModel.getUserId());

        // 保存绑定的设备信息
        Utils.saveBindDeviceInfoToShare(BindDeviceStepActivity.this,
                scDeviceDetailModel.getDeviceModelCode(),
                scDeviceDetailModel.getDeviceType(), bleDeviceName, bleDeviceMacAddress);
        Utils.saveMacAdress(this, bleDeviceMacAddress);

        // Online, a progress dialog is shown and the record is posted to the server; offline, it
        // goes to the local database. Model 0002 completes 15000 ms (15 s) later in both cases,
        // other models at once.
        if (Utils.isNetWorkConnected(this)) {
            showProgressDialog(getResources().getString(R.string.is_binding));
            ValredorAPIImpl.getInstance(this).addBoundDeviceData(bindDeviceModel, new SCResultInterface() {

                @Override
                public <T> void onSuccess(T entity, SCSuccess information, SCError error) {

                    if (mDeviceDetailModel.getDeviceModelCode().equals("0002")) {
                        //延时完成
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                boundDeviceSuccess();
                            }
                        }, 15000);
                    } else {
                        boundDeviceSuccess();
                    }
                }

                @Override
                public void onFailure(SCSuccess information, SCError error, Throwable throwable) {

                    // On failure the dialog closes and a toast shows, and the activity stays open
                    // so binding can be tried again.
                    dismissProgressDialog();
                    toastPrintShort(BindDeviceStepActivity.this, getResources().getString(R.string
                            .bind_failed));
                }

                @Override
                public void onCancle(SCSuccess information, SCError error) {
                }

                @Override
                public void onFinish(SCSuccess information, SCError error) {
                }
            }, SCEnum.STYLE_GETDATA.SERVERONLY);
        } else {
            if (mDeviceDetailModel.getDeviceModelCode().equals("0002")) {
                //延时完成
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        boundDeviceSuccessNoNet(bindDeviceModel);
                    }
                }, 15000);
            } else {
                boundDeviceSuccessNoNet(bindDeviceModel);
            }
        }
    }

    /**
     * Closes the progress dialog opened in bondDevice, then returns RESULT_OK to the caller and
     * finishes.
     */
    private void boundDeviceSuccess() {
        sendBroadcastMeasure();
        dismissProgressDialog();
        toastPrintShort(BindDeviceStepActivity.this, getResources().getString(R.string.bind_success));
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * The offline path never showed a progress dialog, so none is dismissed; the record is
     * inserted into the local database before finishing.
     */
    private void boundDeviceSuccessNoNet(SCBindDeviceModel bindDeviceModel) {
        sendBroadcastMeasure();
        toastPrintShort(BindDeviceStepActivity.this, getResources().getString(R.string.bind_success));
        saveBindDeviceModelToLocal(bindDeviceModel);
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void sendBroadcastMeasure() {
        // Only device type "0" sends the broadcast, with fragment type 0 as its extra.
        if (mDeviceDetailModel.getDeviceType().equals("0")) {
            Intent mainIntent = new Intent("RECEIVER_IS_CHANGE_MEASURE");
            mainIntent.putExtra("EXTRA_CHANGE_MEASURE_FRAGMENT_TYPE", 0);
            sendBroadcast(mainIntent);
        }
    }

    private void saveBindDeviceModelToLocal(SCBindDeviceModel scBindDeviceModel) {
        if (scBindDeviceModel != null) {
            SCBindDeviceModelDao scBindDeviceModelDao = SCDBHelper.getmInstance(BindDeviceStepActivity.this).getmDaoSession().getSCBindDeviceModelDao();
            scBindDeviceModelDao.insert(scBindDeviceModel);
        }
    }
    
    private String mTelephone;

    private void getTelephone() {
        SCSDKOpenAPI.getInstance(this).getTelePhone(mUserModel, new SCResultInterface() {
            @Override
            public <T> void onSuccess(T entity, SCSuccess information, SCError error) {
                // Accepts the entity only when its class is exactly ArrayList. The loop overwrites
                // mTelephone on each pass, so with several entries the last number is kept.
                if (entity != null && entity.getClass().equals(new ArrayList<>().getClass())) {
                    List<SCTelePhoneModel> mScTelephoneModels = (List<SCTelePhoneModel>) entity;
                    for (int i = 0; i < mScTelephoneModels.size(); i++) {
                        mTelephone = mScTelephoneModels.get(i).getTelephone();
                    }
                }
            }

            @Override
            public void onFailure(SCSuccess information, SCError error, Throwable throwable) {
                SCLog.sysout(error);
            }

            @Override
            public void onCancle(SCSuccess information, SCError error) {

            }

            @Override
            public void onFinish(SCSuccess information, SCError error) {

            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    //号码为9999999999表示未开通服务，否则拨打客服电话
    private void telephoneCounsel() {
        // Any value other than the one handled here opens the dialer with that value as the tel:
        // number.
        if ((!Utils.isEmpty(mTelephone) && mTelephone.equalsIgnoreCase("9999999999"))) {
            Toast.makeText(this, "您未开通此服务！", Toast.LENGTH_LONG).show();
        } else {
            try {
                Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mTelephone));
                // NEW_TASK flag on the dial intent; any exception from starting it, such as no
                // dialer app, is only printed.
                dial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(dial);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
