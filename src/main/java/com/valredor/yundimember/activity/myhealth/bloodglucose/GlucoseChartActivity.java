/*
 * Shows a user's blood glucose history as a three-page ViewPager chart in week or month mode: page
 * 0 is the earlier period, page 1 the current one and page 2 the later one. Each page's date range
 * sits in an SCChartScrollModel that is also stored as a ViewPager tag (tag_left, tag_middle,
 * tag_right). Almost every reload sets the middle tag, derives the side ranges with refreshTime,
 * reloads local readings with refreshBGData and hands the three lists to the adapter with refresh.
 * Readings are filtered by a status group, chosen from the time of day or from a dialog, then
 * reduced to one value per day. Server fetches go through SCSDKOpenAPI callbacks, and the first
 * one schedules a delayed local reload through mHandler.
 */
package com.valredor.yundimember.activity.myhealth.bloodglucose;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Highlight;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCGlucoseControlModel;
import com.valredor.sdk.model.SCGlucoseModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum.STYLE_GETDATA;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.thirdlibcovertstation.sybercarelog.ValredorLogUtils;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.adapter.MyUserRecordBGChartAdapter;
import com.valredor.yundimember.activity.myhealth.MyUserChartConfig.STATUS;
import com.valredor.yundimember.activity.myhealth.MyUserChartConfig.STYLE;
import com.valredor.yundimember.activity.myhealth.SCChartScrollModel;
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
 * 1.获取血糖数据；
 * 2.左右滑动手势，实现一周/月数据加载；
 * 3.选择时间后，刷新数据；
 * 4.根据状态筛选数据；
 * 5.数据放入ViewPager的Adapter中，更新界面；
 */
public class GlucoseChartActivity extends TitleActivity implements OnClickListener {
    /**
     * Log tag used when unregistering the receiver fails and when an activity result arrives.
     */
    private static final String TAG = GlucoseChartActivity.class.getSimpleName();

    /**
     * Loaded in setContentView; its meal and bed times seed the status windows in getNewStatus,
     * and its user id is passed to every local getBGData query.
     */
    private SCUserModel mScUserModel;       // 用户信息

    /**
     * Page number sent by getBGDataFromServer; it starts at 1 and grows by one after each
     * successful server page, so repeated calls walk forward through pages.
     */
    private int mPage = 1;                 // 数据分页获取：下一页
    /**
     * 31 * 7 = 217 records, the page size for the background server fetch and for the first-load
     * fetch of the middle range.
     */
    private int mOneMonthCount = 31 * 7;    // 一周或一月获取的数据大小

    /**
     * The what value (0x65, which is 101) of the message posted after a successful paged server
     * fetch; it is distinct from MESSAGE_FIRST_REFRESH_BG (100).
     */
    private int GUIUPDATEIDENTIFIER = 0x65;  // 数据获取完毕界面更新标志

    private RadioButton mRadioBtnWeek;
    private RadioButton mRadioBtnMonth;
    private LinearLayout mStatusSelectRootView;
    private TextView mStatusSelect;

    private TextView startDateTextView;
    private TextView endDateTextView;

    private LinearLayout mSelectTime;

    private ViewPager mBGChartViewPager;                    // 血糖图表ViewPager
    private MyUserRecordBGChartAdapter mUserRecordBGChartAdapter;  // 血糖历史列表适配器

    /**
     * Three per-day lists in pager order: index 0 is the left (earlier) page, 1 the middle page
     * and 2 the right page.
     */
    private List<List<SCGlucoseModel>> mGlucoseLists;       // 需要展示的数据集合

    private GetDataThread mThread;

    /**
     * Ranges for the three pages, each also stored on the ViewPager under tag_middle, tag_left or
     * tag_right; most methods re-read them from the tags, so a changed range takes effect only
     * after it is written back with setTag.
     */
    private SCChartScrollModel mMiddleChartScroll = new SCChartScrollModel();
    private SCChartScrollModel mLeftChartScroll = new SCChartScrollModel();
    private SCChartScrollModel mRightChartScroll = new SCChartScrollModel();

    /**
     * Set by OnViewPagerSelected when page 2 or page 0 is selected, and cleared by
     * getPreviousBGData once the swipe settles; only the left flag leads to a server request.
     */
    private boolean isBGChartScrollToRight = false;
    private boolean isBGChartScrollToLeft = false;

    // 历史血糖显示风格
    private STYLE mStyle = STYLE.WEEK;

    // 日期格式
    private SimpleDateFormat dateFormatyyMMdd = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Days of the period last computed by getRightStatusList; if Utils.getWeekOrMonthShowStr
     * throws, the previous list is kept and reused for the next range.
     */
    private ArrayList<Date> dates = new ArrayList<Date>();

    // 接收血糖历史记录刷新广播
    BroadcastReceiver refreshBGChartBroadcastReceiver = new BroadcastReceiver() {

        // Fires for either the refreshbgchart or the updatebg action registered in initWidget. It
        // resets the middle range to the period ending today for the current mode, rebuilds the
        // side ranges, reloads local readings and refreshes the adapter, but leaves the pager on
        // whatever page it shows. Exceptions are only printed.
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (mStyle == STYLE.WEEK) {
                    String startTime = Utils.lastWeek();
                    String endTime = Utils.getCurrentDayTime();
                    mMiddleChartScroll.setStartTime(startTime);
                    mMiddleChartScroll.setEndTime(endTime);

                    // The tag must be written before refreshTime, which reads the middle range
                    // back from the tag rather than from the field.
                    mBGChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);

                } else if (mStyle == STYLE.MONTH) {
                    String startTime = Utils.getPreviousThirtyDays(Utils.getCurrentTime());
                    String endTime = Utils.getCurrentDayTime();
                    mMiddleChartScroll.setStartTime(startTime);
                    mMiddleChartScroll.setEndTime(endTime);

                    mBGChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
                }
                refreshTime();

                refreshBGData(mStyle);
                refresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Meal and bed times as HH:mm text; setContentView replaces each with the user's own value
     * when that value is non-empty, and getNewStatus turns them into minutes of the day.
     */
    private String mBreakfast = "08:00";   // 早餐时间
    private String mLunch = "12:00";       // 中餐时间
    private String mSupper = "18:00";      // 晚餐时间
    private String mSleep = "21:00";       // 睡眠时间

    // 各时段起止时间（以一天中的分钟数表示）
    private int mBreakfastTime;
    private int mLunchTime;
    private int mSupperTime;
    private int mSleepTime;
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
     * Index into mItems of the status group in use: 0 keeps statuses 0, 2, 4, 6, 7 in
     * getCorrectStatusList and sends STATUS.EMPTY to the adapter, 1 keeps 1, 3, 5, 8 and sends
     * STATUS.OTHERS.
     */
    private int mStatusInt;                        // 选择的状态值
    /**
     * Start of the middle range as full timestamp text, set by setStartAndEndTextValue; it is
     * passed to the adapter and is the date the picker opens on.
     */
    private String mStartTimeStr;                   // 起始时间
    /**
     * Working list rebuilt on every reload; refreshBGData clears it without a null check, so
     * getLocalGlucoseDataList or refreshTime must have created it first.
     */
    private List<List<SCGlucoseModel>> mTmpGlucoseLists;  // 临时数据结合（历史血糖）

    private String[] mItems;

    private static final int MESSAGE_FIRST_REFRESH_BG = 100;

    /**
     * Control targets whose status is "2", filled asynchronously by processGlucoseControlList;
     * null until the first successful response arrives.
     */
    private List<SCGlucoseControlModel> mGlucoseControlList;

    /**
     * Built while the activity object is constructed, so it posts to that thread's looper.
     * MESSAGE_FIRST_REFRESH_BG, sent one second after the first server load succeeds, reloads the
     * three pages from the local store and refreshes the adapter.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_FIRST_REFRESH_BG:
                    try {
                        refreshBGData(mStyle);
                        refresh();
                    } catch (Exception e) {
                        errorHappen(e);
                    }
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
        mTopTitleTextView.setText(R.string.glucose_chart);
    }

    /**
     * Each meal or bed time falls back to its default when the user's value is empty, and all of
     * them are set before initWidget, because getNewStatus reads them there to choose the initial
     * status group.
     */
    @Override
    protected void setContentView() throws Exception {
        MobclickAgent.openActivityDurationTrack(false);
        mScUserModel = Utils.getUserCareUserInfo(this);

        String breakfastTime = mScUserModel.getBreakfastTime();
        this.mBreakfast = Utils.isEmpty(breakfastTime) ? "08:00" : mScUserModel.getBreakfastTime();

        String lunchTime = mScUserModel.getLunchTime();
        this.mLunch = Utils.isEmpty(lunchTime) ? "12:00" : mScUserModel.getLunchTime();

        String supperTime = mScUserModel.getSupperTime();
        this.mSupper = Utils.isEmpty(supperTime) ? "18:00" : mScUserModel.getSupperTime();

        String sleepTime = mScUserModel.getBedTime();
        this.mSleep = Utils.isEmpty(sleepTime) ? "21:00" : mScUserModel.getBedTime();

        // The layout has to be in place before the findViewById calls below, which return null for
        // views that are not yet inflated.
        setContentView(R.layout.activity_glucose_chart);

        mRadioBtnWeek = (RadioButton) findViewById(R.id.rb_activity_glucose_chart_week);
        mRadioBtnMonth = (RadioButton) findViewById(R.id.rb_activity_glucose_chart_month);
        mStatusSelectRootView = (LinearLayout) findViewById(R.id.ll_activity_glucose_chart_status);   // 选择状态
        mStatusSelect = (TextView) findViewById(R.id.tv_activity_glucose_chart_status);

        startDateTextView = (TextView) findViewById(R.id.tv_activity_glucose_chart_start_date);
        endDateTextView = (TextView) findViewById(R.id.tv_activity_glucose_chart_end_date);

        mSelectTime = (LinearLayout) findViewById(R.id.ll_activity_glucose_chart_select_time);
        mBGChartViewPager = (ViewPager) findViewById(R.id.vp_activity_glucose_chart);

        initWidget();

        // 事件处理
        startInvoke();
    }

    /**
     * 初始化控件
     */
    private void initWidget() {


        mStartTimeStr = Utils.lastWeek();
        // mItems must be loaded before getNewStatus, which returns an empty string and leaves
        // mStatusInt at 0 when mItems is null.
        mItems = getResources().getStringArray(R.array.bg_chart_status);

        // Picks the status group from the current clock time, and so sets mStatusInt before the
        // first local load filters by it.
        mStatusSelect.setText(getNewStatus("chartTimeStatus"));

        try {
            // Branches on the month button's checked state as inflated, since the calls below set
            // the week button only afterwards, and writes all three range tags the adapter and
            // later reloads depend on. A failure is only printed and leaves mGlucoseLists as it
            // was, null on first entry.
            getLocalGlucoseDataList();      // 获取本地数据集合（包含三部分数据）
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 血糖历史记录适配器
        mUserRecordBGChartAdapter = new MyUserRecordBGChartAdapter(mGlucoseLists, false, this, onOneBGPointClick(), mStartTimeStr, mGlucoseControlList);
        // The adapter receives mGlucoseControlList while it is still null; control targets reach
        // it only through later refresh calls.
        mBGChartViewPager.setAdapter(mUserRecordBGChartAdapter);
        mBGChartViewPager.setOnPageChangeListener(bgChartOnPageChange());

        // Page 1 is the middle period; pages 0 and 2 exist so that a swipe lands on an already
        // loaded neighbour.
        mBGChartViewPager.setCurrentItem(1, false);
        mRadioBtnWeek.setChecked(true);
        mRadioBtnMonth.setChecked(false);

        // Resets mStartTimeStr to Utils.lastWeek(), replacing the value setStartAndEndTextValue
        // wrote during the local load.
        String firstTime = Utils.lastWeek();

        mStartTimeStr = firstTime;
        if (mScUserModel != null) {
            // run() is called directly rather than through a Thread, so checkData starts on the
            // calling thread and its SDK request is issued before initWidget continues.
            mThread = new GetDataThread();
            mThread.run();
        }

        // Requests one control-target record from the server; processGlucoseControlList stores the
        // response when it arrives.
        getGlucoseControlInfo();

        // 首次从服务器加载当前时间段的血糖数据
        loadBGDataForTheFirstTime();

        // 注册血糖历史记录刷新广播
        IntentFilter bgFilter = new IntentFilter("com.valredor.broadcast.refreshbgchart");
        // One receiver handles both actions; it is unregistered in onDestroy.
        bgFilter.addAction("com.valredor.broadcast.updatebg");
        registerReceiver(refreshBGChartBroadcastReceiver, bgFilter);
    }

    /**
     * 事件处理
     */
    private void startInvoke() {
        // Listeners are attached after initWidget, so the week button's initial setChecked(true)
        // does not run onWeekCheckedListener and trigger a second reload.
        mSelectTime.setOnClickListener(this);
        mStatusSelectRootView.setOnClickListener(this);
        mRadioBtnWeek.setOnCheckedChangeListener(onWeekCheckedListener());
        mRadioBtnMonth.setOnCheckedChangeListener(onMonthCheckedListener());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_activity_glucose_chart_select_time:
                showBGChartDateTimeDialog(mStartTimeStr);
                break;

            case R.id.ll_activity_glucose_chart_status:
                // 选择状态
                AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                builder2.setTitle(getResources().getString(R.string.selectstatus));
                builder2.setTitle("");
                builder2.setItems(mItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // which is the tapped row and becomes mStatusInt; a row index other
                            // than 0 or 1 leaves getCorrectStatusList with no status codes, so
                            // every page comes back empty.
                            mStatusSelect.setText(mItems[which]);
                            mStatusInt = which;

                            // Reloads all three pages from the current tags with the new filter
                            // before the adapter is refreshed with the same status mapping that
                            // refresh() uses.
                            refreshBGData(mStyle);

                            // 刷新
                            if (mStatusInt == 0) {
                                mUserRecordBGChartAdapter.refresh(mGlucoseLists, false, STATUS.EMPTY, mStyle, mStartTimeStr, mGlucoseControlList);

                            } else {
                                mUserRecordBGChartAdapter.refresh(mGlucoseLists, false, STATUS.OTHERS, mStyle, mStartTimeStr, mGlucoseControlList);
                            }
                        } catch (Exception e) {
                            errorHappen(e);
                        }

                    }
                });
                builder2.create().show();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page tracking is paired: onPageStart here and onPageEnd in onPause use the
        // same page name, and automatic activity duration tracking was turned off in
        // setContentView.
        MobclickAgent.onPageStart("血糖档案");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("血糖档案");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        // Clears the control-target list the adapter may also hold.
        if (mGlucoseControlList != null) {
            mGlucoseControlList.clear();
        }

        // unregisterReceiver throws IllegalArgumentException when the receiver was never
        // registered, for instance when setup failed before initWidget reached registerReceiver,
        // so the failure is logged instead of ending onDestroy early.
        try {
            unregisterReceiver(refreshBGChartBroadcastReceiver);
        } catch (Exception e) {
            ValredorLogUtils.e(TAG, "unregisterReceiver error:" + e.getMessage());
            e.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * 血糖历史记录点点击事件回调
     *
     * @return
     */
    private MyUserRecordBGChartAdapter.AdapterChartListener onOneBGPointClick() {
        return new MyUserRecordBGChartAdapter.AdapterChartListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
            }
        };
    }

    /**
     * 获取本地数据库数据集合
     *
     * @throws Exception
     */
    private void getLocalGlucoseDataList() throws Exception {
        // Builds the first three pages. The middle range ends now and spans thirty days back in
        // month mode or starts at Utils.lastWeek in week mode; the left and right ranges are that
        // range shifted by a day and then stepped back or forward one period. Each range is
        // queried locally, filtered and reduced per day, added in left, middle, right order to
        // match pager positions 0, 1, 2, and the three models are written to the tags. Any
        // exception is rethrown to the caller.
        try {
            mTmpGlucoseLists = mTmpGlucoseLists == null ? new ArrayList<List<SCGlucoseModel>>() : mTmpGlucoseLists;
            if (mRadioBtnMonth.isChecked()) {
                // 传递值至前一页（左、中、右）
                // 中间数据（当前中间显示的数据，固定）
                String endTime = Utils.getCurrentTime();
                String startTime = Utils.getPreviousThirtyDays(endTime);
                mMiddleChartScroll.setStartTime(startTime);
                mMiddleChartScroll.setEndTime(endTime);

                // The middle query ends at Utils.getCurrentDayTime() with no argument, while each
                // side query passes its own end time to it.
                List<SCGlucoseModel> middleList = SCSDKOpenAPI.getInstance(GlucoseChartActivity.this).getBGData(startTime, Utils.getCurrentDayTime(), mScUserModel.getUserId());

                // 左侧数据
                String startTimeLeft = Utils.getPreviousThirtyDays(Utils.getPreviousDay(startTime));
                String endTimeLeft = Utils.getPreviousThirtyDays(Utils.getPreviousDay(endTime));
                mLeftChartScroll.setStartTime(startTimeLeft);
                mLeftChartScroll.setEndTime(endTimeLeft);
                List<SCGlucoseModel> leftList = SCSDKOpenAPI.getInstance(GlucoseChartActivity.this).getBGData(startTimeLeft, Utils.getCurrentDayTime(endTimeLeft), mScUserModel.getUserId());

                // 右边数据
                String startTimeRight = Utils.getNextThirtyDays(Utils.getNextDay(startTime));
                String endTimeRight = Utils.getNextThirtyDays(Utils.getNextDay(endTime));
                mRightChartScroll.setStartTime(startTimeRight);
                mRightChartScroll.setEndTime(endTimeRight);
                List<SCGlucoseModel> rightList = SCSDKOpenAPI.getInstance(GlucoseChartActivity.this).getBGData(startTimeRight, Utils.getCurrentDayTime(endTimeRight), mScUserModel.getUserId());

                // 根据状态刷新数据
                mTmpGlucoseLists.clear();
                mTmpGlucoseLists.add(getRightStatusList(mStyle, startTimeLeft, leftList, mStatusInt));   // 左侧
                mTmpGlucoseLists.add(getRightStatusList(mStyle, startTime, middleList, mStatusInt)); // 中间
                mTmpGlucoseLists.add(getRightStatusList(mStyle, startTimeRight, rightList, mStatusInt));  // 右侧

                mBGChartViewPager.setTag(R.id.tag_left, mLeftChartScroll);
                mBGChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
                mBGChartViewPager.setTag(R.id.tag_right, mRightChartScroll);

            } else {
                String startTime = Utils.lastWeek();
                String endTime = Utils.getCurrentTime();

                mMiddleChartScroll.setStartTime(startTime);
                mMiddleChartScroll.setEndTime(endTime);
                List<SCGlucoseModel> middleList = SCSDKOpenAPI.getInstance(GlucoseChartActivity.this).getBGData(startTime, Utils.getCurrentDayTime(), mScUserModel.getUserId());

                String startTimeLeft = Utils.getPreviousWeek(Utils.getPreviousDay(startTime));
                String endTimeLeft = Utils.getPreviousWeek(Utils.getPreviousDay(endTime));
                mLeftChartScroll.setStartTime(startTimeLeft);
                mLeftChartScroll.setEndTime(endTimeLeft);
                List<SCGlucoseModel> leftList = SCSDKOpenAPI.getInstance(GlucoseChartActivity.this).getBGData(startTimeLeft, Utils.getCurrentDayTime(endTimeLeft), mScUserModel.getUserId());

                String startTimeRight = Utils.getNextWeek(Utils.getNextDay(startTime));
                String endTimeRight = Utils.getNextWeek(Utils.getNextDay(endTime));
                mRightChartScroll.setStartTime(startTimeRight);
                mRightChartScroll.setEndTime(endTimeRight);
                List<SCGlucoseModel> rightList = SCSDKOpenAPI.getInstance(GlucoseChartActivity.this).getBGData(startTimeRight, Utils.getCurrentDayTime(endTimeRight), mScUserModel.getUserId());

                // 根据状态刷新数据
                mTmpGlucoseLists.clear();
                mTmpGlucoseLists.add(getRightStatusList(mStyle, startTimeLeft, leftList, mStatusInt));   // 左侧
                mTmpGlucoseLists.add(getRightStatusList(mStyle, startTime, middleList, mStatusInt)); // 中间
                mTmpGlucoseLists.add(getRightStatusList(mStyle, startTimeRight, rightList, mStatusInt));  // 右侧

                mBGChartViewPager.setTag(R.id.tag_left, mLeftChartScroll);
                mBGChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
                mBGChartViewPager.setTag(R.id.tag_right, mRightChartScroll);
            }

            // 设置起始文本值
            setStartAndEndTextValue();

            // 完毕
            mGlucoseLists = mTmpGlucoseLists;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * 刷新ViewPager中TAG时间
     *
     * @throws Exception
     */
    private void refreshTime() throws Exception {
        // Recomputes both side ranges from whatever range tag_middle holds, so callers set the
        // middle first, by setTag or through OnViewPagerSelected, and call this before
        // refreshBGData. Week mode steps with Utils.getPreviousWeek and getNextWeek, month mode
        // with getPreviousThirtyDays and getNextThirtyDays, each after a one-day shift. The mode
        // comes from the week radio button, not from mStyle.
        try {
            mTmpGlucoseLists = mTmpGlucoseLists == null ? new ArrayList<List<SCGlucoseModel>>() : mTmpGlucoseLists;

            // 获取时间
            mMiddleChartScroll = (SCChartScrollModel) mBGChartViewPager.getTag(R.id.tag_middle);
            String startTime = mMiddleChartScroll.getStartTime();
            String endTime = mMiddleChartScroll.getEndTime();

            if (mRadioBtnWeek.isChecked()) {
                // 左侧
                startTime = Utils.getPreviousWeek(Utils.getPreviousDay(startTime));
                endTime = Utils.getPreviousWeek(Utils.getPreviousDay(endTime));
                mLeftChartScroll.setStartTime(startTime);
                mLeftChartScroll.setEndTime(endTime);

                // 右侧
                startTime = Utils.getNextWeek(Utils.getNextDay(mMiddleChartScroll.getStartTime()));
                endTime = Utils.getNextWeek(Utils.getNextDay(mMiddleChartScroll.getEndTime()));
                mRightChartScroll.setStartTime(startTime);
                mRightChartScroll.setEndTime(endTime);

            } else {
                // 左侧
                startTime = Utils.getPreviousThirtyDays(Utils.getPreviousDay(startTime));
                endTime = Utils.getPreviousThirtyDays(Utils.getPreviousDay(endTime));
                mLeftChartScroll.setStartTime(startTime);
                mLeftChartScroll.setEndTime(endTime);

                // 右侧
                startTime = Utils.getNextThirtyDays(Utils.getNextDay(mMiddleChartScroll.getStartTime()));
                endTime = Utils.getNextThirtyDays(Utils.getNextDay(mMiddleChartScroll.getEndTime()));
                mRightChartScroll.setStartTime(startTime);
                mRightChartScroll.setEndTime(endTime);
            }

            // 赋值
            mBGChartViewPager.setTag(R.id.tag_left, mLeftChartScroll);
            mBGChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
            mBGChartViewPager.setTag(R.id.tag_right, mRightChartScroll);

            // 设置起始文本值
            setStartAndEndTextValue();
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * 设置起始时间
     */
    private void setStartAndEndTextValue() {
        // The labels show only the date part, since formatDate converts yyyy-MM-dd HH:mm:ss text
        // to yyyy-MM-dd, while mStartTimeStr keeps the full timestamp.
        mMiddleChartScroll = (SCChartScrollModel) mBGChartViewPager.getTag(R.id.tag_middle);
        String startTime = mMiddleChartScroll.getStartTime();
        String endTime = mMiddleChartScroll.getEndTime();

        startDateTextView.setText(formatDate(startTime));
        endDateTextView.setText(formatDate(endTime));

        mStartTimeStr = startTime;
    }

    /**
     * 根据状态值，进行筛选血糖值
     *
     * @param list
     * @param status
     * @return
     */
    private List<SCGlucoseModel> getCorrectStatusList(List<SCGlucoseModel> list, int status) {
        // Keeps readings whose status text equals one of the group's codes written as decimal
        // text, so a status of "7" matches group 0 but "07" matches nothing. A status argument
        // other than 0 or 1 leaves the code array empty and yields an empty list. A null input
        // list comes back as null, while null readings and readings without a status are dropped.
        // Each reading is added at most once, since its status equals at most one code.
        int[] statusArr = {};

        if (status == 0) {
            statusArr = new int[]{0, 2, 4, 6, 7};
        } else if (status == 1) {
            statusArr = new int[]{1, 3, 5, 8};
        }

        List<SCGlucoseModel> newList = new ArrayList<SCGlucoseModel>();

        if (list != null) {
            for (SCGlucoseModel scGlucoseModel : list) {
                if (scGlucoseModel != null && scGlucoseModel.getStatus() != null) {
                    for(int s : statusArr){
                        if(scGlucoseModel.getStatus().equalsIgnoreCase(String.valueOf(s))){
                            newList.add(scGlucoseModel);
                        }
                    }
                }
            }

            list = newList;
        }

        return list;
    }

    /**
     * 根据本地血糖数据库信息，对数据进行处理，
     * 按日期取最低或平均血糖数据
     *
     * @param list
     * @param status
     * @return
     */
    private List<SCGlucoseModel> getRightStatusList(STYLE style, String startTime, List<SCGlucoseModel> list, int status) {

        // Turns one range's readings into one entry per day: the days come from
        // Utils.getWeekOrMonthShowStr for startTime, the readings are filtered by status, and each
        // day keeps its lowest reading if any is below 3.9, otherwise the average. A day without
        // readings gets a blank SCGlucoseModel, so the result has as many entries as dates. If
        // filtering leaves nothing, the empty or null filtered list is returned as is.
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

        List<SCGlucoseModel> newList = new ArrayList<SCGlucoseModel>();
        List<SCGlucoseModel> tmpList = getCorrectStatusList(list, status);

        if (tmpList != null && tmpList.size() > 0) {
            // When dates is empty the result stays empty even though readings exist.
            if (dates.size() > 0) {
                for (int i = 0; i < dates.size(); i++) {

                    List<SCGlucoseModel> tempList =  new ArrayList<SCGlucoseModel>();

                    for (SCGlucoseModel scGlucoseModel : tmpList) {
                        // Days are matched as yyyy-MM-dd text: the date from dates formatted with
                        // dateFormatyyMMdd against Utils.getYMDDate of the reading's measure time.
                        if (scGlucoseModel != null && scGlucoseModel.getMeasureTime() != null && dateFormatyyMMdd.format(dates.get(i)).equals(Utils.getYMDDate(scGlucoseModel.getMeasureTime()))) {
                            tempList.add(scGlucoseModel);
                        }
                    }

                    //判断当前数据集合是否含有小于低血糖值
                    boolean avgOrMin = false;
                    // Example: readings 5.0, 3.5 and 6.0 on one day include 3.5, which is below
                    // 3.9, so the day shows 3.5; readings 5.0 and 7.0 have none below it, so the
                    // day shows their average, 6.00.
                    for(SCGlucoseModel s : tempList){
                    	// Readings with no value are skipped here and in the min and average
                    	// helpers.
                    	if(s.getValue() == null){
                    		continue;
                    	}
                    	// Float.parseFloat throws NumberFormatException on non-numeric text, and
                    	// that exception propagates out of getRightStatusList to the reload that
                    	// called it.
                    	if(Float.parseFloat(s.getValue())<3.9){
                    		avgOrMin = true;
                    		break;
                    	}
                    }
                    // Because i equals the list's size at each step, add(i, ...) appends, which
                    // keeps entry i aligned with dates.get(i).
                    if(avgOrMin)
                    	newList.add(i, getMinSCGlucoseModel(tempList));  //如果含有小于3.9的值，则拿最低值赋值给newlist
                    else
                    	newList.add(i, getAvgSCGlucoseModel(tempList));  //获取平均血糖值
                }
            }
        } else {
            newList = tmpList;
        }

        return newList;
    }

    /**
     * 取最小值（因为一天不止一个血糖值，取最小值）
     * @param scGlucoseModels
     * @return
     */
    private SCGlucoseModel getMinSCGlucoseModel(List<SCGlucoseModel> scGlucoseModels) {
        // Returns a copy of the reading with the smallest numeric value, skipping null values;
        // ties keep the earliest one because the comparison is strict. If every value is null, min
        // stays 0 and the first reading is copied. An empty or null list yields a blank model.
        // Callers pass lists without null elements, since a null element would throw on getValue.
        SCGlucoseModel tempSCGlucoseModel = new SCGlucoseModel();
        if (scGlucoseModels != null && scGlucoseModels.size() > 0) {
            int min = 0;
            Float min_D = null;
            for (int i = 0; i < scGlucoseModels.size(); i++) {
                if (scGlucoseModels.get(i).getValue() == null) {
                    continue;
                }
                if(min_D == null || Float.parseFloat(scGlucoseModels.get(i).getValue()) < min_D){
                	min_D = Float.parseFloat(scGlucoseModels.get(i).getValue());
                    min = i;
                }
            }
            tempSCGlucoseModel = convertSCGlucoseModel(scGlucoseModels.get(min));
        }
        return tempSCGlucoseModel;
    }

    /**
     * Copies the listed fields into a new object, so that setting the averaged value in
     * getAvgSCGlucoseModel leaves the reading returned by the local query untouched; fields not
     * listed here are not carried over.
     */
    private SCGlucoseModel convertSCGlucoseModel(SCGlucoseModel scGlucoseModel) {
        SCGlucoseModel tempSCGlucoseModel = new SCGlucoseModel();
        tempSCGlucoseModel.setDatasource(scGlucoseModel.getDatasource());
        tempSCGlucoseModel.setDeviceSn(scGlucoseModel.getDeviceSn());
        tempSCGlucoseModel.setEvaluation(scGlucoseModel.getEvaluation());
        tempSCGlucoseModel.setMeasureTime(scGlucoseModel.getMeasureTime());
        tempSCGlucoseModel.setMessage(scGlucoseModel.getMessage());
        tempSCGlucoseModel.setOptComment(scGlucoseModel.getOptComment());
        tempSCGlucoseModel.setRemark(scGlucoseModel.getRemark());
        tempSCGlucoseModel.setStampTime(scGlucoseModel.getStampTime());
        tempSCGlucoseModel.setStatus(scGlucoseModel.getStatus());
        tempSCGlucoseModel.setUploadStatus(scGlucoseModel.getUploadStatus());
        tempSCGlucoseModel.setUserId(scGlucoseModel.getUserId());
        tempSCGlucoseModel.setValue(scGlucoseModel.getValue());
        return tempSCGlucoseModel;
    }

    /**
     * 平均血糖值，取集合中所有血糖值的平均值
     *
     * @param scGlucoseModels
     * @return
     */
    private SCGlucoseModel getAvgSCGlucoseModel(List<SCGlucoseModel> scGlucoseModels) {
        // Copies the first reading and replaces its value with the mean of all non-null values,
        // written with Locale.US to two decimals so the separator is a point on every device and
        // Float.parseFloat can read it back. Example: 5.0 and 7.0 give 12.0 / 2 = "6.00". If no
        // value is present the copy keeps the first reading's null value; an empty or null list
        // yields a blank model. Measure time, status and the other fields come from the first
        // reading.
        SCGlucoseModel tempSCGlucoseModel = new SCGlucoseModel();
        if (scGlucoseModels != null && scGlucoseModels.size() > 0) {
            SCGlucoseModel scGlucoseModel = convertSCGlucoseModel(scGlucoseModels.get(0));

            float avgTemp = 0;
            int valueCount = 0;
            for (SCGlucoseModel model : scGlucoseModels) {
                if (model == null || model.getValue() == null) {
                    continue;
                }
                avgTemp += Float.parseFloat(model.getValue());
                valueCount++;
            }

            // 赋值
            if (valueCount > 0) {
                float avg = avgTemp / valueCount;
                scGlucoseModel.setValue(String.format(Locale.US, "%.2f", avg));
            }

            tempSCGlucoseModel = scGlucoseModel;
        }

        return tempSCGlucoseModel;
    }

    /**
     * Converts yyyy-MM-dd HH:mm:ss text to yyyy-MM-dd through Utils.StringPattern for the date
     * labels.
     */
    private String formatDate(String date) {
        return Utils.StringPattern(date, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
    }

    /**
     * Acts only when the button becomes checked, so a mode switch reloads once; the month button's
     * listener, fired with isChecked false when it is unchecked here, does nothing. It resets the
     * middle range from Utils.lastWeek to today, rebuilds the sides, reloads, refreshes and
     * returns the pager to page 1.
     */
    private OnCheckedChangeListener onWeekCheckedListener() {
        return new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    try {
                        mStyle = STYLE.WEEK;
                        mRadioBtnMonth.setChecked(false);

                        String startTime = Utils.lastWeek();
                        String endTime = Utils.getCurrentDayTime();
                        mMiddleChartScroll.setStartTime(startTime);
                        mMiddleChartScroll.setEndTime(endTime);

                        mBGChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
                        refreshTime();

                        refreshBGData(mStyle);

                        refresh();

                        mBGChartViewPager.setCurrentItem(1);
                    } catch (Exception e) {
                        errorHappen(e);
                    }
                }
            }
        };
    }

    private OnCheckedChangeListener onMonthCheckedListener() {
        return new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    try {
                        mStyle = STYLE.MONTH;
                        mRadioBtnWeek.setChecked(false);

                        String endTime = Utils.getCurrentDayTime();
                        // Month mode counts thirty days back from Utils.getCurrentDayTime(),
                        // whereas the first local load counts back from Utils.getCurrentTime().
                        String startTime = Utils.getPreviousThirtyDays(endTime);
                        mMiddleChartScroll.setStartTime(startTime);
                        mMiddleChartScroll.setEndTime(endTime);

                        mBGChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
                        refreshTime();

                        refreshBGData(mStyle);

                        refresh();

                        mBGChartViewPager.setCurrentItem(1);
                    } catch (Exception e) {
                        errorHappen(e);
                    }
                }
            }
        };
    }

    /**
     * 根据时间，刷新左中右数据
     */
    private void refresh() {
        // Pushes mGlucoseLists with the middle start and the control targets to the adapter,
        // mapping group 0 to STATUS.EMPTY and any other group to STATUS.OTHERS. It does not reload
        // data, so callers run refreshBGData first.
        if (mStatusInt == 0) {
            mUserRecordBGChartAdapter.refresh(mGlucoseLists, false, STATUS.EMPTY, mStyle, mStartTimeStr, mGlucoseControlList);
        } else {
            mUserRecordBGChartAdapter.refresh(mGlucoseLists, false, STATUS.OTHERS, mStyle, mStartTimeStr, mGlucoseControlList);
        }
    }

    /**
     * Runnable wrapper around checkData that initWidget runs by calling run() itself; an exception
     * from checkData is swallowed and the current thread's interrupt flag is set.
     */
    class GetDataThread implements Runnable {

        @Override
        public void run() {
            getBGData();
        }

        public void getBGData() {
            try {
                checkData();
            } catch (Exception e) {
                // 标记当前线程中断
                Thread.currentThread().interrupt();
            }
        }
    }

    private void checkData() {
        // Asks the local store for one reading (page 1, count 1, LOCALONLY) and fetches 217
        // readings from the server when the result is null, the list is empty, the first reading
        // has no measure time, or isNewest reports that time as before now. A reading timed at or
        // after the current moment, or one whose time fails to parse, skips the fetch.
        SCSDKOpenAPI.getInstance(GlucoseChartActivity.this).getGlucoseData(mScUserModel, new SCResultInterface() {
            @Override
            public <T> void onSuccess(T result,
                                      SCSuccess scSuccess, SCError scError) {
                if (result == null) {
                    getBGDataFromServer(mOneMonthCount);
                } else {
                    List<SCGlucoseModel> models = (List<SCGlucoseModel>) result;
                    if (models.size() == 0) {
                        getBGDataFromServer(mOneMonthCount);
                    } else {
                        String time = models.get(0).getMeasureTime();
                        if (time == null || TextUtils.isEmpty(time)) {
                            // 当前无数据
                            getBGDataFromServer(mOneMonthCount);
                        } else if (isNewest(time)) {
                            // 测量时间早于当前时间
                            getBGDataFromServer(mOneMonthCount);
                        }
                    }
                }
            }

            @Override
            public void onFinish(SCSuccess scSuccess, SCError scError) {

            }

            @Override
            public void onFailure(SCSuccess scSuccess, SCError scError,
                                  Throwable throwable) {

            }

            @Override
            public void onCancle(SCSuccess scSuccess, SCError scError) {

            }
        }, 1, 1, STYLE_GETDATA.LOCALONLY);
    }

    /**
     * 判断测量时间是否早于当前时间
     * @param time
     * @return
     */
    private boolean isNewest(String time) {
        // Returns true when time, parsed as yyyy-MM-dd HH:mm:ss in the default time zone, is
        // strictly before the current moment; a parse or any other failure is printed and yields
        // false.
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
     * Requests page mPage of count readings from the server only. The success check compares the
     * exact runtime class with ArrayList, so another List type, or a subclass of ArrayList, is
     * ignored; because generics are erased, the element type is not checked. On a match it posts a
     * GUIUPDATEIDENTIFIER message to mHandler and advances mPage.
     */
    private void getBGDataFromServer(int count) {
        SCSDKOpenAPI.getInstance(GlucoseChartActivity.this).getGlucoseData(mScUserModel, new SCResultInterface() {

            @Override
            public <T> void onSuccess(T result,
                                      SCSuccess scSuccess, SCError scError) {
                if (result != null && result.getClass().equals(new ArrayList<SCGlucoseModel>().getClass())) {
                    // 构建发送消息对象
                    Message message = new Message();
                    // 指定该消息的标识
                    message.what = GUIUPDATEIDENTIFIER;
                    // 向UI线程发送消息
                    mHandler.sendMessage(message);

                    // 完成SDK获取下一页数据
                    mPage = mPage + 1;
                }
            }

            @Override
            public void onFinish(SCSuccess scSuccess, SCError scError) {

            }

            @Override
            public void onFailure(SCSuccess scSuccess, SCError scError,
                                  Throwable throwable) {

            }

            @Override
            public void onCancle(SCSuccess scSuccess, SCError scError) {

            }
        }, mPage, count, STYLE_GETDATA.SERVERONLY);
    }

    /**
     * Exceptions reported here are only printed, so the caller goes on with whatever state was set
     * before the failure.
     */
    private void errorHappen(Exception e) {
        if (e != null) {
            e.printStackTrace();
        }
    }

    /**
     * onPageSelected moves the selected side's range into the middle as soon as the page changes,
     * and onPageScrollStateChanged reloads once scrolling settles, so the range shift comes before
     * the reload.
     */
    private ViewPager.OnPageChangeListener bgChartOnPageChange() {
        return new OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                OnViewPagerSelected(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                onViewPageScrollStateChanged(state);
            }
        };
    }

    /**
     * ViewPage滑动事件
     *
     * @param state
     */
    private void onViewPageScrollStateChanged(int state) {
        // 状态为滑动结束
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // SCROLL_STATE_IDLE also arrives after a drag that ends on the same page;
            // onPageSelected has then not moved the middle range, and the reload uses the range
            // that is already there.
            try {
                refreshBGChart();
            } catch (Exception e) {
                errorHappen(e);
            }
        }
    }

    /**
     * 刷新BG数据
     */
    private void refreshBGChart() throws Exception {
        // The steps run in this order: the side ranges are rebuilt from the new middle, the three
        // pages are reloaded and pushed to the adapter, and only then does the pager jump back to
        // page 1 without animation, so the recentred page already shows the chosen period.
        // getPreviousBGData runs last because it reads the rebuilt left range and consumes the
        // swipe flags.
        refreshTime();
        refreshBGData(mStyle);
        refresh();
        mBGChartViewPager.setCurrentItem(1, false);

        getPreviousBGData();
    }

    /**
     * 刷新BG数据列表
     *
     * @param style
     * @throws Exception
     */
    private void refreshBGData(STYLE style) throws Exception {
        // 中间天数的BG列表
        mMiddleChartScroll = (SCChartScrollModel) mBGChartViewPager.getTag(R.id.tag_middle);
        // Reloads all three pages from the ranges on the pager tags; style only chooses week or
        // month day lists in getRightStatusList. All three tags and mTmpGlucoseLists must already
        // exist, which getLocalGlucoseDataList ensures.
        String startTime = mMiddleChartScroll.getStartTime();
        String endTime = mMiddleChartScroll.getEndTime();
        // Each query ends at Utils.getCurrentDayTime applied to the end of its own range.
        List<SCGlucoseModel> middleList = SCSDKOpenAPI.getInstance(GlucoseChartActivity.this).getBGData(startTime, Utils.getCurrentDayTime(endTime), mScUserModel.getUserId());

        // 左侧数据列表
        mLeftChartScroll = (SCChartScrollModel) mBGChartViewPager.getTag(R.id.tag_left);
        String startTimeLeft = mLeftChartScroll.getStartTime();
        String endTimeLeft = mLeftChartScroll.getEndTime();
        List<SCGlucoseModel> leftList = SCSDKOpenAPI.getInstance(GlucoseChartActivity.this).getBGData(startTimeLeft, Utils.getCurrentDayTime(endTimeLeft), mScUserModel.getUserId());

        // 右侧数据列表
        mRightChartScroll = (SCChartScrollModel) mBGChartViewPager.getTag(R.id.tag_right);
        String startTimeRight = mRightChartScroll.getStartTime();
        String endTimeRight = mRightChartScroll.getEndTime();
        List<SCGlucoseModel> rightList = SCSDKOpenAPI.getInstance(GlucoseChartActivity.this).getBGData(startTimeRight, Utils.getCurrentDayTime(endTimeRight), mScUserModel.getUserId());

        // Refilled in pager order 0, 1, 2; the Collections.copy at the end writes the three
        // entries into mGlucoseLists by index and throws IndexOutOfBoundsException if
        // mGlucoseLists holds fewer than three.
        mTmpGlucoseLists.clear();
        // 左侧
        mTmpGlucoseLists.add(getRightStatusList(style, startTimeLeft, leftList, mStatusInt));

        // 中间
        mTmpGlucoseLists.add(getRightStatusList(style, startTime, middleList, mStatusInt));

        // 右侧
        mTmpGlucoseLists.add(getRightStatusList(style, startTimeRight, rightList, mStatusInt));

        // 刷新数据
        Collections.copy(mGlucoseLists, mTmpGlucoseLists);
    }

    /**
     * 向左滑动后，从服务器获取更早时间段的血糖数据
     *
     * @throws Exception
     */
    private void getPreviousBGData() throws Exception {
        // Computes the period one more step before the current left page, by week or by thirty
        // days according to the month button, and fetches up to 99 readings for it from the
        // server, but only after a swipe to page 0; a swipe to page 2 only clears its flag. Each
        // flag is cleared when it is read, so one swipe leads to at most one request.
        mLeftChartScroll = (SCChartScrollModel) mBGChartViewPager.getTag(R.id.tag_left);
        String startTime = mLeftChartScroll.getStartTime();
        String endTime = mLeftChartScroll.getEndTime();
        if (mRadioBtnMonth.isChecked()) {
            startTime = Utils.getPreviousThirtyDays(startTime);
            endTime = Utils.getPreviousThirtyDays(Utils.getCurrentDayTime(endTime));
        } else {
            startTime = Utils.getPreviousWeek(startTime);
            endTime = Utils.getPreviousWeek(Utils.getCurrentDayTime(endTime));
        }
        mMiddleChartScroll = (SCChartScrollModel) mBGChartViewPager.getTag(R.id.tag_middle);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.parse(mMiddleChartScroll.getStartTime());
        if (isBGChartScrollToLeft) {
            isBGChartScrollToLeft = false;

            SCSDKOpenAPI.getInstance(GlucoseChartActivity.this).getGlucoseData(mScUserModel, getBGDataFromServerResult(), 1, 99, startTime, Utils.getCurrentDayTime(endTime), STYLE_GETDATA.SERVERONLY);
        }

        if (isBGChartScrollToRight) {
            isBGChartScrollToRight = false;
        }
    }

    private SCResultInterface getBGDataFromServerResult() {
        return new SCResultInterface() {

            @Override
            public <T> void onSuccess(T result,
                                      SCSuccess scSuccess, SCError scError) {

            }

            @Override
            public void onFinish(SCSuccess scSuccess, SCError scError) {

            }

            @Override
            public void onFailure(SCSuccess scSuccess, SCError scError,
                                  Throwable throwable) {

            }

            @Override
            public void onCancle(SCSuccess scSuccess, SCError scError) {

            }
        };
    }

    /**
     * 重新设置历史记录当前页相关信息，并处理ViewPage当前展示的页面
     *
     * @param position
     */
    private void OnViewPagerSelected(int position) {
        // Runs as soon as a page is selected. For page 0 or 2 it copies that page's range into the
        // middle model and sets the matching swipe flag; page 1 leaves the middle range alone.
        // Example: a swipe to page 0 sets the middle to the left range and slot 1 to list 0, and
        // the following idle state rebuilds both sides around that range.
        mMiddleChartScroll = (SCChartScrollModel) mBGChartViewPager.getTag(R.id.tag_middle);
        String startTime = mMiddleChartScroll.getStartTime();
        String endTime = mMiddleChartScroll.getEndTime();

        switch (position) {
            case 0:
                mLeftChartScroll = (SCChartScrollModel) mBGChartViewPager.getTag(R.id.tag_left);
                startTime = mLeftChartScroll.getStartTime();
                endTime = mLeftChartScroll.getEndTime();

                isBGChartScrollToLeft = true;
                break;

            case 2:
                mRightChartScroll = (SCChartScrollModel) mBGChartViewPager.getTag(R.id.tag_right);
                startTime = mRightChartScroll.getStartTime();
                endTime = mRightChartScroll.getEndTime();

                isBGChartScrollToRight = true;
                break;
            default:
                break;
        }

        mMiddleChartScroll.setStartTime(startTime);
        mMiddleChartScroll.setEndTime(endTime);
        // The side models are written back as they stand; for page 1 they are the models last read
        // from or written to the tags.
        mBGChartViewPager.setTag(R.id.tag_left, mLeftChartScroll);
        mBGChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
        mBGChartViewPager.setTag(R.id.tag_right, mRightChartScroll);

        // 中间数据为点击的列表
        mGlucoseLists.set(1, mGlucoseLists.get(position));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ValredorLogUtils.e(TAG, "onActivityResult,resultCode:" + String.valueOf(resultCode) + "  requestCode:" + String.valueOf(requestCode));

        try {
            // Only request 2008 with result 1008 reloads. The middle range is reset to the period
            // ending today for the current style, with the week range used if mStyle is neither
            // WEEK nor MONTH; then the sides are rebuilt, the pages reloaded and the pager
            // returned to page 1.
            if (requestCode == 2008 && resultCode == 1008) {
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

                mBGChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
                refreshTime();

                refreshBGData(mStyle);

                refresh();

                mBGChartViewPager.setCurrentItem(1);
            }
        } catch (Exception e) {
            errorHappen(e);
        }
    }

    /**
     * 获取血糖控制目标值
     */
    private void getGlucoseControlInfo() {
        // Fetches a single control-target record (page 1, count 1) from the server; the adapter
        // sees the stored result only on the next refresh call.
        if (mScUserModel != null) {
            int page = 1;

            int count = 1;

            SCSDKOpenAPI.getInstance(GlucoseChartActivity.this).getGlucoseControlData(mScUserModel, getGlucoseControlData(), page, count, STYLE_GETDATA.SERVERONLY);
        }
    }

    /**
     * 血糖目标值查询回调
     *
     * @return
     */
    private SCResultInterface getGlucoseControlData() {
        return new SCResultInterface() {

            @Override
            public <T> void onSuccess(T result,
                                      SCSuccess scSuccess, SCError scError) {
                // Only java.util.ArrayList itself passes this runtime-class check; other List
                // types are ignored.
                if (result != null && result.getClass().equals(new ArrayList<SCGlucoseControlModel>().getClass())) {

                    List<SCGlucoseControlModel> list = (List<SCGlucoseControlModel>) result;

                    if (list != null && list.size() > 0) {
                        processGlucoseControlList(list);
                    }
                }
            }

            @Override
            public void onFinish(SCSuccess scSuccess, SCError scError) {

            }

            @Override
            public void onFailure(SCSuccess scSuccess, SCError scError,
                                  Throwable throwable) {

            }

            @Override
            public void onCancle(SCSuccess scSuccess, SCError scError) {

            }
        };
    }

    /**
     * 处理血糖控制目标
     *
     * @param list
     */
    private void processGlucoseControlList(List<SCGlucoseControlModel> list) {
        // Appends every entry whose status equals "2" to mGlucoseControlList, creating the list on
        // first use; entries accumulate across calls and are removed only in onDestroy. Each
        // entry's status must be non-null, because equals is called on it.
        if (list != null) {
            mGlucoseControlList = mGlucoseControlList != null ? mGlucoseControlList : new ArrayList<SCGlucoseControlModel>();

            for (SCGlucoseControlModel scGlucoseControlModel : list) {
                // 只保留状态为"2"的控制目标
                if (scGlucoseControlModel.getStatus().equals("2")) {
                    mGlucoseControlList.add(scGlucoseControlModel);
                }
            }
        }
    }

    /**
     * 日期选择器
     *
     * @param createTime
     */
    private void showBGChartDateTimeDialog(String createTime) {
        // createTime must be text Utils.strToDate can parse; the picker opens on it and is limited
        // to the last 70 years up to now. The 70L literal keeps the product in long arithmetic: 70
        // * 365 * 24 * 60 * 60 * 1000 = 2,207,520,000,000 ms, far above the int maximum of
        // 2,147,483,647.
        long currentTime = Utils.strToDate(createTime).getTime();

        TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
                .setMinMillseconds(System.currentTimeMillis() - (70L * 365 * 24 * 60 * 60 * 1000))
                .setMaxMillseconds(System.currentTimeMillis())
                .setCurrentMillseconds(currentTime)
                .setType(Type.YEAR_MONTH_DAY)
                .setCyclic(false)
                .setThemeColor(getResources().getColor(R.color.app_base_color))
                .setTitleStringId("")
                .setCallBack(new OnDateSetListener() {

                    @Override
                    public void onDateSet(
                            TimePickerDialog timePickerView, long millseconds) {
                        try {
                            // The chosen day becomes the middle start at 00:00:00, and the end is
                            // one week or thirty days later according to the checked button; with
                            // neither checked the end stays an empty string. Exceptions in this
                            // callback are discarded without being printed.
                            Calendar mStartDate = Calendar.getInstance();
                            mStartDate.setTimeInMillis(millseconds);

                            String startTime = DateFormat.format("yyyy-MM-dd 00:00:00", mStartDate).toString();
                            String endTime = "";
                            if (mRadioBtnWeek.isChecked()) {
                                endTime = Utils.getNextWeek(startTime);
                            } else if (mRadioBtnMonth.isChecked()) {
                                endTime = Utils.getNextThirtyDays(startTime);
                            }

                            mMiddleChartScroll.setStartTime(startTime);
                            mMiddleChartScroll.setEndTime(endTime);


                            mBGChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
                            refreshTime();

                            refreshBGData(mStyle);

                            refresh();

                            mBGChartViewPager.setCurrentItem(1);
                        } catch (Exception e) {

                        }
                    }
                })
                .build();

        mDialogAll.show(this.getSupportFragmentManager(), "year_month_day");
    }

    /**
     * 首次进入时，从服务器获取当前时间段的历史血糖数据
     */
    private void loadBGDataForTheFirstTime() {
        // Fetches up to 217 readings from the server for the middle range that
        // getLocalGlucoseDataList set. On success code 3000 it posts MESSAGE_FIRST_REFRESH_BG with
        // a one-second delay, and mHandler then reloads the pages from the local store, so the
        // response itself is not read here.
        String startTime = mMiddleChartScroll.getStartTime();
        String endTime = mMiddleChartScroll.getEndTime();
        SCSDKOpenAPI.getInstance(GlucoseChartActivity.this).getGlucoseData(mScUserModel, new SCResultInterface() {
            @Override
            public <T> void onSuccess(T result,
                                      SCSuccess scSuccess, SCError scError) {
                if (3000 == scSuccess.getSuccessCode()) {
                    // 延时刷新历史血糖
                    // 构建发送消息对象
                    Message message = Message.obtain();
                    // 指定该消息的标识
                    message.what = MESSAGE_FIRST_REFRESH_BG;
                    // 向UI线程发送消息
                    mHandler.sendMessageDelayed(message, 1000);
                }
            }

            @Override
            public void onFinish(SCSuccess scSuccess, SCError scError) {

            }

            @Override
            public void onFailure(SCSuccess scSuccess, SCError scError,
                                  Throwable throwable) {

            }

            @Override
            public void onCancle(SCSuccess scSuccess, SCError scError) {

            }
        }, 1, mOneMonthCount, startTime, endTime, STYLE_GETDATA.SERVERONLY);
    }

    private String getNewStatus(String stype) {
        // Classifies the current clock time into a reading status by comparing minutes since
        // midnight with windows around the meal and bed times. Each window excludes its start and
        // includes its end, and the windows are checked in order, so an earlier window wins where
        // two overlap. Only the "chartTimeStatus" type maps the status to a group: 0, 2, 4, 6 and
        // 7 give mStatusInt 0, anything else gives 1. The label comes from mItems; with mItems
        // null the result is an empty string and mStatusInt keeps its value.
        String newstatus = "";
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        // Example: with breakfast at 08:00 (480 minutes) and lunch at 12:00 (720), fasting covers
        // (240, 510], after breakfast (570, 630] and before lunch (630, 750]; at 09:00 realTime is
        // 540, which lies in none of the windows, so status is 8 and mStatusInt becomes 1.
        int realTime = hour * 60 + minute;
        this.mBreakfastTime = Utils.strToConvertTimeHM(this.mBreakfast);
        this.mLunchTime = Utils.strToConvertTimeHM(this.mLunch);
        this.mSupperTime = Utils.strToConvertTimeHM(this.mSupper);
        this.mSleepTime = Utils.strToConvertTimeHM(this.mSleep);

        this.mMorningStart = 1 * 60;
        this.mMorningEnd = 4 * 60;

        this.mEmptynessStart = 4 * 60;
        this.mEmptynessEnd = this.mBreakfastTime + 30;

        this.mAfterBreakfastStart = this.mBreakfastTime + 90;
        this.mAfterBreakfastEnd = this.mBreakfastTime + 150;

        this.mBeforeLunchStart = this.mLunchTime - 90;
        this.mBeforeLunchEnd = this.mLunchTime + 30;

        this.mAfterLunchStart = this.mLunchTime + 90;
        this.mAfterLunchEnd = this.mLunchTime + 150;

        this.mBeforeSupperStart = this.mSupperTime - 90;
        this.mBeforeSupperEnd = this.mSupperTime + 30;

        this.mAfterSupperStart = this.mSupperTime + 90;
        this.mAfterSupperEnd = this.mSupperTime + 150;

        this.mSleepStart = this.mSleepTime - 90;
        this.mSleepEnd = this.mSleepTime + 30;
        int status;
        // At exactly 04:00 (240) the morning window matches, since the fasting window excludes its
        // own start.
        if (this.mMorningStart < realTime && realTime <= this.mMorningEnd) {
            status = 7;
        } else if (this.mEmptynessStart < realTime && realTime <= this.mEmptynessEnd) {
            //空腹
            status = 0;
        } else if (this.mAfterBreakfastStart < realTime && realTime <= this.mAfterBreakfastEnd) {
            //早餐后
            status = 1;
        } else if (this.mBeforeLunchStart < realTime && realTime <= this.mBeforeLunchEnd) {
            //午餐前
            status = 2;
        } else if (this.mAfterLunchStart < realTime && realTime <= this.mAfterLunchEnd) {
            //午餐后
            status = 3;
        } else if (this.mBeforeSupperStart < realTime && realTime <= this.mBeforeSupperEnd) {
            //晚餐前
            status = 4;
        } else if (this.mAfterSupperStart < realTime && realTime <= this.mAfterSupperEnd) {
            //晚餐后
            status = 5;
        } else if (this.mSleepStart < realTime && realTime <= this.mSleepEnd) {
            //睡前
            status = 6;
        } else {
            //其他
            status = 8;
        }

        if (mItems != null) {
            switch (stype) {
                case "chartTimeStatus":
                    // 血糖状态
                    if (status == 0 || status == 2 || status == 4 || status == 6 || status == 7) {
                        mStatusInt = 0;
                    } else {
                        mStatusInt = 1;
                    }
                    break;

                default:
                    break;
            }

            // mStatusInt is 0 or 1 at this point when the type is "chartTimeStatus", so mItems
            // needs at least two entries.
            newstatus = mItems[mStatusInt];
        }
        return newstatus;
    }


}
