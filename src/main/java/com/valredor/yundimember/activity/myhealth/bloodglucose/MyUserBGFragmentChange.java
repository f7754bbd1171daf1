/*
 * Runs the blood-glucose measuring screen for the user being cared for: it connects to a bound
 * Bluetooth LE glucose meter, shows live readings and uploads them to the server. onCreate loads
 * meal times and works out the current measuring status from the clock, then addBleData builds the
 * BleCenterManager, registers device factories and one listener, and scans for the meter. The
 * listener auto-connects the device whose name matches the stored bound name, syncs its clock, and
 * sends each record through isensData or processBGData. Those store the reading locally as
 * pending, upload it, and CustomSCResultInterface deletes the local row once the server confirms.
 * A network reconnect or screen start posts a delayed message that re-uploads every still-pending
 * row, and removeBleData tears the Bluetooth side down so addBleData can rebuild it.
 */
package com.valredor.yundimember.activity.myhealth.bloodglucose;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import at.grabner.circleprogress.CircleProgressView;

import com.zentetix.easyble.BleCenterManager;
import com.zentetix.easyble.BleConfig;
import com.zentetix.easyble.BleDataType;
import com.zentetix.easyble.BleDevice;
import com.zentetix.easyble.BleDeviceListener;
import com.zentetix.easyble.BleDeviceState;
import com.zentetix.easyble.BleScanResult;
import com.zentetix.easyble.BleStep;
import com.zentetix.easyble.exception.EasyBleException;
import com.zentetix.easyble.exception.EasyBleScanException;
import com.litesuits.android.async.Log;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.model.SCGlucoseModel;
import com.valredor.sdk.model.SCGlucoseModelDao;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.thirdlibcovertstation.sybercarelog.ValredorLogUtils;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.YunDiApplication;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.BaseFragment;
import com.valredor.yundimember.activity.adapter.HealthMeasureAdapter;
import com.valredor.yundimember.activity.manager.MyUserBgManager;
import com.valredor.yundimember.activity.usercenter.binddevice.MyDeviceChangeActivity;
import com.valredor.yundimember.activity.widget.GridViewForScrollView;
import com.valredor.yundimember.activity.widget.MeasureResultDialog;
import com.valredor.yundimember.ble.AiKangGlucoseFactory;
import com.valredor.yundimember.ble.ISensBGMFactory;
import com.valredor.yundimember.ble.ValredorMagicGlucoseFactory;
import com.valredor.yundimember.ble.WeiCeBGAdapter;
import com.valredor.yundimember.ble.WeiCeBGFactory;
import com.valredor.yundimember.blemanage.bg.BGRecordModel;
import com.valredor.yundimember.model.MeasureResultModel;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.UUID;

public class MyUserBGFragmentChange extends BaseFragment {

    private static final String TAG = MyUserBGFragmentChange.class.getSimpleName();

    private TextView mStatusTv;

    private LinearLayout mStatusLl;

    private TextView mBGValue;

    private CircleProgressView mCircleView;

    private GridViewForScrollView mGridView;

    private SCUserModel scUserModel;

    private ImageView mConnectStatus;

    private ImageView mBleStatus;

    /**
     * Created in initBLE and set to null by safeShutdownBluetooth. scanLeDevice, stopLeDevice,
     * checkMeasureBle, openBluetooth and changeBleStatusIconAndText dereference it without a null
     * check, so they must run only between addBleData and removeBleData.
     */
    private BleCenterManager bleCenterManager;

    /**
     * Request code for the coarse-location request; onRequestPermissionsResult matches on it to
     * decide whether to go on and open Bluetooth.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 123;

    /**
     * Passed to bleCenterManager.openBluetooth and matched in onActivityResult to learn whether
     * the user accepted or refused turning Bluetooth on.
     */
    private static final int REQUEST_ENABLE_BT = 1001;

    private boolean mIsBleConnect = false;

    /**
     * Mirrors the connected icon and spinning circle; written only by setDeviceConnectStatus.
     */
    private boolean mIsDeviceConnect = false;

    private boolean mIsPrepared;

    private int mStatusInt;

    /**
     * Index into mItems of the measuring status attached to every uploaded reading, as a string.
     * getNewStatus sets it from the clock, and the status dialog overrides it with the user's
     * pick.
     */
    private int mBleStatusInt;

    /**
     * These start/end pairs are time windows in minutes since midnight; getNewStatus recomputes
     * all of them on each call from the fixed early-morning bounds and the four meal times.
     */
    private int mMorningStart;

    private int mMorningEnd;

    private int mEmptynessStart;

    private int mEmptynessEnd;

    private int mAfterBreakfastStart;

    private int mAfterBreakfastEnd;

    private int mBeforeLunchStart;

    private int mBeforeLunchEnd;

    private int mAfterLunchStart;

    private int mAfterLunchEnd;

    private int mBeforeSupperStart;

    private int mBeforeSupperEnd;

    private int mAfterSupperStart;

    private int mAfterSupperEnd;

    private int mSleepStart;

    private int mSleepEnd;

    /**
     * Meal and bed times converted by Utils.strToConvertTimeHM from the HH:mm strings below;
     * getNewStatus compares them against minutes since midnight.
     */
    private int mBreakfastTime;

    private int mLunchTime;

    private int mSupperTime;

    private int mSleepTime;

    /**
     * Status labels from R.array.mitems. getNewStatus picks an entry by index 0 to 8 and the
     * status dialog lists them in the same order, so the array order decides what each index
     * means.
     */
    private String[] mItems;

    /**
     * Upload type for a reading sent straight after measurement; only this type together with a
     * non-history record makes a successful upload show the result dialog.
     */
    private final int UPLOAD_NO_CACHE = 1;

    /**
     * Upload type for re-sending pending rows. The same value 0 is also written as the row's
     * uploadStatus, and getCachedGlucose selects pending rows by it.
     */
    private final int UPLOAD_CACHE = 0;

    /**
     * Last reading the server confirmed, set in CustomSCResultInterface.onSuccess just before
     * showMeasureResultDialog reads it.
     */
    private SCGlucoseModel scGlucoseModel;

    private MeasureResultModel measureResultModel;

    private MeasureResultDialog measureResultDialog;

    private HealthMeasureAdapter healthMeasureAdapter;

    /**
     * Only reloads scUserModel; the meal-time strings read in onCreate are not refreshed, so
     * status windows keep their old bounds.
     */
    BroadcastReceiver refreshCareBGChartBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                scUserModel = Utils.getUserCareUserInfo(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };


    public MyUserBGFragmentChange() {
    }

    /**
     * Both arguments are ignored; the instance is built with the empty constructor.
     */
    public static MyUserBGFragmentChange newInstance(String s, int position) {
        MyUserBGFragmentChange f = new MyUserBGFragmentChange();
        return f;
    }

    /**
     * Set to true when a device whose name contains "CareSens" connects, and to false when such a
     * device reports an interaction error.
     */
    private boolean mIsenceTransportSuccess = true;

    /**
     * Written as the datasource of every record this screen saves or uploads; the inline comments
     * mark it as the Bluetooth source.
     */
    private String dataSourceType = "2";

    /**
     * Default meal and bed times, replaced in onCreate by the user's profile values when they are
     * not empty.
     */
    private String mBreakfast = "08:00";

    private String mLunch = "12:00";

    private String mSupper = "18:00";

    private String mSleep = "21:00";

    private static final int MESSAGE_NETWORK_RESUME = 0x0067;

    /**
     * Handles the delayed network-resume message: it drops any duplicate still queued, then
     * uploads pending cached readings.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_NETWORK_RESUME:
                    mHandler.removeMessages(MESSAGE_NETWORK_RESUME);
                    processCachedGlucose();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Each time connectivity is reported as up, a pending resume message is cancelled and a new
     * one is posted, so a burst of connectivity broadcasts leads to one cached upload five seconds
     * after the last one.
     */
    BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            //网络断开 返回false
            if (Utils.isNetWorkConnected(context)) {
                ValredorLogUtils.e(TAG, "network connected");
                mHandler.removeMessages(MESSAGE_NETWORK_RESUME);
                Message msg = Message.obtain();
                msg.what = MESSAGE_NETWORK_RESUME;
                // 5 * 1000 gives a 5000 ms delay, letting the connection settle before uploading.
                mHandler.sendMessageDelayed(msg, 5 * 1000);
            } else {
                ValredorLogUtils.e(TAG, "network disconnected");
            }
        }
    };

    /**
     * Set when the user cancels the enable-Bluetooth prompt so openBLE does not ask again; cleared
     * by initBLEData and when the user accepts.
     */
    private boolean isBLEReject = false;

    /**
     * While true, checkIfNeedAutoConnect rejects every device and the disconnect handlers skip
     * asking the manager to disconnect; initBLEData and each successful connection set it back to
     * false.
     */
    private boolean isInitiativeDisconnect = false;

    private static final int COMPLETE_RESULT_FROM_METER = 192;

    /**
     * Record count used when requesting i-SENS records, taken from the meter's count reply in
     * isensData.
     */
    private int number = 0;

    /**
     * Device reported connected by the listener; read by processScanUpdate to avoid a second
     * auto-connect and by disconnectToDevice. It is cleared on every disconnect and after a
     * complete i-SENS transfer.
     */
    private volatile BleDevice mConnectedDevice;

    private BleDeviceListener mBleDeviceListener;

    /**
     * Reacts to the Bluetooth adapter turning on or off by refreshing the icons and scanning, and
     * to the i-SENS broadcast the listener sends on connect by running doIsens on the UI thread.
     */
    private BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                changeBleStatusIconAndText();
            } else if ("com.valredor.broadcast.isenswrite".equals(action)) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        doIsens();
                    }
                });

            }
        }
    };

    /**
     * Builds the two actions mGattUpdateReceiver handles; registered by addBleData and
     * unregistered by removeBleData.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction("com.valredor.broadcast.isenswrite");
        return intentFilter;
    }

    /**
     * Lets other screens switch Bluetooth handling on or off: a true extra rebuilds everything
     * through addBleData and false tears it down. The isAdded check keeps a detached fragment from
     * touching getActivity().
     */
    BroadcastReceiver bleDataChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ValredorLogUtils.e(TAG, "bg  bleDataChangeReceiver");
            if (isAdded()) {
                ValredorLogUtils.e(TAG, "bg  bleDataChangeReceiver add");
                if (intent.getBooleanExtra("bundle_is_add_bledata", false)) {
                    addBleData();
                } else {
                    removeBleData();
                }
            }
        }
    };


    /**
     * The meal times must be set before initWidget, because getNewStatus reads them to pick the
     * starting status, and the views must be found before startInvoke, whose Bluetooth setup
     * updates the icons.
     */
    @Override
    protected View onCreate(BaseActivity baseActivity, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //友盟统计一次启动前后台切换为一次页面访问
        MobclickAgent.openActivityDurationTrack(false);
        scUserModel = Utils.getUserCareUserInfo(getActivity());
        // Each time falls back to its default when the profile value is empty, so getNewStatus
        // always has four times to parse.
        mBreakfast = Utils.isEmpty(scUserModel.getBreakfastTime()) ? "08:00" : scUserModel.getBreakfastTime();
        mLunch = Utils.isEmpty(scUserModel.getLunchTime()) ? "12:00" : scUserModel.getLunchTime();
        mSupper = Utils.isEmpty(scUserModel.getSupperTime()) ? "18:00" : scUserModel.getSupperTime();
        mSleep = Utils.isEmpty(scUserModel.getBedTime()) ? "21:00" : scUserModel.getBedTime();
        mIsPrepared = true;
        View parent = inflater.inflate(R.layout.fragment_my_user_bg, container, false);
        mCircleView = (CircleProgressView) parent.findViewById(R.id.cv_fragment_my_user_bg);
        mStatusLl = (LinearLayout) parent.findViewById(R.id.ll_fragment_my_user_bg_status);
        mStatusTv = (TextView) parent.findViewById(R.id.tv_fragment_my_user_bg_status);
        mBGValue = (TextView) parent.findViewById(R.id.tv_fragment_my_user_bg_value);
        mGridView = (GridViewForScrollView) parent.findViewById(R.id.gvfsv_fragment_my_user_bg);
        mConnectStatus = (ImageView) parent.findViewById(R.id.iv_fragment_my_user_bg_ble_connect_status);
        mBleStatus = (ImageView) parent.findViewById(R.id.iv_fragment_my_user_bg_ble_status);
        // initWidget loads mItems before calling getNewStatus, which returns an empty status while
        // the labels are missing.
        initWidget();

        startInvoke();
        return parent;
    }

    /**
     * Loads the status labels, picks the status for the current time of day, posts the first
     * cached-upload attempt five seconds after the screen is built, and binds the function grid.
     */
    private void initWidget() {
        //初始化 状态条目数组
        mItems = getResources().getStringArray(R.array.mitems);
        // The "bleTimeStatus" type makes getNewStatus store the chosen index in mBleStatusInt, so
        // readings taken without a manual choice carry the clock-based status.
        mStatusTv.setText(getNewStatus("bleTimeStatus"));
        // Any queued resume message is removed first so only one upload attempt is pending.
        mHandler.removeMessages(MESSAGE_NETWORK_RESUME);
        Message msg = Message.obtain();
        msg.what = MESSAGE_NETWORK_RESUME;
        mHandler.sendMessageDelayed(msg, 5 * 1000);
        healthMeasureAdapter = new HealthMeasureAdapter(getActivity(), MyUserBgManager.functionModels);
        mGridView.setAdapter(healthMeasureAdapter);
    }


    /**
     * Wires the status picker and function grid, registers the three receivers that onDestroy
     * unregisters, then starts Bluetooth through addBleData.
     */
    private void startInvoke() {
        mStatusLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getResources().getString(R.string.selectstatus));
                builder.setTitle("");
                builder.setItems(mItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            mStatusTv.setText(mItems[which]);
                            // The picked index replaces the clock-based status for later readings
                            // and for cached rows that have no status, and the shown value is
                            // cleared to "-.-" until a new reading arrives.
                            mBleStatusInt = which;
                            mBGValue.setText("-.-");
                        } catch (Exception e) {
                            errorHappen(e);
                        }
                    }
                });
                builder.create().show();
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 opens manual entry with the user model and request code 2008,
                // position 1 the history list and position 2 the chart; other positions do
                // nothing.
                switch (position) {
                    case 0:
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("user_info_name", scUserModel);
                        openActivityForResult(AddBGRecordActivity.class, bundle, 2008);
                        break;
                    case 1:
                        openActivity(GlucoseHistoryAcvitity.class);
                        break;
                    case 2:
                        openActivity(GlucoseChartActivity.class);
                        break;
                    default:
                        break;
                }
            }
        });
        // All three receivers registered here are unregistered in onDestroy; mGattUpdateReceiver
        // is handled separately by addBleData and removeBleData.
        IntentFilter carebgFilter = new IntentFilter("refresh_careuser_data_receiver");
        getActivity().registerReceiver(refreshCareBGChartBroadcastReceiver, carebgFilter);
        IntentFilter bleDataChangeFilter = new IntentFilter("receiver_refresh_ble_data_change");
        getActivity().registerReceiver(bleDataChangeReceiver, bleDataChangeFilter);
        IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(networkChangeReceiver, networkFilter);
        addBleData();
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart(""); //统计页面
        MobclickAgent.onResume(getActivity());          //统计时长
        Log.e(TAG, "ONRESUME");
    }

    /**
     * initBLE must run first, because it creates bleCenterManager, which checkMeasureBle and
     * changeBleStatusIconAndText use. The adapter-state receiver is registered last so state
     * changes afterwards refresh the icons and restart scanning.
     */
    private void addBleData() {
        initBLE();
        checkMeasureBle();//搜索血糖设备
        //判断蓝牙开启状态
        changeBleStatusIconAndText();//判断蓝牙是否打开
        getActivity().registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
    }

    /**
     * Stops scanning, disconnects and releases the manager, then unregisters the adapter receiver;
     * an unregister error from a receiver that is not registered is caught and logged. Finally it
     * blanks the value and shows the meter as disconnected.
     */
    private void removeBleData() {
        safeShutdownBluetooth();
        try {
            getActivity().unregisterReceiver(mGattUpdateReceiver);
        } catch (Exception e) {
            ValredorLogUtils.e(TAG, "unregisterReceiver error:" + e.getMessage());
            e.printStackTrace();
        }

        mBGValue.setText("-.-");
        setDeviceConnectStatus(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "onpause");
        //友盟统计
        MobclickAgent.onPageEnd(""); //统计页面
        MobclickAgent.onPause(getActivity());
        Log.e(TAG, "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e(TAG, "onStop");
    }

    /**
     * The pending resume message is removed so processCachedGlucose cannot run after the fragment
     * is destroyed. removeBleData runs last; if Bluetooth was already torn down, the manager's
     * null check skips the shutdown and the second unregister error is caught.
     */
    @Override
    public void onDestroy() {
        mHandler.removeMessages(MESSAGE_NETWORK_RESUME);
        super.onDestroy();
        getActivity().unregisterReceiver(refreshCareBGChartBroadcastReceiver);
        getActivity().unregisterReceiver(bleDataChangeReceiver);
        getActivity().unregisterReceiver(networkChangeReceiver);
        removeBleData();//卸载蓝牙数据
    }


    /**
     * Builds the result model from scGlucoseModel, which onSuccess has just set, and closes any
     * dialog still showing before opening a new one. The dialog cannot be cancelled, so only its
     * confirm button, which dismisses it, closes it.
     */
    private void showMeasureResultDialog() {
        measureResultModel = Utils.praserMeasureResult(1, scGlucoseModel);
        if (measureResultDialog != null && measureResultDialog.isShowing()) {
            measureResultDialog.dismiss();
        }
        measureResultDialog = new MeasureResultDialog(getActivity(), measureResultModel, null, null,
                MeasureResultDialog.OprateBtnType.ONLY_CONFIRM, R.style.measur_result_dialog_style);
        measureResultDialog.setClicklistener(new MeasureResultDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                measureResultDialog.dismiss();
            }

            @Override
            public void doCancel() {

            }
        });
        measureResultDialog.setCancelable(false);
        measureResultDialog.show();
    }


    /**
     * @description: 处理扫描结果，自动连接已绑定的设备
     */
    private void processScanUpdate(BleScanResult scanResult) {
        // Scan results without a device or with an empty name are ignored, since matching relies
        // on the name.
        if (scanResult.getBleDevice() == null || scanResult.getBleDevice().getDeviceName() == null ||
                scanResult.getBleDevice().getDeviceName().isEmpty()) {
            return;
        }
        final BleDevice device = scanResult.getBleDevice();
        //if there has a device already be connected,so just return and do not need to do other logic,just return;
        if (mConnectedDevice != null) {
            if (checkIfNeedAutoConnect(mConnectedDevice)) {
                ValredorLogUtils.e(TAG, "already connected a device, so just return");
                return;
            }
        }
        //扫描到的是已绑定的蓝牙设备
        if (checkIfNeedAutoConnect(device)) {
            //如果该设备处于Connecting或者Connected状态，就不再自动连接了,否则就调用连接方法
            ValredorLogUtils.e(TAG, device.getDeviceName() + "(" + device.getDeviceMacAddress() + ")" + "bp device has connect before,will auto connected ");
            // Connects only when the bound device is not already connecting or connected, then
            // stops scanning. The manager's config restarts scanning after a disconnect.
            if (!checkDeviceInConnectingOrConnected(device)) {
                connectToDevice(device);
                stopLeDevice();
            }

        }
    }

    /**
     * True only for the CONNECTING and CONNECTED states; any other state allows a new connect
     * attempt.
     */
    private boolean checkDeviceInConnectingOrConnected(BleDevice device) {
        return (device.getConnectionState() == BleDeviceState.BLE_DEVICE_STATE_CONNECTING ||
                device.getConnectionState() == BleDeviceState.BLE_DEVICE_STATE_CONNECTED);
    }

    /**
     * 是否需要自动连接
     */
    private boolean checkIfNeedAutoConnect(BleDevice device) {
        // The bound device's name is read from the "bleDeviceInfo" preferences and compared with
        // the scanned name ignoring case, so "CareSens 1" matches "caresens 1". The result is
        // false whenever isInitiativeDisconnect is set.
        SharedPreferences preferences = getActivity().getSharedPreferences(
                "bleDeviceInfo", Context.MODE_PRIVATE);
        //已绑定的蓝牙设备名称
        String deviceName = preferences.getString("bleBGDeviceName", "");
        //判断扫描到的设备是否与认为绑定的设备一致
        return !isInitiativeDisconnect && deviceName.equalsIgnoreCase(device.getDeviceName());
    }


    /**
     * Reads the bound device code from the same preferences and compares it exactly with "0001",
     * which the inline comment names as the Aikang meter.
     */
    private boolean isAikingDevice() {
        SharedPreferences preferences = getActivity().getSharedPreferences(
                "bleDeviceInfo", Context.MODE_PRIVATE);
        String deviceName = preferences.getString("bleBGDeviceCode", "");
        return deviceName.equals("0001");//爱康血糖仪
    }


    /**
     * @param bleScanException: BleScanException
     * @description handleBleScanException
     */
    private void handleBleScanException(EasyBleScanException bleScanException) {
        if (getActivity() != null) {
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
    }

    /**
     * @param e
     * @description error happen
     */
    private void errorHappen(Exception e) {
        if (e != null) {
            e.printStackTrace();
        }
    }

    /**
     * Returns at once when offline, so pending rows wait for the next trigger. Otherwise each row
     * with uploadStatus 0 gets the Bluetooth datasource and, if it has no status, the current
     * mBleStatusInt, then goes to the server. The callback is built with UPLOAD_CACHE and
     * isHistory true, so a success deletes the row and refreshes the chart but never opens the
     * result dialog.
     */
    private void processCachedGlucose() {
        //只上传本地离线的历史数据
        ValredorLogUtils.e(TAG, "upload cached glucose data");
        if (!Utils.isNetWorkConnected(getActivity())) {
            //网络连接失败
            return;
        }
        List<SCGlucoseModel> glucoseModels = getCachedGlucose();
        //循环上传之前无法上传的缓存数据
        for (SCGlucoseModel scGlucoseModel : glucoseModels) {
            ValredorLogUtils.e(TAG, "bg measuretime:" + scGlucoseModel.getMeasureTime() + "bg value:" + scGlucoseModel.getValue());
            scGlucoseModel.setDatasource(dataSourceType);
            if (scGlucoseModel.getStatus() == null) {
                scGlucoseModel.setStatus(String.valueOf(mBleStatusInt));
            }
            SCSDKOpenAPI.getInstance(getActivity()).addGlucoseData(scGlucoseModel, new CustomSCResultInterface(scGlucoseModel, UPLOAD_CACHE, true), SCEnum.STYLE_GETDATA.SERVERONLY);
        }
    }

    /**
     * @return
     * @description 查询血糖数据表，找出未上传成功的血糖数据
     */
    private List<SCGlucoseModel> getCachedGlucose() {
        SCGlucoseModelDao glucoseModelDao = SCDBHelper.getmInstance(getActivity()).getmDaoSession().getSCGlucoseModelDao();
        //0上传失败  1上传成功
        List<SCGlucoseModel> list = glucoseModelDao.queryBuilder().where(SCGlucoseModelDao.Properties.UploadStatus.eq(UPLOAD_CACHE)).list();
        return list;
    }


    /**
     * Resets the per-session Bluetooth state so a rebuild after removeBleData starts with no
     * connected device and with auto-connect and prompting allowed.
     */
    private void initBLEData() {
        mConnectedDevice = null;
        isBLEReject = false;
        isInitiativeDisconnect = false;
    }

    /**
     * @description init ble data
     */
    private void initBLE() {
        initBLEData();
        bleCenterManager = BleCenterManager.getInstance();
        BleConfig.BleConfigBuilder configBuilder = new BleConfig.BleConfigBuilder();
        configBuilder.setStopScanAfterConnected(true);
        configBuilder.setStartScanAfterDisconnected(true);
        BleConfig config = configBuilder.createBleConfig();
        bleCenterManager.init(getActivity(), config);

        if (bleCenterManager.isSupportBLE() || !isBLEReject) {
            // Each factory lets the manager recognise and talk to one meter family; a meter with
            // no matching factory is never connected.
            bleCenterManager.addDeviceAdapterFactory(ValredorMagicGlucoseFactory.create(bleCenterManager));
            //爱康血糖
            bleCenterManager.addDeviceAdapterFactory(AiKangGlucoseFactory.create(bleCenterManager));
            bleCenterManager.addDeviceAdapterFactory(ISensBGMFactory.create(bleCenterManager));
            //微策血糖
            bleCenterManager.addDeviceAdapterFactory(WeiCeBGFactory.create(bleCenterManager));


            mBleDeviceListener = new BleDeviceListener() {
                @Override
                public void onDeviceStateChange(final BleDevice device, final BleDeviceState state) {
                    android.util.Log.e(TAG, "queue onDeviceStateChange " + device.getDeviceName() + "mac: " + device.getDeviceMacAddress() + " state: " + state.toString());
                    // On connect, the value is cleared, the device is recorded and auto-connect is
                    // re-enabled. Then the meter's clock is synced: CareSens devices through the
                    // broadcast to mGattUpdateReceiver, others through syncWeiCeTime when a
                    // connected adapter exists.
                    if (state == BleDeviceState.BLE_DEVICE_STATE_CONNECTED) {
                        if (device != null && device.getDeviceName() != null && device.getDeviceName().contains("CareSens")) {
                            mIsenceTransportSuccess = true;
                        }
                        isInitiativeDisconnect = false;
                        mBGValue.setText("-.-");
                        setDeviceConnectStatus(true);
                        mConnectedDevice = device;
                        if (mConnectedDevice == null || mConnectedDevice.getDeviceName() == null || mConnectedDevice.getDeviceMacAddress() == null) {
                            ValredorLogUtils.e(TAG, "bp device name or mac is null");
                        } else {
                            ValredorLogUtils.e(TAG, mConnectedDevice.getDeviceName() + "(" + mConnectedDevice.getDeviceMacAddress() + ")" + "bp device state connected");
                        }
                        if (mConnectedDevice.getDeviceName() != null && mConnectedDevice.getDeviceName().contains("CareSens")) {
                            //连接上后通知写入时间并读取记录
                            Intent intent = new Intent("com.valredor.broadcast.isenswrite");
                            getActivity().sendBroadcast(intent);
                        } else if (mConnectedDevice.getDeviceName() == null || mConnectedDevice.getDeviceName().contains("BLE-Glucose") || mConnectedDevice.getDeviceName().contains("")) {
                            if (bleCenterManager != null && bleCenterManager.getConnectedDeviceAdapter() != null) {
                                syncWeiCeTime();
                            }

                        }
                    } else if (state == BleDeviceState.BLE_DEVICE_STATE_DISCONNECTED) {
                        ValredorLogUtils.e(TAG, "bg device state disconnected");
                        setDeviceConnectStatus(false);
                        if (!isInitiativeDisconnect && bleCenterManager != null) {
                            bleCenterManager.disconnectCurrentDeviceIfPossible();
                        }

                        mConnectedDevice = null;
                    }
                }

                @Override
                public void onDataComing(final BleDevice device, BleDataType type, final Object data) {
                    Log.e(TAG, "onDataComing " + type + "rawData: " + data.toString());
                    if (type == BleDataType.BLE_DATA_TPYE_DISCONNECT) {
                        ValredorLogUtils.e(TAG, "bg device state disconnected");
                        setDeviceConnectStatus(false);
                        if (!isInitiativeDisconnect && bleCenterManager != null) {
                            bleCenterManager.disconnectCurrentDeviceIfPossible();
                        }

                        mConnectedDevice = null;
                    } else if (data != null && data instanceof BGRecordModel) {
                        //根据蓝牙名称判断设备类型，CareSens 为 i-SENS 设备
                        if (device != null && device.getDeviceName() != null && device.getDeviceName().contains("CareSens")) {
                            isensData(data, device.getDeviceName());

                        } else
                        processBGData((BGRecordModel) data);
                    } else {
                        Log.e(TAG, "onDataComing data invalid!");
                    }
                }

                @Override
                public void onInteractComplete(BleDevice device, Object finalResult) {
                    android.util.Log.e(TAG, "onInteractComplete " + device.getDeviceName() + "state: " + finalResult);
                }

                @Override
                public void onInteractUpdate(BleDevice device, BleStep step) {
                    android.util.Log.e(TAG, "onInteractUpdate " + device.getDeviceName() + " step: " + step.action);
                }

                // Only marks an i-SENS transfer as failed and logs; the connection is left as it
                // is.
                @Override
                public void onInteractError(BleDevice device, Throwable throwable, BleStep step) {
                    if (device != null && device.getDeviceName() != null && device.getDeviceName().contains("CareSens")) {
                        mIsenceTransportSuccess = false;
                    }
                    android.util.Log.e(TAG, "queue onInteractError " + device.getDeviceName() + " step: " + step + " throwable: " + throwable);
                }

                // Scan start and stop are passed to updateScanStatus; scan results go to
                // processScanUpdate, which decides on auto-connect.
                @Override
                public void onScanStart() {
                    updateScanStatus(true);
                }

                @Override
                public void onScanStop() {
                    updateScanStatus(false);
                }

                @Override
                public void onScanUpdate(BleScanResult scanResult) {
                    processScanUpdate(scanResult);
                }

                @Override
                public void onScanError(Throwable throwable) {
                }
            };

            bleCenterManager.addBleDeviceListener(mBleDeviceListener);

        }
    }


    /**
     * Scans only while the adapter reports Bluetooth on; otherwise the adapter-state receiver
     * starts the scan once Bluetooth turns on.
     */
    public void scanLeDevice() {
        ValredorLogUtils.e(TAG, "start scan bp device");
        if (bleCenterManager.isBluetoothOpen()) {
            bleCenterManager.startScan();
        }
    }

    public void stopLeDevice() {
        ValredorLogUtils.e(TAG, "stop scan bg device");
        bleCenterManager.stopScan();
    }

    public void updateScanStatus(boolean scaning) {
        updateScanUI(scaning);
    }

    public void updateScanUI(boolean scaning) {

    }

    /**
     * Asks the manager to drop the current device only when one is recorded; it neither clears
     * mConnectedDevice nor sets isInitiativeDisconnect, so callers do that themselves.
     */
    public void disconnectToDevice() {
        if (mConnectedDevice != null) {
            ValredorLogUtils.e(TAG, "queue disconnet  device:" + mConnectedDevice.getDeviceName() + "(" + mConnectedDevice.getDeviceMacAddress() + ")");
            bleCenterManager.disconnectCurrentDeviceIfPossible();

        }
    }

    /**
     * connectThenStart connects and starts the device's interaction; a failure is logged and
     * swallowed, while the caller still stops scanning.
     */
    public void connectToDevice(BleDevice device) {
        try {
            bleCenterManager.connectThenStart(device);
        } catch (EasyBleException e) {
            android.util.Log.e(TAG, e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Refusing the enable-Bluetooth prompt sets isBLEReject so openBLE will not ask again, and
     * accepting clears it and starts scanning. Code 4101 returns from the device-binding screen
     * opened by showUnbindDeviceDialog and re-runs the binding check.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ValredorLogUtils.e(TAG, "onActivityResult,resultCode:" + String.valueOf(resultCode) + "  requestCode:" + String.valueOf(requestCode));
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

    @Override
    protected void lazyLoad() {
        if (!mIsVisible || mIsPrepared) {
            return;
        }
    }

    /**
     * On Android 6.0 and later, BLE scanning needs location permission, so that permission is
     * checked before asking to turn Bluetooth on.
     */
    private void openBluetooth() {
        if (bleCenterManager.isSupportBLE()) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkBleLoactionPermssion();
            } else {
                openBLE();
            }
        }
    }

    /**
     * 开启蓝牙
     */
    private void openBLE() {
        if (!isBLEReject) {
            try {
                ValredorLogUtils.e(TAG, "open bluetooth");
                bleCenterManager.openBluetooth(this, REQUEST_ENABLE_BT);
            } catch (EasyBleException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles only Aikang records, which carry their history in list. Each entry with a non-zero
     * concentration is turned into a model with the current status, and only history entries are
     * saved locally and sent to the server. Unlike CustomSCResultInterface, this callback only
     * logs a failure and never deletes the saved row.
     */
    private void saveTestBGDataToServer(BGRecordModel bgRecordModel) {
        //aikang device: history records are saved locally and uploaded one by one
        if (bgRecordModel.isAiKang) {
            if (bgRecordModel.list.size() > 0) {
                for (BGRecordModel bgRecordModel1 : bgRecordModel.list) {
                    if (bgRecordModel1.glucoseConcentration != 0.0f) {
                        final SCGlucoseModel scGlucoseModel = new SCGlucoseModel();
                        scGlucoseModel.setUserId(scUserModel.getUserId());
                        scGlucoseModel.setValue(String.valueOf(bgRecordModel1.glucoseConcentration));
                        scGlucoseModel.setStatus(String.valueOf(mBleStatusInt));
                        scGlucoseModel.setMeasureTime(bgRecordModel1.time);
                        scGlucoseModel.setDatasource(dataSourceType);//蓝牙
                        if (bgRecordModel1.isHistory) {
                            saveGlucoseModelToLocal(scGlucoseModel);
                            SCSDKOpenAPI.getInstance(getActivity()).addGlucoseData(scGlucoseModel, new SCResultInterface() {
                                @Override
                                public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {

                                }

                                @Override
                                public void onFinish(SCSuccess scInformation, SCError scError) {
                                }

                                @Override
                                public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                                    ValredorLogUtils.e(TAG, "upload bg data failure,reason:" + scError.getStrErrorReason());
                                }

                                @Override
                                public void onCancle(SCSuccess scInformation, SCError scError) {

                                }
                            }, SCEnum.STYLE_GETDATA.SERVERONLY);
                        }
                    }
                }
            }

        }
    }

    /**
     * Computes a CRC-16 with start value 0xFFFF and the reflected polynomial 0xA001, the Modbus
     * form, shifting right one bit per round. The result is then turned into a string of its
     * decimal digits, not hex, through getASCIIString.
     */
    private String uiCRC16(byte[] pBuffer) {
        int uiStart = 0xFFFF;
        int wCrc16 = uiStart;
        for (int j = 0; j < pBuffer.length; j++) {
            wCrc16 = wCrc16 ^ pBuffer[j];
            for (int i = 0; i < 8; i++) {
                int ucSaveLO = wCrc16 & 0x01;
                wCrc16 = (wCrc16 / 2);
                if (ucSaveLO > 0) {
                    wCrc16 = wCrc16 ^ 0xA001;
                }
            }
        }
        return getASCIIString(String.valueOf(wCrc16));
    }

    /**
     * Prefixes every character with '3', which turns each decimal digit into its ASCII code in
     * hex: "4660" becomes "34363630". Null or empty input gives an empty string.
     */
    private String getASCIIString(String value) {
        String result = "";
        if (value != null && value.length() > 0) {
            for (int k = 0; k < value.length(); k++) {
                result = result + "3" + value.charAt(k);
            }
        }
        return result;
    }

    /**
     * @param c
     * @return
     * @description char to byte
     */
    private byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * @param hexString
     * @return
     * @description hex string to byte[]
     */
    public byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }


    /**
     * Readings of exactly 0.0 are dropped. Every other reading is saved locally as pending
     * (uploadStatus 0) before any upload, so it survives going offline or a failed upload until
     * processCachedGlucose sends it again.
     */
    private void processBGData(BGRecordModel bgRecordModel) {
        if (bgRecordModel.glucoseConcentration != 0.0f) {
            SCGlucoseModel scGlucoseModel = new SCGlucoseModel();
            scGlucoseModel.setUserId(scUserModel.getUserId());
            scGlucoseModel.setValue(String.valueOf(bgRecordModel.glucoseConcentration));
            scGlucoseModel.setDatasource(dataSourceType);//蓝牙
            scGlucoseModel.setStatus(String.valueOf(mBleStatusInt));
            scGlucoseModel.setMeasureTime(bgRecordModel.time);
            scGlucoseModel.setUploadStatus(UPLOAD_CACHE);//上传蓝牙获取的数据，默认添加到缓存中，上传成功之后则从缓存表中删除数据

            // A live reading, not one from meter history, is shown on screen and stamped with the
            // current time instead of the meter's time.
            if (!bgRecordModel.isHistory) {
                ValredorLogUtils.e(TAG, "refresh measure cicle data");
                mBGValue.setText(String.valueOf(bgRecordModel.glucoseConcentration));
                scGlucoseModel.setMeasureTime(Utils.getCurrentTime());
            }
            // The Aikang path runs first and stores that meter's history entries on its own; for
            // other meters it does nothing.
            saveTestBGDataToServer(bgRecordModel);
            saveGlucoseModelToLocal(scGlucoseModel);
            ValredorLogUtils.e(TAG, "ready to upload bg data");
            // When offline nothing is sent and the pending row waits for the network receiver's
            // delayed retry.
            if (Utils.isNetWorkConnected(getActivity())) {
                ValredorLogUtils.e(TAG, "network connected,upload bg data");
                SCSDKOpenAPI.getInstance(getActivity()).addGlucoseData(scGlucoseModel, new CustomSCResultInterface(scGlucoseModel, UPLOAD_NO_CACHE, bgRecordModel.isHistory), SCEnum.STYLE_GETDATA.SERVERONLY);
            } else {
                ValredorLogUtils.e(TAG, "network disconnected,stop upload bg data");
            }
        }
    }

    /**
     * description 保存血糖数据到本地数据库
     */
    private void saveGlucoseModelToLocal(SCGlucoseModel scGlucoseModel) {
        if (scGlucoseModel != null) {
            try {
                SCGlucoseModelDao glucoseModelDao = SCDBHelper.getmInstance(getActivity()).getmDaoSession().getSCGlucoseModelDao();
                //插入一条血糖数据表数据
                glucoseModelDao.insert(scGlucoseModel);
            } catch (Exception e) {
                ValredorLogUtils.e(TAG, "save bg data to local failure");
                e.printStackTrace();
            }
            ValredorLogUtils.e(TAG, "save bg data to local success");
        }
    }

    /**
     * @param scGlucoseModel
     * @description 删除本地血糖数据数据库中已经上传的血糖数据
     */
    private boolean deleteCachedGlucose(SCGlucoseModel scGlucoseModel) {
        if (scGlucoseModel != null) {
            ValredorLogUtils.e(TAG, "delete cached glucose");
            SCGlucoseModelDao glucoseModelDao = SCDBHelper.getmInstance(getActivity()).getmDaoSession().getSCGlucoseModelDao();
            //删除一条血糖数据表数据
            glucoseModelDao.delete(scGlucoseModel);
        }
        return false;
    }


    /**
     * Sorts the current minute of the day into a window; the lower bound is exclusive, the upper
     * inclusive, and the first match wins. Outside every window the status stays 8. With default
     * times and 08:00 parsed as 480, 11:00 is 660, which misses the fasting window (240, 510] and
     * the after-breakfast window (570, 630] but falls in before-lunch (630, 750], giving 2.
     */
    private String getNewStatus(String type) {
        String status = "";
        int currentStatus = 8;
        Calendar calendar = Calendar.getInstance();
        int integerHour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int hourMinute = integerHour * 60 + minute;
        mBreakfastTime = Utils.strToConvertTimeHM(mBreakfast);
        mLunchTime = Utils.strToConvertTimeHM(mLunch);
        mSupperTime = Utils.strToConvertTimeHM(mSupper);
        mSleepTime = Utils.strToConvertTimeHM(mSleep);

        mMorningStart = 60;
        mMorningEnd = 240;
        mEmptynessStart = 240;
        mEmptynessEnd = mBreakfastTime + 30;
        mAfterBreakfastStart = mBreakfastTime + 90;
        mAfterBreakfastEnd = mBreakfastTime + 150;
        mBeforeLunchStart = mLunchTime - 90;
        mBeforeLunchEnd = mLunchTime + 30;
        mAfterLunchStart = mLunchTime + 90;
        mAfterLunchEnd = mLunchTime + 150;
        mBeforeSupperStart = mSupperTime - 90;
        mBeforeSupperEnd = mSupperTime + 30;
        mAfterSupperStart = mSupperTime + 90;
        mAfterSupperEnd = mSupperTime + 150;

        mSleepStart = mSleepTime - 90;
        mSleepEnd = mSleepTime + 30;
        // Checked in this order: early morning 01:00 to 04:00 gives 7, then fasting 0, after
        // breakfast 1, before lunch 2, after lunch 3, before supper 4, after supper 5 and bedtime
        // 6.
        if (mMorningStart < hourMinute && hourMinute <= mMorningEnd) {
            currentStatus = 7;
        } else if (mEmptynessStart < hourMinute && hourMinute <= mEmptynessEnd) {
            currentStatus = 0;
        } else if (mAfterBreakfastStart < hourMinute && hourMinute <= mAfterBreakfastEnd) {
            currentStatus = 1;
        } else if (mBeforeLunchStart < hourMinute && hourMinute <= mBeforeLunchEnd) {
            currentStatus = 2;
        } else if (mAfterLunchStart < hourMinute && hourMinute <= mAfterLunchEnd) {
            currentStatus = 3;
        } else if (mBeforeSupperStart < hourMinute && hourMinute <= mBeforeSupperEnd) {
            currentStatus = 4;
        } else if (mAfterSupperStart < hourMinute && hourMinute <= mAfterSupperEnd) {
            currentStatus = 5;
        } else if (mSleepStart < hourMinute && hourMinute <= mSleepEnd) {
            currentStatus = 6;
        }
        // If mItems is missing or too short for the index, the status is empty and neither stored
        // index changes; otherwise the index goes to mStatusInt or mBleStatusInt depending on the
        // type.
        if (mItems != null && mItems.length > currentStatus) {
            status = mItems[currentStatus];
            switch (type) {
                case "chartTimeStatus":
                    mStatusInt = currentStatus;
                    break;
                case "bleTimeStatus":
                    mBleStatusInt = currentStatus;
                    break;
            }
        }
        return status;
    }

    /**
     * Without coarse location, the permission is requested and the answer comes back in
     * onRequestPermissionsResult; with it, Bluetooth is opened at once.
     */
    private void checkBleLoactionPermssion() {
        int hasCorasePermission = getActivity().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        if (hasCorasePermission != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_ASK_PERMISSIONS);

        } else {
            openBLE();
        }
    }

    /**
     * Granting location goes on to openBLE. A denial shows a toast telling the user to allow the
     * app in the system permission settings, and Bluetooth is not opened.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openBLE();
                } else {
                    Toast.makeText(getActivity(), "请先到'系统权限管理'中设置'信任此应用'", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Bluetooth on lights the icon and starts a scan; off also marks the meter disconnected and
     * stops the scan indicator. Turning-on and turning-off states are ignored until the final
     * state arrives.
     */
    private void changeBleStatusIconAndText() {
        if (bleCenterManager.isSupportBLE()) {
            switch (bleCenterManager.getBluetoothAdapterState()) {
                case BluetoothAdapter.STATE_ON:
                    setBleConnectStatus(true);
                    ValredorLogUtils.e(TAG, "bluetooth state on");
                    scanLeDevice();
                    break;
                case BluetoothAdapter.STATE_OFF:
                    setDeviceConnectStatus(false);
                    setBleConnectStatus(false);
                    updateScanStatus(false);
                    ValredorLogUtils.e(TAG, "bluetooth state off");
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * The steps run in this order: stop scanning, drop the device, detach this screen's listener
     * and prepare the manager to close, then null the reference. The null check makes a second
     * call do nothing, which onDestroy relies on after removeBleData has already run.
     */
    private void safeShutdownBluetooth() {
        if (bleCenterManager != null && bleCenterManager.isSupportBLE()) {
            bleCenterManager.stopScan();
            bleCenterManager.disconnectCurrentDeviceIfPossible();
            bleCenterManager.removeBleDeviceListener(mBleDeviceListener);
            //prepare close
            bleCenterManager.prepareClose();
            bleCenterManager = null;
        }
    }


    /**
     * The spinning circle and device icon show the connection, and BROADCAST_IS_MEASURING tells
     * other components whether a meter is connected, but only while the fragment has an activity.
     */
    public void setDeviceConnectStatus(boolean status) {
        mIsDeviceConnect = status;
        if (status) {
            mCircleView.spin();
            mConnectStatus.setImageResource(R.drawable.intelligent_device_on);
        } else {
            mCircleView.stopSpinning();
            mConnectStatus.setImageResource(R.drawable.intelligent_device_off);
        }
        if (getActivity() != null) {
            Intent intent = new Intent("BROADCAST_IS_MEASURING");
            intent.putExtra("EXTRA_DEVICE_IS_MEASURING", status);
            getActivity().sendBroadcast(intent);
        }
    }

    /**
     * Only swaps the Bluetooth icon and records the state; it does not change scanning.
     */
    public void setBleConnectStatus(boolean status) {
        mIsBleConnect = status;
        if (status) {
            mBleStatus.setImageResource(R.drawable.my_user_manager_bgble_bluetooth_on);
        } else {
            mBleStatus.setImageResource(R.drawable.my_user_manager_bgble_bluetooth_off);
        }
    }


    /**
     * With a bound glucose device, Bluetooth is turned on first if needed, which leads to a scan
     * once it is on, or a scan starts right away. Without a bound device, the bind prompt is
     * offered instead.
     */
    public void checkMeasureBle() {
        if (Utils.isBindDevice(getActivity(), "0")) {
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
     * The application-wide flag is cleared after the first display, so the prompt appears once
     * until something sets it again. Confirming opens the device screen with request code 4101.
     */
    private void showUnbindDeviceDialog() {
        if (YunDiApplication.getInstance().isShowUnBindGlucose) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.skip_dialog_title);
            builder.setMessage(R.string.unbind_bg_device_tips);
            builder.setPositiveButton(R.string.button_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivityForResult(new Intent(getActivity(), MyDeviceChangeActivity.class), 4101);
                }
            });
            builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.create().show();
            YunDiApplication.getInstance().isShowUnBindGlucose = false;
        }
    }

    /**
     * Sends the current time to a non-CareSens meter: a fixed header, then six time fields each
     * cut to one byte, then a CRC from WeiCeBGAdapter. Calendar.MONTH is 0-based, so March (2) is
     * sent as 3. Nothing is written unless a connected adapter exists.
     */
    public void syncWeiCeTime() {
        if (bleAdapterEnable()) {
            Calendar currCal = new GregorianCalendar();
            byte bCurrYear;
            byte bCurrMonth;
            byte bCurrDay;
            byte bCurrHour;
            byte bCurrMin;
            byte bCurrSec;
            byte[] data;
            bCurrYear = (byte) (currCal.get(Calendar.YEAR) & 0xFF);
            bCurrMonth = (byte) ((currCal.get(Calendar.MONTH) + 1) & 0xFF);// 0-11,add 1
            bCurrDay = (byte) (currCal.get(Calendar.DAY_OF_MONTH) & 0xFF);

            bCurrHour = (byte) (currCal.get(Calendar.HOUR_OF_DAY) & 0xFF);
            bCurrMin = (byte) (currCal.get(Calendar.MINUTE) & 0xFF);
            bCurrSec = (byte) (currCal.get(Calendar.SECOND) & 0xFF);

            data = new byte[]{
                    (byte) 0x01,
                    (byte) 0x10,
                    (byte) 0x01,
                    (byte) 0x20,
                    (byte) 0x44,
                    (byte) 0x66,
                    (byte) 0x00,
                    (byte) 0x06,

                    bCurrYear,
                    bCurrMonth,
                    bCurrDay,
                    bCurrHour,
                    bCurrMin,
                    bCurrSec

            };
            byte[] crc = WeiCeBGAdapter.CRC(data);
            // The frame and CRC go to hex text and back to bytes, which joins them into one array
            // for the write.
            byte[] dataWrite = WeiCeBGAdapter.hexStringToBytes("" + WeiCeBGAdapter.byte2HexStr(data) + WeiCeBGAdapter.byte2HexStr(crc) + "");
            Log.e("蓝牙 发送的数据", WeiCeBGAdapter.byte2HexStr(dataWrite));
            bleCenterManager.getConnectedDeviceAdapter().writeCharacteristic(UUID.fromString(""), dataWrite);
        }
    }


    /**
     * Sends the current time to an i-SENS meter; the year needs two bytes and goes low byte first,
     * so a year value of 0x1234 is sent as 0x34 then 0x12, followed by one byte each for month,
     * day, hour, minute and second.
     */
    public void syncTime() {
        if (bleAdapterEnable()) {
            Calendar currCal = new GregorianCalendar();
            int year_1;     // year is 16 bits, need 2 bytes
            byte year_1_byte;
            byte bCurrYear;
            byte bCurrMonth;
            byte bCurrDay;
            byte bCurrHour;
            byte bCurrMin;
            byte bCurrSec;
            byte[] data;
            year_1 = (currCal.get(Calendar.YEAR) & 0xFF);
            year_1_byte = (byte) (year_1 & 0xFF);
            year_1 = (currCal.get(Calendar.YEAR) >> 8 & 0xFF);
            bCurrYear = (byte) (year_1 & 0xFF);
            bCurrMonth = (byte) ((currCal.get(Calendar.MONTH) + 1) & 0xFF);// 0-11,add 1
            bCurrDay = (byte) (currCal.get(Calendar.DAY_OF_MONTH) & 0xFF);

            bCurrHour = (byte) (currCal.get(Calendar.HOUR_OF_DAY) & 0xFF);
            bCurrMin = (byte) (currCal.get(Calendar.MINUTE) & 0xFF);
            bCurrSec = (byte) (currCal.get(Calendar.SECOND) & 0xFF);

            data = new byte[]{
                    (byte) 0xC0,
                    (byte) 0x03,
                    (byte) 0x01,
                    (byte) 0x00,

                    year_1_byte,
                    bCurrYear,
                    bCurrMonth,
                    bCurrDay,
                    bCurrHour,
                    bCurrMin,
                    bCurrSec

            };
            bleCenterManager.getConnectedDeviceAdapter().writeCharacteristic(UUID.fromString(""), data);
            ValredorLogUtils.e("iSens ", "");
        }
    }

    /**
     * Writes the record request to the connected meter; nothing is sent when no adapter is
     * connected.
     */
    private void getAllRecord() {
        if (bleAdapterEnable()) {
            byte[] data = new byte[]{

            };
            bleCenterManager.getConnectedDeviceAdapter().writeCharacteristic(UUID.fromString(""), data);
        }
    }

    private void clearIsensHistory() {
        if (bleAdapterEnable()) {
            byte[] data = new byte[]{

            };
            bleCenterManager.getConnectedDeviceAdapter().writeCharacteristic(UUID.fromString(""), data);
        }
    }

    /**
     * 蓝牙管理器和已连接设备的adapter都不为空
     */
    private boolean bleAdapterEnable() {
        return bleCenterManager != null && bleCenterManager.getConnectedDeviceAdapter() != null;
    }


    /**
     * The time sync is written first and the calling UI thread sleeps 200 ms so the two writes
     * reach the meter apart; an interrupted sleep is ignored.
     */
    public void doIsens() {
        syncTime();
        try{
            Thread.sleep(200);
        }catch (Exception e){

        }
        getAllRecord();
    }


    /**
     * Handles the i-SENS replies: a count reply leads to a record request, and a completion reply
     * ends the session and stores the record. Replies that are neither are ignored, and nothing
     * happens when no adapter is connected.
     */
    private void isensData(Object data , String deviceName) {
        if (bleAdapterEnable()) {
            BGRecordModel model = (BGRecordModel) data;
            if (model.getIsNumber()) {
                //返回数量
                number = model.getNumber();
                // When the count stored for this device name differs from the meter's, the stored
                // count wins, so number always ends equal to the local value: a meter count of 40
                // with 35 stored uses 35.
                int localNumber = Utils.getISensBGNumber(getContext(),deviceName);
                if (number!= localNumber)
                    number = localNumber;
                if (number < 256){
                    byte[] dataWrite = new byte[]{

                    };
                    bleCenterManager.getConnectedDeviceAdapter().writeCharacteristic(UUID.fromString(""), dataWrite);
                }else {
                    // For counts of 256 or more, the count is sent as low byte then high byte: 300
                    // becomes 300 % 256 = 44 and 300 / 256 = 1.
                    byte[] dataWrite = new byte[]{
                            (byte) 0x01,
                            (byte) 0x03,
                            (byte) 0x01,
                            (byte) (number % 256 & 0xFF),
                            (byte) (number / 256 & 0xFF)
                    };
                    bleCenterManager.getConnectedDeviceAdapter().writeCharacteristic(UUID.fromString(""), dataWrite);

                }
                return;
            }
            // A complete transfer disconnects and clears the device, saves the meter's count under
            // the device name for the next session's comparison, and then stores and uploads the
            // record through processBGData.
            if (model.isComplete) {
                disconnectToDevice();
                if(mIsenceTransportSuccess){
                }
                mConnectedDevice = null;
                Utils.saveISensBGNumber(getContext(),model.getNumber(),deviceName);
                processBGData(model);
                return;
            }

        }
    }


    /**
     * Carries the uploaded row, its upload type and its history flag into the async result, so a
     * success can delete exactly that cached row and decide whether to show the result dialog.
     */
    private class CustomSCResultInterface implements SCResultInterface {

        private SCGlucoseModel glucoseModel;

        private int upLoadType;

        private boolean isHistory;

        public CustomSCResultInterface(SCGlucoseModel glucoseModel, int upLoadType, boolean isHistory) {
            this.glucoseModel = glucoseModel;
            this.upLoadType = upLoadType;
            this.isHistory = isHistory;
        }

        @Override
        public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
            // Only success code 3000 counts as uploaded; any other success code leaves the row
            // pending for processCachedGlucose.
            if (3000 == scInformation.getSuccessCode()) {
                ValredorLogUtils.e(TAG, "upload bg data success");
                deleteCachedGlucose(glucoseModel);
                // The server's answer is expected to be a non-empty list of glucose models; the
                // first one becomes the reading the result dialog shows.
                List<SCGlucoseModel> scGlucoseModels = (List<SCGlucoseModel>) t;
                scGlucoseModel = scGlucoseModels.get(0);
                // The cached row is already deleted at this point, but the broadcast and dialog
                // are skipped when the fragment is detached.
                if (null == getActivity()) {
                    return;
                }
                ValredorLogUtils.e(TAG, "send broadcast to refresh bg chart");
                Intent intent = new Intent("com.valredor.broadcast.refreshbgchart");
                getActivity().sendBroadcast(intent);
                // Only a fresh live measurement opens the dialog; history records and re-sent
                // cached rows only refresh the chart.
                if (upLoadType == UPLOAD_NO_CACHE && (!isHistory)) {
                    showMeasureResultDialog();
                }

            }
        }

        @Override
        public void onFinish(SCSuccess scInformation, SCError scError) {
        }

        /**
         * Only logs the reason; the row keeps uploadStatus 0, so the next network resume retries
         * it.
         */
        @Override
        public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
            ValredorLogUtils.e(TAG, "upload bg data failure,reason:" + scError.getStrErrorReason());
        }

        @Override
        public void onCancle(SCSuccess scInformation, SCError scError) {

        }
    }

}
