/*
 * Drives a blood pressure screen: it scans for the previously bound Bluetooth meter, connects to
 * it, shows live and final readings, grades them, and stores and uploads each result for the
 * current care user. Readings arrive by two paths. The BleCenterManager listener hands
 * BPRecordModel objects to manageBPTestResult. When the saved device code marks an Omron meter,
 * the base fragment's messages carry raw bytes that paraseData decodes and buffers until the link
 * drops. Every result is inserted locally marked as cached and uploaded when the network is up; a
 * successful upload deletes the row, and rows still cached are retried five seconds after the view
 * is built or connectivity returns.
 */
package com.valredor.yundimember.activity.myhealth.bloodpressure;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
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
import com.zentetix.easyble.exception.EasyBleScanException;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.model.SCPressureModel;
import com.valredor.sdk.model.SCPressureModelDao;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.thirdlibcovertstation.sybercarelog.ValredorLogUtils;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.YunDiApplication;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.adapter.HealthMeasureAdapter;
import com.valredor.yundimember.activity.manager.MyUserBpManager;
import com.valredor.yundimember.activity.usercenter.binddevice.MyDeviceChangeActivity;
import com.valredor.yundimember.activity.widget.BPLevelView;
import com.valredor.yundimember.activity.widget.GridViewForScrollView;
import com.valredor.yundimember.activity.widget.MeasureResultDialog;
import com.valredor.yundimember.ble.OmronBloodPressureFactory;
import com.valredor.yundimember.ble.ValredorBloodPressureFactory;
import com.valredor.yundimember.blemanage.BondBleBaseFragment;
import com.valredor.yundimember.blemanage.SCUUID;
import com.valredor.yundimember.blemanage.bp.BPRecordModel;
import com.valredor.yundimember.model.MeasureResultModel;
import com.umeng.analytics.MobclickAgent;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.DiscoverPeripheral;
import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.StateInfo;

public class MyUserBPFragmentChange extends BondBleBaseFragment {
    private static final String TAG = MyUserBPFragmentChange.class.getSimpleName();

    /**
     * Shared BLE entry point, set in initBLE and nulled by safeShutdownBluetooth. Most methods
     * here call it without a null check, so they depend on addBleData having run since the last
     * removeBleData.
     */
    private BleCenterManager bleCenterManager;
    /**
     * Kept so that the same listener instance can be removed in safeShutdownBluetooth.
     */
    private BleDeviceListener mBleDeviceListener;
    /**
     * Request code for the enable-Bluetooth prompt, matched in onActivityResult.
     */
    private static final int REQUEST_ENABLE_BT = 1001;

    /**
     * Upload type for a fresh reading; only this type lets a successful upload open the result
     * dialog.
     */
    private final int UPLOAD_NO_CACHE = 1;
    /**
     * Serves as the upload status written on every saved row, as the value getCachedPressure
     * queries for, and as the upload type of retries.
     */
    private final int UPLOAD_CACHE = 0;

    private TextView mSys;
    private TextView mSysUnit;
    private TextView mDia;
    private TextView mDiaUnit;
    private TextView mHr;
    private TextView mHrUnit;
    private BPLevelView mBpLevelView;
    private GridViewForScrollView mGridView;
    private HealthMeasureAdapter mHealthMeasureAdapter;
    private SCUserModel mScUserModel;
    private Bundle mBundle;
    private ImageView mConnectStatus;
    private ImageView mBleStatus;
    private MeasureResultModel mMeasureResultModel;
    private MeasureResultDialog mMeasureResultDialog;/*血压测量后结果*/
    private boolean mIsPrepared;/*是否加载完毕*/
    private SCPressureModel mSCPressureModel;/*血压测量后结果*/
    /**
     * Device reported connected by the BleCenterManager listener, or null when there is none;
     * processScanUpdate checks it to avoid starting a second connection.
     */
    private BleDevice mConnectedDevice;
    /**
     * Request code for the coarse location permission, answered in onRequestPermissionsResult.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    protected Button mTopBackBtn;

    /**
     * Reloads the care user from Utils when a care-user data refresh is broadcast; failures are
     * only printed, so the old user stays.
     */
    BroadcastReceiver refreshCareBPChartBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                mScUserModel = Utils.getUserCareUserInfo(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Omron records decoded by paraseData during one connection; cleared on the next connection
     * and flushed to storage on disconnect.
     */
    private List<BPRecordModel> mBpRecordModels = new ArrayList<BPRecordModel>();
    /**
     * Takes the updated user from the "user_info_name" extra, the same key this screen uses to
     * pass the user on to the add and history screens; intents without extras leave the user
     * unchanged.
     */
    BroadcastReceiver refreshUserInfoBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (null != intent && null != intent.getExtras()) {
                    mBundle = intent.getExtras();
                    mScUserModel = (SCUserModel) mBundle.get("user_info_name");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Data source value stamped on every record this screen saves or re-uploads.
     */
    private String dataSourceType = "2";

    public static MyUserBPFragmentChange newInstance(String tag, int index) {
        MyUserBPFragmentChange fragment = new MyUserBPFragmentChange();
        return fragment;
    }

    @Override
    protected View onCreate(BaseActivity baseActivity, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Switches off automatic activity timing so that page time is counted through the
        // onPageStart and onPageEnd calls in onResume and onPause.
        MobclickAgent.openActivityDurationTrack(false);
        Log.e(TAG, "mybponcreateview");

        // Loaded before any reading can arrive, because processBPData reads
        // mScUserModel.getUserId() for every saved record.
        mScUserModel = Utils.getUserCareUserInfo(getActivity());
        mIsPrepared = true;
        View parent = null;
        // The app type picks between two layouts, and both must contain every view id looked up
        // below.
        if(Utils.getAppType(getActivity()).equals("TENCENT")){
            parent = inflater.inflate(R.layout.fragment_my_user_bp_tencent, container, false);
        }else {
            parent = inflater.inflate(R.layout.fragment_my_user_bp, container, false);
        }
        mSys = (TextView) parent.findViewById(R.id.tv_fragment_my_user_bp_sys_value);
        mSysUnit = (TextView) parent.findViewById(R.id.tv_fragment_my_user_bp_sys_unit);
        mDia = (TextView) parent.findViewById(R.id.tv_fragment_my_user_bp_dia_value);
        mDiaUnit = (TextView) parent.findViewById(R.id.tv_fragment_my_user_bp_dia_unit);
        mHr = (TextView) parent.findViewById(R.id.tv_fragment_my_user_bp_hr_value);
        mHrUnit = (TextView) parent.findViewById(R.id.tv_fragment_my_user_bp_hr_unit);
        mBpLevelView = (BPLevelView) parent.findViewById(R.id.bplv_fragment_my_user_bp);
        mGridView = (GridViewForScrollView) parent.findViewById(R.id.gvfsv_fragment_my_user_bp);
        mConnectStatus = (ImageView) parent.findViewById(R.id.iv_fragment_my_user_bp_ble_connect_status);
        mBleStatus = (ImageView) parent.findViewById(R.id.iv_fragment_my_user_bp_ble_status);
        // initWidget schedules the first cached upload and fills the grid; startInvoke then
        // registers the listeners and starts the BLE path.
        initWidget();
        startInvoke();
        return parent;
    }

    protected void initWidget() {
        // Any pending resume message is dropped first so that only one cached upload is scheduled;
        // the handler runs processCachedPressure five seconds later.
        mHandler.removeMessages(MESSAGE_NETWORK_RESUME);
        Message message = Message.obtain();
        message.what = MESSAGE_NETWORK_RESUME;
        mHandler.sendMessageDelayed(message, 5000L);
        // The grid is built from MyUserBpManager.functionModels, so the click positions handled in
        // startInvoke follow that list's order.
        mHealthMeasureAdapter = new HealthMeasureAdapter(getActivity(), MyUserBpManager.functionModels);
        mGridView.setAdapter(mHealthMeasureAdapter);
    }

    protected void startInvoke() {
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 opens the add-record screen with bp_mode 1 and request code 2011,
                // position 1 the history for the current user, and position 2 the chart; any other
                // position does nothing.
                switch (position) {
                    case 0:
                        Bundle addBundle = new Bundle();
                        addBundle.putInt("bp_mode", 1);
                        addBundle.putSerializable("user_info_name", mScUserModel);
                        openActivityForResult(MyUserBPAddOrEditRecordActivity.class, addBundle, 2011);
                        break;
                    case 1:
                        Bundle historyBundle = new Bundle();
                        historyBundle.putSerializable("user_info_name", mScUserModel);
                        openActivity(PressureHistoryAcvitity.class, historyBundle);
                        break;
                    case 2:
                        openActivity(PressureChartActivity.class);
                        break;
                    default:
                        break;
                }
            }
        });

        // Each of the four receivers registered here is unregistered again in onDestroy.
        IntentFilter carebpFilter = new IntentFilter("refresh_careuser_data_receiver");
        getActivity().registerReceiver(refreshCareBPChartBroadcastReceiver, carebpFilter);

        IntentFilter modifyUserInfoFilter = new IntentFilter("com.valredor.broadcast.modifyuserinfo");
        registerAppReceiver(getActivity(), refreshUserInfoBroadcastReceiver, modifyUserInfoFilter);

        IntentFilter networkFilter = new IntentFilter();
        // Connectivity changes reschedule the cached upload through networkChangeReceiver.
        networkFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        getActivity().registerReceiver(networkChangeReceiver, networkFilter);

        IntentFilter bleDataChangeFilter = new IntentFilter("receiver_refresh_ble_data_change");
        getActivity().registerReceiver(bleDataChangeReceiver, bleDataChangeFilter);
        // Starts the BLE path at once; later changes to the bound device arrive through
        // bleDataChangeReceiver.
        addBleData();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "mybponresume");
        //友盟
        MobclickAgent.onPageStart("血压档案"); //统计页面
        MobclickAgent.onResume(getActivity());          //统计时长
    }

    /**
     * Reacts to the bound device being added or removed elsewhere. A true "bundle_is_add_bledata"
     * extra rebuilds the BLE stack, while a false or missing extra tears it down. The isAdded
     * check keeps it from touching the activity and views once the fragment is detached.
     */
    BroadcastReceiver bleDataChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ValredorLogUtils.e(TAG, "bp  bleDataChangeReceiver");
            if (isAdded()) {
                ValredorLogUtils.e(TAG, "bp  bleDataChangeReceiver add");
                boolean isBundingBleData = intent.getBooleanExtra("bundle_is_add_bledata", false);
                if (isBundingBleData) {
                    addBleData();
                } else {
                    removeBleData();
                }
            }
        }
    };

    /**
     * initBLE must come first because checkMeasureBle and changeBleStatusIconAndText call
     * bleCenterManager directly. The adapter-state receiver is registered last so that later
     * Bluetooth on/off switches refresh the icons and restart scanning.
     */
    private void addBleData() {
        initBLE();
         checkMeasureBle();
        changeBleStatusIconAndText();
        getActivity().registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
    }

    private void removeBleData() {
        // Scanning is stopped, the device disconnected and the manager released before the display
        // is reset and the disconnected state is broadcast.
        safeShutdownBluetooth();
        resetBPValue();
        setDeviceConnectStatus(false);
        // unregisterReceiver throws when the receiver is not registered, which happens when
        // removeBleData runs twice, for example after a removal broadcast followed by onDestroy;
        // the error is only logged.
        try {
            getActivity().unregisterReceiver(mGattUpdateReceiver);
        } catch (Exception e) {
            ValredorLogUtils.e(TAG, "unregisterReceiver error:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Each connected-network broadcast restarts the five-second delay, so a burst of changes leads
     * to one cached upload five seconds after the last one; a disconnect is only logged.
     */
    private BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Utils.isNetWorkConnected(context)) {
                ValredorLogUtils.e(TAG, "network connected");
                mHandler.removeMessages(MESSAGE_NETWORK_RESUME);
                Message message = Message.obtain();
                message.what = MESSAGE_NETWORK_RESUME;
                mHandler.sendMessageDelayed(message, 5000L);
            } else {
                ValredorLogUtils.e(TAG, "network disconnected");
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "mybponpause");
        //友盟
        MobclickAgent.onPageEnd("血压档案");
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e(TAG, "mybponstart");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e(TAG, "mybpondestoryview");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e(TAG, "mybponstop");
    }

    /**
     * Message code that triggers processCachedPressure.
     */
    private static final int MESSAGE_NETWORK_RESUME = 103;

    /**
     * Bound to the thread that creates the fragment. It handles only the resume message and clears
     * any duplicate still queued before it starts uploading.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_NETWORK_RESUME:
                    mHandler.removeMessages(MESSAGE_NETWORK_RESUME);
                    processCachedPressure();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onDestroy() {
        Log.e(TAG, "mybpondestory");
        // Pending resume messages are cancelled so that processCachedPressure does not run after
        // the fragment is gone.
        mHandler.removeMessages(MESSAGE_NETWORK_RESUME);
        super.onDestroy();
        //Unregister broadcast listeners
        getActivity().unregisterReceiver(refreshCareBPChartBroadcastReceiver);
        getActivity().unregisterReceiver(refreshUserInfoBroadcastReceiver);
        getActivity().unregisterReceiver(networkChangeReceiver);
        getActivity().unregisterReceiver(bleDataChangeReceiver);
        // Releases the BLE stack and its adapter-state receiver the same way a device-removal
        // broadcast does.
        removeBleData();
    }

    /**
     * 展示测量结果
     */
    private void showMeasureResultDialog() {
        // Builds the dialog content from mSCPressureModel, the record the server returned for the
        // latest successful upload.
        mMeasureResultModel = Utils.praserMeasureResult(2, mSCPressureModel);
        // A dialog still open from an earlier result is dismissed, so only one result dialog is on
        // screen at a time.
        if (null != mMeasureResultDialog && mMeasureResultDialog.isShowing()) {
            mMeasureResultDialog.dismiss();
        }
        mMeasureResultDialog = new MeasureResultDialog(getActivity(), mMeasureResultModel, null, null, MeasureResultDialog.OprateBtnType.ONLY_CONFIRM, R.style.measur_result_dialog_style);
        mMeasureResultDialog.setClicklistener(new MeasureResultDialog.ClickListenerInterface() {

            @Override
            public void doConfirm() {
                mMeasureResultDialog.dismiss();
            }

            @Override
            public void doCancel() {
            }

        });

        // Not cancelable, so only the confirm button closes it.
        mMeasureResultDialog.setCancelable(false);
        mMeasureResultDialog.show();
    }

    /**
     * Clears the connection state so that a rebuilt BLE stack starts with no device, no refusal
     * and no user-initiated disconnect.
     */
    private void initBLEData() {
        mConnectedDevice = null;
        isBLEReject = false;
        isInitiativeDisconnect = false;
    }

    private void initBLE() {
        initBLEData();
        bleCenterManager = BleCenterManager.getInstance();
        boolean isSupport = bleCenterManager.isSupportBLE();
        if (isSupport || !isBLEReject) {
            bleCenterManager.addDeviceAdapterFactory(OmronBloodPressureFactory.create(bleCenterManager));
            bleCenterManager.addDeviceAdapterFactory(ValredorBloodPressureFactory.create(bleCenterManager));
            // Bridges manager events into this screen. Connection changes drive the status icon
            // and the duplicate guard, incoming data goes to manageBPTestResult, and scan events
            // go to processScanUpdate and updateScanStatus.
            mBleDeviceListener = new BleDeviceListener() {
                @Override
                public void onDeviceStateChange(BleDevice device, BleDeviceState state) {
                    Log.e(TAG, "queue onDeviceStateChange " + device.getDeviceName() + "mac: " + device.getDeviceMacAddress() + " state: " + state.toString());
                    if (state == BleDeviceState.BLE_DEVICE_STATE_CONNECTED) {
                        isInitiativeDisconnect = false;
                        // A new connection starts from placeholders, so an earlier reading is not
                        // shown as the new one.
                        resetBPValue();
                        setDeviceConnectStatus(true);

                        mConnectedDevice = device;
                        if (null == mConnectedDevice || null == mConnectedDevice.getDeviceName() || null == mConnectedDevice.getDeviceMacAddress()) {
                            ValredorLogUtils.e(TAG, "bp device name or mac is null");
                        } else {
                            ValredorLogUtils.e(TAG, mConnectedDevice.getDeviceName() + "(" + mConnectedDevice.getDeviceMacAddress() + ")" + "bp device state connected");
                        }


                    } else if (state == BleDeviceState.BLE_DEVICE_STATE_DISCONNECTED) {
                        // The duplicate guard is cleared so that the next connection can report a
                        // result at once.
                        bpResultCount = 0;
                        ValredorLogUtils.e(TAG, "bp device state disconnected");
                        setDeviceConnectStatus(false);

                        // When the link dropped without disconnectToDevice, the manager is also
                        // asked to disconnect its current device.
                        if (!isInitiativeDisconnect) {
                            if (null != bleCenterManager) {
                                bleCenterManager.disconnectCurrentDeviceIfPossible();
                            }
                        }
                        mConnectedDevice = null;
                    }
                }

                @Override
                public void onDataComing(BleDevice device, BleDataType type, Object data) {
                    Log.e(TAG, "onDataComing " + type + "rawData: " + data);
                    // Only BPRecordModel payloads are handled; anything else is logged and
                    // dropped.
                    if (data != null && data instanceof BPRecordModel) {
                        manageBPTestResult((BPRecordModel) data);
                    } else {
                        Log.e(TAG, "onDataComing data invalid!");
                    }
                }

                @Override
                public void onInteractError(BleDevice device, Throwable throwable, BleStep step) {
                    Log.e(TAG, "queue onInteractError " + device.getDeviceName() + " step: " + step + " throwable: " + throwable);
                }

                @Override
                public void onInteractUpdate(BleDevice device, BleStep step) {
                    Log.e(TAG, "onInteractUpdate " + device.getDeviceName() + " step: " + step.action);
                }

                @Override
                public void onInteractComplete(BleDevice device, Object finalResult) {
                    Log.e(TAG, "onInteractComplete " + device.getDeviceName() + "state: " + finalResult);
                }

                @Override
                public void onScanUpdate(BleScanResult scanResult) {
                    processScanUpdate(scanResult);
                }

                @Override
                public void onScanStop() {
                    updateScanStatus(false);
                }

                @Override
                public void onScanStart() {
                    updateScanStatus(true);
                }

                @Override
                public void onScanError(Throwable throwable) {
                }
            };
            bleCenterManager.addBleDeviceListener(mBleDeviceListener);
        }
    }

    /**
     * Devices without a name are skipped, because auto-connect matches by name only.
     */
    private void processScanUpdate(BleScanResult scanResult) {
        if (null == scanResult.getBleDevice() || null == scanResult.getBleDevice().getDeviceName()) {
            return;
        }
        if (scanResult.getBleDevice().getDeviceName().isEmpty()) {
            return;
        }

        BleDevice device = scanResult.getBleDevice();
        // Connects only to a device whose name matches the saved bound device, under the rules in
        // checkIfNeedAutoConnect.
        if (checkIfNeedAutoConnect(device)) {
            ValredorLogUtils.e(TAG, device.getDeviceName() + "(" + device.getDeviceMacAddress() + ")" + "bp device has connect before,will auto connected ");
            // Omron meters connect through the base fragment's onConnect. The attempt is skipped
            // while Android is still bonding with the device, and scanning stops after it.
            if (isOmronDevice()) {
                DiscoverPeripheral discoverPeripheral = new DiscoverPeripheral(device.getBluetoothDevice(), scanResult.getRssi(), scanResult.getScanRecord());
                if (device.getBluetoothDevice().getBondState() != BluetoothDevice.BOND_BONDING) {
                    onConnect(discoverPeripheral);
                    stopLeDevice();
                }
            } else {
                // 如果已经有设备在连接就不再尝试连接
                if (null != mConnectedDevice && checkIfNeedAutoConnect(mConnectedDevice)) {
                    ValredorLogUtils.e(TAG, "already connected a device, so just return");
                    return;
                }
                // A device that is already connecting or connected is not connected again;
                // scanning stops once an attempt starts.
                if (!checkDeviceInConnectingOrConnected(device)) {
                    connectToDevice(device);
                    stopLeDevice();
                }
            }
        }
    }

    /**
     * True while the device is connecting or connected.
     */
    private boolean checkDeviceInConnectingOrConnected(BleDevice device) {
        if (device.getConnectionState() == BleDeviceState.BLE_DEVICE_STATE_CONNECTING
                || device.getConnectionState() == BleDeviceState.BLE_DEVICE_STATE_CONNECTED)
            return true;
        return false;
    }

    /**
     * Reads the saved bound device name, which is empty if none is saved. Because && binds tighter
     * than ||, the result is true when the names match ignoring case and either the saved code
     * marks an Omron meter or the user has not disconnected on purpose. For example, a non-Omron
     * meter with a matching name gives false after disconnectToDevice until a new connection
     * clears the flag.
     */
    private boolean checkIfNeedAutoConnect(BleDevice device) {
        SharedPreferences prefs = getActivity().getSharedPreferences("bleDeviceInfo", Context.MODE_PRIVATE);
        String name = prefs.getString("bleBPDeviceName", "");
        return isOmronDevice() && (name.equalsIgnoreCase(device.getDeviceName())
                || name.equalsIgnoreCase("HEM-9200L") && device.getDeviceName().equalsIgnoreCase("HEM-9200L"))
                || !isInitiativeDisconnect && name.equalsIgnoreCase(device.getDeviceName());
    }

    /**
     * Compares the saved bound device code with "1001"; an unset code reads as empty and gives
     * false.
     */
    private boolean isOmronDevice() {
        SharedPreferences prefs = getActivity().getSharedPreferences("bleDeviceInfo", Context.MODE_PRIVATE);
        return prefs.getString("bleBPDeviceCode", "").equals("1001");
    }

    /**
     * Returns early when detached, because each Toast needs the activity as its context.
     */
    private void handleBleScanException(EasyBleScanException bleScanException) {
        if (getActivity() == null) return;

        // Reasons 1 to 4 each have their own message; any other reason gets the generic
        // cannot-start-scan message.
        switch (bleScanException.getReason()) {
            case 1:
                Toast.makeText(getActivity(), R.string.bluetooth_disabled, Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(getActivity(), R.string.bluetooth_not_available, Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(getActivity(), R.string.bluetooth_location_permission_missing, Toast.LENGTH_SHORT).show();
                break;
            case 4:
                Toast.makeText(getActivity(), R.string.bluetooth_location_permission_disabled, Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(getActivity(), R.string.bluetooth_cant_start_scan, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    //蓝牙扫描设备

    public void scanLeDevice() {
        ValredorLogUtils.e(TAG, "start scan bp device");
        // Does nothing while Bluetooth is off; the adapter-state receiver starts scanning once
        // Bluetooth turns on.
        if (bleCenterManager.isBluetoothOpen()) {
            bleCenterManager.startScan();
        }
    }


    private void openBluetooth() {
        // Devices without BLE get nothing. From API level M onward, the coarse location permission
        // is checked before enabling Bluetooth, because BLE scanning needs it there.
        boolean isSupport = bleCenterManager.isSupportBLE();
        if (isSupport) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkBleLoactionPermssion();
            } else {
                openBLE();
            }

        }
    }

    private void openBLE() {
        // Once the user has refused the enable request, no new prompt is shown until the flag is
        // cleared by initBLEData.
        if (!isBLEReject) {
            try {
                //开启蓝牙
                ValredorLogUtils.e(TAG, "open bluetooth");
                // The answer comes back through onActivityResult with REQUEST_ENABLE_BT.
                bleCenterManager.openBluetooth(this, REQUEST_ENABLE_BT);
            } catch (EasyBleException e) {
                e.printStackTrace();
            }
        }
    }

    // 扫描血压设备 stop scan device
    public void stopLeDevice() {
        ValredorLogUtils.e(TAG, "stop scan bp device");
        bleCenterManager.stopScan();
    }

    /**
     * Forwards the scan state to updateScanUI. It is called from the scan start and stop events
     * and when Bluetooth turns off.
     */
    public void updateScanStatus(boolean scaning) {
        updateScanUI(scaning);
    }

    public void updateScanUI(boolean scaning) {
    }

    // Disconnect to the device
    public void disconnectToDevice() {
        // Does nothing when no device is recorded as connected.
        if (null != mConnectedDevice) {
            ValredorLogUtils.e(TAG, "queue disconnet  device:" + mConnectedDevice.getDeviceName() + "(" + mConnectedDevice.getDeviceMacAddress() + ")");
            // The flag is set before disconnecting so that the listener's disconnected branch
            // skips its own disconnect call and non-Omron auto-connect stays off.
            isInitiativeDisconnect = true;
            bleCenterManager.disconnectCurrentDeviceIfPossible();
        }
    }

    // Connect to the device
    public void connectToDevice(BleDevice device) {
        try {
            // Connection failures are caught and only logged.
            bleCenterManager.connectThenStart(device);
        } catch (EasyBleException e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Set when the user cancels the enable-Bluetooth prompt; it blocks further prompts in openBLE.
     */
    private boolean isBLEReject = false;
    /**
     * True only between disconnectToDevice and the next connection. It blocks auto-connect to
     * non-Omron meters and the extra disconnect on link loss.
     */
    private boolean isInitiativeDisconnect = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ValredorLogUtils.e(TAG, "onActivityResult,resultCode:" + String.valueOf(resultCode) + "  requestCode:" + String.valueOf(requestCode));
        // A cancel marks Bluetooth as refused, and an acceptance clears that and starts scanning.
        // Code 4101, used by showUnbindDeviceDialog, re-checks the bound device when the device
        // screen returns. Other codes, such as the 2011 add-record request, are ignored here.
        if (REQUEST_ENABLE_BT == requestCode && resultCode == Activity.RESULT_CANCELED) {
            ValredorLogUtils.e(TAG, "refuse open bluetooth");
            isBLEReject = true;
        } else if (REQUEST_ENABLE_BT == requestCode && Activity.RESULT_OK == resultCode) {
            ValredorLogUtils.e(TAG, "accept open bluetooth");
            isBLEReject = false;
            scanLeDevice();
        } else if (4101 == requestCode) {
            checkMeasureBle();
        }
    }

    //蓝牙测量数据本地存储并上传

    private void processBPData(BPRecordModel bpRecordModel) {
        // Builds the stored record for the current care user from a live reading; any field the
        // reading lacks is left unset.
        SCPressureModel scPressureModel = new SCPressureModel();
        scPressureModel.setUserId(mScUserModel.getUserId());
        if (null != bpRecordModel) {
            String systolic = bpRecordModel.getSystolic();
            if (null != systolic) {
                scPressureModel.setSystolic(systolic);
            }
            String diastolic = bpRecordModel.getDiastolic();
            if (null != diastolic) {
                scPressureModel.setDiastolic(diastolic);
            }
            String hr = bpRecordModel.getPulseRate();
            if (null != hr) {
                scPressureModel.setPluse(hr);
            }
            // Every record starts marked as cached, so it stays in the table for a retry until an
            // upload succeeds and deleteCachedPressure removes it.
            scPressureModel.setUploadStatus(UPLOAD_CACHE);
            // The reading's own time is used when it is present and non-empty, otherwise the
            // current time.
            if (null != bpRecordModel.getTime() && !bpRecordModel.getTime().isEmpty()) {
                scPressureModel.setMeasureTime(bpRecordModel.getTime());
            } else {
                String measuretime = Utils.getCurrentTime();
                scPressureModel.setMeasureTime(measuretime);
            }
            scPressureModel.setDatasource(dataSourceType);
            scPressureModel.setTimeStatus(String.valueOf(Utils.getCurrentPressureStatus()));
            //本地存储测量数据
            savePressureModelToLocal(scPressureModel);
            //上传测量数据
            ValredorLogUtils.e(TAG, "ready to upload bp data");
            // Without a network, the record waits in the table for processCachedPressure. An
            // uploaded fresh reading uses UPLOAD_NO_CACHE, so its success can open the result
            // dialog unless the reading is marked as history.
            if (Utils.isNetWorkConnected(getActivity())) {
                ValredorLogUtils.e(TAG, "network connected,upload bp data");
                SCSDKOpenAPI.getInstance(getActivity()).addPressureData(scPressureModel, new CustomSCResultInterface(scPressureModel, UPLOAD_NO_CACHE, bpRecordModel.isHistory()), SCEnum.STYLE_GETDATA.SERVERONLY);
            } else {
                ValredorLogUtils.e(TAG, "network disconnected,stop upload bp data");
            }
        }
    }

    /**
     * Same storage and upload steps as processBPData, used for the Omron records flushed on
     * disconnect; the history flag set in onReceiveMessage decides which one can show the dialog.
     */
    private void processOMRONBPData(BPRecordModel bpRecordModel) {
        SCPressureModel scPressureModel = new SCPressureModel();
        scPressureModel.setUserId(mScUserModel.getUserId());
        if (null != bpRecordModel) {
            String systolic = bpRecordModel.getSystolic();
            if (null != systolic) {
                scPressureModel.setSystolic(systolic);
            }
            String diastolic = bpRecordModel.getDiastolic();
            if (null != diastolic) {
                scPressureModel.setDiastolic(diastolic);
            }
            String hr = bpRecordModel.getPulseRate();
            if (null != hr) {
                scPressureModel.setPluse(hr);
            }
            scPressureModel.setUploadStatus(UPLOAD_CACHE);
            // paraseData sets "----" when the meter sent no timestamp. That value is not empty, so
            // it is stored as the measure time instead of the current time.
            if (null != bpRecordModel.getTime() && !bpRecordModel.getTime().isEmpty()) {
                scPressureModel.setMeasureTime(bpRecordModel.getTime());
            } else {
                String measuretime = Utils.getCurrentTime();
                scPressureModel.setMeasureTime(measuretime);
            }
            scPressureModel.setDatasource(dataSourceType);
            scPressureModel.setTimeStatus(String.valueOf(Utils.getCurrentPressureStatus()));
            //本地存储测量数据
            savePressureModelToLocal(scPressureModel);
            //上传测量数据
            ValredorLogUtils.e(TAG, "ready to upload bp data");
            if (Utils.isNetWorkConnected(getActivity())) {
                ValredorLogUtils.e(TAG, "network connected,upload bp data");
                SCSDKOpenAPI.getInstance(getActivity()).addPressureData(scPressureModel, new CustomSCResultInterface(scPressureModel, UPLOAD_NO_CACHE, bpRecordModel.isHistory()), SCEnum.STYLE_GETDATA.SERVERONLY);
            } else {
                ValredorLogUtils.e(TAG, "network disconnected,stop upload bp data");
            }
        }
    }

    /**
     * Inserts the same object that is handed to the upload callback, which later deletes it
     * through deleteCachedPressure; database errors are caught and logged.
     */
    private void savePressureModelToLocal(SCPressureModel scPressureModel) {
        if (null != scPressureModel) {
            try {
                SCPressureModelDao pressureModelDao = SCDBHelper.getmInstance(getActivity()).getmDaoSession().getSCPressureModelDao();
                pressureModelDao.insert(scPressureModel);
            } catch (Exception e) {
                ValredorLogUtils.e(TAG, "save bp data to local failure");
                e.printStackTrace();
            }
            ValredorLogUtils.e(TAG, "save bp data to local success");
        }
    }

    /**
     * Skipped when there is no network. Otherwise every row still marked cached is sent again with
     * UPLOAD_CACHE and the history flag, so retries never open the result dialog, and each success
     * deletes its row.
     */
    private void processCachedPressure() {
        ValredorLogUtils.e(TAG, "upload cached bp data");
        if (Utils.isNetWorkConnected(getActivity())) {
            List<SCPressureModel> glucoseModels = getCachedPressure();
            for (SCPressureModel scPressureModel : glucoseModels) {
                // The data source is set again before each retry.
                scPressureModel.setDatasource(dataSourceType);
                ValredorLogUtils.e(TAG, "bp measuretime:" + scPressureModel.getMeasureTime() + "bp value:" + scPressureModel.getSystolic() + "/" + scPressureModel.getDiastolic());
                SCSDKOpenAPI.getInstance(getActivity()).addPressureData(scPressureModel, new CustomSCResultInterface(scPressureModel, UPLOAD_CACHE, true), SCEnum.STYLE_GETDATA.SERVERONLY);
            }
        }
    }

    private List<SCPressureModel> getCachedPressure() {
        SCPressureModelDao pressureModelDao = SCDBHelper.getmInstance(getActivity()).getmDaoSession().getSCPressureModelDao();
        // Returns only the rows whose upload status is still UPLOAD_CACHE.
        List<SCPressureModel> list = pressureModelDao.queryBuilder().where(SCPressureModelDao.Properties.UploadStatus.eq(UPLOAD_CACHE)).list();
        return list;
    }

    /**
     * 从本地数据库删除已缓存的血压记录
     *
     * @param scPressureModel
     * @return
     */
    private boolean deleteCachedPressure(SCPressureModel scPressureModel) {
        if (null != scPressureModel) {
            ValredorLogUtils.e(TAG, "delete cached pressure");
            SCPressureModelDao pressureModelDao = SCDBHelper.getmInstance(getActivity()).getmDaoSession().getSCPressureModelDao();
            pressureModelDao.delete(scPressureModel);
        }
        // The result is false on every path, and the caller does not use it.
        return false;
    }

    /**
     * Duplicate guard: 0 lets the next final result through, and 1 blocks further ones until the
     * guard is cleared.
     */
    private int bpResultCount = 0;

    /**
     * Handles readings from the listener path in three cases, checked in this order: in-progress
     * data, a first final result, and an error.
     */
    private void manageBPTestResult(BPRecordModel bpRecordModel) {
        if (null != bpRecordModel) {
            boolean isTestint = bpRecordModel.isDynamicTesting();
            boolean isTestResult = bpRecordModel.isTestResult();
            boolean isError = bpRecordModel.isError();

            ValredorLogUtils.e(TAG, "isTestint:" + isTestint + "isTestResult：" + isTestResult + "isError：" + isError);
            if (isTestint) {
                //测量中
                int second = Calendar.getInstance().get(Calendar.SECOND);
                int minute = Calendar.getInstance().get(Calendar.MINUTE);
                int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

                // Clears the duplicate guard once more than 30 seconds have passed since the last
                // accepted result, also across midnight. The guard is also cleared on every
                // disconnect.
                int elapsed = ((hour - startHour) * 60 + minute - startMinute) * 60 + second - startSecond;
                // For example, a last result at 23:59:50 and a measuring packet at 00:00:25 give
                // ((0 - 23) * 60 + 0 - 59) * 60 + 25 - 50 = -86365; adding 86400 gives 35, which
                // clears the guard.
                if (elapsed < 0) {
                    elapsed += 24 * 60 * 60;
                }
                if (elapsed > 30) {
                    bpResultCount = 0;
                }

                ValredorLogUtils.e(TAG, "measuring...");
                // A result dialog still open from an earlier measurement is closed when a new one
                // starts.
                if (null != mMeasureResultDialog && mMeasureResultDialog.isShowing()) {
                    mMeasureResultDialog.dismiss();
                }
                setBPTestTitle(getResources().getString(R.string.bp_testing), bpRecordModel);
            } else if (isTestResult && bpResultCount == 0 && !isTestint) {
                //测量结束
                startSecond = Calendar.getInstance().get(Calendar.SECOND);
                startMinute = Calendar.getInstance().get(Calendar.MINUTE);
                startHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                bpResultCount = 1;
                setBPTestTitle(getResources().getString(R.string.bp_tested), bpRecordModel);
                setBPTestValue(bpRecordModel);
                ValredorLogUtils.e(TAG, "measure complete");
                processBPData(bpRecordModel);
            } else if (isError) {
                ValredorLogUtils.e(TAG, "measure error");
                resetBPValue();
            }
        }
    }

    private void closeDeviceBLE() {
        // Writes a fixed nine-byte command to the write characteristic of the connected adapter;
        // nothing is sent when there is no manager or no connected adapter.
        byte xor = -102;
        byte[] commandNotTrue = new byte[]{2, 64, -35, 4, -1, -3, 2, 3, xor};
        ValredorLogUtils.e(TAG, "write stop measure data:", Utils.byte2HexStr(commandNotTrue));
        if (null != bleCenterManager && null != bleCenterManager.getConnectedDeviceAdapter()) {
            bleCenterManager.getConnectedDeviceAdapter().writeCharacteristic(SCUUID.BLE_VALREDOR_BELTER_BP_MEASUREMENTCONTEXT_CHARACTERISTIC_WRITE_UUID, commandNotTrue);
        }
    }

    /**
     * Upload callback bound to one record. It remembers which row to delete, whether the upload is
     * fresh or a retry, and whether the reading is historical.
     */
    private class CustomSCResultInterface implements SCResultInterface {

        private SCPressureModel pressureModel;
        private int upLoadType;
        private boolean isHistory;

        public CustomSCResultInterface(SCPressureModel pressureModel, int upLoadType, boolean isHistory) {
            this.pressureModel = pressureModel;
            this.upLoadType = upLoadType;
            this.isHistory = isHistory;
        }

        @Override
        public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
            // Only success code 3000 counts; any other code leaves the row cached for a later
            // retry.
            if (3000 == scInformation.getSuccessCode()) {
                ValredorLogUtils.e(TAG, "upload bp data success");
                // The local row is deleted before the activity check, so it is removed even if the
                // fragment has been detached.
                deleteCachedPressure(pressureModel);
                // The first element of the returned list becomes mSCPressureModel, the record
                // shown by showMeasureResultDialog.
                List<SCPressureModel> scPressureModels = (List<SCPressureModel>) t;
                mSCPressureModel = scPressureModels.get(0);
                if (null == getActivity()) {
                    return;
                }
                ValredorLogUtils.e(TAG, "send broadcast to refresh bp chart");
                // Broadcast after every counted success, whether fresh or a retry.
                Intent intent = new Intent("com.valredor.broadcast.updatebp");
                getActivity().sendBroadcast(intent);
                // Only a fresh reading that is not marked as history opens the result dialog.
                if (upLoadType == UPLOAD_NO_CACHE && !isHistory) {
                    showMeasureResultDialog();
                }
            }
        }

        @Override
        public void onFinish(SCSuccess scInformation, SCError scError) {
        }

        @Override
        public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
            // Failures are only logged; the row keeps its cached status and is retried by
            // processCachedPressure.
            ValredorLogUtils.e(TAG, "upload bp data failure,reason:" + scError.getStrErrorReason());
        }

        @Override
        public void onCancle(SCSuccess scInformation, SCError scError) {

        }

    }

    @Override
    protected void lazyLoad() {
        // Returns early until the view is built and visible; beyond this check it loads nothing.
        if (!mIsVisible || !mIsPrepared) {
            return;
        }
    }

    // 蓝牙权限检查 check permisson
    private void checkBleLoactionPermssion() {

        // When the permission is missing, the request result arrives in
        // onRequestPermissionsResult, which calls openBLE if the permission is granted.
        int hasCoarsePermission = getActivity().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        if (hasCoarsePermission != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_ASK_PERMISSIONS);
            return;
        } else {
            openBLE();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // An empty result array, as when the request is interrupted, counts as a denial
                // and shows the hint toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openBLE();
                } else {
                    Toast.makeText(getActivity(), "请先到'系统权限管理'中设置'信任此应用'", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private void changeBleStatusIconAndText() {
        // Acts only on the fully on and fully off adapter states and ignores the turning states.
        // Off shows both icons as off and reports the scan stopped; on shows Bluetooth as on and
        // starts scanning.
        boolean isSupport = bleCenterManager.isSupportBLE();
        //Check if BLE is supported
        if (isSupport) {
            switch (bleCenterManager.getBluetoothAdapterState()) {
                case BluetoothAdapter.STATE_OFF:
                    setDeviceConnectStatus(false);
                    setBleConnectStatus(false);
                    updateScanStatus(false);
                    ValredorLogUtils.e(TAG, "bluetooth state off");
                    break;
                case BluetoothAdapter.STATE_ON:
                    setBleConnectStatus(true);
                    ValredorLogUtils.e(TAG, "bluetooth state on");
                    scanLeDevice();
                    break;
                default:
                    break;
            }
        }
    }

    private void safeShutdownBluetooth() {
        // Runs only when a manager exists and supports BLE: scanning stops, the current device is
        // disconnected, the listener is removed and the manager is released. The field is then
        // nulled, so addBleData must run before BLE is used again.
        if (null != bleCenterManager) {
            if (bleCenterManager.isSupportBLE()) {
                bleCenterManager.stopScan();
                bleCenterManager.disconnectCurrentDeviceIfPossible();
                bleCenterManager.removeBleDeviceListener(mBleDeviceListener);
                bleCenterManager.prepareClose();
                bleCenterManager = null;
            }

        }
    }


    /*血压测量结束后，将值设到页面上*/
    public void setBPTestValue(BPRecordModel bpRecordModel) {
        // Values the reading lacks keep their current text; the level view is refreshed from
        // getBPLevel each time.
        if (null != bpRecordModel) {
            String systolic = bpRecordModel.getSystolic();
            if (null != systolic) {
                mSys.setText(systolic);
            }
            String diastolic = bpRecordModel.getDiastolic();
            if (null != diastolic) {
                mDia.setText(diastolic);
            }

            String hr = bpRecordModel.getPulseRate();
            if (null != hr) {
                mHr.setText(hr);
            }
            mBpLevelView.refresh(getBPLevel(bpRecordModel));
        }
    }

    //根据测量结果判断血压等级
    private int getBPLevel(BPRecordModel bpRecordModel) {
        // Returns 0 when either pressure is missing. Otherwise the first band whose systolic and
        // diastolic limits both hold wins, so the higher of the two decides. For example, 125/82
        // gives 2, and 135/95 fails the diastolic limit of 90 and gives 4. A value that is not a
        // whole number makes Integer.valueOf throw.
        int bpLevel = 0;
        if (null != bpRecordModel.getSystolic() && null != bpRecordModel.getDiastolic()) {
            int systolic = Integer.valueOf(bpRecordModel.getSystolic());
            int diastolic = Integer.valueOf(bpRecordModel.getDiastolic());
            if (systolic < 120 && diastolic < 80) {
                bpLevel = 1;
            } else if (systolic < 130 && diastolic < 85) {
                bpLevel = 2;
            } else if (systolic < 140 && diastolic < 90) {
                bpLevel = 3;
            } else if (systolic < 160 && diastolic < 100) {
                bpLevel = 4;
            } else if (systolic < 180 && diastolic < 110) {
                bpLevel = 5;
            } else {
                bpLevel = 6;
            }
        }
        return bpLevel;
    }

    /*测量过程中显示动态数据*/
    public void setBPTestTitle(String title, BPRecordModel bpRecordModel) {
        // The in-progress value goes into the systolic field and the other two show placeholders;
        // when the reading has no dynamic data, the display is left as it is.
        String string = bpRecordModel.getDynamicData();
        if (null != string) {
            mSys.setText(string);
            mDia.setText(getResources().getString(R.string.bp_default_value));
            mHr.setText(getResources().getString(R.string.bp_default_value));
        }
    }

    /*对血压值的初始设置*/
    public void resetBPValue() {
        // Puts back the placeholders and unit labels and sets the level view to 1, the level
        // getBPLevel gives below 120/80.
        mSys.setText(getResources().getString(R.string.bp_default_value));
        mDia.setText(getResources().getString(R.string.bp_default_value));
        mHr.setText(getResources().getString(R.string.bp_default_value));

        mSysUnit.setText(getResources().getString(R.string.bp_sys_unit));
        mDiaUnit.setText(getResources().getString(R.string.bp_dia_unit));
        mHrUnit.setText(getResources().getString(R.string.bp_hr_unit));
        mBpLevelView.refresh(1);
    }


    /**
     * Besides setting the icon, broadcasts BROADCAST_IS_MEASURING with the status: true for each
     * connection, false for each disconnect or teardown. The broadcast is skipped when the
     * fragment is detached.
     */
    public void setDeviceConnectStatus(boolean status) {
        if (status) {
            mConnectStatus.setImageResource(R.drawable.intelligent_device_on);
        } else {
            mConnectStatus.setImageResource(R.drawable.intelligent_device_off);
        }
        if (null != getActivity()) {
            Intent intent = new Intent("BROADCAST_IS_MEASURING");
            intent.putExtra("EXTRA_DEVICE_IS_MEASURING", status);
            getActivity().sendBroadcast(intent);
        }
    }

    /*设置蓝牙连接状态*/
    public void setBleConnectStatus(boolean status) {
        if (status) {
            mBleStatus.setImageResource(R.drawable.my_user_manager_bgble_bluetooth_on);
        } else {
            mBleStatus.setImageResource(R.drawable.my_user_manager_bgble_bluetooth_off);
        }
    }

    /*已绑定设备时打开蓝牙或开始扫描，否则提示绑定设备*/
    public void checkMeasureBle() {
        // Utils.isBindDevice is asked with "1". A bound device leads to enabling Bluetooth or to
        // scanning, and an unbound one leads to the binding prompt.
        if (Utils.isBindDevice(getActivity(), "1")) {
            if (!bleCenterManager.isBluetoothOpen()) {
                openBluetooth();
            } else {
                scanLeDevice();
            }
        } else {
            showUnbindDeviceDialog();
        }
    }

    /**
     * Clock time of the last accepted final result, read by manageBPTestResult for its 30-second
     * check.
     */
    private int startSecond = 0;
    private int startMinute = 0;
    private int startHour = 0;
    /**
     * Receives Bluetooth adapter on/off changes and refreshes the icons and scanning; it is
     * registered in addBleData and removed in removeBleData.
     */
    private BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                changeBleStatusIconAndText();
            }
        }
    };

    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return intentFilter;
    }


    private void showUnbindDeviceDialog() {
        // The application-wide flag lets the prompt appear once; it is cleared right after
        // showing, so later checks stay silent.
        if (YunDiApplication.getInstance().isShowUnBindPressure) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.skip_dialog_title);
            builder.setMessage(R.string.unbind_bp_device_tips);
            builder.setPositiveButton(R.string.button_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Opens the device screen with request code 4101, whose result makes
                    // onActivityResult run checkMeasureBle again.
                    startActivityForResult(new Intent(getActivity(), MyDeviceChangeActivity.class), 4101);

                }
            });
            builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.create().show();
            YunDiApplication.getInstance().isShowUnBindPressure = false;
        }
    }


    @Override
    protected void onReceiveMessage(Message msg) {
        super.onReceiveMessage(msg);

        // msg.what is used as an ordinal of the base fragment's MessageType; a value outside that
        // enum would throw ArrayIndexOutOfBoundsException.
        BondBleBaseFragment.MessageType messageType = MessageType.values()[msg.what];
        switch (messageType) {
            case GattConnectionStateChanged:
                StateInfo.GattConnectionState gattConnectionState = (StateInfo.GattConnectionState) msg.obj;
                if (gattConnectionState == StateInfo.GattConnectionState.Connected) {
                    // A new Omron connection drops records buffered from an earlier one, clears
                    // the display and stops scanning.
                    if (mBpRecordModels.size() > 0) {
                        mBpRecordModels.clear();
                    }
                    isInitiativeDisconnect = false;
                    resetBPValue();
                    setDeviceConnectStatus(true);

                    stopLeDevice();
                } else if (gattConnectionState == StateInfo.GattConnectionState.Disconnected) {
                    // On disconnect, the last buffered record is marked as not history and
                    // displayed. Then every buffered record is stored and uploaded from last to
                    // first, so only that last one can open the result dialog. The buffer itself
                    // is kept until the next connection.
                    if (mBpRecordModels.size() > 0) {
                        BPRecordModel bpRecordModel = mBpRecordModels.get(mBpRecordModels.size() - 1);
                        bpRecordModel.setHistory(false);
                        setBPTestValue(bpRecordModel);
                        for (int i = mBpRecordModels.size(); i > 0; i--) {
                            processOMRONBPData(mBpRecordModels.get(i - 1));
                        }
                    }
                    // The guard is cleared and scanning restarts, so the meter is picked up again
                    // when it next advertises.
                    bpResultCount = 0;
                    setDeviceConnectStatus(false);
                    scanLeDevice();
                }
                break;
            case BPMDataRcv: {
                // The returned record is ignored, because paraseData appends it to mBpRecordModels
                // itself.
                paraseData(msg);
                break;
            }
            case DisconnectionCompleted:
                scanLeDevice();
                break;
            case BPFDataRcv: {
                // Reads the first two bytes as a little-endian 16-bit value and logs it as four
                // hex digits; bytes 0x03 0x00, for example, log "0003".
                byte[] buf = new byte[2];
                byte[] data = (byte[]) msg.obj;

                System.arraycopy(data, 0, buf, 0, 2);
                ByteBuffer bpfByteBuffer = ByteBuffer.wrap(buf);
                bpfByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                short bpfVal = bpfByteBuffer.getShort();

                String bpfStr = String.format(Locale.US, "%1$04x", bpfVal);
                Log.e(TAG, "Blood Pressure Feature Data:" + bpfStr);

                break;
            }
        }

    }

    /**
     * Decodes one measurement packet. Byte 0 holds flags: bit 0x01 selects kPa instead of mmHg for
     * the logs, 0x02 marks a timestamp and 0x04 a pulse rate. Three little-endian 16-bit values
     * follow for systolic, diastolic and mean pressure, then the optional seven-byte time and the
     * optional two-byte pulse.
     */
    private BPRecordModel paraseData(Message msg) {
        byte[] buf = new byte[2];

        BPRecordModel bpRecordModel = new BPRecordModel();

        int idx = 0;
        byte[] data = (byte[]) msg.obj;

        byte flags = data[idx++];
        boolean kPa = (flags & 0x01) > 0;
        boolean timestampFlag = (flags & 0x02) > 0;
        boolean pulseRateFlag = (flags & 0x04) > 0;
        String unit = kPa ? "kPa" : "mmHg";


        // Example: bytes 0x78 0x00 give systolic 120 and 0x50 0x00 give diastolic 80; the shared
        // two-byte buffer is overwritten for each field.
        System.arraycopy(data, idx, buf, 0, 2);
        idx += 2;
        ByteBuffer byteBuffer = ByteBuffer.wrap(buf);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        short systolicVal = byteBuffer.getShort();

        System.arraycopy(data, idx, buf, 0, 2);
        idx += 2;
        byteBuffer = ByteBuffer.wrap(buf);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        short diastolicVal = byteBuffer.getShort();

        System.arraycopy(data, idx, buf, 0, 2);
        idx += 2;
        byteBuffer = ByteBuffer.wrap(buf);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        short meanApVal = byteBuffer.getShort();

        Log.e(TAG, "systolicValue:" + systolicVal + " " + unit);
        Log.e(TAG, "diastolicValue:" + diastolicVal + " " + unit);
        Log.e(TAG, "meanApValue:" + meanApVal + " " + unit);

        // Without the timestamp flag, the time stays "----".
        String timestampStr = "----";
        if (timestampFlag) {
            System.arraycopy(data, idx, buf, 0, 2);
            idx += 2;
            byteBuffer = ByteBuffer.wrap(buf);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            // The year takes two little-endian bytes; month, day, hour, minute and second take one
            // byte each, and the result is formatted as yyyy-MM-dd HH:mm:ss.
            int year = byteBuffer.getShort();
            int month = (int) data[idx++];
            int day = (int) data[idx++];
            int hour = (int) data[idx++];
            int min = (int) data[idx++];
            int sec = (int) data[idx++];

            String dateStr = String.format(Locale.US, "%1$04d-%2$02d-%3$02d", year, month, day);
            String timeStr = String.format(Locale.US, "%1$02d:%2$02d:%3$02d", hour, min, sec);

            timestampStr = dateStr + " " + timeStr;
        }

        // Without the pulse flag, the pulse is stored as "0"; with it, bytes 0x48 0x00 give 72,
        // for example.
        short pulseRateVal = 0;
        if (pulseRateFlag) {
            System.arraycopy(data, idx, buf, 0, 2);
            idx += 2;
            byteBuffer = ByteBuffer.wrap(buf);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            pulseRateVal = byteBuffer.getShort();

            String pulseRateStr = Short.toString(pulseRateVal);
        }

        bpRecordModel.setSystolic(String.valueOf(systolicVal));
        bpRecordModel.setDiastolic(String.valueOf(diastolicVal));
        bpRecordModel.setPulseRate(String.valueOf(pulseRateVal));
        bpRecordModel.setTime(timestampStr);
        // Every decoded record starts as history, so it cannot open the result dialog;
        // onReceiveMessage clears the flag on the last one at disconnect.
        bpRecordModel.setHistory(true);

        // Appended for the disconnect flush in onReceiveMessage.
        mBpRecordModels.add(bpRecordModel);
        return bpRecordModel;
    }

}
