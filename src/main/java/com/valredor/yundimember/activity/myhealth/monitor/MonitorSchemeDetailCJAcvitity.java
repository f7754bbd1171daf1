/*
 * Shows one monitoring scheme as a grid. The scheme arrives in the launching intent, and its seven
 * per-day strings are read one character per plan time into MonitorMapEntry rows of MonitorState
 * cells, which MonitorSchemeTableCJAdapter renders under a header grid. setContentView reads the
 * extras, initWidget binds the views and the remark text, and startInvoke fills mMonitorMapList
 * and attaches the adapter, so the model must be set before either runs. When a REQ_EDIT_CODE
 * result comes back, the rows are cleared and rebuilt from the model, which the result may have
 * replaced. The other helpers turn a numeric per-day frequency into an 8-by-7 grid of 0/1 flags
 * and turn a grid row back into a digit string.
 */
package com.valredor.yundimember.activity.myhealth.monitor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.litesuits.android.async.Log;
import com.valredor.sdk.model.SCMonitorSchemeModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.util.BusinessUtils;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.adapter.FormHeadviewAdapter;
import com.valredor.yundimember.activity.adapter.MonitorSchemeTableCJAdapter;
import com.valredor.yundimember.activity.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class MonitorSchemeDetailCJAcvitity extends TitleActivity implements View.OnClickListener {
	private static final String TAG = MonitorSchemeDetailCJAcvitity.class.getSimpleName();
	/**
	 * Day indices 0 to 6 run Monday to Sunday; they give the column order of each row and are the
	 * values getStateStringByDay switches on.
	 */
	private static final int DAY_MONDAY = 0;
	private static final int DAY_TUESDAY = 1;
	private static final int DAY_WEDNESDAY = 2;
	private static final int DAY_THYRSDAY = 3;
	private static final int DAY_FRIDAY = 4;
	private static final int DAY_SATURDAY = 5;
	private static final int DAY_SUNDAY = 6;

	private SCMonitorSchemeModel mScMonitorSchemeModel;

	private MonitorSchemeTableCJAdapter mAdapter;
	private NoScrollGridView mhead;
	private NoScrollGridView mHistoryTable;
	private ScrollView mRootScrollView;
	/**
	 * One entry per plan time, each holding seven MonitorState cells; the adapter is constructed
	 * with this list instance, which is cleared and refilled in place rather than reassigned.
	 */
	private List<MonitorMapEntry> mMonitorMapList = new ArrayList<MonitorMapEntry>();
	private SCUserModel mScUserModel;
	private TextView text_remark;
	private static final int REQ_EDIT_CODE = 10;
	private FormHeadviewAdapter formHeadviewAdapter;
	private Bundle mBundle;

	@Override
	protected void setContentView() throws Exception {
		setContentView(R.layout.activity_monitor_scheme_cj_detail);
		// The model is only read when the "monitorschememodel" extra exists; initWidget and
		// startInvoke dereference it, so that extra is a precondition for this screen.
		if (getIntent() != null && getIntent().getExtras() != null) {
			mBundle = getIntent().getExtras();
			if (mBundle != null && mBundle.get("monitorschememodel") != null) {
				mScUserModel = (SCUserModel) mBundle.get("user_info_name");
				mScMonitorSchemeModel = (SCMonitorSchemeModel) mBundle
						.get("monitorschememodel");
			}
		}
		// initWidget must run before startInvoke because showMonitorScheme sets the adapter on
		// mHistoryTable and posts to mRootScrollView, and both views are looked up in initWidget.
		initWidget();
		startInvoke();
	}

	protected void initWidget() {
		loadScheduleBasicInfo();
		this.text_remark = (TextView) findViewById(R.id.text_remark);
		text_remark.setText(mScMonitorSchemeModel.getMonitorSchemeContent());
		this.mhead = (NoScrollGridView) findViewById(R.id.mheadview);
		formHeadviewAdapter = new FormHeadviewAdapter(
				MonitorSchemeDetailCJAcvitity.this,
				BusinessUtils.getList(MonitorSchemeDetailCJAcvitity.this));
		mhead.setAdapter(formHeadviewAdapter);
		mHistoryTable = (NoScrollGridView) findViewById(R.id.acitivity_monitor_table);
		mRootScrollView = (ScrollView) findViewById(R.id.scrollView);
	}

	private void loadScheduleBasicInfo() {
		if (mScMonitorSchemeModel == null) {

		}
	}

	@Override
	protected void setChangeTitleText() throws Exception {
		displayTitleLayout(2);
		mTopTitleTextView.setText(R.string.glucose_monitor_scheme);
	}

	private void showMonitorScheme() {
		if (mScMonitorSchemeModel != null) {
			// The adapter is created once and reused on later refreshes, since it was built over
			// mMonitorMapList, which refreshCurrentMonitorScheme refills.
			if (mAdapter == null) {
				mAdapter = new MonitorSchemeTableCJAdapter(this, mMonitorMapList);
			}
			mHistoryTable.setAdapter(mAdapter);
			// Posting defers the scroll until the grid has been laid out with its new rows, then
			// jumps the scroll view back to the top.
			mRootScrollView.post(new Runnable() {
				@Override
				public void run() {
					mRootScrollView.fullScroll(ScrollView.FOCUS_UP);
				}
			});
		}
	}

	/**
	 * Returns true only for "critical" or "mandatory" in any letter case; input that Utils.isEmpty
	 * accepts, and any other text, gives false.
	 */
	private boolean getCheckStatusByFrequencyStatus(String frequencyStatus) {
		boolean isNeedCheck = false;
		if (!Utils.isEmpty(frequencyStatus)) {
			if (frequencyStatus.equalsIgnoreCase("critical")
					|| frequencyStatus.equalsIgnoreCase("mandatory")) {
				isNeedCheck = true;
			}
		}
		return isNeedCheck;
	}

	/**
	 * Builds row i from character i of each day's state string. With Monday "10000000" and Tuesday
	 * "01000000", row 0 gets Monday 1 and Tuesday 0, and row 1 gets the reverse. Each day string
	 * must be non-null and at least as long as R.array.plantime, or charAt throws. Rows are
	 * appended, so the list must be cleared first on a rebuild.
	 */
	private void populateMonitorSchemeData() {
		String[] planTime = getResources().getStringArray(R.array.plantime);
		for (int i = 0, length = planTime.length; i < length; i++) {
			List<MonitorState> stateList = new ArrayList<MonitorState>();
			for (int j = 0; j < 7; j++) {
				// The day string is looked up again for every row in Monday-to-Sunday order, so
				// column j of every row means the same weekday.
				String stateString = getStateStringByDay(j);
				MonitorState monitorState = new MonitorState(
						Utils.SafeParseInt("" + stateString.charAt(i), 0));
				stateList.add(monitorState);
			}

			MonitorMapEntry entry = new MonitorMapEntry(planTime[i], stateList);
			mMonitorMapList.add(entry);
		}
	}

	private void clearMonitorSchemeData() {
		mMonitorMapList.clear();

	}

	/**
	 * Maps a day index to the matching getter on the model; an index outside 0 to 6 returns null.
	 */
	private String getStateStringByDay(int day) {
		String dayState = null;
		switch (day) {
		case DAY_MONDAY:
			dayState = mScMonitorSchemeModel.getMonday();
			break;

		case DAY_TUESDAY:
			dayState = mScMonitorSchemeModel.getTuesday();
			break;

		case DAY_WEDNESDAY:
			dayState = mScMonitorSchemeModel.getWednesday();
			break;

		case DAY_THYRSDAY:
			dayState = mScMonitorSchemeModel.getThursday();
			break;

		case DAY_FRIDAY:
			dayState = mScMonitorSchemeModel.getFriday();
			break;

		case DAY_SATURDAY:
			dayState = mScMonitorSchemeModel.getSaturday();
			break;

		case DAY_SUNDAY:
			dayState = mScMonitorSchemeModel.getSunday();
			break;
		}
		return dayState;
	}

	protected void startInvoke() {
		populateMonitorSchemeData();
		showMonitorScheme();
	}

	/**
	 * Each day's string is parsed here as one whole number, a per-day frequency, not character by
	 * character as in populateMonitorSchemeData; processStateByFrequency then sets that day's
	 * column in an 8-row by 7-column grid.
	 */
	private void processWeekStateString(SCMonitorSchemeModel scheduleModel) {
		int[][] selectWeekState = new int[8][7];
		int selectState = Utils.SafeParseInt(scheduleModel.getMonday(), 0);
		selectWeekState = processStateByFrequency(selectWeekState, selectState,
				0);
		selectState = Utils.SafeParseInt(scheduleModel.getTuesday(), 0);
		selectWeekState = processStateByFrequency(selectWeekState, selectState,
				1);
		selectState = Utils.SafeParseInt(scheduleModel.getWednesday(), 0);
		selectWeekState = processStateByFrequency(selectWeekState, selectState,
				2);
		selectState = Utils.SafeParseInt(scheduleModel.getThursday(), 0);
		selectWeekState = processStateByFrequency(selectWeekState, selectState,
				3);
		selectState = Utils.SafeParseInt(scheduleModel.getFriday(), 0);
		selectWeekState = processStateByFrequency(selectWeekState, selectState,
				4);
		selectState = Utils.SafeParseInt(scheduleModel.getSaturday(), 0);
		selectWeekState = processStateByFrequency(selectWeekState, selectState,
				5);
		selectState = Utils.SafeParseInt(scheduleModel.getSunday(), 0);
		selectWeekState = processStateByFrequency(selectWeekState, selectState,
				6);

		scheduleModel.setFpgFrequency(scheduleModel.getFpgFrequency());
		scheduleModel.setAfterBreakfastFrequency(scheduleModel.getAfterBreakfastFrequency());
		scheduleModel.setBeforeLunchFrequency(scheduleModel.getBeforeLunchFrequency());
		scheduleModel.setAfterLunchFrequency(scheduleModel.getAfterLunchFrequency());
		scheduleModel.setBeforeDinnerFrequency(scheduleModel.getBeforeDinnerFrequency());
		scheduleModel.setAfterDinnerFrequency(scheduleModel.getAfterDinnerFrequency());
		scheduleModel.setBeforeSleepFrequency(scheduleModel.getBeforeSleepFrequency());
		scheduleModel.setDuringNightFrequency(scheduleModel.getDuringNightFrequency());
	}

	/**
	 * Joins the digits of one grid row, so {1,0,1,0,0,0,0} gives "1010000"; with the 8x7 grid,
	 * every row yields a 7-character Monday-to-Sunday string.
	 */
	private String generateStateString(int[][] stateArray, int postion) {

		StringBuffer buffer = new StringBuffer();
		int[] selectState = stateArray[postion];
		for (int i : selectState) {
			buffer.append(i);
		}

		return buffer.toString();
	}

	/**
	 * Sets rows of column time to 1 by frequency. 1 marks row 0; 2 marks rows 0 and 2; 3 marks
	 * rows 0, 2 and 4; 4 adds row 3; 5 adds row 5; 6 adds row 1; 7 marks rows 0 to 6. Row 7 is
	 * never set, and any other value leaves the column unchanged. A Tuesday of "3" puts 1 in rows
	 * 0, 2 and 4 of column 1. The same array is changed and returned.
	 */
	private int[][] processStateByFrequency(int[][] stateArray, int state,
			int time) {
		switch (state) {
		case 1:
			stateArray[0][time] = 1;
			break;
		case 2:
			stateArray[0][time] = 1;
			stateArray[2][time] = 1;
			break;
		case 3:
			stateArray[0][time] = 1;
			stateArray[2][time] = 1;
			stateArray[4][time] = 1;
			break;
		case 4:
			stateArray[0][time] = 1;
			stateArray[2][time] = 1;
			stateArray[3][time] = 1;
			stateArray[4][time] = 1;
			break;
		case 5:
			stateArray[0][time] = 1;
			stateArray[2][time] = 1;
			stateArray[3][time] = 1;
			stateArray[4][time] = 1;
			stateArray[5][time] = 1;
			break;
		case 6:
			stateArray[0][time] = 1;
			stateArray[1][time] = 1;
			stateArray[2][time] = 1;
			stateArray[3][time] = 1;
			stateArray[4][time] = 1;
			stateArray[5][time] = 1;
			break;
		case 7:
			stateArray[0][time] = 1;
			stateArray[1][time] = 1;
			stateArray[2][time] = 1;
			stateArray[3][time] = 1;
			stateArray[4][time] = 1;
			stateArray[5][time] = 1;
			stateArray[6][time] = 1;
			break;

		default:
			break;
		}
		return stateArray;
	}

	/**
	 * The title switches from the fixed resource text to the scheme's own name; clearing must come
	 * before populating because populateMonitorSchemeData appends.
	 */
	private void refreshCurrentMonitorScheme() {
		Log.i(TAG, "refreshCurrentMonitorScheme");
		mTopTitleTextView.setText(mScMonitorSchemeModel.getMonitorSchemeName());
		clearMonitorSchemeData();
		populateMonitorSchemeData();
		showMonitorScheme();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs whenever a REQ_EDIT_CODE result carries data, whatever the result code; if no model
		// comes back, the current one is redrawn unchanged.
		if (requestCode == REQ_EDIT_CODE && data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null && bundle.get("monitorschememodel") != null) {
				mScMonitorSchemeModel = (SCMonitorSchemeModel) bundle
						.get("monitorschememodel");
			}
			refreshCurrentMonitorScheme();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
	}
}
