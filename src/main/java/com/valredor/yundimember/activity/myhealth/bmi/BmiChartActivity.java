/*
 * Shows body-measurement records (SCBMIModel) as a three-page swipeable chart, with the previous,
 * current and next week or thirty-day window on pages 0, 1 and 2. Each page's date window is an
 * SCChartScrollModel stored as a tag on the ViewPager. Most refresh paths run in a fixed order:
 * set the middle window, let refreshTime derive the left and right windows from it, let
 * refreshBMIData read local records for all three and bin them per day, then hand the lists to the
 * adapter with refresh. Swiping makes the chosen neighbour the middle window, and once scrolling
 * settles the pager is rebuilt around it and snapped back to page 1. At startup the code reads
 * local data, checks whether a server fetch is needed, and posts a delayed redraw once the first
 * server load reports success.
 */
package com.valredor.yundimember.activity.myhealth.bmi;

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
import android.widget.CompoundButton;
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
import com.valredor.sdk.model.SCBMIModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.thirdlibcovertstation.sybercarelog.ValredorLogUtils;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.adapter.MyUserRecordWeightChartAdapter;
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
import java.util.Locale;

public class BmiChartActivity extends TitleActivity implements View.OnClickListener {

	/**
	 * Message code posted by loadBMIDataForTheFirstTime; the handler answers it by re-reading
	 * local data for all three windows and redrawing.
	 */
	private static final int MESSAGE_FIRST_REFRESH_BMI = 100;
	private static final String TAG = BmiChartActivity.class.getSimpleName();

	private RadioButton mRadioBtnWeek;
	private RadioButton mRadioBtnMonth;

	private LinearLayout mSelectTime;
	private TextView startDateTextView;
	private TextView endDateTextView;

	/**
	 * Start of the middle window as a "yyyy-MM-dd HH:mm:ss" string, kept in step by
	 * setStartAndEndTextValue; it goes to the adapter and is the date picker's initial value.
	 */
	private String mStartTimeStr;
	/**
	 * Page number for paged server requests in getBMIDataFromServer; it starts at 1 and is
	 * incremented after each accepted list result, so the next call asks for the following page.
	 */
	private int mPage = 1;

	/**
	 * Record count requested per server page, shared by getBMIDataFromServer and the first server
	 * load.
	 */
	private int mOneMonthCount = 217;

	private GetDataThread mThread;
	/**
	 * Message code sent after a server page arrives; the handler matches it with the literal case
	 * 101, so both must change together.
	 */
	private int GUIUPDATEIDENTIFIER = 101;

	/**
	 * Date windows for the middle, left and right pages. The pager tags hold these references, and
	 * many methods read them back from the tags into these fields, so a field and its tag usually
	 * point to the same object.
	 */
	private SCChartScrollModel mMiddleChartScroll = new SCChartScrollModel();
	private SCChartScrollModel mLeftChartScroll = new SCChartScrollModel();
	private SCChartScrollModel mRightChartScroll = new SCChartScrollModel();

	private MyUserChartConfig.STYLE mStyle = MyUserChartConfig.STYLE.WEEK;

	/**
	 * Turns each day in dates into a "yyyy-MM-dd" key that is compared with a record's measure
	 * date when binning.
	 */
	private SimpleDateFormat dateFormatyyMMdd = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Day list for the window last passed to getRightStatusList; each call overwrites it, and its
	 * size sets how many points a page gets.
	 */
	private ArrayList<Date> dates = new ArrayList<Date>();

	/**
	 * Static, so it is shared by every instance; it starts as the locally cached user and is
	 * replaced when the server user-info call returns a non-null model.
	 */
	public static SCUserModel mScUserModel;
	private Bundle mBundle;

	private ViewPager mBMIChartViewPager;
	private MyUserRecordWeightChartAdapter mUserRecordBMIChartAdapter;
	/**
	 * The adapter's data, in page order left, middle, right. After getLocalBmiDataList it is the
	 * same list object as mTmpBmiLists.
	 */
	private List<List<SCBMIModel>> mBmiLists;
	private List<List<SCBMIModel>> mTmpBmiLists;

	/**
	 * On either registered action, the middle window is reset to the latest week or thirty days
	 * ending today and the standard refresh order runs; the visible page is not changed here.
	 */
	BroadcastReceiver refreshBMIChartBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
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
				refreshTime();
				refreshBMIData(mStyle);
				refresh();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * Created with no looper argument, so it handles messages on the thread that built the
	 * activity; 101 comes from a server page and 100 from the first load.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				refreshDataAfterGet();
				break;
			case MESSAGE_FIRST_REFRESH_BMI:
				// Exceptions are printed rather than rethrown, so a failed redraw leaves the
				// previous chart on screen.
				try {
					refreshBMIData(mStyle);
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
		mTopTitleTextView.setText(R.string.bmi_chart);

	}

	@Override
	protected void setContentView() throws Exception {
		// Automatic activity duration tracking is turned off because onResume and onPause report
		// this page by name.
		MobclickAgent.openActivityDurationTrack(false);
		// The cached user is read first because its id is needed at once for the server user-info
		// request and for the local queries in initWidget; the server result arrives later.
		mScUserModel = Utils.getUserCareUserInfo(this);

		SCSDKOpenAPI.getInstance(this).getUserInfo(new SCResultInterface() {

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
		}, mScUserModel.getUserId(), SCEnum.STYLE_GETDATA.SERVERONLY);

		// The views must be found before initWidget, which reads the radio buttons' checked state.
		setContentView(R.layout.activity_bmi_chart);

		mRadioBtnWeek = (RadioButton) findViewById(R.id.rb_activity_bmi_chart_week);
		mRadioBtnMonth = (RadioButton) findViewById(R.id.rb_activity_bmi_chart_month);
		mSelectTime = (LinearLayout) findViewById(R.id.ll_activity_bmi_chart_select_time);
		startDateTextView = (TextView) findViewById(R.id.tv_activity_bmi_chart_start_date);
		endDateTextView = (TextView) findViewById(R.id.tv_activity_bmi_chart_end_date);

		initWidget();

		// Listeners are attached only after initWidget, so its setChecked calls do not trigger the
		// week listener's refresh.
		startInvoke();
	}

	/** Initialize parts */
	private void initWidget() {
		// Set before the adapter is built, because the adapter receives it as its starting point.
		mStartTimeStr = Utils.lastWeek();
		mBMIChartViewPager = (ViewPager) findViewById(R.id.vp_activity_bmi_chart);

		try {

			// No radio button is checked yet, so getLocalBmiDataList takes its week branch. If it
			// throws, the exception is printed and mBmiLists is left unset.
			getLocalBmiDataList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mUserRecordBMIChartAdapter = new MyUserRecordWeightChartAdapter(mBmiLists, false, this, onOneBMIPointClick(),
				mStartTimeStr);
		mBMIChartViewPager.setAdapter(mUserRecordBMIChartAdapter);
		// Page 1 is the middle window; pages 0 and 2 hold the previous and next windows.
		mBMIChartViewPager.setCurrentItem(1, false);
		mRadioBtnWeek.setChecked(true);
		mRadioBtnMonth.setChecked(false);

		String startTime = Utils.lastWeek();
		String endTime = Utils.getCurrentDayTime();
		mStartTimeStr = startTime;
		List<SCBMIModel> list = SCSDKOpenAPI.getInstance(BmiChartActivity.this).getBMIData(startTime, endTime,
				mScUserModel.getUserId());
		getRightStatusList(mStyle, startTime, list);

		if (null != mScUserModel) {
			mThread = new GetDataThread();
			// run() is called directly, so checkData is issued on this call path before the first
			// server load is requested.
			mThread.run();
		}

		// Uses the middle window that getLocalBmiDataList stored.
		loadBMIDataForTheFirstTime();

		// 注册广播，当有数据改变的时候更新
		IntentFilter filter = new IntentFilter("com.valredor.broadcast.refreshbmichart");
		// Both actions go to the same receiver, which is registered here and unregistered in
		// onDestroy.
		filter.addAction("com.valredor.broadcast.updatebmi");
		registerReceiver(refreshBMIChartBroadcastReceiver, filter);
	}

	private void startInvoke() {
		mBMIChartViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Only the window tags and the middle list change here; the full reload waits
				// until scrolling becomes idle.
				OnViewPagerSelected(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				onViewPageScrollStateChanged(arg0);
			}
		});

		mRadioBtnWeek.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unchecking a button also fires this listener with false, which is ignored, so
				// each style switch refreshes only once.
				if (isChecked) {
					try {
						mStyle = MyUserChartConfig.STYLE.WEEK;
						// Clears the other button so only one style shows as checked; its listener
						// then gets false and does nothing.
						mRadioBtnMonth.setChecked(false);

						String startTime = Utils.lastWeek();
						String endTime = Utils.getCurrentDayTime();
						mMiddleChartScroll.setStartTime(startTime);
						mMiddleChartScroll.setEndTime(endTime);
						mBMIChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
						refreshTime();
						refreshBMIData(mStyle);
						refresh();
						// Returns to the middle page, which now holds the new window.
						mBMIChartViewPager.setCurrentItem(1);
					} catch (Exception e) {
						errorHappen(e);
					}
				}
			}
		});
		mRadioBtnMonth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					try {
						mStyle = MyUserChartConfig.STYLE.MONTH;
						mRadioBtnWeek.setChecked(false);

						// The end is computed first and the start is taken as thirty days before
						// it.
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
		});

		mSelectTime.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_activity_bmi_chart_select_time:
			// The picker opens at the start of the current middle window.
			showBMIChartDateTimeDialog(mStartTimeStr);
			break;

		default:
			break;
		}
	}

	/**
	 * Wraps checkData. On any exception it sets the current thread's interrupt flag instead of
	 * rethrowing.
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
	}

	/**
	 * 获取本地BMI数据
	 * 
	 * @throws Exception
	 */
	private void getLocalBmiDataList() throws Exception {
		try {
			// Created once and then reused, so the same list object survives later clears.
			mTmpBmiLists = (null == mTmpBmiLists) ?  new ArrayList<List<SCBMIModel>>() : mTmpBmiLists;

			if (mRadioBtnMonth.isChecked()) {
				String endTime = Utils.getCurrentTime();
				// In month mode the middle window runs back thirty days from now. The neighbour
				// bounds come from the middle bounds through the Utils day and period shifts,
				// backward for the left page and forward for the right.
				String startTime = Utils.getPreviousThirtyDays(endTime);

				mMiddleChartScroll.setStartTime(startTime);
				mMiddleChartScroll.setEndTime(endTime);
				List<SCBMIModel> middleList = SCSDKOpenAPI.getInstance(BmiChartActivity.this).getBMIData(startTime,
						Utils.getCurrentDayTime(), mScUserModel.getUserId());

				String startTimeLeft = Utils.getPreviousThirtyDays(Utils.getPreviousDay(startTime));
				String endTimeLeft = Utils.getPreviousThirtyDays(Utils.getPreviousDay(endTime));
				mLeftChartScroll.setStartTime(startTimeLeft);
				mLeftChartScroll.setEndTime(endTimeLeft);
				List<SCBMIModel> leftList = SCSDKOpenAPI.getInstance(BmiChartActivity.this).getBMIData(startTimeLeft,
						Utils.getCurrentDayTime(endTimeLeft), mScUserModel.getUserId());

				String startTimeRight = Utils.getNextThirtyDays(Utils.getNextDay(startTime));
				String endTimeRight = Utils.getNextThirtyDays(Utils.getNextDay(endTime));
				mRightChartScroll.setStartTime(startTimeRight);
				mRightChartScroll.setEndTime(endTimeRight);
				List<SCBMIModel> rightList = SCSDKOpenAPI.getInstance(BmiChartActivity.this).getBMIData(startTimeRight,
						Utils.getCurrentDayTime(endTimeRight), mScUserModel.getUserId());

				// Added in page order left, middle, right, which OnViewPagerSelected relies on
				// when it moves a list into slot 1.
				mTmpBmiLists.clear();
				mTmpBmiLists.add(getRightStatusList(mStyle, startTimeLeft, leftList));
				mTmpBmiLists.add(getRightStatusList(mStyle, startTime, middleList));
				mTmpBmiLists.add(getRightStatusList(mStyle, startTimeRight, rightList));

				// Tags are set before setStartAndEndTextValue, which reads the middle window back
				// from its tag.
				mBMIChartViewPager.setTag(R.id.tag_left, mLeftChartScroll);
				mBMIChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
				mBMIChartViewPager.setTag(R.id.tag_right, mRightChartScroll);
			} else {
				String startTime = Utils.lastWeek();
				String endTime = Utils.getCurrentTime();

				mMiddleChartScroll.setStartTime(startTime);
				mMiddleChartScroll.setEndTime(endTime);
				List<SCBMIModel> middleList = SCSDKOpenAPI.getInstance(BmiChartActivity.this).getBMIData(startTime,
						Utils.getCurrentDayTime(), mScUserModel.getUserId());

				// In week mode the neighbour windows are derived the same way, one week back and
				// one week forward.
				String startTimeLeft = Utils.getPreviousWeek(Utils.getPreviousDay(startTime));
				String endTimeLeft = Utils.getPreviousWeek(Utils.getPreviousDay(endTime));
				mLeftChartScroll.setStartTime(startTimeLeft);
				mLeftChartScroll.setEndTime(endTimeLeft);
				List<SCBMIModel> leftList = SCSDKOpenAPI.getInstance(BmiChartActivity.this).getBMIData(startTimeLeft,
						Utils.getCurrentDayTime(endTimeLeft), mScUserModel.getUserId());

				String startTimeRight = Utils.getNextWeek(Utils.getNextDay(startTime));
				String endTimeRight = Utils.getNextWeek(Utils.getNextDay(endTime));
				mRightChartScroll.setStartTime(startTimeRight);
				mRightChartScroll.setEndTime(endTimeRight);
				List<SCBMIModel> rightList = SCSDKOpenAPI.getInstance(BmiChartActivity.this).getBMIData(startTimeRight,
						Utils.getCurrentDayTime(endTimeRight), mScUserModel.getUserId());

				mTmpBmiLists.clear();
				mTmpBmiLists.add(getRightStatusList(mStyle, startTimeLeft, leftList));
				mTmpBmiLists.add(getRightStatusList(mStyle, startTime, middleList));
				mTmpBmiLists.add(getRightStatusList(mStyle, startTimeRight, rightList));

				mBMIChartViewPager.setTag(R.id.tag_left, mLeftChartScroll);
				mBMIChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
				mBMIChartViewPager.setTag(R.id.tag_right, mRightChartScroll);
			}

			setStartAndEndTextValue();
			// From here on mBmiLists and mTmpBmiLists are the same list object.
			mBmiLists = mTmpBmiLists;
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 获得不同模式的list
	 * 
	 * @param style
	 */
	private List<SCBMIModel> getRightStatusList(MyUserChartConfig.STYLE style, String startTime, List<SCBMIModel> list) {

		// If Utils throws, the exception is printed and the previous dates list is kept.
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

		List<SCBMIModel> newList = new ArrayList<SCBMIModel>();
		// Each day in dates gets the records whose measure date matches that day, reduced to one
		// entry by getBmiModel. With seven days and records only on the second and fifth, the
		// result has seven entries: positions 1 and 4 are copies of the day's last record in list
		// order, and the rest are empty models.
		if (list != null && list.size() > 0) {
			if (dates.size() > 0) {

				for (int weekDay = 0; weekDay < dates.size(); weekDay++) {
					List<SCBMIModel> tempList = new ArrayList<SCBMIModel>();
					for (SCBMIModel scbmiModel : list) {
						if (scbmiModel != null && scbmiModel.getMeasureTime() != null) {
							if (dateFormatyyMMdd.format(dates.get(weekDay)).equals(
									Utils.getYMDDate(scbmiModel.getMeasureTime()))) {
								tempList.add(scbmiModel);
							}
						}
					}
					// The index always equals newList's current size, so this appends.
					newList.add(weekDay, getBmiModel(tempList));
				}
			}
		} else {
			// A null or empty input is returned as it is, so that page gets no per-day blank
			// entries.
			newList = list;
		}

		return newList;
	}

	// 取当天最后一条数据
	private SCBMIModel getBmiModel(List<SCBMIModel> scbmiModels) {
		// An empty or null list gives a default SCBMIModel, which stands for a day with no data.
		SCBMIModel tempBmiModel = new SCBMIModel();
		if (scbmiModels != null && scbmiModels.size() > 0) {
			tempBmiModel = convertSCBMIModel(scbmiModels.get(scbmiModels.size() - 1));
		}
		return tempBmiModel;
	}

	/**
	 * Takes every field from the first record and replaces its weight with the mean, formatted to
	 * two decimals in Locale.US so the separator is a dot. For example, "60.0" and "61.5" give
	 * "60.75". A null or non-numeric weight makes Float.parseFloat throw.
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
		// Copies field by field, so binned entries do not share objects with the SDK's list. Any
		// field not listed here keeps its default, so a new SCBMIModel field must be added here
		// too.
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
			// Needed because refreshBMIData clears this list right after refreshTime.
			mTmpBmiLists = (null == mTmpBmiLists) ?  new ArrayList<List<SCBMIModel>>() : mTmpBmiLists;

			// Callers must put the new middle window on its tag before calling this method.
			mMiddleChartScroll = (SCChartScrollModel) mBMIChartViewPager.getTag(R.id.tag_middle);
			String startTime = mMiddleChartScroll.getStartTime();
			String endTime = mMiddleChartScroll.getEndTime();

			// Week or month is chosen by radio state, not by mStyle; the radio listeners keep the
			// two in step.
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

	/**
	 * 显示中间页的起止日期
	 */
	private void setStartAndEndTextValue() {
		// Shows the window dates without their times and keeps mStartTimeStr equal to the
		// displayed start.
		mMiddleChartScroll = (SCChartScrollModel) mBMIChartViewPager.getTag(R.id.tag_middle);
		String startTime = mMiddleChartScroll.getStartTime();
		String endTime = mMiddleChartScroll.getEndTime();
		startDateTextView.setText(formatDate(startTime));
		endDateTextView.setText(formatDate(endTime));
		mStartTimeStr = startTime;
	}

	private String formatDate(final String strDate) {
		// The input must be in "yyyy-MM-dd HH:mm:ss" form.
		return Utils.StringPattern(strDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
	}

	/** Refresh data */
	private void refresh() {

		// The same status and flag values are passed on every refresh.
		mUserRecordBMIChartAdapter.refresh(mBmiLists, false, MyUserChartConfig.STATUS.EMPTY, mStyle, mStartTimeStr);
	}

	/**
	 * 检查BMI数据是否为最新,如果不是，请求最新的BMI数据
	 * 
	 */
	private void checkData() {
		// Asks the local store for one record on page 1. A server page is requested when that
		// returns null or nothing, when the first record has no measure time, or when isNewest
		// finds that time earlier than now. Failure and cancel do nothing.
		SCSDKOpenAPI.getInstance(this).getBMIData(mScUserModel, new SCResultInterface() {

			@Override
			public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
				if (null == t) {
					getBMIDataFromServer(mOneMonthCount);
				} else {
					@SuppressWarnings("unchecked")
					List<SCBMIModel> models = (List<SCBMIModel>) t;
					if (models.size() == 0) {
						getBMIDataFromServer(mOneMonthCount);
					} else {
						String time = models.get(0).getMeasureTime();
						if (null == time || TextUtils.isEmpty(time) || isNewest(time)) {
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
		}, SCEnum.STYLE_GETDATA.LOCALONLY, 1, 1);
	}

	/**
	 * 判断最新的时间是不是小于当前时间
	 * 
	 * @param time
	 * @return
	 */
	private boolean isNewest(final String time) {
		// Returns true when the parsed time is strictly before now. If parsing fails the exception
		// is printed and false is returned, so checkData requests nothing.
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
	 * 第一次进入或数据为空的时候请求最新的BMI数据
	 * 
	 * @param count
	 */
	private void getBMIDataFromServer(final int count) {
		SCSDKOpenAPI.getInstance(this).getBMIData(mScUserModel, new SCResultInterface() {

			@Override
			public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
				// Only a result whose runtime class is exactly ArrayList counts; any other type
				// sends no message and leaves mPage unchanged.
				if (null != t && t.getClass().equals(new ArrayList<SCBMIModel>().getClass())) {
					Message message = new Message();
					// The handler receives this on its own thread, while mPage is incremented on
					// whichever thread ran this callback.
					message.what = GUIUPDATEIDENTIFIER;
					mHandler.sendMessage(message);
					mPage++;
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
		}, SCEnum.STYLE_GETDATA.SERVERONLY, mPage, count);
	}

	private void refreshDataAfterGet() {
	}

	/** 图表点选监听 */
	private MyUserRecordWeightChartAdapter.AdapterChartListener onOneBMIPointClick() {
		return new MyUserRecordWeightChartAdapter.AdapterChartListener() {

			@Override
			public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
			}
		};
	}

	private void errorHappen(final Exception e) {
		if (null != e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		try {
			// unregisterReceiver throws if the receiver was never registered, for example when
			// initWidget failed before registering it; that case is logged and destruction
			// continues.
			unregisterReceiver(refreshBMIChartBroadcastReceiver);
		} catch (Exception e) {
			ValredorLogUtils.e(TAG, "unregisterReceiver error:" + e.getMessage());
			e.printStackTrace();
		}
		super.onDestroy();
	}

	private void onViewPageScrollStateChanged(int arg0) {
		// 0 is ViewPager's idle state, so the reload runs once a swipe has settled and
		// OnViewPagerSelected has already moved the middle window.
		if (arg0 == 0) {
			try {
				refreshBGChart();
			} catch (Exception e) {
				errorHappen(e);
			}
		}
	}

	private void refreshBGChart() throws Exception {
		refreshTime();
		refreshBMIData(mStyle);
		refresh();
		// Jumping back without animation shows the rebuilt middle page in place of the neighbour
		// the user swiped to.
		mBMIChartViewPager.setCurrentItem(1, false);
		getPreviousBGData();
	}

	private void refreshBMIData(MyUserChartConfig.STYLE style) throws Exception {
		// Reads all three windows back from the tags, so refreshTime must have set them first. The
		// style argument is not used; mStyle decides the binning.
		mMiddleChartScroll = (SCChartScrollModel) mBMIChartViewPager.getTag(R.id.tag_middle);
		String startTime = mMiddleChartScroll.getStartTime();
		String endTime = mMiddleChartScroll.getEndTime();

		List<SCBMIModel> middleList = SCSDKOpenAPI.getInstance(this).getBMIData(startTime,
				Utils.getCurrentDayTime(endTime), mScUserModel.getUserId());

		mLeftChartScroll = (SCChartScrollModel) mBMIChartViewPager.getTag(R.id.tag_left);
		String startTimeLeft = mLeftChartScroll.getStartTime();
		String endTimeLeft = mLeftChartScroll.getEndTime();

		List<SCBMIModel> leftList = SCSDKOpenAPI.getInstance(this).getBMIData(startTimeLeft,
				Utils.getCurrentDayTime(endTimeLeft), mScUserModel.getUserId());

		mRightChartScroll = (SCChartScrollModel) mBMIChartViewPager.getTag(R.id.tag_right);
		String startTimeRight = mRightChartScroll.getStartTime();
		String endTimeRight = mRightChartScroll.getEndTime();

		List<SCBMIModel> rightList = SCSDKOpenAPI.getInstance(this).getBMIData(startTimeRight,
				Utils.getCurrentDayTime(endTimeRight), mScUserModel.getUserId());

		mTmpBmiLists.clear();
		mTmpBmiLists.add(getRightStatusList(mStyle, startTimeLeft, leftList));
		mTmpBmiLists.add(getRightStatusList(mStyle, startTime, middleList));
		mTmpBmiLists.add(getRightStatusList(mStyle, startTimeRight, rightList));
		
		// Collections.copy throws IndexOutOfBoundsException if mBmiLists holds fewer than three
		// lists. When it is the same object as mTmpBmiLists, the copy changes nothing, because the
		// new lists are already in place.
		Collections.copy(mBmiLists, mTmpBmiLists);
	}

	/**
	 * Set by OnViewPagerSelected when page 2 or page 0 is chosen; consumed and cleared by
	 * getPreviousBGData.
	 */
	private boolean isBMIChartScrollToRight = false;
	private boolean isBMIChartScrollToLeft = false;

	/**
	 * 获取之前的BMI数据
	 * 
	 * @throws Exception
	 */
	private void getPreviousBGData() throws Exception {

		// Runs after refreshTime, so the left window is already one period before the new middle;
		// the range built here is one more period back.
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
		// A middle start not in this format throws here, before any request is made.
		sdf.parse(mMiddleChartScroll.getStartTime());

		// Only a swipe to the left page sends a server request: page 1, up to 99 records, for the
		// range computed above. The callbacks ignore the result, and each flag is cleared so the
		// next idle state does not repeat the request.
		if (isBMIChartScrollToLeft) {
			isBMIChartScrollToLeft = false;
			SCSDKOpenAPI.getInstance(this).getBMIData(mScUserModel, new SCResultInterface() {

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
			}, 1, 99, startTime, Utils.getCurrentDayTime(endTime), SCEnum.STYLE_GETDATA.SERVERONLY);
		}
		if (isBMIChartScrollToRight) {
			isBMIChartScrollToRight = false;
		}
	}

	private void OnViewPagerSelected(int arg0) {
		// For page 0 or 2 the neighbour's window is copied into the middle model in place and a
		// direction flag is set; page 1 leaves the window unchanged. For example, after a swipe to
		// page 0 the middle takes the left start and end, and refreshTime later derives new
		// neighbours from it.
		mMiddleChartScroll = (SCChartScrollModel) mBMIChartViewPager.getTag(R.id.tag_middle);
		String startTime = mMiddleChartScroll.getStartTime();
		String endTime = mMiddleChartScroll.getEndTime();

		switch (arg0) {
		case 0:
			mLeftChartScroll = (SCChartScrollModel) mBMIChartViewPager.getTag(R.id.tag_left);
			startTime = mLeftChartScroll.getStartTime();
			endTime = mLeftChartScroll.getEndTime();
			isBMIChartScrollToLeft = true;
			break;
		case 1:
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

		// The chosen page's list is placed in slot 1, so the middle shows that data until the idle
		// reload rebuilds all three lists.
		mBmiLists.set(1, mBmiLists.get(arg0));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ValredorLogUtils.e(TAG, "onActivityResult,resultCode:" + String.valueOf(resultCode) + "  requestCode:"
				+ String.valueOf(requestCode));
		try {
			// Only this request and result code pair resets the chart; a style that is neither
			// week nor month falls back to the week window.
			if (requestCode == 2013 && resultCode == 1013) {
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
			}
		} catch (Exception e) {
			errorHappen(e);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name must match the one passed to onPageEnd in onPause.
		MobclickAgent.onPageStart("体重");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("体重");
		MobclickAgent.onPause(this);
	}

	private void showBMIChartDateTimeDialog(String createTime) {
		// createTime must be parseable by Utils.strToDate. The picker's maximum is now, so future
		// days cannot be chosen; its minimum is a fixed offset back from now.
		long currentTime = Utils.strToDate(createTime).getTime();
		TimePickerDialog timePickerDialog = new TimePickerDialog.Builder()
				.setMinMillseconds(System.currentTimeMillis() - 2207520000000L)
				.setMaxMillseconds(System.currentTimeMillis()).setCurrentMillseconds(currentTime)
				.setType(Type.YEAR_MONTH_DAY).setCyclic(false)
				.setThemeColor(getResources().getColor(R.color.app_base_color)).setTitleStringId("")
				.setCallBack(new OnDateSetListener() {

					@Override
					public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
						try {
							Calendar mStartDate = Calendar.getInstance();
							mStartDate.setTimeInMillis(millseconds);
							// The picked day is taken from midnight, and the end is one period
							// later through Utils. If neither radio button is checked the end
							// stays empty, and any exception here is ignored.
							String startTime = DateFormat.format("yyyy-MM-dd 00:00:00", mStartDate).toString();
							String endTime = "";

							if (mRadioBtnWeek.isChecked()) {
								endTime = Utils.getNextWeek(startTime);
							} else if (mRadioBtnMonth.isChecked()) {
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
		timePickerDialog.show(getSupportFragmentManager(), "year_month_day");
	}

	private void loadBMIDataForTheFirstTime() {
		// Loads the middle window from the server, page 1, with mOneMonthCount records. Only
		// success code 3000 posts the redraw message, delayed by one second; other outcomes do
		// nothing.
		String startTime = mMiddleChartScroll.getStartTime();
        String endTime = mMiddleChartScroll.getEndTime();
		SCSDKOpenAPI.getInstance(this).getBMIData(mScUserModel, new SCResultInterface() {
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
}
