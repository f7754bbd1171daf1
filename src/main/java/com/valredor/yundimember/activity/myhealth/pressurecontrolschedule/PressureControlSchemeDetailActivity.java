/*
 * Shows a blood-pressure control scheme from the launching intent: its name, target
 * systolic/diastolic pair, content and start date. setContentView reads the user and scheme
 * extras, and initWidget binds the views and sets the default 120/70 pair. startInvoke then
 * replaces those defaults with the model's values. selectPressure opens a dialog of two bounded
 * NumberPickers and writes the confirmed pair back to the display. AddOrEditResultInterface
 * handles an add (1) or edit (2) server callback by broadcasting a refresh action and closing the
 * page, and onResume/onPause report page timing to MobclickAgent.
 */
package com.valredor.yundimember.activity.myhealth.pressurecontrolschedule;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCPressureControlModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.common.ErrorOperation;
import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PressureControlSchemeDetailActivity extends TitleActivity implements View.OnClickListener {
	private TextView mScheduleNameView;//计划名字
	private TextView mDrawNameTextView;//创建人名字
	private TextView mReviewNameTextView;//审核人名字
	private TextView mStartTimeTextView;//开始时间
	private TextView mEndTimeTextView;//结束时间
	private Bundle mBundle;
	/**********************************************************************/
	private SCUserModel mSCUserModel;//身份(默认为null)
	private SCPressureControlModel mScPressureModel;

	private View mPressureView;
	private TextView mPressure;

	private EditText mNameEditText;
	private EditText mContent;
	private String dataSourceType = "1";
	private NumberPicker mSystolicPicker;
	private NumberPicker mDiastolicPicker;
	/**
	 * The last pair shown: it starts at the defaults, is replaced by the model's values or a
	 * confirmed dialog choice, and preselects the pickers the next time the dialog opens.
	 */
	private int mCurrentSystolicValue;//记录上次显示的血压值
	private int mCurrentDiastolicValue;//记录上次显示的血压值
	/**
	 * These set the picker ranges: systolic 30 to 300 and diastolic 30 to 150.
	 */
	private static final int SYSTOLIC_MAX_VALUE = 300;
	private static final int SYSTOLIC_MIN_VALUE = 30;
	private static final int DIASTOLIC_MAX_VALUE = 150;
	private static final int DIASTOLIC_MIN_VALUE = 30;
	private static final int SYSTOLIC_DEFAULT_VALUE = 120;//系统默认血压显示收缩压值
	private static final int DIASTOLIC_DEFAULT_VALUE = 70;//系统默认血压显示舒张压值
	/**
	 * Formats epoch milliseconds with seconds; getYMDHMDate below is the same format without
	 * seconds.
	 */
	private static String getStringDate(Long date){
	    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    String dateString = formatter.format(date);
	    return dateString;
	 }
	private static String getYMDHMDate(Long date){
	    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	    String dateString = formatter.format(date);
	    return dateString;
	 }
	@Override
	protected void setChangeTitleText() {
		displayTitleLayout(2);
		
		if (mScPressureModel != null) {
			mTopTitleTextView.setText(mScPressureModel.getPressureControlSchemeName());
		} else {
			mTopTitleTextView.setText(R.string.monitor_scheme);	
		}
	}
	@Override
	protected void setContentView() {
		// Turning off automatic activity tracking leaves page timing to the manual
		// onPageStart/onPageEnd calls in onResume and onPause.
		MobclickAgent.openActivityDurationTrack(false);
		setContentView(R.layout.activity_myuser_manage_pressure_control_schedule_detail);
		if(getIntent() != null && getIntent().getExtras() != null){
			mBundle = getIntent().getExtras();
			// Either extra may be missing; a null scheme makes loadScheduleBasicInfo and
			// populateBPView skip their work, so the default pair stays in place.
			if(mBundle != null){
				mSCUserModel = (SCUserModel)mBundle.get("user_info_name");
				mScPressureModel = (SCPressureControlModel)mBundle.get("pressureControlSchedule");
			}
		}
		initWidget();
		startInvoke();
	}

	protected void initWidget() {
		mScheduleNameView = (TextView) findViewById(R.id.tv_name);
		mDrawNameTextView = (TextView) findViewById(R.id.tv_drawname);
		mReviewNameTextView = (TextView) findViewById(R.id.tv_review);
		mStartTimeTextView = (TextView) findViewById(R.id.tv_start_time);
		mEndTimeTextView = (TextView) findViewById(R.id.tv_end_time);
		loadScheduleBasicInfo();
		
		mNameEditText = (EditText) findViewById(R.id.pressure_control_edittext_name);		
		mPressureView = findViewById(R.id.view_pressure);
		mPressure = (TextView) findViewById(R.id.pressure_control_pressure_textview);
		mContent = (EditText) findViewById(R.id.pressure_control_addoreditor_comment_et);
		
		// These defaults remain only when no model is present; populateBPView overwrites them
		// otherwise.
		mCurrentSystolicValue = SYSTOLIC_DEFAULT_VALUE;
		mCurrentDiastolicValue = DIASTOLIC_DEFAULT_VALUE;
	}
	
	private void loadScheduleBasicInfo(){
		if (mScPressureModel != null) {
			mScheduleNameView.setText(mScPressureModel.getPressureControlSchemeName());
			mScheduleNameView.setEnabled(false);
			mScheduleNameView.setFocusable(false);
			mStartTimeTextView.setText(getResources().getString(R.string.time)+Utils.getYMDDate(mScPressureModel.getStartDate())+"\t");
			mEndTimeTextView.setText(getResources().getString(R.string.endtime));
		}
	}

	private void populateBPView() {
		if (mScPressureModel != null) {
			// The model holds the values as strings, and Integer.parseInt throws
			// NumberFormatException on text that is not a number; for example, "135" and "85"
			// display as "135/85" plus the unit string.
			mCurrentSystolicValue = Integer.parseInt(mScPressureModel.getSystolic());
			mCurrentDiastolicValue = Integer.parseInt(mScPressureModel.getDiastolic());
			mNameEditText.setText(mScPressureModel.getPressureControlSchemeName());
			StringBuffer buffer = new StringBuffer();
			buffer.append(mCurrentSystolicValue).append("/").append(mCurrentDiastolicValue).append(getString(R.string.pressure_unit));
			mPressure.setText(buffer.toString());

			mContent.setText(mScPressureModel.getPressureControlSchemeContent());
		} 
	}

	protected void startInvoke() {
		populateBPView();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.view_pressure:
			selectPressure();
			break;
		default:
			break;
		}
	}
	/**
	 * 选择血压
	 */
	private void selectPressure() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(null);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.dialog_choose_pressure, null);

		mSystolicPicker = (NumberPicker) view.findViewById(R.id.picker_systolic);
		mDiastolicPicker = (NumberPicker) view.findViewById(R.id.picker_diastolic);

		mSystolicPicker.setMaxValue(SYSTOLIC_MAX_VALUE);
		mSystolicPicker.setMinValue(SYSTOLIC_MIN_VALUE);
		// These default values are immediately replaced below by the current pair, before the
		// dialog is shown.
		mSystolicPicker.setValue(SYSTOLIC_DEFAULT_VALUE);

		mDiastolicPicker.setMaxValue(DIASTOLIC_MAX_VALUE);
		mDiastolicPicker.setMinValue(DIASTOLIC_MIN_VALUE);
		mDiastolicPicker.setValue(DIASTOLIC_DEFAULT_VALUE);

		builder.setView(view);
		// Confirm copies both picker values into the current fields and rebuilds the
		// "systolic/diastolic+unit" text; Cancel changes nothing, so the previous pair remains.
		builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mCurrentSystolicValue = mSystolicPicker.getValue();
				mCurrentDiastolicValue = mDiastolicPicker.getValue();

				StringBuffer buffer = new StringBuffer();
				buffer.append(mCurrentSystolicValue).append("/").append(mCurrentDiastolicValue).append(getString(R.string.pressure_unit));
				mPressure.setText(buffer.toString());
			}
		}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		// This reopens the dialog on the last confirmed or loaded pair rather than the 120/70
		// defaults set above.
		mSystolicPicker.setValue(mCurrentSystolicValue);
		mDiastolicPicker.setValue(mCurrentDiastolicValue);

		builder.create().show();
	}
	/**
	 * The operation code selects the outcome: 1 means add and 2 means edit, each with its own
	 * broadcast action and toast; any other value only closes the progress dialog.
	 */
	private class AddOrEditResultInterface implements SCResultInterface{

		private int mOperation;
		public AddOrEditResultInterface(int operation) {
			mOperation = operation;
		}
		
		@Override
		public <T> void onSuccess(T result, SCSuccess scInformation, SCError scError) {
			dismissProgressDialog();
			// Only success code 3000 hides the keyboard, broadcasts and finishes; any other code
			// only dismisses the progress dialog.
			if (3000 == scInformation.getSuccessCode()) {
				hiddenKeyboart();
				if (mOperation == 1) {
					Intent intent = new Intent("com.valredor.broadcast.refreshbpchart");
					sendBroadcast(intent);
					Toast.makeText(getApplicationContext(), R.string.add_success, Toast.LENGTH_SHORT).show();   
					finish();
				} else if (mOperation == 2) {
					Intent intent = new Intent("com.valredor.broadcast.updatebp");
					sendBroadcast(intent);
					Toast.makeText(getApplicationContext(), R.string.modify_success, Toast.LENGTH_SHORT).show();   
					finish();
				}
				
			}
		}
		
		@Override
		public void onFinish(SCSuccess scInformation, SCError scError) {
			
		}
		
		@Override
		public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
			// Both operations show the same server error message; an unknown operation shows
			// nothing.
			dismissProgressDialog();
			if (mOperation == 1) {
				Toast.makeText(getApplicationContext(), ErrorOperation.getErrorMessage(scError, getApplicationContext()), Toast.LENGTH_SHORT).show();
			} else if (mOperation == 2) {
				Toast.makeText(getApplicationContext(), ErrorOperation.getErrorMessage(scError, getApplicationContext()), Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onCancle(SCSuccess scInformation, SCError scError) {
			
		}
		
	}
	/**
	 * Returns a listener that closes this page.
	 */
	private View.OnClickListener backToPrevious() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
	};
	/**
	 * Reparses a minute-precision "yyyy-MM-dd HH:mm" string and formats it with an added seconds
	 * field; on a parse failure the stack trace is printed and an empty string is returned.
	 */
	private String getData(String data){
		String reTime= "";
		try {
			DateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date date=format.parse(data);
			DateFormat format2=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			reTime=format2.format(date);
		} catch (ParseException e) {
		e.printStackTrace();
		}
		return reTime;
	}
	@Override
	public void onResume(){
	   super.onResume();
	   // The page name must be the same here and in onPause so that the start and end events pair
	   // up.
	   MobclickAgent.onPageStart("血压控制方案详情");
	   MobclickAgent.onResume(this);
	  }
	@Override
	public void onPause(){
	   super.onPause();
	   MobclickAgent.onPageEnd("血压控制方案详情");
	   MobclickAgent.onPause(this);
	  }
}
