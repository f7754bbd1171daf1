/*
 * Shows a blood-pressure monitoring scheme, passed in through the launching intent, as a read-only
 * detail page. setContentView reads the scheme model from the extras and binds the views in
 * initWidget. startInvoke then turns the morning, afternoon and night frequencies into a
 * three-digit state string for each weekday, stored on the model. It builds those strings into
 * MonitorMapEntry rows in mMonitorMapList and gives that list to the grid adapter. A result for
 * request code 10 rebuilds the rows from the weekday strings already on the model, and tapping the
 * check view opens or closes the reference panel.
 */
package com.valredor.yundimember.activity.myhealth.monitor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.litesuits.android.async.Log;
import com.valredor.sdk.model.SCPressureMonitorSchemeModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.adapter.PressureMonitorSchemeTableAdapter;
import com.valredor.yundimember.activity.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class PressureMonitorSchemeDetailAcvitity extends TitleActivity implements View.OnClickListener {
	
	private static final String TAG = PressureMonitorSchemeDetailAcvitity.class.getSimpleName();
	
	private TextView mScheduleNameView;//计划名字
	private TextView mDrawNameTextView;//创建人名字
	private TextView mReviewNameTextView;//审核人名字
	private TextView mStartTimeTextView;//开始时间
	private TextView mEndTimeTextView;//结束时间
	
	private ScrollView mRootScrollView;
	private Bundle mBundle;
	private Button TopTitleMenu;
	/*********************************血压计划***************************************/
	//********上**********
	private EditText mMorningEditText;
	private EditText mAfternoonEditText;//下午
	private EditText mNightEditText;//傍晚
	private EditText mCommentEditText;//备注
	
	private View mMonitorCheckView;
	private View mMonitorReferenceView;
	private ImageView mMonitorIndicatorImageView;
	
//	*******下********
	private NoScrollGridView mHistoryTable;
	/**********************************************************************/
	private SCUserModel mScUserModel;//身份(默认为null)
	/**
	 * The scheme on display; it stays null when the intent carried none, and startInvoke then
	 * returns without filling the views or the table.
	 */
	private SCPressureMonitorSchemeModel mScMonitorSchemeModel;
	
	/**
	 * These are column indexes into the 7x3 state array and digit positions in each weekday
	 * string: 0 is morning, 1 is afternoon and 2 is night.
	 */
	private static final int TIME_MORNING = 0;
	private static final int TIME_AFTERNOON = 1;
	private static final int TIME_NIGHT = 2;
	
	private PressureMonitorSchemeTableAdapter mAdapter;
	/**
	 * Holds one entry per weekday name, in R.array.weekdays order; populateMonitorSchemeData
	 * appends to it, so it must be cleared before a rebuild.
	 */
	private List<MonitorMapEntry> mMonitorMapList = new ArrayList<MonitorMapEntry>();
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_pressure_monitor_scheme_detail);
		if(getIntent() != null && getIntent().getExtras() != null ){
			mBundle = getIntent().getExtras();
			// Both models are read only when a scheme model is present. Without one,
			// mScMonitorSchemeModel stays null, and startInvoke then builds no table.
			if(mBundle != null && mBundle.get("monitorschememodel") != null){
				mScUserModel = (SCUserModel)mBundle.get("user_info_name");
				mScMonitorSchemeModel = (SCPressureMonitorSchemeModel)mBundle.get("monitorschememodel");
			}
		}
		// The models must be read before initWidget, because loadScheduleBasicInfo inside it reads
		// mScMonitorSchemeModel; startInvoke comes last because it writes into the views bound
		// here.
		initWidget();
		startInvoke();
	}

	protected void initWidget() {
		mScheduleNameView = (TextView) findViewById(R.id.tv_name);
		mDrawNameTextView = (TextView) findViewById(R.id.tv_drawname);
		mReviewNameTextView = (TextView) findViewById(R.id.tv_review);
		mStartTimeTextView = (TextView) findViewById(R.id.tv_start_time);
		mEndTimeTextView = (TextView) findViewById(R.id.tv_end_time);
		// This runs before the other views are found, which works only because it uses just the
		// five text views already bound above.
		loadScheduleBasicInfo();
		
		mCommentEditText = (EditText) findViewById(R.id.et_comment);
		mMorningEditText = (EditText) findViewById(R.id.morning_monitor_count_edittext);
		mAfternoonEditText = (EditText) findViewById(R.id.afternoon_monitor_count_edittext);
		mNightEditText = (EditText) findViewById(R.id.night_monitor_count_edittext);
		
		mMonitorCheckView = findViewById(R.id.monitor_check_view);
		mMonitorReferenceView = findViewById(R.id.monitor_reference_view);
		mMonitorIndicatorImageView = (ImageView) findViewById(R.id.monitor_image_indicator);
		mMonitorCheckView.setOnClickListener(this);
		
		mHistoryTable = (NoScrollGridView) findViewById(R.id.acitivity_monitor_table);
		
		mRootScrollView = (ScrollView) findViewById(R.id.scrollView);
		

	}
	
	private void loadScheduleBasicInfo(){
		if (mScMonitorSchemeModel != null) {
			mScheduleNameView.setText(mScMonitorSchemeModel.getPressureMonitorName());
			mScheduleNameView.setEnabled(false);
			mScheduleNameView.setFocusable(false);
			// The start text is the label plus the formatted start date and a tab; the end text
			// shows only its label.
			mStartTimeTextView.setText(getResources().getString(R.string.time)+Utils.getYMDDate(mScMonitorSchemeModel.getStartDate())+"\t");
			mEndTimeTextView.setText(getResources().getString(R.string.endtime));
		}
	}
	
	@Override
	protected void setChangeTitleText() {
		displayTitleLayout(2);
		
		if (mScMonitorSchemeModel != null) {
			mTopTitleTextView.setText(mScMonitorSchemeModel.getPressureMonitorName());
		} else {
			mTopTitleTextView.setText(R.string.monitor_scheme);	
		}
	}
	
	private void showMonitorScheme() {
		if (mScMonitorSchemeModel != null) {
			mCommentEditText.setText(mScMonitorSchemeModel.getPressureMonitorContent());
			mMorningEditText.setText(mScMonitorSchemeModel.getMorningFrequency());
			mAfternoonEditText.setText(mScMonitorSchemeModel.getAfternoonFrequency());
			mNightEditText.setText(mScMonitorSchemeModel.getNightFrequency());
			
			// The adapter is created once around mMonitorMapList; on refresh the same adapter is
			// set on the grid again after the list has been rebuilt.
			if (mAdapter == null) {
				mAdapter = new PressureMonitorSchemeTableAdapter(PressureMonitorSchemeDetailAcvitity.this,mMonitorMapList);
			}
			mHistoryTable.setAdapter(mAdapter);
			
			// Posting delays the scroll until the layout started by the new adapter has run, so
			// the page is left at its top rather than wherever the grown grid pushed it.
			mRootScrollView.post(new Runnable() {
                @Override
                public void run() {
                	mRootScrollView.fullScroll(ScrollView.FOCUS_UP);
                }
            });
		}
	}
	
	// 生成一周内所有的布防状态 0 - 6 分别对应 周一 到 周日
	// 每周最多 检测7天， 每天布防 3个 时段
	private void processWeekStateString(SCPressureMonitorSchemeModel model) {
		// Rows are weekdays, 0 for Monday through 6 for Sunday, and columns are time slots; every
		// cell starts at 0.
		int[][] temp = new int[7][3];
		
		// 早上
		int morning_frequency = Utils.SafeParseInt(model.getMorningFrequency(), 0);
		temp = processStateByFrequency(temp, morning_frequency, TIME_MORNING);
		
		// 下午
		int afternoon_frequency = Utils.SafeParseInt(model.getAfternoonFrequency(), 0);
		temp = processStateByFrequency(temp, afternoon_frequency, TIME_AFTERNOON);
		
		// 晚上
		int night_frequency = Utils.SafeParseInt(model.getNightFrequency(), 0);
		temp = processStateByFrequency(temp, night_frequency, TIME_NIGHT);
		
		// Example: morning 2, afternoon 0 and night 7 give Monday "101", Tuesday "001", Wednesday
		// "101" and Sunday "001".
		model.setMonday(generateStateString(temp, 0));
		model.setTuesday(generateStateString(temp, 1));
		model.setWednesday(generateStateString(temp, 2));
		model.setThursday(generateStateString(temp, 3));
		model.setFriday(generateStateString(temp, 4));
		model.setSaturday(generateStateString(temp, 5));
		model.setSunday(generateStateString(temp, 6));
	}
	
	
	/**
	 * Joins the three slot values of one weekday row in column order, morning first.
	 */
	private String generateStateString(int[][] temp, int day) {
		StringBuffer buffer = new StringBuffer();
		int[] selectState = temp[day];
		
		for (int state : selectState) {
			buffer.append(state);
		}
		
		return buffer.toString();
	}
	
	/**
	 * The frequency chooses which weekdays get this slot: 1 gives Monday; 2 adds Wednesday; 3 adds
	 * Friday; 4 adds Thursday; 5 adds Saturday; 6 adds Tuesday; 7 gives every day. Any other
	 * value, including 0, leaves the column untouched. The same array is changed in place and
	 * returned.
	 */
	private int[][] processStateByFrequency(int[][] stateList, int frequency, int time) {
		switch (frequency) {
		case 1:
			stateList[0][time] = 1;
			break;
			
		case 2:
			stateList[0][time] = 1;
			stateList[2][time] = 1;
			break;
			
		case 3:
			stateList[0][time] = 1;
			stateList[2][time] = 1;
			stateList[4][time] = 1;
			break;
			
		case 4:
			stateList[0][time] = 1;
			stateList[2][time] = 1;
			stateList[3][time] = 1;
			stateList[4][time] = 1;
			break;
			
		case 5:
			stateList[0][time] = 1;
			stateList[2][time] = 1;
			stateList[3][time] = 1;
			stateList[4][time] = 1;
			stateList[5][time] = 1;
			break;
			
		case 6:
			stateList[0][time] = 1;
			stateList[1][time] = 1;
			stateList[2][time] = 1;
			stateList[3][time] = 1;
			stateList[4][time] = 1;
			stateList[5][time] = 1;
			break;
			
		case 7:
			stateList[0][time] = 1;
			stateList[1][time] = 1;
			stateList[2][time] = 1;
			stateList[3][time] = 1;
			stateList[4][time] = 1;
			stateList[5][time] = 1;
			stateList[6][time] = 1;
			break;
			
		default:
			break;
		}
		
		return stateList;
	}
	
	private void populateMonitorSchemeData() {
		
		// Row i pairs the i-th weekday name with the state string for day i, so the array must
		// list Monday through Sunday in that order.
		String[] weeks = getResources().getStringArray(R.array.weekdays);
		int length = weeks.length;
		
		for (int i = 0; i < length; i++) {
			
			List<MonitorState> stateList = new ArrayList<MonitorState>();
			String stateString = getStateStringByDay(i);
			
			for (int j = 0; j < 3; j++) {
				// Each character becomes one digit, so the day's string needs at least three digit
				// characters, as processWeekStateString produces; for example, "101" gives states
				// 1, 0, 1.
				MonitorState state = new MonitorState(Integer.parseInt(""+stateString.charAt(j)));
				stateList.add(state);
			}
			
			MonitorMapEntry mapEntry = new MonitorMapEntry(weeks[i], stateList);
			mMonitorMapList.add(mapEntry);
		}
	}
	
	private void clearMonitorSchemeData() {
		mMonitorMapList.clear();
	}
	
	/**
	 * Day indexes follow processWeekStateString, with 0 for Monday through 6 for Sunday; any other
	 * index returns null.
	 */
	private String getStateStringByDay(int day) {
		String string = null;
		
		switch (day) {
		case 0:
			string = mScMonitorSchemeModel.getMonday();
			break;
		case 1:
			string = mScMonitorSchemeModel.getTuesday();
			break;
		case 2:
			string = mScMonitorSchemeModel.getWednesday();
			break;
		case 3:
			string = mScMonitorSchemeModel.getThursday();
			break;
		case 4:
			string = mScMonitorSchemeModel.getFriday();
			break;
		case 5:
			string = mScMonitorSchemeModel.getSaturday();
			break;
		case 6:
			string = mScMonitorSchemeModel.getSunday();
			break;
		default:
			break;
		}
		
		return string;
	}

	/**
	 * The weekday strings must be written onto the model before populateMonitorSchemeData reads
	 * them.
	 */
	protected void startInvoke() {
		if (mScMonitorSchemeModel == null) {
			return;
		}
		processWeekStateString(mScMonitorSchemeModel);
		populateMonitorSchemeData();
		showMonitorScheme();
	}
	
	// 刷新当前血压监测计划
	private void refreshCurrentMonitorScheme() {
		Log.i(TAG, "refreshCurrentMonitorScheme");
		
		// Unlike startInvoke, this does not run processWeekStateString; it reads the weekday
		// strings already stored on the current model.
		mTopTitleTextView.setText(mScMonitorSchemeModel.getPressureMonitorName());
		clearMonitorSchemeData();
		populateMonitorSchemeData();
		showMonitorScheme();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bundle bundle = null;
		switch (requestCode) {
		// Only request code 10 is handled. A returned scheme model replaces the current one, but
		// the page is refreshed for any returned data intent, even one without a model.
		case 10:
			if (data != null) {
				bundle = data.getExtras();
				if (bundle != null && bundle.get("monitorschememodel")!= null) {
					mScMonitorSchemeModel = (SCPressureMonitorSchemeModel)bundle.get("monitorschememodel");
				}
				refreshCurrentMonitorScheme();
				//重新刷新此页面
			}
			break;

		default:
			break;
		}
		
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v== mMonitorCheckView) {
			toggleCheckMonitorReferenceView();
		} 
	}
	
	private void toggleCheckMonitorReferenceView() {
		// isShown also takes parent visibility into account; the down arrow marks the collapsed
		// state and the up arrow the expanded one.
		if (mMonitorReferenceView.isShown()) {
			mMonitorIndicatorImageView.setImageResource(R.drawable.arrow_down);
			mMonitorReferenceView.setVisibility(View.GONE);
		} else {
			mMonitorIndicatorImageView.setImageResource(R.drawable.arrow_up);
			mMonitorReferenceView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        
    }
}
