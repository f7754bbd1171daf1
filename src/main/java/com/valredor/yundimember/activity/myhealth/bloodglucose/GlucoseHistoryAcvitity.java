/*
 * Shows a user's blood glucose history in a pull-to-refresh grid whose rows are keyed by measure
 * date and whose cells after the first hold one reading per status slot. Requests go through
 * ValredorAPIImpl with the shared resultInterface as callback. Each successful list either
 * replaces or extends mSCGlucoseModelList, depending on the whether flag, and processGlucoseList
 * then rebuilds mSCGlucoseMapList, the rows handed to GlucoseRecordTableAdapter. The year-month
 * picker, pull-down refresh and an update broadcast each restart at page 1, while loadMoreData
 * asks for the next page. mCurrentGetDate drives processSelectDateTime, which sets the
 * mStartTime/mEndTime range behind the month label, and scrolling rewrites that label from the
 * rows near the top.
 */
package com.valredor.yundimember.activity.myhealth.bloodglucose;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCGlucoseHistoryDetailsModel;
import com.valredor.sdk.model.SCGlucoseHistoryModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.adapter.GlucoseRecordTableAdapter;
import com.valredor.yundimember.activity.myhealth.MyUserEditGlucoseRecordActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GlucoseHistoryAcvitity extends TitleActivity implements android.view.View.OnClickListener, PullToRefreshBase.OnRefreshListener2<GridView> ,AbsListView.OnScrollListener {
    private static final String TAG = GlucoseHistoryAcvitity.class.getSimpleName();
    private ImageButton mChangeTimeButton;
    private PullToRefreshGridView mHistoryTable;
    private View mEmptyView;
    private TextView mDateTextView;
    private String mStartTime;
    private String mEndTime;
    /**
     * Count sent with every history request, alongside the 1-based page number mPage.
     */
    private int mCount = 40;
    /**
     * 1-based page number; every replacing request resets it to 1, and loadMoreData increments it
     * before asking for the next page.
     */
    private int mPage = 1;
    private SCUserModel mScUserModel;
    private Bundle mBundle;
    /**
     * Number of days in the selected month, set by processSelectDateTime; it stays 0 until that
     * method first runs.
     */
    private int mCurrentGetMonthMaxDay = 0;
    /**
     * Append flag read by onSuccess: true keeps earlier pages in mSCGlucoseModelList and adds the
     * new one, false clears the list first and scrolls back to the top. Each request path sets it
     * just before calling the API.
     */
    private boolean whether = false;
    private TimePickerDialog mTimePickerDialog;
    private Calendar mDisplayDateMin = null;
    private Calendar mDisplayDateMax = null;
    /**
     * Month whose range is loaded; like every Calendar, its month field is 0-based.
     */
    private Calendar mCurrentGetDate = null;
    
    private int mMaxCount = 500;

    /**
     * Reloads on an update broadcast for the action registered in initViews. Without a user id
     * nothing is sent, and any exception is only printed, so a failing reload leaves the grid as
     * it was.
     */
    BroadcastReceiver mUpdateGlucoseBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Log.e(TAG, "mUpdateGlucoseBroadcastReceiver receive");
                if ((mScUserModel != null) && (mScUserModel.getUserId() != null)) {
                    whether = false;
                    mPage = 1;
                    // Page 1 with no start or end time and type "2", the same request initViews
                    // sends. The direction inside resultInterface is not touched, so scrolling
                    // after success follows whichever direction was last set.
                    ValredorAPIImpl.getInstance(GlucoseHistoryAcvitity.this).getGlucoseHistoryData(
                            mScUserModel.getUserId(), mPage, mCount, null, null, "2", resultInterface,
                            SCEnum.STYLE_GETDATA.SERVERONLY);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    private GlucoseRecordTableAdapter mAdapter;

    /**
     * Raw history models accumulated over all pages loaded since the last replacing request.
     */
    private List<SCGlucoseHistoryModel> mSCGlucoseModelList = new ArrayList<SCGlucoseHistoryModel>();

    /**
     * Rows shown by the grid, rebuilt from mSCGlucoseModelList after each successful list.
     */
    private List<GlucoseMapEntry> mSCGlucoseMapList = new ArrayList<GlucoseMapEntry>();
    
    /**
     * Single callback reused by every request; its direction decides where the grid scrolls after
     * a success.
     */
    private CustomSCResultInterface resultInterface = null;

    /**
     * Tells onSuccess where to place the grid: FIRST jumps near today's row, REFRESH goes to the
     * top.
     */
    private enum JumpDirection {
        FIRST,
        REFRESH,
        LAST,
        NEXT,
    }

    /**
     * This is captured again when the screen builds its views, so "today" is the moment the
     * screen opens.
     */
    private static Calendar rightNowCalendar = Calendar.getInstance(Locale.CHINA);

    /**
     * Month of mCurrentGetDate, 0-based, so the first month of the year is 0.
     */
    private int getCurrentGetMonth() {
        return mCurrentGetDate.get(Calendar.MONTH);
    }

    private int getCurrentGetYear() {
        return mCurrentGetDate.get(Calendar.YEAR);
    }

    /**
     * Appends every model of a page to mSCGlucoseModelList without removing duplicates; a null
     * page adds nothing. Callers clear the list first when a page should replace it rather than
     * extend it.
     */
    private void getGlucoseList(List<SCGlucoseHistoryModel> _totalScModelList) {
        if (_totalScModelList != null) {
            for (SCGlucoseHistoryModel symptomModel : _totalScModelList) {
                mSCGlucoseModelList.add(symptomModel);
            }
        }
    }

    private String getYearMonthDayKey(int _year, int _month, int _day) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, _year);
        calendar.set(Calendar.MONTH, _month);
        calendar.set(Calendar.DAY_OF_MONTH, _day);
        return dateFormat.format(calendar.getTime());
    }

    private void populateCurrentGetEmptyData() {
        Log.e(TAG, "populateCurrentGetEmptyData year: " + getCurrentGetYear() + " month: " + getCurrentGetMonth());
        for (int i = 1; i <= mCurrentGetMonthMaxDay; i++) {

            // month use 0 as the start
            GlucoseMapEntry glucoseMapEntry = new GlucoseMapEntry(getYearMonthDayKey(getCurrentGetYear(),
                    getCurrentGetMonth(), i), null);
            mSCGlucoseMapList.add(glucoseMapEntry);
        }
    }

    /**
     * Drops the current rows before a new month is requested; the adapter is not notified here.
     */
    private void clearCurrentGlucoseMapData() {
        Log.e(TAG, "clearCurrentGlucoseMapData");
        mSCGlucoseMapList.clear();
    }

    /**
     * Rebuilds all rows from scratch, one GlucoseMapEntry per history model. Each entry is keyed
     * by the model's measure date, and its value is the model's details spread over status slots
     * by impactAndSort. Rows keep the order of the models, since nothing here sorts them, and a
     * null or empty input leaves no rows.
     */
    private void processGlucoseList(List<SCGlucoseHistoryModel> glucoseModelList) {
        mSCGlucoseMapList.clear();
        if ((glucoseModelList != null) && (!glucoseModelList.isEmpty())) {
            for (SCGlucoseHistoryModel glucoseModel : glucoseModelList) {
                List<SCGlucoseHistoryDetailsModel> finalList = new ArrayList<SCGlucoseHistoryDetailsModel>();
                for (int i = 0; i < glucoseModel.getmScGlucoseHistoryDetailsModel().size(); i++) {
                    finalList.add(glucoseModel.getmScGlucoseHistoryDetailsModel().get(i));
                    Log.d("processGlucoseList", glucoseModel.getmScGlucoseHistoryDetailsModel().get(i).toString());
                }
                finalList = impactAndSort(finalList);
                GlucoseMapEntry glucoseMapEntry = new GlucoseMapEntry(glucoseModel.getMeasureDate(), finalList);
                mSCGlucoseMapList.add(glucoseMapEntry);
            }
        }

    }

    // Places each record at the slot given by its status; slots without a record stay null
    private List<SCGlucoseHistoryDetailsModel> impactAndSort(List<SCGlucoseHistoryDetailsModel> modellist) {
        // The slot count is the length of the glucosestausitems string array, so each row has one
        // slot per status label.
        int finalSize = getResources().getStringArray(R.array.glucosestausitems).length;
        List<SCGlucoseHistoryDetailsModel> finalGlucoseModelList = new ArrayList<SCGlucoseHistoryDetailsModel>(
                finalSize);
        for (int i = 0; i < finalSize; i++) {
            finalGlucoseModelList.add(null);
        }

        // For each slot, the first record whose numeric status equals the slot index wins. Later
        // records with the same status, and statuses outside 0 to finalSize-1, are left out, and a
        // non-numeric status makes parseInt throw. Example with three slots and statuses "2", "0",
        // "2": the result is [record "0", null, first record "2"].
        for (int i = 0; i < finalSize; i++) {
            for (int j = 0; j < modellist.size(); j++) {
                if (Integer.parseInt(modellist.get(j).getStatus()) == i) {
                    finalGlucoseModelList.set(i, modellist.get(j));
                    break;
                }
            }
        }
        return finalGlucoseModelList;
    }

    public class GlucoseComparator implements Comparator<SCGlucoseHistoryModel> {
        public int compare(SCGlucoseHistoryModel o1, SCGlucoseHistoryModel o2) {
            if (o1 == o2) {
                return 0;
            } else if ((o1
                    .getmScGlucoseHistoryDetailsModel()
                    .get(0)
                    .getStatus()
                    .equalsIgnoreCase(
                            o2.getmScGlucoseHistoryDetailsModel().get(0).getStatus()))
                    && (o1.getMeasureDate().equalsIgnoreCase(o2.getMeasureDate()))) {
                return 0;
            } else if (Integer.parseInt(o1.getmScGlucoseHistoryDetailsModel().get(0).getStatus()) < Integer.parseInt(o2
                    .getmScGlucoseHistoryDetailsModel().get(0).getStatus())) {
                return -1;
            } else if (Integer.parseInt(o1.getmScGlucoseHistoryDetailsModel().get(0).getStatus()) > Integer.parseInt(o2
                    .getmScGlucoseHistoryDetailsModel().get(0).getStatus())) {
                return 1;
            } else {
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date max;
                try {
                    max = df.parse(o1.getMeasureDate());
                    Date min = df.parse(o2.getMeasureDate());
                    return max.before(min) ? 1 : max.after(min) ? -1 : 0;
                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }
                return 0;
            }
        }
    }

    /**
     * Orders rows by their yyyy-MM-dd key, earlier first. Equal key strings compare as 0;
     * otherwise the result is -1 only when the first date is strictly before the second, and 1 in
     * every other case. If either key fails to parse, the result is -1.
     */
    public class GlucoseMapEntryComparator implements Comparator<GlucoseMapEntry> {
        public int compare(GlucoseMapEntry o1, GlucoseMapEntry o2) {
            if (o1 == o2) {
                return 0;
            } else if (o1 != null && o2 != null && o1.getKey().equals(o2.getKey())) {
                return 0;
            } else {
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                Date max;
                try {
                    max = df.parse(o1.getKey());
                    Date min = df.parse(o2.getKey());
                    return max.before(min) ? -1 : 1;
                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }
                return -1;
            }
        }
    }

    /**
     * One grid row: the key is the date string and the value is the slot list from impactAndSort,
     * or null. Equality uses only the key, so indexOf and the label check in onScroll match rows
     * by date.
     */
    public final class GlucoseMapEntry extends AbstractMap.SimpleEntry<String, List<SCGlucoseHistoryDetailsModel>> {

        private static final long serialVersionUID = 6978807290741004355L;

        public GlucoseMapEntry(String theKey, List<SCGlucoseHistoryDetailsModel> theValue) {
            super(theKey, theValue);
        }

        public boolean equals(Object o) {
            if ((o == null) || (!(o instanceof GlucoseMapEntry))) {
                return false;
            } else {
                GlucoseMapEntry other = (GlucoseMapEntry) o;
                return this.getKey().equals(other.getKey());
            }
        }
    }

    /**
     * The change-time button opens the month picker, and the title bar's menu button opens
     * GlucoseHistoryListActivity; super.onClick runs first for any click.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mChangeTimeButton) {
            showSetDateDialog();
        } else if (v == mTopMenuBtn) {
            openActivity(GlucoseHistoryListActivity.class);
        }

    }

    private void showSetDateDialog() {
        long currentTime;
        if (!Utils.isEmpty(mDateTextView.getText().toString())) {
            // The label holds yyyy-MM (see updateSelectedMonthUI), so "-30" appends a day to form
            // a full date that Utils converts into the picker's starting time.
            String dateFormat1 = Utils.getDateFormat(mDateTextView.getText().toString() + "-30");
            currentTime = Utils.getLongBirthday(dateFormat1);
        }else
            currentTime = System.currentTimeMillis();
        // About 120 years back, counted as 365-day years: 1000L * 365 * 24 * 60 * 60 * 120 =
        // 3,784,320,000,000 ms. The L suffix keeps the product in long, because an int would
        // overflow.
        long mixTime = System.currentTimeMillis() - 1000L * 365 * 24 * 60 * 60 * 120;
        // The upper bound is now, so months after the current one cannot be chosen.
        long maxTime = System.currentTimeMillis();
        // Start initial TimePickerView
        mTimePickerDialog = new TimePickerDialog.Builder().setMinMillseconds(mixTime).setMaxMillseconds(maxTime)
                .setCurrentMillseconds(currentTime).setType(Type.YEAR_MONTH).setCyclic(false)
                .setThemeColor(getResources().getColor(R.color.app_base_color)).setTitleStringId("")
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        // Only the year and month are taken from the picked time.
                        Calendar c = Calendar.getInstance();
                        c.setTimeInMillis(millseconds);
                        mCurrentGetDate.set(Calendar.YEAR, c.get(Calendar.YEAR));
                        mCurrentGetDate.set(Calendar.MONTH, c.get(Calendar.MONTH));
                        
                        // The day is reset to 1 right after the month is set and before any field
                        // is read. A day such as 31 from the old month therefore cannot roll over
                        // into the following month when Calendar recomputes.
                        mCurrentGetDate.set(Calendar.DAY_OF_MONTH, 1);
                        mCurrentGetDate.set(Calendar.HOUR_OF_DAY, 0);
                        mCurrentGetDate.set(Calendar.MINUTE, 0);
                        mCurrentGetDate.set(Calendar.SECOND, 0);                      
                        // Separate clones, so later edits to mCurrentGetDate do not move these.
                        mDisplayDateMin = (Calendar) mCurrentGetDate.clone();
                        mDisplayDateMax = (Calendar) mCurrentGetDate.clone();
                        // The range is computed before the label, because updateSelectedMonthUI
                        // reads mStartTime.
                        processSelectDateTime(mCurrentGetDate);
                        updateSelectedMonthUI();
                        clearCurrentGlucoseMapData();
                        // From here on every success scrolls to the top, since the callback keeps
                        // this direction for later requests too.
                        resultInterface.setDirection(JumpDirection.REFRESH);
                        whether = false;
                        mPage = 1;
                        if ((mScUserModel != null) && (mScUserModel.getUserId() != null)) {
                            // Type "3" with only an end time: the month's last second is sent as
                            // the end, and no start is given.
                            ValredorAPIImpl.getInstance(GlucoseHistoryAcvitity.this).getGlucoseHistoryData(mScUserModel.getUserId(), mPage, mCount, null, mEndTime, "3", resultInterface,
                                    SCEnum.STYLE_GETDATA.SERVERONLY);
                        }
                        
                    }
                }).build();

        mTimePickerDialog.show(getSupportFragmentManager(), "year_month");
    }

    /**
     * Works on a clone so the caller's calendar keeps its own fields. Sets mStartTime to the first
     * day at 00:00:00 and mEndTime to the last day at 23:59:59, both as yyyy-MM-dd HH:mm:ss, and
     * stores the month length. Example for a 30-day month: start day 01 00:00:00, end day 30
     * 23:59:59, mCurrentGetMonthMaxDay 30.
     */
    private void processSelectDateTime(Calendar _cal) {
        Calendar calendar = (Calendar) _cal.clone();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        mStartTime = dateFormat.format(calendar.getTime());

        // getActualMaximum follows the month and leap years, giving for example 29 for a leap-year
        // February.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        mEndTime = dateFormat.format(calendar.getTime());
        mCurrentGetMonthMaxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        Log.e(TAG, "start time: " + mStartTime + " end time: " + mEndTime + " current month day: "
                + mCurrentGetMonthMaxDay);
    }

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
        } else if (direction == JumpDirection.NEXT) {
            mDisplayDateMax.set(Calendar.YEAR, mDisplayDateMax.get(Calendar.YEAR));
            mDisplayDateMax.set(Calendar.MONTH, mDisplayDateMax.get(Calendar.MONTH));
            
            mDisplayDateMax.set(Calendar.DAY_OF_MONTH, 1);
            mDisplayDateMax.set(Calendar.HOUR_OF_DAY, 0);
            mDisplayDateMax.set(Calendar.MINUTE, 0);
            mDisplayDateMax.set(Calendar.SECOND, 0);
            mDisplayDateMax.add(Calendar.MONTH, 1);
            mCurrentGetDate = mDisplayDateMax;
            processSelectDateTime(mCurrentGetDate);
        }
    }

    /**
     * Cuts mStartTime at its last '-', which sits before the day, leaving yyyy-MM.
     * processSelectDateTime must have run first, or mStartTime is null.
     */
    private void updateSelectedMonthUI() {
        mDateTextView.setText(mStartTime.substring(0, mStartTime.lastIndexOf("-")));
    }

    private DatePicker findDatePicker(ViewGroup group) {
        if (group != null) {
            for (int i = 0, j = group.getChildCount(); i < j; i++) {
                View child = group.getChildAt(i);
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

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in initViews.
        unregisterReceiver(mUpdateGlucoseBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        refresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        loadMoreData(JumpDirection.NEXT);
    }
    
    /**
     * Asks for the page after mPage with the append flag set. onSuccess then adds that page to the
     * accumulated models and rebuilds all rows from them. Placement after success follows the
     * direction held by resultInterface.
     */
    private void loadMoreData(JumpDirection direction) {
        if ((mScUserModel != null) && (mScUserModel.getUserId() != null)) {
            whether = true;
        	mPage ++;
            ValredorAPIImpl.getInstance(GlucoseHistoryAcvitity.this).getGlucoseHistoryData(mScUserModel.getUserId(), mPage, mCount, null, mEndTime, "3", resultInterface,
                    SCEnum.STYLE_GETDATA.SERVERONLY);
        }
    }

    private GlucoseMapEntry lastFirstGlucoseMapEntry;

    /**
     * Row whose date the label last showed; onScroll rewrites the label only when this row
     * changes.
     */
    private GlucoseMapEntry mLastShowMonthMapEntry;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Nine grid cells form one row, so firstVisibleItem / 9 is the top row's index. The label
     * comes from the row below the top row, except when the top row is row 0 and at least two rows
     * exist; then row 0 itself is used. Example: firstVisibleItem 20 gives row 2, so row 3
     * supplies the label if it exists; firstVisibleItem 5 gives row 0.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int currentPostion;
        if (firstVisibleItem >= 0) {
            // if in top line, go lower line
            currentPostion = firstVisibleItem / 9 + 1;
            if (currentPostion < mSCGlucoseMapList.size()) {
                // handle the size == 1 case
                if (currentPostion == 1 && mSCGlucoseMapList.size() == 1) {
                    currentPostion--;
                    // handle the size > 1 case
                } else if (currentPostion == 1 && mSCGlucoseMapList.size() > 0) {
                    currentPostion--;
                }
                GlucoseMapEntry currentMapEntry = mSCGlucoseMapList.get(currentPostion);
                if (!currentMapEntry.equals(mLastShowMonthMapEntry)) {
                    mLastShowMonthMapEntry = currentMapEntry;
                    // Keys are cut at their last '-', so a yyyy-MM-dd key shows as yyyy-MM,
                    // matching updateSelectedMonthUI; a key without '-' is shown whole.
                    if (mLastShowMonthMapEntry.getKey()
                            .lastIndexOf("-") != -1) {
                        mDateTextView.setText(mLastShowMonthMapEntry.getKey().substring(0,
                                mLastShowMonthMapEntry.getKey().lastIndexOf("-")));
                    } else {
                        mDateTextView.setText(mLastShowMonthMapEntry.getKey());
                    }

                }

            }

        }
    }

    /**
     * The user is loaded before initViews, because initViews sends the first request only when a
     * user id is present.
     */
    @Override
    protected void setContentView() throws Exception {
        mScUserModel = Utils.getUserCareUserInfo(this);
        setContentView(R.layout.activity_glucose_history);
        initViews();
    }

    private void initViews() {
        rightNowCalendar = Calendar.getInstance(Locale.CHINA);
        // Three independent clones of the same moment, so moving one calendar leaves the others
        // alone.
        mCurrentGetDate = (Calendar) rightNowCalendar.clone();
        mDisplayDateMin = (Calendar) rightNowCalendar.clone();
        mDisplayDateMax = (Calendar) rightNowCalendar.clone();
        mDateTextView = (TextView) findViewById(R.id.acitivity_glucose_history_date_textview);
        mChangeTimeButton = (ImageButton) findViewById(R.id.acitivity_glucose_history_changetime_imagebutton);
        mEmptyView = findViewById(R.id.acitivity_glucose_history_empty_view);
        mHistoryTable = (PullToRefreshGridView) findViewById(R.id.acitivity_glucose_history_table);
        // Only pull-down is enabled on the grid.
        mHistoryTable.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        mHistoryTable.setFocusable(true);
        mHistoryTable.setOnRefreshListener(this);
        mHistoryTable.setOnScrollListener(this);
        // The range and label for the current month are set before the first request and before
        // the receiver can fire.
        processSelectDateTime(mCurrentGetDate);
        updateSelectedMonthUI();
        // Update broadcasts on this action reload page 1; the receiver is removed in onDestroy.
        IntentFilter glucoseUpdateFilter = new IntentFilter("com.valredor.broadcast.updatebg");
        registerReceiver(mUpdateGlucoseBroadcastReceiver, glucoseUpdateFilter);
        mChangeTimeButton.setOnClickListener(this);
        mHistoryTable.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(android.widget.AdapterView<?> parent, final View view, int gridViewPosition,
                    long id) {
            	// Positions map to rows of nine cells. Cell 0 of each row carries no record, and
            	// cells 1 to 8 map to slots 0 to 7 of that row's list. Example: position 22 is row
            	// 2, cell 4, slot 3.
            	int row = gridViewPosition / 9;
                int tempcolumn = gridViewPosition % 9;
                if (tempcolumn == 0) {
                    return;
                }
                int column = tempcolumn - 1;
            	
            	// Opens the editor only for a slot holding a record with a glucose id; rows with a
            	// null value and empty slots are ignored.
            	if ((mSCGlucoseMapList.get(row) != null) && (mSCGlucoseMapList.get(row).getValue() !=null) && (mSCGlucoseMapList.get(row).getValue().get(column) != null)) {
            		SCGlucoseHistoryDetailsModel mSelectScGlucoseModel = mSCGlucoseMapList.get(row).getValue().get(column);
            		if(mSelectScGlucoseModel.getGlucoseId()!=null){
            			Bundle mBundle = new Bundle();
                        // The editor receives just the id under "glucosemodel", not the model
                        // itself.
                        mBundle.putString("glucosemodel", mSelectScGlucoseModel.getGlucoseId());
            			openActivity(MyUserEditGlucoseRecordActivity.class,mBundle);
            		}
            	}
            }
        });

        // The callback must exist before any request, including the one the broadcast receiver
        // sends.
        resultInterface = new CustomSCResultInterface(JumpDirection.FIRST);
        if ((mScUserModel != null) && (mScUserModel.getUserId() != null)) {
            whether = false;
            mPage = 1;
            // First load: page 1, no start or end time, type "2". Because the direction is FIRST,
            // its success positions the grid near today.
            ValredorAPIImpl.getInstance(GlucoseHistoryAcvitity.this).getGlucoseHistoryData(mScUserModel.getUserId(),
                    mPage, mCount, null, null, "2", resultInterface, SCEnum.STYLE_GETDATA.SERVERONLY);
        } 
    }
    
    /**
     * Shared result handler. Its direction persists between requests until setDirection changes
     * it.
     */
    private class CustomSCResultInterface implements SCResultInterface {
    	private JumpDirection direction;
    	public CustomSCResultInterface(JumpDirection _direction) {
    		direction = _direction;
    	}
    	
    	public void setDirection(JumpDirection _direction) {
    		direction = _direction;
    	}
    	

        @Override
        public <T> void onSuccess(T t, SCSuccess arg1, SCError arg2) {
            // Ends the pull indicator whatever the result.
            mHistoryTable.onRefreshComplete();
            // Only a result whose runtime class is exactly ArrayList takes this path. Generics are
            // erased, so the element type is not checked, and the casts below assume history
            // models. Any other result, null included, goes to the else branch.
            if (t != null && t.getClass().equals(new ArrayList<SCGlucoseHistoryModel>().getClass())) {
            	for (SCGlucoseHistoryModel glucoseHistoryModel : (List<SCGlucoseHistoryModel>) t) {
                	Log.d("onSuccess", glucoseHistoryModel.toString());
				}
            	// Replacing loads drop earlier pages, while appends keep them.
            	if (!whether) {
            		mSCGlucoseModelList.clear();
				}
            	getGlucoseList((List<SCGlucoseHistoryModel>) t);
                if ((mSCGlucoseModelList == null) || (mSCGlucoseModelList.isEmpty())) {
                	mEmptyView.setVisibility(View.VISIBLE);
                } else {
                	mEmptyView.setVisibility(View.GONE);
                }
                // Rows are rebuilt from every accumulated model, not only from the new page.
                processGlucoseList(mSCGlucoseModelList);
                // The adapter is created once; later results reuse it through refreshListView.
                if (mAdapter == null) {
                    mAdapter = new GlucoseRecordTableAdapter(GlucoseHistoryAcvitity.this, mSCGlucoseMapList);
                    mHistoryTable.setAdapter(mAdapter);
                    mAdapter.refreshListView(mSCGlucoseMapList);
                } else {
                    mAdapter.refreshListView(mSCGlucoseMapList);
                }
                if (!whether) {
                	// Posted so the selection applies after the grid has taken the new data.
                	mHistoryTable.post(new Runnable() {
                        @Override
                        public void run() {
                            mHistoryTable.getRefreshableView().setSelection(0);
                        }
                    });
                }
            }else {
            	// Without a usable list, the models are dropped but the existing rows stay; they
            	// are sorted by date and shown again.
            	mSCGlucoseModelList.clear();
                Collections.sort(mSCGlucoseMapList, new GlucoseMapEntryComparator());
                if (mAdapter == null) {
                    mAdapter = new GlucoseRecordTableAdapter(GlucoseHistoryAcvitity.this, mSCGlucoseMapList);
                    mHistoryTable.setAdapter(mAdapter);
                    mAdapter.refreshListView(mSCGlucoseMapList);
                } else {
                    mAdapter.refreshListView(mSCGlucoseMapList);
                }
            }

            // The direction stays FIRST until the date picker sets REFRESH, so every success
            // before that, pull-down refreshes included, reapplies this position. Example: on day
            // 10 of the month the selection is cell (10 - 2) * 9 = 72, the start of row 8. Before
            // day 3, the grid stays where it is.
            if (direction == JumpDirection.FIRST) {
              int currentDay = rightNowCalendar.get(Calendar.DAY_OF_MONTH);
                if (currentDay >= 3) {
                    Log.e(TAG, "set selection: " + (currentDay - 2) * 9);
                    mHistoryTable.getRefreshableView().setSelection((currentDay - 2) * 9);
                } else {
                    Log.e(TAG, "current day < 3 ,so we do nothing");
                }
            } else if (direction == JumpDirection.LAST) {
                // set the postion back
                final int currentPostion = mSCGlucoseMapList.indexOf(lastFirstGlucoseMapEntry);
                if (currentPostion != -1) {
                    Log.e(TAG, "restore last postion" + currentPostion);
                    mHistoryTable.post(new Runnable() {
                        @Override
                        public void run() {
                            mHistoryTable.getRefreshableView().setSelection((currentPostion - 2) * 9);
                        }
                    });
                }
            }else if (direction == JumpDirection.REFRESH) {
              // Returns to the first row after the picker's month loads and after any later
              // reload.
              mHistoryTable.post(new Runnable() {
                  @Override
                  public void run() {
                      mHistoryTable.getRefreshableView().setSelection(0);
                  }
              });
          }
        }

        @Override
        public void onFailure(SCSuccess arg0, SCError arg1, Throwable arg2) {
            // Failure, cancel and finish only stop the pull indicator; lists, rows and the empty
            // view keep their previous state.
            mHistoryTable.onRefreshComplete();
        }

        @Override
        public void onCancle(SCSuccess arg0, SCError arg1) {
            mHistoryTable.onRefreshComplete();
        }

        @Override
        public void onFinish(SCSuccess arg0, SCError arg1) {
            mHistoryTable.onRefreshComplete();
        }
    }

    /**
     * Sets the title and menu button text. The click listener routes the menu button into onClick,
     * which opens GlucoseHistoryListActivity.
     */
    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(4);
        mTopTitleTextView.setText(R.string.glucose_history);
        mTopMenuBtn.setText(R.string.glucose_switch);
        mTopMenuBtn.setOnClickListener(this);
    }

    /**
     * This reloads page 1 for the current month's range. Without a user id no request is made.
     */
    public void refresh() {
        if ((mScUserModel == null) || (mScUserModel.getUserId() == null)) {
            // The indicator is stopped here because no callback will arrive to stop it.
            mHistoryTable.onRefreshComplete();
            return;
        }
        mPage = 1;
        whether = false;
        // Unlike the other requests, this one sends both mStartTime and mEndTime with type "2";
        // the append flag is cleared, so the result replaces the accumulated models.
        ValredorAPIImpl.getInstance(GlucoseHistoryAcvitity.this).getGlucoseHistoryData(mScUserModel.getUserId(),
                mPage, mCount, mStartTime, mEndTime, "2", resultInterface, SCEnum.STYLE_GETDATA.SERVERONLY);
    }
}
