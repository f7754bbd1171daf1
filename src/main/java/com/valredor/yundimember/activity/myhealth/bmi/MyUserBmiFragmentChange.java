/*
 * Drives a body-composition scale screen. It shows the latest weight, water and fat values and a
 * row of nine derived metrics, connects over Bluetooth LE to a previously bound scale through the
 * QN SDK, and uploads every finished measurement. Setup runs from onCreate through initWidget and
 * startInvoke into addBleData, which gets the SDK handle, checks binding and then either scans or
 * asks for Bluetooth to be turned on. Scan hits auto-connect to the device whose name matches the
 * saved one, and SDK callbacks then update the views and hand each reading to putToServerBMIData.
 * Each reading is inserted locally with upload status 0 and deleted once the server accepts it, so
 * processCachedBmi can resend leftovers when the network returns.
 */
package com.valredor.yundimember.activity.myhealth.bmi;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentetix.easyble.BleDeviceState;
import com.kitnew.ble.QNApiManager;
import com.kitnew.ble.QNBleApi;
import com.kitnew.ble.QNBleCallback;
import com.kitnew.ble.QNBleDevice;
import com.kitnew.ble.QNBleScanCallback;
import com.kitnew.ble.QNData;
import com.kitnew.ble.QNUser;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.model.SCBMIModel;
import com.valredor.sdk.model.SCBMIModelDao;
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
import com.valredor.yundimember.activity.adapter.HealthTargetGridViewAdapter;
import com.valredor.yundimember.activity.manager.MyUserBmiManager;
import com.valredor.yundimember.activity.usercenter.binddevice.MyDeviceChangeActivity;
import com.valredor.yundimember.activity.widget.GridViewForScrollView;
import com.valredor.yundimember.blemanage.bmi.BMIRecordModel;
import com.valredor.yundimember.model.BmiInformationModel;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The fragment passes itself as the QNBleCallback for every connection it opens, so the scale's
 * connect, data and disconnect events all arrive on these overrides.
 */
public class MyUserBmiFragmentChange extends BaseFragment implements QNBleCallback{

    private static final String TAG = MyUserBmiFragmentChange.class.getSimpleName();
    /**
     * Static, so every instance and every receiver share one user. onCreate seeds it from local
     * data, a non-null server reply replaces it, and two receivers overwrite it. Height, age and
     * id are read from it for every measurement, so it must be set before readings arrive.
     */
    public static SCUserModel mScUserModel;
    /**
     * Request code for the coarse-location prompt; onRequestPermissionsResult matches it to decide
     * whether to show the Bluetooth enable prompt.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    private GridView bmiTargetsGridView;

    private TextView mWaterPercent;
    private TextView mWaterPercentTitle;
    private TextView mWeightValue;
    private TextView mBodyFatValue;
    private TextView mBodyFatTitle;
    private GridViewForScrollView mGridView;
    private ImageView mConnectStatus;
    private ImageView mBleStatus;
    private HealthMeasureAdapter mHealthMeasureAdapter;
    private Bundle mBundle;
    private boolean mIsPrepared;
    /**
     * What-code of the delayed Handler message that retries cached uploads. It is always removed
     * before being sent again, so at most one is pending.
     */
    private static final int MESSAGE_NETWORK_RESUME = 103;

    /**
     * Matches adapter on/off changes only; initQNBLE registers mGattUpdateReceiver with this
     * filter.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return intentFilter;
    }

    public static MyUserBmiFragmentChange newInstance(String s, int id) {
        MyUserBmiFragmentChange fragment = new MyUserBmiFragmentChange();
        return fragment;
    }

    @Override
    protected View onCreate(BaseActivity context, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Turns off the analytics agent's automatic activity timing, so onResume and onPause can
        // record this page by name instead.
        MobclickAgent.openActivityDurationTrack(false);
        // Seeds the shared user from local data first, because the request below needs its user id
        // and the server reply comes back later.
        mScUserModel = Utils.getUserCareUserInfo(getActivity());
        // Server-only fetch of the same user. A non-null success result replaces mScUserModel;
        // every other outcome keeps the local copy.
        SCSDKOpenAPI.getInstance(getActivity()).getUserInfo(new SCResultInterface() {
            @Override
            public <T> void onSuccess(T t, SCSuccess success, SCError error) {
                if (t != null){
                    mScUserModel = (SCUserModel)t;
                }
            }

            @Override
            public void onFinish(SCSuccess success, SCError error) {

            }

            @Override
            public void onFailure(SCSuccess success, SCError error, Throwable throwable) {

            }

            @Override
            public void onCancle(SCSuccess success, SCError error) {

            }
        }, mScUserModel.getUserId(), SCEnum.STYLE_GETDATA.SERVERONLY);

        // Marks the view as built; lazyLoad reads this flag.
        mIsPrepared = true;
        // 加载view
        View view=null;
        // The TENCENT app type gets its own layout. Both layouts must contain every view id looked
        // up below, or the casts and later setText calls fail.
        if (Utils.getAppType(getActivity()).equals("TENCENT")){
            view = inflater.inflate(R.layout.fragment_my_user_bmi_tencent, container, false);
        }else{
            view = inflater.inflate(R.layout.fragment_my_user_bmi, container, false);
        }
        mWaterPercent = (TextView) view.findViewById(R.id.tv_fragment_my_user_bmi_water_percent);
        mWaterPercentTitle = (TextView) view.findViewById(R.id.tv_fragment_my_user_bmi_water_percent_title);
        mWeightValue = (TextView) view.findViewById(R.id.tv_fragment_my_user_bmi_weight_value);
        mBodyFatValue = (TextView) view.findViewById(R.id.tv_fragment_my_user_bmi_body_fat);
        mBodyFatTitle = (TextView) view.findViewById(R.id.tv_fragment_my_user_bmi_body_fat_title);
        bmiTargetsGridView = (GridView) view.findViewById(R.id.gv_fragment_my_user_bmi);
        mGridView = (GridViewForScrollView)view.findViewById(R.id.gvfsv_fragment_my_user_bmi);
        mConnectStatus = (ImageView) view.findViewById(R.id.iv_fragment_my_user_bmi_ble_connect_status);
        mBleStatus = (ImageView) view.findViewById(R.id.iv_fragment_my_user_bmi_ble_status);
        // Order matters. startInvoke ends in addBleData, which sets the status icons, so every
        // view must be bound and the adapters created before it runs.
        initWidget();
        startInvoke();
        return view;
    }

    /**
     * Builds the horizontally scrolling metric row and the action grid, and schedules the first
     * retry of cached uploads.
     */
    private void initWidget() {
        bmiTargetsGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Flag 1 with an empty record fills every metric with placeholders and forces body age to
        // "-.-". The list always has nine entries.
        mBmiInformationModels = getBmiHistoryDetailData(new BMIRecordModel(), 1);
        int size = mBmiInformationModels.size();
        int length = 100;
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        // Sizes the grid so that all items sit in one row. With nine items, a 100 dp column and
        // density 2.0, the width is 9 * 104 * 2 = 1872 px and each column is 200 px; each item
        // gets 4 dp beyond its column.
        int gridviewWidth = (int) (size * (length + 4) * density);
        int itemWidth = (int) (length * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        bmiTargetsGridView.setLayoutParams(params);
        bmiTargetsGridView.setColumnWidth(itemWidth);
        bmiTargetsGridView.setHorizontalSpacing(5);
        bmiTargetsGridView.setStretchMode(GridView.NO_STRETCH);
        // One column per item keeps everything on a single row, and NO_STRETCH stops the columns
        // from widening to fill spare space.
        bmiTargetsGridView.setNumColumns(size);
        mHealthTargetGridViewAdapter = new HealthTargetGridViewAdapter(getActivity(), mBmiInformationModels);
        bmiTargetsGridView.setAdapter(mHealthTargetGridViewAdapter);
        // Schedules processCachedBmi 5 s from now, replacing any pending retry, so records left
        // from earlier sessions are resent.
        mHandler.removeMessages(MESSAGE_NETWORK_RESUME);
        Message message = Message.obtain();
        message.what = MESSAGE_NETWORK_RESUME;
        mHandler.sendMessageDelayed(message,5000);
        // Action grid backed by the manager's static list. The click listener in startInvoke maps
        // positions 0, 1 and 2 to the add-record, history and chart screens.
        mHealthMeasureAdapter = new HealthMeasureAdapter(getActivity(), MyUserBmiManager.functionModels);
        mGridView.setAdapter(mHealthMeasureAdapter);

    }

    private void startInvoke(){
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                case 0:
                    // Opened for a result with request code 2013.
                    openActivityForResult(AddBmiRecordActivity.class, 2013);
                    break;
                case 1:
                    openActivity(BmiHistoryListActivity.class);
                    break;
                case 2:
                    openActivity(BmiChartActivity.class);
                    break;
                }
            }
        });
        //注册关注用户数据刷新监听
        IntentFilter carebgFilter = new IntentFilter("refresh_careuser_data_receiver");
        // Each of the four receivers registered here is unregistered in onDestroy. This one
        // re-reads the shared user when care-user data changes.
        getActivity().registerReceiver(refreshCareBMIChartBroadcastReceiver, carebgFilter);

        IntentFilter modifyUserInfoFilter = new IntentFilter("com.valredor.broadcast.modifyuserinfo");
        // Delivers an updated user in the intent extras; see refreshUserInfoBroadcastReceiver.
        registerAppReceiver(getActivity(), refreshUserInfoBroadcastReceiver, modifyUserInfoFilter);

        IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Connectivity changes schedule a cached-upload retry once the network is back.
        getActivity().registerReceiver(networkChangeReceiver, networkFilter);

        IntentFilter bleDataChangeFilter = new IntentFilter("receiver_refresh_ble_data_change");
        // Lets other screens attach or detach this fragment's Bluetooth handling through a boolean
        // extra.
        getActivity().registerReceiver(bleDataChangeReceiver, bleDataChangeFilter);

        // Starts the Bluetooth flow as the last setup step, after all receivers are in place.
        addBleData();
    }

    /**
     * Exceptions from the refresh are printed and swallowed, so a bad broadcast cannot crash the
     * screen.
     */
    BroadcastReceiver refreshCareBMIChartBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                refreshBMIRecevieData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * Last values passed to setBleConnectStatus and setDeviceConnectStatus respectively.
     */
    private boolean mIsBleConnect = false;
    private boolean mIsDeviceConnect = false;
      
    @Override
    public void onConnectStart(QNBleDevice qnBleDevice) {
        // Records the MAC as connecting, so the scan callback will not start a second connection
        // to the same scale while this one is in progress.
        mDeviceStateMap.put(qnBleDevice.getMac(), BleDeviceState.BLE_DEVICE_STATE_CONNECTING);
        if(qnBleDevice != null && qnBleDevice.getDeviceName() != null && qnBleDevice.getMac() != null)
        {
            ValredorLogUtils.e(TAG, "starts to connect bmi device:" + qnBleDevice.getDeviceName() + "(" + qnBleDevice.getMac() + ")");
        }
    }

    @Override
    public void onConnected(QNBleDevice qnBleDevice) {
        // Marks the MAC as connected, so later scan hits for it are skipped.
        mDeviceStateMap.put(qnBleDevice.getMac(), BleDeviceState.BLE_DEVICE_STATE_CONNECTED);
        if(qnBleDevice != null && qnBleDevice.getDeviceName() != null && qnBleDevice.getMac() != null){
            ValredorLogUtils.e(TAG, qnBleDevice.getDeviceName() + qnBleDevice.getModel() + "(" + qnBleDevice.getMac() + ")" + "bmi device state connected");
        }
        // Clears the weight, fat and water views so the previous session's numbers are not shown.
        // resetBmiValue writes the fat view and resetHeightValue writes the water view.
        resetBmiValue();
        resetWeightValue();
        resetHeightValue();
        setDeviceConnectStatus(true);
        // Flag 0 computes body age from the user's age, but with an empty record every other
        // metric stays a placeholder.
        mHealthTargetGridViewAdapter.refreshListView(getBmiHistoryDetailData(new BMIRecordModel(), 0));
        // Clearing this allows auto-connect again after a later disconnect.
        isInitiativeDisconnect = false;
        // Held before the scan stops; onScan ignores every device while this is non-null.
        mConnectedDevice = qnBleDevice;
        if(mQNBleApi != null)
        {
            ValredorLogUtils.e(TAG, "stop scan bmi device");
            mQNBleApi.stopScan();
        }
    }

    @Override
    public void onDisconnected(QNBleDevice qnBleDevice) {
        // Marks the MAC as disconnected, so the same scale can be auto-connected again when the
        // rescan finds it.
        mDeviceStateMap.put(qnBleDevice.getMac(), BleDeviceState.BLE_DEVICE_STATE_DISCONNECTED);
        ValredorLogUtils.e(TAG, "device has disconnected");
        setDeviceConnectStatus(false);
        ValredorLogUtils.e(TAG, "isInitiativeDisconnect:" + isInitiativeDisconnect);
        // Must be cleared before doStartScan, because onScan only connects while no device is
        // held.
        mConnectedDevice = null;
        ValredorLogUtils.e(TAG, "start to rescan bmi device");
        doStartScan();
    }

    @Override
    public void onUnsteadyWeight(QNBleDevice qnBleDevice, float weight) {
        ValredorLogUtils.e(TAG, "unsteady weight:" + weight + "kg");
        BMIRecordModel bmiRecordModel = new BMIRecordModel();
        bmiRecordModel.setWeightDynamicData(String.valueOf(weight));
        bmiRecordModel.setWeightDynamicTesting(true);
        bmiRecordModel.setWeightTestResult(false);
        setWeightBMIDynamicValue(bmiRecordModel);
    }

    @Override
    public void onReceivedData(QNBleDevice qnBleDevice, QNData qnData) {
        ValredorLogUtils.e(TAG, "recive data complete");
        BMIRecordModel bmiRecordModel = orzBmiRecordModel(qnData);
        bmiRecordModel.setWeightDynamicTesting(false);
        bmiRecordModel.setWeightTestResult(true);
        setWeightBMIDynamicValue(bmiRecordModel);
        mHealthTargetGridViewAdapter.refreshListView(getBmiHistoryDetailData(bmiRecordModel, 0));
        putToServerBMIData(bmiRecordModel, false);
    }

    @Override
    public void onReceivedStoreData(QNBleDevice qnBleDevice, List<QNData> list) {
        ValredorLogUtils.e(TAG, "recive stroe data complete");
        final List<QNData> tempList = list;
        new Thread(new Runnable() {

            @Override
            public void run() {
                for(QNData qnData : tempList)
                {
                    BMIRecordModel bmiRecordModel = orzBmiRecordModel(qnData);
                    putToServerBMIData(bmiRecordModel, true);
                }
            }
        }).start();

    }
    
    @Override
    public void onCompete(int errorCode) {
        ValredorLogUtils.e(TAG, "bmi sdk compete code:" + errorCode);
        switch (errorCode) {
        case 1:
            ValredorLogUtils.e(TAG, "bmi sdk compete code:QN_UNAVAILABLE_APP_ID");
            break;
        case 5:
            ValredorLogUtils.e(TAG, "bmi sdk compete code:QN_BLE_ERROR");
            break;
        case 7:
            ValredorLogUtils.e(TAG, "bmi sdk compete code:QN_BLE_ERROR");
            break;
        case 8:
            ValredorLogUtils.e(TAG, "bmi sdk compete code:QN_BLE_LOW_SDK_VERSION");
            break;
        default:
            break;
        }
    }
    
    /**
     * Created with the fragment, so messages are handled on the thread that built it. Only
     * MESSAGE_NETWORK_RESUME is acted on.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MESSAGE_NETWORK_RESUME:
                mHandler.removeMessages(MESSAGE_NETWORK_RESUME);
                // processCachedBmi checks the network again itself, so a message that fires while
                // offline uploads nothing.
                processCachedBmi();
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Acts as a debounce. Each connected event cancels the pending retry and schedules a new one 5
     * s later, so a burst of changes yields one upload pass.
     */
    BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Utils.isNetWorkConnected(context)) {
                ValredorLogUtils.e(TAG, "network connected");
                mHandler.removeMessages(MESSAGE_NETWORK_RESUME);
                Message message = Message.obtain();
                message.what = MESSAGE_NETWORK_RESUME;
                mHandler.sendMessageDelayed(message, 5 * 1000);
            } else {
                ValredorLogUtils.e(TAG, "network disconnected");
            }
        }
    };

    private void errorHappen(Exception e) {
        if (e != null) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(refreshCareBMIChartBroadcastReceiver);
        getActivity().unregisterReceiver(refreshUserInfoBroadcastReceiver);
        getActivity().unregisterReceiver(networkChangeReceiver);
        getActivity().unregisterReceiver(bleDataChangeReceiver);
        removeBleData();
        mHandler.removeMessages(MESSAGE_NETWORK_RESUME);
    }

    /**
     * Resends every record still at upload status 0. Each record gets its own
     * CustomSCResultInterface, so the right row is deleted when the server accepts it; failed
     * records stay for the next pass.
     */
    private void processCachedBmi() {
        ValredorLogUtils.e(TAG, "upload cached bmi data");
        if(Utils.isNetWorkConnected(getActivity()))
        {
            List<SCBMIModel> bmiModels = getCachedBmi();
            for(SCBMIModel scBMIModel : bmiModels)
            {
                ValredorLogUtils.e(TAG, "weight measuretime:" + scBMIModel.getMeasureTime() + "weight value:" + scBMIModel.getWeight());
                // Data source is set to "2", the same value putToServerBMIData writes.
                scBMIModel.setDataSource("2");
                SCSDKOpenAPI.getInstance(getActivity()).addBMIData(scBMIModel, new CustomSCResultInterface(scBMIModel), SCEnum.STYLE_GETDATA.SERVERONLY);
            }
        }
        
    }
    
    private List<SCBMIModel> getCachedBmi() {
        SCBMIModelDao bmiModelDao = SCDBHelper.getmInstance(getActivity()).getmDaoSession().getSCBMIModelDao();
        // Status 0 is what putToServerBMIData writes before uploading. A successful upload deletes
        // the row instead of changing its status, so every row found here still needs sending.
        List<SCBMIModel> list = bmiModelDao.queryBuilder().where(SCBMIModelDao.Properties.UploadStatus.eq(0)).list();
        return list;
    }

    /**
     * Builds the profile the scale needs. It starts from height 170, gender 0 and a birthday from
     * Utils.getBeforeDate(20), then replaces each with the shared user's value when usable. Any
     * missing or unusable value keeps its default and leads to one long toast; the method never
     * returns null.
     */
    private QNUser buildUser() {
        //设定默认值
        int height = 170;
        int gender = 0;
        int age = 20;
        Date birthday = Utils.getBeforeDate(age);
        String id = "";

        //如果没有身高、性别或出生日期等信息，则提示用户
        boolean isNeedValueNotEmpty = true;
        if(mScUserModel != null)
        {
            id = mScUserModel.getUserId();
            // Height must be non-empty and non-zero and is parsed as an int, so only whole-number
            // strings such as "170" are accepted here.
            if(mScUserModel.getHeight() != null && !Utils.isEmptyOrZero(mScUserModel.getHeight())) {
                height = Integer.parseInt(mScUserModel.getHeight());
            } else {
                isNeedValueNotEmpty = false;
            }

            // A gender of "9" is treated the same as a missing one.
            if(mScUserModel.getGender() != null && !Utils.isEmpty(mScUserModel.getGender()) && !mScUserModel.getGender().equals("9")) {
                gender = Integer.parseInt(mScUserModel.getGender());
            } else {
                isNeedValueNotEmpty = false;
            }

            if (mScUserModel.getBirth() != null && !Utils.isEmpty(mScUserModel.getBirth())) {
                String birthdayString = mScUserModel.getBirth();
                // The pattern yyyy-M-d accepts both "1990-3-7" and "1990-03-07". A string that
                // cannot be parsed keeps the default birthday and triggers the toast.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d");
                try {
                    birthday = dateFormat.parse(birthdayString);
                } catch (Exception e) {
                    isNeedValueNotEmpty = false;
                }
            } else {
                isNeedValueNotEmpty = false;
            }
        }
        // With no user at all, the flag stays true because it only drops inside the branch above.
        // The defaults and an empty id are then used without a toast.
        if (!isNeedValueNotEmpty && getActivity() != null) {
            Toast.makeText(getActivity(), getResources().getString(R.string.no_age_height_gender), Toast.LENGTH_LONG).show();
        }
        QNUser qnUser = new QNUser(id, height, gender, birthday);
        return qnUser;
    }

    /**
     * Starts one LE scan unless there is no SDK handle or a scan is already running. The null
     * filters pass every device to onScan.
     */
    void doStartScan()
    {
        if(mQNBleApi == null)
        {
            return;
        }
        if(mQNBleApi != null && mQNBleApi.isScanning())
        {
            ValredorLogUtils.e(TAG, "is scanning,do not repeat scan");
            return;
        }
        mQNBleApi.startLeScan(null, null, new QNBleScanCallback() {

            @Override
            public void onCompete(int errorCode) {
                // Scan finished; the scan UI hook is told that scanning stopped.
                updateScanStatus(false);
                ValredorLogUtils.e(TAG, "scan over，errorcode:" + errorCode);
            }

            @Override
            public void onScan(QNBleDevice qnBleDevice) {
                updateScanStatus(true);
                if (qnBleDevice != null && qnBleDevice.getDeviceName() != null && qnBleDevice.getMac() != null && qnBleDevice.getModel() != null) {
                    ValredorLogUtils.e(TAG, "scan bmi device:" + qnBleDevice.getDeviceName() + "(" + qnBleDevice.getMac() + ")" + qnBleDevice.getModel());
                }
                // Auto-connects only when no device is held and mDeviceStateMap does not show this
                // MAC as connecting or connected. A MAC never seen yields null, which counts as
                // free.
                if(mConnectedDevice == null && !checkDeviceInConnectingOrConnected(mDeviceStateMap.get(qnBleDevice == null ? null : qnBleDevice.getMac()))) {
                    if(checkIfNeedAutoConnect(qnBleDevice)) {
                        ValredorLogUtils.e(TAG, qnBleDevice.getDeviceName() + "(" + qnBleDevice.getMac() + ")" + "bp device has connect before,will auto connected ");
                        // The scan stops as soon as a connection attempt begins, and
                        // onDisconnected restarts it.
                        connectToDevice(qnBleDevice);
                        mQNBleApi.stopScan();
                    }
                }
            }
        });
    }

    /**
     * True only when the user has not deliberately disconnected and the advertised name matches
     * the saved bound name, ignoring case.
     */
    private boolean checkIfNeedAutoConnect(QNBleDevice qnBleDevice) {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("bleDeviceInfo", 0);
        String deviceName = sharedPreferences.getString("bleBMIDeviceName", "");
        String deviceAddress = sharedPreferences.getString("bleBMIDeviceAddress", "");
        if(!isInitiativeDisconnect && deviceName.equalsIgnoreCase(qnBleDevice.getDeviceName()))
        {
            return true;
        }

        return false;
    }

    /**
     * Any state other than connecting or connected, including null, counts as free for a new
     * connection.
     */
    private boolean checkDeviceInConnectingOrConnected(BleDeviceState bleDeviceState) {
        if(bleDeviceState == BleDeviceState.BLE_DEVICE_STATE_CONNECTING
                || bleDeviceState == BleDeviceState.BLE_DEVICE_STATE_CONNECTED)
        {
            return true;
        }
        return false;
    }

    public void updateScanStatus(boolean scaning){
        updateScanUI(scaning);

    }

    public void updateScanUI(boolean bscaning) {
    }

    /**
     * Checks only the system feature flag; it says nothing about whether Bluetooth is currently
     * on.
     */
    public boolean isSupportBLE()
    {
        boolean isSupportBLE = false;
        if (getActivity() != null && getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            isSupportBLE = true;
        }

        return isSupportBLE;
    }

    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;

    /**
     * 检查蓝牙是否可用，并打开蓝牙
     */
    private void openBluetooth() {
        // From Android M, the coarse-location permission is checked first, because LE scanning
        // needs it there. Earlier versions go straight to the enable prompt.
        if(isSupportBLE() && mBluetoothAdapter != null)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkBleLoactionPermssion();
            } else {
                openBLE();
            }
        }
    }

    private void openBLE()
    {
        // After the user refuses once, no more enable prompts appear until onActivityResult
        // records an accept.
        if (!isBLEReject)
        {
            ValredorLogUtils.e(TAG, "open bluetooth");
            // 如果没有开启，则请求用户开启
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // The user's answer comes back to onActivityResult under REQUEST_ENABLE_BT.
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }
    }

    /**
     * SDK handle from QNApiManager.getApi. It is set in addBleData and cleared in removeBleData
     * when the adapter is on, and doStartScan returns early while it is null.
     */
    private QNBleApi mQNBleApi;
    private HealthTargetGridViewAdapter mHealthTargetGridViewAdapter;
    /**
     * Per-MAC connection state, written by the connect callbacks and read by onScan to avoid
     * starting a duplicate connection.
     */
    private HashMap<String, BleDeviceState> mDeviceStateMap = new HashMap<String, BleDeviceState>();
    private static final int REQUEST_ENABLE_BT = 1001;
    /**
     * Device currently being connected or connected. While non-null, onScan connects to nothing.
     */
    private QNBleDevice mConnectedDevice;
    /**
     * Reset to false on connect and by initBLEData. While true, checkIfNeedAutoConnect refuses
     * every device.
     */
    private boolean isInitiativeDisconnect = false;
    private List<BmiInformationModel> mBmiInformationModels;
    /**
     * Display strings filled by getBmiHistoryDetailData. Empty values become "-.-", except
     * mWeight, which becomes an empty string.
     */
    private String mBodyAge,mBmi,mFatFreeWeight,mBoneMass,mMoisture,mSubFatRate,mVisceralFatLevel,mMuscleMass,mWeight,mFat;
    private String mBasicMetabalicRate, mProtein;

    /**
     * Disconnects by MAC, and does nothing without BLE support or an SDK handle.
     */
    public void disconnectToDevice(QNBleDevice qnBleDevice) {
        if(isSupportBLE() && mQNBleApi != null)
        {
            mQNBleApi.disconnectDevice(qnBleDevice.getMac());
        }
    }

    /**
     * Rebuilds the user profile before each connect, so the scale gets the current height, gender
     * and birthday. mConnectedDevice is set before connectDevice, so onScan stops choosing devices
     * even before the connected callback arrives.
     */
    public void connectToDevice(QNBleDevice device) {
        mQNUser = buildUser();
        if ((!isSupportBLE()) || device == null || mQNUser == null) {
            ValredorLogUtils.e(TAG, "device or mQNUser is null,stop connect");
            return;
        }
        mConnectedDevice = device;

        mQNBleApi.connectDevice(device, mQNUser.getId(), mQNUser.getHeight(), mQNUser.getGender(), mQNUser.getBirthday(), MyUserBmiFragmentChange.this);
    }

    /**
     * Same as connectToDevice, but hands the SDK the MAC string rather than the device object.
     */
    public void connectToMacDevice(QNBleDevice device) {
        mQNUser = buildUser();
        if ((!isSupportBLE()) || device == null || mQNUser == null) {
            return;
        }
        mConnectedDevice = device;
        mQNBleApi.connectDevice(device.getMac(), mQNUser.getId(), mQNUser.getHeight(), mQNUser.getGender(), mQNUser.getBirthday(), MyUserBmiFragmentChange.this);
    }

    private BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Only adapter state changes reach here; the icon follows the adapter's current state.
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action))
            {
                //update ble bluetooth status
                changeBleStatusIconAndText();
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ValredorLogUtils.e(TAG, "onActivityResult,resultCode:" + String.valueOf(resultCode) + "  requestCode:" + String.valueOf(requestCode));
        // A cancelled enable prompt sets isBLEReject, and checkMeasureBle then returns before
        // initQNBLE could reset it. Only an accepted prompt clears the flag.
        if (REQUEST_ENABLE_BT == requestCode && resultCode == Activity.RESULT_CANCELED)
        {
            ValredorLogUtils.e(TAG, "refuse open bluetooth");
            isBLEReject = true;
        }
        else if(REQUEST_ENABLE_BT == requestCode && Activity.RESULT_OK == resultCode)
        {
            ValredorLogUtils.e(TAG, "accept open bluetooth");
            isBLEReject = false;
            // Bluetooth is now on, so scanning can start directly without rerunning the binding
            // check.
            doStartScan();
        }
        else if(4101 == requestCode)
        {
            // 4101 is the request code that showUnbindDeviceDialog uses for the binding screen.
            // When that screen closes, the binding check runs again whatever the result code.
            checkMeasureBle();
        }
    }

    @Override
    protected void lazyLoad() {
        if (mIsVisible && !mIsPrepared) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page name paired with onPageEnd in onPause.
        MobclickAgent.onPageStart("体重");
        MobclickAgent.onResume(getActivity());
    }

    /**
     * Gets the SDK handle, then runs checkMeasureBle, which may fetch the adapter, register its
     * receiver and scan. changeBleStatusIconAndText must come after it, so that the adapter is
     * known when the icon is set.
     */
    private void addBleData()
    {
        mQNBleApi = QNApiManager.getApi(getActivity());
        checkMeasureBle();
        changeBleStatusIconAndText();
    }

    private void removeBleData()
    {
        try
        {
            // The SDK is only stopped, disconnected and dropped when the adapter is on; with
            // Bluetooth off, the handle is kept.
            if(mQNBleApi != null && mBluetoothAdapter != null && mBluetoothAdapter.isEnabled())
            {
                ValredorLogUtils.e(TAG, "stop scan,disconnected all mDevicesList,close bluetooth");
                mQNBleApi.stopScan();
                mQNBleApi.disconnectAll();
                mQNBleApi = null;
            }
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. The catch below logs it, and the view resets after this line are then
            // skipped.
            getActivity().unregisterReceiver(mGattUpdateReceiver);

            resetBmiValue();
            resetWeightValue();
            resetHeightValue();
            setDeviceConnectStatus(false);
        }
        catch (Exception e)
        {
            ValredorLogUtils.e(TAG, "unregisterReceiver error:" + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("体重");
        MobclickAgent.onPause(getActivity());
    }
      
    /**
     * Copies one reading into a BMIRecordModel as strings. As the setters show, body fat comes
     * from getFloatValue index 4, water from 7, muscle from 9, bone from 10, subcutaneous fat from
     * 5, BMR from 12, protein from 11 and visceral fat from 6.
     */
    private BMIRecordModel orzBmiRecordModel(QNData qnData)
    {
        BMIRecordModel bmiRecordModel = new BMIRecordModel();
        bmiRecordModel.setWeight(String.valueOf(qnData.getWeight()));
        ValredorLogUtils.e(TAG, "Weight:" + String.valueOf(qnData.getWeight()));
        bmiRecordModel.setBodyFat(String.valueOf(qnData.getFloatValue(4)));
        ValredorLogUtils.e(TAG, "BodyFat:" + String.valueOf(qnData.getFloatValue(4)));
        bmiRecordModel.setWater(String.valueOf(qnData.getFloatValue(7)));
        ValredorLogUtils.e(TAG, "Water:" + String.valueOf(qnData.getFloatValue(7)));
        bmiRecordModel.setMuscle(String.valueOf(qnData.getFloatValue(9)));
        ValredorLogUtils.e(TAG, "Muscle:" + String.valueOf(qnData.getFloatValue(9)));
        // Fat-free weight is the value at index 2 minus that value times the body-fat percentage
        // at index 4. With 70 and 20 this is 70 - 70 * 0.20 = 56, stored as "56.00"; String.format
        // uses the default locale's decimal separator.
        float fatFreeWeight = qnData.getFloatValue(2) - qnData.getFloatValue(2) * (qnData.getFloatValue(4)/100f);
        bmiRecordModel.setFatFreeWeight(String.valueOf(String.format("%.2f", fatFreeWeight)));
        ValredorLogUtils.e(TAG, "FatFreeWeight:" + String.valueOf(String.format("%.2f", fatFreeWeight)));
        bmiRecordModel.setBone(String.valueOf(qnData.getFloatValue(10)));
        ValredorLogUtils.e(TAG, "Bone:" + String.valueOf(qnData.getFloatValue(10)));
        bmiRecordModel.setSubFat(String.valueOf(qnData.getFloatValue(5)));
        ValredorLogUtils.e(TAG, "SubFat:" + String.valueOf(qnData.getFloatValue(5)));
        bmiRecordModel.setBmr(String.valueOf(qnData.getFloatValue(12)));
        ValredorLogUtils.e(TAG, "Bmr:" + String.valueOf(qnData.getFloatValue(12)));
        bmiRecordModel.setProtein(String.valueOf(qnData.getFloatValue(11)));
        ValredorLogUtils.e(TAG, "Protein:" + String.valueOf(qnData.getFloatValue(11)));
        bmiRecordModel.setVisfat(String.valueOf(qnData.getFloatValue(6)));
        ValredorLogUtils.e(TAG, "Visfat:" + String.valueOf(qnData.getFloatValue(6)));
        // Creation time is kept in its String.valueOf form; putToServerBMIData uses it only for
        // readings stored on the scale.
        bmiRecordModel.setWeightMeasureTime(String.valueOf(qnData.getCreateTime()));
        ValredorLogUtils.e(TAG, "tWeightMeasureTime:" + qnData.getCreateTime());
        return  bmiRecordModel;
    }
    
    /**
     * Converts a reading into an SCBMIModel, stores it locally, then uploads it when online. The
     * local row is the retry copy: it is deleted only when the server reports success, otherwise
     * processCachedBmi resends it. isBMIHistory selects the reading's own time instead of the
     * current time.
     */
    private void putToServerBMIData(BMIRecordModel bmiRecordModel, boolean isBMIHistory) {
        SCBMIModel scBMIModel = new SCBMIModel();
        scBMIModel.setUserId(mScUserModel.getUserId());
        BMIRecordModel tempBmiRecordModel = bmiRecordModel;
        scBMIModel.setUploadStatus(0);
        if(tempBmiRecordModel != null) {
            String weightStr = "";
            String heightStr = "";
            String fatFreeWeight = "";
            String fat = "";
            String subFatRate = "";
            String visceralFatLevel = "";
            String moisture = "";
            String muscleMass = "";
            String boneMass = "";
            String protein = "";
            String basicMetabalicRate = "";
            String bodyAge = "";

            String bmi="";

            if (Utils.isEmpty(tempBmiRecordModel.getWeight())) {
                weightStr = "";
            } else {
                weightStr = tempBmiRecordModel.getWeight();
            }
            // Height comes from the user profile, not from the scale.
            if (Utils.isEmpty(mScUserModel.getHeight())) {
                heightStr = "";
            } else {
                heightStr = mScUserModel.getHeight();
            }

            float weight = 0.0f;
            float height = 0.0f;
            // BMI gets real inputs only when both height and weight are present; otherwise calBmi
            // is called with 0 and 0.
            if(!Utils.isEmpty(heightStr) && !Utils.isEmpty(weightStr)) {
                weight = Float.parseFloat(weightStr);
                height = Float.parseFloat(heightStr);
            }

            bmi = Utils.calBmi(height, weight);
            // An empty or zero BMI is stored as "0", and height and weight likewise fall back to
            // "0". The other metrics stay empty strings when missing.
            if(!Utils.isEmptyOrZero(bmi)) {
                scBMIModel.setBmi(bmi);
            } else {
                scBMIModel.setBmi("0");
            }
            if(!Utils.isEmpty(heightStr)) {
                scBMIModel.setHeight(heightStr);
            } else {
                scBMIModel.setHeight("0");
            }
            if(!Utils.isEmpty(weightStr)) {
                scBMIModel.setWeight(weightStr);
            } else {
                scBMIModel.setWeight("0");
            }

            if(Utils.isEmpty(tempBmiRecordModel.getFatFreeWeight())) {
                fatFreeWeight = "";
            } else {
                fatFreeWeight = tempBmiRecordModel.getFatFreeWeight();
            }

            if (Utils.isEmpty(tempBmiRecordModel.getBodyFat())) {
                fat = "";
            } else {
                fat = tempBmiRecordModel.getBodyFat();
            }

            if (Utils.isEmpty(tempBmiRecordModel.getSubFat())) {
                subFatRate = "";
            } else {
                subFatRate = tempBmiRecordModel.getSubFat();
            }

            if (Utils.isEmpty(tempBmiRecordModel.getVisfat())) {
                visceralFatLevel = "";
            } else {
                visceralFatLevel = tempBmiRecordModel.getVisfat();
            }

            if (Utils.isEmpty(tempBmiRecordModel.getWater())) {
                moisture = "";
            } else {
                moisture = tempBmiRecordModel.getWater();
            }

            if (Utils.isEmpty(tempBmiRecordModel.getMuscle())) {
                muscleMass = "";
            } else {
                muscleMass = tempBmiRecordModel.getMuscle();
            }

            if (Utils.isEmpty(tempBmiRecordModel.getBone())) {
                boneMass = "";
            } else {
                boneMass = tempBmiRecordModel.getBone();
            }


            if (Utils.isEmpty(tempBmiRecordModel.getProtein())) {
                protein = "";
            } else {
                protein = tempBmiRecordModel.getProtein();
            }

            if (Utils.isEmpty(tempBmiRecordModel.getBmr())) {
                basicMetabalicRate = "";
            } else {
                basicMetabalicRate = tempBmiRecordModel.getBmr();
            }

            // Body age is left empty when the user's age is empty or zero; otherwise it is derived
            // from that age and the BMI string above.
            if (Utils.isEmptyOrZero(mScUserModel.getAge())) {
                bodyAge = "";
            } else {
                bodyAge = Utils.calBodyAge(mScUserModel.getAge(), bmi);
            }

            scBMIModel.setFatFreeWeight(fatFreeWeight);
            scBMIModel.setFat(fat);
            scBMIModel.setSubFatRate(subFatRate);
            scBMIModel.setVisceralFatLevel(visceralFatLevel);
            scBMIModel.setMoisture(moisture);
            scBMIModel.setMuscleMass(muscleMass);
            scBMIModel.setBoneMass(boneMass);
            scBMIModel.setProtein(protein);
            scBMIModel.setBasicMetabalicRate(basicMetabalicRate);
            scBMIModel.setBodyAge(bodyAge);
            scBMIModel.setUploadStatus(0);
            if(isBMIHistory)
            {
                scBMIModel.setMeasureTime(tempBmiRecordModel.getWeightMeasureTime());
            }
            else
            {
                scBMIModel.setMeasureTime(Utils.getCurrentTime());
            }
            scBMIModel.setDataSource("2");

            // Stored before the upload, so an offline or failed upload still leaves a copy for
            // processCachedBmi.
            saveBmiModelToLocal(scBMIModel);
            ValredorLogUtils.e(TAG, "ready to upload bmi data");
            // Offline readings are only stored here; the connectivity receiver schedules their
            // upload later.
            if (Utils.isNetWorkConnected(getActivity())) {
                ValredorLogUtils.e(TAG, "network connected,upload bmi data");
                //上传体重数据
                SCSDKOpenAPI.getInstance(getActivity()).addBMIData(scBMIModel, new CustomSCResultInterface(scBMIModel), SCEnum.STYLE_GETDATA.SERVERONLY);
            } else {
                ValredorLogUtils.e(TAG, "network disconnected,stop upload bmi data");
            }
        }
    }
    
    /**
     * Insert failures are logged and swallowed, so the upload still goes ahead without a cached
     * copy.
     */
    private void saveBmiModelToLocal(SCBMIModel scBMIModel) {
        if(scBMIModel != null) {
            try {
                SCBMIModelDao bmiModelDao = SCDBHelper.getmInstance(getActivity()).getmDaoSession().getSCBMIModelDao();
                bmiModelDao.insert(scBMIModel);
            } catch (Exception e) {
                ValredorLogUtils.e(TAG, "save bmi data to local failure");
                e.printStackTrace();
            }
            ValredorLogUtils.e(TAG, "save bmi data to local success");
        }
    }

    /**
     * Holds the exact SCBMIModel that was sent, so the matching cached row can be deleted when the
     * server accepts it.
     */
    private class CustomSCResultInterface implements SCResultInterface{

        private SCBMIModel bmiModel;

        public CustomSCResultInterface(SCBMIModel bmiModel){
            this.bmiModel = bmiModel;
        }

        @Override
        public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
            // Only success code 3000 counts as accepted. Any other code leaves the cached row for
            // a later retry.
            if (3000 == scInformation.getSuccessCode()) {
                ValredorLogUtils.e(TAG, "uplaod bmi data success");
                deleteCachedBmi(bmiModel);
                // send broadcase to refresh chart
                ValredorLogUtils.e(TAG, "send broadcast to refresh bg chart");
                // Tells chart screens to reload now that the server has the new reading. It is
                // skipped when the fragment is detached.
                Intent intent = new Intent("com.valredor.broadcast.refreshbmichart");
                if (getActivity() != null) {
                    getActivity().sendBroadcast(intent);
                }
            }
        }

        @Override
        public void onFinish(SCSuccess scInformation, SCError scError) {

        }

        @Override
        public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
            // Failure only logs; the row stays cached at status 0 for processCachedBmi.
            ValredorLogUtils.e(TAG, "uplaod bmi data failure,reason:" + scError.getStrErrorReason());
        }

        @Override
        public void onCancle(SCSuccess scInformation, SCError scError) {

        }
    }
    
    /**
     * Deletes the row matching the given entity. It returns false in every case.
     */
    private boolean deleteCachedBmi(SCBMIModel scbmiModel)
    {
        if(scbmiModel != null)
        {
            ValredorLogUtils.e(TAG, "delete cached Bmi");
            SCBMIModelDao bmiModelDao = SCDBHelper.getmInstance(getActivity()).getmDaoSession().getSCBMIModelDao();
            bmiModelDao.delete(scbmiModel);
        }
        return false;
    }

    /**
     * Resets connection bookkeeping before each Bluetooth setup; mDeviceStateMap is kept.
     */
    private void initBLEData() {
        mConnectedDevice = null;
        isBLEReject = false;
        isInitiativeDisconnect = false;
    }

    /**
     * Fetches the adapter and starts listening for its on/off changes; removeBleData undoes the
     * registration.
     */
    private void initQNBLE() {
        initBLEData();
        mBluetoothManager = (BluetoothManager) getActivity()
                .getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        getActivity().registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
    }

    /**
     * Turns a reading into the nine tiles of the metric row in fixed order: fat-free weight, BMI,
     * subcutaneous fat, visceral fat, muscle, bone, protein, BMR and body age. Empty values show
     * as "-.-". It also overwrites the m-prefixed display fields as a side effect.
     */
    private List<BmiInformationModel> getBmiHistoryDetailData(BMIRecordModel bmiRecordModel, int flag)
    {
        List<BmiInformationModel> mBmiInformationModels = new ArrayList<BmiInformationModel>();
        if (Utils.isEmpty(bmiRecordModel.getFatFreeWeight())) {
            mFatFreeWeight = "-.-";
        } else {
            mFatFreeWeight = bmiRecordModel.getFatFreeWeight();
        }
        if (Utils.isEmpty(bmiRecordModel.getWeight())) {
            mWeight = "";
        } else {
            mWeight = bmiRecordModel.getWeight();
        }

        if (Utils.isEmpty(bmiRecordModel.getBodyFat())) {
            mFat = "-.-";
        } else {
            mFat = bmiRecordModel.getBodyFat();
        }
        if (Utils.isEmpty(bmiRecordModel.getSubFat())) {
            mSubFatRate = "-.-";
        } else {
            mSubFatRate = bmiRecordModel.getSubFat();
        }
        if (Utils.isEmpty(bmiRecordModel.getVisfat())) {
            mVisceralFatLevel = "-.-";
        } else {
            mVisceralFatLevel = bmiRecordModel.getVisfat();
        }
        if (Utils.isEmpty(bmiRecordModel.getWater())) {
            mMoisture = "-.-";
        } else {
            mMoisture = bmiRecordModel.getWater();
        }
        if (Utils.isEmpty(bmiRecordModel.getMuscle())) {
            mMuscleMass = "-.-";
        } else {
            mMuscleMass = bmiRecordModel.getMuscle();
        }
        if (Utils.isEmpty(bmiRecordModel.getBone())) {
            mBoneMass = "-.-";
        } else {
            mBoneMass = bmiRecordModel.getBone();
        }

        if (Utils.isEmpty(bmiRecordModel.getProtein())) {
            mProtein = "-.-";
        } else {
            mProtein = bmiRecordModel.getProtein();
        }

        if (Utils.isEmpty(bmiRecordModel.getBmr())) {
            mBasicMetabalicRate = "-.-";
        } else {
            mBasicMetabalicRate = bmiRecordModel.getBmr();
        }

        String heightStr = "";
        if (Utils.isEmpty(mScUserModel.getHeight())) {
            heightStr = "";
        } else {
            heightStr = mScUserModel.getHeight();
        }

        float weight = 0;
        float height = 0;
        // BMI needs both height and weight; for example, a record with no weight passes 0 and 0 to
        // calBmi.
        if(!Utils.isEmpty(heightStr) && !Utils.isEmpty(mWeight)) {
            height = Float.parseFloat(heightStr);
            weight = Float.parseFloat(mWeight);
        }
        mBmi = Utils.calBmi(height, weight);
        // An empty or "0" BMI shows as "-.-", and that placeholder is also what calBodyAge
        // receives below.
        if (Utils.isEmpty(mBmi) || mBmi.equals("0")) {
            mBmi = "-.-";
        }

        // Only flag 0 computes body age. initWidget passes 1 to show a placeholder before any
        // reading, and any other value behaves the same as 1.
        switch (flag) {
            case 0:
                mBodyAge = Utils.calBodyAge(mScUserModel.getAge(), mBmi);
                if(Utils.isEmpty(mBodyAge)) {
                    mBodyAge = "-.-";
                }
                break;
            case 1:
                mBodyAge = "-.-";
                break;
            default:
                mBodyAge = "-.-";
                break;
        }

        BmiInformationModel bmiInformationModel1 = new BmiInformationModel();
        bmiInformationModel1.setTitle(getResources().getString(R.string.user_fat_free_weight));
        bmiInformationModel1.setValue(mFatFreeWeight);
        bmiInformationModel1.setUnit("kg");
        mBmiInformationModels.add(bmiInformationModel1);
        
        BmiInformationModel bmiInformationModel2 = new BmiInformationModel();
        bmiInformationModel2.setTitle(getResources().getString(R.string.user_bmi));
        bmiInformationModel2.setValue(mBmi);
        bmiInformationModel2.setUnit("");
        mBmiInformationModels.add(bmiInformationModel2);

        BmiInformationModel bmiInformationModel3 = new BmiInformationModel();
        bmiInformationModel3.setTitle(getResources().getString(R.string.user_sub_fat_rate));
        bmiInformationModel3.setValue(mSubFatRate);
        bmiInformationModel3.setUnit("%");
        mBmiInformationModels.add(bmiInformationModel3);

        BmiInformationModel bmiInformationModel4 = new BmiInformationModel();
        bmiInformationModel4.setTitle(getResources().getString(R.string.user_visceral_fat_level));
        bmiInformationModel4.setValue(mVisceralFatLevel);
        bmiInformationModel4.setUnit("");
        mBmiInformationModels.add(bmiInformationModel4);

        BmiInformationModel bmiInformationModel5 = new BmiInformationModel();
        bmiInformationModel5.setTitle(getResources().getString(R.string.user_muscle_mass));
        bmiInformationModel5.setValue(mMuscleMass);
        bmiInformationModel5.setUnit("kg");
        mBmiInformationModels.add(bmiInformationModel5);

        BmiInformationModel bmiInformationModel6 = new BmiInformationModel();
        bmiInformationModel6.setTitle(getResources().getString(R.string.user_bone_mass));
        bmiInformationModel6.setValue(mBoneMass);
        bmiInformationModel6.setUnit("kg");
        mBmiInformationModels.add(bmiInformationModel6);
        
        BmiInformationModel bmiInformationModel7 = new BmiInformationModel();
        bmiInformationModel7.setTitle(getResources().getString(R.string.user_protein));
        bmiInformationModel7.setValue(mProtein);
        bmiInformationModel7.setUnit("%");
        mBmiInformationModels.add(bmiInformationModel7);

        BmiInformationModel bmiInformationModel8 = new BmiInformationModel();
        bmiInformationModel8.setTitle(getResources().getString(R.string.user_basic_metabalic_rate));
        bmiInformationModel8.setValue(mBasicMetabalicRate);
        bmiInformationModel8.setUnit("kcal");
        mBmiInformationModels.add(bmiInformationModel8);
        
        BmiInformationModel bmiInformationModel9 = new BmiInformationModel();
        bmiInformationModel9.setTitle(getResources().getString(R.string.user_body_age));
        bmiInformationModel9.setValue(mBodyAge);
        bmiInformationModel9.setUnit("岁");
        mBmiInformationModels.add(bmiInformationModel9);
        return mBmiInformationModels;
    }

    private QNUser mQNUser;
    
    private void checkBleLoactionPermssion() {
        // Runs only from M upward, where checkSelfPermission exists.
        int hasCoarsePermission = getActivity().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        if (hasCoarsePermission != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives in onRequestPermissionsResult under REQUEST_CODE_ASK_PERMISSIONS.
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    REQUEST_CODE_ASK_PERMISSIONS);
        }
        else
        {
            openBLE();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // A grant goes on to the enable prompt. A denial or an empty result shows a toast,
                // and Bluetooth setup stops there.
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
     * 重新读取当前用户信息
     */
    private void refreshBMIRecevieData() {
        // Errors while re-reading are printed and the previous user is kept.
        try {
            mScUserModel = Utils.getUserCareUserInfo(getActivity());
        } catch (Exception e) {
            errorHappen(e);
        }
    }

    /***
     * 更新蓝牙状态显示
     */
    private void changeBleStatusIconAndText() {
        // Transitional states such as turning on or off leave the icon as it is.
        if (mBluetoothAdapter != null) {
            switch (mBluetoothAdapter.getState()) {
            case BluetoothAdapter.STATE_OFF:
                setBleConnectStatus(false);
                ValredorLogUtils.e(TAG, "bluetooth state off");
                break;
            case BluetoothAdapter.STATE_ON:
                setBleConnectStatus(true);
                ValredorLogUtils.e(TAG, "bluetooth state on");
                break;
            default:
                break;
            }
        }
    }

    public void resetWeightValue() {
        mWeightValue.setText(getResources().getString(R.string.defalut_measure_value));
    }

    public void resetBmiValue() {
        mBodyFatValue.setText(getResources().getString(R.string.defalut_measure_value));
    }

    public void resetHeightValue() {
        mWaterPercent.setText(getResources().getString(R.string.defalut_measure_value));
    }

    /***
     * 设置连接状态显示
     * 
     * @param status
     */
    public void setDeviceConnectStatus(boolean status) {
        // Updates the device icon and tells other screens whether a scale is connected.
        mIsDeviceConnect = status;
        if (status) {
            mConnectStatus.setImageResource(R.drawable.intelligent_device_on);
        } else {
            mConnectStatus.setImageResource(R.drawable.intelligent_device_off);
        }
        if (getActivity() != null) {
            // The extra is true while a scale is connected and false after a disconnect or
            // teardown.
            Intent intent = new Intent("BROADCAST_IS_MEASURING");
            intent.putExtra("EXTRA_DEVICE_IS_MEASURING", status);
            getActivity().sendBroadcast(intent);
        }
    }

    /**
     * 更新蓝牙开关状态
     * 
     * @param status
     */
    public void setBleConnectStatus(boolean status) {
        // Reflects the adapter's on/off state in the Bluetooth icon.
        mIsBleConnect = status;
        if (status) {
            mBleStatus.setImageResource(R.drawable.my_user_manager_bgble_bluetooth_on);
        } else {
            mBleStatus.setImageResource(R.drawable.my_user_manager_bgble_bluetooth_off);
        }
    }

    /***
     * 更新体重BMI体脂显示租
     * 
     * @param bmiRecordModel
     */
    public void setWeightBMIDynamicValue(BMIRecordModel bmiRecordModel) {
        // A live reading (dynamic, no result) updates only the weight text, from the dynamic
        // value. A final reading (result, not dynamic) updates weight, water and fat and shows
        // their titles; any other flag pair falls back to the stored weight. For example, a final
        // weight "65.432" shows as "65.43 " and water "55.27" as "55.3 ".
        if (bmiRecordModel != null) {
            boolean isDynamicData = bmiRecordModel.isWeightDynamicTesting();
            boolean isMeasureResult = bmiRecordModel.isWeightTestResult();
            String weightValue = "";
            if (Utils.isEmpty(bmiRecordModel.getWeight())) {
                weightValue = getResources().getString(R.string.defalut_measure_value);
            } else {
                weightValue = String.format("%.2f ", Float.parseFloat(bmiRecordModel.getWeight()));
            }

            if (isDynamicData && !isMeasureResult) {
                if (Utils.isEmpty(bmiRecordModel.getWeightDynamicData())) {
                    weightValue = getResources().getString(R.string.defalut_measure_value);
                } else {
                    weightValue = String.format("%.2f ", Float.parseFloat(bmiRecordModel.getWeightDynamicData()));
                }
            } else if (isMeasureResult && !isDynamicData) {
                if (Utils.isEmpty(bmiRecordModel.getWeight())) {
                    weightValue = getResources().getString(R.string.defalut_measure_value);
                } else {
                    weightValue = String.format("%.2f ", Float.parseFloat(bmiRecordModel.getWeight()));
                }
                mWaterPercentTitle.setVisibility(View.VISIBLE);
                mBodyFatTitle.setVisibility(View.VISIBLE);

                if (!Utils.isEmpty(bmiRecordModel.getWater())) {
                    mWaterPercent.setText(String.format("%.1f ",
                            Float.parseFloat(bmiRecordModel.getWater())));
                } else {
                    mWaterPercent.setText(getResources().getString(R.string.defalut_measure_value));
                }

                if (!Utils.isEmpty(bmiRecordModel.getBodyFat())) {
                    mBodyFatValue.setText(String.format("%.1f ",
                            Float.parseFloat(bmiRecordModel.getBodyFat())));
                } else {
                    mBodyFatValue.setText(getResources().getString(R.string.defalut_measure_value));
                }
            }
            mWeightValue.setText(weightValue);
        }
    }

    /**
     * Entry point for Bluetooth setup. It stops if BLE is unsupported or the user refused to
     * enable it; otherwise it re-initialises and, for a bound device of type "2", scans or asks
     * for Bluetooth to be turned on. Without a bound device it offers the binding dialog.
     */
    public void checkMeasureBle() {
        if (!isSupportBLE() || isBLEReject) {
            return;
        }
        initQNBLE();
        if (Utils.isBindDevice(getActivity(), "2"))
        {
            if(mBluetoothAdapter != null) {
                if(mBluetoothAdapter.isEnabled()) {
                    doStartScan();
                } else {
                    openBluetooth();
                }
            }
        } else {
            showUnbindDeviceDialog();
        }
    }

    private void showUnbindDeviceDialog() {
        // The application-wide flag is cleared right after showing, so the dialog appears at most
        // once until something sets the flag again.
        if (YunDiApplication.getInstance().isShowUnBindBmi) {
            android.app.AlertDialog.Builder skipDialog = new android.app.AlertDialog.Builder(getActivity());
            skipDialog.setTitle(R.string.skip_dialog_title);
            skipDialog.setMessage(R.string.unbind_bmi_device_tips);
            skipDialog.setPositiveButton(R.string.button_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(getActivity(), MyDeviceChangeActivity.class);
                    // Request code 4101 makes onActivityResult rerun checkMeasureBle when the
                    // binding screen closes.
                    startActivityForResult(intent, 4101);
                }
            });
            skipDialog.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            skipDialog.create().show();
            YunDiApplication.getInstance().isShowUnBindBmi = false;
        }
    }

    BroadcastReceiver refreshUserInfoBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Only intents with extras replace the shared user; the value under
                // "user_info_name" is cast to SCUserModel.
                if (null != intent && null != intent.getExtras()) {
                    mBundle = intent.getExtras();
                    mScUserModel = (SCUserModel)mBundle.get("user_info_name");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };
    /**
     * Set when the user declines the enable prompt. checkMeasureBle and openBLE return early while
     * it is true.
     */
    private volatile boolean isBLEReject = false;

    BroadcastReceiver bleDataChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            ValredorLogUtils.e(TAG,"bmi  bleDataChangeReceiver");
            // Ignores the broadcast when the fragment is not attached, since both branches need
            // getActivity().
            if(!isAdded())
                return;
            ValredorLogUtils.e(TAG,"bmi  bleDataChangeReceiver add");

            // True attaches Bluetooth handling; false or a missing extra detaches it.
            if (intent.getBooleanExtra("bundle_is_add_bledata", false)) {
                addBleData();
            } else {
                removeBleData();
            }
        }

    };
}
