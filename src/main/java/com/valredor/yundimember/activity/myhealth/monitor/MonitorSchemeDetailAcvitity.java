/*
 * Shows one monitoring scheme passed in through the intent extras: its name, start date, notes, a
 * frequency for each of eight daily time slots, and a weekday-by-slot grid. On creation the eight
 * frequency counts are spread into a 7x8 grid of 0/1 flags and written back onto the model as one
 * eight-digit string per weekday. Those strings are then parsed into MonitorMapEntry rows in
 * mMonitorMapList, which the table adapter renders. A slot's checkbox is shown and checked only
 * when its status is critical or mandatory, and it is always locked. A result for request code 10
 * can swap in a new model and rebuild the rows, and tapping the check view toggles a reference
 * section.
 */
package com.valredor.yundimember.activity.myhealth.monitor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.litesuits.android.async.Log;
import com.valredor.sdk.model.SCMonitorSchemeModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.adapter.MonitorSchemeTableAdapter;
import com.valredor.yundimember.activity.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class MonitorSchemeDetailAcvitity extends TitleActivity implements View.OnClickListener
{
	
	/**
	 * Column indices of the day-by-slot grid built in processWeekStateString. The eight values
	 * 0..7 match the eight characters each day string must have, so adding a slot means widening
	 * the grid and the parse loop in populateMonitorSchemeData too.
	 */
	private static final int TIME_FPG = 0;
	private static final int TIME_AFTERBREAKFAST = 1;
	private static final int TIME_BEFORELUNCH = 2;
	private static final int TIME_AFTERLUNCH = 3;
	private static final int TIME_BEFOREDINNER = 4;
	private static final int TIME_AFTERDINNER = 5;
	private static final int TIME_BEFORESLEEP = 6;
	/**
	 * During-night is the last column, and its frequency is the one shown in the field named
	 * morning.
	 */
	private static final int TIME_DURINGNIGHT = 7;
	
	private static final String TAG = MonitorSchemeDetailAcvitity.class.getSimpleName(); 
	private TextView mScheduleNameView;
	private TextView mDrawNameTextView;
	private TextView mReviewNameTextView;
	private TextView mStartTimeTextView;
	private TextView mEndTimeTextView;
	
	private EditText mCommentEditText;
	
	private EditText mFpgEditText;
	private EditText mAfterBreakfastEditText;
	private EditText mBeforeLunchEditText;
	private EditText mAfterLunchEditText;
	private EditText mBeforeDinnerEditText;
	private EditText mAfterDinnerfastEditText;
	private EditText mBeforeSleepEditText;
	private EditText mMorningEditText;
	
	private CheckBox mFpgCheckBox;
	private CheckBox mAfterBreakfastCheckBox;
	private CheckBox mBeforeLunchCheckBox;
	private CheckBox mAfterLunchCheckBox;
	private CheckBox mBeforeDinnerCheckBox;
	private CheckBox mAfterDinnerfastCheckBox;
	private CheckBox mBeforeSleepCheckBox;
	private CheckBox mMorningCheckBox;
	private ImageView mMonitorIndicatorImageView;
	
	
	private NoScrollGridView mHistoryTable;
	private  MonitorSchemeTableAdapter mAdapter;
	
	/**
	 * Set from the intent extras and possibly replaced in onActivityResult; every display method
	 * reads it, and processWeekStateString overwrites its weekday strings in place.
	 */
	private SCMonitorSchemeModel mScMonitorSchemeModel;
	private SCUserModel mScUserModel;
	
	/**
	 * Copied from the model in showMonitorScheme; only "critical" or "mandatory" (any case) shows
	 * and checks the matching checkbox.
	 */
	private String mFpgFrequencyStatus;
	private String mAfterBreakfastFrequencyStatus;
	private String mBeforeLunchFrequencyStatus;
	private String mAfterLunchFrequencyStatus;
	private String mBeforeDinnerFrequencyStatus;
	private String mAfterDinnerFrequencyStatus;
	private String mBeforeSleepFrequencyStatus;
	private String mMorningFrequencyStatus;
	private Bundle mBundle;
	
	/**
	 * The adapter holds this same instance: populateMonitorSchemeData appends to it and
	 * clearMonitorSchemeData empties it, so it must be cleared before each refill or every weekday
	 * row appears twice.
	 */
	private List<MonitorMapEntry> mMonitorMapList = new ArrayList<MonitorMapEntry>();
	private ScrollView mRootScrollView;
	
	private View mMonitorCheckView;
	
	private View mMonitorReferenceView;
	
	@Override
	protected void setContentView() throws Exception 
	{
		setContentView(R.layout.activity_monitor_scheme_detail);
		
		if(getIntent() != null && getIntent().getExtras() != null){
			mBundle = getIntent().getExtras();
			// The user extra is read only when the scheme extra is present; without the scheme
			// both stay null, the title falls back and showMonitorScheme does nothing.
			if(mBundle != null && mBundle.get("monitorschememodel") != null){
				mScUserModel = (SCUserModel) mBundle.get("user_info_name");
				mScMonitorSchemeModel = (SCMonitorSchemeModel)mBundle.get("monitorschememodel");
			}
		}
		// Views must be looked up before startInvoke fills them, so this order must stay.
		initWidget();
		startInvoke();
	}

	protected void initWidget() 
	{
		mScheduleNameView = (TextView) findViewById(R.id.tv_name);
		mDrawNameTextView = (TextView) findViewById(R.id.tv_drawname);
		mReviewNameTextView = (TextView) findViewById(R.id.tv_review);
		mStartTimeTextView = (TextView) findViewById(R.id.tv_start_time);
		mEndTimeTextView = (TextView) findViewById(R.id.tv_end_time);
		
		// Called once the five text views it touches are found; the model was already read in
		// setContentView, so it is filled on the first pass.
		loadScheduleBasicInfo();
		
		mCommentEditText = (EditText) findViewById(R.id.et_comment);
		
		mMorningEditText = (EditText)findViewById(R.id.morning_monitor_count_edittext);
		mFpgEditText = (EditText) findViewById(R.id.fpg_monitor_count_edittext);
		mAfterBreakfastEditText = (EditText) findViewById(R.id.after_breakfast_monitor_count_edittext);
		mBeforeLunchEditText = (EditText) findViewById(R.id.before_lunch_monitor_count_edittext);
		mAfterLunchEditText = (EditText) findViewById(R.id.after_lunch_monitor_count_edittext);
		mBeforeDinnerEditText = (EditText) findViewById(R.id.before_dinner_monitor_count_edittext);
		mAfterDinnerfastEditText = (EditText) findViewById(R.id.after_dinner_monitor_count_edittext);
		mBeforeSleepEditText = (EditText) findViewById(R.id.before_sleep_monitor_count_edittext);
		
		mMorningCheckBox = (CheckBox) findViewById(R.id.morning_monitor_must_checkbox);
		mMorningCheckBox.setTag(getString(R.string.time_morning));
		mFpgCheckBox = (CheckBox) findViewById(R.id.fpg_monitor_must_checkbox);
		mFpgCheckBox.setTag(getString(R.string.time_fpg));
		mAfterBreakfastCheckBox = (CheckBox) findViewById(R.id.after_breakfast_monitor_must_checkbox);
		mAfterBreakfastCheckBox.setTag(getString(R.string.time_after_breakfast));
		mBeforeLunchCheckBox = (CheckBox) findViewById(R.id.before_lunch_monitor_must_checkbox);
		mBeforeLunchCheckBox.setTag(getString(R.string.time_before_lunch));
		mAfterLunchCheckBox = (CheckBox) findViewById(R.id.after_lunch_monitor_must_checkbox);
		mAfterLunchCheckBox.setTag(getString(R.string.time_after_lunch));
		mBeforeDinnerCheckBox = (CheckBox) findViewById(R.id.before_dinner_monitor_must_checkbox);
		mBeforeDinnerCheckBox.setTag(getString(R.string.time_before_dinner));
		mAfterDinnerfastCheckBox = (CheckBox) findViewById(R.id.after_dinner_monitor_must_checkbox);
		mAfterDinnerfastCheckBox.setTag(getString(R.string.time_after_dinner));
		mBeforeSleepCheckBox = (CheckBox) findViewById(R.id.before_sleep_monitor_must_checkbox);
		mBeforeSleepCheckBox.setTag(getString(R.string.time_before_sleep));
		
		mMonitorCheckView = findViewById(R.id.monitor_check_view);
		mMonitorReferenceView = findViewById(R.id.monitor_reference_view);
		mMonitorIndicatorImageView = (ImageView) findViewById(R.id.monitor_image_indicator);
		
		// Only this view gets the activity as click listener, and onClick reacts to no other view.
		mMonitorCheckView.setOnClickListener(this);
		
		mHistoryTable = (NoScrollGridView) findViewById(R.id.acitivity_monitor_table);
		mRootScrollView = (ScrollView) findViewById(R.id.scrollView);
	}
	
	private void loadScheduleBasicInfo(){
		if(mScMonitorSchemeModel != null){
			mScheduleNameView.setText(mScMonitorSchemeModel.getMonitorSchemeName());
			// The name is display-only, so it is disabled and made unfocusable.
			mScheduleNameView.setEnabled(false);
			mScheduleNameView.setFocusable(false);
			// The start line is the label resource, then the model's start date formatted by
			// Utils.getYMDDate, then a trailing tab; the end line gets only its label.
			mStartTimeTextView.setText(getResources().getString(R.string.time) + Utils.getYMDDate(mScMonitorSchemeModel.getStartDate()) + "\t");
			mEndTimeTextView.setText(getResources().getString(R.string.endtime));
		}
	}

	@Override
	protected void setChangeTitleText() throws Exception 
	{
		displayTitleLayout(2);
		// Falls back to a generic title when no model came with the intent.
		if (mScMonitorSchemeModel != null) {
			mTopTitleTextView.setText(mScMonitorSchemeModel.getMonitorSchemeName());
		} else {
			mTopTitleTextView.setText(R.string.monitor_scheme);
		}
	}

	/**
	 * Binds the model to the views and does nothing when the model is null, which leaves the table
	 * without an adapter. It runs both at start and after each refresh.
	 */
	private void showMonitorScheme(){
		if(mScMonitorSchemeModel != null){
			mCommentEditText.setText(mScMonitorSchemeModel.getMonitorSchemeContent());
			// The field named morning shows the during-night frequency, matching the during-night
			// status that drives its checkbox.
			mMorningEditText.setText(mScMonitorSchemeModel.getDuringNightFrequency());
			mFpgEditText.setText(mScMonitorSchemeModel.getFpgFrequency());
			mAfterBreakfastEditText.setText(mScMonitorSchemeModel.getAfterBreakfastFrequency());			
			mBeforeLunchEditText.setText(mScMonitorSchemeModel.getBeforeLunchFrequency());			
			mAfterLunchEditText.setText(mScMonitorSchemeModel.getAfterLunchFrequency());			
			mBeforeDinnerEditText.setText(mScMonitorSchemeModel.getBeforeDinnerFrequency());			
			mAfterDinnerfastEditText.setText(mScMonitorSchemeModel.getAfterDinnerFrequency());			
			mBeforeSleepEditText.setText(mScMonitorSchemeModel.getBeforeSleepFrequency());
			
			mMorningFrequencyStatus = mScMonitorSchemeModel.getDuringNightFrequencyStatus();
			mFpgFrequencyStatus = mScMonitorSchemeModel.getFpgFrequencyStatus();
			mAfterBreakfastFrequencyStatus = mScMonitorSchemeModel.getAfterBreakfastFrequencyStatus();
			mBeforeLunchFrequencyStatus = mScMonitorSchemeModel.getBeforeLunchFrequencyStatus();
			mAfterLunchFrequencyStatus = mScMonitorSchemeModel.getAfterLunchFrequencyStatus();
			mBeforeDinnerFrequencyStatus = mScMonitorSchemeModel.getBeforeDinnerFrequencyStatus();
			mAfterDinnerFrequencyStatus = mScMonitorSchemeModel.getAfterDinnerFrequencyStatus();
			mBeforeSleepFrequencyStatus = mScMonitorSchemeModel.getBeforeSleepFrequencyStatus();
			
			// 检测项默认是勾选上的，不能更改
			mMorningCheckBox.setEnabled(false);
			mFpgCheckBox.setEnabled(false);
			mAfterBreakfastCheckBox.setEnabled(false);
			mBeforeLunchCheckBox.setEnabled(false);
			mAfterLunchCheckBox.setEnabled(false);
			mBeforeDinnerCheckBox.setEnabled(false);
			mAfterDinnerfastCheckBox.setEnabled(false);
			mBeforeSleepCheckBox.setEnabled(false);
			
			// 同步勾选检测项默认的状态
			mMorningCheckBox.setChecked(getCheckStatusByFrequencyStatus(mMorningFrequencyStatus));
			mFpgCheckBox.setChecked(getCheckStatusByFrequencyStatus(mFpgFrequencyStatus));
			mAfterBreakfastCheckBox.setChecked(getCheckStatusByFrequencyStatus(mAfterBreakfastFrequencyStatus));
			mBeforeLunchCheckBox.setChecked(getCheckStatusByFrequencyStatus(mBeforeLunchFrequencyStatus));
			mAfterLunchCheckBox.setChecked(getCheckStatusByFrequencyStatus(mAfterLunchFrequencyStatus));
			mBeforeDinnerCheckBox.setChecked(getCheckStatusByFrequencyStatus(mBeforeDinnerFrequencyStatus));
			mAfterDinnerfastCheckBox.setChecked(getCheckStatusByFrequencyStatus(mAfterDinnerFrequencyStatus));
			mBeforeSleepCheckBox.setChecked(getCheckStatusByFrequencyStatus(mBeforeSleepFrequencyStatus));
			
			// 根据Model来控制检测项的显示
			mMorningCheckBox.setVisibility(getCheckStatusByFrequencyStatus(mMorningFrequencyStatus) ? View.VISIBLE : View.GONE);
			mFpgCheckBox.setVisibility(getCheckStatusByFrequencyStatus(mFpgFrequencyStatus) ? View.VISIBLE : View.GONE);
			mAfterBreakfastCheckBox.setVisibility(getCheckStatusByFrequencyStatus(mAfterBreakfastFrequencyStatus) ? View.VISIBLE : View.GONE);
			mBeforeLunchCheckBox.setVisibility(getCheckStatusByFrequencyStatus(mBeforeLunchFrequencyStatus) ? View.VISIBLE : View.GONE);
			mAfterLunchCheckBox.setVisibility(getCheckStatusByFrequencyStatus(mAfterLunchFrequencyStatus) ? View.VISIBLE : View.GONE);
			mBeforeDinnerCheckBox.setVisibility(getCheckStatusByFrequencyStatus(mBeforeDinnerFrequencyStatus) ? View.VISIBLE : View.GONE);
			mAfterDinnerfastCheckBox.setVisibility(getCheckStatusByFrequencyStatus(mAfterDinnerFrequencyStatus) ? View.VISIBLE : View.GONE);
			mBeforeSleepCheckBox.setVisibility(getCheckStatusByFrequencyStatus(mBeforeSleepFrequencyStatus) ? View.VISIBLE : View.GONE);
			
			// The adapter is created once around mMonitorMapList, so later refreshes reuse it over
			// the rebuilt list; setting it again on each call rebinds the table to the current
			// contents.
			if (mAdapter == null) {
				mAdapter = new MonitorSchemeTableAdapter(MonitorSchemeDetailAcvitity.this, mMonitorMapList);
			}
			mHistoryTable.setAdapter(mAdapter);
			
			// Posted rather than run directly so the scroll happens after the views just filled
			// are laid out, leaving the screen at the top.
			mRootScrollView.post(new Runnable() {
				
				@Override
				public void run() {
					mRootScrollView.fullScroll(ScrollView.FOCUS_UP);	
				}
			});
			
		}
	}
	
	/**
	 * Null or empty gives false before any compare. Only "critical" or "mandatory" in any letter
	 * case give true, so "CRITICAL" is true and "optional" is false.
	 */
	private boolean getCheckStatusByFrequencyStatus(String frequencyStatus){
		return (!Utils.isEmpty(frequencyStatus) && 
				(frequencyStatus.equalsIgnoreCase("critical") || frequencyStatus.equalsIgnoreCase("mandatory")));
	}

	/**
	 * For each name in R.array.weekdays, it takes the day string at the same index and reads its
	 * first eight characters as digits. A character that doesn't parse becomes 0 through
	 * SafeParseInt's default. Each value is wrapped in a MonitorState and added as a row. For
	 * example, "10100000" gives states 1,0,1,0,0,0,0,0. The day strings must hold at least eight
	 * characters, and the array order must match getStateStringByDay, where index 0 is Monday.
	 */
	private void populateMonitorSchemeData(){
		MonitorMapEntry map = null;
		List<MonitorState> stateList = null;
		MonitorState entryState = null;
		
		String[] weekDays = getResources().getStringArray(R.array.weekdays);
		// Each index below this count needs a case in getStateStringByDay.
		int mapSize = weekDays.length;
		
		for(int i = 0 ; i < mapSize; i++){
			stateList = new ArrayList<MonitorState>();
			String stateString = getStateStringByDay(i);
			int length = 8;
			for(int j = 0; j < length ; j++){
				entryState = new MonitorState(Utils.SafeParseInt(stateString.charAt(j) + "", 0));
				stateList.add(entryState);
			}
			map = new MonitorMapEntry(weekDays[i], stateList);
			mMonitorMapList.add(map);
		}
	}
	
	/**
	 * Must run before populateMonitorSchemeData whenever the list is rebuilt, because that method
	 * only appends.
	 */
	private void clearMonitorSchemeData(){
		mMonitorMapList.clear();
	}
	
	/**
	 * Maps 0 to Monday through 6 to Sunday on the model; any other index returns null.
	 */
	private String getStateStringByDay(int day){
		String state = null;
		switch (day) {
		case 0:
			state = mScMonitorSchemeModel.getMonday();
			break;
		case 1:
			state = mScMonitorSchemeModel.getTuesday();
			break;
		case 2:
			state = mScMonitorSchemeModel.getWednesday();
			break;
		case 3:
			state = mScMonitorSchemeModel.getThursday();
			break;
		case 4:
			state = mScMonitorSchemeModel.getFriday();
			break;
		case 5:
			state = mScMonitorSchemeModel.getSaturday();
			break;
		case 6:
			state = mScMonitorSchemeModel.getSunday();
			break;
		default:
			break;
		}
		return state;
	}

	protected void startInvoke() 
	{
		// Must run before populateMonitorSchemeData, which reads the day strings this writes. Both
		// are skipped when no model was passed.
		if (mScMonitorSchemeModel != null) {
			processWeekStateString(mScMonitorSchemeModel);
			
			populateMonitorSchemeData();
		}
		
		showMonitorScheme();
	}
	
	/**
	 * Starts a 7x8 all-zero grid with rows Monday to Sunday and columns the slot constants. It
	 * parses each slot's frequency, defaulting to 0, and spreads it over the days. Each row is
	 * then written back as that day's string, which changes the model passed in. For example, fpg
	 * "2" and after-breakfast "7" with other slots empty give Monday "11000000", Tuesday
	 * "01000000" and Wednesday "11000000".
	 */
	private void processWeekStateString(SCMonitorSchemeModel scMonitorSchemeModel)
	{
		int[][] stateArray = new int[7][8];
		int number = 0;
		
		number = Utils.SafeParseInt(scMonitorSchemeModel.getDuringNightFrequency(), 0);
		// The grid is changed in place, so ignoring the return value here is the same as assigning
		// it as the later calls do.
		processStateByFrequency(stateArray, number, TIME_DURINGNIGHT);
		
		number = Utils.SafeParseInt(scMonitorSchemeModel.getFpgFrequency(), 0);
		processStateByFrequency(stateArray, number, TIME_FPG);
		
		number = Utils.SafeParseInt(scMonitorSchemeModel.getAfterBreakfastFrequency(), 0);
		stateArray = processStateByFrequency(stateArray, number, TIME_AFTERBREAKFAST);
		
		number = Utils.SafeParseInt(scMonitorSchemeModel.getBeforeLunchFrequency(), 0);
		stateArray = processStateByFrequency(stateArray, number, TIME_BEFORELUNCH);
		
		number = Utils.SafeParseInt(scMonitorSchemeModel.getAfterLunchFrequency(), 0);
		stateArray = processStateByFrequency(stateArray, number, TIME_AFTERLUNCH);
		
		number = Utils.SafeParseInt(scMonitorSchemeModel.getBeforeDinnerFrequency(), 0);
		stateArray = processStateByFrequency(stateArray, number, TIME_BEFOREDINNER);

		number = Utils.SafeParseInt(scMonitorSchemeModel.getAfterDinnerFrequency(), 0);
		stateArray = processStateByFrequency(stateArray, number, TIME_AFTERDINNER);
		
		number = Utils.SafeParseInt(scMonitorSchemeModel.getBeforeSleepFrequency(), 0);
		stateArray = processStateByFrequency(stateArray, number, TIME_BEFORESLEEP);
		
		scMonitorSchemeModel.setMonday(generateStateString(stateArray, 0));
		scMonitorSchemeModel.setTuesday(generateStateString(stateArray, 1));
		scMonitorSchemeModel.setWednesday(generateStateString(stateArray, 2));
		scMonitorSchemeModel.setThursday(generateStateString(stateArray, 3));
		scMonitorSchemeModel.setFriday(generateStateString(stateArray, 4));
		scMonitorSchemeModel.setSaturday(generateStateString(stateArray, 5));
		scMonitorSchemeModel.setSunday(generateStateString(stateArray, 6));
	}
	
	/**
	 * Each cell is only 0 or 1, so each adds one character, and every day string is exactly eight
	 * characters long, as populateMonitorSchemeData's charAt loop needs.
	 */
	private String generateStateString(int[][] stateArray, int day){
		StringBuffer weekStateString = new StringBuffer();
		int[] selectState = stateArray[day];
		for(int i : selectState){
			weekStateString.append(i);
		}
		return weekStateString.toString();
	}
	
	/**
	 * Sets column time to 1 in chosen rows. A count of 1 marks Monday; 2 marks Monday and
	 * Wednesday; 3 adds Friday; 4 adds Thursday; 5 adds Saturday; 6 adds Tuesday; 7 marks every
	 * day. A count of 0, a negative count or one above 7 marks nothing. It never clears a cell, so
	 * slots sharing one grid don't overwrite each other.
	 */
	private int[][] processStateByFrequency(int[][] stateArray, int number, int time)
	{
		switch (number) {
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
		}
		return stateArray;
	}
	
	/**
	 * Rebuilds the rows from the day strings the current model already carries; unlike startInvoke
	 * it does not call processWeekStateString to recompute them from frequencies.
	 */
	private void refreshCurrentMonitorScheme() {
		Log.i(TAG, "refreshCurrentMonitorScheme");
		mTopTitleTextView.setText(mScMonitorSchemeModel.getMonitorSchemeName());
		
		clearMonitorSchemeData();
		
		populateMonitorSchemeData();
		
		showMonitorScheme();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Handles only request code 10 with data. When the bundle lacks a scheme, the current
		// model is kept and the screen is redrawn from it.
		if (requestCode == 10 && data != null) {
			Bundle bundle = data.getExtras();
			
			if(bundle != null && bundle.get("monitorschememodel") != null){
				mScMonitorSchemeModel = (SCMonitorSchemeModel)bundle.get("monitorschememodel");
			}
			
			refreshCurrentMonitorScheme();
		}
	}
	
	private void toggleCheckMonitorReferenceView() {
		// isShown is also false when an ancestor is hidden, and then this takes the expand branch;
		// the down arrow marks the collapsed state.
		if(mMonitorReferenceView.isShown()){
			mMonitorIndicatorImageView.setImageResource(R.drawable.arrow_down);
	    	mMonitorReferenceView.setVisibility(View.GONE);
		}else{
			mMonitorIndicatorImageView.setImageResource(R.drawable.arrow_up);
			mMonitorReferenceView.setVisibility(View.VISIBLE);	    	
		}
	}
	
	@Override
	public void onClick(View v)
	{
		// The superclass sees every click first, and then this class checks for its own view.
		super.onClick(v);
		if (v == mMonitorCheckView) {
			toggleCheckMonitorReferenceView();
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
	}

}
