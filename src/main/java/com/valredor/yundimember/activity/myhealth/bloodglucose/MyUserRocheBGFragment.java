/*
 * Reads blood glucose values from a bonded Bluetooth meter, shows them, and stores and uploads
 * them for the care user. onCreate loads the user's meal times, guesses the current measuring
 * period from the clock, registers broadcast receivers and sets up a BleCenterManager. Its
 * listener drives a cycle: connect, take one reading, disconnect, and reconnect three seconds
 * later. Each reading goes through processBGData, which writes it to the local glucose table and
 * uploads it when the network is up; a successful upload deletes the local row, so rows left in
 * the table act as a retry cache that processCachedGlucose resends five seconds after start-up or
 * after connectivity returns. Bluetooth is torn down by removeBleData, reached from onDestroy or
 * from a broadcast that can also rebuild it through addBleData.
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
import com.litesuits.android.async.Log;
import com.polidea.rxandroidble.RxBleDevice;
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
import com.valredor.yundimember.ble.RocheBGMFactory;
import com.valredor.yundimember.blemanage.bg.BGRecordModel;
import com.valredor.yundimember.model.MeasureResultModel;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * The period code in mBleStatusInt is stamped on every new reading and on cached rows that lack
 * one, so the picker and the clock-based guess in getNewStatus decide how readings are filed.
 */
public class MyUserRocheBGFragment extends BaseFragment {
    private static final String TAG = MyUserRocheBGFragment.class.getSimpleName();

    //BLE
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;

    /**
     * Created in initBLE and set to null by safeShutdownBluetooth; connectBLeDevice and the
     * listener's disconnect branches check it for null before use.
     */
    private BleCenterManager bleCenterManager;
    private BleDeviceListener mBleDeviceListener;

    /**
     * Request code passed to bleCenterManager.openBluetooth and matched in onActivityResult to
     * learn whether the user enabled Bluetooth.
     */
    private static final int REQUEST_ENABLE_BT = 1001;

    private boolean mIsPrepared;
    private String[] mItems;
    private CircleProgressView mCircleView;
    private LinearLayout mStatusLl;
    private TextView mStatusTv;
    private TextView mBGValue;
    private GridViewForScrollView mGridView;
    private HealthMeasureAdapter mHealthMeasureAdapter;

    // 当前状态 0空腹；1早餐后2小时；2午餐前；3午餐后2小时；4晚餐前；5晚餐后2小时；6睡前；7随机血糖；8体检血糖
    private int mStatusInt;
    /**
     * Period code sent with readings, using the same codes as the comment above; set at start by
     * getNewStatus("bleTimeStatus") and later by the period picker.
     */
    private int mBleStatusInt;
    private ImageView mConnectStatus;
    private ImageView mBleStatus;

    /**
     * Supplies the user id for every reading and the meal times read in onCreate;
     * refreshCareBGChartBroadcastReceiver replaces it.
     */
    private SCUserModel mScUserModel;

    // 测量结果
    private MeasureResultModel mMeasureResultModel;
    private MeasureResultDialog mMeasureResultDialog;

    /**
     * Tells CustomSCResultInterface whether an upload came from a fresh reading (UPLOAD_NO_CACHE)
     * or from the cache pass (UPLOAD_CACHE); only the former can open the result dialog.
     */
    private final int UPLOAD_NO_CACHE = 1;
    private final int UPLOAD_CACHE = 0;

    private boolean mIsBleConnect = false;
    private boolean mIsDeviceConnect = false;
    /**
     * First record returned by the most recent successful upload; showMeasureResultDialog builds
     * its result from it.
     */
    private SCGlucoseModel mSCGlucoseModel;
    /**
     * Only the user model is replaced here; the meal time strings read in onCreate stay as they
     * were.
     */
    BroadcastReceiver refreshCareBGChartBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                mScUserModel = Utils.getUserCareUserInfo(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private int mBreakfastTime;
    private int mLunchTime;
    private int mSupperTime;
    private int mSleepTime;

    private int mMorningStart;  //01:00-04:00 早上点
    private int mMorningEnd;
    private int mEmptynessStart; //空腹点
    private int mEmptynessEnd;
    private int mAfterBreakfastStart; //早餐后2点
    private int mAfterBreakfastEnd;
    private int mBeforeLunchStart; //午餐前2点
    private int mBeforeLunchEnd;
    private int mAfterLunchStart; //午餐后2点
    private int mAfterLunchEnd;
    private int mBeforeSupperStart; //晚餐前2点
    private int mBeforeSupperEnd;
    private int mAfterSupperStart; //晚餐后2点
    private int mAfterSupperEnd;
    private int mSleepStart; //睡前2点
    private int mSleepEnd;

    /**
     * Used only to post and cancel the reconnect runnable, kept apart from mHandler, which carries
     * the cache upload message.
     */
    private Handler mhandler = new Handler();
    BleDevice mBleDevice;
    private boolean isStartConnectCount = true;
    private long mWaitTime =30000;
    private volatile BleDevice mConnectedDevice;
    private long mTouchTime=0;
    /**
     * Time of the last live reading; processBGData drops any reading that arrives within 2000 ms
     * of it.
     */
    private long upLoadTime = 0;
    private String dataSourceType = "2";

    /**
     * Defaults used by onCreate when the user's profile leaves a meal or bed time empty.
     */
    private String mBreakfast = "08:00";
    private String mLunch = "12:00";
    private String mSupper = "18:00";
    private String mSleep = "21:00";

    private Handler mHandler;
    private final static int MESSAGE_NETWORK_RESUME = 103;

    BroadcastReceiver networkChangeReceiver;
    /**
     * Posted 3000 ms after each disconnect so the meter is reconnected; connectBLeDevice itself
     * checks that Bluetooth is on and a device is bound.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            connectBLeDevice();
        }
    };

    /**
     * Set when the user declines to enable Bluetooth; openBLE then returns without prompting again
     * until the user accepts or initBLEData clears it.
     */
    private boolean isBLEReject = false;
    private boolean isInitiativeDisconnect = false;

    /**
     * The handler and the connectivity receiver are built here, so they exist before onCreate
     * schedules or registers them; a no-argument Handler binds to the Looper of the thread that
     * constructs the fragment.
     */
    public MyUserRocheBGFragment() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MESSAGE_NETWORK_RESUME:
                        // Removing any other queued copies here means a burst of scheduling leads
                        // to a single upload pass.
                        mHandler.removeMessages(MESSAGE_NETWORK_RESUME);
                        processCachedGlucose();
                        break;

                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };

        networkChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Utils.isNetWorkConnected(context)) {
                    ValredorLogUtils.e(TAG, "network connected");
                    // Each connectivity broadcast cancels the pending pass and schedules a new
                    // one, so only the last within five seconds runs. For example, broadcasts at 0
                    // s and 2 s give one pass at 7 s.
                    mHandler.removeMessages(MESSAGE_NETWORK_RESUME);
                    Message msg = Message.obtain();
                    msg.what = MESSAGE_NETWORK_RESUME;
                    mHandler.sendMessageDelayed(msg, 5000);
                } else {
                    ValredorLogUtils.e(TAG, "network disconnected");
                }
            }
        };
    }

    /**
     * Both arguments are ignored; it returns a new fragment with no arguments bundle.
     */
    public static MyUserRocheBGFragment newInstance(String tag, int index) {
        MyUserRocheBGFragment fragment = new MyUserRocheBGFragment();
        return fragment;
    }

    /**
     * The user model and meal times must be read before initWidget, because getNewStatus there
     * uses them; startInvoke comes last because it registers receivers and starts Bluetooth work
     * that updates the views found here.
     */
    @Override
    protected View onCreate(BaseActivity baseActivity, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //友盟统计
        MobclickAgent.openActivityDurationTrack(false);

        mScUserModel = Utils.getUserCareUserInfo(getActivity());

        // Each meal time falls back to its default when the profile value is empty, so
        // getNewStatus always has a time string to parse.
        mBreakfast = Utils.isEmpty(mScUserModel.getBreakfastTime()) ? "08:00" : mScUserModel.getBreakfastTime();
        mLunch = Utils.isEmpty(mScUserModel.getLunchTime()) ? "12:00" : mScUserModel.getLunchTime();
        mSupper = Utils.isEmpty(mScUserModel.getSupperTime()) ? "18:00" : mScUserModel.getSupperTime();
        mSleep = Utils.isEmpty(mScUserModel.getBedTime()) ? "21:00" : mScUserModel.getBedTime();

        mIsPrepared = true;
        View parent = inflater.inflate(R.layout.fragment_my_user_bg, container, false);
        mCircleView = (CircleProgressView) parent.findViewById(R.id.cv_fragment_my_user_bg);

        mStatusLl = (LinearLayout) parent.findViewById(R.id.ll_fragment_my_user_bg_status);
        mStatusTv = (TextView) parent.findViewById(R.id.tv_fragment_my_user_bg_status);
        mBGValue = (TextView) parent.findViewById(R.id.tv_fragment_my_user_bg_value);
        mGridView = (GridViewForScrollView) parent.findViewById(R.id.gvfsv_fragment_my_user_bg);

        mConnectStatus = (ImageView)parent.findViewById(R.id.iv_fragment_my_user_bg_ble_connect_status);
        mBleStatus = (ImageView)parent.findViewById(R.id.iv_fragment_my_user_bg_ble_status);
        initWidget();
        startInvoke();

        return parent;
    }

    private void initWidget() {
        // mItems must be loaded before getNewStatus runs, since getNewStatus only picks a label
        // and sets mBleStatusInt when mItems has an entry at the chosen index.
        mItems = getResources().getStringArray(R.array.mitems);
        mStatusTv.setText(getNewStatus("bleTimeStatus"));
        // 延迟加载
        mHandler.removeMessages(MESSAGE_NETWORK_RESUME);
        // Schedules the first pass over cached readings 5000 ms after the view is built, through
        // the same message that the network receiver uses.
        Message msg = Message.obtain();
        msg.what = MESSAGE_NETWORK_RESUME;
        mHandler.sendMessageDelayed(msg, 5000);

        // The grid's item positions 0, 1 and 2 are the ones handled by the click listener in
        // startInvoke.
        mHealthMeasureAdapter = new HealthMeasureAdapter(getActivity(), MyUserBgManager.functionModels);
        mGridView.setAdapter(mHealthMeasureAdapter);
    }

    /**
     * Wires the period picker and grid, registers three receivers that onDestroy unregisters, and
     * then starts the Bluetooth side through addBleData.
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
                            // The list index becomes the period code for later readings, and the
                            // shown value is reset to "-.-" so no reading appears beside the new
                            // period label.
                            mStatusTv.setText(mItems[which]);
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

                // Position 0 opens manual entry with the current user, 1 the history list and 2
                // the chart; other positions do nothing.
                switch (position) {
                    case 0:
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("user_info_name", mScUserModel);
                        // onActivityResult here has no branch for request code 2008, so that
                        // result only reaches the superclass.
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

        IntentFilter carebgFilter = new IntentFilter("refresh_careuser_data_receiver");
        getActivity().registerReceiver(refreshCareBGChartBroadcastReceiver, carebgFilter);

        IntentFilter bleDataChangeFilter = new IntentFilter("receiver_refresh_ble_data_change");
        getActivity().registerReceiver(bleDataChangeReceiver, bleDataChangeFilter);

        IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(networkChangeReceiver, networkFilter);

        // The Gatt receiver is registered inside addBleData rather than here, because
        // removeBleData unregisters it separately when Bluetooth data is switched off.
        addBleData();
    }

    /**
     * initBLE must run first because getBindDevice, checkMeasureBle and changeBleStatusIconAndText
     * all call methods on the manager it creates.
     */
    private void addBleData() {

        initBLE();
        mBleDevice = getBindDevice();
        checkMeasureBle();
        changeBleStatusIconAndText();
        getActivity().registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
    }

    /**
     * Searches the bonded devices for one whose name contains "Accu" and whose MAC equals the
     * address from Utils.getMacAdress; returns null when none matches, and the first match wins.
     */
    public BleDevice getBindDevice() {
        Set<RxBleDevice> mBondedDevices = bleCenterManager.getRxBleClient().getBondedDevices();
        BleDevice device = null;
        for (RxBleDevice bluetoothDevice : mBondedDevices) {
            if (bluetoothDevice.getName() != null && bluetoothDevice.getName().contains("Accu") && bluetoothDevice.getMacAddress().equals(Utils.getMacAdress(getActivity()))) {
                return new BleDevice(bluetoothDevice);
            }
        }
        return device;
    }

    /**
     * Shuts Bluetooth down and resets the display; the unregister is wrapped because Android
     * throws when a receiver is not registered, which happens if this runs twice, once from the
     * broadcast and again from onDestroy.
     */
    private void removeBleData() {

        safeShutdownBluetooth();
        try {
            getActivity().unregisterReceiver(mGattUpdateReceiver);
        } catch (Exception exception) {
            ValredorLogUtils.e(TAG, "unregisterReceiver error:" + exception.getMessage());
            exception.printStackTrace();
        }

        mBGValue.setText("-.-");
        setDeviceConnectStatus(false);
    }



    @Override
    public void onDestroy() {

        // The pending cache message is dropped first so processCachedGlucose cannot run against a
        // destroyed fragment.
        mHandler.removeMessages(MESSAGE_NETWORK_RESUME);
        super.onDestroy();
        getActivity().unregisterReceiver(refreshCareBGChartBroadcastReceiver);
        getActivity().unregisterReceiver(bleDataChangeReceiver);
        getActivity().unregisterReceiver(networkChangeReceiver);

        // removeBleData also clears the view state, which still works here because the view fields
        // are still set.
        removeBleData();
    }

    /**
     * Dismisses any result dialog still showing so only one is open, then shows a non-cancelable
     * dialog that the confirm button closes.
     */
    private void showMeasureResultDialog() {

        mMeasureResultModel = Utils.praserMeasureResult(1, mSCGlucoseModel);
        if (mMeasureResultDialog != null && mMeasureResultDialog.isShowing()) {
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
        mMeasureResultDialog.setCancelable(false);
        mMeasureResultDialog.show();
    }

    /**
     * Only prints the stack trace; a null exception is ignored.
     */
    private void errorHappen(Exception e) {

        if (null != e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing while offline. Each cached row is uploaded on its own with UPLOAD_CACHE and
     * isHistory true, so a success deletes the row and refreshes the chart but never opens the
     * result dialog.
     */
    private void processCachedGlucose() {
        ValredorLogUtils.e(TAG, "upload cached glucose data");
        if (Utils.isNetWorkConnected(getActivity())) {
            List<SCGlucoseModel> glucoseModels = getCachedGlucose();
            for (SCGlucoseModel scGlucoseModel : glucoseModels) {
                ValredorLogUtils.e(TAG, "bg measuretime:" + scGlucoseModel.getMeasureTime() + "bg value:" + scGlucoseModel.getValue());
                scGlucoseModel.setDatasource(dataSourceType);
                // Cached rows keep the period stored when they were measured; the one selected
                // now is used only when no period was stored.
                if (Utils.isEmpty(scGlucoseModel.getStatus()))
                    scGlucoseModel.setStatus(String.valueOf(mBleStatusInt));
                SCSDKOpenAPI.getInstance(getActivity()).addGlucoseData(scGlucoseModel, new CustomSCResultInterface(scGlucoseModel,UPLOAD_CACHE,true),
                        SCEnum.STYLE_GETDATA.SERVERONLY);
            }
        }
    }

    /**
     * Returns the rows whose UploadStatus is 0, which is the value processBGData writes; an empty
     * list means the upload loop does nothing.
     */
    private List<SCGlucoseModel> getCachedGlucose() {
        SCGlucoseModelDao glucoseModelDao = SCDBHelper.getmInstance(getActivity()).getmDaoSession().getSCGlucoseModelDao();
        List<SCGlucoseModel> list = glucoseModelDao.queryBuilder()
                .where(SCGlucoseModelDao.Properties.UploadStatus.eq(0))
                .list();
        return list;
    }

    /**
     * Resets per-session Bluetooth state so a rebuild through addBleData starts with no connected
     * device and no remembered refusal.
     */
    private void initBLEData() {
        mConnectedDevice = null;
        isBLEReject = false;
        isInitiativeDisconnect = false;
    }

    /**
     * Builds the manager, registers the meter adapter factory and attaches the listener that
     * drives the connect, read and reconnect cycle.
     */
    private void initBLE() {

        initBLEData();

        bleCenterManager = BleCenterManager.getInstance();
        // Scanning is neither stopped on connect nor restarted on disconnect by the library;
        // reconnection is handled by the posted runnable instead.
        BleConfig.BleConfigBuilder configBuilder = new BleConfig.BleConfigBuilder()
                .setStopScanAfterConnected(false)
                .setStartScanAfterDisconnected(false);
        BleConfig config = configBuilder.createBleConfig();
        bleCenterManager.init(getActivity(), config);

        if (!bleCenterManager.isSupportBLE() && isBLEReject) {
            return;
        }

        bleCenterManager.addDeviceAdapterFactory(RocheBGMFactory.create(bleCenterManager));
        mBleDeviceListener = new BleDeviceListener() {
            @Override
            public void onDeviceStateChange(BleDevice device, BleDeviceState bleDeviceState) {
                android.util.Log.e(TAG, "queue onDeviceStateChange " + device.getDeviceName() + "mac: " + device.getDeviceMacAddress() + " state: " + bleDeviceState.toString());

                // On connect, the shown value is cleared, the spinner starts and the device is
                // remembered for disconnectToDevice.
                if (bleDeviceState == BleDeviceState.BLE_DEVICE_STATE_CONNECTED) {

                    isInitiativeDisconnect = false;
                    mBGValue.setText("-.-");
                    setDeviceConnectStatus(true);
                    mConnectedDevice = device;
                     if( mConnectedDevice!=null && mConnectedDevice.getDeviceName()!= null&&mConnectedDevice.getDeviceMacAddress()!=null)
                         ValredorLogUtils.e(TAG, mConnectedDevice.getDeviceName()+"("+mConnectedDevice.getDeviceMacAddress()+")"+"bg device state connected");
                     else
                         ValredorLogUtils.e(TAG, "bg device name or mac is null");
                    // Only devices whose name contains "Accu" get this two-byte write to the given
                    // characteristic on the connected adapter.
                    if (mConnectedDevice.getDeviceName() != null && mConnectedDevice.getDeviceName().contains("Accu"))
                        bleCenterManager.getConnectedDeviceAdapter().writeCharacteristic(UUID.fromString("00002A52-0000-1000-8000-00805f9b34fb"), new byte[]{0x01, 0x06});
                } else if (bleDeviceState == BleDeviceState.BLE_DEVICE_STATE_DISCONNECTED) {
                    ValredorLogUtils.e(TAG, "bg device state disconnected");
                    setDeviceConnectStatus(false);

                    // When the disconnect was not started by this fragment, the manager is told to
                    // drop its current device before the reconnect is scheduled.
                    if (!isInitiativeDisconnect && bleCenterManager != null) {

                        bleCenterManager.disconnectCurrentDeviceIfPossible();
                        Log.e(TAG, "BLE_DEVICE_STATE_DISCONNECTED");
                    }
                    mConnectedDevice = null;

                    // Every disconnected event posts another reconnect attempt, including the one
                    // caused by the disconnect that follows each reading.
                    mhandler.postDelayed(runnable, 3000);
                }
            }

            @Override
            public void onDataComing(BleDevice device, BleDataType type, Object rawData) {
                Log.e(TAG, "onDataComing " + type + "rawData: " + rawData);

                // A disconnect data event is handled like a disconnected state but without
                // scheduling a reconnect.
                if (type == BleDataType.BLE_DATA_TPYE_DISCONNECT) {

                    ValredorLogUtils.e(TAG, "bg device state disconnected");
                    setDeviceConnectStatus(false);
                    if (!isInitiativeDisconnect && bleCenterManager != null) {

                        bleCenterManager.disconnectCurrentDeviceIfPossible();
                    }
                    mConnectedDevice = null;
                } else if (rawData == null || !(rawData instanceof BGRecordModel)) {
                    Log.e(TAG, "onDataComing data invalid!");
                } else {

                    processBGData((BGRecordModel) rawData);
                    // After one reading the bonded meter is disconnected; the resulting
                    // disconnected state posts the reconnect runnable, which restarts the cycle.
                    bleCenterManager.disconnectDevice(getBindDevice());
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

            @Override
            public void onInteractError(BleDevice device, Throwable throwable, BleStep step) {
                android.util.Log.e(TAG, "queue onInteractError " + device.getDeviceName() + " step: " + step + " throwable: " + throwable);
            }

            @Override
            public void onScanStart() {
                // updateScanUI has an empty body, so scan start and stop change nothing on screen.
                updateScanStatus(true);
            }

            @Override
            public void onScanStop() {
                updateScanStatus(false);
            }

            @Override
            public void onScanUpdate(BleScanResult scanResult) {
            }

            @Override
            public void onScanError(Throwable throwable) {
            }
        };
        bleCenterManager.addBleDeviceListener(mBleDeviceListener);
    }

    /**
     * Tries to connect only when the manager exists, Bluetooth is on and a bonded meter was found;
     * otherwise it only logs.
     */
    public void connectBLeDevice() {
        ValredorLogUtils.e(TAG, "start scan bp device");
        if (bleCenterManager!=null && bleCenterManager.isBluetoothOpen() && mBleDevice!=null)
            connectToDevice(mBleDevice);
    }

    public void updateScanStatus(boolean isScanning) {
        updateScanUI(isScanning);
    }

    public void updateScanUI(boolean isScanning) {
    }

    /**
     * Asks the manager to drop its current device, only when a connected device has been recorded.
     */
    public void disconnectToDevice() {
        if (mConnectedDevice != null) {
            ValredorLogUtils.e(TAG, "queue disconnet  device:" + mConnectedDevice.getDeviceName()+"("+ mConnectedDevice.getDeviceMacAddress()+")");
            bleCenterManager.disconnectCurrentDeviceIfPossible();
        }
    }

    /**
     * Skips devices that are already connecting or connected so connectThenStart is not started
     * twice; library exceptions are logged and swallowed.
     */
    public void connectToDevice(BleDevice device) {

        try {
            if ( device.getConnectionState() != BleDeviceState.BLE_DEVICE_STATE_CONNECTING && device.getConnectionState() != BleDeviceState.BLE_DEVICE_STATE_CONNECTED) {
                Log.e("connetctble","connectToDevice");
                bleCenterManager.connectThenStart(device);
            }
        } catch (EasyBleException e) {
            android.util.Log.e(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Bluetooth refusal sets isBLEReject so openBLE stops prompting; acceptance clears it and
     * connects. Code 4101 comes back from the device change screen opened by the unbind dialogs
     * and rechecks binding.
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
            connectBLeDevice();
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
     * Does nothing on devices without BLE; from API 23 the coarse location permission is checked
     * before asking to enable Bluetooth.
     */
    private void openBluetooth() {
        if (bleCenterManager.isSupportBLE()) {
            if (Build.VERSION.SDK_INT >= 23) {
                checkBleLoactionPermssion();
            } else {
                openBLE();
            }
        }
    }

    /**
     * Asks the user to enable Bluetooth, with the answer arriving in onActivityResult under
     * REQUEST_ENABLE_BT; nothing happens once the user has refused.
     */
    private void openBLE() {
        if (isBLEReject) {
            return;
        }
        try {
            ValredorLogUtils.e(TAG, "open bluetooth");
            bleCenterManager.openBluetooth(this, REQUEST_ENABLE_BT);
        } catch (EasyBleException e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only on records flagged isAiKang that carry a list. History entries with a nonzero
     * concentration are saved locally and uploaded with the current period; other entries are
     * skipped, and this upload's callback only logs failures.
     */
    private void saveTestBGDataToServer(BGRecordModel bgRecordModel) {
        if (bgRecordModel.isAiKang) {
            if (bgRecordModel.list.size() > 0) {
                for (BGRecordModel bgRecordModel1 : bgRecordModel.list) {
                    if (bgRecordModel1.glucoseConcentration != 0) {
                        SCGlucoseModel scGlucoseModel = new SCGlucoseModel();
                        scGlucoseModel.setUserId(mScUserModel.getUserId());
                        scGlucoseModel.setValue(String.valueOf(bgRecordModel1.glucoseConcentration));
                        scGlucoseModel.setStatus(String.valueOf(mBleStatusInt));
                        scGlucoseModel.setMeasureTime(bgRecordModel1.time);
                        scGlucoseModel.setDatasource(dataSourceType);
                        if (bgRecordModel1.isHistory)
                            saveGlucoseModelToLocal(scGlucoseModel);
                        if (bgRecordModel1.isHistory) {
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
     * Drops zero values and readings within 2000 ms of the last live one. For example, with a live
     * reading at t = 10 000 ms, another arriving at 11 500 ms is ignored and one at 12 100 ms is
     * kept.
     */
    private void processBGData(BGRecordModel bgRecordModel) {
        if (bgRecordModel.getValue() != 0 && (System.currentTimeMillis() - upLoadTime > 2000)) {
            SCGlucoseModel scGlucoseModel = new SCGlucoseModel();
            scGlucoseModel.setUserId(mScUserModel.getUserId());
            scGlucoseModel.setValue(String.valueOf(bgRecordModel.getValue()));
            scGlucoseModel.setDatasource(dataSourceType);
            scGlucoseModel.setStatus(String.valueOf(mBleStatusInt));
            scGlucoseModel.setMeasureTime(bgRecordModel.time);
            // UploadStatus 0 is what getCachedGlucose selects, so the local row stays retryable
            // until a successful upload deletes it.
            scGlucoseModel.setUploadStatus(0);

            // Live readings are shown at once and take the phone's current time; history readings
            // keep the meter's time and do not move upLoadTime.
            if (!bgRecordModel.isHistory) {
                ValredorLogUtils.e(TAG, "refresh measure cicle data");
                mBGValue.setText(String.valueOf(bgRecordModel.getValue()));
                scGlucoseModel.setMeasureTime(Utils.getCurrentTime());
                upLoadTime = System.currentTimeMillis();
            }
            saveTestBGDataToServer(bgRecordModel);
            // The local copy is written before the upload starts, so a reading taken offline is
            // still resent by processCachedGlucose later.
            saveGlucoseModelToLocal(scGlucoseModel);
            ValredorLogUtils.e(TAG, "ready to upload bg data");
            if (Utils.isNetWorkConnected(getActivity())) {
                ValredorLogUtils.e(TAG, "network connected,upload bg data");
                // A successful upload deletes this local row; the result dialog opens only for a
                // live reading.
                SCSDKOpenAPI.getInstance(getActivity()).addGlucoseData(scGlucoseModel, new CustomSCResultInterface(scGlucoseModel, UPLOAD_NO_CACHE,bgRecordModel.isHistory), SCEnum.STYLE_GETDATA.SERVERONLY);
            } else {
                ValredorLogUtils.e(TAG, "network disconnected,stop upload bg data");
            }
        }
    }

    /**
     * Inserts the model into the glucose table; a database exception is logged and not passed on.
     */
    private void saveGlucoseModelToLocal(SCGlucoseModel scGlucoseModel) {
        if (scGlucoseModel != null) {
            try {
                SCGlucoseModelDao glucoseModelDao = SCDBHelper.getmInstance(getActivity()).getmDaoSession().getSCGlucoseModelDao();
                glucoseModelDao.insert(scGlucoseModel);
            } catch (Exception e) {
                ValredorLogUtils.e(TAG, "save bg data to local failure");
                e.printStackTrace();
            }
            ValredorLogUtils.e(TAG, "save bg data to local success");
        }
    }

    /**
     * Deletes the row matching the model; it returns false whichever branch runs, and its caller
     * ignores the result.
     */
    private boolean deleteCachedGlucose(SCGlucoseModel scGlucoseModel) {
        if (scGlucoseModel != null) {
            ValredorLogUtils.e(TAG, "delete cached glucose");
            SCGlucoseModelDao glucoseModelDao = SCDBHelper.getmInstance(getActivity()).getmDaoSession().getSCGlucoseModelDao();
            glucoseModelDao.delete(scGlucoseModel);
        }
        return false;
    }

    /**
     * Picks a period code from the time of day and the user's meal times, returns its label, and
     * stores the code in mStatusInt for "chartTimeStatus" or in mBleStatusInt for "bleTimeStatus".
     */
    private String getNewStatus(String whichStatus) {
        String status = "";
        // 切换状态
        Calendar calendar = Calendar.getInstance();
        int integerHour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Minutes since midnight, for example 13:05 gives 785; the parsed meal times are compared
        // against this value, so they are treated as minutes too.
        int currentHourMinute = integerHour * 60 + minute;
        mBreakfastTime = Utils.strToConvertTimeHM(mBreakfast);
        mLunchTime = Utils.strToConvertTimeHM(mLunch);
        mSupperTime = Utils.strToConvertTimeHM(mSupper);
        mSleepTime = Utils.strToConvertTimeHM(mSleep);

        mMorningStart = 1 * 60;
        mMorningEnd = 4 * 60;

        mEmptynessStart = 4 * 60;
        mEmptynessEnd = mBreakfastTime + 30;

        // 3 * 60 / 2 is 90 and 5 * 60 / 2 is 150, so the after-meal windows run from 90 to 150
        // minutes after each meal.
        mAfterBreakfastStart = mBreakfastTime + 3 * 60 / 2;
        mAfterBreakfastEnd = mBreakfastTime + 5 * 60 / 2;

        mBeforeLunchStart = mLunchTime - 3 * 60 / 2;
        mBeforeLunchEnd = mLunchTime + 30;

        mAfterLunchStart = mLunchTime + 3 * 60 / 2;
        mAfterLunchEnd = mLunchTime + 5 * 60 / 2;

        mBeforeSupperStart = mSupperTime - 3 * 60 / 2;
        mBeforeSupperEnd = mSupperTime + 30;

        mAfterSupperStart = mSupperTime + 3 * 60 / 2;
        mAfterSupperEnd = mSupperTime + 5 * 60 / 2;

        mSleepStart = mSleepTime - 3 * 60 / 2;
        mSleepEnd = mSleepTime + 30;

        int currentStatus;
        // Each window excludes its start and includes its end, and the first match wins. With
        // breakfast at 480, 09:00 (540) matches no window before 570 and falls through; with
        // default lunch at 720 it is not in (630, 750] either, so it gets code 8.
        if (mMorningStart < currentHourMinute && currentHourMinute <= mMorningEnd) {
            currentStatus = 7;
        } else if (mEmptynessStart < currentHourMinute && currentHourMinute <= mEmptynessEnd) {
            currentStatus = 0;
        } else if (mAfterBreakfastStart < currentHourMinute && currentHourMinute <= mAfterBreakfastEnd) {
            currentStatus = 1;
        } else if (mBeforeLunchStart < currentHourMinute && currentHourMinute <= mBeforeLunchEnd) {
            currentStatus = 2;
        } else if (mAfterLunchStart < currentHourMinute && currentHourMinute <= mAfterLunchEnd) {
            currentStatus = 3;
        } else if (mBeforeSupperStart < currentHourMinute && currentHourMinute <= mBeforeSupperEnd) {
            currentStatus = 4;
        } else if (mAfterSupperStart < currentHourMinute && currentHourMinute <= mAfterSupperEnd) {
            currentStatus = 5;
        } else if (mSleepStart < currentHourMinute && currentHourMinute <= mSleepEnd) {
            currentStatus = 6;
        } else {
            // Times outside every window, such as exactly 01:00 (60 is not greater than
            // mMorningStart), get code 8.
            currentStatus = 8;
        }
        if (mItems != null) {
            // When mItems is shorter than the code, the label stays empty and neither stored code
            // changes.
            if (mItems.length > currentStatus) {
                status = mItems[currentStatus];
                switch (whichStatus) {
                    case "chartTimeStatus":
                        mStatusInt = currentStatus;
                        break;
                    case "bleTimeStatus":
                        mBleStatusInt = currentStatus;
                        break;
                    default:
                        break;
                }
            }
        }
        return status;
    }

    /**
     * Only reached from openBluetooth on API 23 and above; the permission result arrives in
     * onRequestPermissionsResult.
     */
    private void checkBleLoactionPermssion() {

        int hasCorasePermission = getActivity().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        if (hasCorasePermission != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_ASK_PERMISSIONS);
        } else {
            openBLE();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // Assumes a single requested permission; an empty result array, as happens when
                // the request is cancelled, is treated as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openBLE();
                } else {
                    // Permission Denied
                    Toast.makeText(getActivity(), "请先到'系统权限管理'中设置'信任此应用'", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Updates the Bluetooth icons from the adapter state and, when Bluetooth is on, connects or
     * asks the user to rebind.
     */
    private void changeBleStatusIconAndText() {
        if (!bleCenterManager.isSupportBLE()) {
            return;
        }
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

                // receiver starts at 1 and each adapter state broadcast adds one, so the initial
                // call from addBleData never connects; after two broadcasts, such as off then on,
                // receiver is 3 and a connect or rebind prompt follows.
                if(receiver>2) {
                    Log.e("connetctble", "connectToDevice2222222");
                    // No bonded meter matched the stored address, so the user is asked to rebind
                    // rather than connect.
                    if (mBleDevice == null)
                        showResetUnbindDeviceDialog();
                    else
                        connectBLeDevice();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only adapter state changes are listened for; connection events arrive through the BLE
     * listener.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {

        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return intentFilter;
    }

    private BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // Counts adapter state broadcasts for the gate in changeBleStatusIconAndText.
                receiver++;
                Log.e("connetctble","connectToDevice11111");
                changeBleStatusIconAndText();
            }
        }
    };
    private int number = 0;
    /**
     * Stops scanning, disconnects, detaches the listener, closes the manager and cancels any
     * pending reconnect, then nulls the manager so a later call skips all of this.
     */
    private void safeShutdownBluetooth() {

        if (bleCenterManager != null && bleCenterManager.isSupportBLE()) {
            bleCenterManager.stopScan();
            bleCenterManager.disconnectCurrentDeviceIfPossible();
            bleCenterManager.removeBleDeviceListener(mBleDeviceListener);
            bleCenterManager.prepareClose();
            if(mhandler!=null)
                mhandler.removeCallbacks(runnable);
            bleCenterManager = null;
        }
    }

    private int receiver = 1;
    /**
     * Spins the progress circle while connected and broadcasts the state as
     * EXTRA_DEVICE_IS_MEASURING; the broadcast is skipped once the fragment has no activity.
     */
    public void setDeviceConnectStatus(boolean connected) {
        mIsDeviceConnect = connected;
        if (connected) {
            mCircleView.spin();
            mConnectStatus.setImageResource(R.drawable.intelligent_device_on);
        } else {
            mCircleView.stopSpinning();
            mConnectStatus.setImageResource(R.drawable.intelligent_device_off);
        }
        if (getActivity() != null) {
            Intent intent = new Intent("BROADCAST_IS_MEASURING");
            intent.putExtra("EXTRA_DEVICE_IS_MEASURING", connected);
            getActivity().sendBroadcast(intent);
        }
    }

    /**
     * Records whether the Bluetooth adapter is on and swaps the adapter icon to match.
     */
    public void setBleConnectStatus(boolean bleConnect) {
        mIsBleConnect = bleConnect;
        if (bleConnect)
            mBleStatus.setImageResource(R.drawable.my_user_manager_bgble_bluetooth_on);
        else
            mBleStatus.setImageResource(R.drawable.my_user_manager_bgble_bluetooth_off);
    }

    /**
     * When a meter is bound, either asks to enable Bluetooth or connects straight away; otherwise
     * shows the unbind dialog.
     */
    public void checkMeasureBle() {

        boolean isBind = Utils.isBindDevice(getActivity(), "0");

        if (isBind) {
            if (!bleCenterManager.isBluetoothOpen()) {
                openBluetooth();
            } else {
                connectBLeDevice();
            }
        } else {
            showUnbindDeviceDialog();
        }
    }

    /**
     * Shown only while the application flag is true and then clears it, and this fragment never
     * sets it back, so both unbind dialogs share one showing.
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
     * Same flow as showUnbindDeviceDialog with a different message, used when a meter is bound but
     * no bonded device matches it.
     */
    private void showResetUnbindDeviceDialog() {
        if (YunDiApplication.getInstance().isShowUnBindGlucose) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.skip_dialog_title);
            builder.setMessage(R.string.unbind_bg_reset_tips);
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
     * The isAdded check keeps addBleData and removeBleData, which need the activity and views,
     * from running on a detached fragment.
     */
    BroadcastReceiver bleDataChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            ValredorLogUtils.e(TAG, "bg  bleDataChangeReceiver");
            if (isAdded()) {
                ValredorLogUtils.e(TAG, "bg  bleDataChangeReceiver add");
                boolean isAdd = intent.getBooleanExtra("bundle_is_add_bledata",false);
                if (isAdd)
                    addBleData();
                else
                    removeBleData();
            }
        }
    };

    /**
     * Upload callback that remembers which model it sent, so a success can delete that cached row,
     * along with the upload type and history flag that decide whether the result dialog opens.
     */
    private class CustomSCResultInterface implements SCResultInterface {
        private int upLoadType;
        private SCGlucoseModel glucoseModel;
        private boolean isHistory;

        public CustomSCResultInterface(SCGlucoseModel glucoseModel, int upLoadType, boolean isHistory) {
            this.glucoseModel = glucoseModel;
            this.upLoadType = upLoadType;
            this.isHistory = isHistory;
        }

        @Override
        public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
            // Only success code 3000 counts; any other code leaves the local row in place for the
            // next cache pass.
            if (3000 == scInformation.getSuccessCode()) {
                ValredorLogUtils.e(TAG, "upload bg data success");
                deleteCachedGlucose(glucoseModel);
                List<SCGlucoseModel> scGlucoseModels = (List<SCGlucoseModel>) t;
                // The returned data is cast to a list of glucose models and its first element
                // becomes the source for the result dialog.
                mSCGlucoseModel = scGlucoseModels.get(0);
                // The cached row is already deleted at this point, so a detached fragment only
                // skips the chart refresh and the dialog.
                if (null == getActivity()) {
                    return;
                }
                ValredorLogUtils.e(TAG, "send broadcast to refresh bg chart");
                Intent intent = new Intent("com.valredor.broadcast.refreshbgchart");
                getActivity().sendBroadcast(intent);

                // Only fresh, non-history uploads show the dialog, so cache passes and meter
                // history stay silent.
                if (upLoadType == UPLOAD_NO_CACHE&&!isHistory)
                    showMeasureResultDialog();
            }
        }

        @Override
        public void onFinish(SCSuccess scInformation, SCError scError) {

        }

        @Override
        public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
            // A failed upload leaves the local row, so the next cache pass tries it again.
            ValredorLogUtils.e(TAG, "upload bg data failure,reason:" + scError.getStrErrorReason());
        }

        @Override
        public void onCancle(SCSuccess scInformation, SCError scError) {

        }
    }
}
