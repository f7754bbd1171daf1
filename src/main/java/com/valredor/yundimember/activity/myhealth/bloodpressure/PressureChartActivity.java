/*
 * Shows a user's blood pressure readings as a chart in a three-page ViewPager: page 1 holds the
 * current week or 30-day window, and pages 0 and 2 hold neighbouring windows. The three windows
 * live in SCChartScrollModel objects that are mirrored as ViewPager tags. After a swipe, date
 * pick, radio toggle, broadcast or returned result, refreshTime derives the neighbours,
 * refreshBPData reloads local readings for all three, refresh pushes them to the adapter, and the
 * pager returns to page 1. getRightStatusList reduces readings to one summary per day, and SDK
 * server calls either schedule reloads or fill control schemes.
 */
package com.valredor.yundimember.activity.myhealth.bloodpressure;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Highlight;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCPressureControlModel;
import com.valredor.sdk.model.SCPressureModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.thirdlibcovertstation.sybercarelog.ValredorLogUtils;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.adapter.MyUserRecordBPChartAdapter;
import com.valredor.yundimember.activity.myhealth.MyUserChartConfig;
import com.valredor.yundimember.activity.myhealth.SCChartScrollModel;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Implements View.OnClickListener so the date-range bar can be wired with
 * setOnClickListener(this); its clicks reach onClick, which first defers to the parent's handler.
 */
public class PressureChartActivity extends TitleActivity implements View.OnClickListener
{
    private static final String TAG = PressureChartActivity.class.getSimpleName();
    private RadioButton mRadioBtnWeek;
    private RadioButton mRadioBtnMonth;
    private LinearLayout mSelectTime;
    private TextView startDateTextView;
    private TextView endDateTextView;
    private ViewPager mBPChartViewPager;
    private SCUserModel mScUserModel;
    private MyUserRecordBPChartAdapter mUserRecordBPChartAdapter;
    private Bundle mBundle;
    /**
     * Page number sent with each getBPDataFromServer request. It starts at 1 and advances after
     * every successful fetch whose result is an ArrayList, so repeated calls walk through
     * successive pages.
     */
    private int mPage = 1;
    /**
     * Record count requested from the server at start-up, both by loadBPDataForTheFirstTime and by
     * the getBPDataFromServer calls made from checkData.
     */
    private int mOneMonthCount = 217;
    /**
     * Message code sent to mHandler after each successful getBPDataFromServer fetch.
     */
    private int GUIUPDATEIDENTIFIER = 101;
    /**
     * Date windows of the middle, left and right chart pages. The same objects are stored as
     * ViewPager tags under tag_middle, tag_left and tag_right. Most methods reload these fields
     * from the tags before use and write them back after changing them.
     */
    private SCChartScrollModel mMiddleChartScroll = new SCChartScrollModel();
    private SCChartScrollModel mLeftChartScroll = new SCChartScrollModel();
    private SCChartScrollModel mRightChartScroll = new SCChartScrollModel();
    /**
     * Summarized readings for each page, indexed 0 left, 1 middle, 2 right, and handed to the
     * adapter by refresh. Once getLocalGlucoseDataList completes, this is the same list object as
     * mTmpGlucoseLists.
     */
    private List<List<SCPressureModel>> mGlucoseLists;
    /**
     * Scratch list rebuilt with exactly three page lists by getLocalGlucoseDataList and
     * refreshBPData. refreshTime creates it if it is still null, which refreshBPData relies on
     * before calling clear.
     */
    private List<List<SCPressureModel>> mTmpGlucoseLists;
    private GetDataThread mThread;
    /**
     * Set by onPageSelected when the user lands on the right or left page, and cleared by
     * getPreviousBPData after the pager settles back. Only the left flag triggers a server
     * request.
     */
    private boolean isBPChartScrollToRight = false;
    private boolean isBPChartScrollToLeft = false;
    private MyUserChartConfig.STYLE mStyle = MyUserChartConfig.STYLE.WEEK;
    /**
     * Day key used by getRightStatusList to match readings to chart dates.
     */
    private SimpleDateFormat dateFormatyyMMdd = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Days of the page currently being summarized. Each getRightStatusList call for week or month
     * style replaces it; if the Utils call throws, the previous days are kept.
     */
    private ArrayList<Date> dates = new ArrayList<>();
    /**
     * Pressure control schemes with status "2", filled asynchronously by
     * processPressureControlList and passed to the adapter on every refresh. It stays null until
     * the first non-empty server answer arrives.
     */
    private List<SCPressureControlModel> mPressureControlList;
    /**
     * Start of the middle window as last shown. It seeds the date picker and is passed to the
     * adapter.
     */
    private String mStartTimeStr;
    protected Button mTopBackBtn;
    /**
     * Message code for the delayed reload scheduled by loadBPDataForTheFirstTime.
     */
    private static final int MESSAGE_FIRST_REFRESH_BP = 100;

    @Override
    protected void setChangeTitleText() throws Exception
    {
        displayTitleLayout(2);
        mTopTitleTextView.setText(R.string.pressure_chart);
    }

    @Override
    protected void setContentView() throws Exception
    {
        // Automatic per-activity duration tracking is turned off, so the page timing recorded
        // manually in onResume and onPause is what covers this screen.
        MobclickAgent.openActivityDurationTrack(false);
        // The user must be loaded before initWidget, which reads the user id for every local
        // query.
        mScUserModel = Utils.getUserCareUserInfo(PressureChartActivity.this);
        setContentView(R.layout.activity_pressure_chart);
        mRadioBtnWeek = (RadioButton) findViewById(R.id.rb_activity_pressure_chart_week);
        mRadioBtnMonth = (RadioButton) findViewById(R.id.rb_activity_pressure_chart_month);
        mSelectTime = (LinearLayout) findViewById(R.id.ll_activity_pressure_chart_select_time);
        startDateTextView = (TextView) findViewById(R.id.tv_activity_pressure_chart_start_date);
        endDateTextView = (TextView) findViewById(R.id.tv_activity_pressure_chart_end_date);
        mBPChartViewPager = (ViewPager) findViewById(R.id.vp_activity_pressure_chart);
        // initWidget runs before startInvoke, so the setChecked calls made while initializing
        // happen before the radio listeners exist and do not trigger a second reload.
        initWidget();
        startInvoke();
    }

    protected void initWidget()
    {
        // Seed value, so the adapter receives a start time before any window has been computed.
        mStartTimeStr = Utils.lastWeek();
        try
        {
            // Builds the three initial page lists and windows. A failure is only printed, which
            // can leave mGlucoseLists null when the adapter is built.
            getLocalGlucoseDataList();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // The selection listener is empty, so tapping a chart value has no effect on this screen.
        mUserRecordBPChartAdapter = new MyUserRecordBPChartAdapter(mGlucoseLists, false, PressureChartActivity.this, new MyUserRecordBPChartAdapter.AdapterChartListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h)
            {

            }
        }, mStartTimeStr, mPressureControlList);
        mBPChartViewPager.setAdapter(mUserRecordBPChartAdapter);
        // Page 1 holds the middle window; pages 0 and 2 are the neighbours the user swipes into.
        mBPChartViewPager.setCurrentItem(1, false);
        // Control schemes arrive asynchronously and reach the chart on the next refresh call.
        getPressureControlInfo();
        mRadioBtnWeek.setChecked(true);
        mRadioBtnMonth.setChecked(false);
        String startTime = Utils.lastWeek();
        String endTime = Utils.getCurrentDayTime();
        this.mStartTimeStr = startTime;
        List<SCPressureModel> list = SCSDKOpenAPI.getInstance(this).getBPData(startTime, endTime, mScUserModel.getUserId());
        list = getRightStatusList(mStyle, startTime, list);
        if (mScUserModel != null)
        {
            mThread = new GetDataThread();
            // run() is invoked directly rather than on a new Thread, so checkData starts
            // synchronously on the caller's thread; the SDK then reports back through callbacks.
            mThread.run();
        }
        // Requests the middle window from the server; a successful answer schedules a delayed
        // local reload through mHandler.
        loadBPDataForTheFirstTime();

        // Both actions trigger the same reset-to-latest reload in refreshBPChartBroadcastReceiver;
        // the receiver is removed in onDestroy.
        IntentFilter intentFilterrefresh = new IntentFilter("com.valredor.broadcast.refreshbpchart");
        intentFilterrefresh.addAction("com.valredor.broadcast.updatebp");
        registerReceiver(refreshBPChartBroadcastReceiver, intentFilterrefresh);
    }

    protected void startInvoke()
    {
        // Three-page carousel: onPageSelected moves the middle window to the window of the page
        // just selected. Once scrolling stops, refreshBPChart rebuilds the neighbours and jumps
        // back to page 1 without animation.
        mBPChartViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {

            @Override
            public void onPageSelected(int arg0)
            {
                String startTime;
                String endTime;
                // Starts from the current middle window, which stays unchanged when page 1 is
                // selected.
                mMiddleChartScroll = (SCChartScrollModel) mBPChartViewPager.getTag(R.id.tag_middle);
                startTime = mMiddleChartScroll.getStartTime();
                endTime = mMiddleChartScroll.getEndTime();
                switch (arg0)
                {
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
                // The middle model now carries the selected neighbour's dates. For example, after
                // a swipe to page 0 the middle window equals the old left window.
                mMiddleChartScroll.setStartTime(startTime);
                mMiddleChartScroll.setEndTime(endTime);
                mBPChartViewPager.setTag(R.id.tag_left, mLeftChartScroll);
                mBPChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
                mBPChartViewPager.setTag(R.id.tag_right, mRightChartScroll);
                // Copies the selected page's data into the middle slot, so the instant jump back
                // to page 1 shows the same chart until refreshBPData reloads all three.
                mGlucoseLists.set(1, mGlucoseLists.get(arg0));
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2)
            {

            }

            @Override
            public void onPageScrollStateChanged(int arg0)
            {
                onViewPageScrollStateChanged(arg0);
            }
        });
        mRadioBtnWeek.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Only the newly checked button acts. Unchecking the month button here fires that
                // button's callback with isChecked false, which does nothing.
                if (isChecked)
                {
                    try
                    {
                        mStyle = MyUserChartConfig.STYLE.WEEK;
                        mRadioBtnMonth.setChecked(false);
                        // Resets the middle window to the latest week ending today, then runs the
                        // standard recompute, reload, refresh and recentre sequence.
                        String startTime = Utils.lastWeek();
                        String endTime = Utils.getCurrentDayTime();
                        mMiddleChartScroll.setStartTime(startTime);
                        mMiddleChartScroll.setEndTime(endTime);
                        mBPChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
                        refreshTime();
                        refreshBPData(mStyle);
                        refresh();
                        mBPChartViewPager.setCurrentItem(1);
                    }
                    catch (Exception e)
                    {
                        errorHappen(e);
                    }
                }
            }
        });
        mRadioBtnMonth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    try
                    {
                        mStyle = MyUserChartConfig.STYLE.MONTH;
                        mRadioBtnWeek.setChecked(false);
                        String endTime = Utils.getCurrentDayTime();
                        // Month mode uses a 30-day window ending today.
                        String startTime = Utils.getPreviousThirtyDays(endTime);
                        mMiddleChartScroll.setStartTime(startTime);
                        mMiddleChartScroll.setEndTime(endTime);
                        mBPChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
                        refreshTime();
                        refreshBPData(mStyle);
                        refresh();
                        mBPChartViewPager.setCurrentItem(1);
                    }
                    catch (Exception e)
                    {
                        errorHappen(e);
                    }
                }
            }
        });
        mSelectTime.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // The parent's click handling runs first; only the time-range bar is handled here.
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.ll_activity_pressure_chart_select_time:
                // The picker opens at the start of the middle window.
                showBPChartDateTimeDialog(mStartTimeStr);
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Manual page tracking under the page name string, paired with onPageEnd in onPause.
        MobclickAgent.onPageStart("血压档案");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("血压档案");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy()
    {
        // Control schemes are cleared before teardown. If initWidget failed before registering the
        // receiver, unregisterReceiver throws IllegalArgumentException, which is logged here
        // instead of propagating.
        if (mPressureControlList != null)
        {
            mPressureControlList.clear();
        }
        try
        {
            unregisterReceiver(refreshBPChartBroadcastReceiver);
        }
        catch (Exception e)
        {
            ValredorLogUtils.e(TAG, "unregisterReceiver error:" + e.getMessage());
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Runnable wrapper around checkData. Any exception from checkData sets the current thread's
     * interrupt flag and is otherwise dropped.
     */
    class GetDataThread implements Runnable
    {

        @Override
        public void run()
        {
            getBPData();
        }

        public void getBPData()
        {
            try
            {
                checkData();
            }
            catch (Exception e1)
            {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void showBPChartDateTimeDialog(String createTime)
    {
        // Utils.strToDate parses the middle start, so mStartTimeStr must be in the form that
        // helper accepts.
        long currentTime = Utils.strToDate(createTime).getTime();
        // The lower bound is 70 years of 365 days before now: 70L × 365 × 24 × 60 × 60 × 1000 =
        // 2,207,520,000,000 ms, which exceeds the int maximum of 2,147,483,647. The L suffix keeps
        // the product in long arithmetic. The upper bound is now, so future dates cannot be
        // picked.
        TimePickerDialog dialog = new TimePickerDialog.Builder()
                .setMinMillseconds(System.currentTimeMillis() - 70L * 365 * 24 * 60 * 60 * 1000)
                .setMaxMillseconds(System.currentTimeMillis())
                .setCurrentMillseconds(currentTime)
                .setType(Type.YEAR_MONTH_DAY)
                .setCyclic(false)
                .setThemeColor(getResources().getColor(R.color.app_base_color))
                .setTitleStringId("")
                .setCallBack(new OnDateSetListener()
                {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds)
                    {
                        try
                        {
                            Calendar mStartDate = Calendar.getInstance();
                            mStartDate.setTimeInMillis(millseconds);
                            // The picked day becomes the start at midnight; the time part is
                            // written as literal digits, which are not pattern letters.
                            String startTime = DateFormat.format("yyyy-MM-dd 00:00:00", mStartDate).toString();
                            String endTime = "";
                            // The end is one week or 30 days after the picked start, depending on
                            // the checked button; if neither is checked it stays empty.
                            if (mRadioBtnWeek.isChecked())
                            {

                                endTime = Utils.getNextWeek(startTime);

                            }
                            else if (mRadioBtnMonth.isChecked())
                            {
                                endTime = Utils.getNextThirtyDays(startTime);
                            }
                            mMiddleChartScroll.setStartTime(startTime);
                            mMiddleChartScroll.setEndTime(endTime);
                            mBPChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
                            // Same recompute, reload, refresh and recentre order as the radio
                            // listeners. Any exception here is caught and ignored without being
                            // printed.
                            refreshTime();
                            refreshBPData(mStyle);
                            refresh();
                            mBPChartViewPager.setCurrentItem(1);
                        }
                        catch (Exception e)
                        {

                        }
                    }
                })
                .build();
        dialog.show(getSupportFragmentManager(), "year_month_day");
    }

    private void loadBPDataForTheFirstTime()
    {
        // Reads the middle window that getLocalGlucoseDataList set during initWidget.
        String startTime = mMiddleChartScroll.getStartTime();
        String endTime = mMiddleChartScroll.getEndTime();
        SCSDKOpenAPI.getInstance(this).getPressureData(mScUserModel, new SCResultInterface()
        {
            @Override
            public <T> void onSuccess(T scT, SCSuccess scSuccess, SCError scError)
            {
                int code = scSuccess.getSuccessCode();
                // Only success code 3000 schedules the reload; other outcomes leave the locally
                // built chart as it is.
                if (3000 == code)
                {
                    Message message = Message.obtain();
                    message.what = MESSAGE_FIRST_REFRESH_BP;
                    // The reload runs one second later on mHandler's thread, where refreshBPData
                    // rereads the local store for all three windows.
                    mHandler.sendMessageDelayed(message, 1000);
                }
            }

            @Override
            public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable)
            {

            }

            @Override
            public void onCancle(SCSuccess scSueess, SCError scError)
            {

            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError)
            {

            }
        }, 1, mOneMonthCount, startTime, endTime, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the activity, and its refreshes touch views on that thread.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case MESSAGE_FIRST_REFRESH_BP:
                    try
                    {
                        // refreshBPData needs mTmpGlucoseLists to exist already, which a completed
                        // getLocalGlucoseDataList during initWidget provides.
                        refreshBPData(mStyle);
                        refresh();
                    }
                    catch (Exception e)
                    {
                        errorHappen(e);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Builds the initial windows and lists. The middle window is the latest week or 30 days. Each
     * neighbour steps one day past the middle's edge and then one further period through Utils.
     * Each list is summarized by getRightStatusList, and all three windows are stored as ViewPager
     * tags before the labels are set.
     */
    private void getLocalGlucoseDataList() throws Exception
    {
        try
        {
            mTmpGlucoseLists = mTmpGlucoseLists == null ? new ArrayList<List<SCPressureModel>>() : mTmpGlucoseLists;
            // Reads the month button before initWidget checks the week button, so the layout's
            // initial checked state decides the mode.
            if (mRadioBtnMonth.isChecked())
            {
                String endTime = Utils.getCurrentTime();
                String startTime = Utils.getPreviousThirtyDays(endTime);
                mMiddleChartScroll.setStartTime(startTime);
                mMiddleChartScroll.setEndTime(endTime);
                // The middle query ends at Utils.getCurrentDayTime() rather than at the window's
                // own end string.
                List<SCPressureModel> middleList = SCSDKOpenAPI.getInstance(this).getBPData(startTime, Utils.getCurrentDayTime(), mScUserModel.getUserId());
                String startTimeLeft = Utils.getPreviousThirtyDays(Utils.getPreviousDay(startTime));
                String endTimeLeft = Utils.getPreviousThirtyDays(Utils.getPreviousDay(endTime));
                mLeftChartScroll.setStartTime(startTimeLeft);
                mLeftChartScroll.setEndTime(endTimeLeft);
                // Neighbour queries end at Utils.getCurrentDayTime applied to the neighbour's own
                // end.
                List<SCPressureModel> leftList = SCSDKOpenAPI.getInstance(this).getBPData(startTimeLeft, Utils.getCurrentDayTime(endTimeLeft), mScUserModel.getUserId());
                String startTimeRight = Utils.getNextThirtyDays(Utils.getNextDay(startTime));
                String endTimeRight = Utils.getNextThirtyDays(Utils.getNextDay(endTime));
                mRightChartScroll.setStartTime(startTimeRight);
                mRightChartScroll.setEndTime(endTimeRight);
                List<SCPressureModel> rightList = SCSDKOpenAPI.getInstance(this).getBPData(startTimeRight, Utils.getCurrentDayTime(endTimeRight), mScUserModel.getUserId());

                // Order matters: index 0 left, 1 middle, 2 right, matching the ViewPager page
                // positions.
                mTmpGlucoseLists.clear();
                mTmpGlucoseLists.add(getRightStatusList(mStyle, startTimeLeft, leftList));
                mTmpGlucoseLists.add(getRightStatusList(mStyle, startTime, middleList));
                mTmpGlucoseLists.add(getRightStatusList(mStyle, startTimeRight, rightList));
                mBPChartViewPager.setTag(R.id.tag_left, mLeftChartScroll);
                mBPChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
                mBPChartViewPager.setTag(R.id.tag_right, mRightChartScroll);

            }
            else
            {
                String startTime = Utils.lastWeek();
                String endTime = Utils.getCurrentTime();
                mMiddleChartScroll.setStartTime(startTime);
                mMiddleChartScroll.setEndTime(endTime);
                List<SCPressureModel> middleList = SCSDKOpenAPI.getInstance(this).getBPData(startTime, Utils.getCurrentDayTime(), mScUserModel.getUserId());
                String startTimeLeft = Utils.getPreviousWeek(Utils.getPreviousDay(startTime));
                String endTimeLeft = Utils.getPreviousWeek(Utils.getPreviousDay(endTime));
                mLeftChartScroll.setStartTime(startTimeLeft);
                mLeftChartScroll.setEndTime(endTimeLeft);
                List<SCPressureModel> leftList = SCSDKOpenAPI.getInstance(this).getBPData(startTimeLeft, Utils.getCurrentDayTime(endTimeLeft), mScUserModel.getUserId());
                String startTimeRight = Utils.getNextWeek(Utils.getNextDay(startTime));
                String endTimeRight = Utils.getNextWeek(Utils.getNextDay(endTime));
                mRightChartScroll.setStartTime(startTimeRight);
                mRightChartScroll.setEndTime(endTimeRight);
                List<SCPressureModel> rightList = SCSDKOpenAPI.getInstance(this).getBPData(startTimeRight, Utils.getCurrentDayTime(endTimeRight), mScUserModel.getUserId());
                mTmpGlucoseLists.clear();
                mTmpGlucoseLists.add(getRightStatusList(mStyle, startTimeLeft, leftList));
                mTmpGlucoseLists.add(getRightStatusList(mStyle, startTime, middleList));
                mTmpGlucoseLists.add(getRightStatusList(mStyle, startTimeRight, rightList));
                mBPChartViewPager.setTag(R.id.tag_left, mLeftChartScroll);
                mBPChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
                mBPChartViewPager.setTag(R.id.tag_right, mRightChartScroll);
            }
            // Labels must be set after the tags, because setStartAndEndTextValue reads the middle
            // window back from tag_middle.
            setStartAndEndTextValue();
            // From here mGlucoseLists and mTmpGlucoseLists are one list, so later clear and add
            // calls on the scratch list also change what the adapter holds.
            this.mGlucoseLists = mTmpGlucoseLists;
        }
        catch (Exception e)
        {
            // Rethrown unchanged to initWidget, which prints it.
            throw e;
        }
    }

    /**
     * Reduces raw readings to one model per day of the page. The day list comes from Utils for the
     * given style and start. Each day's readings are those whose measure time has the same
     * yyyy-MM-dd key, and each day yields either its lowest reading or an average. A null or empty
     * input is returned as is. Otherwise the result has exactly dates.size() entries, with blank
     * models for days that have no readings.
     */
    private List<SCPressureModel> getRightStatusList(MyUserChartConfig.STYLE style, String startTimeStr, List<SCPressureModel> list)
    {
        if (style == MyUserChartConfig.STYLE.MONTH)
        {
            try
            {
                dates = Utils.getWeekOrMonthShowStr("monthType", startTimeStr);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        else if (style == MyUserChartConfig.STYLE.WEEK)
        {
            try
            {
                dates = Utils.getWeekOrMonthShowStr("weekType", startTimeStr);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        List<SCPressureModel> newList = new ArrayList<SCPressureModel>();
        if (list != null && list.size() > 0)
        {
            if (dates.size() > 0)
            {
                for (int j = 0; j < dates.size(); j++)
                {
                    List<SCPressureModel> tempList = new ArrayList<SCPressureModel>();
                    for (SCPressureModel scPressureModel : list)
                    {
                        // Readings without a measure time are skipped, so they count towards no
                        // day.
                        if (scPressureModel != null && scPressureModel.getMeasureTime() != null)
                        {
                            // Compares day keys as strings, ignoring the time of day.
                            if (dateFormatyyMMdd.format(dates.get(j)).equals(Utils.getYMDDate(scPressureModel.getMeasureTime())))
                            {
                                tempList.add(scPressureModel);
                            }
                        }
                    }
                    boolean avgOrMin = false; // false代表avg；true代表min
                    String pressureType = "";
                    for (SCPressureModel scPressureModel : tempList)
                    {
                        if (scPressureModel.getSystolic() != null)
                        {

                            // Any systolic below 60 makes the day show its lowest-systolic reading
                            // instead of an average; for example, systolic 55 and 118 give the 55
                            // reading. Systolic strings must parse as floats, or parseFloat throws
                            // NumberFormatException.
                            if (Float.parseFloat(scPressureModel.getSystolic()) < 60)
                            {
                                avgOrMin = true;
                                pressureType = "Systolic";
                                break;
                            }
                        }
                    }
                    // The diastolic check runs only when no low systolic was found. For example,
                    // systolic 120 and 118 with diastolic 25 and 80 pick the reading with
                    // diastolic 25. The labeled break leaves the whole block, which here is the
                    // same as leaving the loop.
                    if (!pressureType.equals("Systolic"))
                    loop:
                    {
                        for (SCPressureModel scPressureModel : tempList)
                        {
                            if (scPressureModel.getDiastolic() != null)
                            {
                                if (Float.parseFloat(scPressureModel.getDiastolic()) < 30)
                                {
                                    avgOrMin = true;
                                    pressureType = "Diastolic";
                                    break loop;
                                }
                            }
                        }
                    }
                    if (avgOrMin)
                    {
                        // newList grows by one entry per day, so adding at index j appends.
                        newList.add(j, getMinPressureModel(pressureType, tempList));
                    }
                    else
                    {
                        newList.add(j, getAvgPressureModel(tempList));
                    }
                }
            }
        }
        else
        {
            newList = list;
        }
        return newList;
    }

    /**
     * Returns a copy of the reading with the smallest value of the named field. The scan uses
     * strict less-than, so the first of equal values wins. Every reading must have a parseable
     * value for that field. An unrecognized type leaves minIndex at 0 and copies the first
     * reading; an empty or null list gives a blank model.
     */
    private SCPressureModel getMinPressureModel(String pressureType, List<SCPressureModel> scPressureModels)
    {
        float min;
        int minIndex = 0;
        SCPressureModel tempSCGlucoseModel = new SCPressureModel();
        if (scPressureModels != null && scPressureModels.size() > 0)
        {
            switch (pressureType)
            {
                case "Systolic":
                    min = Float.parseFloat(scPressureModels.get(0).getSystolic());
                    for (int i = 1; i < scPressureModels.size(); i++)
                    {
                        if (Float.parseFloat(scPressureModels.get(i).getSystolic()) < min)
                        {
                            min = Float.parseFloat(scPressureModels.get(i).getSystolic());
                            minIndex = i;
                        }
                    }
                    break;
                case "Diastolic":
                    min = Float.parseFloat(scPressureModels.get(0).getDiastolic());
                    for (int i = 1; i < scPressureModels.size(); i++)
                    {
                        if (Float.parseFloat(scPressureModels.get(i).getDiastolic()) < min)
                        {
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
     * Starts from a copy of the first reading, so measure time and other metadata come from it. It
     * then replaces systolic, diastolic and pulse with averages over the readings that have each
     * value. An empty or null list gives a blank model.
     */
    private SCPressureModel getAvgPressureModel(List<SCPressureModel> scPressureModels)
    {
        SCPressureModel scGlucoseModel = new SCPressureModel();
        float diaavg;
        float sysavg;
        float pluseavg;
        if (scPressureModels != null && scPressureModels.size() > 0)
        {
            scGlucoseModel = convertSCPressureModel(scPressureModels.get(0));
            float diaavgTemp = 0;
            float sysavgTemp = 0;
            float pluseavgTemp = 0;
            int diaCount = 0;
            int sysCount = 0;
            int pluseCount = 0;
            for (SCPressureModel pressureModel : scPressureModels)
            {
                if (pressureModel.getSystolic() != null)
                {
                    sysavgTemp += Float.parseFloat(pressureModel.getSystolic());
                    sysCount++;
                }
                if (pressureModel.getDiastolic() != null)
                {
                    diaavgTemp += Float.parseFloat(pressureModel.getDiastolic());
                    diaCount++;
                }
                if (pressureModel.getPluse() != null)
                {
                    pluseavgTemp += Float.parseFloat(pressureModel.getPluse());
                    pluseCount++;
                }
            }
            // Math.max keeps each divisor at least 1; the quotient is stored only when its count
            // is above zero.
            diaavg = diaavgTemp / Math.max(diaCount, 1);
            sysavg = sysavgTemp / Math.max(sysCount, 1);
            pluseavg = pluseavgTemp / Math.max(pluseCount, 1);
            // Averages are rounded to whole numbers, e.g. systolic 120, 125 and 131 sum to 376,
            // giving 125.33 and the string "125". Missing values are left out of their average;
            // a value missing from every reading stays unset.
            if (diaCount > 0)
            {
                scGlucoseModel.setDiastolic(String.format("%.0f", diaavg));
            }
            if (sysCount > 0)
            {
                scGlucoseModel.setSystolic(String.format("%.0f", sysavg));
            }
            if (pluseCount > 0)
            {
                scGlucoseModel.setPluse(String.format("%.0f", pluseavg));
            }
        }
        return scGlucoseModel;
    }

    /**
     * Copies every listed field into a new model, so the summaries are separate objects from the
     * readings returned by the SDK. A null argument throws NullPointerException.
     */
    private SCPressureModel convertSCPressureModel(SCPressureModel scPressureModel)
    {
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
     * Recomputes the left and right windows from the middle window read back from tag_middle. Each
     * neighbour steps one day beyond the middle's edge, then one week or 30 days further. The
     * method also ensures mTmpGlucoseLists exists and updates the date labels. It must run before
     * refreshBPData, which reads all three tags.
     */
    private void refreshTime() throws Exception
    {
        try
        {
            mTmpGlucoseLists = mTmpGlucoseLists == null ? new ArrayList<List<SCPressureModel>>() : mTmpGlucoseLists;
            mMiddleChartScroll = (SCChartScrollModel) mBPChartViewPager.getTag(R.id.tag_middle);
            String startTime = mMiddleChartScroll.getStartTime();
            String endTime = mMiddleChartScroll.getEndTime();
            // Uses the week button, not mStyle; the radio listeners set both together.
            if (mRadioBtnWeek.isChecked())
            {
                String startTimeLeft = Utils.getPreviousWeek(Utils.getPreviousDay(startTime));
                String endTimeLeft = Utils.getPreviousWeek(Utils.getPreviousDay(endTime));
                mLeftChartScroll.setStartTime(startTimeLeft);
                mLeftChartScroll.setEndTime(endTimeLeft);
                String startTimeRight = Utils.getNextWeek(Utils.getNextDay(startTime));
                String endTimeRight = Utils.getNextWeek(Utils.getNextDay(endTime));
                mRightChartScroll.setStartTime(startTimeRight);
                mRightChartScroll.setEndTime(endTimeRight);
            }
            else
            {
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
        }
        catch (Exception e)
        {
            throw e;
        }
    }

    /**
     * Reads the middle window from its tag, shows its dates without the time of day, and records
     * its start in mStartTimeStr.
     */
    private void setStartAndEndTextValue()
    {
        mMiddleChartScroll = (SCChartScrollModel) mBPChartViewPager.getTag(R.id.tag_middle);
        String startTime = mMiddleChartScroll.getStartTime();
        String endTime = mMiddleChartScroll.getEndTime();
        startDateTextView.setText(formatDate(startTime));
        endDateTextView.setText(formatDate(endTime));
        mStartTimeStr = startTime;
    }

    private String formatDate(String strDate)
    {
        // Converts a full timestamp in the yyyy-MM-dd HH:mm:ss pattern to its date part.
        return Utils.StringPattern(strDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
    }

    private void refresh()
    {
        // Pushes the current lists, style, start and control schemes to the adapter with
        // STATUS.EMPTY. It does not reload data, so refreshBPData must run first when the windows
        // change.
        mUserRecordBPChartAdapter.refresh(mGlucoseLists, false, MyUserChartConfig.STATUS.EMPTY, mStyle, mStartTimeStr, mPressureControlList);
    }

    private void openNextActivity(Class<?> pClass)
    {
        // Passes the current user as a Serializable extra under the key user_info_name.
        Intent tIntent = new Intent(PressureChartActivity.this, pClass);
        Bundle tBundle = new Bundle();
        tBundle.putSerializable("user_info_name", mScUserModel);
        tIntent.putExtras(tBundle);
        startActivity(tIntent);
    }

    private void checkData()
    {
        // Asks the local store for one record. The server is queried for mOneMonthCount records
        // when nothing comes back, the list is empty, the latest measure time is missing, or
        // isNewest reports it as before now.
        SCSDKOpenAPI.getInstance(this).getPressureData(mScUserModel, new SCResultInterface()
        {
            @Override
            public <T> void onSuccess(T scT, SCSuccess scSuccess, SCError scError)
            {
                if (scT == null)
                {
                    getBPDataFromServer(mOneMonthCount);
                }
                else
                {
                    // The SDK result is cast to a list of readings without a type check.
                    List<SCPressureModel> models = (List<SCPressureModel>) scT;
                    if (models.size() == 0)
                    {
                        getBPDataFromServer(mOneMonthCount);
                    }
                    else
                    {
                        // Only the first element's measure time is examined.
                        String time = models.get(0).getMeasureTime();
                        if (time == null || TextUtils.isEmpty(time) || isNewest(time))
                        {
                            getBPDataFromServer(mOneMonthCount);
                        }
                    }
                }

            }

            @Override
            public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable)
            {

            }

            @Override
            public void onCancle(SCSuccess scSueess, SCError scError)
            {

            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError)
            {

            }
        }, 1, 1, SCEnum.STYLE_GETDATA.LOCALONLY);
    }

    /**
     * Returns true when the timestamp parses in yyyy-MM-dd HH:mm:ss form and lies strictly before
     * the current moment. A timestamp equal to or after now, or one that fails to parse, gives
     * false.
     */
    private boolean isNewest(String time)
    {

        SimpleDateFormat sdf;
        boolean isNewest = false;
        try
        {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sdf.parse(time);
            Date currentDate = new Date();
            isNewest = date.before(currentDate);
        }
        catch (ParseException e)
        {
            errorHappen(e);
        }
        catch (Exception e)
        {
            errorHappen(e);
        }
        return isNewest;
    }

    /**
     * Fetches one server page of count readings. The callback does not read the data; it only
     * checks the result's type.
     */
    private void getBPDataFromServer(int count)
    {
        SCSDKOpenAPI.getInstance(this).getPressureData(mScUserModel, new SCResultInterface()
        {
            @Override
            public <T> void onSuccess(T scT, SCSuccess scSuccess, SCError scError)
            {
                // The class check passes only for exactly java.util.ArrayList, not for other List
                // implementations or subclasses.
                if (scT != null && scT.getClass().equals(new ArrayList<>().getClass()))
                {
                    Message message = new Message();
                    message.what = GUIUPDATEIDENTIFIER;
                    mHandler.sendMessage(message);
                    // Advanced only after success, so a failed request leaves the same page for
                    // the next call.
                    mPage++;
                }
            }

            @Override
            public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable)
            {
            }

            @Override
            public void onCancle(SCSuccess scSueess, SCError scError)
            {

            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError)
            {

            }
        }, mPage, count, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * Prints the stack trace; null is ignored.
     */
    private void errorHappen(Exception e)
    {
        if (e != null)
        {
            e.printStackTrace();
        }
    }

    /**
     * Resets the middle window to the latest week or 30 days, then recomputes neighbours, reloads
     * and refreshes. Unlike the other resets it does not call setCurrentItem, so the pager keeps
     * its current page.
     */
    BroadcastReceiver refreshBPChartBroadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            try
            {
                if (mStyle == MyUserChartConfig.STYLE.WEEK)
                {
                    String startTime = Utils.lastWeek();
                    String endTime = Utils.getCurrentDayTime();
                    mMiddleChartScroll.setStartTime(startTime);
                    mMiddleChartScroll.setEndTime(endTime);
                    mBPChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
                }
                else if (mStyle == MyUserChartConfig.STYLE.MONTH)
                {
                    // The month start is counted back from Utils.getCurrentTime, while the end
                    // uses Utils.getCurrentDayTime.
                    String startTime = Utils.getPreviousThirtyDays(Utils.getCurrentTime());
                    String endTime = Utils.getCurrentDayTime();
                    mMiddleChartScroll.setStartTime(startTime);
                    mMiddleChartScroll.setEndTime(endTime);
                    mBPChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
                }
                refreshTime();
                refreshBPData(mStyle);
                refresh();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Acts only when the pager has come to rest, so a swipe triggers one reload after
     * onPageSelected has moved the middle window.
     */
    private void onViewPageScrollStateChanged(int arg0)
    {
        if (arg0 == ViewPager.SCROLL_STATE_IDLE)
        {
            try
            {
                refreshBPChart();
            }
            catch (Exception e)
            {
                errorHappen(e);
            }
        }
    }

    /**
     * Standard order: neighbours from the new middle, local reload, adapter refresh, instant
     * return to page 1, then a possible server fetch for the period before the new left window.
     */
    private void refreshBPChart() throws Exception
    {
        refreshTime();
        refreshBPData(mStyle);
        refresh();
        mBPChartViewPager.setCurrentItem(1, false);
        getPreviousBPData();
    }

    /**
     * Reads the three windows back from their tags, queries local readings for each, summarizes
     * them into mTmpGlucoseLists, and copies them into mGlucoseLists. The style argument is not
     * read; mStyle decides the summarization.
     */
    private void refreshBPData(MyUserChartConfig.STYLE style) throws Exception
    {
        mMiddleChartScroll = (SCChartScrollModel) mBPChartViewPager.getTag(R.id.tag_middle);
        String startTime = mMiddleChartScroll.getStartTime();
        String endTime = mMiddleChartScroll.getEndTime();
        List<SCPressureModel> middleList = SCSDKOpenAPI.getInstance(this).getBPData(startTime, Utils.getCurrentDayTime(endTime), mScUserModel.getUserId());
        mLeftChartScroll = (SCChartScrollModel) mBPChartViewPager.getTag(R.id.tag_left);
        String startTimeLeft = mLeftChartScroll.getStartTime();
        String endTimeLeft = mLeftChartScroll.getEndTime();
        List<SCPressureModel> leftList = SCSDKOpenAPI.getInstance(this).getBPData(startTimeLeft, Utils.getCurrentDayTime(endTimeLeft), mScUserModel.getUserId());
        mRightChartScroll = (SCChartScrollModel) mBPChartViewPager.getTag(R.id.tag_right);
        String startTimeRight = mRightChartScroll.getStartTime();
        String endTimeRight = mRightChartScroll.getEndTime();
        List<SCPressureModel> rightList = SCSDKOpenAPI.getInstance(this).getBPData(startTimeRight, Utils.getCurrentDayTime(endTimeRight), mScUserModel.getUserId());
        mTmpGlucoseLists.clear();
        mTmpGlucoseLists.add(getRightStatusList(mStyle, startTimeLeft, leftList));
        mTmpGlucoseLists.add(getRightStatusList(mStyle, startTime, middleList));
        mTmpGlucoseLists.add(getRightStatusList(mStyle, startTimeRight, rightList));
        // Collections.copy needs mGlucoseLists to hold at least three entries, or it throws
        // IndexOutOfBoundsException. When both fields name one list, the copy is onto itself.
        Collections.copy(mGlucoseLists, mTmpGlucoseLists);
    }

    /**
     * Computes the window one period before the left window. Only after a swipe to the left page
     * does it ask the server for up to 99 readings in that window, and the callbacks ignore the
     * results. A swipe to the right just clears its flag.
     */
    private void getPreviousBPData() throws Exception
    {
        mLeftChartScroll = (SCChartScrollModel) mBPChartViewPager.getTag(R.id.tag_left);
        String startTime = mLeftChartScroll.getStartTime();
        String endTime = mLeftChartScroll.getEndTime();
        if (mRadioBtnMonth.isChecked())
        {
            startTime = Utils.getPreviousThirtyDays(startTime);
            endTime = Utils.getPreviousThirtyDays(Utils.getCurrentDayTime(endTime));
        }
        else
        {
            startTime = Utils.getPreviousWeek(startTime);
            endTime = Utils.getPreviousWeek(Utils.getCurrentDayTime(endTime));
        }
        mMiddleChartScroll = (SCChartScrollModel) mBPChartViewPager.getTag(R.id.tag_middle);
        String middleStartTime = mMiddleChartScroll.getStartTime();
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The parsed value is discarded. A middle start not in yyyy-MM-dd HH:mm:ss form throws
        // ParseException before any request is made.
        sdf.parse(middleStartTime);
        if (isBPChartScrollToLeft)
        {
            // Cleared before the request, so a later settle without a left swipe does not fetch
            // again.
            isBPChartScrollToLeft = false;
            SCSDKOpenAPI.getInstance(this).getPressureData(mScUserModel, new SCResultInterface()
            {
                @Override
                public <T> void onSuccess(T scT, SCSuccess scSuccess, SCError scError)
                {

                }

                @Override
                public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable)
                {

                }

                @Override
                public void onCancle(SCSuccess scSueess, SCError scError)
                {

                }

                @Override
                public void onFinish(SCSuccess scInformation, SCError scError)
                {

                }
            }, 1, 99, startTime, Utils.getCurrentDayTime(endTime), SCEnum.STYLE_GETDATA.SERVERONLY);
        }
        if (isBPChartScrollToRight)
        {
            isBPChartScrollToRight = false;
        }
    }

    /**
     * Requests one page holding one control scheme for the current user; a non-empty ArrayList
     * answer is filtered into mPressureControlList. No request is made without a user.
     */
    private void getPressureControlInfo()
    {
        if (mScUserModel != null)
        {
            int page = 1;
            int count = 1;
            ValredorAPIImpl.getInstance(this).getPressureControlScheme(mScUserModel.getUserId(), page, count,
                    new SCResultInterface() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public <T> void onSuccess(T scT, SCSuccess success, SCError error) {
                            List<SCPressureControlModel> list;
                            if (scT != null
                                    && scT.getClass().equals(new ArrayList<SCPressureControlModel>().getClass()))
                            {
                                list = (List<SCPressureControlModel>) scT;
                                if (list != null && list.size() > 0)
                                {
                                    processPressureControlList(list);
                                }
                            }
                        }

                        @Override
                        public void onFailure(SCSuccess success, SCError error, Throwable throwable) {


                        }

                        @Override
                        public void onCancle(SCSuccess scSueess, SCError errorCode) {
                        }

                        @Override
                        public void onFinish(SCSuccess success,SCError errorCode) {

                        }
                    }, SCEnum.STYLE_GETDATA.SERVERONLY);
        }
    }

    /**
     * Appends schemes whose status equals "2" to the existing list, creating it first if needed.
     * Earlier entries are kept, so repeated calls accumulate. Each scheme must have a non-null
     * status.
     */
    private void processPressureControlList(List<SCPressureControlModel> list)
    {
        if (list != null)
        {
            mPressureControlList = mPressureControlList != null ? mPressureControlList : new ArrayList<SCPressureControlModel>();
            for (SCPressureControlModel scPressureControlModel : list)
            {
                if ((scPressureControlModel.getStatus().equals("2")))
                {
                    mPressureControlList.add(scPressureControlModel);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        ValredorLogUtils.e(TAG, "onActivityResult,resultCode:" + String.valueOf(resultCode) + "  requestCode:" + String.valueOf(requestCode));
        try
        {
            // Only this pair of request and result codes triggers a reset; the values are matched
            // exactly as given.
            if (requestCode == 2011 && resultCode == 1011)
            {
                String startTime, endTime;
                // Same reset as the radio listeners; any style other than month falls back to the
                // latest week.
                if (mStyle == MyUserChartConfig.STYLE.WEEK)
                {
                    startTime = Utils.lastWeek();
                    endTime = Utils.getCurrentDayTime();
                }
                else if (mStyle == MyUserChartConfig.STYLE.MONTH)
                {
                    endTime = Utils.getCurrentDayTime();
                    startTime = Utils.getPreviousThirtyDays(endTime);
                }
                else
                {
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
            }
        }
        catch (Exception ex)
        {
            errorHappen(ex);
        }
    }
}
