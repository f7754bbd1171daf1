/*
 * Shows a user's weight and body-composition readings as a swipeable chart, takes live readings
 * from a Bluetooth LE scale, stores them locally and uploads them. The chart ViewPager keeps three
 * date windows (previous, current, next) as view tags. Swiping selects a neighbour; once the
 * scroll settles, refreshTime recomputes the neighbours, refreshBMIData reloads all three lists,
 * refresh redraws, and the pager jumps back to the middle page. Scale frames arrive as broadcasts
 * from BluetoothLeService, and final results go through manageBPTestResult to processBMIData,
 * which saves the reading with upload status 0, redraws and uploads it when online. Rows still at
 * status 0 are resent by processCachedBmi, which the handler runs five seconds after start and
 * after each network recovery; each upload answered with code 3000 deletes its row and broadcasts
 * a chart refresh.
 */
package com.valredor.yundimember.activity.myhealth.bmi;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Highlight;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.model.SCBMIModel;
import com.valredor.sdk.model.SCBMIModelDao;
import com.valredor.sdk.model.SCUserDoseModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.SCLog;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.BaseFragment;
import com.valredor.yundimember.activity.MainActivity;
import com.valredor.yundimember.activity.adapter.HealthTargetGridViewAdapter;
import com.valredor.yundimember.activity.adapter.MyUserManageWeightBLEAdapter;
import com.valredor.yundimember.activity.adapter.MyUserRecordWeightChartAdapter;
import com.valredor.yundimember.activity.myhealth.MyUserChartConfig;
import com.valredor.yundimember.activity.myhealth.SCChartScrollModel;
import com.valredor.yundimember.activity.myhealth.ScanDeviceActivity;
import com.valredor.yundimember.activity.myhealthservice.DosageScheduleActivity;
import com.valredor.yundimember.activity.widget.SCPopMenu;
import com.valredor.yundimember.blemanage.BluetoothLeService;
import com.valredor.yundimember.blemanage.SCBLEModel;
import com.valredor.yundimember.blemanage.SCUUID;
import com.valredor.yundimember.blemanage.bmi.BMIRecordModel;
import com.valredor.yundimember.model.BmiInformationModel;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyUserBmiFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = MyUserBmiFragment.class.getSimpleName();

    /**
     * Posted one second after the first server fetch succeeds; the handler then reloads the three
     * windows from local data and redraws the chart.
     */
    private static final int MESSAGE_FIRST_REFRESH_BMI = 100;

    /**
     * Trigger for the cached-upload pass. Every sender first removes any pending copy and then
     * posts a new one five seconds out, so a burst of connectivity changes inside those five
     * seconds ends in a single upload pass.
     */
    private static final int MESSAGE_NETWORK_RESUME = 103;

    /**
     * Request code of the system enable-Bluetooth dialog; onActivityResult sets isBLEReject when
     * the user cancels, or starts scanning when the user accepts.
     */
    private static final int REQUEST_ENABLE_BT = 1001;

    /**
     * Request code for ScanDeviceActivity; a result code of 3001 brings back the chosen device
     * name and address as extras.
     */
    private final int SCAN_DEVICE_REQUEST_CODE = 2001;// 扫描设备

    /**
     * Request code matched in onRequestPermissionsResult for the coarse-location prompt shown
     * before enabling Bluetooth on Build.VERSION_CODES.M and later.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;

    private boolean mIsPrepared;

    /**
     * Static, so every instance of this fragment shares one user. onCreate loads it, the server
     * user-info callback and the care-user broadcast replace it, and each data query, BMI and
     * body-age calculation reads its id, height, gender or age from it.
     */
    public static SCUserModel mScUserModel;

    private ViewPager mBmiWeightHeightViewPager;

    // 切换图表
    private ImageButton changeChartButton;

    private String[] mItems;

    // 时间选择器
    private RelativeLayout mSelectTime;

    private TextView mMedicationRecord;

    protected Button mTopBackBtn;

    protected Button mTopMenuBtn;

    protected TextView mTopTitleTextView;

    private RadioButton mRadioBtnWeek;

    private RadioButton mRadioBtnMonth;

    private TextView mStatusSelect;

    private TextView mMaxMinPercent;

    private TextView startDateTextView;

    private TextView endDateTextView;

    /**
     * Grid cells shown under the chart; initViews fills them with placeholders from an empty
     * record.
     */
    private List<BmiInformationModel> mBmiInformationModels;

    private GridView bmiTargetsGridView;

    /**
     * Panel adapter for the live scale value, the connect status and the device label;
     * manageBPTestResult and the GATT receiver update it.
     */
    private MyUserManageWeightBLEAdapter mUserManageBMIBLEAdapter;

    /**
     * Adapter for the body-value grid; manageBPTestResult refreshes it on the first dynamic frame
     * of a connection and on each final result.
     */
    private HealthTargetGridViewAdapter mHealthTargetGridViewAdapter;

    private TextView mAddButton;

    /**
     * Created and registered in initViews; onDestroy unregisters it only when it exists.
     */
    private NetworkChangeReceiver mNetworkChangeReceiver;

    private int mStatusInt;

    BroadcastReceiver refreshUserInfoBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent refreshIntent) {
        }

    };

    // 弹出窗口
    private SCPopMenu mPopMenu;

    /**
     * 蓝牙
     */
    private BluetoothAdapter mBluetoothAdapter;

    /**
     * Bound service that does the GATT work; null until onServiceConnected runs and again after
     * onServiceDisconnected.
     */
    private BluetoothLeService mBluetoothLeService;

    private ServiceConnection mServiceConnection;

    /**
     * Page number for paged server fetches; getBMIDataResult adds one after each page that arrives
     * as an ArrayList, so the next getBMIDataFromServer call asks for the following page.
     */
    private int mPage = 1;

    /**
     * Row count passed as the page size to getBMIDataFromServer and loadBMIDataForTheFirstTime.
     */
    private int mOneMonthCount = 217;

    private int mPageUserDose = 1;

    private int mCountUserDose = 5;

    private int statusScatter = 101;

    private int statusChart = 102;

    /**
     * Message code posted by getBMIDataResult; the handler matches the same value, 101, as a
     * literal case.
     */
    private int GUIUPDATEIDENTIFIER = 101;

    private int EUIUPDATEIDENTIFIER = 102;

    /**
     * Date window of the middle page (page 1). It is also stored as the pager tag tag_middle, and
     * most methods re-read it from that tag, so the field and the tag refer to the same object
     * after each read.
     */
    private SCChartScrollModel mMiddleChartScroll = new SCChartScrollModel();

    /**
     * Window for page 0, one step earlier than the middle window; getLocalBmiDataList and
     * refreshTime derive it from the middle window's bounds.
     */
    private SCChartScrollModel mLeftChartScroll = new SCChartScrollModel();

    /**
     * Window for page 2, one step later than the middle window; derived the same way as the left
     * window but stepping forward.
     */
    private SCChartScrollModel mRightChartScroll = new SCChartScrollModel();

    private SCChartScrollModel mMiddleMedicalEffectChartScroll = new SCChartScrollModel();

    private SCChartScrollModel mLeftMedicalEffectChartScroll = new SCChartScrollModel();

    private SCChartScrollModel mRightMedicalEffectChartScroll = new SCChartScrollModel();

    private SCChartScrollModel mEffectScroll = new SCChartScrollModel();

    // 图表中用药效果
    private List<String> mMedicalEffectDate = new ArrayList<String>();

    private List<List<SCUserDoseModel>> mUserDoseLists = new ArrayList<List<SCUserDoseModel>>();

    private List<List<SCBMIModel>> mMedicalBmiLists = new ArrayList<List<SCBMIModel>>();

    /**
     * Three-page pager: page 1 shows the current window, pages 0 and 2 its neighbours. Its tags
     * tag_left, tag_middle and tag_right hold the three SCChartScrollModel windows that every
     * reload reads.
     */
    private ViewPager mBMIChartViewPager;

    private MyUserRecordWeightChartAdapter mUserRecordBMIChartAdapter;

    /**
     * Set on landing on page 2 and cleared again in getPreviousBGData; no fetch is made for this
     * direction.
     */
    private boolean isBMIChartScrollToRight = false;

    /**
     * Set on landing on page 0; getPreviousBGData clears it and asks the server for the window
     * before the new left page.
     */
    private boolean isBMIChartScrollToLeft = false;

    private boolean isEffectScrollToRight = false;

    private boolean isEffectScrollToLeft = false;

    /**
     * Chart data handed to the adapter: index 0 is the left window, 1 the middle and 2 the right,
     * each holding one entry per axis day. getLocalBmiDataList makes it the same list object as
     * mTmpBmiLists.
     */
    private List<List<SCBMIModel>> mBmiLists;

    /**
     * Scratch list that getLocalBmiDataList and refreshBMIData clear and refill with the three
     * windows in left, middle, right order.
     */
    private List<List<SCBMIModel>> mTmpBmiLists;

    /**
     * Current range mode set by the radio listeners; getRightStatusList reads this field to choose
     * a week or month day axis.
     */
    private MyUserChartConfig.STYLE mStyle = MyUserChartConfig.STYLE.WEEK;

    private boolean isPause = true;

    private boolean isShow = false;

    private boolean isFirstScanShow = true;

    /**
     * Start string of the middle window, kept by setStartAndEndTextValue; passed to the chart
     * adapter and used as the preset date of the picker.
     */
    private String mStartTimeStr;

    private long mStartTime = 0;

    /**
     * BMI text from the last getBmiHistoryDetailData call, or "-.-" when the computed value is
     * empty or "0".
     */
    private String mBmi;

    // 用户身体数据
    private String mBodyAge;

    private String mFatFreeWeight;

    /**
     * Unlike the other body values, weight falls back to an empty string, because
     * getBmiHistoryDetailData parses it as a float and does so only when it is not empty.
     */
    private String mWeight;

    private String mFat;

    private String mSubFatRate;

    private String mVisceralFatLevel;

    private String mMoisture;

    private String mMuscleMass;

    private String mBoneMass;

    private String mProtein;

    private String mBasicMetabalicRate;

    /**
     * Runnable that triggers checkData; initViews calls its run() method directly, so the work
     * happens on the calling thread, not on a new one.
     */
    private GetDataThread mThread;

    private int addbmiStatus = 0;

    /**
     * Day key used by getRightStatusList: an axis date formatted with this pattern is compared
     * with the yyyy-MM-dd form of each reading's measure time.
     */
    private SimpleDateFormat dateFormatyyMMdd = new SimpleDateFormat("yyyy-MM-dd");

    private SimpleDateFormat dateFormatdd = new SimpleDateFormat("dd");

    private SimpleDateFormat dateFormatMM = new SimpleDateFormat("MM");

    /**
     * Axis dates of the window being grouped; getRightStatusList overwrites it on each call and
     * keeps the previous value when Utils throws.
     */
    private ArrayList<Date> dates = new ArrayList<Date>();

    /**
     * Registered for the care-user refresh action; reloads the user and moves the chart back to
     * the current window.
     */
    BroadcastReceiver refreshCareBMIChartBroadcastReceiver = new BroadcastReceiver() {

        public void onReceive(Context content, Intent intent) {
            try {
                refreshBMIRecevieData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Registered for the chart-refresh and update actions, including the broadcast sent after each
     * upload answered with code 3000.
     */
    BroadcastReceiver refreshBMIChartBroadcastReceiver = new BroadcastReceiver() {

        public void onReceive(Context content, Intent intent) {
            try {
                // Moves the middle window back to the week or thirty days ending today, so a
                // refresh after an upload shows the newest data whatever page the user had swiped
                // to.
                if (mStyle == MyUserChartConfig.STYLE.WEEK) {
                    String startTime = Utils.lastWeek();
                    String endTime = Utils.getCurrentDayTime();
                    mMiddleChartScroll.setStartTime(startTime);
                    mMiddleChartScroll.setEndTime(endTime);
                    mBMIChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
                } else if (mStyle == MyUserChartConfig.STYLE.MONTH) {
                    String startTime = Utils.getPreviousThirtyDays(Utils.getCurrentTime());
                    String endTime = Utils.getCurrentDayTime();
                    mMiddleChartScroll.setStartTime(startTime);
                    mMiddleChartScroll.setEndTime(endTime);
                    mBMIChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
                }
                // The neighbour windows must be derived from the new middle window before
                // refreshBMIData reads all three tags.
                refreshTime();

                refreshBMIData(mStyle);
                refresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }; 

    /**
     * Handler bound to the looper of the thread that constructs the fragment; it runs the delayed
     * first-load redraw, the per-page server update and the cached-upload pass.
     */
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Reached after loadBMIDataForTheFirstTime succeeds; the data fetched from the server
            // is read back through the local query in refreshBMIData.
            case MESSAGE_FIRST_REFRESH_BMI:{
                try {
                    refreshBMIData(mStyle);
                    refresh();
                } catch (Exception e) {
                    errorHappen(e);
                }
            }break;

            case 101:{// GUIUPDATEIDENTIFIER
                refreshDataAfterGet();
            }break;
            case MESSAGE_NETWORK_RESUME:{
                // Removes any duplicate still queued so that one pass covers the whole burst of
                // network changes.
                mHandler.removeMessages(MESSAGE_NETWORK_RESUME);
                processCachedBmi();
            }break;
            default:
                break;
            } // End of switch
            super.handleMessage(msg);
        }
    };

    public static MyUserBmiFragment newInstance(String tag, int index) {
        MyUserBmiFragment mfrag = new MyUserBmiFragment();
        return mfrag;
    }

    private MyUserRecordWeightChartAdapter.AdapterChartListener onOneBMIPointClick() {
        return new MyUserRecordWeightChartAdapter.AdapterChartListener() {

            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
            }
        };
    }

    /**
     * 初始化弹出菜单并设置菜单项
     */
    private void initPopMenu() {
        // The two labels are matched by position with the listeners from getOnClickListeners: the
        // first label pairs with the first listener.
        mPopMenu = new SCPopMenu(getActivity());
        String myuserGlucoseData = getResources().getString(R.string.bg_record);
        String myuserDrugInfo = getResources().getString(R.string.bp_record);
        mPopMenu.addItems(new String[] {myuserGlucoseData, myuserDrugInfo });
        mPopMenu.setOnItemClickListener(getOnClickListeners());
    }

    private List<View.OnClickListener> getOnClickListeners() {
        List<View.OnClickListener> clickListeners = new ArrayList<View.OnClickListener>();
        clickListeners.add(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    // Stores 1 under sharedpreference_user_last_measure before switching to
                    // fragment stack 2; the cast requires the host activity to be MainActivity.
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("sharedpreference_account", 0);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("sharedpreference_user_last_measure", 1);
                    editor.commit();
                    ((MainActivity) (getActivity())).replaceFragmentStack(2);
                }
                mPopMenu.dismiss();
            }
        });
        clickListeners.add(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    // Same as the first item, but it stores 2 and switches to fragment stack 3.
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("sharedpreference_account", 0);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("sharedpreference_user_last_measure", 2);
                    editor.commit();
                    ((MainActivity) (getActivity())).replaceFragmentStack(3);
                }
                mPopMenu.dismiss();
            }
        });
        return clickListeners;
    }

    private android.view.View.OnClickListener showPopMenu() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopMenu.showAsDropDown(v);
            }
        };
    }

    /**
     * Builds the first three windows from the current time and the month radio state, loads each
     * from local storage through the SDK, groups them per day and publishes them as mBmiLists. In
     * month mode the middle window runs from thirty days before now to now; the left window is
     * found by stepping one day before each bound and then thirty days back, the right one by
     * stepping one day after each bound and then thirty days forward.
     */
    private void getLocalBmiDataList() throws Exception {
        try {
            mTmpBmiLists = (null == mTmpBmiLists) ? (new ArrayList<List<SCBMIModel>>()) : mTmpBmiLists;// 临时列表

            if (mRadioBtnMonth.isChecked()) {
                String endTime = Utils.getCurrentTime();
                String startTime = Utils.getPreviousThirtyDays(endTime);
                mMiddleChartScroll.setStartTime(startTime);
                mMiddleChartScroll.setEndTime(endTime);
                List<SCBMIModel> middleList = SCSDKOpenAPI.getInstance(getActivity()).getBMIData(startTime, Utils.getCurrentDayTime(), mScUserModel.getUserId());

                String startTimeLeft = Utils.getPreviousThirtyDays(Utils.getPreviousDay(startTime));
                String endTimeLeft = Utils.getPreviousThirtyDays(Utils.getPreviousDay(endTime));
                mLeftChartScroll.setStartTime(startTimeLeft);
                mLeftChartScroll.setEndTime(endTimeLeft);
                // Each query passes its window end through Utils.getCurrentDayTime, while the
                // scroll model keeps the raw end string.
                List<SCBMIModel> leftList = SCSDKOpenAPI.getInstance(getActivity()).getBMIData(startTimeLeft, Utils.getCurrentDayTime(endTimeLeft), mScUserModel.getUserId());

                String startTimeRight = Utils.getNextThirtyDays(Utils.getNextDay(startTime));
                String endTimeRight = Utils.getNextThirtyDays(Utils.getNextDay(endTime));
                mRightChartScroll.setStartTime(startTimeRight);
                mRightChartScroll.setEndTime(endTimeRight);
                List<SCBMIModel> rightList = SCSDKOpenAPI.getInstance(getActivity()).getBMIData(startTimeRight, Utils.getCurrentDayTime(endTimeRight), mScUserModel.getUserId());

                // The order is fixed: index 0 left, 1 middle, 2 right, matching the pager pages.
                mTmpBmiLists.clear();
                mTmpBmiLists.add(getRightStatusList(mStyle, startTimeLeft, leftList));
                mTmpBmiLists.add(getRightStatusList(mStyle, startTime, middleList));
                mTmpBmiLists.add(getRightStatusList(mStyle, startTimeRight, rightList));

                // The tags must be set before setStartAndEndTextValue, which reads tag_middle.
                mBMIChartViewPager.setTag(R.id.tag_left, mLeftChartScroll);
                mBMIChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
                mBMIChartViewPager.setTag(R.id.tag_right, mRightChartScroll);

            } else {
                String startTime = Utils.lastWeek();
                String endTime = Utils.getCurrentTime();
                mMiddleChartScroll.setStartTime(startTime);
                mMiddleChartScroll.setEndTime(endTime);
                List<SCBMIModel> middleList = SCSDKOpenAPI.getInstance(getActivity()).getBMIData(startTime, Utils.getCurrentDayTime(), mScUserModel.getUserId());

                // Week mode builds the neighbours the same way, stepping one day past each bound
                // and then one week via Utils.
                String startTimeLeft = Utils.getPreviousWeek(Utils.getPreviousDay(startTime));
                String endTimeLeft = Utils.getPreviousWeek(Utils.getPreviousDay(endTime));
                mLeftChartScroll.setStartTime(startTimeLeft);
                mLeftChartScroll.setEndTime(endTimeLeft);
                List<SCBMIModel> leftList = SCSDKOpenAPI.getInstance(getActivity()).getBMIData(startTimeLeft, Utils.getCurrentDayTime(endTimeLeft), mScUserModel.getUserId());

                String startTimeRight = Utils.getNextWeek(Utils.getNextDay(startTime));
                String endTimeRight = Utils.getNextWeek(Utils.getNextDay(endTime));
                mRightChartScroll.setStartTime(startTimeRight);
                mRightChartScroll.setEndTime(endTimeRight);
                List<SCBMIModel> rightList = SCSDKOpenAPI.getInstance(getActivity()).getBMIData(startTimeRight, Utils.getCurrentDayTime(endTimeRight), mScUserModel.getUserId());

                mTmpBmiLists.clear();
                mTmpBmiLists.add(getRightStatusList(mStyle, startTimeLeft, leftList));
                mTmpBmiLists.add(getRightStatusList(mStyle, startTime, middleList));
                mTmpBmiLists.add(getRightStatusList(mStyle, startTimeRight, rightList));

                mBMIChartViewPager.setTag(R.id.tag_left, mLeftChartScroll);
                mBMIChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
                mBMIChartViewPager.setTag(R.id.tag_right, mRightChartScroll);
            }

            setStartAndEndTextValue();
            // From here mBmiLists and mTmpBmiLists name the same list, so the clear and add calls
            // in refreshBMIData change the chart data directly.
            mBmiLists = mTmpBmiLists;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * 将数据按照日期为单位进行分组，每天取一个代表值
     */
    private List<SCBMIModel> getRightStatusList(MyUserChartConfig.STYLE style, String startTime, List<SCBMIModel> list) {
        // Turns raw readings into one entry per axis day of the window starting at startTime; the
        // axis comes from the field mStyle. If the axis holds seven days and readings exist on
        // days 2 and 5, the result has seven entries: copies of the last reading of days 2 and 5
        // and empty SCBMIModel objects elsewhere. A null or empty input is returned unchanged, and
        // an empty axis yields an empty list.
        if (mStyle == MyUserChartConfig.STYLE.MONTH) {
            try {
                dates = Utils.getWeekOrMonthShowStr("monthType", startTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (mStyle == MyUserChartConfig.STYLE.WEEK) {
            try {
                dates = Utils.getWeekOrMonthShowStr("weekType", startTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        List<SCBMIModel> newList = new ArrayList<SCBMIModel>();

        if (list != null && list.size() > 0) {
            if (dates.size() > 0) {
                for (int weekDay = 0; weekDay < dates.size(); weekDay++) {
                    List<SCBMIModel> tempList = new ArrayList<SCBMIModel>();
                    for (SCBMIModel scbmiModel : list) {
                        if (scbmiModel != null && scbmiModel.getMeasureTime() != null) {
                            // A reading belongs to a day when Utils.getYMDDate of its measure time
                            // equals that day formatted as yyyy-MM-dd; readings without a measure
                            // time never match.
                            if (dateFormatyyMMdd.format(dates.get(weekDay)).equals(Utils.getYMDDate(scbmiModel.getMeasureTime()))) {
                                tempList.add(scbmiModel);
                            }
                        }
                    }
                    // An empty SCBMIModel fills a day without readings, so list positions stay
                    // aligned with the axis days.
                    newList.add(weekDay, getBmiModel(tempList));
                }
            }
        } else {
            newList = list;
        }
        return newList;
    }

    /**
     * 在某一天的体重列表中获取最新的体重作为当天的代表性值
     */
    private SCBMIModel getBmiModel(List<SCBMIModel> scbmiModels) {
        // Takes the last reading of the day in list order and returns a copy; with no readings it
        // returns an empty SCBMIModel whose fields are unset.
        SCBMIModel tempBmiModel = new SCBMIModel();
        if (scbmiModels != null && scbmiModels.size() > 0) {
            tempBmiModel = convertSCBMIModel(scbmiModels.get(scbmiModels.size() - 1));
        }
        return tempBmiModel;
    }

    /**
     * 在某一天的体重列表中作为当天的平均体重作为当天的代表性值
     */
    private SCBMIModel getAvgBmiModel(List<SCBMIModel> scbmiModels) {
        SCBMIModel tempBmiModel = new SCBMIModel();
        if (scbmiModels != null && scbmiModels.size() > 0) {
            tempBmiModel = convertSCBMIModel(scbmiModels.get(0));
            float avgTemp = 0;
            for (SCBMIModel scbmiModel : scbmiModels) {
                avgTemp += Float.parseFloat(scbmiModel.getWeight());
            }
            float avg = avgTemp / scbmiModels.size();
            tempBmiModel.setWeight(String.format(Locale.US, "%.2f", avg));
        }
        return tempBmiModel;
    }

    private SCBMIModel convertSCBMIModel(SCBMIModel scbmiModel) {
        // Copies the listed fields into a new SCBMIModel, so the chart entry is a separate object
        // from the element of the queried list.
        SCBMIModel tempSCBMIModel = new SCBMIModel();
        tempSCBMIModel.setMeasureTime(scbmiModel.getMeasureTime());
        tempSCBMIModel.setDeviceSn(scbmiModel.getDeviceSn());
        tempSCBMIModel.setRemark(scbmiModel.getRemark());
        tempSCBMIModel.setStampTime(scbmiModel.getStampTime());
        tempSCBMIModel.setUploadStatus(scbmiModel.getUploadStatus());
        tempSCBMIModel.setUserId(scbmiModel.getUserId());
        tempSCBMIModel.setBasicMetabalicRate(scbmiModel.getBasicMetabalicRate());
        tempSCBMIModel.setBmi(scbmiModel.getBmi());
        tempSCBMIModel.setBodyAge(scbmiModel.getBodyAge());
        tempSCBMIModel.setBoneMass(scbmiModel.getBoneMass());
        tempSCBMIModel.setDataSource(scbmiModel.getDataSource());
        tempSCBMIModel.setFat(scbmiModel.getFat());
        tempSCBMIModel.setFatFreeWeight(scbmiModel.getFatFreeWeight());
        tempSCBMIModel.setHeight(scbmiModel.getHeight());
        tempSCBMIModel.setMoisture(scbmiModel.getMoisture());
        tempSCBMIModel.setMuscleMass(scbmiModel.getMuscleMass());
        tempSCBMIModel.setSubFatRate(scbmiModel.getSubFatRate());
        tempSCBMIModel.setWeight(scbmiModel.getWeight());
        tempSCBMIModel.setVisceralFatLevel(scbmiModel.getVisceralFatLevel());
        tempSCBMIModel.setProtein(scbmiModel.getProtein());
        return tempSCBMIModel;
    }

    private void refreshTime() throws Exception {
        try {
            // Recomputes the left and right windows from the middle window held in tag_middle,
            // writes all three tags back and updates the date labels. Callers set the new middle
            // window first; no data is loaded here.
            mTmpBmiLists = (null == mTmpBmiLists) ? (new ArrayList<List<SCBMIModel>>()) : mTmpBmiLists;// 临时列表
            mMiddleChartScroll = (SCChartScrollModel) mBMIChartViewPager.getTag(R.id.tag_middle);
            String startTime = mMiddleChartScroll.getStartTime();
            String endTime = mMiddleChartScroll.getEndTime();

            // Week mode steps one day past each bound and then one week via Utils; month mode does
            // the same with thirty days, as in getLocalBmiDataList.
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

            mBMIChartViewPager.setTag(R.id.tag_left, mLeftChartScroll);
            mBMIChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
            mBMIChartViewPager.setTag(R.id.tag_right, mRightChartScroll);

            setStartAndEndTextValue();

        } catch (Exception e) {
            throw e;
        }
    }

    private void setStartAndEndTextValue() {
        // Shows the middle window's bounds as dates and keeps its start for the chart adapter and
        // the date picker.
        mMiddleChartScroll = (SCChartScrollModel) mBMIChartViewPager.getTag(R.id.tag_middle);
        String startTime = mMiddleChartScroll.getStartTime();
        String endTime = mMiddleChartScroll.getEndTime();

        startDateTextView.setText(formatDate(startTime));
        endDateTextView.setText(formatDate(endTime));
        mStartTimeStr = startTime;
    }

    private android.view.View.OnClickListener medicationRecordOncClick() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openActivity(DosageScheduleActivity.class);
            }
        };
    }

    private String formatDate(String strDate) {
        // Keeps only the date part: a yyyy-MM-dd HH:mm:ss string is re-patterned to yyyy-MM-dd
        // through Utils.StringPattern.
        return Utils.StringPattern(strDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
    }

    /**
     * “/”之后的部分设置字体颜色
     * 
     * @param msg
     * @return
     */
    private SpannableStringBuilder formatColor(String msg) {
        SpannableStringBuilder msp = new SpannableStringBuilder(msg);
        // The span starts after the last slash, so for "58.2/63.5" only "63.5" is coloured;
        // without a slash lastIndexOf gives -1 and the whole text is coloured.
        msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.measure)), msg.lastIndexOf("/") + 1, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return msp;
    }

    /**
     * 最小值/最大值
     * 
     * @return
     */
    private String setMaxMinPercent(List<SCBMIModel> list) {

        // Returns "min/max" of the weights, skipping null entries and null weights; a null list
        // gives an empty string. For weights 60.5 and 62 the result is "60.5/62.0". min starts at
        // 280 and is shown as 0 when nothing lowered it, which covers a list without weights and
        // one whose weights are all 280 or more.
        String maxMinPercent = "";
        float bgUpLimit = 280f;
        float bgDownLimit = 10f;

        if (list != null) {
            float max = 0f;
            float min = 280f;
            int standard = 0;
            int notStandart = 0;

            for (SCBMIModel scBMIModel : list) {
                if (scBMIModel != null && scBMIModel.getWeight() != null) {
                    // Weights are parsed with Float.parseFloat, so a weight string that is not a
                    // number throws NumberFormatException out of this method.
                    if (max <= Float.parseFloat(scBMIModel.getWeight())) {
                        max = Float.parseFloat(scBMIModel.getWeight());
                    }
                    if (min >= Float.parseFloat(scBMIModel.getWeight())) {
                        min = Float.parseFloat(scBMIModel.getWeight());
                    }
                    // 达标率
                    if (bgUpLimit >= Float.parseFloat(scBMIModel.getWeight()) 
                            && bgDownLimit <= Float.parseFloat(scBMIModel.getWeight())) {
                        // A weight counts as standard when 10 <= weight <= 280, both ends
                        // inclusive; any other weight counts as notStandart.
                        standard++;
                    } else {
                        notStandart++;
                    }
                }
            }

            getPercent(standard, (standard + notStandart));

            // 没有数据时最小值显示为0
            if (min == 280f) {
                min = 0f;
            }

            maxMinPercent = String.valueOf(min) + "/" + String.valueOf(max);
        }
        return maxMinPercent;
    }

    /**
     * Formats x out of total as a whole percentage: 3 of 4 gives "75%", and 2 of 3 gives "67%"
     * because the "0%" pattern multiplies by 100 and rounds; a total of 0 returns "0%" without
     * dividing.
     */
    public String getPercent(int x, int total) {
        String s;
        if (total == 0) {
            s = "0%";
        } else {
            double x_double = x * 1.0;
            double total_double = total * 1.0;
            double tempresult = x_double / total_double;
            // 格式化小数
            DecimalFormat df1 = new DecimalFormat("0%");
            s = df1.format(tempresult);
        }
        return s;
    }

    private CompoundButton.OnCheckedChangeListener onMonthCheckedListener() {
        // Switches to month mode: the middle window becomes the thirty days ending today, the
        // neighbours are derived, data is reloaded and the pager returns to the middle page. An
        // unchecked event does nothing, because each radio listener unchecks the other button
        // itself.
        return new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    try {
                        mStyle = MyUserChartConfig.STYLE.MONTH;
                        // Unchecking the week button fires its listener with isChecked false,
                        // which returns without work.
                        mRadioBtnWeek.setChecked(false);
                        String endTime = Utils.getCurrentDayTime();
                        String startTime = Utils.getPreviousThirtyDays(endTime);
                        mMiddleChartScroll.setStartTime(startTime);
                        mMiddleChartScroll.setEndTime(endTime);
                        mBMIChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);

                        refreshTime();

                        refreshBMIData(mStyle);
                        refresh();
                        mBMIChartViewPager.setCurrentItem(1);
                    } catch (Exception e) {
                        errorHappen(e);
                    }
                }

            }
        };
    }

    private void refresh() {
        // Hands the three per-day lists, the range mode and the middle start time to the chart
        // adapter; callers reload mBmiLists before calling this.
        mUserRecordBMIChartAdapter.refresh(mBmiLists, false, MyUserChartConfig.STATUS.EMPTY, mStyle, mStartTimeStr);
    }

    private CompoundButton.OnCheckedChangeListener onWeekCheckedListener() {
        // Mirror of the month listener for the week ending today; initViews registers it before
        // checking the week button.
        return new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    try {
                        mStyle = MyUserChartConfig.STYLE.WEEK;
                        mRadioBtnMonth.setChecked(false);
                        String startTime = Utils.lastWeek();
                        String endTime = Utils.getCurrentDayTime();
                        mMiddleChartScroll.setStartTime(startTime);
                        mMiddleChartScroll.setEndTime(endTime);
                        mBMIChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);

                        refreshTime();

                        refreshBMIData(mStyle);
                        refresh();
                        mBMIChartViewPager.setCurrentItem(1);
                    } catch (Exception e) {
                        errorHappen(e);
                    }
                }

            }
        };
    }

    @Override
    public void onClick(View view) {
        // Handles the four views that use this fragment as listener; the add button's request code
        // 2013 pairs with result code 1013 in onActivityResult, which then redraws the chart.
        switch (view.getId()) {
        case R.id.health_record_bmi_weight_record_change_chart_imagebutton:
            openActivity(BmiHistoryListActivity.class);
            break;
        case R.id.btn_activity_title_layout_back:
            Intent intent = new Intent();
            // The host listens for this action to show its navigation menu.
            intent.setAction("shownavigationmenureceiver");
            getActivity().sendBroadcast(intent);
            break;
        case R.id.btn_activity_title_layout_menu:
            mPopMenu.showAsDropDown(mTopMenuBtn);
            break;

        case R.id.tv_add:
            openActivityForResult(AddBmiRecordActivity.class, 2013);
            break;

        default:
            break;
        }

    }

    private SCResultInterface getBMIDataResult() {
        // Callback for paged server fetches: only an ArrayList result counts as a page, and then a
        // GUIUPDATEIDENTIFIER message is posted and mPage advanced; failures are only logged.
        return new SCResultInterface() {

            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                if (t != null) {
                    if (t.getClass().equals(new ArrayList<SCBMIModel>().getClass())) {
                        Message message = new Message();
                        message.what = GUIUPDATEIDENTIFIER;
                        mHandler.sendMessage(message);
                        mPage = mPage + 1;
                    }
                }

            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {
            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                SCLog.sysout(scError);
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {
            }
        };
    }

    private SCResultInterface getNewestUserDoseResult() {
        return new SCResultInterface() {

            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                if (t != null) {
                    if (t.getClass().equals(new ArrayList<SCUserDoseModel>().getClass())) {
                        mPageUserDose = mPageUserDose + 1;
                        Message message = new Message();
                        message.what = EUIUPDATEIDENTIFIER;
                        mHandler.sendMessage(message);
                    }
                }
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {
            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                SCLog.i(getClass().toString(), scError);
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {
            }
        };
    }

    /**
     * 检查数据
     */
    private void checkData() {

        // Reads one local record (page 1, size 1); its callback decides whether the server must be
        // asked.
        SCSDKOpenAPI.getInstance(getActivity()).getBMIData(mScUserModel, getBMIDataFromLocalResult(), SCEnum.STYLE_GETDATA.LOCALONLY, 1, 1);
    }

    private SCResultInterface getBMIDataFromLocalResult() {

        // Asks the server when the local store returns null or nothing, when its first record has
        // no measure time, or when that time lies before now according to isNewest. An unparsable
        // time leaves isNewest false, so in that case no server request is made.
        return new SCResultInterface() {

            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                if (null == t) {
                    getBMIDataFromServer(mOneMonthCount);
                } else {
                    List<SCBMIModel> models = (List<SCBMIModel>) t;
                    if (models.size() == 0) {
                        getBMIDataFromServer(mOneMonthCount);
                    } else {
                        // 判断本地最新的测量时间
                        String time = models.get(0).getMeasureTime();
                        if (time != null && !TextUtils.isEmpty(time)) {
                            if (isNewest(time)) {
                                getBMIDataFromServer(mOneMonthCount);
                            }
                        } else {
                            getBMIDataFromServer(mOneMonthCount);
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

    private boolean isNewest(String time) {
        // True when time, in yyyy-MM-dd HH:mm:ss, lies strictly before now; a parse failure goes
        // to errorHappen and the result is false.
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

    private void getBMIDataFromServer(int count) {
        // Fetches page mPage of count rows for the current user from the server only;
        // getBMIDataResult advances the page on success.
        SCSDKOpenAPI.getInstance(getActivity()).getBMIData(mScUserModel, getBMIDataResult(), SCEnum.STYLE_GETDATA.SERVERONLY, mPage, count);
    }

    private void refreshDataAfterGet() {
    }

    private void errorHappen(Exception e) {
        if (null != e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Removing the pending network-resume message first means processCachedBmi cannot run
        // after the fragment is gone.
        Log.e(TAG, "onDestroy>>>>>>>>>");
        mHandler.removeMessages(MESSAGE_NETWORK_RESUME);
        // Both flags are forced just before the test, so the BLE teardown below runs whenever the
        // device reports BLE support.
        isBLEReject = false;
        isPause = true;
        if (isPause && isSupportBLE() && !isBLEReject) {
            // Scanning stops before the disconnect and close, the service is unbound last, and the
            // adapter and connection are then dropped.
            stopLeDevice();
            disconnectToDevice();
            close();
            if (null != mServiceConnection)
                getActivity().unbindService(mServiceConnection);
            mBluetoothAdapter = null;
            mServiceConnection = null;
        }
        // All unregister calls share one try, so when one throws, for example for a receiver that
        // was never registered, the calls after it are skipped.
        try {
            getActivity().unregisterReceiver(refreshCareBMIChartBroadcastReceiver);
            getActivity().unregisterReceiver(refreshBMIChartBroadcastReceiver);
            getActivity().unregisterReceiver(refreshUserInfoBroadcastReceiver);
            getActivity().unregisterReceiver(mGattUpdateReceiver);
            if (mNetworkChangeReceiver != null) {
                getActivity().unregisterReceiver(mNetworkChangeReceiver);
            }
        } catch (Exception e) {
            Log.e(TAG, "unregisterReceiver error" + e.getMessage());
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private ViewPager.OnPageChangeListener bmiChartOnPageChange() {
        // Selecting a page moves the middle window at once, and the idle scroll state triggers the
        // reload.
        return new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                OnViewPagerSelected(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                onViewPageScrollStateChanged(state);
            }
        };
    }

    private void onViewPageScrollStateChanged(int state) {
        // State 0 is ViewPager.SCROLL_STATE_IDLE, so the reload and the jump back to page 1 happen
        // only after the swipe has settled.
        if (state == 0) {
            try {
                refreshBGChart();
            } catch (Exception e) {
                errorHappen(e);
            }
        }
    }

    /**
     * 刷新体重图表
     */
    private void refreshBGChart() throws Exception {
        // OnViewPagerSelected has already moved the middle window, so the neighbours are
        // recomputed, all three lists reloaded and redrawn, and the pager jumps back to page 1
        // without animation, which gives the effect of endless scrolling. A left swipe also starts
        // a server fetch further back.
        refreshTime();

        refreshBMIData(mStyle);
        refresh();
        mBMIChartViewPager.setCurrentItem(1, false);
        getPreviousBGData();
    }

    // 执行 ViewPager 滑动监听后的列表数据刷新 ，从本地读取
    private void refreshBMIData(MyUserChartConfig.STYLE style) throws Exception {
        // Reloads the three windows named by the pager tags from local storage, groups them per
        // day and shows min/max of the middle window.
        mMiddleChartScroll = (SCChartScrollModel) mBMIChartViewPager.getTag(R.id.tag_middle);
        String startTime = mMiddleChartScroll.getStartTime();
        String endTime = mMiddleChartScroll.getEndTime();
        List<SCBMIModel> middleList = SCSDKOpenAPI.getInstance(getActivity()).getBMIData(startTime, Utils.getCurrentDayTime(endTime), mScUserModel.getUserId());

        mLeftChartScroll = (SCChartScrollModel) mBMIChartViewPager.getTag(R.id.tag_left);
        String startTimeLeft = mLeftChartScroll.getStartTime();
        String endTimeLeft = mLeftChartScroll.getEndTime();
        List<SCBMIModel> leftList = SCSDKOpenAPI.getInstance(getActivity()).getBMIData(startTimeLeft, Utils.getCurrentDayTime(endTimeLeft), mScUserModel.getUserId());

        mRightChartScroll = (SCChartScrollModel) mBMIChartViewPager.getTag(R.id.tag_right);
        String startTimeRight = mRightChartScroll.getStartTime();
        String endTimeRight = mRightChartScroll.getEndTime();
        List<SCBMIModel> rightList = SCSDKOpenAPI.getInstance(getActivity()).getBMIData(startTimeRight, Utils.getCurrentDayTime(endTimeRight), mScUserModel.getUserId());

        mTmpBmiLists.clear();
        mTmpBmiLists.add(getRightStatusList(mStyle, startTimeLeft, leftList));
        mTmpBmiLists.add(getRightStatusList(mStyle, startTime, middleList));
        mTmpBmiLists.add(getRightStatusList(mStyle, startTimeRight, rightList));
        // Collections.copy needs mBmiLists to hold at least three entries, else it throws
        // IndexOutOfBoundsException; after getLocalBmiDataList both names refer to one list.
        Collections.copy(mBmiLists, mTmpBmiLists);

        // The label uses the raw middle readings rather than the per-day list, so every reading
        // counts, not only the last of each day.
        mMaxMinPercent.setText(formatColor(setMaxMinPercent(middleList)));
    }

    /**
     * 获取之前的体重数据
     * 
     * @throws Exception
     */
    private void getPreviousBGData() throws Exception {
        // Computes the window one step before the left page and, only after a swipe to the left,
        // asks the server for page 1 with a count of 99 for it. The callback only logs the
        // response, so new rows appear through a later local reload.
        mLeftChartScroll = (SCChartScrollModel) mBMIChartViewPager.getTag(R.id.tag_left);
        String startTime = mLeftChartScroll.getStartTime();
        String endTime = mLeftChartScroll.getEndTime();

        if (mRadioBtnMonth.isChecked()) {
            startTime = Utils.getPreviousThirtyDays(startTime);
            endTime = Utils.getPreviousThirtyDays(Utils.getCurrentDayTime(endTime));
        } else {
            startTime = Utils.getPreviousWeek(startTime);
            endTime = Utils.getPreviousWeek(Utils.getCurrentDayTime(endTime));
        }
        mMiddleChartScroll = (SCChartScrollModel) mBMIChartViewPager.getTag(R.id.tag_middle);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Parsing the middle start throws ParseException for a string not in yyyy-MM-dd HH:mm:ss;
        // it propagates out of refreshBGChart to errorHappen.
        SCLog.i("data", sdf.parse(mMiddleChartScroll.getStartTime()).toString());
        SCLog.i("new Date", new Date().toString());
        if (isBMIChartScrollToLeft == true) {
            isBMIChartScrollToLeft = false;
            SCSDKOpenAPI.getInstance(getActivity()).getBMIData(mScUserModel, getBMIDataFromServerResult(), 1, 99, startTime, Utils.getCurrentDayTime(endTime), SCEnum.STYLE_GETDATA.SERVERONLY);
            SCLog.i("userid", mScUserModel.getUserId());
        }
        if (isBMIChartScrollToRight == true) {
            isBMIChartScrollToRight = false;
        }
    }

    private SCResultInterface getBMIDataFromServerResult() {
        // Logs the response on success and the error on failure; the chart is not redrawn here.
        return new SCResultInterface() {

            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                SCLog.sysout(t);
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {

            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                SCLog.sysout(scError);
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {

            }
        };
    }

    private void OnViewPagerSelected(int position) {
        // Runs on page selection, before the scroll settles. Page 0 or 2 copies that neighbour's
        // bounds into the middle window, page 1 keeps them, and the selected page's list is copied
        // to index 1 so the middle slot matches what is shown until refreshBGChart reloads.
        mMiddleChartScroll = (SCChartScrollModel) mBMIChartViewPager.getTag(R.id.tag_middle);
        String startTime = mMiddleChartScroll.getStartTime();
        String endTime = mMiddleChartScroll.getEndTime();

        switch (position) {
        case 0:
            mLeftChartScroll = (SCChartScrollModel) mBMIChartViewPager.getTag(R.id.tag_left);
            startTime = mLeftChartScroll.getStartTime();
            endTime = mLeftChartScroll.getEndTime();
            isBMIChartScrollToLeft = true;
            break;
        case 2:
            mRightChartScroll = (SCChartScrollModel) mBMIChartViewPager.getTag(R.id.tag_right);
            startTime = mRightChartScroll.getStartTime();
            endTime = mRightChartScroll.getEndTime();
            isBMIChartScrollToRight = true;
            break;
        }
        // mMiddleChartScroll is the object stored under tag_middle, so these setters already
        // change the stored window.
        mMiddleChartScroll.setStartTime(startTime);
        mMiddleChartScroll.setEndTime(endTime);

        mBMIChartViewPager.setTag(R.id.tag_left, mLeftChartScroll);
        mBMIChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
        mBMIChartViewPager.setTag(R.id.tag_right, mRightChartScroll);
        SCLog.e("执行到", String.valueOf(position));
        mBmiLists.set(1, mBmiLists.get(position));
    }

    /**
     * Runnable around the data check; an exception from checkData sets the current thread's
     * interrupt flag instead of propagating.
     */
    class GetDataThread implements Runnable {

        @Override
        public void run() {
            getBMIData();
        }

        public void getBMIData() {

            try {
                checkData();
            } catch (Exception e) {
                Thread.currentThread().interrupt();
            }
        }

        public void getUserDoseData() {
            try {
                SCUserDoseModel schemeModel = new SCUserDoseModel();
                schemeModel.setUserId(mScUserModel.getUserId());

                SCSDKOpenAPI.getInstance(getActivity()).getUserDoseData(schemeModel, getNewestUserDoseResult(), SCEnum.STYLE_GETDATA.SERVERONLY, mPageUserDose, mCountUserDose);
            } catch (Exception e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * 体重数据上传到服务器的回调
     */
    private class CustomSCResultInterface implements SCResultInterface {

        /**
         * Reading this callback uploads; onSuccess deletes exactly this row from the local store.
         */
        private SCBMIModel bmiModel;

        public CustomSCResultInterface(SCBMIModel bmiModel) {
            this.bmiModel = bmiModel;
        }

        @Override
        public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
            // Only success code 3000 deletes the cached row; any other code leaves it at upload
            // status 0, so the next processCachedBmi pass sends it again.
            if (3000 == scInformation.getSuccessCode()) {
                deleteCachedBmi(bmiModel);
                Log.e(TAG, "删除本地缓存血糖数据");
                Log.e(TAG, "发送通知告诉血糖图刷新");
                // 发送通知告诉图表刷新
                Intent intent = new Intent("com.valredor.broadcast.refreshbmichart");
                // refreshBMIChartBroadcastReceiver listens for this action and redraws the current
                // window; the activity check skips sending once the fragment is detached.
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
            try {
                // Sleeps one second on the thread that delivers the callback, then redraws the
                // current week or thirty days so the locally saved reading stays visible.
                Thread.sleep(1000L); // 线程暂停1秒，单位毫秒

                String startTime = Utils.lastWeek();
                String endTime = Utils.getCurrentDayTime();
                if (mRadioBtnMonth.isChecked()) {
                    endTime = Utils.getCurrentDayTime();
                    startTime = Utils.getPreviousThirtyDays(endTime);
                }

                mMiddleChartScroll.setStartTime(startTime);
                mMiddleChartScroll.setEndTime(endTime);

                mBMIChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
                refreshTime();
                refreshBMIData(mStyle);
                refresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCancle(SCSuccess scInformation, SCError scError) {
        }
    }

    /**
     * Device whose connection was confirmed by ACTION_GATT_CONNECTED; cleared by
     * disconnectToDevice and when the user picks another device.
     */
    private BluetoothDevice mConnectedDevice;

    /**
     * Last device passed to connectToDevice; the connect broadcast copies it to mConnectedDevice.
     */
    private BluetoothDevice mDevice;

    /**
     * Matching devices seen while scanning, each once; passed to ScanDeviceActivity when no device
     * is saved, and searched when the user picks one.
     */
    private List<BluetoothDevice> mDeviceList = new ArrayList<BluetoothDevice>();

    private MyUserManageWeightBLEApapterCallBack showDeviceListCallback() {
        // Panel callbacks; asking for the device list goes through the Bluetooth check in
        // showDeviceListCheck.
        return new MyUserManageWeightBLEApapterCallBack() {

            @Override
            public void showDeviceList() {
                showDeviceListCheck();
            }

            @Override
            public void weightDynamicTest() {
            }
        };
    }

    /**
     * 检测蓝牙
     */
    private void showDeviceListCheck() {
        // Clearing isBLEReject lets openBLE ask again after an earlier refusal. If the adapter is
        // off it is turned on first; otherwise the list opens and scanning starts. Nothing happens
        // while mBluetoothAdapter is null, that is before initBLE has run.
        isBLEReject = false;
        isClickScanButton = true;
        if (null != mBluetoothAdapter) {
            if ((!mBluetoothAdapter.isEnabled())) {
                openBluetooth();
            } else {
                scanAndShowDeviceListAc();
            }
        }
    }

    private void scanAndShowDeviceListAc() {
        showDeviceListAc();
        scanLeDevice();
    }

    /**
     * 打开设备列表页面
     */
    private void showDeviceListAc() {
        // Opens ScanDeviceActivity with the connected device if there is one, else the device
        // saved in preferences, else the devices scanned so far. A name containing either of the
        // two scale name patterns adds the bleDeviceType extra.
        isPause = false;
        Intent intent = new Intent(getActivity(), ScanDeviceActivity.class);
        String deviceName = null;
        String deviceAddress = null;
        if ((null != mConnectedDevice) && isConnecting) {
            intent.putExtra(ScanDeviceActivity.CURRENT_DEVICENAME, mConnectedDevice.getName());
            intent.putExtra(ScanDeviceActivity.CURRENT_DEVICEADDRESS, mConnectedDevice.getAddress());

            String device = mConnectedDevice.getName();
            if (device.contains("QN-Scale") || (device.contains("Yolanda"))) {
                intent.putExtra("bleDeviceType", "bmi_yolanda_device_type");
            }
        } else {
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            deviceName = sharedPreferences.getString(PREFERENCE_NAME_DEVICE_NAME, "");
            deviceAddress = sharedPreferences.getString(PREFERENCE_NAME_DEVICEADDRESS, "");
            if (Utils.isEmpty(deviceName) || Utils.isEmpty(deviceAddress)) {
                Log.e(TAG, "try to pass current scan device first");
                intent.putParcelableArrayListExtra(ScanDeviceActivity.CURRENT_LOCAL_SCAN_DEVICE, (ArrayList<? extends Parcelable>) mDeviceList);
            } else {
                intent.putExtra(ScanDeviceActivity.CURRENT_DEVICENAME, deviceName);
                intent.putExtra(ScanDeviceActivity.CURRENT_DEVICEADDRESS, deviceAddress);
                if (deviceName.contains("QN-Scale") || (deviceName.contains("Yolanda"))) {
                    intent.putExtra("bleDeviceType", "bmi_yolanda_device_type");
                }
            }
        }
        // The choice comes back to onActivityResult under SCAN_DEVICE_REQUEST_CODE.
        startActivityForResult(intent, SCAN_DEVICE_REQUEST_CODE);
        isShow = true;
        isClickScanButton = false;
    }

    /**
     * Preferences file holding the name and address of the last connected scale; the scan callback
     * auto-connects a device matching both.
     */
    private String PREFERENCE_NAME = "bleDeviceInfoBMI";

    private String PREFERENCE_NAME_DEVICEADDRESS = "bleDeviceInfoBMIDeviceAddress";

    private String PREFERENCE_NAME_DEVICE_NAME = "bleDeviceInfoBMIDeviceName";

    /**
     * Set when the user cancels the enable-Bluetooth dialog; openBLE stops asking until
     * showDeviceListCheck clears it.
     */
    private boolean isBLEReject = false;

    private boolean isClickScanButton = false;

    /**
     * Keeps scanLeDevice from starting a second scan; cleared by stopLeDevice and on disconnect.
     */
    private boolean isScanning = false;

    /**
     * True between the GATT connected and disconnected broadcasts.
     */
    private boolean isConnecting = false;

    private boolean isBleOpened = false;

    /**
     * Set when the user switches device; it suppresses the auto-reconnect to mConnectedDevice and
     * the rescan after disconnect, and the next connect clears it.
     */
    private boolean isInitiativeDisconnect = false;

    private void saveDeviceInfoToShare() {
        // Saves the connected device's address and name so a later scan can reconnect to it;
        // commit writes synchronously.
        if (null != mConnectedDevice) {
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(PREFERENCE_NAME_DEVICEADDRESS, mConnectedDevice.getAddress());
            editor.putString(PREFERENCE_NAME_DEVICE_NAME, mConnectedDevice.getName());
            editor.commit();
        }
    }

    /**
     * True until the first dynamic frame of a connection, which clears the shown values; each
     * disconnect sets it again.
     */
    private boolean mFirstDynamicDataAppear = true;

    /**
     * 处理体重数据
     * 
     * @param bleModel
     */
    private void processBMIData(SCBLEModel bleModel) {
        // Builds a record from a final scale result and the user's height and age, saves it
        // locally with upload status 0, redraws the chart and uploads it when online. When height
        // or weight is missing both stay 0 for Utils.calBmi. A null BMIRecordModel produces no
        // record.
        SCBMIModel scBMIModel = new SCBMIModel();

        scBMIModel.setUserId(mScUserModel.getUserId());

        BMIRecordModel bmiRecordModel = bleModel.getBmiRecordModel();

        scBMIModel.setUploadStatus(0);
        if (null != bmiRecordModel) {
            // Empty fields from the scale are stored as empty strings rather than null.
            String weightStr = Utils.isEmpty(bmiRecordModel.getWeight()) ? "" : bmiRecordModel.getWeight();
            String heightStr = Utils.isEmpty(mScUserModel.getHeight()) ? "" : mScUserModel.getHeight();

            float weight = 0;
            float height = 0;
            if (!Utils.isEmpty(heightStr) && !Utils.isEmpty(weightStr)) {
                weight = Float.parseFloat(weightStr);
                height = Float.parseFloat(heightStr);
            }

            String bmi = Utils.calBmi(height, weight);
            if (!Utils.isEmpty(bmi)) {
                scBMIModel.setBmi(bmi);
            }
            if (!Utils.isEmpty(heightStr)) {
                scBMIModel.setHeight(heightStr);
            }
            if (!Utils.isEmpty(weightStr)) {
                scBMIModel.setWeight(weightStr);
            }

            String fatFreeWeight = Utils.isEmpty(bmiRecordModel.getFatFreeWeight()) ? "" : bmiRecordModel.getFatFreeWeight();
            String fat = Utils.isEmpty(bmiRecordModel.getBodyFat()) ? "" : bmiRecordModel.getBodyFat();
            String subFatRate = Utils.isEmpty(bmiRecordModel.getSubFat()) ? "" : bmiRecordModel.getSubFat();
            String visceralFatLevel = Utils.isEmpty(bmiRecordModel.getVisfat()) ? "" : bmiRecordModel.getVisfat();
            String moisture = Utils.isEmpty(bmiRecordModel.getWater()) ? "" : bmiRecordModel.getWater();
            String muscleMass = Utils.isEmpty(bmiRecordModel.getMuscle()) ? "" : bmiRecordModel.getMuscle();
            String boneMass = Utils.isEmpty(bmiRecordModel.getBone()) ? "" : bmiRecordModel.getBone();
            String protein = Utils.isEmpty(bmiRecordModel.getProtein()) ? "" : bmiRecordModel.getProtein();
            String basicMetabalicRate = Utils.isEmpty(bmiRecordModel.getBmr()) ? "" : bmiRecordModel.getBmr();
            // Body age comes from Utils.calBodyAge with the user's age and the computed BMI; an
            // empty or zero age leaves it empty.
            String bodyAge = Utils.isEmptyOrZero(mScUserModel.getAge()) ? "" : Utils.calBodyAge(mScUserModel.getAge(), bmi);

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
            // The measure time is the phone's current time at reception, so getRightStatusList
            // places the reading on today.
            scBMIModel.setMeasureTime(Utils.getCurrentTime());
            scBMIModel.setDataSource("2");

            // 先保存到本地，立刻显示数据
            saveBmiModelToLocal(scBMIModel);

            try {
                // Resets the middle window to the week or thirty days ending today so the reading
                // just saved is on the shown page.
                String startTime = Utils.lastWeek();
                String endTime = Utils.getCurrentDayTime();
                if (mRadioBtnMonth.isChecked()) {
                    endTime = Utils.getCurrentDayTime();
                    startTime = Utils.getPreviousThirtyDays(endTime);
                }

                mMiddleChartScroll.setStartTime(startTime);
                mMiddleChartScroll.setEndTime(endTime);

                mBMIChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
                refreshTime();
                refreshBMIData(mStyle);
                refresh();
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.e(TAG, "准备上传血糖数据");
            // When offline the row keeps status 0 and is sent later by processCachedBmi.
            if (Utils.isNetWorkConnected(getActivity())) {
                Log.i(TAG, "网络OK，上传血糖数据");
                SCSDKOpenAPI.getInstance(getActivity()).addBMIData(scBMIModel, new CustomSCResultInterface(scBMIModel), SCEnum.STYLE_GETDATA.SERVERONLY);
            } else {
                Log.e(TAG, "暂时无网络，不上传血糖数据");
            }

        }
    }

    /**
     * 保存体重到本地数据库
     * 
     * @param scBMIModel
     */
    private void saveBmiModelToLocal(SCBMIModel scBMIModel) {
        // Inserts the reading through the SDK's DAO; an insert failure is only logged.
        if (null != scBMIModel) {
            try {
                SCBMIModelDao bmiModelDao = SCDBHelper.getmInstance(getActivity()).getmDaoSession().getSCBMIModelDao();
                bmiModelDao.insert(scBMIModel);
            } catch (Exception e) {
                Log.e(TAG, "保存本地血糖失败！");
                e.printStackTrace();
            }
            Log.e(TAG, "保存本地血糖成功！");
        }
    }

    /**
     * Sends the readings still cached (UploadStatus 0) when the network is back.
     */
    private void processCachedBmi() {
        // When the network is connected, resends every local row with upload status 0, each with
        // its own callback so rows are deleted one by one as code 3000 answers arrive; the data
        // source is set to "2" as for live readings.
        if (Utils.isNetWorkConnected(getActivity())) {
            SCBMIModelDao bmiModelDao = SCDBHelper.getmInstance(getActivity()).getmDaoSession().getSCBMIModelDao();
            List<SCBMIModel> bmiModels = bmiModelDao.queryBuilder().where(SCBMIModelDao.Properties.UploadStatus.eq(0)).list();
            for (SCBMIModel scBMIModel : bmiModels) {
                scBMIModel.setDataSource("2");
                SCSDKOpenAPI.getInstance(getActivity()).addBMIData(scBMIModel, new CustomSCResultInterface(scBMIModel), SCEnum.STYLE_GETDATA.SERVERONLY);
            }
        }
    }

    private boolean deleteCachedBmi(SCBMIModel scbmiModel) {

        // Removes the uploaded row from the local store so processCachedBmi does not send it
        // again.
        if (null != scbmiModel) {
            SCBMIModelDao bmiModelDao = SCDBHelper.getmInstance(getActivity()).getmDaoSession().getSCBMIModelDao();
            bmiModelDao.delete(scbmiModel);
        }
        return false;
    }

    /**
     * Count reset when a dynamic frame arrives more than 30 seconds after the last final result.
     */
    private int bpResultCount = 0;

    /**
     * Clock time of the last final result, kept as hour, minute and second so the next dynamic
     * frame can compute the seconds elapsed.
     */
    private int startSecond = 0;

    private int startMinute = 0;

    private int startHour = 0;

    /**
     * 处理体重检测数据（动态和结果）
     * 
     * @param bleModel
     */
    private void manageBPTestResult(SCBLEModel bleModel) {

        // A frame is either dynamic (weight still settling) or a final result; a frame with both
        // or neither flag set is ignored. Dynamic frames update the live value, while a final
        // result records its time, shows all values and goes on to processBMIData.
        boolean isDynamicData = bleModel.getBmiRecordModel().isWeightDynamicTesting();
        boolean isMeasureResult = bleModel.getBmiRecordModel().isWeightTestResult();

        if (isDynamicData && !isMeasureResult) {
            int second = Calendar.getInstance().get(Calendar.SECOND);
            int minute = Calendar.getInstance().get(Calendar.MINUTE);
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

            // bpResultCount is reset once more than 30 seconds have passed since the last final
            // result, also across midnight. For example, a result at 10:15:20 and a dynamic frame
            // at 10:15:55 is 35 s later, so the count is reset.
            int elapsed = ((hour - startHour) * 60 + minute - startMinute) * 60 + second - startSecond;
            if (elapsed < 0) {
                elapsed += 24 * 60 * 60;
            }
            if (elapsed > 30) {
                bpResultCount = 0;
            }

            // Only the first dynamic frame of a connection clears the previous result from the
            // panel and the grid.
            if (mFirstDynamicDataAppear) {
                mFirstDynamicDataAppear = false;
                // clear data display
                mUserManageBMIBLEAdapter.resetBmiValue();
                mUserManageBMIBLEAdapter.resetWeightValue();
                mUserManageBMIBLEAdapter.resetHeightValue();

                // An empty record with type 0 fills the grid with placeholders.
                mHealthTargetGridViewAdapter.refreshListView(getBmiHistoryDetailData(new BMIRecordModel(), 0));
            }

            mUserManageBMIBLEAdapter.setWeightBMIDynamicValue(bleModel.getBmiRecordModel());
        } else if (isMeasureResult && !isDynamicData) {
            boolean isNeedValueNotEmpty = true;

            // Height, gender and age feed the body values; when any is empty or zero, or gender
            // equals "9", the user sees a toast, but the result is still shown and saved.
            if (null != mScUserModel) {
                if (null == mScUserModel.getHeight() || Utils.isEmptyOrZero(mScUserModel.getHeight())) {
                    isNeedValueNotEmpty = false;
                }
                if (null == mScUserModel.getGender() || Utils.isEmpty(mScUserModel.getGender()) || mScUserModel.getGender().equals("9")) {
                    isNeedValueNotEmpty = false;
                }
                if (null == mScUserModel.getAge() || Utils.isEmptyOrZero(mScUserModel.getAge())) {
                    isNeedValueNotEmpty = false;
                }
            }

            if (!isNeedValueNotEmpty) {
                Toast.makeText(getActivity(), getResources().getString(R.string.no_age_height_gender), Toast.LENGTH_SHORT).show();
            }

            startSecond = Calendar.getInstance().get(Calendar.SECOND);
            startMinute = Calendar.getInstance().get(Calendar.MINUTE);
            startHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

            mUserManageBMIBLEAdapter.setWeightBMIDynamicValue(bleModel.getBmiRecordModel());
            mHealthTargetGridViewAdapter.refreshListView(getBmiHistoryDetailData(bleModel.getBmiRecordModel(), 0));

            processBMIData(bleModel);// save && upload to server

            try {
                Thread.sleep(50L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void initBLE() {
        // Runs its setup once while mBluetoothAdapter is null: gets the adapter, sets two static
        // fields of BluetoothLeService before binding it with BIND_AUTO_CREATE, and registers the
        // GATT receiver.
        if (null == mBluetoothAdapter) {
            BluetoothManager bluetoothManager = (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = bluetoothManager.getAdapter();
            mServiceConnection = getServiceConnection();
            BluetoothLeService.bleAnalysisType = 3;
            BluetoothLeService.bleOpenPurposeType = 0;
            Intent intent = new Intent(getActivity(), BluetoothLeService.class);
            getActivity().bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
            getActivity().registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        }
    }

    private ServiceConnection getServiceConnection() {
        // mBluetoothLeService exists only after onServiceConnected; until then connectToDevice
        // does nothing and displayGattServices skips enabling indications.
        return new ServiceConnection() {

            @Override
            public void onServiceDisconnected(ComponentName arg0) {
                mBluetoothLeService = null;
                SCLog.e("onServiceDisconnected", "onServiceDisconnected");
            }

            @Override
            public void onServiceConnected(ComponentName arg0, IBinder service) {
                SCLog.e("onServiceConnected", "onServiceConnected");
                mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
                if (!mBluetoothLeService.initialize()) {
                    SCLog.e("TAG", "Unable to initialize Bluetooth");
                }
            }
        };
    }

    /**
     * Dispatches broadcasts from BluetoothLeService and the adapter state change; each frame's
     * payload arrives as a serialized SCBLEModel extra.
     */
    private BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            SCBLEModel bleModel = (SCBLEModel) intent.getSerializableExtra("com.valredor.yundimemeber.bluetooth.le.EXTRA_DATA");
            SCLog.e("onReceive", action);
            // BMI体脂仪广播
            if ("com.valredor.yundimemeber.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
                // On connect, scanning stops, the device last passed to connectToDevice becomes
                // the connected one and is saved for auto-reconnect.
                isConnecting = true;
                stopLeDevice();
                mConnectedDevice = mDevice;
                saveDeviceInfoToShare();// 记录连接的设备信息
                isInitiativeDisconnect = false;
                if (null != mUserManageBMIBLEAdapter)
                    mUserManageBMIBLEAdapter.setDeviceConnectStatus(true);

            } else if ("com.valredor.yundimemeber.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
                // On disconnect the flags reset and the service queue is cleared; unless the user
                // caused the disconnect, scanning restarts so the scan callback can reconnect.
                mFirstDynamicDataAppear = true;
                isConnecting = false;
                isScanning = false;
                if (null != mUserManageBMIBLEAdapter)
                    mUserManageBMIBLEAdapter.setDeviceConnectStatus(false);
                mBluetoothLeService.clearQueue();
                if (!isInitiativeDisconnect)
                    scanLeDevice();

            } else if ("com.valredor.yundimemeber.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                // Service discovery has to finish before the indication on the scale's
                // characteristic can be enabled.
                displayGattServices(mBluetoothLeService.getSupportedGattServices());
            } else if ("com.valredor.yundimemeber.bluetooth.le.ACTION_DATA_AVAILABLEREAD".equals(action)) {
            } else if ("com.valredor.yundimemeber.bluetooth.le.ACTION_DATA_AVAILABLEWRITE".equals(action)) {
                // Measurement frames arrive under this action and carry the BMIRecordModel read by
                // manageBPTestResult.
                manageBPTestResult(bleModel);
            } else if ("com.valredor.yundimemeber.bluetooth.le.ACTION_DATA_DESCRIPTORWRITE".equals(action)) {
            } else if ("com.valredor.yundimemeber.bluetooth.le.ACTION_DATA_CHARACTERISTICWRITE".equals(action)) {
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                changeBleStatusIconAndText();
                Log.e("sssssssfadfad", "蓝牙状态变化啦");
            }
        }
    };

    /**
     * Lists every action that mGattUpdateReceiver handles; an action not added here never reaches
     * it.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.valredor.yundimemeber.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.valredor.yundimemeber.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.valredor.yundimemeber.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.valredor.yundimemeber.bluetooth.le.ACTION_DATA_AVAILABLEREAD");
        intentFilter.addAction("com.valredor.yundimemeber.bluetooth.le.ACTION_DATA_AVAILABLEWRITE");
        intentFilter.addAction("com.valredor.yundimemeber.bluetooth.le.ACTION_DATA_DESCRIPTORWRITE");
        intentFilter.addAction("com.valredor.yundimemeber.bluetooth.le.ACTION_DATA_CHARACTERISTICWRITE");
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);// 蓝牙开关广播

        return intentFilter;
    }

    /**
     * Finds the scale's weight service among the discovered services and enables indications on
     * its characteristic; a null list does nothing.
     */
    public void displayGattServices(List<BluetoothGattService> gattServices) {
        if (gattServices == null)
            return;
        for (BluetoothGattService gattService : gattServices) {
            if (SCUUID.BLE_VALREDOR_YOLANDA_WEIGHT_SERVICE_UUID_FEB3.equals(gattService.getUuid())) {
                BluetoothGattCharacteristic characteristicNotificate = gattService.getCharacteristic(SCUUID.BLE_VALREDOR_YOLANDA_WEIGHT_SERVICE_UUID_FED6);// 该特征对应的通道用于打开与测量仪之间的通讯
                if (null != characteristicNotificate && null != mBluetoothLeService) {
                    mBluetoothLeService.setCharacteristicIndication(characteristicNotificate, true);
                }
            }
        }
    }

    /**
     * Checks the system feature for Bluetooth LE; the scan, connect and teardown methods do
     * nothing when it is false.
     */
    public boolean isSupportBLE() {
        boolean isSupportBLE = false;
        if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            isSupportBLE = true;
        }
        return isSupportBLE;
    }

    /**
     * Starts a scan only when BLE is supported, the adapter exists and is enabled, and no scan is
     * running.
     */
    public void scanLeDevice() {
        if (isSupportBLE()) {
            if (null != mBluetoothAdapter && mBluetoothAdapter.isEnabled() && !isScanning) {
                mBluetoothAdapter.startLeScan(mScanCallback);
                isScanning = true;
                SCLog.e("开始扫描", "");
            }
        }
    }

    private BluetoothAdapter.LeScanCallback mScanCallback = new BluetoothAdapter.LeScanCallback() {

        // Called for each advertisement received. A device whose name contains either scale
        // pattern is added once to mDeviceList, may be auto-connected, and is broadcast to
        // ScanDeviceActivity so its list grows live; other or unnamed devices are ignored.
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {

            if (device == null) {
                Log.e(TAG, "扫描到一个空的蓝牙设备");
            } else {
                String scanDeviceName = null;
                if (device.getName() != null) {
                    scanDeviceName = device.getName();
                    Log.e("LeScanCallback", "LeScanCallback onLeScan devicename:" + scanDeviceName);
                }

                if (scanDeviceName != null && ((scanDeviceName.contains("Yolanda") || scanDeviceName.contains("QN-Scale")))) {
                    // List.contains relies on BluetoothDevice.equals, which compares addresses, so
                    // repeated advertisements add a device only once.
                    if (!mDeviceList.contains(device))
                        mDeviceList.add(device);// 将扫描的所有设备都放入列表，以备多个设备连接测量

                    // 自动连接本次连接过的设备
                    if (null != mConnectedDevice && !isInitiativeDisconnect) {// 如果用户首先连接过该设备，则自动连接无须重新连接 ，主动断开不连接该设备
                        connectToDevice(mConnectedDevice);
                    }

                    // 自动连接先前配对匹配的设备
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
                    String deviceNameShare = sharedPreferences.getString(PREFERENCE_NAME_DEVICE_NAME, "");
                    String deviceAddressShare = sharedPreferences.getString(PREFERENCE_NAME_DEVICEADDRESS, "");
                    // Connects when both the saved name and address match, ignoring case; both
                    // stored strings are empty until a device has connected once.
                    if (deviceNameShare.equalsIgnoreCase(device.getName()) && deviceAddressShare.equalsIgnoreCase(device.getAddress())) {
                        connectToDevice(device);
                    }
                    Intent intent = new Intent();
                    intent.putExtra("devicename", device.getName());
                    intent.putExtra("deviceaddress", device.getAddress());
                    intent.setAction(ScanDeviceActivity.SCANDEVICE_ACTION);
                    getActivity().sendBroadcast(intent);
                }
            }
        }
    };

    private void openBluetooth() {
        // On Build.VERSION_CODES.M and later the coarse-location permission is checked first,
        // since LE scans need it there; earlier versions go straight to the enable request.
        if (isSupportBLE() && null != mBluetoothAdapter) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkBleLoactionPermssion();
            } else {
                openBLE();
            }
        }
    }

    private void openBLE() {
        // If the adapter is on, the scan stops and the adapter is disabled; then, unless the user
        // refused before, the system enable dialog starts and its answer comes back to
        // onActivityResult with REQUEST_ENABLE_BT.
        if (!(null == mBluetoothAdapter) && mBluetoothAdapter.isEnabled()) {
            Log.e(TAG, "关闭蓝牙");
            mBluetoothAdapter.stopLeScan(mScanCallback);
            mBluetoothAdapter.disable();
        }
        if (!isBLEReject) {
            Log.e(TAG, "发起启动蓝牙请求");
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            Log.e(TAG, "启动蓝牙请求完毕");
        }
    }

    public void stopLeDevice() {
        if (isSupportBLE() && null != mBluetoothAdapter) {
            // Stops the scan and clears isScanning so the next scanLeDevice call can start one.
            mBluetoothAdapter.stopLeScan(mScanCallback);
            isScanning = false;
        }
    }

    public void disconnectToDevice() {
        // Dropping mConnectedDevice keeps the scan callback and the device list from treating the
        // old device as current.
        if (isSupportBLE() && null != mBluetoothLeService) {
            mBluetoothLeService.disconnect();
            mConnectedDevice = null;// 释放连接
        }

    }

    private void close() {
        if (null != mBluetoothLeService) {
            mBluetoothLeService.close();
        }
    }

    public void connectToDevice(BluetoothDevice device) {
        // Keeps the device in mDevice, which the connect broadcast copies to mConnectedDevice;
        // requires the service to be bound and connected.
        if (isSupportBLE() && null != device && null != mServiceConnection && null != mBluetoothLeService) {
            mDevice = device;
            if (null != mDevice.getAddress())
                mBluetoothLeService.connect(mDevice.getAddress());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles four results: a device picked in ScanDeviceActivity, the answer to the
        // enable-Bluetooth dialog, a plain return from the device list, and a manually added
        // record.
        super.onActivityResult(requestCode, resultCode, data);
        SCLog.e("onActivityResult,resultCode:", String.valueOf(resultCode) + "  requestCode:" + String.valueOf(requestCode));
        // Picking the device already connected returns at once, skipping the checks further down.
        // Otherwise the current link is dropped as a user-initiated disconnect and the chosen
        // device is looked up in mDeviceList by address and name, ignoring case.
        if ((requestCode == SCAN_DEVICE_REQUEST_CODE) && (resultCode == 3001)) {
            if (null == data || ("").equals(data))
                return;
            isShow = false;
            String deviceName = data.getStringExtra("devicename");
            String deviceAddress = data.getStringExtra("deviceaddress");
            if ((null != mConnectedDevice) && mConnectedDevice.getAddress().equalsIgnoreCase(deviceAddress)) {
                return;
            }
            // Marks the disconnect as user-initiated, so the disconnect broadcast does not restart
            // scanning and the scan callback does not reconnect the old device.
            isInitiativeDisconnect = true;// 用户主动断开蓝牙连接
            disconnectToDevice();
            try {
                Thread.sleep(50L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mConnectedDevice = null;// 释放连接
            if (null == mBluetoothAdapter) {
                return;
            } else {
                mBluetoothAdapter.cancelDiscovery();
                mBluetoothLeService.clearQueue();

                SCLog.e("点击设备名，名称", deviceName);
                for (BluetoothDevice device : mDeviceList) {// 连接用户选择的设备
                    if (!Utils.isEmpty(device.getAddress()) && device.getAddress().equalsIgnoreCase(deviceAddress) && !Utils.isEmpty(device.getName()) && device.getName().equalsIgnoreCase(deviceName)) {
                        SCLog.e("连接设备，设备名称", deviceName);
                        connectToDevice(device);
                        break;
                    }
                }
            }

        } else if ((REQUEST_ENABLE_BT == requestCode) && (resultCode == Activity.RESULT_CANCELED)) {
            // A refusal stops Bluetooth prompts on this page until the user asks for the device
            // list again.
            isBleOpened = false;
            isBLEReject = true;// 此时该页面不再考虑蓝牙测量问题
        } else if ((REQUEST_ENABLE_BT == requestCode) && (Activity.RESULT_OK == resultCode)) {
            isBleOpened = true;
            isBLEReject = false;
            scanLeDevice();

            // Without a saved device there is nothing to auto-connect, so the list opens for the
            // user to choose.
            if (!haveConnectedDeviceHistory()) {// 如果没有记录连接过哪个设备，则每次展示设备并选择
                scanAndShowDeviceListAc();
            }

        }

        if (requestCode == SCAN_DEVICE_REQUEST_CODE && resultCode == 0) {
            isShow = false;
        }
        // 选择后已连接则停止扫描
        if (requestCode == SCAN_DEVICE_REQUEST_CODE && isConnecting) {
            // Once connected, the scan is no longer needed after returning from the list.
            stopLeDevice();
            isShow = false;
        }
        // 手动添加记录返回更新图表
        if ((requestCode == 2013) && (resultCode == 1013)) {
            // Returning from AddBmiRecordActivity with result 1013 resets to the current week or
            // thirty days and reloads so the new record shows.
            try {
                isShow = false;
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

                mBMIChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
                refreshTime();

                refreshBMIData(mStyle);

                refresh();
                mBMIChartViewPager.setCurrentItem(1);
            } catch (Exception e) {
                errorHappen(e);
            }
        }
    }

    private boolean haveConnectedDeviceHistory() {
        // True only when both the saved name and address are non-empty.
        boolean hasHistory = false;

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        String deviceName = sharedPreferences.getString(PREFERENCE_NAME_DEVICE_NAME, "");
        String deviceAddress = sharedPreferences.getString(PREFERENCE_NAME_DEVICEADDRESS, "");
        if (!TextUtils.isEmpty(deviceName) && !TextUtils.isEmpty(deviceAddress)) {
            hasHistory = true;
        }

        return hasHistory;
    }

    @Override
    protected View onCreate(BaseActivity baseActivity, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MobclickAgent.openActivityDurationTrack(false);
        Log.e(TAG, "onCreate>>>>>>>>>");

        // mScUserModel has to be loaded before initViews, whose local queries read its user id;
        // the server answer replaces it later through GetUserInfoInterface.
        mScUserModel = Utils.getUserCareUserInfo(getActivity());
        SCSDKOpenAPI.getInstance(getActivity()).getUserInfo(GetUserInfoInterface(), mScUserModel.getUserId(), SCEnum.STYLE_GETDATA.SERVERONLY);
        mIsPrepared = true;
        View parent = inflater.inflate(R.layout.fragment_myuser_bmi_myuserbmi, container, false);
        initViews(parent);
        return parent;

    }

    private SCResultInterface GetUserInfoInterface() {
        // Replaces the shared user model when the server returns one; other outcomes keep the
        // locally loaded user.
        return new SCResultInterface() {

            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                if (t != null) {
                    mScUserModel = (SCUserModel) t;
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

    @Override
    protected void lazyLoad() {
        if (!mIsPrepared || !mIsPrepared) {
            return;
        }
    }

    @Override
    public void onResume() {
        Log.e(TAG, "onResume>>>>>>>>>");
        super.onResume();
        // On return, an enabled adapter resumes scanning and a disabled one updates the panel;
        // transitional states change nothing.
        if (null != mBluetoothAdapter) {
            switch (mBluetoothAdapter.getState()) {
            case BluetoothAdapter.STATE_ON:
                scanLeDevice();
                break;
            case BluetoothAdapter.STATE_TURNING_OFF:
                break;
            case BluetoothAdapter.STATE_OFF:
                if (null != mUserManageBMIBLEAdapter) {
                    mUserManageBMIBLEAdapter.setBleConnectStatus(false);
                    mUserManageBMIBLEAdapter.setBindDeviceName(getResources().getString(R.string.ble_connect_device));// 蓝牙关闭情况下，之前连接过的设备显示为连接
                    Log.e("开启链接设备", "开启链接设备");
                }
                break;
            case BluetoothAdapter.STATE_TURNING_ON:
                break;
            }
        }

        MobclickAgent.onPageStart("体重");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        Log.e(TAG, "onPause>>>>>>>>>");
        super.onPause();
        MobclickAgent.onPageEnd("体重");
        MobclickAgent.onPause(getActivity());
    }

    /**
     * 初始化控件
     * 
     * @param parent
     */

    private void initViews(View parent) {
        // Order matters here: the chart pager must be found before getLocalBmiDataList writes its
        // tags, and mBmiLists must be loaded before the adapter is built from it. An exception in
        // this block is logged and the second block still runs.
        try {

            mAddButton = (TextView) parent.findViewById(R.id.tv_add);
            mAddButton.setOnClickListener(this);

            mTopTitleTextView = (TextView) parent.findViewById(R.id.tv_activity_title_layout_title);
            mTopTitleTextView.setText(R.string.weight_record);
            mTopBackBtn = (Button) parent.findViewById(R.id.btn_activity_title_layout_back);
            mTopBackBtn.setVisibility(View.VISIBLE);
            mTopBackBtn.setOnClickListener(this);
            mTopMenuBtn = (Button) parent.findViewById(R.id.btn_activity_title_layout_menu);
            mTopMenuBtn.setOnClickListener(this);
            mTopMenuBtn.setText(R.string.more);
            initPopMenu();

            mStartTimeStr = Utils.lastWeek();

            mRadioBtnWeek = (RadioButton) parent.findViewById(R.id.bmi_weight_record_week_radiobtn);
            mRadioBtnMonth = (RadioButton) parent.findViewById(R.id.bmi_weight_record_month_radiobtn);

            mMaxMinPercent = (TextView) parent.findViewById(R.id.bmi_weight_record_low_high_pass_data_textview);
            mStatusSelect = (TextView) parent.findViewById(R.id.health_record_bmi_weight_record_textview);
            startDateTextView = (TextView) parent.findViewById(R.id.bmi_weight_record_start_date_textview);
            endDateTextView = (TextView) parent.findViewById(R.id.bmi_weight_record_end_date_textview);

            changeChartButton = (ImageButton) parent.findViewById(R.id.health_record_bmi_weight_record_change_chart_imagebutton);
            mMedicationRecord = (TextView) parent.findViewById(R.id.bmi_weight_record_info_textview);
            bmiTargetsGridView = (GridView) parent.findViewById(R.id.target_list_grid);
            bmiTargetsGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

            mMedicationRecord.setText("");// 清空此 view缓存text

            mItems = getResources().getStringArray(R.array.mitems);

            mBMIChartViewPager = (ViewPager) parent.findViewById(R.id.weight_viewpager);

            getLocalBmiDataList();// 本地读取体重数据
            mUserRecordBMIChartAdapter = new MyUserRecordWeightChartAdapter(mBmiLists, false, getActivity(), onOneBMIPointClick(), mStartTimeStr);
            mBMIChartViewPager.setAdapter(mUserRecordBMIChartAdapter);
            mBMIChartViewPager.setOnPageChangeListener(bmiChartOnPageChange());
            mBMIChartViewPager.setCurrentItem(1, false);

            mBmiWeightHeightViewPager = (ViewPager) parent.findViewById(R.id.bmi_weight_viewpager);

            // BLE is set up before the panel adapter is built, so changeBleStatusIconAndText can
            // read the adapter state.
            if (isSupportBLE() && !isBLEReject) {
                initBLE();
            }

            mUserManageBMIBLEAdapter = new MyUserManageWeightBLEAdapter(getActivity(), mScUserModel, showDeviceListCallback());
            mBmiWeightHeightViewPager.setAdapter(mUserManageBMIBLEAdapter);
            changeBleStatusIconAndText();// 底部显示

            // 中部显示
            mBmiInformationModels = getBmiHistoryDetailData(new BMIRecordModel(), 1);
            // Sizes the grid for one row: with 9 items, 100 dp items and density 2.0 the width is
            // 9 × 104 × 2 = 1872 px and each column 200 px.
            int size = mBmiInformationModels.size();
            int length = 100;

            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            float density = dm.density;
            int gridviewWidth = (int) (size * (length + 4) * density);
            int itemWidth = (int) (length * density);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);
            bmiTargetsGridView.setLayoutParams(params); // 设置GridView宽度
            bmiTargetsGridView.setColumnWidth(itemWidth); // 设置列表项宽
            bmiTargetsGridView.setHorizontalSpacing(5); // 设置列表项水平间距
            bmiTargetsGridView.setStretchMode(GridView.NO_STRETCH);
            // One column per item keeps all values on a single row.
            bmiTargetsGridView.setNumColumns(size); // 设置列数量=列表集合数

            mHealthTargetGridViewAdapter = new HealthTargetGridViewAdapter(getActivity(), mBmiInformationModels);

            bmiTargetsGridView.setAdapter(mHealthTargetGridViewAdapter);

            mSelectTime = (RelativeLayout) parent.findViewById(R.id.bmi_weight_record_select_time);

            mSelectTime.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens the date picker preset to the middle window's start.
                    showBMIChartDateTimeDialog(mStartTimeStr);
                }
            });

        } catch (Exception e) {
            errorHappen(e);
        }

        try {
            mMedicationRecord.setOnClickListener(medicationRecordOncClick());
            // The listener is set before the state changes, so if setChecked(true) changes the
            // button, the week listener reloads the chart.
            mRadioBtnWeek.setOnCheckedChangeListener(onWeekCheckedListener());
            mRadioBtnWeek.setChecked(true);

            mRadioBtnMonth.setOnCheckedChangeListener(onMonthCheckedListener());
            mRadioBtnMonth.setChecked(false);

            changeChartButton.setTag(statusScatter);
            changeChartButton.setOnClickListener(this);

            mEffectScroll.setStartTime(Utils.getCurrentTime());
            String startTime = Utils.lastWeek();
            String endTime = Utils.getCurrentDayTime();
            mStartTimeStr = startTime;

            // Initial min/max label for the week ending today, computed from the per-day list of
            // that window.
            List<SCBMIModel> list = SCSDKOpenAPI.getInstance(getActivity()).getBMIData(startTime, endTime, mScUserModel.getUserId());
            list = getRightStatusList(mStyle, startTime, list);
            mMaxMinPercent.setText(formatColor(setMaxMinPercent(list)));

            if (null != mScUserModel) {
                // run() is called directly, so checkData executes on this thread; its server
                // follow-up arrives through callbacks.
                mThread = new GetDataThread();
                mThread.run();
            }

            // Fetches the middle window from the server; on success the handler redraws one second
            // later.
            loadBMIDataForTheFirstTime();
            // These receivers stay registered until onDestroy unregisters them.
            IntentFilter filter = new IntentFilter("com.valredor.broadcast.refreshbmichart");
            filter.addAction("com.valredor.broadcast.updatebmi");
            getActivity().registerReceiver(refreshBMIChartBroadcastReceiver, filter);

            IntentFilter filterCare = new IntentFilter("refresh_careuser_data_receiver");
            getActivity().registerReceiver(refreshCareBMIChartBroadcastReceiver, filterCare);

            IntentFilter refreshUserFilter = new IntentFilter("com.valredor.broadcast.modifyuserinfo");
            getActivity().registerReceiver(refreshUserInfoBroadcastReceiver, refreshUserFilter);

            mNetworkChangeReceiver = new NetworkChangeReceiver();
            IntentFilter filter1 = new IntentFilter();
            filter1.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            getActivity().registerReceiver(mNetworkChangeReceiver, filter1);
            mStartTime = new Date().getTime();
            SCLog.e("开始时间", String.valueOf(mStartTime));
            isPause = true;
            // Schedules a first cached-upload pass five seconds after the views are ready,
            // replacing any earlier one.
            mHandler.removeMessages(MESSAGE_NETWORK_RESUME);
            Message message = Message.obtain();
            message.what = MESSAGE_NETWORK_RESUME;
            mHandler.sendMessageDelayed(message, 5000);
        }

        catch (Resources.NotFoundException e) {
            errorHappen(e);
        } catch (Exception e) {
            errorHappen(e);
        }
    }

    /**
     * 体重图表时间选择器
     * 
     * @param startTime
     */
    private void showBMIChartDateTimeDialog(String startTime) {

        // The picker allows the last 70 years up to now; 70L forces long arithmetic, since 70 ×
        // 365 × 86 400 000 = 2 207 520 000 000 ms exceeds the int maximum of 2 147 483 647. The
        // chosen day becomes the start at midnight, the end is one week or thirty days later per
        // the radio buttons, and the chart reloads around it.
        Date CreatDate = Utils.strToDate(startTime);
        long currentTime = CreatDate.getTime();

        TimePickerDialog mDialogAll = new TimePickerDialog.Builder().setMinMillseconds(System.currentTimeMillis() - 70L * 365 * 1000 * 60 * 60 * 24).setMaxMillseconds(System.currentTimeMillis())
                .setCurrentMillseconds(currentTime).setType(Type.YEAR_MONTH_DAY).setCyclic(false).setThemeColor(getResources().getColor(R.color.app_base_color)).setTitleStringId("").setCallBack(new OnDateSetListener() {

                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {

                        try {
                            Calendar mStartDate = Calendar.getInstance();
                            mStartDate.setTimeInMillis(millseconds);
                            String startTime = DateFormat.format("yyyy-MM-dd 00:00:00", mStartDate).toString();
                            String endTime = "";
                            if (mRadioBtnWeek.isChecked()) {// 是否选中本周
                                endTime = Utils.getNextWeek(startTime);
                            } else if (mRadioBtnMonth.isChecked()) {// 是否选中本月
                                endTime = Utils.getNextThirtyDays(startTime);
                            }

                            mMiddleChartScroll.setStartTime(startTime);
                            mMiddleChartScroll.setEndTime(endTime);
                            mBMIChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
                            refreshTime();
                            refreshBMIData(mStyle);
                            refresh();
                            mBMIChartViewPager.setCurrentItem(1);
                        } catch (Exception e) {
                        }
                    }
                }).build();

        mDialogAll.show(getFragmentManager(), "year_month_day");
    }

    private void loadBMIDataForTheFirstTime() {
        // Asks the server for page 1 of up to mOneMonthCount rows of the middle window; on success
        // code 3000 it posts MESSAGE_FIRST_REFRESH_BMI with a one-second delay so the handler
        // reloads the chart from local data.
        String startTime = mMiddleChartScroll.getStartTime();
        String endTime = mMiddleChartScroll.getEndTime();
        SCSDKOpenAPI.getInstance(getActivity()).getBMIData(mScUserModel, new SCResultInterface() {

            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                if (3000 == scInformation.getSuccessCode()) {
                    Message message = Message.obtain();
                    message.what = MESSAGE_FIRST_REFRESH_BMI;
                    mHandler.sendMessageDelayed(message, 1000);
                }
            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {

            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {

            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {

            }
        }, 1, mOneMonthCount, startTime, endTime, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    private List<BmiInformationModel> getBmiHistoryDetailData(BMIRecordModel bmiRecordModel, int type) {

        // Builds nine grid cells in a fixed order, from fat-free weight to body age, each with its
        // title resource and unit; empty values show "-.-". Type 0 computes body age from the
        // user's age and BMI, while type 1 and any other type show "-.-". The m-fields are
        // overwritten on every call.
        List<BmiInformationModel> list = new ArrayList<BmiInformationModel>();

        mFatFreeWeight = Utils.isEmpty(bmiRecordModel.getFatFreeWeight()) ? "-.-" : bmiRecordModel.getFatFreeWeight();
        mWeight = Utils.isEmpty(bmiRecordModel.getWeight()) ? "" : bmiRecordModel.getWeight();
        mFat = Utils.isEmpty(bmiRecordModel.getBodyFat()) ? "-.-" : bmiRecordModel.getBodyFat();
        mSubFatRate = Utils.isEmpty(bmiRecordModel.getSubFat()) ? "-.-" : bmiRecordModel.getSubFat();
        mVisceralFatLevel = Utils.isEmpty(bmiRecordModel.getVisfat()) ? "-.-" : bmiRecordModel.getVisfat();
        mMoisture = Utils.isEmpty(bmiRecordModel.getWater()) ? "-.-" : bmiRecordModel.getWater();
        mMuscleMass = Utils.isEmpty(bmiRecordModel.getMuscle()) ? "-.-" : bmiRecordModel.getMuscle();
        mBoneMass = Utils.isEmpty(bmiRecordModel.getBone()) ? "-.-" : bmiRecordModel.getBone();
        mProtein = Utils.isEmpty(bmiRecordModel.getProtein()) ? "-.-" : bmiRecordModel.getProtein();
        mBasicMetabalicRate = Utils.isEmpty(bmiRecordModel.getBmr()) ? "-.-" : bmiRecordModel.getBmr();

        float weight = 0;
        float height = 0;

        String heightStr = Utils.isEmpty(mScUserModel.getHeight()) ? "" : mScUserModel.getHeight();

        // Height and weight are parsed only when both are present; otherwise both stay 0 for
        // Utils.calBmi.
        if (!Utils.isEmpty(heightStr) && !Utils.isEmpty(mWeight)) {// 如果不为空就计量赋值
            height = Float.parseFloat(heightStr);
            weight = Float.parseFloat(mWeight);
        }

        String bmi = Utils.calBmi(height, weight);
        // A result of "0" is shown as the placeholder as well.
        if (!Utils.isEmpty(bmi) && !bmi.equals("0")) {
            mBmi = bmi;
        } else {
            mBmi = "-.-";
        }

        switch (type) {
        case 0:
            String age = Utils.calBodyAge(mScUserModel.getAge(), mBmi);
            if (!Utils.isEmpty(age)) {// 保证不为空
                mBodyAge = age;
            } else {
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

        // 格式需要保持与Xml一致 与 grideview数据适配
        BmiInformationModel bmiInformationModel = new BmiInformationModel();
        bmiInformationModel.setTitle(getResources().getString(R.string.user_fat_free_weight));
        bmiInformationModel.setValue(mFatFreeWeight);
        bmiInformationModel.setUnit("kg");
        list.add(bmiInformationModel);

        BmiInformationModel bmiInformationModel1 = new BmiInformationModel();
        bmiInformationModel1.setTitle(getResources().getString(R.string.user_bmi));
        bmiInformationModel1.setValue(mBmi);
        bmiInformationModel1.setUnit("");
        list.add(bmiInformationModel1);

        BmiInformationModel bmiInformationModel2 = new BmiInformationModel();
        bmiInformationModel2.setTitle(getResources().getString(R.string.user_sub_fat_rate));
        bmiInformationModel2.setValue(mSubFatRate);
        bmiInformationModel2.setUnit("%");
        list.add(bmiInformationModel2);

        BmiInformationModel bmiInformationModel3 = new BmiInformationModel();
        bmiInformationModel3.setTitle(getResources().getString(R.string.user_visceral_fat_level));
        bmiInformationModel3.setValue(mVisceralFatLevel);
        bmiInformationModel3.setUnit("");
        list.add(bmiInformationModel3);

        BmiInformationModel bmiInformationModel4 = new BmiInformationModel();
        bmiInformationModel4.setTitle(getResources().getString(R.string.user_muscle_mass));
        bmiInformationModel4.setValue(mMuscleMass);
        bmiInformationModel4.setUnit("kg");
        list.add(bmiInformationModel4);

        BmiInformationModel bmiInformationModel5 = new BmiInformationModel();
        bmiInformationModel5.setTitle(getResources().getString(R.string.user_bone_mass));
        bmiInformationModel5.setValue(mBoneMass);
        bmiInformationModel5.setUnit("kg");
        list.add(bmiInformationModel5);

        BmiInformationModel bmiInformationModel6 = new BmiInformationModel();
        bmiInformationModel6.setTitle(getResources().getString(R.string.user_protein));
        bmiInformationModel6.setValue(mProtein);
        bmiInformationModel6.setUnit("%");
        list.add(bmiInformationModel6);

        BmiInformationModel bmiInformationModel7 = new BmiInformationModel();
        bmiInformationModel7.setTitle(getResources().getString(R.string.user_basic_metabalic_rate));
        bmiInformationModel7.setValue(mBasicMetabalicRate);
        bmiInformationModel7.setUnit("kcal");
        list.add(bmiInformationModel7);

        BmiInformationModel bmiInformationModel8 = new BmiInformationModel();
        bmiInformationModel8.setTitle(getResources().getString(R.string.user_body_age));
        bmiInformationModel8.setValue(mBodyAge);
        bmiInformationModel8.setUnit("岁");
        list.add(bmiInformationModel8);

        return list;
    }

    /**
     * 蓝牙位置权限检测
     */
    private void checkBleLoactionPermssion() {
        // PackageManager.PERMISSION_GRANTED is 0, so any other value shows the system prompt,
        // whose answer arrives in onRequestPermissionsResult. Reached only from the
        // Build.VERSION_CODES.M branch of openBluetooth, where Activity.checkSelfPermission
        // exists.
        int hasCoarsePermission = getActivity().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);

        if (hasCoarsePermission != 0) {
            requestPermissions(new String[] { Manifest.permission.ACCESS_COARSE_LOCATION }, REQUEST_CODE_ASK_PERMISSIONS);
        } else {
            openBLE();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only a granted first result goes on to openBLE; a denial shows a toast pointing to the
        // system permission settings.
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
     * Reacts to connectivity broadcasts: while the network is connected the cached-upload pass is
     * rescheduled five seconds out, replacing any pending one; losing the network is only logged.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {

        private final String TAG = NetworkChangeReceiver.class.getSimpleName();

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(TAG, "网络状态改变:" + intent.getAction());
            NetworkInfo netInfo = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
            NetworkInfo.State state = netInfo.getState();
            Log.e(TAG, "网络状态改变:" + state);
            if (Utils.isNetWorkConnected(context)) {
                Log.e(TAG, "恢复网络连接");
                // 稍微延迟后上传缓存的数据
                mHandler.removeMessages(MESSAGE_NETWORK_RESUME);
                Message message = Message.obtain();
                message.what = MESSAGE_NETWORK_RESUME;
                mHandler.sendMessageDelayed(message, 5000);
            } else {
                Log.e(TAG, "失去网络");
            }
        }
    }

    private void refreshBMIRecevieData() {
        // Reloads the cared-for user from Utils, moves the middle window to the week or thirty
        // days ending today and reloads the chart; errors are logged.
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

            mBMIChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);

            refreshTime();
            refreshBMIData(mStyle);
            refresh();
        } catch (Exception e) {
            errorHappen(e);
        }

    }

    private void changeBleStatusIconAndText() {
        // Mirrors the adapter state in the BLE panel: on enables it, off disables it, both show
        // the connect-device label, and transitional states leave it as it is.
        if (null != mBluetoothAdapter) {
            switch (mBluetoothAdapter.getState()) {
            case BluetoothAdapter.STATE_ON:
                if (null != mUserManageBMIBLEAdapter) {
                    mUserManageBMIBLEAdapter.setBleConnectStatus(true);
                    mUserManageBMIBLEAdapter.setBindDeviceName(getResources().getString(R.string.ble_connect_device));
                    Log.e("选择设备", "选择设备");
                }
                break;
            case BluetoothAdapter.STATE_TURNING_OFF:
                break;
            case BluetoothAdapter.STATE_OFF:
                if (null != mUserManageBMIBLEAdapter) {
                    mUserManageBMIBLEAdapter.setBleConnectStatus(false);
                    mUserManageBMIBLEAdapter.setBindDeviceName(getResources().getString(R.string.ble_connect_device));// 蓝牙关闭情况下，之前连接过的设备显示为连接
                    Log.e("开启链接设备", "开启链接设备");
                }
                break;
            case BluetoothAdapter.STATE_TURNING_ON:
                break;
            }
        }

    }

}
