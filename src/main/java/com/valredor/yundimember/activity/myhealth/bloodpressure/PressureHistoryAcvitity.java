/*
 * Shows one user's blood-pressure records in a pull-to-refresh list with pinned section headers,
 * one calendar month at a time, loading them from the server through the SDK. setContentView reads
 * the user, builds the widgets and starts the first load of the current month. Pulling down
 * reloads the current window, pulling up moves the window back one month and appends, and picking
 * a month replaces the window. Every response goes to one shared CustomSCResultInterface whose
 * direction must be set before each request, because onSuccess uses it to decide whether to clear
 * and where to scroll. Records collect in mSCPressureModelList, are sorted newest first, and are
 * rebuilt into row entries and section headers; an update broadcast triggers a reload, including
 * after a delete.
 */
package com.valredor.yundimember.activity.myhealth.bloodpressure;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedSectionListView;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.litesuits.android.async.Log;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCPressureModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.adapter.PressureRecordAdapter;
import com.valredor.yundimember.common.ErrorOperation;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class PressureHistoryAcvitity extends TitleActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, AbsListView.OnScrollListener {
    private final static String TAG = PressureHistoryAcvitity.class.getSimpleName();

    /**
     * Serves as "now". initWidget reassigns it, and onSuccess reads it for FIRST loads to find
     * today's section.
     */
    private static Calendar rightNowCalendar = null;
    static {
        rightNowCalendar = Calendar.getInstance(Locale.CHINA);
    }

    private Bundle mBundle = null;
    private SCUserModel mScUserModel = null;

    private TextView mDateTextView = null;
    private ImageButton mChangeTimeButton = null;
    private View mEmptyView = null;
    private PullToRefreshPinnedSectionListView mHistoryTable = null;
    private PressureRecordAdapter mAdapter = null;

    /**
     * Page number sent with every request. Each assignment in this class sets it to 1, so each
     * request asks for the first page of up to mMaxCount records.
     */
    private int mPage = 1;
    // calendar last day
    private int mCurrentGetMonthMaxDay = 0;
    // calendar to display
    private Calendar mDisplayDateMin = null;
    /**
     * Month whose window is fetched. After jumpToMonth this field refers to the same Calendar
     * object as mDisplayDateMin, so a set call on either one changes both.
     */
    private Calendar mCurrentGetDate = null;

    /**
     * Request window from processSelectDateTime. mStartTime and mEndTime follow the month being
     * fetched.
     */
    private String mStartTime = null;
    private String mEndTime = null;
    /**
     * End of the window last shown in the header, set by updateSelectedMonthUI. Pull-ups move
     * mStartTime back but leave this value alone, so after two pull-ups from the picked month a
     * refresh or broadcast reload covers all three months.
     */
    private String mCurrentEndTime = null;
    /**
     * Maximum number of records asked for in one request.
     */
    private int mMaxCount = 500;


    /**
     * Raw records from every loaded month, appended in arrival order and re-sorted before
     * indexing.
     */
    private List<SCPressureModel> mSCPressureModelList = new ArrayList<SCPressureModel>();

    /**
     * Rows in display order, mixing record items and section headers. processGlucoseList replaces
     * this list rather than refilling it.
     */
    private List<PressureEntry> mPressureEntryList = new ArrayList<PressureEntry>();
    private List<PressureEntry> mSectionList = new ArrayList<PressureEntry>();

    /**
     * Entry whose section last set the header text. It is reset to the first row after each
     * non-empty load and compared in onScroll.
     */
    private PressureEntry mLastShowMonthMapEntry = null;
    private PressureEntry lastFirstPressureEntry = null;
    private TimePickerDialog mTimePickerDialog = null;

    private CustomSCResultInterface resultInterface = null;

    private int getCurrentGetMonth() {
        return mCurrentGetDate.get(Calendar.MONTH);
    }

    private int getCurrentGetYear() {
        return mCurrentGetDate.get(Calendar.YEAR);
    }

    /**
     * Turns off automatic activity timing, so the page is tracked by hand in onResume and onPause.
     * The user comes from the "user_info_name" extra and stays null when that extra is absent.
     * initWidget must run before startInvoke, which uses the button and the request window that
     * initWidget prepares.
     */
    @Override
    protected void setContentView() {
        MobclickAgent.openActivityDurationTrack(false);
        setContentView(R.layout.activity_pressure_history);

        if (getIntent() != null && getIntent().getExtras() != null) {
            mBundle = getIntent().getExtras();
            if (mBundle != null && mBundle.get("user_info_name") != null) {
                mScUserModel = (SCUserModel) mBundle.get("user_info_name");
            }
        }
        initWidget();
        startInvoke();
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
        mTopTitleTextView.setText(R.string.bp_history);

    }

    protected void initWidget() {
        // Each screen clones the shared static calendar so that later set/add calls do not change
        // rightNowCalendar. That calendar is taken again here, so "now" is the time the screen
        // opens.
        rightNowCalendar = Calendar.getInstance(Locale.CHINA);
        mCurrentGetDate = (Calendar) rightNowCalendar.clone();
        mDisplayDateMin = (Calendar) rightNowCalendar.clone();

        mDateTextView = (TextView) findViewById(R.id.acitivity_glucose_history_date_textview);
        mChangeTimeButton = (ImageButton) findViewById(R.id.acitivity_glucose_history_changetime_imagebutton);
        mEmptyView = findViewById(R.id.acitivity_pressure_history_empty_view);
        mHistoryTable = (PullToRefreshPinnedSectionListView) findViewById(R.id.acitivity_glucose_history_table);

        // BOTH turns on pull-down (refresh) and pull-up (load the previous month).
        mHistoryTable.setMode(PullToRefreshBase.Mode.BOTH);
        mHistoryTable.setFocusable(true);
        mHistoryTable.setOnRefreshListener(this);
        mHistoryTable.setOnScrollListener(this);

        // Sets the window to the current month and shows it as "yyyy-MM" before any data arrives.
        processSelectDateTime(mCurrentGetDate);
        updateSelectedMonthUI();
        // Registered on the inner ListView so that a long press opens the delete menu handled in
        // onContextItemSelected.
        registerForContextMenu(mHistoryTable.getRefreshableView());
    }

    /**
     * Appends each record to the accumulated list. Null input adds nothing, and duplicates are not
     * filtered.
     */
    private void getGlucoseList(List<SCPressureModel> tempList) {
        if (tempList != null) {
            for (SCPressureModel item : tempList) {
                mSCPressureModelList.add(item);
            }
        }
    }

    /**
     * Formats a date as "yyyy-MM-dd". The month is 0-based as in Calendar, so (year, 0, 5) gives
     * "year-01-05". The time of day of the Calendar does not reach the output.
     */
    private String getYearMonthDayKey(int year, int month, int day) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        return sdf.format(calendar.getTime());
    }

    /**
     * Clears the row and section lists but keeps the raw records, which onSuccess clears for
     * REFRESH responses. Then it notifies the adapter.
     */
    private void clearCurrentGlucoseMapData() {
        Log.e(TAG, "clearCurrentGlucoseMapData");
        mPressureEntryList.clear();
        mSectionList.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds rows and sections from the whole record list, which callers sort newest first
     * beforehand. Both fields receive new lists, so the adapter only sees them after
     * refreshListView or a new adapter.
     */
    private void processGlucoseList(List<SCPressureModel> tempList) {
        PressureRecordAdapter.PressureDateIndex di = new PressureRecordAdapter.PressureDateIndex(tempList);
        di.doIndex();
        mPressureEntryList = di.getPressureEntryList();
        mSectionList = di.getSectionList();
    }

    /**
     * Registers the update receiver (unregistered in onDestroy), wires the month button and row
     * clicks, and sends the first request for the window that initWidget set.
     */
    protected void startInvoke() {
        IntentFilter bpUpdateFilter = new IntentFilter();
        bpUpdateFilter.addAction("com.valredor.broadcast.updatebp");
        registerReceiver(mUpdateBPBroadcastReceiver, bpUpdateFilter);

        mChangeTimeButton.setOnClickListener(this);

        mHistoryTable.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one ahead of mPressureEntryList indices, so 1 is subtracted.
                // Only record rows (type 0) open the editor; clicks on section headers are
                // ignored.
                if (position - 1 < mPressureEntryList.size()) {
                    PressureEntry entry = mPressureEntryList.get(position - 1);
                    if (entry.getType() == 0) {
                        SCPressureModel selectedGlucoseModel = (SCPressureModel) entry.entryObject;
                        if (selectedGlucoseModel != null) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("bp_mode", 2);
                            bundle.putSerializable("pressuremodel", selectedGlucoseModel);
                            // Opens the add-or-edit screen with the chosen record passed as a
                            // Serializable extra.
                            openActivity(MyUserBPAddOrEditRecordActivity.class, bundle);
                        }
                    }
                }
            }

        });

        // The only result handler. Later requests reuse it and only change its direction.
        resultInterface = new CustomSCResultInterface(JumpDirection.FIRST);
        SCSDKOpenAPI.getInstance(getApplicationContext()).getPressureData(mScUserModel, resultInterface, mPage, mMaxCount, mStartTime, mEndTime,
                SCEnum.STYLE_GETDATA.SERVERONLY);

    }

    /**
     * Generate random value
     * 
     * @param start random value start
     * @param end random value end
     */
    private String generateRandomValue(float start, float end) {
        // Returns a uniform value in [start, end) as text. For example, start 60, end 90 and
        // nextFloat 0.5 give 0.5 × 30 + 60 = "75.0".
        Random random = new Random();
        float ran = random.nextFloat() * (end - start) + start;
        return "" + ran;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mChangeTimeButton) {
            showSetDateDialog();
        }
    }

    /**
     * The cast to long comes before the multiplication. 70 × 86,400,000 would not fit in an int,
     * while the long product 70 × 86,400,000 × 365 sets the earliest selectable month to roughly
     * 70 years back. The latest selectable time is now, and the picker starts on the month being
     * fetched.
     */
    private void showSetDateDialog() {
        // 年月选择器
        mTimePickerDialog = new TimePickerDialog.Builder().setMinMillseconds(System.currentTimeMillis() - (long) 70 * (24 * 60 * 60 * 1000) * 365)
                .setMaxMillseconds(System.currentTimeMillis()).setCurrentMillseconds(mCurrentGetDate.getTimeInMillis()).setType(Type.YEAR_MONTH).setCyclic(false)
                .setThemeColor(getResources().getColor(R.color.app_base_color)).setTitleStringId("").setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        // Moves the fetched month to the first day of the picked month at
                        // midnight. mDisplayDateMin is copied from it so that later pull-ups step
                        // back from that month. The window is then recomputed, the rows are
                        // cleared, and page 1 is requested as a REFRESH.
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(millseconds);
                        mCurrentGetDate.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
                        mCurrentGetDate.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
                        mCurrentGetDate.set(Calendar.DAY_OF_MONTH, 1);
                        mCurrentGetDate.set(Calendar.HOUR_OF_DAY, 0);
                        mCurrentGetDate.set(Calendar.MINUTE, 0);
                        mCurrentGetDate.set(Calendar.SECOND, 0);
                        mDisplayDateMin = (Calendar) mCurrentGetDate.clone();
                        processSelectDateTime(mCurrentGetDate);
                        updateSelectedMonthUI();
                        clearCurrentGlucoseMapData();
                        resultInterface.setDirection(JumpDirection.REFRESH);
                        mPage = 1;
                        SCSDKOpenAPI.getInstance(getApplicationContext()).getPressureData(mScUserModel, resultInterface, mPage, mMaxCount, mStartTime, mEndTime,
                                SCEnum.STYLE_GETDATA.SERVERONLY);
                    }
                }).build();
        mTimePickerDialog.show(getSupportFragmentManager(), "year_month");
    }

    /**
     * Works on a clone, so the argument is not changed. For a February in a leap year, the window
     * runs from "yyyy-02-01 00:00:00" to "yyyy-02-29 23:59:59", and mCurrentGetMonthMaxDay becomes
     * 29.
     */
    private void processSelectDateTime(Calendar rightNow) {
        Calendar calendar = (Calendar) rightNow.clone();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        mStartTime = sdf.format(calendar.getTime());
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        mEndTime = sdf.format(calendar.getTime());
        mCurrentGetMonthMaxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        Log.e(TAG, "start time: " + mStartTime + " end time: " + mEndTime + " current month day: " + mCurrentGetMonthMaxDay);
    }

    /**
     * Acts only for LAST. Setting the year and month to their own values changes nothing. The day
     * is set to 1 before subtracting a month so the result is not clamped; for example, 31 March
     * becomes 1 February instead of late February. Subtracting from January rolls over to December
     * of the previous year.
     */
    private void jumpToMonth(JumpDirection direction) {
        if (direction == JumpDirection.LAST) {
            mDisplayDateMin.set(Calendar.YEAR, mDisplayDateMin.get(Calendar.YEAR));
            mDisplayDateMin.set(Calendar.MONTH, mDisplayDateMin.get(Calendar.MONTH));
            mDisplayDateMin.set(Calendar.DAY_OF_MONTH, 1);
            mDisplayDateMin.set(Calendar.HOUR_OF_DAY, 0);
            mDisplayDateMin.set(Calendar.MINUTE, 0);
            mDisplayDateMin.set(Calendar.SECOND, 0);
            mDisplayDateMin.add(Calendar.MONTH, -1);
            mCurrentGetDate = mDisplayDateMin;
            processSelectDateTime(mCurrentGetDate);
        }
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" cut before its last '-' gives "yyyy-MM".
     */
    private void updateSelectedMonthUI() {
        mDateTextView.setText(mStartTime.substring(0, mStartTime.lastIndexOf("-")));
        mCurrentEndTime = mEndTime;
    }

    /**
     * Depth-first search that returns the first DatePicker found among the descendants, or null
     * when there is none or viewgroup is null.
     */
    private DatePicker findDatePicker(ViewGroup viewgroup) {
        if (viewgroup != null) {
            int i = viewgroup.getChildCount();
            for (int j = 0; j < i; j++) {
                View view = viewgroup.getChildAt(j);
                if (view instanceof DatePicker) {
                    return (DatePicker) view;
                }
                if (view instanceof ViewGroup) {
                    DatePicker datepicker = findDatePicker((ViewGroup) view);
                    if (datepicker != null) {
                        return datepicker;
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mUpdateBPBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        refresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadMoreData(JumpDirection.LAST);
    }

    /**
     * jumpToMonth must run first so the request carries the earlier month's window. The direction
     * is set before the request so the response is appended.
     */
    private void loadMoreData(JumpDirection direction) {
        jumpToMonth(direction);
        resultInterface.setDirection(direction);
        SCSDKOpenAPI.getInstance(getApplicationContext()).getPressureData(mScUserModel, resultInterface, mPage, mMaxCount, mStartTime, mEndTime,
                SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Reads the row one past firstVisibleItem. When that row's section differs from the one
        // last shown, the header text becomes the section string cut before its last '-', for
        // example "yyyy-MM-dd" becomes "yyyy-MM". Before the first non-empty load
        // mLastShowMonthMapEntry is null, and the resulting exception is caught and printed.
        if (firstVisibleItem >= 0 && firstVisibleItem + 1 < mPressureEntryList.size()) {
            PressureEntry currentMapEntry = mPressureEntryList.get(firstVisibleItem + 1);
            try {
                if (currentMapEntry.getSectionIndex() != mLastShowMonthMapEntry.getSectionIndex()) {
                    mLastShowMonthMapEntry = currentMapEntry;
                    String month = mSectionList.get(currentMapEntry.getSectionIndex()).entryObject.toString()
                            .substring(0, mSectionList.get(currentMapEntry.getSectionIndex()).entryObject.toString().lastIndexOf('-'));
                    mDateTextView.setText(month);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Inflates the delete menu for long presses on list rows.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.delete, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.delete) {
            AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            // Uses the same off-by-one mapping as row clicks. Section headers are consumed without
            // any action.
            int index = menuInfo.position;

            if (index >= 1 && mPressureEntryList != null && mPressureEntryList.get(index - 1) != null) {
                PressureEntry entry = mPressureEntryList.get(index - 1);
                if (entry.getType() == 1) {
                    return true;
                }
                final SCPressureModel selectedGlucoseModel = (SCPressureModel) entry.entryObject;
                deletePressure(selectedGlucoseModel);
            }
            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    /**
     * On success, removes the record from the local list, sorts and re-indexes the rest, updates
     * the adapter and the empty view, and then sends the update broadcast. This activity's own
     * receiver also gets that broadcast and reloads the window as a REFRESH. On failure only a
     * toast is shown.
     */
    private void deletePressure(final SCPressureModel glucoseModel) {
        SCSDKOpenAPI.getInstance(this).deletePressureData(glucoseModel, new SCResultInterface() {
            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                Toast.makeText(PressureHistoryAcvitity.this, getResources().getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                mSCPressureModelList.remove(glucoseModel);

                Collections.sort(mSCPressureModelList, new PressureComparator());
                processGlucoseList(mSCPressureModelList);
                mAdapter.refreshListView(mPressureEntryList, mSectionList);
                if (mSCPressureModelList == null || mSCPressureModelList.isEmpty()) {
                    mEmptyView.setVisibility(View.VISIBLE);
                } else {
                    mEmptyView.setVisibility(View.GONE);
                }

                Intent intent = new Intent("com.valredor.broadcast.updatebp");
                sendBroadcast(intent);
            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                Toast.makeText(PressureHistoryAcvitity.this, getResources().getString(R.string.delete_failure), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {

            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {

            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Manual page tracking. The same page name must be passed to onPageStart here and to
        // onPageEnd in onPause, because automatic tracking was turned off in setContentView.
        MobclickAgent.onPageStart("血压历史"); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("血压历史");
        MobclickAgent.onPause(this);
    }

    /**
     * Reloads page 1 from mStartTime to mCurrentEndTime, so every month loaded by pull-ups is
     * requested again.
     */
    public void refresh() {
        mPage = 1;
        resultInterface.setDirection(JumpDirection.REFRESH);
        SCSDKOpenAPI.getInstance(this).getPressureData(mScUserModel, resultInterface, mPage, mMaxCount, mStartTime, mCurrentEndTime, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * Handles every pressure-data response. The direction field chooses between replacing and
     * appending the data and picks the scroll target.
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
            // Called first so the pull indicator stops whatever the payload is.
            mHistoryTable.onRefreshComplete();
            // Only a payload whose class is exactly ArrayList counts as data; anything else goes
            // to the else branch. REFRESH clears all three lists before appending, while FIRST and
            // LAST append.
            if (t != null && t.getClass().equals(new ArrayList<SCPressureModel>().getClass())) {
                if (direction == JumpDirection.REFRESH) {
                    mSCPressureModelList.clear();
                    mPressureEntryList.clear();
                    mSectionList.clear();
                }

                getGlucoseList((List<SCPressureModel>) t);
                if (mSCPressureModelList == null || mSCPressureModelList.isEmpty()) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    if (mAdapter == null) {
                        mAdapter = new PressureRecordAdapter(PressureHistoryAcvitity.this, mPressureEntryList, mSectionList);
                        mHistoryTable.setAdapter(mAdapter);
                    } else {
                        mAdapter.refreshListView(mPressureEntryList, mSectionList);
                    }
                } else {
                    // Sorts newest first, rebuilds rows and sections from all accumulated records,
                    // and marks the first row as the section shown in the header.
                    mEmptyView.setVisibility(View.GONE);
                    Collections.sort(mSCPressureModelList, new PressureComparator());
                    processGlucoseList(mSCPressureModelList);
                    mLastShowMonthMapEntry = mPressureEntryList.get(0);
                    if (mAdapter == null) {
                        mAdapter = new PressureRecordAdapter(PressureHistoryAcvitity.this, mPressureEntryList, mSectionList);
                        mHistoryTable.setAdapter(mAdapter);
                    } else {
                        mAdapter.refreshListView(mPressureEntryList, mSectionList);
                    }
                }
            } else {
                // Without a list payload nothing is added. REFRESH still clears the raw records,
                // and the adapter is given the current rows and sections.
                if (direction == JumpDirection.REFRESH) {
                    mSCPressureModelList.clear();
                }
                Collections.sort(mSCPressureModelList, new PressureComparator());
                if (mAdapter == null) {
                    mAdapter = new PressureRecordAdapter(PressureHistoryAcvitity.this, mPressureEntryList, mSectionList);
                    mHistoryTable.setAdapter(mAdapter);
                } else {
                    mAdapter.refreshListView(mPressureEntryList, mSectionList);
                }
            }

            // The first load scrolls to the section whose string equals today's "yyyy-MM-dd" when
            // such a section exists, and then returns.
            if (direction == JumpDirection.FIRST) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String currentDay = sdf.format(rightNowCalendar.getTime());
                PressureEntry belongSection = null;
                for (PressureEntry entry : mSectionList) {
                    String sectionString = entry.toString();
                    if (currentDay.equalsIgnoreCase(sectionString)) {
                        belongSection = entry;
                        break;
                    }
                }
                if (belongSection != null) {
                    mHistoryTable.getRefreshableView().setSelection(belongSection.getPosition());
                }
                return;
            } else {
                if (direction == JumpDirection.LAST) {
                    // Restores the earlier position by locating lastFirstPressureEntry in the
                    // rebuilt rows. The selection is posted so it runs after the list has taken
                    // the new data.
                    final int currentPostion = mPressureEntryList.indexOf(lastFirstPressureEntry);
                    if (currentPostion != -1) {
                        Log.e(TAG, "restore last postion" + currentPostion);
                        mHistoryTable.post(new Runnable() {

                            @Override
                            public void run() {
                                mHistoryTable.getRefreshableView().setSelection(currentPostion - 2);
                            }
                        });
                    }
                } else if (direction == JumpDirection.REFRESH) {
                    // A REFRESH returns to the top. The selection is posted for the same reason.
                    mHistoryTable.post(new Runnable() {
                        @Override
                        public void run() {
                            mHistoryTable.getRefreshableView().setSelection(0);
                        }
                    });
                }
            }
        }

        @Override
        public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
            // Stops the indicator and shows the message that ErrorOperation maps from scError.
            mHistoryTable.onRefreshComplete();
            Toast.makeText(getApplicationContext(), ErrorOperation.getErrorMessage(scError, getApplicationContext()), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancle(SCSuccess scInformation, SCError scError) {
            // Cancel and finish also stop the indicator, so every path that ends a request clears
            // it.
            mHistoryTable.onRefreshComplete();
        }

        @Override
        public void onFinish(SCSuccess scInformation, SCError scError) {
            mHistoryTable.onRefreshComplete();
        }

    };

    /**
     * Handles the update broadcast from this screen and from other screens by reloading page 1 of
     * the current mStartTime..mCurrentEndTime window as a REFRESH.
     */
    BroadcastReceiver mUpdateBPBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Log.e(TAG, "mUpdateBPBroadcastReceiver receive");
                resultInterface.setDirection(JumpDirection.REFRESH);
                mPage = 1;
                SCSDKOpenAPI.getInstance(getApplicationContext()).getPressureData(mScUserModel, resultInterface, mPage, mMaxCount, mStartTime, mCurrentEndTime,
                        SCEnum.STYLE_GETDATA.SERVERONLY);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * FIRST is the initial load and scrolls to today. REFRESH replaces the data and scrolls to the
     * top. LAST appends the previous month and restores the position.
     */
    private enum JumpDirection {
        FIRST, REFRESH, LAST,
    }

    /**
     * Orders records newest first by their "yyyy-MM-dd HH:mm:ss" measure time. Identical strings
     * compare as 0 without parsing. A parse failure also gives 0, so such records count as equal.
     * Example: "…10:00:00" against "…09:00:00" parses date1 as later and returns -1, keeping it in
     * front.
     */
    public class PressureComparator implements Comparator<SCPressureModel> {
        @Override
        public int compare(SCPressureModel object1, SCPressureModel object2) {
            if (object1 == object2 || object1.getMeasureTime().equalsIgnoreCase(object2.getMeasureTime())) {
                return 0;
            }

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date date1 = formatter.parse(object1.getMeasureTime());
                Date date2 = formatter.parse(object2.getMeasureTime());
                return date1.before(date2) ? 1 : date1.after(date2) ? -1 : 0;
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return 0;

        }
    }

    /**
     * One list row. Type 0 is a record, whose entryObject the click and delete handlers cast to
     * SCPressureModel. Type 1 is a section header. sectionIndex points into mSectionList, and
     * position is the list position that onSuccess passes to setSelection.
     */
    public static final class PressureEntry {
        public static final int ENTRY_TYPE_ITEM = 0;
        public static final int ENTRY_TYPE_SECTION = 1;
        public int type;
        public int sectionIndex;
        public int position;
        public Object entryObject = null;

        public PressureEntry(int mType, Object mEntryObject) {
            this.type = mType;
            this.entryObject = mEntryObject;
        }

        @Override
        public String toString() {
            if (type == 1) {
                return this.entryObject.toString();
            } else if (type == 0) {
                return this.entryObject.toString();
            }
            return this.entryObject.toString();
        }

        public int getType() {
            return type;
        }

        public int getSectionIndex() {
            return sectionIndex;
        }

        public void setSectionIndex(int mSectionIndex) {
            this.sectionIndex = mSectionIndex;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int mPosition) {
            this.position = mPosition;
        }
    }
}
