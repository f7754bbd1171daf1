/*
 * Shows the BMI and weight history of the user from Utils.getUserCareUserInfo as a pull-to-refresh
 * list that can be narrowed with a start date and an end date. When the screen opens, initViews
 * requests page 1 with up to 500 records and no date range. After that, the date pickers,
 * pull-down and pull-up each send a new request through one shared CustomSCResultInterface, and
 * its direction field is set before every call. Results are added to mSCBMIModelList, which is the
 * same list object the adapter displays; a REFRESH result clears that list first. A long press
 * deletes a record on the server, then in the local database, and sends a broadcast.
 */
package com.valredor.yundimember.activity.myhealth.bmi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.model.SCBMIModel;
import com.valredor.sdk.model.SCBMIModelDao;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.adapter.BmiHistoryListAdapter;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class BmiHistoryListActivity extends TitleActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {

    private static final String TAG = BmiHistoryListActivity.class.getSimpleName();
    /**
     * 起始时间
     */
    private TextView mBeginTimeButton;
    /**
     * 结束时间
     */
    private TextView mEndTimeButton;

    /**
     * 为了分页使用
     */
    private enum JumpDirection {
        /**
         * Only NEXT changes the page number (in jumpPage). Only REFRESH changes how a result is
         * applied, by clearing the list first. FIRST and LAST change neither.
         */
        FIRST, REFRESH, LAST, NEXT
    }

    private SCUserModel mScuserModel;
    private String userId = "";
    private PullToRefreshListView mBmiHistoryListView = null;
    private BmiHistoryListAdapter mAdapter = null;
    /**
     * mStartDate and mEndDate hold the picked days. mStartTime and mEndTime hold those days as
     * "yyyy-MM-dd HH:mm:ss" strings. The strings stay empty until a date is picked, and the
     * strings, not the Calendars, are what the requests send.
     */
    private Calendar mStartDate = null;// 公历
    private Calendar mEndDate = null;
    private String mStartTime = "";
    private String mEndTime = "";
    /**
     * Starts at 1 and goes back to 1 on refresh or on a new date pick; each pull-up adds 1.
     */
    private int mPage = 1;
    private int mMaxCount = 500;
    /**
     * The adapter is built on this exact list object, so clearing or adding here changes the rows
     * once refreshListView runs.
     */
    private List<SCBMIModel> mSCBMIModelList = new ArrayList<SCBMIModel>();
    /**
     * A single instance serves every list request. Its direction is read when a response arrives,
     * so it reflects the most recent setDirection call.
     */
    private CustomSCResultInterface resultInterface = null;
    private static Calendar rightNowCalendar = null;

    static {
        // Taken once when the class loads; initDefaultDate takes it again each time the screen
        // opens.
        rightNowCalendar = Calendar.getInstance(Locale.CHINA);
    }

    /**
     * 列表为空时显示
     */
    private View mEmptyView;
    private TimePickerDialog mStartTimePickerDialog;
    private TimePickerDialog mEndTimePickerDialog;

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(4);
        mTopTitleTextView.setText(R.string.user_weight_history);
    }

    @Override
    protected void setContentView() throws Exception {
        // Turns off Umeng's automatic activity tracking, so the onPageStart/onPageEnd calls in
        // onResume and onPause count this page.
        MobclickAgent.openActivityDurationTrack(false);
        setContentView(R.layout.activity_bmi_list_history);
        initViews();
    }

    /**
     * here we write the UI code
     */
    private void initViews() {
        // The user id is read once here and used for every list request made by this screen.
        mScuserModel = Utils.getUserCareUserInfo(getApplicationContext());
        userId = mScuserModel.getUserId();

        initDefaultDate();

        mEmptyView = findViewById(R.id.acitivity_bmi_history_empty_view);
        // 开始时间和结束时间按钮
        mBeginTimeButton = (TextView) findViewById(R.id.btn_begintime);
        mEndTimeButton = (TextView) findViewById(R.id.btn_endtime);
        mBeginTimeButton.setOnClickListener(this);
        mEndTimeButton.setOnClickListener(this);

        mBmiHistoryListView = (PullToRefreshListView) findViewById(R.id.acitivity_bmi_history_list);
        // BOTH lets a pull-down call onPullDownToRefresh and a pull-up call onPullUpToRefresh.
        mBmiHistoryListView.setMode(PullToRefreshBase.Mode.BOTH);
        mBmiHistoryListView.setFocusable(true);
        mBmiHistoryListView.setOnRefreshListener(this);
        //长按ListView某一项弹出删除
        registerForContextMenu(mBmiHistoryListView.getRefreshableView());
        // The first request uses getBmiHistoryList2, which takes no start or end time; with FIRST
        // the result is simply appended to the empty list.
        resultInterface = new CustomSCResultInterface(JumpDirection.FIRST);
        SCSDKOpenAPI.getInstance(getApplicationContext())
                .getBmiHistoryList2(userId, resultInterface, mPage, mMaxCount, SCEnum.STYLE_GETDATA.SERVERONLY);

        mBmiHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if ((mSCBMIModelList != null || !mSCBMIModelList.isEmpty()) && position >= 0 &&
                        position - 1 < mSCBMIModelList.size()) {
                    // Row positions are one ahead of list indexes: a tap at position 3 opens
                    // mSCBMIModelList.get(2).
                    SCBMIModel selectedBMIModel = mSCBMIModelList.get(position - 1);
                    if (selectedBMIModel != null) {
                        Bundle bundle = new Bundle();
                        // BmiHistoryActivity receives the tapped record as a Serializable under
                        // the key "bmimodel".
                        bundle.putSerializable("bmimodel", selectedBMIModel);
                        openActivity(BmiHistoryActivity.class, bundle);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // TitleActivity's own click handling runs first, then the two date buttons are checked.
        super.onClick(v);
        if (v == mBeginTimeButton) {
            showSetStartDateDialog();
        } else if (v == mEndTimeButton) {
            showSetEndDateDialog();
        }
    }

    /**
     * 设置起始日期按钮代码
     */
    private void showSetStartDateDialog() {
        long maxTime = 0;

        // The start day can be no later than the chosen end day, or no later than now if no end
        // day has been picked yet.
        if (!Utils.isEmpty(mEndTime)) {
            maxTime = mEndDate.getTimeInMillis();
        } else {
            maxTime = System.currentTimeMillis();
        }

        // 25550 days × 24 × 3600000 ms is 2,207,520,000,000 ms, about 70 years back. Casting the
        // first factor to long keeps the product from overflowing int, whose maximum is about 2.1
        // billion.
        mStartTimePickerDialog = new TimePickerDialog.Builder()
                .setMinMillseconds(maxTime - (long) 25550 * 24 * 3600000)
                .setMaxMillseconds(maxTime).setCurrentMillseconds(mStartDate.getTimeInMillis())
                .setType(Type.YEAR_MONTH_DAY).setCyclic(false)
                .setThemeColor(getResources().getColor(R.color.app_base_color))
                .setTitleStringId("").setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        // Only the year, month and day are taken from the picker; the time is set
                        // to 00:00:00 so the range starts at the beginning of that day.
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(millseconds);
                        mStartDate.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
                        mStartDate.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
                        mStartDate.set(Calendar.DAY_OF_MONTH,
                                calendar.get(Calendar.DAY_OF_MONTH));
                        mStartDate.set(Calendar.HOUR_OF_DAY, 0);
                        mStartDate.set(Calendar.MINUTE, 0);
                        mStartDate.set(Calendar.SECOND, 0);

                        processSelectBeginDateTime(mStartDate);
                        mBeginTimeButton.setText(processDisplayTime(mStartTime));
                        // Old rows are dropped before the new range is requested. The REFRESH
                        // branch in onSuccess clears the list again when the answer arrives.
                        clearBmiList();
                        Log.e(TAG, "start time:" + mStartTime + " end time:" + mEndTime);
                        resultInterface.setDirection(JumpDirection.REFRESH);
                        // A new range always starts again from the first page.
                        mPage = 1;
                        SCSDKOpenAPI.getInstance(getApplicationContext())
                                .getBmiHistoryList(userId,
                                        resultInterface, mPage, mMaxCount, mStartTime, mEndTime,
                                        SCEnum.STYLE_GETDATA.SERVERONLY);
                    }
                }).build();

        mStartTimePickerDialog.show(getSupportFragmentManager(), "year_month_day");
    }

    /**
     * 设置结束日期按钮代码
     */
    private void showSetEndDateDialog() {

        long minTime = 0;
        // The end day can be no earlier than the chosen start day, or at most about 70 years back
        // if no start day has been picked yet.
        if (!Utils.isEmpty(mStartTime)) {
            minTime = mStartDate.getTimeInMillis();
        } else {
            minTime = System.currentTimeMillis() - (long) 25550 * 24 * 3600000;
        }

        mEndTimePickerDialog = new TimePickerDialog.Builder()
                .setMinMillseconds(minTime)
                .setMaxMillseconds(System.currentTimeMillis())
                .setCurrentMillseconds(mEndDate.getTimeInMillis())
                .setType(Type.YEAR_MONTH_DAY)
                .setThemeColor(getResources().getColor(R.color.app_base_color))
                .setTitleStringId("").setCyclic(false).setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(millseconds);
                        mEndDate.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
                        mEndDate.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
                        mEndDate.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
                        // 23:59:59 makes the range cover the whole end day.
                        mEndDate.set(Calendar.HOUR_OF_DAY, 23);
                        mEndDate.set(Calendar.MINUTE, 59);
                        mEndDate.set(Calendar.SECOND, 59);

                        processSelectEndDateTime(mEndDate);
                        mEndTimeButton.setText(processDisplayTime(mEndTime));
                        clearBmiList();
                        Log.e(TAG, "start time:" + mStartTime + " end time:" + mEndTime);
                        resultInterface.setDirection(JumpDirection.REFRESH);
                        mPage = 1;
                        SCSDKOpenAPI.getInstance(getApplicationContext())
                                .getBmiHistoryList(userId,
                                        resultInterface, mPage, mMaxCount, mStartTime, mEndTime,
                                        SCEnum.STYLE_GETDATA.SERVERONLY);
                    }
                }).build();

        mEndTimePickerDialog.show(getSupportFragmentManager(), "year_month_day");
    }

    /**
     * 初始化日期
     */
    private void initDefaultDate() {
        // Both dates are cloned from one shared static Calendar, so changes to mStartDate or
        // mEndDate never touch it or each other. That Calendar is taken again here, so "now" is
        // the time this screen opens.
        rightNowCalendar = Calendar.getInstance(Locale.CHINA);
        mStartDate = (Calendar) rightNowCalendar.clone();
        mEndDate = (Calendar) rightNowCalendar.clone();

        SimpleDateFormat cSimpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");

        // Unlike a picked start day, the default start keeps the current hour and only zeroes the
        // minute and second. The default end is 23:59:59 today. Neither is formatted into
        // mStartTime or mEndTime here.
        mStartDate.set(Calendar.MINUTE, 0);
        mStartDate.set(Calendar.SECOND, 0);

        mEndDate.set(Calendar.HOUR_OF_DAY, 23);
        mEndDate.set(Calendar.MINUTE, 59);
        mEndDate.set(Calendar.SECOND, 59);

        Log.e(TAG, "start time: " + mStartTime + " end time: " + mEndTime);
    }

    /**
     * 处理选中的日期和时间
     *
     * @param _cal 日期类型的结构体
     */
    private void processSelectBeginDateTime(Calendar _cal) {
        Calendar cal = (Calendar) _cal.clone();
        SimpleDateFormat cSimpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        // The formatted string uses the default locale and becomes the lower bound sent with each
        // ranged request.
        mStartTime = cSimpleDateFormat.format(cal.getTime());
        Log.e(TAG, "start time: " + mStartTime);
    }

    private void processSelectEndDateTime(Calendar _cal) {
        Calendar cal = (Calendar) _cal.clone();
        SimpleDateFormat cSimpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        // The formatted string becomes the upper bound sent with each ranged request.
        mEndTime = cSimpleDateFormat.format(cal.getTime());
        Log.e(TAG, " end time: " + mEndTime);
    }

    /**
     * Keeps the text before the first space. "yyyy-MM-dd HH:mm:ss" becomes its "yyyy-MM-dd" part
     * for the button label. A string with no space, including the empty default, is returned
     * unchanged.
     */
    private String processDisplayTime(String time) {
        String displayTime = time;
        if (time.indexOf(" ") != -1) {
            displayTime = time.substring(0, time.indexOf(" "));
        }
        return displayTime;
    }

    /**
     * 跳转到相应的页面
     *
     * @param direction
     */
    private void jumpPage(JumpDirection direction) {
        // Only NEXT moves the page. Starting from page 1, two pull-ups request pages 2 and 3.
        switch (direction) {
            case FIRST:
                break;
            case LAST:
                break;
            case NEXT:
                mPage++;
                break;
            case REFRESH:
                break;
        }
    }

    /**
     * 在视图树中查找第一个DatePicker
     *
     * @param v
     * @return
     */
    private DatePicker findDatePicker(ViewGroup v) {
        // Searches depth-first in child order and returns the first DatePicker found. It returns
        // null if v is null or no DatePicker exists.
        if (v != null) {
            int j = v.getChildCount();
            for (int i = 0; i < j; i++) {
                View child = v.getChildAt(i);
                if (child instanceof DatePicker) {
                    return (DatePicker) child;
                } else if (child instanceof ViewGroup) {
                    DatePicker result = findDatePicker((ViewGroup) child);
                    if (result != null)
                        return result;
                }
            }
        }
        return null;
    }

    /**
     * 清空体重列表
     */
    private void clearBmiList() {
        Log.e(TAG, "clearCurrentGlucoseList");
        // The adapter holds this same list, so the screen changes only after the next
        // refreshListView call.
        mSCBMIModelList.clear();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down keeps the chosen dates and reloads from page 1.
        refresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up requests the next page for the same date range.
        loadMoreData(JumpDirection.NEXT);
    }

    /**
     * 加载下一页的数据
     *
     * @param direction
     */
    private void loadMoreData(JumpDirection direction) {
        // The page is advanced before the request, so the request already carries the new page
        // number.
        jumpPage(direction);

        resultInterface.setDirection(direction);
        SCSDKOpenAPI.getInstance(getApplicationContext())
                .getBmiHistoryList(userId, resultInterface, mPage,
                        mMaxCount, mStartTime, mEndTime, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * Applies each list response to mSCBMIModelList and the adapter; direction decides whether the
     * list is cleared before new rows are added.
     */
    private class CustomSCResultInterface implements SCResultInterface {
        private JumpDirection direction;

        public CustomSCResultInterface(JumpDirection direction) {
            this.direction = direction;
        }

        public void setDirection(JumpDirection direction) {
            this.direction = direction;
        }

        @Override
        public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
            // The pull indicator is stopped on every outcome, so success, failure, cancel and
            // finish all call this.
            mBmiHistoryListView.onRefreshComplete();
            // Only an object whose class is exactly java.util.ArrayList is taken as data. A null
            // result or any other type goes to the else branch, which empties the list and shows
            // the empty view.
            if (t != null
                    && t.getClass().equals(new ArrayList<SCBMIModel>().getClass())) {
                switch (direction) {
                    case FIRST:
                        break;
                    case LAST:
                        break;
                    case NEXT:
                        break;
                    case REFRESH:
                        clearBmiList();
                        break;
                }
                // New rows are appended, so a NEXT page follows the rows already shown.
                getBmiList((List<SCBMIModel>) t);
                //设置 内容为空时 空view的 显示和隐藏
                if (mSCBMIModelList == null || mSCBMIModelList.isEmpty()) {
                    mEmptyView.setVisibility(View.VISIBLE);
                } else {
                    mEmptyView.setVisibility(View.GONE);
                }
                // The adapter is created on the first response, holding mSCBMIModelList. Later
                // responses pass the same list to refreshListView.
                if (mAdapter == null) {
                    mAdapter = new BmiHistoryListAdapter(BmiHistoryListActivity.this, mSCBMIModelList);
                    mBmiHistoryListView.setAdapter(mAdapter);
                } else {
                    mAdapter.refreshListView(mSCBMIModelList);
                }
            } else {//当服务器返回的数据不是列表时清空adapter显示的集合
                clearBmiList();
                if (mSCBMIModelList == null || mSCBMIModelList.isEmpty()) {
                    mEmptyView.setVisibility(View.VISIBLE);
                } else {
                    mEmptyView.setVisibility(View.GONE);
                }
                if (mAdapter == null) {
                    mAdapter = new BmiHistoryListAdapter(BmiHistoryListActivity.this, mSCBMIModelList);
                    mBmiHistoryListView.setAdapter(mAdapter);
                } else {
                    mAdapter.refreshListView(mSCBMIModelList);
                }
            }
        }

        @Override
        public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
            mBmiHistoryListView.onRefreshComplete();
        }

        @Override
        public void onCancle(SCSuccess scInformation, SCError scError) {
            mBmiHistoryListView.onRefreshComplete();
        }

        @Override
        public void onFinish(SCSuccess scInformation, SCError scError) {
            mBmiHistoryListView.onRefreshComplete();
        }
    }

    /**
     * 将返回的数据加入体重列表
     *
     * @param list
     */
    private void getBmiList(List<SCBMIModel> list) {
        // A null list adds nothing; duplicate records are added again as they come.
        if (list != null) {
            for (SCBMIModel scgModel : list) {
                mSCBMIModelList.add(scgModel);
            }
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater mif = getMenuInflater();
        // R.menu.delete supplies the R.id.delete item handled in onContextItemSelected.
        mif.inflate(R.menu.delete, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.delete) {
            // Uses the same one-ahead offset as a tap; checking selectedIndex >= 1 skips position
            // 0.
            final int selectedIndex = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
            if (selectedIndex >= 1 && mSCBMIModelList != null && mSCBMIModelList.get(selectedIndex - 1) != null) {
                final SCBMIModel selectedGlucoseModel = mSCBMIModelList.get(selectedIndex - 1);
                deleteBmi(selectedGlucoseModel);
            }
            // The delete item is reported as handled whether or not a record was found for it.
            return true;
        }
        return super.onContextItemSelected(item);
    }

    private void deleteBmi(final SCBMIModel scBmiModel) {
        // The server is asked first. The local row, the list and the screen change only in
        // onSuccess; on failure only a toast is shown and the list stays as it was.
        SCSDKOpenAPI.getInstance(this).deleteBMIData(scBmiModel, new SCResultInterface() {

            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {

                try {
                    // A failure in the local database is caught here, so the row still leaves the
                    // list and the broadcast is still sent.
                    deleteLocalBmiData(scBmiModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(BmiHistoryListActivity.this, getResources().getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                // The list removes this exact object by equals, then the adapter is given the
                // shortened list.
                mSCBMIModelList.remove(scBmiModel);
                mAdapter.refreshListView(mSCBMIModelList);
                // 设置 内容为空时 空view的 显示和隐藏
                if (mSCBMIModelList == null || mSCBMIModelList.isEmpty()) {
                    mEmptyView.setVisibility(View.VISIBLE);
                } else {
                    mEmptyView.setVisibility(View.GONE);
                }
                //发送Intent 刷新体重详情
                Intent intent = new Intent("com.valredor.broadcast.updatebmi");
                // Sends the "com.valredor.broadcast.updatebmi" action so that receivers can reload
                // their BMI views.
                sendBroadcast(intent);
            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                Toast.makeText(BmiHistoryListActivity.this, getResources().getString(R.string.delete_failure), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {

            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {

            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    private void deleteLocalBmiData(SCBMIModel scBmiModel) throws Exception {
        if (scBmiModel != null) {
            try {
                // Looks up the local row by bmiId through the greenDAO session. Only the first
                // match is deleted.
                SCBMIModelDao scBmiModelDao = SCDBHelper.getmInstance(BmiHistoryListActivity.this).getmDaoSession().getSCBMIModelDao();
                String id = scBmiModel.getBmiId();
                List<SCBMIModel> tempList = scBmiModelDao.queryBuilder()
                        .where(SCBMIModelDao.Properties.BmiId.eq(id)).list();
                if (tempList != null && tempList.size() > 0) {
                    scBmiModelDao.delete(tempList.get(0));
                }
            } catch (Exception e) {
                // The exception is passed on to deleteBmi, which catches and prints it.
                throw e;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //普通统计
        MobclickAgent.onPageStart("体重历史"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //普通统计

        MobclickAgent.onPageEnd("体重历史");
        MobclickAgent.onPause(this);

    }


    /**
     * 刷新数据
     */
    public void refresh() {
        // Keeps the chosen range, goes back to page 1 and marks the reply as REFRESH so it
        // replaces the list.
        mPage = 1;
        resultInterface.setDirection(JumpDirection.REFRESH);
        SCSDKOpenAPI.getInstance(this).getBmiHistoryList(userId,
                resultInterface, mPage, mMaxCount, mStartTime,
                mEndTime, SCEnum.STYLE_GETDATA.SERVERONLY);
    }


}
