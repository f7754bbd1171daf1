/*
 * Screen that adds a new blood-pressure record or edits an existing one, chosen by the "bp_mode"
 * extra read in setContentView (1 adds for the passed SCUserModel, 2 edits the passed
 * SCPressureModel). Values are chosen through a spinner, a date-time picker and two NumberPicker
 * dialogs and kept in activity fields, not read back from the text views. The confirm button
 * builds a fresh SCPressureModel from those fields and sends it through SCSDKOpenAPI.
 * AddOrEditResultInterface then shows the measure-result dialog, broadcasts a refresh and sets a
 * result code before finishing.
 */
package com.valredor.yundimember.activity.myhealth.bloodpressure;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCPressureModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.CommonUtils;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.widget.MeasureResultDialog;
import com.valredor.yundimember.common.ErrorOperation;
import com.valredor.yundimember.model.MeasureResultModel;
import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Class function: 新增或编辑血压信息记录
 */

public class MyUserBPAddOrEditRecordActivity extends TitleActivity implements View.OnClickListener {

	private SCUserModel mSCUserModel;
	private View mMeasureTimeView;
	private View mPressureView;
	private View mPulseView;
	private Spinner mTimeStatusSpinner;  // 时间状态spinner
	private TextView mTime;
	private TextView mPressure;
	private TextView mPulse;
	private EditText mContent;
	/**
	 * Pickers are recreated each time their dialog opens, so these fields only point at the most
	 * recently inflated dialog.
	 */
	private NumberPicker mPulsePicker, mSystolicPicker, mDiastolicPicker;// 脉搏picker,收缩压picker,舒张压picker

	private String mMeasureTime;

	/**
	 * Stored time-status code sent to the server; it equals the spinner position except that
	 * position 3 maps to code 8.
	 */
	private int mStatus;
	/**
	 * Holds the pulse picker index, not beats per minute: index 0 means no pulse and index i means
	 * i + 29 bpm, so the default 41 means 70.
	 */
	private int mCurrentPulse;  // 当前脉搏值
	private int mCurrentSystolicValue;  // 当前收缩压值
	private int mCurrentDiastolicValue;  // 当前舒张压值

	/**
	 * Bounds and start values for the systolic, diastolic and pulse pickers; pulse bounds also
	 * size the displayed-value array.
	 */
	private static final int SYSTOLIC_MIN_VALUE = 30;
	private static final int SYSTOLIC_MAX_VALUE = 300;
	private static final int SYSTOLIC_DEFAULT_VALUE = 120;

	private static final int DIASTOLIC_MIN_VALUE = 30;
	private static final int DIASTOLIC_MAX_VALUE = 200;
	private static final int DIASTOLIC_DEFAULT_VALUE = 80;

	private static final int PULSE_MIN_VALUE = 30;
	private static final int PULSE_MAX_VALUE = 180;
	private static final int PULSE_DEFAULT_VALUE = 70;

	// SDK
	private AddOrEditResultInterface mResultInterface = null;

	private Bundle mBundle;

	private static final int ADD_MESSAGE = 2;
	private static final int EDIT_MESSAGE = 1;
	/**
	 * Mode 1 adds and mode 2 edits; it is replaced by the intent extra and passed into the result
	 * callback.
	 */
	private int mMode = 1;// 界面模式，1--> add; 2--> edit

	/**
	 * mResultPressureModel is the record returned by the server and shown in the result dialog;
	 * mScPressureModel is the record being edited.
	 */
	private SCPressureModel mResultPressureModel;
	private SCPressureModel mScPressureModel;
	private MeasureResultModel mMeasureResultModel;
	private MeasureResultDialog mMeasureResultDialog;

	/**
	 * Title text depends on mMode, so this runs after the mode is read; any other mode leaves the
	 * title unchanged.
	 */
	protected void changeTitleText() {
		if (mMode == 1)
			mTopTitleTextView.setText(getResources().getString(R.string.add_bp));
		else if (mMode == 2)
			mTopTitleTextView.setText(getResources().getString(R.string.edit_bp));

		mTopMenuBtn.setText(R.string.button_confirm);
		mTopBackBtn.setOnClickListener(backToPrevious());
		mTopMenuBtn.setOnClickListener(saveOnClick());
	}

	/**
	 * Reads the mode and the matching model from the extras; if "bp_mode" is absent, getInt yields
	 * 0 and neither model is loaded.
	 */
	@Override
	protected void setContentView() {
		//decide whether to track the duration of each activity
		MobclickAgent.openActivityDurationTrack(false);
		setContentView(R.layout.activity_myuser_manage_healthprofile_add_edit_bp);

		// get Bundle from starting activity
		if (getIntent() != null && getIntent().getExtras() != null) {
			mBundle = getIntent().getExtras();
			if (mBundle != null) {
				mMode = mBundle.getInt("bp_mode");
				if(mMode == 1){
					mSCUserModel = (SCUserModel) mBundle.get("user_info_name");
				} else if(mMode == 2){
					mScPressureModel = (SCPressureModel) mBundle.get("pressuremodel");
				}
			}
		}
	}

	/**
	 * initWidget must run before changeTitleText, and startInvoke captures mMode, so the extras
	 * must already have been read.
	 */
	@Override
	protected void setChangeTitleText() throws Exception {
		initWidget();
		startInvoke();

		changeTitleText();
	}

	/**
	 * Builds the spinner and click targets, shows the current time and resets picker values, then
	 * overwrites them from the edited record in mode 2.
	 */
	protected void initWidget() {
		mMeasureTimeView = this.findViewById(R.id.view_time);
		mPressureView = this.findViewById(R.id.view_pressure);
		mPulseView = this.findViewById(R.id.view_pulse);

		mTimeStatusSpinner = (Spinner) findViewById(R.id.spinner_time_status);  // 时间状态spinner
		ArrayAdapter<String> timeStatusadapter = new ArrayAdapter<String>(this, R.layout.time_status_spinner,
				getResources().getStringArray(R.array.pressurestausitems));
		mTimeStatusSpinner.setAdapter(timeStatusadapter);
		// The current status code is turned into a spinner position: code 8 becomes position 3,
		// and other codes are used directly as positions.
		mStatus = Utils.getCurrentPressureStatus();
		if (mStatus == 8) {
			mStatus = 3;
		}
		mTimeStatusSpinner.setSelection(mStatus);
		// The listener reverses that mapping, so selecting position 3 stores 8 and any other
		// position stores itself.
		mTimeStatusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == 3) {
					mStatus = 8;
				} else {
					mStatus = position;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		mMeasureTimeView.setOnClickListener(this);
		mPressureView.setOnClickListener(this);
		mPulseView.setOnClickListener(this);

		mTime = (TextView) findViewById(R.id.health_record_add_bg_assess_time_textview);
		mPressure = (TextView) findViewById(R.id.health_record_add_bg_assess_status_textview);
		mPulse = (TextView) findViewById(R.id.health_record_add_bp_pulse_textview);
		mContent = (EditText) findViewById(R.id.health_record_add_bg_assess_content_edittext);
		// 显示当前年月日时分
		Date date = new Date();
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String currentTime = format.format(date);
		if (currentTime != null && !TextUtils.isEmpty(currentTime)) {
			mTime.setText(currentTime);
		}

		// mMeasureTime is the value sent to the server; mTime is only the displayed
		// minute-precision text.
		mMeasureTime = Utils.getCurrentTime();

		mCurrentSystolicValue = SYSTOLIC_DEFAULT_VALUE;
		mCurrentDiastolicValue = DIASTOLIC_DEFAULT_VALUE;
		// Converts the 70 bpm default into picker index 41 using the index = bpm − 29 rule.
		mCurrentPulse = ((PULSE_DEFAULT_VALUE - 30) + 1);

		if(mMode == 2)
			populateBPView();
	}

	/**
	 * Edit data activity, populate the data to the page initially
	 */
	private void populateBPView(){
		// Nothing is prefilled when no record was passed, so the add-mode defaults remain.
		if(null != mScPressureModel){
			// Status codes of 3 and above all map to spinner position 3; mStatus itself is set by
			// the selection listener, not here.
			int currentSelection = Integer.parseInt(mScPressureModel.getTimeStatus());
			if (currentSelection >= 3) {
				currentSelection = 3;
			}
			mTimeStatusSpinner.setSelection(currentSelection);
			mTime.setText(Utils.getYMDHMDate(mScPressureModel.getMeasureTime()));
			mMeasureTime = mScPressureModel.getMeasureTime();
			mCurrentSystolicValue = Integer.parseInt(mScPressureModel.getSystolic());
			mCurrentDiastolicValue = Integer.parseInt(mScPressureModel.getDiastolic());
			StringBuffer buffer = new StringBuffer();
			buffer.append(mCurrentSystolicValue).append("/").append(mCurrentDiastolicValue).append(getString(R.string.pressure_unit));
			mPressure.setText(buffer.toString());

			mContent.setText(mScPressureModel.getRemark());
			// A null, empty or "0" stored pulse maps to index 0 (no pulse); otherwise, for
			// example, 72 bpm becomes index 43.
			if(mScPressureModel.getPluse() == null || mScPressureModel.getPluse().isEmpty() || mScPressureModel.getPluse().equals("0"))
				mCurrentPulse = (0);
			else
				mCurrentPulse = (Integer.parseInt(mScPressureModel.getPluse()) - 30) + 1;
			if(mCurrentPulse == 0){
				mPulse.setText("无");
			}else{
				mPulse.setText(((mCurrentPulse + 30) - 1) + getResources().getString(R.string.pulse_unit));
			}
		}
	}

	/**
	 * Creates one callback object whose operation is fixed to the mode at this point.
	 */
	protected void startInvoke(){
		mResultInterface = new AddOrEditResultInterface(mMode);
	}
	
	private View.OnClickListener saveOnClick(){
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Taps that CommonUtils.isFastClick reports as too quick are ignored, so a double
				// tap does not send two requests.
				if(!CommonUtils.isFastClick())
					saveBgToServer();
			}
		};
	}
	
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.view_time:
            showBPAddOrEditorDateTimeDialog();
            break;
        case R.id.view_pressure:
        	selectPressure();
        	break;
        case R.id.view_pulse:
        	selectPulse();
        	break;
        default:
            
        }

    }
	
	/**
	 * Stops early with a toast when offline or when systolic is not above diastolic; for example,
	 * 80/80 is rejected.
	 */
	private void saveBgToServer() {
		if (!Utils.isNetWorkConnected(this)) {
			Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
			return;
		}

		if (mCurrentSystolicValue <= mCurrentDiastolicValue) {  // 血压收缩压和舒张压检验
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.sys_larger_dia), Toast.LENGTH_SHORT).show();
			return;
		}

		if (mPressure.getText() == null) {

		}

		if (mTime.getText() == null) {

		}
		String systolic, diastolic, pulse;
		systolic = "" + mCurrentSystolicValue;
		diastolic = "" + mCurrentDiastolicValue;
		pulse = mCurrentPulse + "";

		// content
		String remark = mContent.getText().toString().trim();

		// In add mode a user id is required; without one the method returns silently with no toast
		// and no request.
		if (mMode == 1) {
			if (mSCUserModel == null || mSCUserModel.getUserId() == null || TextUtils.isEmpty(mSCUserModel.getUserId()))
				return;
			SCPressureModel scPressureModel = new SCPressureModel();   //for add
			scPressureModel.setUserId(mSCUserModel.getUserId());
			scPressureModel.setDiastolic(diastolic);
			scPressureModel.setSystolic(systolic);
			// The pulse is sent only when an index above 0 was picked, converted back to bpm;
			// index 41 sends "70".
			scPressureModel.setBloodPressureType("0");
			if(mCurrentPulse > 0){
				pulse = (mCurrentPulse + 30) - 1 + "";
				scPressureModel.setPluse(pulse);
			}
			scPressureModel.setDatasource("1");
			scPressureModel.setMeasureTime(mMeasureTime);
			scPressureModel.setTimeStatus(mStatus + "");
			if (!Utils.isEmpty(remark))
				scPressureModel.setRemark(remark);

			showProgressDialog();
			// The progress dialog shown here is dismissed in onSuccess or onFailure of
			// mResultInterface.
			SCSDKOpenAPI.getInstance(this).addPressureData(scPressureModel, mResultInterface, SCEnum.STYLE_GETDATA.SERVERONLY);
		} else if (mMode == 2) {
			// In edit mode the new model reuses the edited record's pressure id and user id, so
			// the SDK modifies that record.
			if (mScPressureModel == null || mScPressureModel.getUserId() == null || TextUtils.isEmpty(mScPressureModel.getUserId()))
				return;
			SCPressureModel scPressureModel = new SCPressureModel();
			scPressureModel.setPressureId(mScPressureModel.getPressureId());
			scPressureModel.setUserId(mScPressureModel.getUserId());
			scPressureModel.setDiastolic(diastolic);
			scPressureModel.setSystolic(systolic);
			scPressureModel.setDatasource("1");
			scPressureModel.setBloodPressureType("0");
			if(mCurrentPulse > 0){
				pulse = (mCurrentPulse + 30) - 1 + "";
				scPressureModel.setPluse(pulse);
			}
			scPressureModel.setMeasureTime(mMeasureTime);
			scPressureModel.setTimeStatus(mStatus + "");
			if (!Utils.isEmpty(remark))
				scPressureModel.setRemark(remark);

			showProgressDialog();
			SCSDKOpenAPI.getInstance(this).modifyPressureData(scPressureModel, mResultInterface, SCEnum.STYLE_GETDATA.SERVERONLY);
		}
	}
	
	/**
	 * Shows a dialog with systolic and diastolic pickers; the fields change only on confirm, and
	 * cancel keeps the previous values.
	 */
	private void selectPressure(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(null);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_choose_pressure, null);
		mSystolicPicker = (NumberPicker) view.findViewById(R.id.picker_systolic);
		mDiastolicPicker = (NumberPicker) view.findViewById(R.id.picker_diastolic);
		
		// Setting the maximum before the minimum keeps each range valid while it is being
		// configured.
		mSystolicPicker.setMaxValue(SYSTOLIC_MAX_VALUE);
		mSystolicPicker.setMinValue(SYSTOLIC_MIN_VALUE);
		mSystolicPicker.setValue(SYSTOLIC_DEFAULT_VALUE);
		
		mDiastolicPicker.setMaxValue(DIASTOLIC_MAX_VALUE);
		mDiastolicPicker.setMinValue(DIASTOLIC_MIN_VALUE);
		mDiastolicPicker.setValue(DIASTOLIC_DEFAULT_VALUE);
		
		builder.setView(view);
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
		
		// Overrides the defaults set above so the dialog opens on the last confirmed or loaded
		// values.
		mSystolicPicker.setValue(mCurrentSystolicValue);
		mDiastolicPicker.setValue(mCurrentDiastolicValue);
		
		builder.create().show();
	}
	
	/**
	 * Shows a pulse picker whose values are indexes into a label array, so confirming stores an
	 * index rather than bpm.
	 */
	private void selectPulse(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(null);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_choose_pulse, null);
		mPulsePicker = (NumberPicker) view.findViewById(R.id.picker_pulse);
		// There are 180 − 30 + 1 = 151 bpm labels plus the "无" entry at index 0, giving 152
		// entries.
		String[] pulseValues = new String[(PULSE_MAX_VALUE - PULSE_MIN_VALUE) + 2];
		pulseValues[0] = "无";
		// Index i is labelled i + 29, so index 1 shows 30 and index 151 shows 180.
		for(int i = 1;i <= (PULSE_MAX_VALUE - PULSE_MIN_VALUE) + 1;i++){
			pulseValues[i] = String.valueOf((PULSE_MIN_VALUE + i) - 1);
		}
		mPulsePicker.setDisplayedValues(pulseValues);
		mPulsePicker.setMinValue(0);
		mPulsePicker.setMaxValue(pulseValues.length - 1);
		// This preset is replaced by mCurrentPulse before the dialog is shown.
		mPulsePicker.setValue((71));
		builder.setView(view);
		builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Index 0 displays "无"; any other index is shown as index + 29 with the pulse
				// unit.
				mCurrentPulse = mPulsePicker.getValue();
				if(mCurrentPulse == 0){
					mPulse.setText("无");
				}else{
					mPulse.setText(((mCurrentPulse + 30) - 1) + MyUserBPAddOrEditRecordActivity.this.getResources().getString(R.string.pulse_unit));
				}
			}
		}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		
		mPulsePicker.setValue(mCurrentPulse);
		builder.create().show();
	}

    /**
     * Parses the server result into a display model and replaces any result dialog that is still
     * showing; the dialog cannot be cancelled, so confirm is the only way out.
     */
    private void showMeasureResultDialog(final int type) {
        mMeasureResultModel = Utils.praserMeasureResult(2, mResultPressureModel);
        if (mMeasureResultDialog != null && mMeasureResultDialog.isShowing()) {
            mMeasureResultDialog.dismiss();
        }
        mMeasureResultDialog = new MeasureResultDialog(this, mMeasureResultModel, null, null,
                MeasureResultDialog.OprateBtnType.ONLY_CONFIRM, R.style.measur_result_dialog_style);
        mMeasureResultDialog.setClicklistener(new MeasureResultDialog.ClickListenerInterface() {

            @Override
            public void doConfirm() {
                mMeasureResultDialog.dismiss();

                // Type 1 (edit) returns result code 1012 and type 2 (add) returns 1011 before the
                // activity finishes.
                switch (type) {
                    case 1:
                        setResult(1012);
                        break;
                    case 2:
                        setResult(1011);
                        break;
                }
                MyUserBPAddOrEditRecordActivity.this.finish();
            }

            @Override
            public void doCancel() {

            }
        });     
        mMeasureResultDialog.setCancelable(false);
        mMeasureResultDialog.show();
    }


    /**
     * Lets the user pick any time from a fixed span before now up to now, starting from
     * mMeasureTime; the chosen time updates both the displayed and the sent values.
     */
    private void showBPAddOrEditorDateTimeDialog() {
        TimePickerDialog bpDateTimePickerDialog = new TimePickerDialog.Builder()
                .setMinMillseconds(System.currentTimeMillis() - 2207520000000L)
                .setMaxMillseconds(System.currentTimeMillis())
                .setCurrentMillseconds(Utils.strToYMDHMSDate(mMeasureTime).getTime())
                .setType(Type.ALL)
                .setCyclic(false)
                .setThemeColor(getResources().getColor(R.color.app_base_color))
                .setTitleStringId("")
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        // A failed format leaves both the text and mMeasureTime unchanged, because
                        // the exception is ignored.
                        try {
                            mTime.setText(getYMDHMDate(millseconds));
                            mMeasureTime = getStringDate(millseconds);
                        } catch (Exception e) {
                        }
                    }
                }).build();
        bpDateTimePickerDialog.show(getSupportFragmentManager(), "all");
    }

    /**
     * Minute-precision text for the display, matching the format used in initWidget.
     */
    private static String getYMDHMDate(Long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String data = formatter.format(time);
        return data;
    }

    /**
     * Second-precision text stored in mMeasureTime for the request.
     */
    private static String getStringDate(Long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String data = formatter.format(time);
        return data;
    }
	
	/**
	 * The back button finishes without saving or setting a result.
	 */
	private View.OnClickListener backToPrevious(){
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }
	
	/**
	 * Converts "yyyy-MM-dd HH:mm" text to "yyyy-MM-dd HH:mm:ss"; unparsable input returns an empty
	 * string.
	 */
	private String getData(String data) {
	    String reTime = "";
        try {  
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");  
            java.util.Date dDate = format.parse(data);  
            DateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
            reTime = format2.format(dDate);  
        } catch (ParseException e) {
            e.printStackTrace();  
        }
        return reTime;
    }
	
	/**
	 * The page start and page end calls are paired across resume and pause, since automatic
	 * activity duration tracking is turned off in setContentView.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("添加血压数据");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("添加血压数据");
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Handles SDK results for both add and edit, using mOperation to pick the dialog type, the
	 * broadcast action and the toast text.
	 */
	private class AddOrEditResultInterface implements SCResultInterface {
        private int mOperation = 1;
        
        public AddOrEditResultInterface(int operation) {
            this.mOperation = operation;
        }

        @Override
        public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
            dismissProgressDialog();
            // Only success code 3000 is acted on; for any other code, only the progress dialog is
            // dismissed.
            int successResultCode = scInformation.getSuccessCode();
            if (3000 == successResultCode) {
                hiddenKeyboart();// 隐藏键盘
                List<SCPressureModel> scPressureModels = (List<SCPressureModel>) t;
                // The first returned record becomes the source for the result dialog.
                mResultPressureModel = scPressureModels.get(0);
                if (mOperation == 1) {
                    showMeasureResultDialog(2);
                    
                    // Add success broadcasts a chart refresh, while edit success broadcasts an
                    // update action, so listeners can tell the two apart.
                    Intent refreshIntent = new Intent("com.valredor.broadcast.refreshbpchart");
                    sendBroadcast(refreshIntent); 
                    
                    // 添加数据成功
                    Toast.makeText(getApplicationContext(), R.string.add_success, Toast.LENGTH_SHORT).show();
                } else if (mOperation == 2) {
                	showMeasureResultDialog(1);
                    
                    // 修改数据成功
                	Intent updateIntent = new Intent("com.valredor.broadcast.updatebp");
                	sendBroadcast(updateIntent);
                    Toast.makeText(getApplicationContext(), R.string.modify_success, Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onFinish(SCSuccess scInformation, SCError scError) {

        }

        @Override
        public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
            String errorMsg;
            dismissProgressDialog();
            // Error code 1099 builds its message with the activity context; all other failures use
            // the application context and show the same kind of toast.
            if(scError.getErrorCode() == 1099){
            	errorMsg = ErrorOperation.getErrorMessage(scError, MyUserBPAddOrEditRecordActivity.this);
                Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
            }else if (mOperation == 1) {
                // 添加数据失败
                Toast.makeText(getApplicationContext(), ErrorOperation.getErrorMessage(scError, getApplicationContext()), Toast.LENGTH_SHORT).show();
            } else if (mOperation == 2) {
                // 修改数据失败
                Toast.makeText(getApplicationContext(), ErrorOperation.getErrorMessage(scError, getApplicationContext()), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancle(SCSuccess scInformation, SCError scError) {

        }
	}
}
