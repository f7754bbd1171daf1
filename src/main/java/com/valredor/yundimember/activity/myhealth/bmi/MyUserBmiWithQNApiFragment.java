/*
 * Shows a user's weight and body-composition history as a three-page swipeable chart, and takes
 * live readings from a Bluetooth body-fat scale through the QNBleApi library. Chart data is read
 * from the local store for a left, middle and right date range. The bounds of each range live in
 * SCChartScrollModel objects stored as tags on the chart ViewPager, and every swipe or range
 * change recomputes the neighbours, reloads the three lists and returns to the middle page. Scale
 * readings become SCBMIModel rows that are inserted locally with upload status 0 and sent to the
 * server when a network is available; an upload reported with success code 3000 deletes its row
 * and broadcasts a chart refresh. A delayed handler message, rescheduled on each connectivity
 * change, retries any rows still at status 0, while the shared device list, the connected device
 * and two flags coordinate scanning, auto-reconnect and the device picker.
 */
package com.valredor.yundimember.activity.myhealth.bmi;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Highlight;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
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
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.BaseFragment;
import com.valredor.yundimember.activity.MainActivity;
import com.valredor.yundimember.activity.adapter.HealthTargetGridViewAdapter;
import com.valredor.yundimember.activity.adapter.MyUserManageWeightBLEAdapter;
import com.valredor.yundimember.activity.adapter.MyUserRecordWeightChartAdapter;
import com.valredor.yundimember.activity.adapter.ScanDeviceDialogAdapter;
import com.valredor.yundimember.activity.myhealth.MyUserChartConfig.STATUS;
import com.valredor.yundimember.activity.myhealth.MyUserChartConfig.STYLE;
import com.valredor.yundimember.activity.myhealth.SCChartScrollModel;
import com.valredor.yundimember.activity.myhealthservice.DosageScheduleActivity;
import com.valredor.yundimember.activity.widget.SCPopMenu;
import com.valredor.yundimember.blemanage.bmi.BMIRecordModel;
import com.valredor.yundimember.model.BmiInformationModel;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements QNBleCallback so it receives the connection events and readings for every device it
 * hands itself to in connectToDevice and connectToMacDevice. As OnClickListener it serves the
 * title bar buttons, the add button and the history icon.
 */
public class MyUserBmiWithQNApiFragment extends BaseFragment implements OnClickListener, QNBleCallback {
    private static final String TAG = MyUserBmiWithQNApiFragment.class.getSimpleName();

    /**
     * Handler message that reloads the three chart pages and redraws them. It is sent one second
     * after the first server fetch reports success code 3000.
     */
    private static final int MESSAGE_FIRST_REFRESH_BMI = 100;
    /**
     * Handler message that uploads locally cached readings. It is sent five seconds after view
     * setup and after each connectivity broadcast, and any pending copy is removed first, so a
     * burst of events gives a single upload pass.
     */
    private static final int MESSAGE_NETWORK_RESUME = 103;


    /**
     * Request code for the system enable-Bluetooth screen; onActivityResult matches it to tell an
     * accepted request from a refused one.
     */
    private static final int REQUEST_ENABLE_BT = 1001;
    /** 动态申请权限 */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;

    private Bundle mBundle;

    protected TextView mTopTitleTextView;
    /** 选择时间快 */
    private RelativeLayout mSelectTime;
    /** 周显示按钮 */
    private RadioButton mRadioBtnWeek;
    /** 月显示按钮 */
    private RadioButton mRadioBtnMonth;
    /** 用药信息 */
    private TextView mMedicationRecord;
    /** 开始时间 */
    private TextView startDateTextView;
    /** 结束时间 */
    private TextView endDateTextView;
    /** 最小和最大数据 */
    private TextView mMaxMinPercent;
    /** 切换到历史列表 */
    private ImageButton changeChartButton;

    /** 用户信息 */
    public static SCUserModel mScUserModel;

    /**
     * 体重历史数据http请求的页码，每次加载成功后递增
     */
    private int mPage = 1;
    /**
     * 一个月最多有多少条数据，用来做历史和折线图使用的条目
     */
    private int mOneMonthCount = 217;

    /**
     * Pager that holds the live-measurement panel built by MyUserManageWeightBLEAdapter.
     */
    private ViewPager mBmiWeightHeightViewPager;
    /**
     * Chart pager with three pages: 0 is the left range, 1 the middle and 2 the right. The
     * matching range objects are stored on it as the tags tag_left, tag_middle and tag_right, and
     * most refresh methods read the ranges back from those tags.
     */
    private ViewPager mBMIChartViewPager;
    private MyUserManageWeightBLEAdapter mUserManageBMIBLEAdapter;
    private MyUserRecordWeightChartAdapter mUserRecordBMIChartAdapter;
    /**
     * Backs the device-picker dialog. It is handed the shared devices list, so a row position in
     * the dialog indexes straight into devices.
     */
    private ScanDeviceDialogAdapter deviceListAdapter;

    /** 用药数据每次加载的条目数量 */
    private int mCountUserDose = 5;
    /** 加载用药数据的偏移量 */
    private int mPageUserDose = 1;
    protected Button mTopBackBtn;
    protected Button mTopMenuBtn;
    private TextView mAddButton;
    private SCPopMenu mPopMenu;
    /**
     * Set in onCreate once the view has been built; lazyLoad checks it.
     */
    private boolean mIsPrepared;
    private GetDataThread mThread;

    //蓝牙相关变量
    private final List<QNBleDevice> devices = new ArrayList<>();
    /**
     * Scale user profile, rebuilt from mScUserModel before every connection attempt.
     */
    private QNUser mQNUser;
    private Button mCancelBtn;
    private ListView mDeviceLv;
    private Dialog mMyDeviceDialog;
    /**
     * Device being connected or already connected. It is set when a connection is requested and
     * again in onConnected, and cleared in onDisconnected and disconnectToDevice; doStartScan
     * keeps it in the device list and reconnects to it.
     */
    private QNBleDevice mConnectedDevice;

    //帮助显示使用
    private String mBmi;
    /**
     * These string fields hold the values last produced by getBmiHistoryDetailData, where a
     * missing value becomes "-.-".
     */
    private String mBodyAge;
    private String mWeight;
    private String mFat;
    private String mFatFreeWeight;
    private String mSubFatRate;
    private String mVisceralFatLevel;
    private String mBoneMass;
    private String mMuscleMass;
    private String mMoisture;
    private String mProtein;
    private String mBasicMetabalicRate;
    private List<BmiInformationModel> mBmiInformationModels;
    private GridView bmiTargetsGridView;
    private HealthTargetGridViewAdapter mHealthTargetGridViewAdapter;

    //bmi
    private int statusScatter = 101;
    /**
     * The what value that getBMIDataResult sends after a server page arrives. It equals the
     * literal case 101 in mHandler.
     */
    private int GUIUPDATEIDENTIFIER = 101;
    private int EUIUPDATEIDENTIFIER = 102;

    /**
     * 广播接收用户信息刷新
     */
    BroadcastReceiver refreshUserInfoBroadcastReceiver = new BroadcastReceiver() {
        // Accepts the modified user carried under user_info_name only when it is an SCUserModel
        // with the same user id as the current user; any other extra is ignored.
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            try {
                if (arg1 != null && arg1.getExtras() != null) {
                    Bundle bundle = arg1.getExtras();
                    Object userInfo = bundle.get("user_info_name");
                    if (userInfo instanceof SCUserModel && isSameUser((SCUserModel) userInfo)) {
                        mBundle = bundle;
                        mScUserModel = (SCUserModel) userInfo;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 修改后的用户信息只能属于当前用户
     */
    private boolean isSameUser(SCUserModel userModel) {
        // With no current user there is nothing to compare against, so the update is rejected.
        if (mScUserModel == null) {
            return false;
        }
        String currentUserId = mScUserModel.getUserId();
        // An empty current id never matches, even when the incoming id is empty as well.
        return !TextUtils.isEmpty(currentUserId) && TextUtils.equals(currentUserId, userModel.getUserId());
    }

    public static MyUserBmiWithQNApiFragment newInstance(String mTitle, int value) {
        MyUserBmiWithQNApiFragment f = new MyUserBmiWithQNApiFragment();

        return f;
    }


    /**
     * Range objects for the three chart pages. These same instances are stored as pager tags, so
     * later reads through getTag return them.
     */
    private SCChartScrollModel mMiddleChartScroll = new SCChartScrollModel();
    private SCChartScrollModel mLeftChartScroll = new SCChartScrollModel();
    private SCChartScrollModel mRightChartScroll = new SCChartScrollModel();
    private SCChartScrollModel mEffectScroll = new SCChartScrollModel();
    /**
     * Set by OnViewPagerSelected when page 2 or page 0 is chosen, and cleared in
     * getPreviousBGData. Only the left flag leads to a server request.
     */
    private boolean isBMIChartScrollToRight = false;
    private boolean isBMIChartScrollToLeft = false;
    /**
     * Week or month mode. It is passed to getRightStatusList and the chart adapter, and the two
     * radio listeners switch it.
     */
    private STYLE mStyle = STYLE.WEEK;
    private long mStartTime = 0;

    private MyUserRecordWeightChartAdapter.AdapterChartListener onOneBMIPointClick() {
        return new MyUserRecordWeightChartAdapter.AdapterChartListener() {


            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

            }
        };
    }

    /**
     * 初始化popuwindow
     */
    private void initPopMenu() {
        // Builds a menu with two entries whose listeners come from getOnClickListeners in the same
        // order.
        mPopMenu = new SCPopMenu(getActivity());
        String myuserGlucoseData = getResources().getString(R.string.bg_record);
        String myuserDrugInfo = getResources().getString(R.string.bp_record);
        mPopMenu.addItems(new String[]{myuserGlucoseData, myuserDrugInfo});
        mPopMenu.setOnItemClickListener(getOnClickListeners());
    }

    /**
     * popuwindow事件点击监听
     *
     * @return
     */
    private List<OnClickListener> getOnClickListeners() {
        List<OnClickListener> clickListeners = new ArrayList<OnClickListener>();
        // 我的血糖数据
        clickListeners.add(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves 1 as the last-measured type and then switches the host to fragment stack
                // 2. The cast requires the host activity to be a MainActivity.
                if (getActivity() != null) {
                    SharedPreferences sharedPreferences = getActivity()
                            .getSharedPreferences("sharedpreference_account", Context.MODE_PRIVATE);
                    Editor edit = sharedPreferences.edit();
                    edit.putInt("sharedpreference_user_last_measure", 1);
                    edit.commit();
                    ((MainActivity) getActivity()).replaceFragmentStack(2);
                }
                // The menu is dismissed even when the fragment is detached and no switch happened.
                mPopMenu.dismiss();
            }
        });
        // 我的血压数据
        clickListeners.add(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    SharedPreferences sharedPreferences = getActivity()
                            .getSharedPreferences("sharedpreference_account", Context.MODE_PRIVATE);
                    Editor edit = sharedPreferences.edit();
                    // Same as the first entry, but it stores 2 and switches to stack 3.
                    edit.putInt("sharedpreference_user_last_measure", 2);
                    edit.commit();
                    ((MainActivity) getActivity()).replaceFragmentStack(3);

                }
                mPopMenu.dismiss();
            }
        });

        return clickListeners;
    }

    private View.OnClickListener showPopMenu() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopMenu.showAsDropDown(v);
            }
        };
    }

    /**
     * Formats each chart day so it can be compared as text with Utils.getYMDDate of a reading's
     * measure time.
     */
    private SimpleDateFormat dateFormatyyMMdd = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Day slots from the most recent getRightStatusList call. Each call overwrites them, and they
     * keep their previous value if Utils throws.
     */
    private ArrayList<Date> dates = new ArrayList<Date>();
    /**
     * Three per-page lists in the order left, middle, right, handed to the chart adapter. After
     * getLocalBmiDataList assigns it, it is the same list object as mTmpBmiLists.
     */
    private List<List<SCBMIModel>> mBmiLists;
    /**
     * Scratch list that getLocalBmiDataList and refreshBMIData refill with the three pages.
     */
    private List<List<SCBMIModel>> mTmpBmiLists;
    /**
     * Start time of the middle page. The chart adapter receives it, and the date picker opens on
     * it.
     */
    private String mStartTimeStr;

    /**
     * 获取第一次加载的数据
     */
    class GetDataThread implements Runnable {

        /**
         * initViews calls run() directly, so checkData executes on the calling thread rather than
         * on a new one.
         */
        @Override
        public void run() {
            getBMIData();
        }

        /**
         * 获取bmi数据
         */
        public void getBMIData() {
            // Any exception from checkData is swallowed here after the current thread's interrupt
            // flag is set.
            try {
                // 检查本地数据，必要时从服务器获取
                checkData();
            } catch (Exception e) {
                // 出错时标记中断
                Thread.currentThread().interrupt();
            }

        }

    }

    /**
     * 获取本地数据 <br/>
     * 从本地数据库获取左、中、右三页的数据<br />
     */
    private void getLocalBmiDataList() throws Exception {
        try {
            // Builds the initial three chart pages from the local store. mRadioBtnMonth,
            // mBMIChartViewPager, both date text views and a non-null mScUserModel must already be
            // set.
            mTmpBmiLists = mTmpBmiLists == null ? new ArrayList<List<SCBMIModel>>() : mTmpBmiLists;

            // Month mode uses thirty-day windows from Utils.getPreviousThirtyDays; otherwise the
            // window starts at Utils.lastWeek.
            if (mRadioBtnMonth.isChecked()) {

                String endTime = Utils.getCurrentTime();
                String startTime = Utils.getPreviousThirtyDays(endTime);
                mMiddleChartScroll.setStartTime(startTime);
                mMiddleChartScroll.setEndTime(endTime);
                // The middle query ends at Utils.getCurrentDayTime() rather than at endTime.
                List<SCBMIModel> middleList = SCSDKOpenAPI.getInstance(
                        getActivity()).getBMIData(startTime, Utils.getCurrentDayTime(), mScUserModel.getUserId());

                // Each left bound is the matching middle bound passed through getPreviousDay and
                // then getPreviousThirtyDays. The right bounds use getNextDay and then
                // getNextThirtyDays.
                String startTimeLeft = Utils.getPreviousThirtyDays(Utils.getPreviousDay(startTime));
                String endTimeLeft = Utils.getPreviousThirtyDays(Utils.getPreviousDay(endTime));
                mLeftChartScroll.setStartTime(startTimeLeft);
                mLeftChartScroll.setEndTime(endTimeLeft);
                List<SCBMIModel> leftList = SCSDKOpenAPI.getInstance(
                        getActivity()).getBMIData(startTimeLeft, Utils.getCurrentDayTime(endTimeLeft), mScUserModel.getUserId());
                String startTimeRight = Utils.getNextThirtyDays(Utils.getNextDay(startTime));
                String endTimeRight = Utils.getNextThirtyDays(Utils.getNextDay(endTime));
                mRightChartScroll.setStartTime(startTimeRight);
                mRightChartScroll.setEndTime(endTimeRight);
                List<SCBMIModel> rightList = SCSDKOpenAPI.getInstance(
                        getActivity()).getBMIData(startTimeRight, Utils.getCurrentDayTime(endTimeRight), mScUserModel.getUserId());
                // Insertion order defines the page index (0 left, 1 middle, 2 right), which
                // matches the pager positions.
                mTmpBmiLists.clear();
                mTmpBmiLists.add(getRightStatusList(mStyle, startTimeLeft, leftList));
                mTmpBmiLists.add(getRightStatusList(mStyle, startTime, middleList));
                mTmpBmiLists.add(getRightStatusList(mStyle, startTimeRight, rightList));
                //布局显示
                mBMIChartViewPager.setTag(R.id.tag_left, mLeftChartScroll);
                mBMIChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
                mBMIChartViewPager.setTag(R.id.tag_right, mRightChartScroll);
            } else {
                String startTime = Utils.lastWeek();
                String endTime = Utils.getCurrentTime();
                mMiddleChartScroll.setStartTime(startTime);
                mMiddleChartScroll.setEndTime(endTime);
                List<SCBMIModel> middleList = SCSDKOpenAPI.getInstance(
                        getActivity()).getBMIData(startTime, Utils.getCurrentDayTime(), mScUserModel.getUserId());

                // Week mode builds its neighbours the same way, using getPreviousWeek and
                // getNextWeek after the one-day step.
                String startTimeLeft = Utils.getPreviousWeek(Utils.getPreviousDay(startTime));
                String endTimeLeft = Utils.getPreviousWeek(Utils.getPreviousDay(endTime));
                mLeftChartScroll.setStartTime(startTimeLeft);
                mLeftChartScroll.setEndTime(endTimeLeft);
                List<SCBMIModel> leftList = SCSDKOpenAPI.getInstance(
                        getActivity()).getBMIData(startTimeLeft, Utils.getCurrentDayTime(endTimeLeft), mScUserModel.getUserId());
                String startTimeRight = Utils.getNextWeek(Utils.getNextDay(startTime));
                String endTimeRight = Utils.getNextWeek(Utils.getNextDay(endTime));
                mRightChartScroll.setStartTime(startTimeRight);
                mRightChartScroll.setEndTime(endTimeRight);
                List<SCBMIModel> rightList = SCSDKOpenAPI.getInstance(
                        getActivity()).getBMIData(startTimeRight, Utils.getCurrentDayTime(endTimeRight), mScUserModel.getUserId());

                mTmpBmiLists.clear();
                mTmpBmiLists.add(getRightStatusList(mStyle, startTimeLeft, leftList));
                mTmpBmiLists.add(getRightStatusList(mStyle, startTime, middleList));
                mTmpBmiLists.add(getRightStatusList(mStyle, startTimeRight, rightList));
                //布局显示
                mBMIChartViewPager.setTag(R.id.tag_left, mLeftChartScroll);
                mBMIChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
                mBMIChartViewPager.setTag(R.id.tag_right, mRightChartScroll);
            }
            // Reads the middle range back from the pager tag, so the tags must be set before this
            // call.
            setStartAndEndTextValue();
            // From here on mBmiLists and mTmpBmiLists name one list, so later clears and adds on
            // mTmpBmiLists change what the chart adapter holds.
            mBmiLists = mTmpBmiLists;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * @param list 将list转换成bmi绘制规则的list
     * @return
     */
    private List<SCBMIModel> getRightStatusList(STYLE style, String startTime,
                                                List<SCBMIModel> list) {
        //按照什么格式化时间
        if (style == STYLE.MONTH) {
            try {
                dates = Utils.getWeekOrMonthShowStr("monthType", startTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (style == STYLE.WEEK) {
            try {
                dates = Utils.getWeekOrMonthShowStr("weekType", startTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returns one SCBMIModel per day slot in dates, in slot order. Each slot holds the last
        // reading in list order whose measure date matches that day, or an empty model when the
        // day has none. For example, readings at 08:00 and 20:00 on the same day, listed in that
        // order, leave only the 20:00 one. A null or empty input is returned unchanged, so the
        // result can be null.
        List<SCBMIModel> newList = new ArrayList<SCBMIModel>();
        //相同的数据作比较
        if (list != null && list.size() > 0) {
            // With no day slots the result stays an empty list, even when readings exist.
            if (dates.size() > 0) {
                for (int weekDay = 0; weekDay < dates.size(); weekDay++) {//周
                    List<SCBMIModel> tempList = new ArrayList<SCBMIModel>();
                    for (SCBMIModel scbmiModel : list) {//一天的数据
                        // A reading with no measure time is skipped and can never fill a slot.
                        if (scbmiModel != null && scbmiModel.getMeasureTime() != null) {
                            if (dateFormatyyMMdd.format(dates.get(weekDay)).equals(Utils.getYMDDate(scbmiModel.getMeasureTime()))) {
                                tempList.add(scbmiModel);
                            }
                        }
                    }
                    // Index weekDay equals the current size of newList, so add(index, …) appends
                    // in slot order.
                    newList.add(weekDay, getBmiModel(tempList));
                }
            }
        } else {
            newList = list;
        }
        return newList;
    }

    /**
     * 更改集合中的数据(一天存在多条数据)
     *
     * @param scbmiModels
     * @return
     */
    private SCBMIModel getBmiModel(List<SCBMIModel> scbmiModels) {
        // Takes the last element rather than an average. The result is a copy made by
        // convertSCBMIModel, so later edits leave the original untouched.
        SCBMIModel tempBmiModel = new SCBMIModel();
        if (scbmiModels != null && scbmiModels.size() > 0) {
            tempBmiModel = convertSCBMIModel(scbmiModels.get(scbmiModels.size() - 1));
        }
        return tempBmiModel;
    }


    /**
     * 更改集合中的数据使用平均值(一天存在多条数据)
     *
     * @param scbmiModels
     * @return
     */
    private SCBMIModel getAvgBmiModel(List<SCBMIModel> scbmiModels) {
        // Copies the first reading and replaces its weight with the mean of all the weights,
        // formatted to two decimals in Locale.US so the decimal mark is a dot. For example, 60.0
        // and 61.5 give "60.75". A null or non-numeric weight makes Float.parseFloat throw.
        SCBMIModel tempBmiModel = new SCBMIModel();
        if (scbmiModels != null && scbmiModels.size() > 0) {
            tempBmiModel = convertSCBMIModel(scbmiModels.get(0));
            float avgTemp = 0;
            for (SCBMIModel scbmiModel : scbmiModels) {
                avgTemp = avgTemp + Float.parseFloat(scbmiModel.getWeight());
            }
            float avg = avgTemp / scbmiModels.size();
            tempBmiModel.setWeight(String.format(Locale.US, "%.2f", avg));
        }
        return tempBmiModel;
    }

    /**
     * @param scbmiModel
     * @return
     */
    private SCBMIModel convertSCBMIModel(SCBMIModel scbmiModel) {
        // Returns a new instance with the same field values. Any SCBMIModel field not copied here
        // keeps its default in the copy.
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


    /**
     * 根据中间页的时间计算左右两页的时间，并更新开始和结束日期显示
     */
    private void refreshTime() throws Exception {
        try {
            // Keeps the middle range as it is and rebuilds only the left and right ranges from it,
            // then writes all three back as tags and updates the date labels. Callers must set the
            // middle range first.
            mTmpBmiLists = mTmpBmiLists == null ? new ArrayList<List<SCBMIModel>>() : mTmpBmiLists;
            mMiddleChartScroll = (SCChartScrollModel) mBMIChartViewPager.getTag(R.id.tag_middle);
            String startTime = mMiddleChartScroll.getStartTime();
            String endTime = mMiddleChartScroll.getEndTime();
            // The branch follows the week button here, whereas getLocalBmiDataList tests the month
            // button. The two radio listeners keep the buttons mutually exclusive.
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

            //设置开始和结束日期显示
            setStartAndEndTextValue();
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * 设置开始时间和结束时间
     */
    private void setStartAndEndTextValue() {
        // The labels show only the date part, because formatDate converts the full timestamp
        // pattern to yyyy-MM-dd.
        mMiddleChartScroll = (SCChartScrollModel) mBMIChartViewPager.getTag(R.id.tag_middle);
        String startTime = mMiddleChartScroll.getStartTime();
        String endTime = mMiddleChartScroll.getEndTime();
        startDateTextView.setText(formatDate(startTime));
        endDateTextView.setText(formatDate(endTime));
        // Kept so that the date picker and the chart adapter both start from the middle page's
        // start time.
        mStartTimeStr = startTime;
    }

    /**
     * 我的用药信息点击
     */
    private View.OnClickListener medicationRecordOncClick() {
        return new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                openActivity(DosageScheduleActivity.class);
            }
        };
    }

    /**
     * 格式化服务器返回的日期 yyyy-mm-dd
     *
     * @param strDate
     * @return
     */
    private String formatDate(String strDate) {
        // Utils.StringPattern converts from the full timestamp pattern to the date-only pattern.
        strDate = Utils.StringPattern(strDate, "yyyy-MM-dd HH:mm:ss",
                "yyyy-MM-dd");
        return strDate;
    }

    /**
     * 字符串染色
     *
     * @param msg
     * @return
     */
    private SpannableStringBuilder formatColor(String msg) {
        // Colours the text after the last slash with R.color.measure. For "59.0/61.2" only "61.2"
        // is coloured. With no slash, lastIndexOf returns -1, the span starts at 0 and the whole
        // text is coloured.
        SpannableStringBuilder msp = new SpannableStringBuilder(msg);
        // 给斜杠后面的数值染色
        msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.measure)),
                msg.lastIndexOf("/") + 1, msg.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return msp;

    }

    /**
     * 最小/最大体重
     */
    private String setMaxMinPercent(List<SCBMIModel> list) {
        // Returns "min/max" over the non-null weights. Both values start from the first usable
        // weight, and every entry then updates them. For example, 60.5, 59.0 and 61.2 give
        // "59.0/61.2". With no usable weight both stay 0 and the result is "0.0/0.0". A
        // non-numeric weight throws NumberFormatException.
        float max = 0, min = 0;

        List<SCBMIModel> scbmiModels = new ArrayList<SCBMIModel>();
        if (list != null && list.size() > 0) {
            for (SCBMIModel scbmiModel : list) {
                if (scbmiModel != null && scbmiModel.getWeight() != null) {
                    scbmiModels.add(scbmiModel);
                }
            }
        }
        if (scbmiModels != null && scbmiModels.size() > 0) {
            if (scbmiModels.get(0) != null && scbmiModels.get(0).getWeight() != null) {
                max = Float.parseFloat(scbmiModels.get(0).getWeight());
                min = Float.parseFloat(scbmiModels.get(0).getWeight());
            }
            for (SCBMIModel scBMIModel : scbmiModels) {
                if (scBMIModel != null && scBMIModel.getWeight() != null) {
                    if (max <= Float.parseFloat(scBMIModel.getWeight())) {
                        max = Float.parseFloat(scBMIModel.getWeight());
                    }
                    if (min >= Float.parseFloat(scBMIModel.getWeight())) {
                        min = Float.parseFloat(scBMIModel.getWeight());
                    }
                }
            }
        }
        return String.valueOf(min) + "/" + String.valueOf(max);
    }

    /**
     * 监听按钮月
     */
    private OnCheckedChangeListener onMonthCheckedListener() {
        return new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Only the newly checked state acts. Unchecking also fires this listener, and that
                // call is ignored.
                if (isChecked) {
                    try {
                        mStyle = STYLE.MONTH;
                        // Unchecking the week button fires the week listener with false, which it
                        // ignores, so only one mode reloads.
                        mRadioBtnWeek.setChecked(false);
                        // Month mode always restarts at the thirty days ending today and drops any
                        // page the user had swiped to.
                        String endTime = Utils.getCurrentDayTime();
                        String startTime = Utils.getPreviousThirtyDays(endTime);
                        mMiddleChartScroll.setStartTime(startTime);
                        mMiddleChartScroll.setEndTime(endTime);
                        //switch type
                        mBMIChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
                        //bind data
                        refreshTime();
                        // Order matters: refreshTime must write the neighbour tags before
                        // refreshBMIData reads them, and refresh draws what refreshBMIData loaded.
                        refreshBMIData(mStyle);
                        refresh();
                        // Returns the pager to the middle page.
                        mBMIChartViewPager.setCurrentItem(1);
                    } catch (Exception e) {
                        // 没有要特殊处理的
                        errorHappen(e);
                    }

                }
            }
        };
    }

    /**
     * Hands the three current page lists, the active style and the middle start time to the chart
     * adapter.
     */
    private void refresh() {
        mUserRecordBMIChartAdapter.refresh(mBmiLists, false, STATUS.EMPTY,
                mStyle, mStartTimeStr);
    }

    /**
     * 监听按钮周
     */
    private OnCheckedChangeListener onWeekCheckedListener() {
        return new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {

                    try {
                        mStyle = STYLE.WEEK;
                        mRadioBtnMonth.setChecked(false);
                        // Week mode restarts at Utils.lastWeek and runs through the end of today.
                        String startTime = Utils.lastWeek();
                        String endTime = Utils.getCurrentDayTime();
                        mMiddleChartScroll.setStartTime(startTime);
                        mMiddleChartScroll.setEndTime(endTime);
                        mBMIChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
                        //refresh time
                        refreshTime();
                        //refresh data
                        refreshBMIData(mStyle);
                        //refresh chart
                        refresh();
                        mBMIChartViewPager.setCurrentItem(1);
                    }  catch (Exception e) {
                        // 没有要特殊处理的
                        errorHappen(e);
                    }
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        // 点击事件
        switch (v.getId()) {
            case R.id.health_record_bmi_weight_record_change_chart_imagebutton:
                openActivity(BmiHistoryListActivity.class);
                break;
            case R.id.btn_activity_title_layout_back:
            	// The back button does not close anything here; it broadcasts the
            	// shownavigationmenureceiver action.
            	Intent intent = new Intent();
        		intent.setAction("shownavigationmenureceiver");
        		getActivity().sendBroadcast(intent);
                break;
            case R.id.btn_activity_title_layout_menu:
                mPopMenu.showAsDropDown(mTopMenuBtn);
                break;
            case R.id.tv_add:
                // Request code 2013 is matched in onActivityResult, where result code 1013
                // triggers a chart reload.
                openActivityForResult(AddBmiRecordActivity.class, 2013);
                break;
            default:
                break;
        }
    }

    /**
     * 获取BMI数据的结果
     *
     * @return
     */
    private SCResultInterface getBMIDataResult() {
        // Callback for the server page requests made by getBMIDataFromServer. Only a result whose
        // class is exactly ArrayList counts as a success: it posts GUIUPDATEIDENTIFIER and
        // advances mPage, so the next request asks for the following page. A null result or any
        // other List type leaves mPage unchanged.
        return new SCResultInterface() {

            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation,
                                      SCError scError) {

                // 后台返回成功
                if (t != null && t.getClass().equals(new ArrayList<SCBMIModel>().getClass())) {
                    Message message = new Message();
                    message.what = GUIUPDATEIDENTIFIER;
                    mHandler.sendMessage(message);
                    // 为下次加载向后台请求做准备
                    mPage = mPage + 1;
                }

            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {

            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError,
                                  Throwable throwable) {
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {

            }
        };
    }

    /**
     * Asks the SDK for local data only, page 1 with a count of 1, and the callback inspects the
     * first returned item.
     */
    private void checkData() {
        SCSDKOpenAPI.getInstance(getActivity()).getBMIData(mScUserModel,
                getBMIDataFromLocalResult(), SCEnum.STYLE_GETDATA.LOCALONLY, 1, 1);
    }

    /**
     * 本地数据返回处理
     *
     * @return
     */
    private SCResultInterface getBMIDataFromLocalResult() {
        return new SCResultInterface() {

            @SuppressWarnings("unchecked")
            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation,
                                      SCError scError) {

                // 本地未存在数据，在网络上获取
                if (t == null) {
                    // A server fetch of up to mOneMonthCount records follows when there is no
                    // local data, when the first record has no time, or when isNewest finds that
                    // time earlier than now. A first record dated in the future, or one whose time
                    // cannot be parsed, skips the fetch.
                    getBMIDataFromServer(mOneMonthCount);
                } else if (t != null) {
                    List<SCBMIModel> models = (List<SCBMIModel>) t;
                    // 本地为空，从网络获取
                    if (models.size() == 0) {
                        getBMIDataFromServer(mOneMonthCount);
                    } else {
                        String time = models.get(0).getMeasureTime();
                        if (time == null || TextUtils.isEmpty(time)) {
                            getBMIDataFromServer(mOneMonthCount);
                        } else if (isNewest(time)) {
                            getBMIDataFromServer(mOneMonthCount);
                        }
                    }
                }

            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {

            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError,
                                  Throwable throwable) {

            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {

            }
        };
    }

    /**
     * 判断最新日期
     *
     * @param time
     * @return
     */
    private boolean isNewest(String time) {
        // True when the time, parsed as yyyy-MM-dd HH:mm:ss, lies before the current moment. Any
        // parse or other error is printed and yields false.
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
     * 从服务器中获取bmi数据
     *
     * @param count
     */
    private void getBMIDataFromServer(int count) {
        // Uses the current mPage, which getBMIDataResult advances after each successful page.
        SCSDKOpenAPI.getInstance(getActivity()).getBMIData(
                mScUserModel, getBMIDataResult(),
                SCEnum.STYLE_GETDATA.SERVERONLY, mPage,
                count);
    }

    /**
     * 服务器上数据获取完毕后的处理，目前不刷新
     */
    private void refreshDataAfterGet() {
    }

    /**
     * Only prints the stack trace, and callers carry on after it.
     */
    private void errorHappen(Exception e) {
        if (e != null) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try {
            // When Bluetooth is on, scanning is stopped, every scale connection is dropped and the
            // device's Bluetooth adapter is switched off.
            if (mQNBleApi != null && mBluetoothAdapter != null) {
                if (mBluetoothAdapter.isEnabled()) {
                    ValredorLogUtils.e(TAG, "stop scan,disconnected all devices,close bluetooth");
                    mQNBleApi.stopScan();
                    mQNBleApi.disconnectAll();
                    mBluetoothAdapter.disable();
                }
            }
            // All five receivers are unregistered inside one try block, so the first exception
            // skips the remaining calls and is logged.
            getActivity().unregisterReceiver(refreshCareBMIChartBroadcastReceiver);
            getActivity().unregisterReceiver(refreshBMIChartBroadcastReceiver);
            getActivity().unregisterReceiver(refreshUserInfoBroadcastReceiver);
            getActivity().unregisterReceiver(mGattUpdateReceiver);
            if (mNetworkChangeReceiver != null) {
                getActivity().unregisterReceiver(mNetworkChangeReceiver);
            }
        } catch (Exception e) {
            ValredorLogUtils.e(TAG, "unregisterReceiver error:" + e.getMessage());
            e.printStackTrace();
        }
        // Cancels pending upload passes so that processCachedBmi does not run after destruction.
        mHandler.removeMessages(MESSAGE_NETWORK_RESUME);
        super.onDestroy();
    }

    /**
     * ViewPager翻页事件
     *
     * @return
     */
    private OnPageChangeListener bmiChartOnPageChange() {
        return new OnPageChangeListener() {

            // Selection only moves range data into the middle slot. The reload happens once
            // onPageScrollStateChanged reports idle.
            @Override
            public void onPageSelected(int arg0) {
                //设置左右的SCROLL
                OnViewPagerSelected(arg0);
            }

            @Override
            public void onPageScrolled(final int position,
                                       float positionOffset, int positionOffsetPixels) {

            }

            public void onPageScrollStateChanged(int state) {
                onViewPageScrollStateChanged(state);
            }
        };
    }

    /**
     * 翻页停止后刷新图表
     *
     * @param state
     */
    private void onViewPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            try {
                // refreshBGChart recomputes the neighbours from the new middle range, reloads all
                // three pages and redraws them, jumps back to page 1 without animation, and then
                // asks the server for the period before the new left page if the swipe went left.
                refreshBGChart();
            } catch (Exception e) {
                errorHappen(e);
            }
        }
    }

    /**
     * @throws Exception
     */
    private void refreshBGChart() throws Exception {
        //1.设置左右的日期
        refreshTime();
        //2.绑定数据
        refreshBMIData(mStyle);
        //3.刷新ui
        refresh();
        //4.切回中间页
        mBMIChartViewPager.setCurrentItem(1, false);
        //5.去请求左边数据
        getPreviousBGData();
    }

    /**
     * 刷新bmi数据
     *
     * @param style
     * @throws Exception
     */
    private void refreshBMIData(STYLE style) throws Exception {
        // Reads the three ranges back from the pager tags and reloads each page from the local
        // store. The end bound of each query goes through Utils.getCurrentDayTime(end).
        mMiddleChartScroll = (SCChartScrollModel) mBMIChartViewPager.getTag(R.id.tag_middle);
        String startTime = mMiddleChartScroll.getStartTime();
        String endTime = mMiddleChartScroll.getEndTime();
        List<SCBMIModel> middleList = SCSDKOpenAPI.getInstance(getActivity()).
                getBMIData(startTime, Utils.getCurrentDayTime(endTime), mScUserModel.getUserId());

        mLeftChartScroll = (SCChartScrollModel) mBMIChartViewPager.getTag(R.id.tag_left);
        String startTimeLeft = mLeftChartScroll.getStartTime();
        String endTimeLeft = mLeftChartScroll.getEndTime();
        List<SCBMIModel> leftList = SCSDKOpenAPI.getInstance(getActivity()).
                getBMIData(startTimeLeft, Utils.getCurrentDayTime(endTimeLeft), mScUserModel.getUserId());

        mRightChartScroll = (SCChartScrollModel) mBMIChartViewPager.getTag(R.id.tag_right);
        String startTimeRight = mRightChartScroll.getStartTime();
        String endTimeRight = mRightChartScroll.getEndTime();
        List<SCBMIModel> rightList = SCSDKOpenAPI.getInstance(getActivity()).
                getBMIData(startTimeRight, Utils.getCurrentDayTime(endTimeRight), mScUserModel.getUserId());

        // Refills the scratch list in page order 0, 1, 2.
        mTmpBmiLists.clear();
        mTmpBmiLists.add(getRightStatusList(mStyle, startTimeLeft, leftList));
        mTmpBmiLists.add(getRightStatusList(mStyle, startTime, middleList));
        mTmpBmiLists.add(getRightStatusList(mStyle, startTimeRight, rightList));
        // Collections.copy needs mBmiLists to hold at least three entries; after
        // getLocalBmiDataList both names refer to this one list. The min/max label then uses only
        // the middle page, rebuilt once more from middleList.
        Collections.copy(mBmiLists, mTmpBmiLists);
        //设置最大和最小
        mMaxMinPercent.setText(formatColor(
                setMaxMinPercent(getRightStatusList(mStyle, startTime, middleList))));
    }

    /**
     * 加载左边的数据
     *
     * @throws Exception
     */
    private void getPreviousBGData() throws Exception {
        // Derives a range one period before the current left page. Month mode steps both bounds
        // back with getPreviousThirtyDays and week mode with getPreviousWeek, and the end bound
        // first passes through getCurrentDayTime.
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
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        // A malformed middle start time throws ParseException here, which leaves the method before
        // any request is made.
        sdf.parse(mMiddleChartScroll.getStartTime());
        // Only a leftward swipe requests that range from the server, as page 1 of up to 99
        // records. A rightward swipe only clears its flag.
        if (isBMIChartScrollToLeft) {
            isBMIChartScrollToLeft = false; //从服务器获取左边的数据
            SCSDKOpenAPI.getInstance(getActivity()).getBMIData(mScUserModel, getBMIDataFromServerResult(), 1, 99, startTime, Utils.getCurrentDayTime(endTime), SCEnum.STYLE_GETDATA.SERVERONLY);
        }
        if (isBMIChartScrollToRight) {
            isBMIChartScrollToRight = false;
        }

    }

    /**
     * 获取从服务器上的结果
     *
     * @return
     */
    private SCResultInterface getBMIDataFromServerResult() {
        return new SCResultInterface() {

            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation,
                                      SCError scError) {
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {

            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError,
                                  Throwable throwable) {

            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {

            }
        };
    }

    /**
     * 翻页时间
     *
     * @param position
     */
    private void OnViewPagerSelected(int position) {
        // Promotes the chosen page's range into the middle range object: page 0 copies the left
        // bounds, page 2 the right bounds, and page 1 keeps them. For example, swiping to page 0
        // copies the left start and end into the middle object and sets isBMIChartScrollToLeft.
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
            default:
                break;
        }
        mMiddleChartScroll.setStartTime(startTime);
        mMiddleChartScroll.setEndTime(endTime);
        mBMIChartViewPager.setTag(R.id.tag_left, mLeftChartScroll);
        mBMIChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
        mBMIChartViewPager.setTag(R.id.tag_right, mRightChartScroll);
        // The middle data slot takes the chosen page's list until refreshBGChart reloads.
        // mBmiLists must hold three entries, and position is 0, 1 or 2.
        mBmiLists.set(1, mBmiLists.get(position));
    }

    private void processCachedBmi() {
        ValredorLogUtils.e(TAG, "upload cached bmi data");
        // Re-sends every local row still at upload status 0, but only while a network is
        // available. Each success deletes its row through CustomSCResultInterface.
        if (Utils.isNetWorkConnected(getActivity())) {
            List<SCBMIModel> bmiModels = getCachedBmi();
            for (SCBMIModel scBMIModel : bmiModels) {
                ValredorLogUtils.e(TAG, "weight measuretime:" + scBMIModel.getMeasureTime() + "weight value:" + scBMIModel.getWeight());
                // Source "2" is the same value putToServerBMIData sets on new rows.
                scBMIModel.setDataSource("2");
                SCSDKOpenAPI.getInstance(getActivity()).addBMIData(scBMIModel, new CustomSCResultInterface(scBMIModel), SCEnum.STYLE_GETDATA.SERVERONLY);
            }
        }
    }

    private List<SCBMIModel> getCachedBmi() {
        SCBMIModelDao bmiModelDao = SCDBHelper.getmInstance(getActivity()).getmDaoSession().getSCBMIModelDao();
        // Selects every row whose UploadStatus equals 0, with no filter on user.
        List<SCBMIModel> list = bmiModelDao.queryBuilder().where(SCBMIModelDao.Properties.UploadStatus.eq(0)).list();
        return list;
    }

    /**
     * 根据用户资料构建秤使用的用户信息，资料不全时使用默认值并提示
     */
    private QNUser buildUser() {
        // Defaults (height 170, gender 0, a birthday from Utils.getBeforeDate(20)) fill any
        // missing profile value. Each missing or unparseable value clears isNeedValueNotEmpty, and
        // one toast then reports the incomplete profile.
        int height = 170;
        int gender = 0;
        Date birthday = Utils.getBeforeDate(20);
        String userId = "";
        boolean isNeedValueNotEmpty = true;
        if (null != mScUserModel) {
            userId = mScUserModel.getUserId();
            if (mScUserModel.getHeight() != null && !Utils.isEmptyOrZero(mScUserModel.getHeight())) {
                // Height must be an integer string; a value such as "170.5" makes Integer.parseInt
                // throw out of this method.
                height = Integer.parseInt(mScUserModel.getHeight());
            } else {
                isNeedValueNotEmpty = false;
            }
            // Gender "9" counts as unset.
            if (mScUserModel.getGender() != null && !Utils.isEmpty(mScUserModel.getGender())
                    && !mScUserModel.getGender().equals("9")) {
                gender = Integer.parseInt(mScUserModel.getGender());
            } else {
                isNeedValueNotEmpty = false;
            }
            if (mScUserModel.getBirth() != null && !Utils.isEmpty(mScUserModel.getBirth())) {
                String birthdayString = mScUserModel.getBirth();
                // The single-letter M and d patterns also accept two-digit months and days.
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
        if (!isNeedValueNotEmpty && null != getActivity()) {
            Toast.makeText(getActivity(), getResources().getString(R.string.no_age_height_gender), Toast.LENGTH_LONG).show();
        }
        // Without a current user the id stays empty and the defaults apply with no toast, because
        // isNeedValueNotEmpty is only cleared inside the user branch.
        return new QNUser(userId, height, gender, birthday);
    }

    /**
     * 蓝牙已开启则显示设备列表并扫描，否则请求打开蓝牙
     */
    private void scanAndShowDeviceListAc() {
        // Clears an earlier refusal so openBLE may ask again. With Bluetooth on, the picker opens
        // and scanning starts; otherwise the enable flow begins. Nothing happens when there is no
        // adapter.
        isBLEReject = false;
        if (mBluetoothAdapter != null) {
            if (mBluetoothAdapter.isEnabled()) {
                showDeviceListDialog();
                doStartScan();
            } else {
                openBluetooth();
            }
        }
    }

    /**
     * 广播接收数据刷新BMI折线图
     */
    BroadcastReceiver refreshCareBMIChartBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            try {
                // Re-reads the user from Utils.getUserCareUserInfo and resets the chart to the
                // current week or thirty days.
                refreshBMIRecevieData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    BroadcastReceiver refreshBMIChartBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles refreshbmichart and updatebmi, including the broadcast sent after each
            // successful upload. The middle range is reset to the period ending today, and then
            // the neighbours, data and chart are rebuilt.
            try {
                if (mStyle == STYLE.WEEK) {
                    String startTime = Utils.lastWeek();
                    String endTime = Utils.getCurrentDayTime();
                    mMiddleChartScroll.setStartTime(startTime);
                    mMiddleChartScroll.setEndTime(endTime);
                    mBMIChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
                } else if (mStyle == STYLE.MONTH) {
                    String startTime = Utils.getPreviousThirtyDays(Utils.getCurrentTime());
                    String endTime = Utils.getCurrentDayTime();
                    mMiddleChartScroll.setStartTime(startTime);
                    mMiddleChartScroll.setEndTime(endTime);
                    //switch type
                    mBMIChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
                }
                refreshTime();
                refreshBMIData(mStyle);
                refresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Bound to the looper of the thread that constructs the fragment, so its messages and posted
     * runnables run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Dispatch: 101 (GUIUPDATEIDENTIFIER) after a server page arrives,
            // MESSAGE_FIRST_REFRESH_BMI to reload and redraw the chart, and MESSAGE_NETWORK_RESUME
            // to upload cached rows.
            switch (msg.what) {
                // 显示数据
                case 101:
                    //刷新数据
                    refreshDataAfterGet();
                    break;
                case MESSAGE_FIRST_REFRESH_BMI:
                    try {
                        refreshBMIData(mStyle);
                        refresh();
                    } catch (Exception e) {
                        errorHappen(e);
                    }
                    break;
                case MESSAGE_NETWORK_RESUME:
                    // Drops any further queued copy before the upload pass starts.
                    mHandler.removeMessages(MESSAGE_NETWORK_RESUME);
                    processCachedBmi();
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Set when the user refuses the enable-Bluetooth screen. While it is set, openBLE does not ask
     * again and initViews skips initQNBLE. scanAndShowDeviceListAc and an accepted request clear
     * it.
     */
    private boolean isBLEReject = false;
    /**
     * SharedPreferences file and keys that remember the MAC and name of the last connected scale,
     * used for auto-reconnect and for haveConnectedDeviceHistory.
     */
    private String PREFERENCE_NAME = "bleDeviceInfoBMI";
    private String PREFERENCE_NAME_DEVICEADDRESS = "bleDeviceInfoBMIDeviceAddress";
    private String PREFERENCE_NAME_DEVICE_NAME = "bleDeviceInfoBMIDeviceName";
    /**
     * True while a user-chosen device switch is in progress. While it is set, onDisconnected skips
     * the rescan and onScan does not reconnect to mConnectedDevice. onConnected clears it.
     */
    private boolean isInitiativeDisconnect = false;
    /**
     * 蓝牙适配器
     */
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Set in onCreate from QNApiManager before initViews runs.
     */
    private QNBleApi mQNBleApi;
    /**
     * The measurement panel calls showDeviceList to open the picker and start a scan.
     */
    private MyUserManageWeightBLEApapterCallBack showDeviceListCallback() {
        return new MyUserManageWeightBLEApapterCallBack() {

            @Override
            public void showDeviceList() {
                scanAndShowDeviceListAc();
            }

            @Override
            public void weightDynamicTest() {

            }
        };
    }

    /**
     * Stores the MAC and name even if either is null; the inner null check only guards the log
     * line.
     */
    private void saveQNDeviceInfoToShare(QNBleDevice qnBleDevice) {
        if (qnBleDevice != null) {
            if (qnBleDevice != null && qnBleDevice.getDeviceName() != null
                    && qnBleDevice.getMac() != null) {
                ValredorLogUtils.e(TAG, "save bmi device");
            }
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences(PREFERENCE_NAME,
                    Context.MODE_PRIVATE);
            Editor edit = sharedPreferences.edit();
            edit.putString(PREFERENCE_NAME_DEVICEADDRESS, qnBleDevice.getMac());
            edit.putString(PREFERENCE_NAME_DEVICE_NAME, qnBleDevice.getDeviceName());
            edit.commit();
        }
    }

    @Override
    public void onConnectStart(QNBleDevice qnBleDevice) {
        //启动连接
        if (qnBleDevice != null && qnBleDevice.getDeviceName() != null && qnBleDevice.getMac() != null) {
            ValredorLogUtils.e(TAG, "starts to connect bmi device:" + qnBleDevice.getDeviceName() + "(" + qnBleDevice.getMac() + ")");
        }
    }

    @Override
    public void onConnected(QNBleDevice qnBleDevice) {
        if (qnBleDevice != null && qnBleDevice.getDeviceName() != null && qnBleDevice.getMac() != null) {
            ValredorLogUtils.e(TAG, qnBleDevice.getDeviceName() + qnBleDevice.getModel() + "(" + qnBleDevice.getMac() + ")bmi device state connected");
        }
        // Runs only once the panel adapter exists. It clears the switch flag, blanks the panel
        // values, resets the indicator grid to placeholders, remembers and saves the device, and
        // then stops scanning.
        if (null != mUserManageBMIBLEAdapter) {
            isInitiativeDisconnect = false;
            mUserManageBMIBLEAdapter.resetBmiValue();
            mUserManageBMIBLEAdapter.resetWeightValue();
            mUserManageBMIBLEAdapter.resetHeightValue();
            mUserManageBMIBLEAdapter.setDeviceConnectStatus(true);
            mHealthTargetGridViewAdapter.refreshListView(getBmiHistoryDetailData(new BMIRecordModel(), 0));
            mConnectedDevice = qnBleDevice;
            saveQNDeviceInfoToShare(mConnectedDevice);
            if (null != mQNBleApi) {
                ValredorLogUtils.e(TAG, "stop scan bmi device");
                mQNBleApi.stopScan();
            }

        }
    }

    @Override
    public void onDisconnected(QNBleDevice qnBleDevice) {

        ValredorLogUtils.e(TAG, "device has disconnected");
        mConnectedDevice = null;
        if (null != mUserManageBMIBLEAdapter) {
            mUserManageBMIBLEAdapter.setDeviceConnectStatus(false);
        }
        ValredorLogUtils.e(TAG, "isInitiativeDisconnect:" + isInitiativeDisconnect);
        // An unexpected disconnect restarts scanning. mConnectedDevice is now null, so onScan can
        // reconnect only to the device saved in preferences. After a user-chosen switch the flag
        // suppresses the rescan.
        if (!isInitiativeDisconnect) {


            ValredorLogUtils.e(TAG, "start to rescan bmi device");
            doStartScan();
        }
    }

    @Override
    public void onUnsteadyWeight(QNBleDevice qnBleDevice, float v) {
        // Shows each interim weight, with flags marking it as in progress and not final. Nothing
        // is stored.
        ValredorLogUtils.e(TAG, "unsteady weight:" + v + "kg");
        BMIRecordModel bmiRecordModel = new BMIRecordModel();
        bmiRecordModel.setWeightDynamicData(String.valueOf(v));
        bmiRecordModel.setWeightDynamicTesting(true);
        bmiRecordModel.setWeightTestResult(false);
        if (null != mUserManageBMIBLEAdapter) {
            mUserManageBMIBLEAdapter.setWeightBMIDynamicValue(bmiRecordModel);
        }
    }

    @Override
    public void onReceivedData(QNBleDevice qnBleDevice, QNData qnData) {

        // Final reading: it is shown in the panel and the grid, then stored and uploaded with the
        // current time as its measure time (isBMIHistory is false).
        ValredorLogUtils.e(TAG, "recive data complete");
        BMIRecordModel bmiRecordModel = orzBmiRecordModel(qnData);
        bmiRecordModel.setWeightDynamicTesting(false);
        bmiRecordModel.setWeightTestResult(true);
        if (null != mUserManageBMIBLEAdapter) {
            mUserManageBMIBLEAdapter.setWeightBMIDynamicValue(bmiRecordModel);
            mHealthTargetGridViewAdapter.refreshListView(getBmiHistoryDetailData(bmiRecordModel, 0));
        }
        // 返回结果
        putToServerBMIData(bmiRecordModel, false);
    }

    @Override
    public void onReceivedStoreData(QNBleDevice qnBleDevice, final List<QNData> list) {
        ValredorLogUtils.e(TAG, "recive stroe data complete");
        final List<QNData> tempList = list;
        // The stored readings in this list are processed on the handler's thread, which also
        // owns the chart views.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Each stored reading keeps its own device create time. Each call saves the row,
                // reloads the chart and uploads separately, so n readings cause n chart reloads.
                for (QNData qnData : tempList) {
                    BMIRecordModel bmiRecordModel = orzBmiRecordModel(qnData);
                    putToServerBMIData(bmiRecordModel, true);
                }
            }
        });
    }

    private BMIRecordModel orzBmiRecordModel(QNData qnData) {
        // Copies indexed float values from QNData into the record fields as strings. The index for
        // each field is fixed here, and every value is also logged.
        BMIRecordModel bmiRecordModel = new BMIRecordModel();
        bmiRecordModel.setWeight(String.valueOf(qnData.getWeight()));
        ValredorLogUtils.e(TAG, "Weight:" + String.valueOf(qnData.getWeight()));
        bmiRecordModel.setBodyFat(String.valueOf(qnData.getFloatValue(4)));
        ValredorLogUtils.e(TAG, "BodyFat:" + String.valueOf(qnData.getFloatValue(4)));
        bmiRecordModel.setWater(String.valueOf(qnData.getFloatValue(7)));
        ValredorLogUtils.e(TAG, "Water:" + String.valueOf(qnData.getFloatValue(7)));
        bmiRecordModel.setMuscle(String.valueOf(qnData.getFloatValue(9)));
        ValredorLogUtils.e(TAG, "Muscle:" + String.valueOf(qnData.getFloatValue(9)));
        // Fat-free weight is value 2 minus value 2 times the body fat percentage (value 4) divided
        // by 100, rounded to two decimals. For example, 60.0 and 25.0 give 60 − 60 × 0.25 = 45.00.
        bmiRecordModel.setFatFreeWeight(String.valueOf(String.format("%.2f", qnData.getFloatValue(2) - qnData.getFloatValue(2) * (qnData.getFloatValue(4) / 100))));
        ValredorLogUtils.e(TAG, "FatFreeWeight:" + String.valueOf(String.format("%.2f", qnData.getFloatValue(2) - qnData.getFloatValue(2) * (qnData.getFloatValue(4) / 100))));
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
        // Measure time is String.valueOf of the device create time; only stored readings use it.
        bmiRecordModel.setWeightMeasureTime(String.valueOf(qnData.getCreateTime()));
        ValredorLogUtils.e(TAG, "tWeightMeasureTime:" + String.valueOf(qnData.getCreateTime()));
        return bmiRecordModel;
    }

    @Override
    public void onCompete(int i) {
        ValredorLogUtils.e(TAG, "bmi sdk compete code:" + i);
    }

    /**
     * 上传BMI 数据到服务器
     *
     * @param bmiRecordModel
     */
    private void putToServerBMIData(BMIRecordModel bmiRecordModel, boolean isBMIHistory) {
        // Converts a record into a row for the current user and saves it locally with upload
        // status 0 before any upload. A failed or offline upload therefore leaves the row for
        // processCachedBmi. A null record does nothing.
        SCBMIModel scBMIModel = new SCBMIModel();
        scBMIModel.setUserId(mScUserModel.getUserId());
        BMIRecordModel tempBmiRecordModel = bmiRecordModel;
        scBMIModel.setUploadStatus(0);
        if (null != tempBmiRecordModel) {
            String weightStr = Utils.isEmpty(tempBmiRecordModel.getWeight()) ? "" : tempBmiRecordModel.getWeight();
            String heightStr = Utils.isEmpty(mScUserModel.getHeight()) ? "" : mScUserModel.getHeight();
            float weight = 0f;
            float height = 0f;
            String bmi;
            // BMI needs both height and weight. If either is empty, both stay 0 and Utils.calBmi
            // receives zeros, and an empty or zero result is stored as "0". Non-numeric strings
            // make Float.parseFloat throw.
            if (!Utils.isEmpty(heightStr) && !Utils.isEmpty(weightStr)) {
                weight = Float.parseFloat(weightStr);
                height = Float.parseFloat(heightStr);
            }
            bmi = Utils.calBmi(height, weight);
            if (!Utils.isEmptyOrZero(bmi)) {
                scBMIModel.setBmi(bmi);
            } else {
                scBMIModel.setBmi("0");
            }

            if (!Utils.isEmpty(heightStr)) {
                scBMIModel.setHeight(heightStr);
            } else {
                scBMIModel.setHeight("0");
            }

            if (!Utils.isEmpty(weightStr)) {
                scBMIModel.setWeight(weightStr);
            } else {
                scBMIModel.setWeight("0");
            }

            String fatFreeWeight = Utils.isEmpty(tempBmiRecordModel.getFatFreeWeight()) ? "" : tempBmiRecordModel.getFatFreeWeight();

            String fat = Utils.isEmpty(tempBmiRecordModel.getBodyFat()) ? "" : tempBmiRecordModel.getBodyFat();

            String subFatRate = Utils.isEmpty(tempBmiRecordModel.getSubFat()) ? "" : tempBmiRecordModel.getSubFat();

            String visceralFatLevel = Utils.isEmpty(tempBmiRecordModel.getVisfat()) ? "" : tempBmiRecordModel.getVisfat();

            String moisture = Utils.isEmpty(tempBmiRecordModel.getWater()) ? "" : tempBmiRecordModel.getWater();

            String muscleMass = Utils.isEmpty(tempBmiRecordModel.getMuscle()) ? "" : tempBmiRecordModel.getMuscle();

            String boneMass = Utils.isEmpty(tempBmiRecordModel.getBone()) ? "" : tempBmiRecordModel.getBone();

            String protein = Utils.isEmpty(tempBmiRecordModel.getProtein()) ? "" : tempBmiRecordModel.getProtein();

            String basicMetabalicRate = Utils.isEmpty(tempBmiRecordModel.getBmr()) ? "" : tempBmiRecordModel.getBmr();

            String bodyAge = "";
            // Body age is computed only when the profile age is neither empty nor zero; otherwise
            // it stays empty.
            if (!Utils.isEmptyOrZero(mScUserModel.getAge())) {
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
            // Stored readings keep the device time, and live readings get the current time.
            if (isBMIHistory) {
                scBMIModel.setMeasureTime(tempBmiRecordModel.getWeightMeasureTime());
            } else {
                scBMIModel.setMeasureTime(Utils.getCurrentTime());
            }

            scBMIModel.setDataSource("2");
            saveBmiModelToLocal(scBMIModel);
            // Resets the chart to the current week or thirty days and reloads it. Errors here are
            // printed and do not stop the upload below.
            try {
                String startTime = Utils.lastWeek();
                String endTime = Utils.getCurrentDayTime();
                if (mRadioBtnMonth.isChecked()) {
                    endTime = Utils.getCurrentDayTime();
                    startTime = Utils.getPreviousThirtyDays(endTime);
                }
                mMiddleChartScroll.setStartTime(startTime);
                mMiddleChartScroll.setEndTime(endTime);
                mBMIChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
                //refresh time
                refreshTime();
                //refresh data
                refreshBMIData(mStyle);
                //refresh chart
                refresh();
            } catch (Exception e) {
                e.printStackTrace();
            }

            ValredorLogUtils.e(TAG, "ready to upload bmi data");
            // Offline readings stay in the local store at status 0, and the delayed
            // MESSAGE_NETWORK_RESUME pass retries them.
            if (Utils.isNetWorkConnected(getActivity())) {
                ValredorLogUtils.e(TAG, "network connected,upload bmi data");
                SCSDKOpenAPI.getInstance(getActivity()).addBMIData(scBMIModel, new CustomSCResultInterface(scBMIModel), SCEnum.STYLE_GETDATA.SERVERONLY);

            } else {
                ValredorLogUtils.e(TAG, "network disconnected,stop upload bmi data");
            }
        }
    }

    /**
     * 保存到本地数据库
     *
     * @param scBMIModel
     */
    private void saveBmiModelToLocal(SCBMIModel scBMIModel) {
        // Insert failures are logged and swallowed, so callers continue either way.
        if (null != scBMIModel) {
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
     * Deletes the given row as an entity. The return value is false in every case.
     */
    private boolean deleteCachedBmi(SCBMIModel scbmiModel) {
        if (null != scbmiModel) {
            ValredorLogUtils.e(TAG, "delete cached Bmi");
            SCBMIModelDao bmiModelDao = SCDBHelper.getmInstance(getActivity()).getmDaoSession().getSCBMIModelDao();
            bmiModelDao.delete(scbmiModel);
        }
        return false;
    }

    /**
     * 断开连接设备
     */
    public void disconnectToDevice() {

        // Drops every scale connection and forgets mConnectedDevice, but only on BLE hardware with
        // an API instance.
        if (isSupportBLE() && null != mQNBleApi) {
            mQNBleApi.disconnectAll();
            mConnectedDevice = null;
        }
    }

    /**
     * 连接设备
     */
    public void connectToDevice(QNBleDevice device) {
        // Rebuilds the scale user from the current profile on every call, so profile changes apply
        // to the next connection. mConnectedDevice is set before the link is up, and the picker
        // and onScan then treat it as the current device.
        mQNUser = buildUser();
        if (isSupportBLE() && null != device && null != mQNUser) {
            mConnectedDevice = device;
            mQNBleApi.connectDevice(device, mQNUser.getId(), mQNUser.getHeight(), mQNUser.getGender(), mQNUser.getBirthday(), this);
        } else {
            ValredorLogUtils.e(TAG, "device or mQNUser is null,stop connect");
        }
    }

    /**
     * 连接设备
     */
    public void connectToMacDevice(QNBleDevice device) {
        // Like connectToDevice but connects by MAC address, and nothing is logged when it cannot
        // connect.
        mQNUser = buildUser();
        if (isSupportBLE() && null != device && null != mQNUser) {
            mConnectedDevice = device;
            mQNBleApi.connectDevice(device.getMac(), mQNUser.getId(), mQNUser.getHeight(), mQNUser.getGender(), mQNUser.getBirthday(), this);

        }
    }


    private void initViews(View view) {
        // View setup runs in two guarded blocks. An exception in the first skips the rest of that
        // block, but the second still runs, attaching the listeners and receivers and scheduling
        // the delayed upload.
        try {
            mAddButton = (TextView) view.findViewById(R.id.tv_add);
            mAddButton.setOnClickListener(this);
            mTopTitleTextView = (TextView) view.findViewById(R.id.tv_activity_title_layout_title);
            mTopTitleTextView.setText(R.string.weight_record);

            mTopBackBtn = (Button) view.findViewById(R.id.btn_activity_title_layout_back);
            mTopBackBtn.setVisibility(View.VISIBLE);
            mTopBackBtn.setOnClickListener(this);

            mTopMenuBtn = (Button) view.findViewById(R.id.btn_activity_title_layout_menu);
            mTopMenuBtn.setOnClickListener(this);
            mTopMenuBtn.setText(R.string.change_measure_device_type);
            initPopMenu();

            // Provisional start, replaced once getLocalBmiDataList sets the middle range.
            mStartTimeStr = Utils.lastWeek();
            mRadioBtnWeek = (RadioButton) view.findViewById(R.id.bmi_weight_record_week_radiobtn);
            mRadioBtnMonth = (RadioButton) view.findViewById(R.id.bmi_weight_record_month_radiobtn);

            mMaxMinPercent = (TextView) view.findViewById(R.id.bmi_weight_record_low_high_pass_data_textview);
            startDateTextView = (TextView) view.findViewById(R.id.bmi_weight_record_start_date_textview);
            endDateTextView = (TextView) view.findViewById(R.id.bmi_weight_record_end_date_textview);
            changeChartButton = (ImageButton) view.findViewById(R.id.health_record_bmi_weight_record_change_chart_imagebutton);
            mMedicationRecord = (TextView) view.findViewById(R.id.bmi_weight_record_info_textview);
            bmiTargetsGridView = (GridView) view.findViewById(R.id.target_list_grid);
            bmiTargetsGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            mMedicationRecord.setText("");

            mBMIChartViewPager = (ViewPager) view.findViewById(R.id.weight_viewpager);
            // Must run before the adapter is built, because it fills mBmiLists and the pager tags
            // that the adapter and later refreshes depend on.
            getLocalBmiDataList();
            mUserRecordBMIChartAdapter = new MyUserRecordWeightChartAdapter(
                    mBmiLists, false, getActivity(), onOneBMIPointClick(), mStartTimeStr);
            mBMIChartViewPager.setAdapter(mUserRecordBMIChartAdapter);
            mBMIChartViewPager.setOnPageChangeListener(bmiChartOnPageChange());
            // Starts on the middle page so that either neighbour can be swiped to.
            mBMIChartViewPager.setCurrentItem(1, false);


            mBmiWeightHeightViewPager = (ViewPager) view.findViewById(R.id.bmi_weight_viewpager);
            // 检查蓝牙设备支持
            if (isSupportBLE() && !isBLEReject) {
                // Adapter lookup and the state receiver are set up only on BLE hardware and only
                // while the user has not refused enabling Bluetooth.
                initQNBLE();
            }
            deviceListAdapter = new ScanDeviceDialogAdapter(devices, getActivity());
            mUserManageBMIBLEAdapter = new MyUserManageWeightBLEAdapter(
                    getActivity(), mScUserModel, showDeviceListCallback());
            mBmiWeightHeightViewPager.setAdapter(mUserManageBMIBLEAdapter);
            // Sets the panel's Bluetooth indicator from the adapter's current state.
            changeBleStatusIconAndText();


            // Placeholder grid, in which type 1 leaves body age as "-.-"; live readings replace it
            // later.
            mBmiInformationModels = getBmiHistoryDetailData(new BMIRecordModel(), 1);

            int size = mBmiInformationModels.size();
            int length = 100;
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            float density = dm.density;
            // The width fits every column in one row: size × 104 dp in pixels, with 100 dp per
            // column. For example, the nine indicators at density 2.0 give 9 × 104 × 2 = 1872 px
            // in width and 200 px columns.
            int gridviewWidth = (int) (size * (100 + 4) * density);
            int itemWidth = (int) (length * density);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            bmiTargetsGridView.setLayoutParams(params);
            bmiTargetsGridView.setColumnWidth(itemWidth);
            bmiTargetsGridView.setHorizontalSpacing(5);
            bmiTargetsGridView.setStretchMode(GridView.NO_STRETCH);
            bmiTargetsGridView.setNumColumns(size);
            mHealthTargetGridViewAdapter = new HealthTargetGridViewAdapter(getActivity(), mBmiInformationModels);
            bmiTargetsGridView.setAdapter(mHealthTargetGridViewAdapter);


            mSelectTime = (RelativeLayout) view.findViewById(R.id.bmi_weight_record_select_time);
            mSelectTime.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the picker on the middle page's start date.
                    showBMIChartDateTimeDialog(mStartTimeStr);
                }
            });

        } catch (Exception e) {
            errorHappen(e);
        }


        try {
            mMedicationRecord.setOnClickListener(medicationRecordOncClick());
            mRadioBtnWeek.setOnCheckedChangeListener(onWeekCheckedListener());
            // The listener is attached first, so checking week runs the week reload whenever the
            // state actually changes.
            mRadioBtnWeek.setChecked(true);

            mRadioBtnMonth.setOnCheckedChangeListener(onMonthCheckedListener());
            mRadioBtnMonth.setChecked(false);

            changeChartButton.setTag(statusScatter);
            changeChartButton.setOnClickListener(this);
            //初始化最新的
            mEffectScroll.setStartTime(Utils.getCurrentTime());
            String startTime = Utils.lastWeek();
            String endTime = Utils.getCurrentDayTime();
            mStartTimeStr = startTime;
            // Computes the min/max label for the current week from local data before any server
            // fetch.
            List<SCBMIModel> list = SCSDKOpenAPI.getInstance(getActivity())
                    .getBMIData(startTime, endTime, mScUserModel.getUserId());
            list = getRightStatusList(mStyle, startTime, list);
            mMaxMinPercent.setText(formatColor(setMaxMinPercent(list)));

            if (mScUserModel != null) {
                // 获取数据(在当前线程中直接执行)
                mThread = new GetDataThread();
                // Runs checkData synchronously on this thread.
                mThread.run();
            }
            // Also requests the current middle range from the server; on success the chart reloads
            // one second later.
            loadBMIDataForTheFirstTime();

            //bmi填加bmi
            IntentFilter bmiFilter = new IntentFilter(
                    "com.valredor.broadcast.refreshbmichart");
            bmiFilter.addAction("com.valredor.broadcast.updatebmi");
            // refreshbmichart is also broadcast after each successful upload, so this receiver
            // refreshes the chart after uploads.
            getActivity().registerReceiver(refreshBMIChartBroadcastReceiver, bmiFilter);

            IntentFilter carebgFilter = new IntentFilter("refresh_careuser_data_receiver");
            getActivity().registerReceiver(refreshCareBMIChartBroadcastReceiver, carebgFilter);

            IntentFilter modifyUserInfoFilter = new IntentFilter("com.valredor.broadcast.modifyuserinfo");
            registerAppReceiver(getActivity(), refreshUserInfoBroadcastReceiver, modifyUserInfoFilter);
            mNetworkChangeReceiver = new NetworkChangeReceiver();
            IntentFilter networkFilter = new IntentFilter();
            networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            getActivity().registerReceiver(mNetworkChangeReceiver, networkFilter);
            mStartTime = new Date().getTime();
            mHandler.removeMessages(MESSAGE_NETWORK_RESUME);
            Message message = Message.obtain();
            message.what = MESSAGE_NETWORK_RESUME;
            // First pass over cached rows five seconds after setup. NetworkChangeReceiver
            // reschedules the same message.
            mHandler.sendMessageDelayed(message, 5000);


        } catch (Resources.NotFoundException e) {
            // 资源无法找到
            errorHappen(e);
        } catch (Exception e) {
            // 没有要特殊处理的
            errorHappen(e);
        }

    }

    private void initQNBLE() {
        // mBluetoothAdapter doubles as an init guard, so the state receiver is registered at most
        // once per fragment.
        if (mBluetoothAdapter == null) {
            BluetoothManager bluetoothManager = (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = bluetoothManager.getAdapter();
            getActivity().registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        }
    }

    /**
     * 选择时间
     */
    private void showBMIChartDateTimeDialog(String createTime) {
        String title = "";

        // createTime must parse through Utils.strToDate. The picker allows days from a fixed span
        // before now up to now.
        long currentTime = Utils.strToDate(
                createTime).getTime();
        TimePickerDialog timePickerDialog = new TimePickerDialog.Builder()
                .setMinMillseconds(System.currentTimeMillis() - 2207520000000L)
                .setMaxMillseconds(System.currentTimeMillis())
                .setCurrentMillseconds(currentTime).setType(Type.YEAR_MONTH_DAY)
                .setCyclic(false)
                .setThemeColor(getResources().getColor(R.color.app_base_color))
                .setTitleStringId(title).setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView,
                                          long millseconds) {
                        try {
                            Calendar mStartDate = Calendar.getInstance();
                            mStartDate.setTimeInMillis(millseconds);
                            // The picked day at midnight becomes the middle start. The end is one
                            // week or thirty days later depending on the mode, and it stays empty
                            // if neither radio button is checked.
                            String startTime = DateFormat.format(
                                    "yyyy-MM-dd 00:00:00", mStartDate).toString();
                            String endTime = "";
                            // 按照周
                            if (mRadioBtnWeek.isChecked()) {
                                endTime = Utils.getNextWeek(startTime);
                            } else if (mRadioBtnMonth.isChecked()) {
                                // 按照月
                                endTime = Utils.getNextThirtyDays(startTime);
                            }
                            mMiddleChartScroll.setStartTime(startTime);
                            mMiddleChartScroll.setEndTime(endTime);
                            mBMIChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);

                            // The usual reload order follows, and any error is ignored.
                            refreshTime();
                            refreshBMIData(mStyle);
                            refresh();
                            mBMIChartViewPager.setCurrentItem(1);

                        } catch (Exception e) {
                            // 没有要特殊处理的
                        }

                    }

                }).build();
        timePickerDialog.show(getFragmentManager(), "year_month_day");
    }

    /**
     * 第一次进入时从服务器请求当前时间段的bmi数据，成功后刷新图表
     */
    private void loadBMIDataForTheFirstTime() {
        // Server-only request for page 1 of up to mOneMonthCount records, limited to the middle
        // range. Only success code 3000 schedules MESSAGE_FIRST_REFRESH_BMI, delayed by one
        // second.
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

    /**
     * 生成BMI各项指标的显示数据
     */
    private List<BmiInformationModel> getBmiHistoryDetailData(BMIRecordModel bmiRecordModel, int type) {
        // Builds nine indicator tiles in a fixed order: fat-free weight, BMI, subcutaneous fat,
        // visceral fat, muscle, bone, protein, BMR and body age. Missing values show "-.-", and
        // the values are also kept in the m* fields.
        List<BmiInformationModel> list = new ArrayList<>();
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

        // BMI uses the profile height and the record weight. A missing value leaves both at 0, and
        // an empty or "0" result shows as "-.-".
        String heightStr = (Utils.isEmpty(mScUserModel.getHeight()) ? "" : mScUserModel.getHeight());
        if (!Utils.isEmpty(heightStr) && !Utils.isEmpty(mWeight)) {
            height = Float.parseFloat(heightStr);
            weight = Float.parseFloat(mWeight);
        }
        String bmi = Utils.calBmi(height, weight);
        if (Utils.isEmpty(bmi) || bmi.equals("0")) {
            bmi = "-.-";
        }
        mBmi = bmi;

        // Type 0 (used for live readings and on connect) computes body age from the profile age
        // and this BMI; every other type shows "-.-".
        switch (type) {
            case 0:
                String age = Utils.calBodyAge(mScUserModel.getAge(), mBmi);
                if (Utils.isEmpty(age)) {
                    age = "-.-";
                }
                mBodyAge = age;
                break;
            case 1:
                mBodyAge = "-.-";
                break;
            default:
                mBodyAge = "-.-";
                break;
        }
        BmiInformationModel bmiInformationModel = new BmiInformationModel();
        bmiInformationModel.setTitle(getResources().getString(R.string.user_fat_free_weight));
        bmiInformationModel.setValue(mFatFreeWeight);
        bmiInformationModel.setUnit("kg");
        list.add(bmiInformationModel);

        BmiInformationModel bmiInformationModel2 = new BmiInformationModel();
        bmiInformationModel2.setTitle(getResources().getString(R.string.user_bmi));
        bmiInformationModel2.setValue(mBmi);
        bmiInformationModel2.setUnit("");
        list.add(bmiInformationModel2);

        BmiInformationModel bmiInformationModel3 = new BmiInformationModel();
        bmiInformationModel3.setTitle(getResources().getString(R.string.user_sub_fat_rate));
        bmiInformationModel3.setValue(mSubFatRate);
        bmiInformationModel3.setUnit("%");
        list.add(bmiInformationModel3);

        BmiInformationModel bmiInformationModel4 = new BmiInformationModel();
        bmiInformationModel4.setTitle(getResources().getString(R.string.user_visceral_fat_level));
        bmiInformationModel4.setValue(mVisceralFatLevel);
        bmiInformationModel4.setUnit("");
        list.add(bmiInformationModel4);

        BmiInformationModel bmiInformationModel5 = new BmiInformationModel();
        bmiInformationModel5.setTitle(getResources().getString(R.string.user_muscle_mass));
        bmiInformationModel5.setValue(mMuscleMass);
        bmiInformationModel5.setUnit("kg");
        list.add(bmiInformationModel5);

        BmiInformationModel bmiInformationModel6 = new BmiInformationModel();
        bmiInformationModel6.setTitle(getResources().getString(R.string.user_bone_mass));
        bmiInformationModel6.setValue(mBoneMass);
        bmiInformationModel6.setUnit("kg");
        list.add(bmiInformationModel6);

        BmiInformationModel bmiInformationModel7 = new BmiInformationModel();
        bmiInformationModel7.setTitle(getResources().getString(R.string.user_protein));
        bmiInformationModel7.setValue(mProtein);
        bmiInformationModel7.setUnit("%");
        list.add(bmiInformationModel7);

        BmiInformationModel bmiInformationModel8 = new BmiInformationModel();
        bmiInformationModel8.setTitle(getResources().getString(R.string.user_basic_metabalic_rate));
        bmiInformationModel8.setValue(mBasicMetabalicRate);
        bmiInformationModel8.setUnit("kcal");
        list.add(bmiInformationModel8);

        BmiInformationModel bmiInformationModel9 = new BmiInformationModel();
        bmiInformationModel9.setTitle(getResources().getString(R.string.user_body_age));
        bmiInformationModel9.setValue(mBodyAge);
        bmiInformationModel9.setUnit("岁");
        list.add(bmiInformationModel9);

        return list;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ValredorLogUtils.e(TAG, "onActivityResult,resultCode:" + String.valueOf(resultCode) + "  requestCode:" + String.valueOf(requestCode));
        // A refusal sets isBLEReject, so openBLE stops asking.
        if (REQUEST_ENABLE_BT == requestCode && resultCode == Activity.RESULT_CANCELED) {
            ValredorLogUtils.e(TAG, "refuse open bluetooth");
            isBLEReject = true;
        } else if (REQUEST_ENABLE_BT == requestCode && Activity.RESULT_OK == resultCode) {
            // Accepted: scanning starts, and the picker also opens when no scale is saved in
            // preferences. doStartScan ignores calls while a scan is running.
            ValredorLogUtils.e(TAG, "accept open bluetooth");
            isBLEReject = false;
            doStartScan();
            if (!haveConnectedDeviceHistory()) {
                // 用户同意打开蓝牙扫描成功，并且之前没绑定过bmi设备，则弹出设备列表
                scanAndShowDeviceListAc();
            }
            doStartScan();
        }
        // Result 1013 for request 2013 from the add-record screen resets the chart to the current
        // period and reloads it.
        if (requestCode == 2013 && resultCode == 1013) {
            try {
                String startTime;
                String endTime;
                if (mStyle == STYLE.WEEK) {
                    startTime = Utils.lastWeek();
                    endTime = Utils.getCurrentDayTime();
                } else if (mStyle == STYLE.MONTH) {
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
        // True only when both the saved name and MAC are non-empty; false when the fragment is
        // detached.
        boolean hasHistory = false;
        if (null != getActivity()) {
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences(PREFERENCE_NAME,
                    Context.MODE_PRIVATE);
            String deviceName = sharedPreferences.getString(PREFERENCE_NAME_DEVICE_NAME, "");
            String deviceAddress = sharedPreferences.getString(PREFERENCE_NAME_DEVICEADDRESS, "");
            if (!TextUtils.isEmpty(deviceName) && !TextUtils.isEmpty(deviceAddress)) {
                hasHistory = true;
            }
        }
        return hasHistory;
    }

    /**
     * Order matters: the user must be loaded and mQNBleApi obtained before initViews, which
     * queries data by user id and may start BLE work. When the server user-info request returns,
     * it replaces mScUserModel.
     */
    @Override
    protected View onCreate(BaseActivity baseActivity, LayoutInflater inflater,
                            ViewGroup container, Bundle savedInstanceState) {
        //关闭友盟默认的页面统计
        MobclickAgent.openActivityDurationTrack(false);
        mScUserModel = Utils.getUserCareUserInfo(getActivity());
        // A null user from Utils.getUserCareUserInfo makes getUserId throw here.
        SCSDKOpenAPI.getInstance(getActivity()).getUserInfo(GetUserInfoInterface(), mScUserModel.getUserId(), SCEnum.STYLE_GETDATA.SERVERONLY);
        mIsPrepared = true;
        mQNBleApi = QNApiManager.getApi(getActivity());
        View mParent = inflater.inflate(R.layout.fragment_myuser_bmi_myuserbmi, container, false);
        initViews(mParent);

        return mParent;
    }

    private SCResultInterface GetUserInfoInterface() {
        return new SCResultInterface() {
            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {

                // Any non-null result replaces the shared static user, and no id check is made.
                if (null != t) {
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
        if (!mIsPrepared && !mIsPrepared) {
            return;
        }
    }

    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        // Only Bluetooth adapter state transitions are listened for.
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return intentFilter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When Bluetooth is already on, scanning resumes, so onScan can reconnect a remembered
        // scale. When it is off, the panel shows the disconnected state.
        if (mBluetoothAdapter != null) {
            switch (mBluetoothAdapter.getState()) {
                case BluetoothAdapter.STATE_OFF:
                    if (null != mUserManageBMIBLEAdapter) {
                        mUserManageBMIBLEAdapter.setBleConnectStatus(false);
                        mUserManageBMIBLEAdapter.setBindDeviceName(getResources().getString(R.string.ble_connect_device));
                        ValredorLogUtils.e(TAG, "bluetooth state off");
                    }
                    break;
                case BluetoothAdapter.STATE_ON:
                    doStartScan();
                    ValredorLogUtils.e(TAG, "onresume:bluetooth state on");
                    break;
                default:
                    break;
            }
        }
        // Analytics page tracking, paired with onPageEnd in onPause.
        MobclickAgent.onPageStart("体重");
        MobclickAgent.onResume(getActivity());
    }

    void doStartScan() {
        // Skips when a scan is already running. Otherwise the device list is reset to just the
        // connected device, if there is one, before the new scan fills it again.
        if (null != mQNBleApi && mQNBleApi.isScanning()) {
            ValredorLogUtils.e(TAG, "is scanning,do not repeat scan");
        } else {
            if (devices != null) {
                devices.clear();
                if (null != mConnectedDevice) {
                    devices.add(mConnectedDevice);
                }
            }
            if (null != deviceListAdapter) {
                deviceListAdapter.refreshListView(devices, mConnectedDevice);
            }
            mQNBleApi.startLeScan(null, null, new QNBleScanCallback() {
                @Override
                public void onScan(QNBleDevice bleDevice) {
                    if (bleDevice != null && bleDevice.getDeviceName() != null && bleDevice.getMac() != null && bleDevice.getModel() != null) {
                        ValredorLogUtils.e(TAG, "scan bmi device:" + bleDevice.getDeviceName() + "(" + bleDevice.getMac() + ")" + bleDevice.getModel());
                    }
                    // Duplicates are detected with List.contains, which relies on
                    // QNBleDevice.equals.
                    if (!devices.contains(bleDevice)) {
                        devices.add(bleDevice);
                        if (null != deviceListAdapter) {
                            deviceListAdapter.refreshListView(devices, mConnectedDevice);
                        }
                    }

                    // 之前连接过的设备自动重连
                    if (null != mConnectedDevice && !isInitiativeDisconnect) {
                        // Reached for every scan result while a current device exists and no
                        // user-chosen switch is in progress, so connectToDevice is called again
                        // for each result.
                        ValredorLogUtils.e(TAG, mConnectedDevice.getDeviceName() + "(" + mConnectedDevice.getMac() + ")" + "isInitiativeDisconnect:false ,bmi device has connect before,will auto connected ");
                        connectToDevice(mConnectedDevice);
                    } else {
                        // Otherwise a result whose name and MAC match the saved preferences,
                        // ignoring case, is connected.
                        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(PREFERENCE_NAME,
                                Context.MODE_PRIVATE);
                        String deviceName = sharedPreferences.getString(PREFERENCE_NAME_DEVICE_NAME, "");
                        String deviceAddress = sharedPreferences.getString(PREFERENCE_NAME_DEVICEADDRESS, "");
                        if (deviceName.equalsIgnoreCase(bleDevice.getDeviceName()) && deviceAddress.equalsIgnoreCase(bleDevice.getMac())) {
                            ValredorLogUtils.e(TAG, deviceName + "(" + deviceAddress + ")" + "bmi device has connect before,will auto connected ");
                            connectToDevice(bleDevice);
                        }
                        if (null != deviceListAdapter) {
                            deviceListAdapter.refreshListView(devices, mConnectedDevice);
                        }
                    }

                }

                @Override
                public void onCompete(int i) {
                    ValredorLogUtils.e(TAG, "scan over，errorcode:" + i);
                }
            });
        }

    }

    private void showDeviceListDialog() {
        // A new dialog is inflated on each call and kept in mMyDeviceDialog so the item listener
        // can dismiss it.
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View layout = inflater.inflate(R.layout.dialog_device_list, (ViewGroup) getActivity().findViewById(R.id.dialog_scan_device_list));
        mDeviceLv = (ListView) layout.findViewById(R.id.device_list);
        mDeviceLv.setAdapter(deviceListAdapter);
        mDeviceLv.setClickable(true);
        mDeviceLv.setOnItemClickListener(deviceListOnClick());
        mCancelBtn = (Button) layout.findViewById(R.id.cancle_device);
        mMyDeviceDialog = new Dialog(getActivity(), R.style.MyDialogStyleChoose);
        mMyDeviceDialog.setContentView(layout);
        mMyDeviceDialog.setCanceledOnTouchOutside(false);
        mMyDeviceDialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
            }
        });
        mCancelBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mMyDeviceDialog.dismiss();
                // Cancel stops scanning only when nothing is connected or connecting.
                if (null == mConnectedDevice) {
                    mQNBleApi.stopScan();
                }
            }
        });
        mMyDeviceDialog.show();
    }

    /**
     * 设备列表点击
     *
     * @return
     */
    private OnItemClickListener deviceListOnClick() {
        return new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Positions index the shared devices list that the adapter shows.
                String deviceAddress = devices.get(position).getMac();
                // Picking the current device, matched by MAC, only closes the dialog.
                if (null != mConnectedDevice && mConnectedDevice.getMac().equalsIgnoreCase(deviceAddress)) {
                    //已经建立连接
                    mMyDeviceDialog.dismiss();
                    if (devices.get(position) != null && devices.get(position).getDeviceName() != null && devices.get(position).getMac() != null) {
                        ValredorLogUtils.e(TAG, devices.get(position).getDeviceName() + "(" + devices.get(position).getMac() + ")" + "device has already connected,do not repeat connect");
                    }
                } else {

                    // The flag is set before disconnecting, so onDisconnected does not rescan and
                    // onScan does not reconnect the old device.
                    isInitiativeDisconnect = true;
                    //断开连接
                    disconnectToDevice();


                    if (devices.get(position) != null && devices.get(position).getDeviceName() != null && devices.get(position).getMac() != null) {
                        ValredorLogUtils.e(TAG, "disconnet original device, try to connect device:" + devices.get(position).getDeviceName() + "(" + devices.get(position).getMac() + ")");
                    }
                    connectToDevice(devices.get(position));
                    mMyDeviceDialog.dismiss();
                }
            }
        };
    }

    private BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // Keeps the panel indicator in step with Bluetooth being switched on or off.
                changeBleStatusIconAndText();
            }
        }
    };


    public boolean isSupportBLE() {
        // False when the fragment is detached from its activity.
        boolean isSupportBLE = false;
        // 设备有硬件支持BLE的情况
        if (null != getActivity() &&
                getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
                ) {
            isSupportBLE = true;
        }
        return isSupportBLE;
    }

    private void openBluetooth() {
        if (isSupportBLE() && mBluetoothAdapter != null) {
            // On API 23 and above, coarse location permission is checked first, and openBLE runs
            // only once it is granted.
            if (Build.VERSION.SDK_INT >= 23) {
                //android 6.0以上需要动态申请定位权限
                checkBleLoactionPermssion();
            } else {
                openBLE();
            }

        }
    }

    private void openBLE() {
        // If Bluetooth is already on, scanning is stopped, connections are dropped and the adapter
        // is turned off first. Then, unless the user refused earlier, the system enable screen
        // starts with REQUEST_ENABLE_BT.
        if (null != mQNBleApi) {
            if (null != mBluetoothAdapter) {
                if (mBluetoothAdapter.isEnabled()) {
                    // 蓝牙已开启时先停止扫描、断开连接并关闭蓝牙
                    ValredorLogUtils.e(TAG, "close bluetooth");
                    mQNBleApi.stopScan();
                    mQNBleApi.disconnectAll();
                    mBluetoothAdapter.disable();
                }
            }
        }
        if (!isBLEReject) {
            ValredorLogUtils.e(TAG, "open bluetooth");
            Intent enableBtIntent = new Intent(
                    BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("体重");
        MobclickAgent.onPause(getActivity());
    }

    /**
     * 收到广播后重新读取用户信息并刷新BMI折线图
     */
    private void refreshBMIRecevieData() {
        try {
            // Re-reads the user from Utils.getUserCareUserInfo before reloading the chart for the
            // current period.
            mScUserModel = Utils.getUserCareUserInfo(getActivity());
            String startTime;
            String endTime;
            if (mStyle == STYLE.WEEK) {
                startTime = Utils.lastWeek();
                endTime = Utils.getCurrentDayTime();
            } else if (mStyle == STYLE.MONTH) {
                endTime = Utils.getCurrentDayTime();
                startTime = Utils.getPreviousThirtyDays(endTime);
            } else {
                startTime = Utils.lastWeek();
                endTime = Utils.getCurrentDayTime();
            }
            mMiddleChartScroll.setStartTime(startTime);
            mMiddleChartScroll.setEndTime(endTime);
            mBMIChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
            //refresh time
            refreshTime();
            //refresh data
            refreshBMIData(mStyle);
            //refresh chart
            refresh();
        } catch (Exception e) {
            errorHappen(e);
        }
    }

    /**
     * 检查地理权限，解决android 6.0以上扫描不到蓝牙的问题
     */
    private void checkBleLoactionPermssion() {
        // Requests only coarse location. The answer arrives in onRequestPermissionsResult under
        // REQUEST_CODE_ASK_PERMISSIONS.
        int hasCoarsePermission = getActivity().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        if (hasCoarsePermission != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    REQUEST_CODE_ASK_PERMISSIONS);

        } else {
            openBLE();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // A cancelled request yields an empty array, which counts as denied and shows a toast.
            case REQUEST_CODE_ASK_PERMISSIONS: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //用户允许该权限
                    openBLE();
                } else {
                    //用户拒绝该权限
                    Toast.makeText(getActivity(), "请先到'系统权限管理'中设置'信任此应用'", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private NetworkChangeReceiver mNetworkChangeReceiver;

    public class NetworkChangeReceiver extends BroadcastReceiver {

        private final String TAG = NetworkChangeReceiver.class.getSimpleName();

        @Override
        public void onReceive(Context context, Intent intent) {
            // The NetworkInfo from the extra is only logged; Utils.isNetWorkConnected decides
            // connectivity.
            NetworkInfo netInfo = (NetworkInfo) intent.getExtras().get(
                    ConnectivityManager.EXTRA_NETWORK_INFO);
            NetworkInfo.State state = netInfo.getState();
            ValredorLogUtils.e(TAG, "network state change:" + state);
            if (Utils.isNetWorkConnected(context)) {
                ValredorLogUtils.e(TAG, "network connected");
                // Each connected event cancels the pending upload pass and schedules a new one
                // five seconds later, so quick successive events give one pass.
                mHandler.removeMessages(MESSAGE_NETWORK_RESUME);
                Message message = Message.obtain();
                message.what = MESSAGE_NETWORK_RESUME;
                mHandler.sendMessageDelayed(message, 5000);
            } else {
                ValredorLogUtils.e(TAG, "network disconnected");
            }
        }
    }

    private void changeBleStatusIconAndText() {
        if (mBluetoothAdapter != null) {
            // Both the on and off states reset the bind label to the generic connect text, and
            // only the status flag differs. Turning-on and turning-off states are ignored.
            switch (mBluetoothAdapter.getState()) {
                case BluetoothAdapter.STATE_OFF:
                    if (null != mUserManageBMIBLEAdapter) {
                        mUserManageBMIBLEAdapter.setBleConnectStatus(false);
                        mUserManageBMIBLEAdapter.setBindDeviceName(getResources().getString(R.string.ble_connect_device));
                        ValredorLogUtils.e(TAG, "bluetooth state off");
                    }
                    break;
                case BluetoothAdapter.STATE_ON:
                    if (null != mUserManageBMIBLEAdapter) {
                        mUserManageBMIBLEAdapter.setBleConnectStatus(true);
                        mUserManageBMIBLEAdapter.setBindDeviceName(getResources().getString(R.string.ble_connect_device));
                        ValredorLogUtils.e(TAG, "bluetooth state on");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private class CustomSCResultInterface implements SCResultInterface {
        /**
         * Holds the exact row that was inserted, so a successful upload can delete that row.
         */
        private SCBMIModel bmiModel;

        public CustomSCResultInterface(SCBMIModel bmiModel) {
            this.bmiModel = bmiModel;
        }

        @Override
        public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
            // Only success code 3000 deletes the row and broadcasts refreshbmichart, which
            // refreshBMIChartBroadcastReceiver in this fragment also handles.
            if (3000 == scInformation.getSuccessCode()) {
                ValredorLogUtils.e(TAG, "uplaod bmi data success");
                deleteCachedBmi(bmiModel);
                ValredorLogUtils.e(TAG, "send broadcast to refresh bg chart");
                Intent intent = new Intent("com.valredor.broadcast.refreshbmichart");
                Activity activity = getActivity();
                if (activity != null) {
                    activity.sendBroadcast(intent);
                }
            }
        }

        @Override
        public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
            // 重新刷新接口逻辑
            try {
                // On failure the row stays cached. After a one-second sleep on the callback's
                // thread, the chart is reset to the current period and reloaded.
                Thread.sleep(1000);
                String startTime = Utils.lastWeek();
                String endTime = Utils.getCurrentDayTime();
                if (mRadioBtnMonth.isChecked()) {
                    endTime = Utils.getCurrentDayTime();
                    startTime = Utils.getPreviousThirtyDays(endTime);
                }
                mMiddleChartScroll.setStartTime(startTime);
                mMiddleChartScroll.setEndTime(endTime);
                mBMIChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
                //refresh time
                refreshTime();
                //refresh data
                refreshBMIData(mStyle);
                //refresh chart
                refresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
            ValredorLogUtils.e(TAG, "uplaod bmi data failure,reason:" + scError.getStrErrorReason());
        }

        @Override
        public void onFinish(SCSuccess scInformation, SCError scError) {

        }

        @Override
        public void onCancle(SCSuccess scInformation, SCError scError) {

        }

    }


}
