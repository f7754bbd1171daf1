/*
 * Shows one user's blood pressure history as a three-page swipeable chart and takes new readings
 * from a Bluetooth cuff. The left, middle and right date windows of the chart are stored as
 * SCChartScrollModel tags on the chart ViewPager. Each redraw follows the same order: it sets the
 * middle window, refreshTime derives the two neighbours from it, refreshBPData reloads the local
 * readings and reduces them to one per day, and refresh passes the lists to the chart adapter. A
 * cuff reading is saved locally as cached, drawn, and uploaded when the device is online. A
 * successful upload deletes the cached row and broadcasts an update, and a connectivity receiver
 * schedules uploads for rows that are still cached. Scanning, the device dialog and auto-reconnect
 * to the last device all run through one listener on the shared BLE center manager.
 */
package com.valredor.yundimember.activity.myhealth.bloodpressure;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Highlight;
import com.zentetix.easyble.BleCenterManager;
import com.zentetix.easyble.BleDataType;
import com.zentetix.easyble.BleDevice;
import com.zentetix.easyble.BleDeviceListener;
import com.zentetix.easyble.BleDeviceState;
import com.zentetix.easyble.BleScanResult;
import com.zentetix.easyble.BleStep;
import com.zentetix.easyble.exception.EasyBleScanException;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.model.SCPressureControlModel;
import com.valredor.sdk.model.SCPressureModel;
import com.valredor.sdk.model.SCPressureModelDao;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.thirdlibcovertstation.sybercarelog.ValredorLogUtils;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.BaseFragment;
import com.valredor.yundimember.activity.MainActivity;
import com.valredor.yundimember.activity.adapter.MyUserManageBPBLEAdapter;
import com.valredor.yundimember.activity.adapter.MyUserRecordBPChartAdapter;
import com.valredor.yundimember.activity.adapter.ScanDeviceDialogAdapter2;
import com.valredor.yundimember.activity.myhealth.MyUserChartConfig;
import com.valredor.yundimember.activity.myhealth.SCChartScrollModel;
import com.valredor.yundimember.activity.myhealth.bloodglucose.MyUserManageBGBLEAdapterCallBack;
import com.valredor.yundimember.activity.myhealthservice.DosageScheduleActivity;
import com.valredor.yundimember.activity.widget.MeasureResultDialog;
import com.valredor.yundimember.activity.widget.SCPopMenu;
import com.valredor.yundimember.ble.ValredorBloodPressureFactory;
import com.valredor.yundimember.blemanage.SCUUID;
import com.valredor.yundimember.blemanage.bp.BPRecordModel;
import com.valredor.yundimember.model.MeasureResultModel;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MyUserBPFragmentWithNewBT extends BaseFragment implements OnClickListener {

    private static final String TAG = MyUserBPFragmentWithNewBT.class.getSimpleName();

    private Button mBackBtn;
    private Button mMenuBtn;
    private TextView mTitleTextView;
    private ImageButton changeChartButton;
    private RadioButton mRadioBtnWeek;
    private RadioButton mRadioBtnMonth;
    private TextView mStatusSelect;
    private TextView mMaxMinPercent;
    private TextView startDateTextView;
    private TextView endDateTextView;
    private TextView mMedicationRecord;
    protected Button mTopBackBtn;
    private TextView mAddButton;
    private SCPopMenu mPopMenu;
    private ViewPager mBPChartViewPager;
    /**
     * The three per-day lists the chart adapter draws: index 0 is the left window, 1 the middle
     * and 2 the right. After getLocalGlucoseDataList has run, this field points to the same list
     * object as mTmpGlucoseLists.
     */
    private List<List<SCPressureModel>> mGlucoseLists;
    /**
     * Working list that getLocalGlucoseDataList and refreshBPData clear and refill with the three
     * reduced windows, in page order, before the chart uses them.
     */
    private List<List<SCPressureModel>> mTmpGlucoseLists;
    private String[] mItems;
    /**
     * Runnable used once in startInvoke to check local data and, when needed, fetch pages from the
     * server.
     */
    private GetDataThread mThread;
    /**
     * User whose readings are queried and uploaded, and who is passed to other screens under the
     * "user_info_name" extra. The user-info and care-data broadcasts replace it while the fragment
     * lives.
     */
    private SCUserModel mScUserModel;
    private Bundle mBundle;
    private MyUserRecordBPChartAdapter mUserRecordBPChartAdapter;
    private MyUserManageBPBLEAdapter mUserManageBPBLEAdapter;

    /**
     * Stored as the upload status of every new reading until its upload succeeds;
     * getCachedPressure selects rows by this value. As an upload type, UPLOAD_NO_CACHE marks a
     * fresh measurement, the only kind that opens the result dialog, and UPLOAD_CACHE marks a
     * retry of a cached row.
     */
    private final int UPLOAD_NO_CACHE = 1;
    private final int UPLOAD_CACHE = 0;
    /**
     * Pressure control schemes with status "2" from the server. processPressureControlList appends
     * to this list, each refresh passes it to the chart adapter, and onDestroy clears it.
     */
    private List<SCPressureControlModel> mPressureControlList;

    private ViewPager mMedicalEffectViewPager;
    /**
     * Request code for the coarse location permission, which is asked for before opening Bluetooth
     * on API 23 and later. onRequestPermissionsResult matches on it.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;

    /**
     * Replaces the current user with the SCUserModel carried in the "user_info_name" extra. A
     * missing extra leaves the user unchanged. A value of another type throws ClassCastException,
     * which is caught and printed.
     */
    BroadcastReceiver refreshUserInfoBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent != null) {
                    if (intent.getExtras() != null) {
                        mBundle = intent.getExtras();
                        mScUserModel = (SCUserModel) mBundle.get("user_info_name");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * Datasource value set on every cuff reading, and set again on cached rows just before they
     * are uploaded.
     */
    private String dataSourceType = "2";

    /**
     * Server page number used by getBPDataFromServer. It starts at 1 and grows by one after each
     * ArrayList result from the server.
     */
    private int mPage = 1;

    /**
     * Number of records asked from the server per request: 31 * 7 = 217.
     */
    private int mOneMonthCount = 31 * 7;

    /**
     * Tag values for the chart-switch button. GUIUPDATEIDENTIFIER starts at the scatter value and
     * is the message code posted after a server page arrives.
     */
    private int statusScatter = 101;
    private int statusChart = 102;

    private int GUIUPDATEIDENTIFIER = statusScatter;

    /**
     * Date windows of the three chart pages. Each is also stored on mBPChartViewPager under
     * tag_left, tag_middle or tag_right. The refresh methods read the tags back before using them,
     * so a window change only counts once its tag has been set.
     */
    private SCChartScrollModel mMiddleChartScroll = new SCChartScrollModel();
    private SCChartScrollModel mLeftChartScroll = new SCChartScrollModel();
    private SCChartScrollModel mRightChartScroll = new SCChartScrollModel();

    /**
     * Windows for the medication-effect data. refreshMedicalEffectDate places the left window so
     * it ends where the middle one starts, and the right window so it starts where the middle one
     * ends.
     */
    private SCChartScrollModel mMiddleMedicalEffectChartScroll = new SCChartScrollModel();
    private SCChartScrollModel mLeftMedicalEffectChartScroll = new SCChartScrollModel();
    private SCChartScrollModel mRightMedicalEffectChartScroll = new SCChartScrollModel();
    private SCChartScrollModel mEffectScroll = new SCChartScrollModel();

    /**
     * Start times of the left, middle and right medication-effect windows, cleared and rebuilt in
     * that order by refreshMedicalEffectDate.
     */
    private List<String> mMedicalEffectDate = new ArrayList<String>();
    /**
     * Readings for the three medication-effect windows, in left, middle, right order, refilled by
     * refreshGlucoseData.
     */
    private List<List<SCPressureModel>> mMedicalGlucoseLists = new ArrayList<List<SCPressureModel>>();

    /**
     * OnViewPagerSelected sets these flags when the user lands on page 0 or page 2.
     * getPreviousBPData clears them once scrolling stops, and a leftward move also triggers a
     * server request for older data.
     */
    private boolean isBPChartScrollToRight = false;
    private boolean isBPChartScrollToLeft = false;
    private boolean isEffectScrollToRight = false;
    private boolean isEffectScrollToLeft = false;

    /**
     * Reloads the medication-effect windows and their readings when the effect-chart broadcast
     * arrives. Errors are printed rather than passed on to the receiver.
     */
    BroadcastReceiver refreshEffectChartBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                refreshMedicalEffect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * Current chart period. It decides whether windows are a week or thirty days long, and whether
     * getRightStatusList groups readings by week day or month day.
     */
    private MyUserChartConfig.STYLE mStyle = MyUserChartConfig.STYLE.WEEK;

    private Button mCancelBtn;

    /**
     * Start of the middle window in "yyyy-MM-dd HH:mm:ss" text. setStartAndEndTextValue keeps it
     * in step with the window. The date picker opens at this value, and the chart adapter receives
     * it as its start date.
     */
    private String mStartTimeStr;

    /**
     * The yyyy-MM-dd format turns each day of a window into the text that getRightStatusList
     * compares with the measure time of each reading.
     */
    private SimpleDateFormat dateFormatyyMMdd = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat dateFormatdd = new SimpleDateFormat("dd");
    private SimpleDateFormat dateFormatMM = new SimpleDateFormat("MM");

    /**
     * Days of the window being reduced, filled by getRightStatusList. If the day list cannot be
     * built, the previous value stays and is used again.
     */
    private ArrayList<Date> dates = new ArrayList<Date>();

    /**
     * When care-user data is refreshed, reloads that user and resets the chart to the current week
     * or thirty days.
     */
    BroadcastReceiver refreshCareBPChartBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                refreshBPRecevieData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Handles both the chart-refresh action and updatebp, which this fragment sends after its own
     * successful upload. It resets the middle window to end today and writes the tag first,
     * because refreshTime and refreshBPData read that tag back. The steps then run in order:
     * neighbours, reload, redraw.
     */
    BroadcastReceiver refreshBPChartBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (mStyle == MyUserChartConfig.STYLE.WEEK) {
                    String startTime = Utils.lastWeek();
                    String endTime = Utils.getCurrentDayTime();
                    mMiddleChartScroll.setStartTime(startTime);
                    mMiddleChartScroll.setEndTime(endTime);
                    mBPChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
                } else if (mStyle == MyUserChartConfig.STYLE.MONTH) {
                    String startTime = Utils.getPreviousThirtyDays(Utils.getCurrentTime());
                    String endTime = Utils.getCurrentDayTime();
                    mMiddleChartScroll.setStartTime(startTime);
                    mMiddleChartScroll.setEndTime(endTime);
                    mBPChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
                }
                refreshTime();
                refreshBPData(mStyle);
                refresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * MESSAGE_FIRST_REFRESH_BP redraws from the local store after the first server fetch.
     * MESSAGE_NETWORK_RESUME uploads cached readings. Any pending resume message is removed before
     * it is handled and before each new one is posted, so several connectivity changes within five
     * seconds lead to a single upload pass.
     */
    private static final int MESSAGE_FIRST_REFRESH_BP = 100;
    private static final int MESSAGE_NETWORK_RESUME = 103;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_FIRST_REFRESH_BP:
                    try {
                        refreshBPData(mStyle);
                        refresh();
                    } catch (Exception e) {
                        errorHappen(e);
                    }
                    break;
                case MESSAGE_NETWORK_RESUME:
                    mHandler.removeMessages(MESSAGE_NETWORK_RESUME);
                    processCachedPressure();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Shared BLE center manager. initBLE adds the pressure-device factory and this fragment's
     * listener to it, and onDestroy closes Bluetooth through it.
     */
    private BleCenterManager bleCenterManager;
    private static final int REQUEST_ENABLE_BT = 1001;
    private ProgressBar mScanProgressBar;
    private ListView mDeviceLv;
    /**
     * Adapter for the list in the device dialog. It receives mDeviceList and mDeviceStateMap and
     * is told to redraw after each new scan hit and each state change.
     */
    private ScanDeviceDialogAdapter2 mDeviceListAdapter;
    /**
     * Pressure cuffs found by the scan, one entry per device. The list dialog rebuilds it to hold
     * only the connected device each time it opens.
     */
    private List<BleDevice> mDeviceList = new ArrayList<BleDevice>();
    /**
     * Last reported state of each device the fragment has seen, written by the listener and by the
     * list click handler. HashMap accepts the null key that the click handler writes when nothing
     * was connected.
     */
    private HashMap<BleDevice, BleDeviceState> mDeviceStateMap = new HashMap<BleDevice, BleDeviceState>();
    /**
     * The device currently connected, or null. It is set only by the connected callback and
     * cleared on disconnect or when the user picks another device.
     */
    private BleDevice mConnectedDevice;
    /**
     * Set when the user declines the Bluetooth enable prompt, so openBLE stops asking. It is
     * cleared when the user opens the device list again or accepts the prompt.
     */
    private boolean isBLEReject = false;
    /**
     * Preference file and keys that hold the name and MAC of the last connected device.
     * Auto-connect compares scanned devices against this pair.
     */
    private String PREFERENCE_NAME = "bleBPDeviceInfo";
    private String PREFERENCE_NAME_DEVICEADDRESS = "bleBPDeviceInfoDeviceAddress";
    private String PREFERENCE_NAME_DEVICE_NAME = "bleBPDeviceInfoDeviceName";
    /**
     * True from a disconnect the fragment started until the next connection. While set,
     * auto-connect is blocked and the listener skips its extra disconnect call after a drop.
     */
    private boolean isInitiativeDisconnect = false;
    /**
     * First model returned by a successful upload. showMeasureResultDialog reads it.
     */
    private SCPressureModel mSCPressureModel;
    /**
     * At 0, the next test result is processed. It becomes 1 after a result is processed, and goes
     * back to 0 on disconnect or when a new measurement starts more than 30 seconds after that
     * result.
     */
    private int bpResultCount = 0;
    /**
     * Clock time of the last processed test result, kept as second, minute and hour of day for the
     * 30-second check in manageBPTestResult.
     */
    private int startSecond = 0;
    private int startMinute = 0;
    private int startHour = 0;
    /**
     * Set once the view has been built; lazyLoad returns early until then.
     */
    private boolean mIsPrepared;
    private Dialog mMyDeviceDialog;
    private RelativeLayout mSelectTime;
    /**
     * Created and registered in startInvoke. onDestroy unregisters it only when it exists.
     */
    private NetworkChangeReceiver mNetworkChangeReceiver;
    private MeasureResultModel mMeasureResultModel;
    private MeasureResultDialog mMeasureResultDialog;

    /**
     * Filter for the adapter on/off broadcast used by mGattUpdateReceiver.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return intentFilter;
    }

    public static MyUserBPFragmentWithNewBT newInstance(String tag, int index) {
        MyUserBPFragmentWithNewBT fragment = new MyUserBPFragmentWithNewBT();
        return fragment;
    }

    /**
     * show measure result dialog
     */
    private void showMeasureResultDialog() {
        // Builds the dialog content from the uploaded model. Any result dialog already showing is
        // dismissed first, so only one is ever open.
        mMeasureResultModel = Utils.praserMeasureResult(2, mSCPressureModel);

        if (mMeasureResultDialog != null && mMeasureResultDialog.isShowing()) {
            mMeasureResultDialog.dismiss();
        }

        mMeasureResultDialog = new MeasureResultDialog(getActivity(), mMeasureResultModel, null, null,
                MeasureResultDialog.OprateBtnType.ONLY_CONFIRM, R.style.measur_result_dialog_style);
        mMeasureResultDialog.setClicklistener(new MeasureResultDialog.ClickListenerInterface() {

            @Override
            public void doConfirm() {
                mMeasureResultDialog.dismiss();
            }

            @Override
            public void doCancel() {
            }
        });
        // The dialog ignores the back key; it closes only through its confirm button.
        mMeasureResultDialog.setCancelable(false);
        mMeasureResultDialog.show();
    }

    @Override
    protected View onCreate(BaseActivity baseActivity, LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Page timing is reported by hand in onResume and onPause, so automatic activity duration
        // tracking is turned off.
        MobclickAgent.openActivityDurationTrack(false);
        // The user must be loaded before initWidget, because the first local queries use this
        // user's id.
        mScUserModel = Utils.getUserCareUserInfo(getActivity());
        mIsPrepared = true;
        View parent = inflater.inflate(R.layout.fragment_myuser_manage_bp, container, false);
        initWidget(parent);
        return parent;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("血压档案"); // 统计页面
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page span opened in onResume. The two calls must stay paired, or the analytics
        // page durations are wrong.
        MobclickAgent.onPageEnd("血压档案");
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onDestroy() {
        // Bluetooth is shut down before the receivers are removed. All unregister calls share one
        // try block, so a failure is logged instead of crashing. The pending resume message is
        // removed so no cached upload starts after destruction.
        if (mPressureControlList != null)
            mPressureControlList.clear();

        safeShutdownBluetooth();
        try {
            getActivity().unregisterReceiver(refreshCareBPChartBroadcastReceiver);
            getActivity().unregisterReceiver(refreshEffectChartBroadcastReceiver);
            getActivity().unregisterReceiver(refreshBPChartBroadcastReceiver);
            getActivity().unregisterReceiver(refreshUserInfoBroadcastReceiver);
            getActivity().unregisterReceiver(mGattUpdateReceiver);
            if (mNetworkChangeReceiver != null)
                getActivity().unregisterReceiver(mNetworkChangeReceiver);
        } catch (Exception e) {
            ValredorLogUtils.e(TAG, "unregisterReceiver error:" + e.getMessage());
            e.printStackTrace();
        }
        mHandler.removeMessages(MESSAGE_NETWORK_RESUME);
        super.onDestroy();
    }

    /**
     * Order matters. getLocalGlucoseDataList must run before the chart adapter is built and before
     * startInvoke, because it fills mGlucoseLists and sets the three window tags that later
     * refreshes read. initBLE must come before changeBleStatusIconAndText, which uses
     * bleCenterManager. Any exception is passed to errorHappen and leaves the rest unset.
     */
    protected void initWidget(View parent) {
        try {
            mAddButton = (TextView) parent.findViewById(R.id.tv_add);
            mAddButton.setOnClickListener(this);
            initPopMenu();

            // Provisional start date; setStartAndEndTextValue inside getLocalGlucoseDataList
            // replaces it before the chart adapter reads it.
            mStartTimeStr = Utils.lastWeek();

            mBackBtn = (Button) parent.findViewById(R.id.btn_activity_title_layout_back);
            mTitleTextView = (TextView) parent.findViewById(R.id.tv_activity_title_layout_title);
            // mBackBtn and mTopBackBtn are found by the same id, so both refer to the one
            // title-bar back button.
            mTopBackBtn = (Button) parent.findViewById(R.id.btn_activity_title_layout_back);
            mTopBackBtn.setVisibility(View.VISIBLE);
            mTopBackBtn.setOnClickListener(this);
            mMenuBtn = (Button) parent.findViewById(R.id.btn_activity_title_layout_menu);
            mMenuBtn.setText(R.string.change_measure_device_type);
            mRadioBtnWeek = (RadioButton) parent.findViewById(R.id.blood_glucose_record_week_radiobtn);
            mRadioBtnMonth = (RadioButton) parent.findViewById(R.id.blood_glucose_record_month_radiobtn);
            mMaxMinPercent = (TextView) parent.findViewById(R.id.blood_glucose_record_low_high_pass_data_textview);
            mStatusSelect = (TextView) parent.findViewById(R.id.health_record_blood_glucose_record_textview);
            startDateTextView = (TextView) parent.findViewById(R.id.blood_glucose_record_start_date_textview);
            endDateTextView = (TextView) parent.findViewById(R.id.blood_glucose_record_end_date_textview);
            changeChartButton = (ImageButton) parent
                    .findViewById(R.id.health_record_blood_glucose_record_change_chart_imagebutton);
            mMedicationRecord = (TextView) parent.findViewById(R.id.blood_glucose_record_info_textview);
            mMedicationRecord.setText("");
            mItems = getResources().getStringArray(R.array.mitems);

            mBPChartViewPager = (ViewPager) parent.findViewById(R.id.bg_viewpager);
            getLocalGlucoseDataList();
            mUserRecordBPChartAdapter = new MyUserRecordBPChartAdapter(mGlucoseLists, false, getActivity(),
                    onOneBPPointClick(), mStartTimeStr, mPressureControlList);
            mBPChartViewPager.setAdapter(mUserRecordBPChartAdapter);
            mBPChartViewPager.setOnPageChangeListener(bpChartOnPageChange());
            // Page 1 is the middle window and pages 0 and 2 hold the previous and next windows, so
            // the chart opens on the current period without animation.
            mBPChartViewPager.setCurrentItem(1, false);
            // 用药效果View
            mMedicalEffectViewPager = (ViewPager) parent.findViewById(R.id.medicaleffect_viewpager);

            // init ble
            initBLE();
            // The device-list adapter holds references to mDeviceList and mDeviceStateMap, so
            // listener updates appear once refreshListView is called.
            mDeviceListAdapter = new ScanDeviceDialogAdapter2(mDeviceList, getActivity(), mDeviceStateMap);

            mSelectTime = (RelativeLayout) parent.findViewById(R.id.blood_pressure_record_select_time);
            mSelectTime.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens the date picker at the start of the middle window.
                    showBPChartDateTimeDialog(mStartTimeStr);
                }
            });

            // The BLE panel adapter calls back into showDeviceListCheck to open the list and into
            // bpTest to start or stop a measurement.
            mUserManageBPBLEAdapter = new MyUserManageBPBLEAdapter(getActivity(), showDeviceListCallback());
            mMedicalEffectViewPager.setAdapter(mUserManageBPBLEAdapter);
            changeBleStatusIconAndText();
            startInvoke();
        } catch (Exception e) {
            errorHappen(e);
        }

    }

    /**
     * The earliest date that can be picked is now minus 70 * 365 days. The first factor is cast to
     * long because the product, 2,207,520,000,000 ms, is larger than the int maximum of
     * 2,147,483,647. The latest date is now, so future windows cannot be chosen.
     */
    private void showBPChartDateTimeDialog(String createTime) {
        long currentTime = Utils.strToDate(createTime).getTime();
        TimePickerDialog timePickerDialog = new TimePickerDialog.Builder()
                .setMinMillseconds(System.currentTimeMillis() - (long) 70 * 365 * 24 * 60 * 60 * 1000)
                .setMaxMillseconds(System.currentTimeMillis()).setCurrentMillseconds(currentTime)
                .setType(Type.YEAR_MONTH_DAY).setCyclic(false)
                .setThemeColor(getResources().getColor(R.color.app_base_color)).setTitleStringId("")
                .setCallBack(new OnDateSetListener() {

                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        try {
                            Calendar mStartDate = Calendar.getInstance();
                            mStartDate.setTimeInMillis(millseconds);
                            // The chosen day counts from midnight. The end date is one week or
                            // thirty days later, depending on which radio button is checked, and
                            // stays empty if neither is.
                            String startTime = DateFormat.format("yyyy-MM-dd 00:00:00", mStartDate).toString();
                            String endTime = "";
                            if (mRadioBtnWeek.isChecked()) {
                                endTime = Utils.getNextWeek(startTime);
                            } else if (mRadioBtnMonth.isChecked()) {
                                endTime = Utils.getNextThirtyDays(startTime);
                            }
                            // The middle window must be written to its tag before refreshTime
                            // reads it back to build the side windows. The pager then returns to
                            // the middle page. Exceptions are dropped, which leaves the chart as
                            // it was.
                            mMiddleChartScroll.setStartTime(startTime);
                            mMiddleChartScroll.setEndTime(endTime);
                            mBPChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
                            refreshTime();
                            refreshBPData(mStyle);
                            refresh();
                            mBPChartViewPager.setCurrentItem(1);
                        } catch (Exception e) {
                        }
                    }
                }).build();
        timePickerDialog.show(getFragmentManager(), "year_month_day");

    }

    /**
     * Taps on chart points are accepted but change nothing.
     */
    private MyUserRecordBPChartAdapter.AdapterChartListener onOneBPPointClick() {
        return new MyUserRecordBPChartAdapter.AdapterChartListener() {

            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

            }
        };
    }

    /**
     * Two menu entries, with their listeners supplied in the same order by getOnClickListeners.
     */
    private void initPopMenu() {
        mPopMenu = new SCPopMenu(getActivity());

        String myuserGlucoseData = getResources().getString(R.string.bg_record);
        String myuserDrugInfo = getResources().getString(R.string.weight_record);
        mPopMenu.addItems(new String[] { myuserGlucoseData, myuserDrugInfo });
        mPopMenu.setOnItemClickListener(getOnClickListeners());
    }

    /**
     * Each entry stores a last-measure marker in the account preferences and asks the host to
     * switch fragments. Both steps are skipped when the fragment is detached, but the menu is
     * always dismissed. The host must be a MainActivity, or the cast throws ClassCastException.
     */
    private List<OnClickListener> getOnClickListeners() {
        List<OnClickListener> clickListeners = new ArrayList<OnClickListener>();
        clickListeners.add(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (getActivity() != null) {
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences(
                            "sharedpreference_account", 0);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("sharedpreference_user_last_measure", 1);
                    editor.commit();
                    ((MainActivity) getActivity()).replaceFragmentStack(2);
                }
                mPopMenu.dismiss();
            }
        });

        clickListeners.add(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (getActivity() != null) {
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences(
                            "sharedpreference_account", 0);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("sharedpreference_user_last_measure", 3);
                    editor.commit();
                    ((MainActivity) getActivity()).replaceFragmentStack(4);
                }
                mPopMenu.dismiss();
            }
        });

        return clickListeners;
    }

    /**
     * Listener that opens the menu below the clicked view.
     */
    private OnClickListener showPopMenu() {
        return new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mPopMenu.showAsDropDown(arg0);
            }
        };
    }

    /**
     * The control scheme request is sent first and runs asynchronously, so early chart draws may
     * lack it. The radio listeners are attached before setChecked, so checking Week runs
     * onWeekCheckedListener and loads the current week whenever that call changes the button's
     * state.
     */
    protected void startInvoke() {

        try {
            getPressureControlInfo();
            mBackBtn.setOnClickListener(this);
            mMenuBtn.setOnClickListener(this);
            mMedicationRecord.setOnClickListener(medicationRecordOncClick());

            // radio button click event
            mRadioBtnWeek.setOnCheckedChangeListener(onWeekCheckedListener());
            mRadioBtnWeek.setChecked(true);
            mRadioBtnMonth.setOnCheckedChangeListener(onMonthCheckedListener());
            mRadioBtnMonth.setChecked(false);

            // Stores the scatter value on the chart-switch button.
            changeChartButton.setTag(statusScatter);
            changeChartButton.setOnClickListener(this);
            // Sets the start of the effect window to the current time.
            mEffectScroll.setStartTime(Utils.getCurrentTime());

            // set max and min percent value

            String startTime = Utils.lastWeek();
            String endTime = Utils.getCurrentDayTime();
            mStartTimeStr = startTime;
            // The first min/max summary comes only from the local store, before any server data
            // arrives, and uses readings reduced to one per day of the week.
            List<SCPressureModel> list = SCSDKOpenAPI.getInstance(getActivity()).getBPData(startTime, endTime,
                    mScUserModel.getUserId());
            list = getRightStatusList(mStyle, startTime, list);
            // The summary is shown as "min/max" systolic, with the maximum coloured by
            // formatColor.
            mMaxMinPercent.setText(formatColor(setMaxMinPercent(list)));
            mTitleTextView.setText(R.string.bp_record);

            if (mScUserModel != null) {
                // Checks the newest local reading and fetches pages from the server when needed.
                mThread = new GetDataThread();
                mThread.run();
            }
            // Fetches the middle window from the server. On success, the handler redraws from the
            // local store one second later.
            loadBPDataForTheFirstTime();
            // The updatebp action registered here is the one this fragment broadcasts after its
            // own successful upload, so each upload redraws the chart through
            // refreshBPChartBroadcastReceiver.
            IntentFilter effectFilter = new IntentFilter("com.valredor.broadcast.refresheffectchart");
            getActivity().registerReceiver(refreshEffectChartBroadcastReceiver, effectFilter);
            IntentFilter carebpFilter = new IntentFilter("refresh_careuser_data_receiver");
            getActivity().registerReceiver(refreshCareBPChartBroadcastReceiver, carebpFilter);
            IntentFilter bpFilter = new IntentFilter("com.valredor.broadcast.refreshbpchart");
            bpFilter.addAction("com.valredor.broadcast.updatebp");
            getActivity().registerReceiver(refreshBPChartBroadcastReceiver, bpFilter);
            IntentFilter modifyUserInfoFilter = new IntentFilter("com.valredor.broadcast.modifyuserinfo");
            registerAppReceiver(getActivity(), refreshUserInfoBroadcastReceiver, modifyUserInfoFilter);
            mNetworkChangeReceiver = new NetworkChangeReceiver();
            IntentFilter networkFilter = new IntentFilter();
            networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            getActivity().registerReceiver(mNetworkChangeReceiver, networkFilter);
            // Schedules one upload pass for cached readings five seconds after start, replacing
            // any pass already pending.
            mHandler.removeMessages(MESSAGE_NETWORK_RESUME);
            Message message = Message.obtain();
            message.what = MESSAGE_NETWORK_RESUME;
            mHandler.sendMessageDelayed(message, 5000);
        } catch (Resources.NotFoundException e) {
            errorHappen(e);
        } catch (Exception e) {
            errorHappen(e);
        }
    }

    /**
     * Fetches up to 217 server records for the current middle window. Its only visible effect is
     * the delayed redraw posted on success.
     */
    private void loadBPDataForTheFirstTime() {
        String startTime = mMiddleChartScroll.getStartTime();
        String endTime = mMiddleChartScroll.getEndTime();
        SCSDKOpenAPI.getInstance(getActivity()).getPressureData(mScUserModel, new SCResultInterface() {

            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                // Only success code 3000 posts the redraw. Failures and other codes leave the
                // chart showing local data.
                if (3000 == scInformation.getSuccessCode()) {
                    Message message = Message.obtain();
                    message.what = MESSAGE_FIRST_REFRESH_BP;
                    mHandler.sendMessageDelayed(message, 1000);
                }
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {

            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {

            }
        }, 1, mOneMonthCount, startTime, endTime, SCEnum.STYLE_GETDATA.SERVERONLY);

    }

    /**
     * Builds all three windows around today and loads each one from the local store, reducing it
     * to one entry per day. The middle window ends now. The left window applies getPreviousDay,
     * then getPreviousWeek or getPreviousThirtyDays, to both ends of the middle window, and the
     * right window applies getNextDay, then getNextWeek or getNextThirtyDays. Query ends pass
     * through Utils.getCurrentDayTime. Exceptions are rethrown to initWidget.
     */
    private void getLocalGlucoseDataList() throws Exception {
        try {
            mTmpGlucoseLists = mTmpGlucoseLists == null ? new ArrayList<List<SCPressureModel>>() : mTmpGlucoseLists;
            // Uses thirty-day steps when Month is checked and week steps otherwise. The Week
            // button is only checked later in startInvoke.
            if (mRadioBtnMonth.isChecked()) {
                String endTime = Utils.getCurrentTime();
                String startTime = Utils.getPreviousThirtyDays(endTime);
                mMiddleChartScroll.setStartTime(startTime);
                mMiddleChartScroll.setEndTime(endTime);
                List<SCPressureModel> middleList = SCSDKOpenAPI.getInstance(getActivity()).getBPData(startTime,
                        Utils.getCurrentDayTime(), mScUserModel.getUserId());

                String startTimeLeft = Utils.getPreviousThirtyDays(Utils.getPreviousDay(startTime));
                String endTimeLeft = Utils.getPreviousThirtyDays(Utils.getPreviousDay(endTime));
                mLeftChartScroll.setStartTime(startTimeLeft);
                mLeftChartScroll.setEndTime(endTimeLeft);
                List<SCPressureModel> leftList = SCSDKOpenAPI.getInstance(getActivity()).getBPData(startTimeLeft,
                        Utils.getCurrentDayTime(endTimeLeft), mScUserModel.getUserId());

                String startTimeRight = Utils.getNextThirtyDays(Utils.getNextDay(startTime));
                String endTimeRight = Utils.getNextThirtyDays(Utils.getNextDay(endTime));
                mRightChartScroll.setStartTime(startTimeRight);
                mRightChartScroll.setEndTime(endTimeRight);
                List<SCPressureModel> rightList = SCSDKOpenAPI.getInstance(getActivity()).getBPData(startTimeRight,
                        Utils.getCurrentDayTime(endTimeRight), mScUserModel.getUserId());

                // The order of the adds fixes the page indexes: 0 left, 1 middle, 2 right.
                mTmpGlucoseLists.clear();
                mTmpGlucoseLists.add(getRightStatusList(mStyle, startTimeLeft, leftList));
                mTmpGlucoseLists.add(getRightStatusList(mStyle, startTime, middleList));
                mTmpGlucoseLists.add(getRightStatusList(mStyle, startTimeRight, rightList));
                mBPChartViewPager.setTag(R.id.tag_left, mLeftChartScroll);
                mBPChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
                mBPChartViewPager.setTag(R.id.tag_right, mRightChartScroll);
            } else {
                String startTime = Utils.lastWeek();
                String endTime = Utils.getCurrentTime();
                mMiddleChartScroll.setStartTime(startTime);
                mMiddleChartScroll.setEndTime(endTime);
                List<SCPressureModel> middleList = SCSDKOpenAPI.getInstance(getActivity()).getBPData(startTime,
                        Utils.getCurrentDayTime(), mScUserModel.getUserId());

                String startTimeLeft = Utils.getPreviousWeek(Utils.getPreviousDay(startTime));
                String endTimeLeft = Utils.getPreviousWeek(Utils.getPreviousDay(endTime));
                mLeftChartScroll.setStartTime(startTimeLeft);
                mLeftChartScroll.setEndTime(endTimeLeft);
                List<SCPressureModel> leftList = SCSDKOpenAPI.getInstance(getActivity()).getBPData(startTimeLeft,
                        Utils.getCurrentDayTime(endTimeLeft), mScUserModel.getUserId());

                String startTimeRight = Utils.getNextWeek(Utils.getNextDay(startTime));
                String endTimeRight = Utils.getNextWeek(Utils.getNextDay(endTime));
                mRightChartScroll.setStartTime(startTimeRight);
                mRightChartScroll.setEndTime(endTimeRight);
                List<SCPressureModel> rightList = SCSDKOpenAPI.getInstance(getActivity()).getBPData(startTimeRight,
                        Utils.getCurrentDayTime(endTimeRight), mScUserModel.getUserId());

                // Same page order as the month branch: left, middle, right.
                mTmpGlucoseLists.clear();
                mTmpGlucoseLists.add(getRightStatusList(mStyle, startTimeLeft, leftList));
                mTmpGlucoseLists.add(getRightStatusList(mStyle, startTime, middleList));
                mTmpGlucoseLists.add(getRightStatusList(mStyle, startTimeRight, rightList));

                mBPChartViewPager.setTag(R.id.tag_left, mLeftChartScroll);
                mBPChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
                mBPChartViewPager.setTag(R.id.tag_right, mRightChartScroll);
            }
            // setStartAndEndTextValue reads the middle tag set just above, so it has to run after
            // the tags are written.
            setStartAndEndTextValue();
            // From here on, mGlucoseLists and mTmpGlucoseLists refer to the same list.
            mGlucoseLists = mTmpGlucoseLists;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Reduces the records to one value per day of the week or month starting at startTime:
     * the lowest reading when a day has a very low systolic or diastolic value, otherwise the average.
     */
    private List<SCPressureModel> getRightStatusList(MyUserChartConfig.STYLE style, String startTime,
            List<SCPressureModel> list) {

        // The period decides the day list. If building it throws, the exception is printed and
        // dates keeps its last value for the grouping below.
        if (style == MyUserChartConfig.STYLE.MONTH) {
            try {
                dates = Utils.getWeekOrMonthShowStr("monthType", startTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (style == MyUserChartConfig.STYLE.WEEK) {
            try {
                dates = Utils.getWeekOrMonthShowStr("weekType", startTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        List<SCPressureModel> newList = new ArrayList<SCPressureModel>();
        // A null or empty input is returned unchanged, so callers may receive null. Otherwise the
        // result has exactly one entry per day, in day order, including days with no readings.
        if (list != null && list.size() > 0) {
            if (dates.size() > 0) {
                for (int weekDay = 0; weekDay < dates.size(); weekDay++) {
                    List<SCPressureModel> tempList = new ArrayList<SCPressureModel>();
                    for (SCPressureModel scPressureModel : list) {
                        // A reading belongs to a day when its measure time, reduced by
                        // Utils.getYMDDate, equals that day in yyyy-MM-dd form. Null entries and
                        // readings without a time are skipped.
                        if (scPressureModel != null && scPressureModel.getMeasureTime() != null && dateFormatyyMMdd.format(dates.get(weekDay)).equals(
                                Utils.getYMDDate(scPressureModel.getMeasureTime()))) {
                            tempList.add(scPressureModel);
                        }
                    }
                    boolean avgOrMin = false;
                    String pressureType = "";
                    for (SCPressureModel scPressureModel : tempList) {
                        // A systolic value below 60 takes priority over a diastolic value below
                        // 30, because the diastolic check runs only if no low systolic was found.
                        // Example: for 120/80, 55/70 and 118/25, the lowest systolic gives 55/70.
                        // Without 55/70, the lowest diastolic gives 118/25.
                        if (scPressureModel.getSystolic() != null && Float.parseFloat(scPressureModel.getSystolic()) < 60) {
                            avgOrMin = true;
                            pressureType = "Systolic";
                            break;
                        }
                    }
                    if (!pressureType.equals("Systolic")) {
                        for (SCPressureModel scPressureModel : tempList) {
                            if (scPressureModel.getDiastolic() != null && Float.parseFloat(scPressureModel.getDiastolic()) < 30) {
                                avgOrMin = true;
                                pressureType = "Diastolic";
                                break;
                            }
                        }
                    }
                    if (avgOrMin) {
                        // A day with no readings gets an empty SCPressureModel from
                        // getAvgPressureModel, which keeps the result aligned with dates.
                        newList.add(weekDay, getMinPressureModel(pressureType, tempList));
                    } else {
                        newList.add(weekDay, getAvgPressureModel(tempList));
                    }

                }
            }
        } else {
            newList = list;
        }
        return newList;

    }

    /**
     * Returns a copy of the reading with the lowest value in the named field. The comparison is
     * strict, so on a tie the earliest reading wins. Any other type name leaves minIndex at 0.
     * Example: systolic values 62, 58, 58 select index 1. An empty or null list gives a blank
     * model.
     */
    private SCPressureModel getMinPressureModel(String pressureType, List<SCPressureModel> scPressureModels) {
        SCPressureModel tempSCGlucoseModel = new SCPressureModel();
        if (scPressureModels != null && scPressureModels.size() > 0) {
            int minIndex = 0;
            float min = 0;
            switch (pressureType) {
                case "Systolic":
                    min = Float.parseFloat(scPressureModels.get(0).getSystolic());
                    for (int i = 1; i < scPressureModels.size(); i++) {
                        if (Float.parseFloat(scPressureModels.get(i).getSystolic()) < min) {
                            min = Float.parseFloat(scPressureModels.get(i).getSystolic());
                            minIndex = i;
                        }
                    }
                    break;
                case "Diastolic":
                    min = Float.parseFloat(scPressureModels.get(0).getDiastolic());
                    for (int i = 1; i < scPressureModels.size(); i++) {
                        if (Float.parseFloat(scPressureModels.get(i).getDiastolic()) < min) {
                            min = Float.parseFloat(scPressureModels.get(i).getDiastolic());
                            minIndex = i;
                        }
                    }
                    break;
            }
            tempSCGlucoseModel = convertSCPressureModel(scPressureModels.get(minIndex));
        }
        return tempSCGlucoseModel;
    }

    /**
     * Copies the first reading, then replaces its systolic and diastolic with the rounded means.
     * Example: 121/80 and 118/75 give 119.5 and 77.5, which %.0f rounds half up to "120" and "78".
     * An empty or null list gives a blank model. Every value must parse as a float.
     */
    private SCPressureModel getAvgPressureModel(List<SCPressureModel> scPressureModels) {
        SCPressureModel scPressureModel = new SCPressureModel();
        if (scPressureModels != null && scPressureModels.size() > 0) {
            scPressureModel = convertSCPressureModel(scPressureModels.get(0));
            float diaavg;
            float diaavgTemp = 0;
            float sysavg;
            float sysavgTemp = 0;
            for (SCPressureModel pressureModel : scPressureModels) {
                sysavgTemp += Float.parseFloat(pressureModel.getSystolic());
                diaavgTemp += Float.parseFloat(pressureModel.getDiastolic());
            }
            diaavg = diaavgTemp / scPressureModels.size();
            sysavg = sysavgTemp / scPressureModels.size();
            scPressureModel.setDiastolic(String.format("%.0f", diaavg));
            scPressureModel.setSystolic(String.format("%.0f", sysavg));
        }
        return scPressureModel;
    }

    /**
     * Copies the listed fields into a new model, so writing averages or minimums into the copy
     * leaves the source reading unchanged.
     */
    private SCPressureModel convertSCPressureModel(SCPressureModel scPressureModel) {
        SCPressureModel tempSCPressureModel = new SCPressureModel();
        tempSCPressureModel.setDatasource(scPressureModel.getDatasource());
        tempSCPressureModel.setDeviceSn(scPressureModel.getDeviceSn());
        tempSCPressureModel.setEvaluation(scPressureModel.getEvaluation());
        tempSCPressureModel.setMeasureTime(scPressureModel.getMeasureTime());
        tempSCPressureModel.setMessage(scPressureModel.getMessage());
        tempSCPressureModel.setOptComment(scPressureModel.getOptComment());
        tempSCPressureModel.setRemark(scPressureModel.getRemark());
        tempSCPressureModel.setStampTime(scPressureModel.getStampTime());
        tempSCPressureModel.setUploadStatus(scPressureModel.getUploadStatus());
        tempSCPressureModel.setUserId(scPressureModel.getUserId());
        tempSCPressureModel.setDiastolic(scPressureModel.getDiastolic());
        tempSCPressureModel.setSystolic(scPressureModel.getSystolic());
        tempSCPressureModel.setPluse(scPressureModel.getPluse());
        tempSCPressureModel.setTimeStatus(scPressureModel.getTimeStatus());
        return tempSCPressureModel;
    }

    /**
     * Builds the left and right windows from the middle window stored on the pager tag, using week
     * steps when Week is checked and thirty-day steps otherwise. It then writes all three tags
     * back and updates the date labels. The middle tag must be set first; every caller sets it
     * just before calling. Exceptions are rethrown.
     */
    private void refreshTime() throws Exception {
        try {
            mTmpGlucoseLists = mTmpGlucoseLists == null ? new ArrayList<List<SCPressureModel>>() : mTmpGlucoseLists;
            // Re-reads the middle window from its tag, so a window that a caller edited without
            // storing it is ignored here.
            mMiddleChartScroll = (SCChartScrollModel) mBPChartViewPager.getTag(R.id.tag_middle);
            String startTime = mMiddleChartScroll.getStartTime();
            String endTime = mMiddleChartScroll.getEndTime();
            if (mRadioBtnWeek.isChecked()) {
                String startTimeLeft = Utils.getPreviousWeek(Utils.getPreviousDay(startTime));
                String endTimeLeft = Utils.getPreviousWeek(Utils.getPreviousDay(endTime));
                mLeftChartScroll.setStartTime(startTimeLeft);
                mLeftChartScroll.setEndTime(endTimeLeft);

                String startTimeRight = Utils.getNextWeek(Utils.getNextDay(startTime));
                String endTimeRight = Utils.getNextWeek(Utils.getNextDay(endTime));
                mRightChartScroll.setStartTime(startTimeRight);
                mRightChartScroll.setEndTime(endTimeRight);
            } else {
                String startTimeLeft = Utils.getPreviousThirtyDays(Utils.getPreviousDay(startTime));
                String endTimeLeft = Utils.getPreviousThirtyDays(Utils.getPreviousDay(endTime));
                mLeftChartScroll.setStartTime(startTimeLeft);
                mLeftChartScroll.setEndTime(endTimeLeft);

                String startTimeRight = Utils.getNextThirtyDays(Utils.getNextDay(startTime));
                String endTimeRight = Utils.getNextThirtyDays(Utils.getNextDay(endTime));
                mRightChartScroll.setStartTime(startTimeRight);
                mRightChartScroll.setEndTime(endTimeRight);
            }

            mBPChartViewPager.setTag(R.id.tag_left, mLeftChartScroll);
            mBPChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
            mBPChartViewPager.setTag(R.id.tag_right, mRightChartScroll);
            setStartAndEndTextValue();
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Shows both ends of the middle window as dates and keeps mStartTimeStr in step with its
     * start.
     */
    private void setStartAndEndTextValue() {
        mMiddleChartScroll = (SCChartScrollModel) mBPChartViewPager.getTag(R.id.tag_middle);
        String startTime = mMiddleChartScroll.getStartTime();
        String endTime = mMiddleChartScroll.getEndTime();
        startDateTextView.setText(formatDate(startTime));
        endDateTextView.setText(formatDate(endTime));
        mStartTimeStr = startTime;
    }

    private OnClickListener medicationRecordOncClick() {
        return new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                openNextActivity(DosageScheduleActivity.class);
            }
        };
    }

    /**
     * Reformats "yyyy-MM-dd HH:mm:ss" text to its date part.
     */
    private String formatDate(String strDate) {
        return Utils.StringPattern(strDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
    }

    /**
     * Colours the text after the last slash, which is the maximum in "min/max". For "110/135", the
     * span covers characters 4 to 7, that is "135".
     */
    private SpannableStringBuilder formatColor(String msg) {
        SpannableStringBuilder msp = new SpannableStringBuilder(msg);
        msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.measure)), msg.lastIndexOf("/") + 1,
                msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return msp;
    }

    /**
     * Returns the minimum and maximum systolic as "min/max". Only readings with a systolic value
     * take part, the first one seeds both bounds, and after that only readings that also have a
     * diastolic are compared. An empty input gives "0/0". Example: systolic 120, 135, 110 gives
     * "110/135". Values go through Integer.parseInt, so they must be whole numbers, as
     * getAvgPressureModel produces.
     */
    private String setMaxMinPercent(List<SCPressureModel> list) {
        int max = 0;
        int min = 0;
        List<SCPressureModel> scPressureModels = new ArrayList<SCPressureModel>();
        if (list != null && list.size() > 0) {
            for (SCPressureModel scPressureModel : list) {
                if (scPressureModel != null && scPressureModel.getSystolic() != null) {
                    scPressureModels.add(scPressureModel);
                }
            }
        }
        if (scPressureModels != null && scPressureModels.size() > 0) {

            if (scPressureModels.get(0) != null && scPressureModels.get(0).getSystolic() != null) {
                max = Integer.parseInt(scPressureModels.get(0).getSystolic());
                min = Integer.parseInt(scPressureModels.get(0).getSystolic());
            }
            for (SCPressureModel SCPressureModel : scPressureModels) {
                if (SCPressureModel != null) {
                    if (SCPressureModel != null && SCPressureModel.getDiastolic() != null) {
                        if (max <= Integer.parseInt(SCPressureModel.getSystolic())) {
                            max = Integer.parseInt(SCPressureModel.getSystolic());
                        }
                        if (min >= Integer.parseInt(SCPressureModel.getSystolic())) {
                            min = Integer.parseInt(SCPressureModel.getSystolic());
                        }
                    }
                }
            }
        }
        return String.valueOf(min) + "/" + String.valueOf(max);
    }

    /**
     * Acts only when its button becomes checked; unchecking Week fires Week's listener with false,
     * which does nothing. The middle window becomes the thirty days ending today. The steps then
     * run in the order the tags require: set tag, refreshTime, refreshBPData, refresh, then return
     * to the middle page.
     */
    private CompoundButton.OnCheckedChangeListener onMonthCheckedListener() {
        return new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                if (arg1) {
                    try {
                        mStyle = MyUserChartConfig.STYLE.MONTH;
                        mRadioBtnWeek.setChecked(false);

                        String endTime = Utils.getCurrentDayTime();
                        String startTime = Utils.getPreviousThirtyDays(endTime);

                        mMiddleChartScroll.setStartTime(startTime);
                        mMiddleChartScroll.setEndTime(endTime);
                        mBPChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
                        refreshTime();
                        refreshBPData(mStyle);
                        refresh();
                        mBPChartViewPager.setCurrentItem(1);
                    } catch (Exception e) {
                        errorHappen(e);
                    }
                }
            }
        };
    }

    /**
     * Passes the three lists, period, middle start and control schemes to the chart adapter. It
     * does not reload anything, so refreshBPData must run first.
     */
    private void refresh() {
        mUserRecordBPChartAdapter.refresh(mGlucoseLists, false, MyUserChartConfig.STATUS.EMPTY, mStyle, mStartTimeStr,
                mPressureControlList);
    }

    /**
     * Mirror of the month listener: the middle window becomes the week from Utils.lastWeek to the
     * end of today, then the same tag-dependent steps run.
     */
    private CompoundButton.OnCheckedChangeListener onWeekCheckedListener() {
        return new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {

                if (arg1) {
                    try {
                        mStyle = MyUserChartConfig.STYLE.WEEK;
                        mRadioBtnMonth.setChecked(false);

                        String startTime = Utils.lastWeek();
                        String endTime = Utils.getCurrentDayTime();
                        mMiddleChartScroll.setStartTime(startTime);
                        mMiddleChartScroll.setEndTime(endTime);
                        mBPChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
                        refreshTime();
                        refreshBPData(mStyle);
                        refresh();
                        mBPChartViewPager.setCurrentItem(1);
                    } catch (Exception e) {
                        errorHappen(e);
                    }

                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.health_record_blood_glucose_record_change_chart_imagebutton:

                // The chart-switch button opens the pressure history screen for the current user.
                openNextActivity(PressureHistoryAcvitity.class);
                break;

            case R.id.btn_activity_title_layout_back:
                // Asks the host, by broadcast, to show its navigation menu; the fragment itself is
                // not closed.
                Intent intent = new Intent();
                intent.setAction("shownavigationmenureceiver");
                getActivity().sendBroadcast(intent);
                break;

            case R.id.btn_activity_title_layout_menu:
                mPopMenu.showAsDropDown(mMenuBtn);
                break;

            case R.id.tv_add:
                // Opens the add screen with request code 2011 and bp_mode 1. onActivityResult
                // reloads the chart when that screen returns result 1011.
                Intent addIntent = new Intent(getActivity(), MyUserBPAddOrEditRecordActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putInt("bp_mode", 1);
                mBundle.putSerializable("user_info_name", mScUserModel);
                addIntent.putExtras(mBundle);
                startActivityForResult(addIntent, 2011);
                break;
        }
    }

    /**
     * Starts the given activity with the current user in the "user_info_name" extra.
     */
    private void openNextActivity(Class<?> pClass) {
        Intent intent = new Intent(getActivity(), pClass);
        Bundle bundle = new Bundle();
        bundle.putSerializable("user_info_name", mScUserModel);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Only a result whose class is exactly ArrayList counts, so other List types are ignored. It
     * posts a message with GUIUPDATEIDENTIFIER and advances mPage, so the next server request asks
     * for the following page.
     */
    private SCResultInterface getBPDataResult() {
        return new SCResultInterface() {

            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                if (t != null && t.getClass().equals(new ArrayList<SCPressureModel>().getClass())) {

                    Message message = new Message();
                    message.what = GUIUPDATEIDENTIFIER;
                    mHandler.sendMessage(message);
                    mPage = mPage + 1;
                }
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {

            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {

            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {

            }
        };
    }

    /**
     * Wraps checkData; an exception marks the current thread as interrupted instead of being
     * passed on.
     */
    class GetDataThread implements Runnable {
        @Override
        public void run() {

            getBPData();
        }

        public void getBPData() {

            try {
                checkData();

            } catch (Exception e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Asks the local store for one reading; getBPDataFromLocalResult decides from it whether to
     * ask the server.
     */
    private void checkData() {
        SCSDKOpenAPI.getInstance(getActivity()).getPressureData(mScUserModel, getBPDataFromLocalResult(), 1, 1,
                SCEnum.STYLE_GETDATA.LOCALONLY);

    }

    /**
     * Starts a server fetch of 217 records when there is no local reading, when the first reading
     * has no time, or when isNewest finds that time earlier than now. A time that fails to parse
     * makes isNewest false, so no fetch happens.
     */
    private SCResultInterface getBPDataFromLocalResult() {
        return new SCResultInterface() {

            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {

                if (t == null) {
                    getBPDataFromServer(mOneMonthCount);
                } else {
                    List<SCPressureModel> models = (List<SCPressureModel>) t;
                    if (models.size() == 0) {
                        getBPDataFromServer(mOneMonthCount);
                    } else {
                        String time = models.get(0).getMeasureTime();
                        if (time == null || TextUtils.isEmpty(time) || isNewest(time)) {
                            getBPDataFromServer(mOneMonthCount);
                        }
                    }
                }
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {

            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {

            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {

            }

        };
    }

    /**
     * True when the text parses as "yyyy-MM-dd HH:mm:ss" and lies before the current moment. Parse
     * and other failures are printed and give false.
     */
    private boolean isNewest(String time) {
        boolean isNewest = false;

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sdf.parse(time);
            Date currentDate = new Date();
            isNewest = date.before(currentDate);
        } catch (ParseException e) {
            errorHappen(e);
        } catch (Exception e) {
            errorHappen(e);
        }
        return isNewest;
    }

    /**
     * Requests the page in mPage from the server. getBPDataResult advances mPage on success.
     */
    private void getBPDataFromServer(int count) {
        SCSDKOpenAPI.getInstance(getActivity()).getPressureData(mScUserModel, getBPDataResult(), mPage, count,
                SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * Prints the stack trace; a null exception is ignored.
     */
    private void errorHappen(Exception e) {
        if (e != null)
            e.printStackTrace();
    }

    /**
     * Clears both effect scroll flags, then rebuilds the dates before loading, because
     * refreshGlucoseData reads the windows that refreshMedicalEffectDate sets.
     */
    private void refreshMedicalEffect() throws Exception {
        if (isEffectScrollToLeft) {
            isEffectScrollToLeft = false;
        }
        if (isEffectScrollToRight) {
            isEffectScrollToRight = false;
        }

        refreshMedicalEffectDate();
        refreshGlucoseData();
    }

    /**
     * The left window ends at the middle start and begins one getPreviousDay earlier. The right
     * window starts at the middle end and ends one getNextDay later. The start dates are then
     * listed in left, middle, right order.
     */
    private void refreshMedicalEffectDate() throws Exception {
        mLeftMedicalEffectChartScroll.setEndTime(mMiddleMedicalEffectChartScroll.getStartTime());
        mLeftMedicalEffectChartScroll.setStartTime(Utils.getPreviousDay(mLeftMedicalEffectChartScroll.getEndTime()));

        mRightMedicalEffectChartScroll.setStartTime(mMiddleMedicalEffectChartScroll.getEndTime());
        mRightMedicalEffectChartScroll.setEndTime(Utils.getNextDay(mRightMedicalEffectChartScroll.getStartTime()));

        mMedicalEffectDate.clear();
        mMedicalEffectDate.add(mLeftMedicalEffectChartScroll.getStartTime());
        mMedicalEffectDate.add(mMiddleMedicalEffectChartScroll.getStartTime());
        mMedicalEffectDate.add(mRightMedicalEffectChartScroll.getStartTime());
    }

    /**
     * Selecting a page only moves its window and data into the middle slot. Reloading waits until
     * scrolling stops, so three pages are enough for endless swiping in both directions.
     */
    private ViewPager.OnPageChangeListener bpChartOnPageChange() {
        return new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                OnViewPagerSelected(arg0);

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                onViewPageScrollStateChanged(arg0);

            }
        };
    }

    private void onViewPageScrollStateChanged(int arg0) {
        // 0 is ViewPager.SCROLL_STATE_IDLE, so the chart reloads only after a swipe has settled.
        if (arg0 == 0) {
            try {
                refreshBPChart();
            } catch (Exception e) {
                errorHappen(e);
            }
        }
    }

    /**
     * After a swipe, the middle slot already holds the new window. This method rebuilds the
     * neighbours, reloads and redraws, jumps back to page 1 without animation, then may fetch
     * older data from the server.
     */
    private void refreshBPChart() throws Exception {
        refreshTime();
        refreshBPData(mStyle);
        refresh();
        mBPChartViewPager.setCurrentItem(1, false);
        getPreviousBPData();
    }

    /**
     * Loads each medication-effect window from the local store without per-day reduction and
     * stores the lists in left, middle, right order.
     */
    private void refreshGlucoseData() {
        List<SCPressureModel> leftBPList = SCSDKOpenAPI.getInstance(getActivity()).getBPData(
                mLeftMedicalEffectChartScroll.getStartTime(), mLeftMedicalEffectChartScroll.getEndTime(),
                mScUserModel.getUserId());
        List<SCPressureModel> middleBPList = SCSDKOpenAPI.getInstance(getActivity()).getBPData(
                mMiddleMedicalEffectChartScroll.getStartTime(), mMiddleMedicalEffectChartScroll.getEndTime(),
                mScUserModel.getUserId());
        List<SCPressureModel> rightBPList = SCSDKOpenAPI.getInstance(getActivity()).getBPData(
                mRightMedicalEffectChartScroll.getStartTime(), mRightMedicalEffectChartScroll.getEndTime(),
                mScUserModel.getUserId());

        mMedicalGlucoseLists = mMedicalGlucoseLists == null ? new ArrayList<List<SCPressureModel>>()
                : mMedicalGlucoseLists;
        mMedicalGlucoseLists.clear();
        mMedicalGlucoseLists.add(leftBPList);
        mMedicalGlucoseLists.add(middleBPList);
        mMedicalGlucoseLists.add(rightBPList);

    }

    /**
     * Reads all three window tags and queries the local store, passing each window end through
     * Utils.getCurrentDayTime. Each list is reduced to one entry per day for the current period
     * and written into mTmpGlucoseLists in page order. Collections.copy needs mGlucoseLists to
     * already hold at least three entries, which getLocalGlucoseDataList ensures. The summary is
     * then recomputed for the middle window only.
     */
    private void refreshBPData(MyUserChartConfig.STYLE style) throws Exception {
        mMiddleChartScroll = (SCChartScrollModel) mBPChartViewPager.getTag(R.id.tag_middle);
        String startTime = mMiddleChartScroll.getStartTime();
        String endTime = mMiddleChartScroll.getEndTime();
        List<SCPressureModel> middleList = SCSDKOpenAPI.getInstance(getActivity()).getBPData(startTime,
                Utils.getCurrentDayTime(endTime), mScUserModel.getUserId());

        mLeftChartScroll = (SCChartScrollModel) mBPChartViewPager.getTag(R.id.tag_left);
        String startTimeLeft = mLeftChartScroll.getStartTime();
        String endTimeLeft = mLeftChartScroll.getEndTime();
        List<SCPressureModel> leftList = SCSDKOpenAPI.getInstance(getActivity()).getBPData(startTimeLeft,
                Utils.getCurrentDayTime(endTimeLeft), mScUserModel.getUserId());

        mRightChartScroll = (SCChartScrollModel) mBPChartViewPager.getTag(R.id.tag_right);
        String startTimeRight = mRightChartScroll.getStartTime();
        String endTimeRight = mRightChartScroll.getEndTime();
        List<SCPressureModel> rightList = SCSDKOpenAPI.getInstance(getActivity()).getBPData(startTimeRight,
                Utils.getCurrentDayTime(endTimeRight), mScUserModel.getUserId());

        mTmpGlucoseLists.clear();
        mTmpGlucoseLists.add(getRightStatusList(mStyle, startTimeLeft, leftList));
        mTmpGlucoseLists.add(getRightStatusList(mStyle, startTime, middleList));
        mTmpGlucoseLists.add(getRightStatusList(mStyle, startTimeRight, rightList));

        Collections.copy(mGlucoseLists, mTmpGlucoseLists);
        mMaxMinPercent.setText(formatColor(setMaxMinPercent(getRightStatusList(mStyle, startTime, middleList))));
    }

    /**
     * After a leftward swipe, asks the server for up to 99 records from the window one step before
     * the left window. That call's callback is empty, so it redraws nothing. A rightward swipe
     * only clears its flag. The middle start is parsed first, and a malformed value throws before
     * any request is made.
     */
    private void getPreviousBPData() throws Exception {
        mLeftChartScroll = (SCChartScrollModel) mBPChartViewPager.getTag(R.id.tag_left);
        String startTime = mLeftChartScroll.getStartTime();
        String endTime = mLeftChartScroll.getEndTime();
        if (mRadioBtnMonth.isChecked()) {

            startTime = Utils.getPreviousThirtyDays(startTime);
            endTime = Utils.getPreviousThirtyDays(Utils.getCurrentDayTime(endTime));

        } else {
            startTime = Utils.getPreviousWeek(startTime);
            endTime = Utils.getPreviousWeek(Utils.getCurrentDayTime(endTime));
        }
        mMiddleChartScroll = (SCChartScrollModel) mBPChartViewPager.getTag(R.id.tag_middle);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.parse(mMiddleChartScroll.getStartTime());
        if (isBPChartScrollToLeft) {
            isBPChartScrollToLeft = false;
            SCSDKOpenAPI.getInstance(getActivity()).getPressureData(mScUserModel, getBPDataFromServerResult(), 1, 99,
                    startTime, Utils.getCurrentDayTime(endTime), SCEnum.STYLE_GETDATA.SERVERONLY);
        }

        if (isBPChartScrollToRight) {
            isBPChartScrollToRight = false;
        }
    }

    private SCResultInterface getBPDataFromServerResult() {
        return new SCResultInterface() {

            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {
            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {

            }
        };
    }

    /**
     * Copies the selected page's window into the middle window and that page's data into slot 1;
     * page 1 leaves both as they are. Example: landing on page 0 gives the middle slot the left
     * window and sets the left-scroll flag. The idle handler then builds new neighbours around it
     * and fetches older server data.
     */
    private void OnViewPagerSelected(int arg0) {
        mMiddleChartScroll = (SCChartScrollModel) mBPChartViewPager.getTag(R.id.tag_middle);
        String startTime = mMiddleChartScroll.getStartTime();
        String endTime = mMiddleChartScroll.getEndTime();
        switch (arg0) {
            case 0:
                mLeftChartScroll = (SCChartScrollModel) mBPChartViewPager.getTag(R.id.tag_left);
                startTime = mLeftChartScroll.getStartTime();
                endTime = mLeftChartScroll.getEndTime();
                isBPChartScrollToLeft = true;
                break;
            case 2:
                mRightChartScroll = (SCChartScrollModel) mBPChartViewPager.getTag(R.id.tag_right);
                startTime = mRightChartScroll.getStartTime();
                endTime = mRightChartScroll.getEndTime();
                isBPChartScrollToRight = true;
                break;
            default:
                break;
        }
        mMiddleChartScroll.setStartTime(startTime);
        mMiddleChartScroll.setEndTime(endTime);
        mBPChartViewPager.setTag(R.id.tag_left, mLeftChartScroll);
        mBPChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
        mBPChartViewPager.setTag(R.id.tag_right, mRightChartScroll);
        mGlucoseLists.set(1, mGlucoseLists.get(arg0));
    }

    /**
     * Requests the first control scheme page, one record, from the server. Nothing is sent when
     * there is no user.
     */
    private void getPressureControlInfo() {
        if (mScUserModel != null) {
            int page = 1;
            int count = 1;
            ValredorAPIImpl.getInstance(getActivity()).getPressureControlScheme(mScUserModel.getUserId(), page, count,
                    getPressureControlData(), SCEnum.STYLE_GETDATA.SERVERONLY);
        }
    }

    private SCResultInterface getPressureControlData() {
        return new SCResultInterface() {
            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                // Only a result whose class is exactly ArrayList and that holds at least one
                // scheme is processed.
                if (t != null && t.getClass().equals(new ArrayList<SCPressureControlModel>().getClass())) {
                    List<SCPressureControlModel> list = (List<SCPressureControlModel>) t;
                    if (list != null && list.size() > 0) {
                        processPressureControlList(list);
                    }

                }
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {

            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {

            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {

            }
        };
    }

    /**
     * Keeps the schemes whose status equals "2" and appends them to the existing list. Later calls
     * add to it without clearing it. A scheme with a null status throws NullPointerException.
     */
    private void processPressureControlList(List<SCPressureControlModel> list) {
        if (list != null) {
            mPressureControlList = mPressureControlList != null ? mPressureControlList
                    : new ArrayList<SCPressureControlModel>();
            for (SCPressureControlModel scPressureControlModel : list) {
                if (scPressureControlModel.getStatus().equals("2")) {
                    mPressureControlList.add(scPressureControlModel);
                }
            }
        }
    }

    /**
     * Resets the device list, state map, connected device and both flags, reusing the existing
     * collections so adapters that hold them see the reset.
     */
    private void initBLEData() {
        if (mDeviceList == null) {
            mDeviceList = new ArrayList<BleDevice>();
        } else {
            mDeviceList.clear();
        }
        if (mDeviceStateMap == null) {
            mDeviceStateMap = new HashMap<BleDevice, BleDeviceState>();
        } else {
            mDeviceStateMap.clear();
        }

        mConnectedDevice = null;
        isBLEReject = false;
        isInitiativeDisconnect = false;
    }

    /**
     * Adds the pressure-device factory and one listener to the shared manager. This listener is
     * the only code that sets mConnectedDevice from a connection and updates the panel's connect
     * status. The adapter-state receiver is registered in the same branch, and onDestroy
     * unregisters it.
     */
    private void initBLE() {
        initBLEData();

        bleCenterManager = BleCenterManager.getInstance();
        if (bleCenterManager.isSupportBLE() || !isBLEReject) {
            //add ble device factory
            bleCenterManager.addDeviceAdapterFactory(ValredorBloodPressureFactory.create(bleCenterManager));

            bleCenterManager.addBleDeviceListener(new BleDeviceListener() {
                @Override
                public void onDeviceStateChange(BleDevice device, BleDeviceState state) {
                    Log.e(TAG, "queue onDeviceStateChange " + device.getDeviceName() + "mac: "
                            + device.getDeviceMacAddress() + " state: " + state.toString());

                    // The state of every device is recorded before the branch, so the list dialog
                    // also shows connecting and other in-between states.
                    mDeviceStateMap.put(device, state);
                    if (state == BleDeviceState.BLE_DEVICE_STATE_CONNECTED) {

                        // A new connection clears the user-disconnect flag, resets the values
                        // shown on the panel, and saves the device as the auto-connect target.
                        isInitiativeDisconnect = false;
                        mUserManageBPBLEAdapter.resetBPValue();
                        mUserManageBPBLEAdapter.setDeviceConnectStatus(true);
                        mConnectedDevice = device;

                        if (mConnectedDevice != null && mConnectedDevice.getDeviceName() != null
                                && mConnectedDevice.getDeviceMacAddress() != null) {
                            ValredorLogUtils.e(TAG,
                                    mConnectedDevice.getDeviceName() + "(" + mConnectedDevice.getDeviceMacAddress()
                                            + ")bp device state connected");
                        } else {
                            ValredorLogUtils.e(TAG, "bp device name or mac is null");
                        }

                        saveDeviceInfoToShare(mConnectedDevice);
                    } else if (state == BleDeviceState.BLE_DEVICE_STATE_DISCONNECTED) {
                        // A disconnect resets the result gate, so the next device's result is
                        // processed. If the fragment did not start this disconnect, the manager is
                        // also told to disconnect its current device.
                        bpResultCount = 0;
                        ValredorLogUtils.e(TAG, "bp device state disconnected");
                        if (mUserManageBPBLEAdapter != null) {
                            mUserManageBPBLEAdapter.setDeviceConnectStatus(false);
                        }
                        if (!isInitiativeDisconnect) {
                            if (bleCenterManager != null) {
                                bleCenterManager.disconnectCurrentDeviceIfPossible();
                            }
                        }
                        mConnectedDevice = null;
                    }
                    // Redraws the list dialog after each state change, even when the dialog is not
                    // showing.
                    if (mDeviceListAdapter != null) {
                        mDeviceListAdapter.refreshListView(mDeviceList, mDeviceStateMap);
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
                public void onInteractComplete(BleDevice device, Object finalResult) {
                    Log.e(TAG, "onInteractComplete " + device.getDeviceName() + "state: " + finalResult);
                }

                @Override
                public void onInteractUpdate(BleDevice device, BleStep step) {
                    Log.e(TAG, "onInteractUpdate " + device.getDeviceName() + " step: " + step.action);
                }

                @Override
                public void onInteractError(BleDevice device, Throwable throwable, BleStep step) {
                    Log.e(TAG, "queue onInteractError " + device.getDeviceName() + " step: " + step + " throwable: "
                            + throwable);
                }

                @Override
                public void onScanStart() {
                    // Scan start and stop only toggle the progress bar of the list dialog, if that
                    // dialog has been built.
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
            });
            getActivity().registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        }
    }

    /**
     * Handles one scan hit: cuffs whose name contains the fixed filter text are added to the list
     * once, and may then be auto-connected. Devices with a null or empty name are ignored.
     */
    private void processScanUpdate(BleScanResult scanResult) {
        if (scanResult.getBleDevice() != null && scanResult.getBleDevice().getDeviceName() != null && !scanResult
                .getBleDevice().getDeviceName().isEmpty()) {
            BleDevice device = scanResult.getBleDevice();

            //filter device
            if (device.getDeviceName().contains("eBlood-Pressure")) {
                // Relies on BleDevice equality to keep one list row per device.
                if (!mDeviceList.contains(device)) {
                    mDeviceList.add(device);
                    if (mDeviceListAdapter != null) {
                        mDeviceListAdapter.refreshListView(mDeviceList, mDeviceStateMap);
                    }
                }
                // Auto-connect is considered only when nothing is connected and this device is
                // neither connecting nor connected, so repeated scan hits do not start parallel
                // connections.
                if (mConnectedDevice == null && !checkDeviceInConnectingOrConnected(device)) {
                    // auto connect only to the last saved device
                    if (checkIfNeedAutoConnect(device)) {
                        ValredorLogUtils.e(TAG,
                                device.getDeviceName() + "(" + device.getDeviceMacAddress()
                                        + ")bp device has connect before,will auto connected ");
                        connectToDevice(device);
                    }
                } else {
                    ValredorLogUtils.e(TAG, "already connected a device, so just return");
                }
            }
        }
    }

    /**
     * True only for the connecting and connected states; every other state counts as free to
     * connect.
     */
    private boolean checkDeviceInConnectingOrConnected(BleDevice device) {
        boolean isInConnectingOrConnected = false;
        if (device.getConnectionState() == BleDeviceState.BLE_DEVICE_STATE_CONNECTING
                || device.getConnectionState() == BleDeviceState.BLE_DEVICE_STATE_CONNECTED) {
            isInConnectingOrConnected = true;
        }
        return isInConnectingOrConnected;
    }

    /**
     * Compares the name and MAC case-insensitively with the saved pair, and refuses while
     * isInitiativeDisconnect is set. A device the user moved away from is therefore not
     * reconnected by the next scan hit.
     */
    private boolean checkIfNeedAutoConnect(BleDevice device) {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        String deviceName = sharedPreferences.getString(PREFERENCE_NAME_DEVICE_NAME, "");
        String deviceAddress = sharedPreferences.getString(PREFERENCE_NAME_DEVICEADDRESS, "");
        return !isInitiativeDisconnect && deviceName.equalsIgnoreCase(device.getDeviceName()) && deviceAddress
                .equalsIgnoreCase(device.getDeviceMacAddress());
    }

    /**
     * Shows a toast chosen by the exception's reason code, with a general cannot-scan message for
     * any other code. It does nothing when the fragment is detached.
     */
    private void handleBleScanException(EasyBleScanException bleScanException) {
        if (getActivity() == null) {
            return;
        }
        switch (bleScanException.getReason()) {
            case 1:
                Toast.makeText(getActivity(), R.string.bluetooth_disabled, Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(getActivity(), R.string.bluetooth_not_available, Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(getActivity(), R.string.bluetooth_location_permission_missing, Toast.LENGTH_SHORT)
                        .show();
                break;
            case 4:
                Toast.makeText(getActivity(), R.string.bluetooth_location_permission_disabled, Toast.LENGTH_SHORT)
                        .show();
                break;
            default:
                Toast.makeText(getActivity(), R.string.bluetooth_cant_start_scan, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Starts a scan only when the adapter is on. Otherwise nothing happens, so callers must open
     * Bluetooth first.
     */
    public void scanLeDevice() {
        ValredorLogUtils.e(TAG, "start scan bp device");
        if (bleCenterManager.isBluetoothOpen()) {
            bleCenterManager.startScan();
        }
    }

    /**
     * On API 23 and later, BLE scanning needs the coarse location permission, so it is checked
     * before the enable prompt. Nothing happens on devices without BLE.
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
     * The enable prompt goes through the manager with REQUEST_ENABLE_BT, and the user's answer
     * arrives in onActivityResult. A library exception is printed.
     */
    private void openBLE() {
        if (!isBLEReject) {
            try {
                ValredorLogUtils.e(TAG, "open bluetooth");
                bleCenterManager.openBluetooth(MyUserBPFragmentWithNewBT.this, REQUEST_ENABLE_BT);
            } catch (com.zentetix.easyble.exception.EasyBleException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops any running scan through the manager.
     */
    public void stopLeDevice() {
        ValredorLogUtils.e(TAG, "stop scan bp device");
        bleCenterManager.stopScan();
    }

    public void updateScanStatus(boolean scaning) {
        updateScanUI(scaning);
    }

    /**
     * The progress bar exists only once the list dialog has been built, so earlier calls do
     * nothing.
     */
    public void updateScanUI(boolean scaning) {
        if (mScanProgressBar != null) {
            mScanProgressBar.setVisibility(scaning ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Sets isInitiativeDisconnect before disconnecting, so the listener skips its extra disconnect
     * call and auto-connect ignores this device. It does nothing when no device is connected.
     */
    public void disconnectToDevice() {
        if (mConnectedDevice != null) {
            ValredorLogUtils.e(TAG,
                    "queue disconnet  device:" + mConnectedDevice.getDeviceName() + "(" + mConnectedDevice
                            .getDeviceMacAddress() + ")");
            isInitiativeDisconnect = true;
            bleCenterManager.disconnectCurrentDeviceIfPossible();
        }
    }

    /**
     * Connects and starts the device's exchange through the manager. A library exception is logged
     * and the fragment state is left unchanged.
     */
    public void connectToDevice(BleDevice device) {
        try {
            bleCenterManager.connectThenStart(device);
        } catch (com.zentetix.easyble.exception.EasyBleException e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        ValredorLogUtils
                .e(TAG, "onActivityResult," + "resultCode:" + String.valueOf(resultCode) + "  requestCode:" + String
                        .valueOf(requestCode));
        // A refusal sets isBLEReject, so openBLE does not prompt again until showDeviceListCheck
        // clears it. On acceptance, scanning starts. The list dialog opens only when no device was
        // saved before, because a saved device is auto-connected from the scan.
        if (REQUEST_ENABLE_BT == requestCode && resultCode == Activity.RESULT_CANCELED) {
            ValredorLogUtils.e(TAG, "refuse open bluetooth");

            isBLEReject = true;
        } else if (REQUEST_ENABLE_BT == requestCode && Activity.RESULT_OK == resultCode) {
            ValredorLogUtils.e(TAG, "accept open bluetooth");

            isBLEReject = false;
            scanLeDevice();
            if (!haveConnectedDeviceHistory()) {
                showDeviceListDialog();
            }
        }

        // Request code 2011 from the add screen, returned with result 1011, resets the chart to
        // the current week or thirty days and reloads it, in the same order as the radio
        // listeners.
        if (requestCode == 2011) {
            if (resultCode == 1011) {
                try {
                    String startTime = "";
                    String endTime = "";
                    if (mStyle == MyUserChartConfig.STYLE.WEEK) {
                        startTime = Utils.lastWeek();
                        endTime = Utils.getCurrentDayTime();

                    } else if (mStyle == MyUserChartConfig.STYLE.MONTH) {
                        endTime = Utils.getCurrentDayTime();
                        startTime = Utils.getPreviousThirtyDays(endTime);
                    } else {
                        startTime = Utils.lastWeek();
                        endTime = Utils.getCurrentDayTime();
                    }

                    mMiddleChartScroll.setStartTime(startTime);
                    mMiddleChartScroll.setEndTime(endTime);
                    mBPChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
                    refreshTime();
                    refreshBPData(mStyle);
                    refresh();
                    mBPChartViewPager.setCurrentItem(1);
                } catch (Exception e) {
                    errorHappen(e);
                }
            }
        }
    }

    // check connected history
    private boolean haveConnectedDeviceHistory() {
        // A history exists only when both a name and a MAC were saved.
        boolean hasHistory = false;
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        String deviceName = sharedPreferences.getString(PREFERENCE_NAME_DEVICE_NAME, "");
        String deviceAddress = sharedPreferences.getString(PREFERENCE_NAME_DEVICEADDRESS, "");
        if (!TextUtils.isEmpty(deviceName) && !TextUtils.isEmpty(deviceAddress)) {
            hasHistory = true;
        }
        return hasHistory;
    }

    /**
     * Callback from the BLE panel; statusSelect has no effect on this screen.
     */
    private MyUserManageBGBLEAdapterCallBack showDeviceListCallback() {
        return new MyUserManageBGBLEAdapterCallBack() {
            @Override
            public void showDeviceList() {
                showDeviceListCheck();
            }

            @Override
            public void statusSelect(int status) {
            }

            @Override
            public void bpTest() {
                // The current label of the test button decides the command: the start and finished
                // labels send start, and the testing label sends stop. Any other label sends
                // nothing.
                if (mUserManageBPBLEAdapter != null && mUserManageBPBLEAdapter.mBPTest != null) {
                    String title = mUserManageBPBLEAdapter.mBPTest.getText().toString();
                    if (title != null) {
                        if (title.equals(getResources().getString(R.string.bp_start_test))) {
                            startTest();
                        } else if (title.equals(getResources().getString(R.string.bp_testing))) {
                            stopTest();
                        } else if (title.equals(getResources().getString(R.string.bp_tested))) {
                            startTest();
                        }
                    }
                }
            }
        };
    }

    // show ble list
    private void showDeviceListDialog() {
        // Rebuilds the list with only the connected device before showing it, so devices from
        // earlier scans reappear only when scanned again. The dialog's progress bar becomes
        // mScanProgressBar and shows the scan status.
        refreshDeviceList();

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View layout = inflater.inflate(R.layout.dialog_device_list,
                (ViewGroup) getActivity().findViewById(R.id.dialog_scan_device_list));
        mScanProgressBar = (ProgressBar) layout.findViewById(R.id.pb_scan);
        mDeviceLv = (ListView) layout.findViewById(R.id.device_list);
        mDeviceListAdapter.refreshListView(mDeviceList, mDeviceStateMap);
        mDeviceLv.setAdapter(mDeviceListAdapter);
        mDeviceLv.setClickable(true);

        mDeviceLv.setOnItemClickListener(deviceListOnClick());

        mCancelBtn = (Button) layout.findViewById(R.id.cancle_device);

        mMyDeviceDialog = new Dialog(getActivity(), R.style.MyDialogStyleChoose);
        mMyDeviceDialog.setContentView(layout);
        mMyDeviceDialog.setCanceledOnTouchOutside(false);
        // Closing the dialog stops scanning only when a device is connected. Otherwise scanning
        // continues, so the saved device can still be auto-connected.
        mMyDeviceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (bleCenterManager != null) {
                    if (mConnectedDevice != null) {
                        stopLeDevice();
                    }
                }
            }
        });
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyDeviceDialog.dismiss();
            }
        });
        mMyDeviceDialog.show();
    }

    private void clearDeviceList() {
        mDeviceList.clear();
    }

    /**
     * Keeps at most the connected device and redraws the adapter if it exists.
     */
    private void refreshDeviceList() {
        clearDeviceList();

        if (mConnectedDevice != null) {
            mDeviceList.add(mConnectedDevice);
        }

        if (mDeviceListAdapter != null) {
            mDeviceListAdapter.refreshListView(mDeviceList, mDeviceStateMap);
        }
    }

    /**
     * Writes this fixed command frame to the write characteristic of the connected adapter. With
     * no connected adapter, nothing is sent and no error is raised.
     */
    private void startTest() {
        byte commandNotTrue[] = { 0x02, 0x40, (byte) 0xDD, 0x04, (byte) 0xFF, (byte) 0xFD, 0x02, 0x01, (byte) 0x98 };
        ValredorLogUtils.e(TAG, "write start mearsure data:", Utils.byte2HexStr(commandNotTrue));
        if (bleCenterManager != null && bleCenterManager.getConnectedDeviceAdapter() != null) {
            bleCenterManager.getConnectedDeviceAdapter()
                    .writeCharacteristic(SCUUID.BLE_VALREDOR_BELTER_BP_MEASUREMENTCONTEXT_CHARACTERISTIC_WRITE_UUID,
                            commandNotTrue);
        }
    }

    /**
     * Writes its own fixed frame to the same characteristic, under the same no-adapter rule as
     * startTest.
     */
    private void closeDevice() {
        byte commandNotTrue[] = { 0x02, 0x40, (byte) 0xDD, 0x04, (byte) 0xFF, (byte) 0xFD, 0x02, 0x04, (byte) 0x9D };
        ValredorLogUtils.e(TAG, "write close device data:", Utils.byte2HexStr(commandNotTrue));
        if (bleCenterManager != null && bleCenterManager.getConnectedDeviceAdapter() != null) {
            bleCenterManager.getConnectedDeviceAdapter()
                    .writeCharacteristic(SCUUID.BLE_VALREDOR_BELTER_BP_MEASUREMENTCONTEXT_CHARACTERISTIC_WRITE_UUID,
                            commandNotTrue);
        }
    }

    /**
     * Sent when the test button shows the testing label, under the same no-adapter rule as
     * startTest.
     */
    private void stopTest() {
        byte commandNotTrue[] = { 0x02, 0x40, (byte) 0xDD, 0x04, (byte) 0xFF, (byte) 0xFD, 0x02, 0x02, (byte) 0x9B };
        ValredorLogUtils.e(TAG, "write stop measure data:", Utils.byte2HexStr(commandNotTrue));
        if (bleCenterManager != null && bleCenterManager.getConnectedDeviceAdapter() != null) {
            bleCenterManager.getConnectedDeviceAdapter()
                    .writeCharacteristic(SCUUID.BLE_VALREDOR_BELTER_BP_MEASUREMENTCONTEXT_CHARACTERISTIC_WRITE_UUID,
                            commandNotTrue);
        }
    }

    /**
     * Writes another fixed frame through the same characteristic; nothing is sent without a
     * connected adapter.
     */
    private void closeDeviceBLE() {
        byte commandNotTrue[] = { 0x02, 0x40, (byte) 0xDD, 0x04, (byte) 0xFF, (byte) 0xFD, 0x02, 0x03, (byte) 0x9A };
        ValredorLogUtils.e(TAG, "write stop measure data:", Utils.byte2HexStr(commandNotTrue));
        if (bleCenterManager != null && bleCenterManager.getConnectedDeviceAdapter() != null) {
            bleCenterManager.getConnectedDeviceAdapter()
                    .writeCharacteristic(SCUUID.BLE_VALREDOR_BELTER_BP_MEASUREMENTCONTEXT_CHARACTERISTIC_WRITE_UUID,
                            commandNotTrue);
        }
    }

    /**
     * Same write path as the other command methods, with its own fixed frame.
     */
    private void stopGetDeviceData() {
        byte commandNotTrue[] = { 0x02, 0x40, (byte) 0xDD, 0x04, (byte) 0xFF, (byte) 0xFD, 0x02, 0x05, (byte) 0x9C };
        ValredorLogUtils.e(TAG, "write stop get deivce data data:", Utils.byte2HexStr(commandNotTrue));
        if (bleCenterManager != null && bleCenterManager.getConnectedDeviceAdapter() != null) {
            bleCenterManager.getConnectedDeviceAdapter()
                    .writeCharacteristic(SCUUID.BLE_VALREDOR_BELTER_BP_MEASUREMENTCONTEXT_CHARACTERISTIC_WRITE_UUID,
                            commandNotTrue);
        }
    }

    /**
     * Opening the list clears an earlier refusal, so openBluetooth may prompt again. When
     * Bluetooth is already on, it scans and shows the dialog at once.
     */
    private void showDeviceListCheck() {
        isBLEReject = false;
        if (bleCenterManager.isBluetoothOpen()) {
            // scan and show list dialog
            scanAndShowDeviceListDialog();
        } else {
            openBluetooth();
        }
    }

    /**
     * The scan starts before the dialog is built; early hits still reach the shared device list
     * and appear when the dialog calls refreshListView.
     */
    private void scanAndShowDeviceListDialog() {
        scanLeDevice();
        showDeviceListDialog();
    }

    /**
     * Saves the device's MAC and name with commit, which writes synchronously, as the auto-connect
     * target. Nothing is saved for a null device.
     */
    private void saveDeviceInfoToShare(BleDevice bleDevice) {
        if (bleDevice != null) {
            ValredorLogUtils.e(TAG, "save bp device");
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(PREFERENCE_NAME_DEVICEADDRESS, bleDevice.getDeviceMacAddress());
            editor.putString(PREFERENCE_NAME_DEVICE_NAME, bleDevice.getDeviceName());
            editor.commit();
        }
    }

    /**
     * Turns a finished cuff result into a stored reading stamped with the current time and
     * time-of-day status. It saves the reading locally, redraws the current period, and uploads it
     * when online. The user id is read before the null check, so a null user throws even for a
     * null record.
     */
    private void processBPData(BPRecordModel bpRecordModel) {
        SCPressureModel scPressureModel = new SCPressureModel();
        scPressureModel.setUserId(mScUserModel.getUserId());
        if (bpRecordModel != null) {
            String sys = bpRecordModel.getSystolic();
            if (sys != null) {
                scPressureModel.setSystolic(sys);
            }
            String dia = bpRecordModel.getDiastolic();
            if (dia != null) {
                scPressureModel.setDiastolic(dia);
            }
            String hr = bpRecordModel.getPulseRate();
            if (hr != null) {
                scPressureModel.setPluse(hr);
            }
            // The reading is saved as cached first, so it survives a failed or skipped upload and
            // getCachedPressure can find it later.
            scPressureModel.setUploadStatus(UPLOAD_CACHE);
            scPressureModel.setMeasureTime(Utils.getCurrentTime());
            scPressureModel.setDatasource(dataSourceType);
            scPressureModel.setTimeStatus(String.valueOf(Utils.getCurrentPressureStatus()));

            // save to local
            savePressureModelToLocal(scPressureModel);

            // refresh data
            try {
                // The chart picks up the new reading from the local store before any upload, reset
                // to the current week or thirty days.
                String startTime = Utils.lastWeek();
                String endTime = Utils.getCurrentDayTime();
                if (mRadioBtnMonth.isChecked()) {
                    startTime = Utils.getPreviousThirtyDays(Utils.getCurrentTime());
                    endTime = Utils.getCurrentDayTime();
                }
                mMiddleChartScroll.setStartTime(startTime);
                mMiddleChartScroll.setEndTime(endTime);
                mBPChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
                refreshTime();
                refreshBPData(mStyle);
                refresh();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // upload to server
            ValredorLogUtils.e(TAG, "ready to upload bp data");
            // When offline, the reading stays cached until a connectivity change schedules
            // processCachedPressure.
            if (Utils.isNetWorkConnected(getActivity())) {
                ValredorLogUtils.e(TAG, "network connected,upload bp data");

                SCSDKOpenAPI.getInstance(getActivity())
                        .addPressureData(scPressureModel, new CustomSCResultInterface(scPressureModel, UPLOAD_NO_CACHE),
                                SCEnum.STYLE_GETDATA.SERVERONLY);
            } else {
                ValredorLogUtils.e(TAG, "network disconnected,stop upload bp data");
            }
        }
    }

    /**
     * Inserts the reading through the local DAO; an insert failure is logged and printed instead
     * of passed on.
     */
    private void savePressureModelToLocal(SCPressureModel scPressureModel) {
        if (scPressureModel != null) {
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
     * Uploads every row still marked cached, each with its own callback, so a success deletes
     * exactly that row. Nothing happens offline. The upload type is UPLOAD_CACHE, so these uploads
     * never open the result dialog.
     */
    private void processCachedPressure() {
        ValredorLogUtils.e(TAG, "upload cached bp data");
        if (Utils.isNetWorkConnected(getActivity())) {
            List<SCPressureModel> glucoseModels = getCachedPressure();
            for (SCPressureModel scPressureModel : glucoseModels) {
                scPressureModel.setDatasource(dataSourceType);
                ValredorLogUtils.e(TAG, "bp measuretime:" + scPressureModel.getMeasureTime() + "bp value:" + scPressureModel
                        .getSystolic() + "/" + scPressureModel.getDiastolic());
                SCSDKOpenAPI.getInstance(getActivity())
                        .addPressureData(scPressureModel, new CustomSCResultInterface(scPressureModel, UPLOAD_CACHE),
                                SCEnum.STYLE_GETDATA.SERVERONLY);
            }
        }
    }

    /**
     * Returns the local readings whose upload status equals UPLOAD_CACHE.
     */
    private List<SCPressureModel> getCachedPressure() {
        SCPressureModelDao pressureModelDao = SCDBHelper.getmInstance(getActivity()).getmDaoSession().getSCPressureModelDao();
        List<SCPressureModel> list = pressureModelDao.queryBuilder().where(SCPressureModelDao.Properties.UploadStatus
                .eq(UPLOAD_CACHE)).list();
        return list;
    }

    /**
     * Deletes the given row from the local store; the return value is false in every case.
     */
    private boolean deleteCachedPressure(SCPressureModel scPressureModel) {
        if (scPressureModel != null) {
            ValredorLogUtils.e(TAG, "delete cached pressure");
            SCPressureModelDao pressureModelDao = SCDBHelper.getmInstance(getActivity()).getmDaoSession().getSCPressureModelDao();
            pressureModelDao.delete(scPressureModel);
        }
        return false;
    }

    /**
     * Handles three packet kinds. A dynamic-testing packet updates the panel and closes any open
     * result dialog. A final result is processed once. An error resets the values shown. A result
     * that arrives while bpResultCount is 1 is ignored, which drops repeats of the same
     * measurement.
     */
    private void manageBPTestResult(BPRecordModel bpRecordModel) {
        if (bpRecordModel != null) {
            boolean isTestint = bpRecordModel.isDynamicTesting();
            boolean isTestResult = bpRecordModel.isTestResult();
            boolean isError = bpRecordModel.isError();
            ValredorLogUtils.e(TAG, "isTestint:" + isTestint + "isTestResult：" + isTestResult + "isError：" + isError);
            if (isTestint) {
                // a new measurement more than 30 seconds after the last result may report a result again
                int second = Calendar.getInstance().get(Calendar.SECOND);
                int minute = Calendar.getInstance().get(Calendar.MINUTE);
                int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                // Example: last result at 23:59:50, now 00:00:10. ((0 − 23) * 60 + 0 − 59) * 60 +
                // 10 − 50 = −86380, and adding 86400 gives 20 seconds, so the gate stays closed.
                int elapsed = ((hour - startHour) * 60 + minute - startMinute) * 60 + second - startSecond;
                if (elapsed < 0) {
                    elapsed += 24 * 60 * 60;
                }
                if (elapsed > 30) {
                    bpResultCount = 0;
                }
                ValredorLogUtils.e(TAG, "measuring...");
                if (mMeasureResultDialog != null && mMeasureResultDialog.isShowing()) {
                    mMeasureResultDialog.dismiss();
                }
                mUserManageBPBLEAdapter.setBPTestTitle(getResources().getString(R.string.bp_testing), bpRecordModel);
            } else if (isTestResult && bpResultCount == 0 && !isTestint) {
                // Records when this result arrived, for the 30-second check, and closes the gate
                // before the reading is stored.
                startSecond = Calendar.getInstance().get(Calendar.SECOND);
                startMinute = Calendar.getInstance().get(Calendar.MINUTE);
                startHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                bpResultCount = 1;
                mUserManageBPBLEAdapter.setBPTestTitle(getResources().getString(R.string.bp_tested), bpRecordModel);
                mUserManageBPBLEAdapter.setBPTestValue(bpRecordModel);
                ValredorLogUtils.e(TAG, "measure complete");
                processBPData(bpRecordModel);
            } else if (isError) {
                ValredorLogUtils.e(TAG, "measure error");
                mUserManageBPBLEAdapter.resetBPValue();
            }
        }
    }

    /**
     * Callback for one upload. It remembers which local row the upload came from, and whether it
     * is a fresh measurement or a retry of a cached row.
     */
    private class CustomSCResultInterface implements SCResultInterface {

        private SCPressureModel pressureModel;
        private int upLoadType;

        public CustomSCResultInterface(SCPressureModel pressureModel, int upLoadType) {
            this.pressureModel = pressureModel;
            this.upLoadType = upLoadType;
        }

        @Override
        public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
            // On success code 3000, the cached row is deleted and the first returned model kept
            // for the dialog; the cast expects a list holding at least one model. The broadcast
            // and the dialog are skipped when the fragment is detached.
            if (3000 == scInformation.getSuccessCode()) {
                ValredorLogUtils.e(TAG, "upload bp data success");
                // data upload success, so delete the cached pressure data
                deleteCachedPressure(pressureModel);
                List<SCPressureModel> scPressureModels = (List<SCPressureModel>) t;
                mSCPressureModel = scPressureModels.get(0);
                if (null == getActivity()) {
                    return;
                }

                ValredorLogUtils.e(TAG, "send broadcast to refresh bp chart");
                Intent intent = new Intent("com.valredor.broadcast.updatebp");
                getActivity().sendBroadcast(intent);

                if (upLoadType == UPLOAD_NO_CACHE) {
                    showMeasureResultDialog();
                }
            }
        }

        @Override
        public void onFinish(SCSuccess scInformation, SCError scError) {
        }

        /**
         * Waits one second on the callback's thread, then reloads the current period from the
         * local store, where the reading is still cached for a later retry.
         */
        @Override
        public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
            try {
                Thread.sleep(1000);
                String startTime = Utils.lastWeek();
                String endTime = Utils.getCurrentDayTime();
                if (mRadioBtnMonth.isChecked()) {
                    startTime = Utils.getPreviousThirtyDays(Utils.getCurrentTime());
                    endTime = Utils.getCurrentDayTime();
                }
                mMiddleChartScroll.setStartTime(startTime);
                mMiddleChartScroll.setEndTime(endTime);
                mBPChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);

                refreshTime();

                refreshBPData(mStyle);

                refresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
            ValredorLogUtils.e(TAG, "upload bp data failure,reason:" + scError.getStrErrorReason());
        }

        @Override
        public void onCancle(SCSuccess scInformation, SCError scError) {
        }
    }

    /**
     * Redraws the Bluetooth panel on every adapter state change.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                changeBleStatusIconAndText();
            }
        }
    };

    @Override
    protected void lazyLoad() {
        // Returns at once until the view has been built.
        if (!mIsPrepared || !mIsPrepared) {
            return;
        }
    }

    /**
     * Requests coarse location when it is missing; the result continues in
     * onRequestPermissionsResult. When it is already granted, the enable prompt opens directly.
     */
    private void checkBleLoactionPermssion() {
        int hasCoarsePermission = getActivity().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        if (hasCoarsePermission != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[] { Manifest.permission.ACCESS_COARSE_LOCATION }, REQUEST_CODE_ASK_PERMISSIONS);
        } else {
            openBLE();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // Only the first result is read, since exactly one permission is requested; an
                // empty result, as when the request is cancelled, is treated as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openBLE();
                } else {
                    // On denial Bluetooth stays closed and a hint toast is shown.
                    Toast.makeText(getActivity(), "请先到'系统权限管理'中设置'信任此应用'", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Reloads the care user, then resets the middle window to the current week or thirty days and
     * redraws in the tag-dependent order. Errors go to errorHappen.
     */
    private void refreshBPRecevieData() {
        try {
            mScUserModel = Utils.getUserCareUserInfo(getActivity());
            String startTime;
            String endTime;
            if (mStyle == MyUserChartConfig.STYLE.WEEK) {
                startTime = Utils.lastWeek();
                endTime = Utils.getCurrentDayTime();
            } else if (mStyle == MyUserChartConfig.STYLE.MONTH) {
                endTime = Utils.getCurrentDayTime();
                startTime = Utils.getPreviousThirtyDays(endTime);
            } else {
                startTime = Utils.lastWeek();
                endTime = Utils.getCurrentDayTime();
            }
            mMiddleChartScroll.setStartTime(startTime);
            mMiddleChartScroll.setEndTime(endTime);
            mBPChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
            refreshTime();
            refreshBPData(mStyle);
            refresh();
        } catch (Exception e) {
            errorHappen(e);
        }

    }

    /**
     * On each change to a connected network, replaces any pending resume message with one due in
     * five seconds, so the cached upload runs once after the network settles. Reading the
     * NetworkInfo extra requires the broadcast to carry it.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        private final String TAG = NetworkChangeReceiver.class.getSimpleName();

        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo netInfo = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
            NetworkInfo.State state = netInfo.getState();
            ValredorLogUtils.e(TAG, "network state change:" + state);
            if (Utils.isNetWorkConnected(context)) {
                ValredorLogUtils.e(TAG, "network connected");
                mHandler.removeMessages(MESSAGE_NETWORK_RESUME);
                Message message = Message.obtain();
                message.what = MESSAGE_NETWORK_RESUME;
                mHandler.sendMessageDelayed(message, 5000);
            } else {
                ValredorLogUtils.e(TAG, "network disconnected");
            }
        }
    }

    /**
     * Only the fully off and fully on states are handled; the turning states leave the panel
     * unchanged. Turning on starts a scan, so a saved device can be auto-connected once Bluetooth
     * is back.
     */
    private void changeBleStatusIconAndText() {
        if (bleCenterManager.isSupportBLE()) {
            switch (bleCenterManager.getBluetoothAdapterState()) {
                case BluetoothAdapter.STATE_OFF:
                    if (mUserManageBPBLEAdapter != null) {
                        mUserManageBPBLEAdapter.setDeviceConnectStatus(false);
                        mUserManageBPBLEAdapter.setBleConnectStatus(false);
                        mUserManageBPBLEAdapter.setBindDeviceName(getResources().getString(R.string.ble_connect_device));
                        updateScanStatus(false);
                        ValredorLogUtils.e(TAG, "bluetooth state off");
                    }
                    break;
                case BluetoothAdapter.STATE_ON:
                    if (mUserManageBPBLEAdapter != null) {
                        mUserManageBPBLEAdapter.setBleConnectStatus(true);
                        mUserManageBPBLEAdapter.setBindDeviceName(getResources().getString(R.string.ble_connect_device));
                        ValredorLogUtils.e(TAG, "bluetooth state on");
                        scanLeDevice();
                    }
                    break;
            }
        }
    }

    /**
     * Picking a different device disconnects the current one as user-initiated and marks it
     * disconnected in the map, which writes a null key when nothing was connected. The chosen
     * device is marked connecting so the list shows it at once, then the connection starts.
     * Picking the connected device does nothing.
     */
    private AdapterView.OnItemClickListener deviceListOnClick() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mMyDeviceDialog.dismiss();
                BleDevice selectBleDevice = mDeviceList.get(position);
                if (mConnectedDevice != null && mConnectedDevice.equals(selectBleDevice)) {
                    ValredorLogUtils.e(TAG, "device has already connected,do not repeat connect");
                } else {
                    disconnectToDevice();
                    mDeviceStateMap.put(mConnectedDevice, BleDeviceState.BLE_DEVICE_STATE_DISCONNECTED);
                    mConnectedDevice = null;

                    if (selectBleDevice != null && selectBleDevice.getDeviceName() != null && selectBleDevice
                            .getDeviceMacAddress() != null) {
                        ValredorLogUtils.e(TAG,
                                "disconnet original device, try to connect device:" + selectBleDevice.getDeviceName()
                                        + "(" + selectBleDevice.getDeviceMacAddress() + ")");
                    }

                    mDeviceStateMap.put(selectBleDevice, BleDeviceState.BLE_DEVICE_STATE_CONNECTING);
                    connectToDevice(selectBleDevice);
                }
            }
        };
    }

    /**
     * Runs prepareClose before closeBluetooth. Both are skipped when the manager is missing or BLE
     * is unsupported, and a library exception is printed.
     */
    private void safeShutdownBluetooth() {
        if (bleCenterManager != null && bleCenterManager.isSupportBLE()) {
            try {
                bleCenterManager.prepareClose();
                bleCenterManager.closeBluetooth();
            } catch (com.zentetix.easyble.exception.EasyBleException e) {
                e.printStackTrace();
            }
        }
    }
}
