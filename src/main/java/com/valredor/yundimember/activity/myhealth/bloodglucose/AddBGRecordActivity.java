/*
 * Screen for entering one blood glucose reading and sending it to the server. A Graduation ruler
 * sets the value, a date-time picker sets the measure time, and a list dialog sets the status. The
 * default status is worked out from the clock and the user's meal and bed times. The Confirm
 * button builds an SCGlucoseModel and posts it through SCSDKOpenAPI. On success code 3000 it
 * broadcasts a chart refresh and shows a result dialog, whose confirm returns result 1008 and
 * closes the screen. A help overlay shows until it is tapped once, and that choice is saved in
 * default SharedPreferences.
 */
package com.valredor.yundimember.activity.myhealth.bloodglucose;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCGlucoseModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.CommonUtils;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.widget.Graduation;
import com.valredor.yundimember.activity.widget.MeasureResultDialog;
import com.valredor.yundimember.common.ErrorOperation;
import com.valredor.yundimember.model.MeasureResultModel;
import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AddBGRecordActivity extends TitleActivity implements View.OnClickListener {
    private SCGlucoseModel mSCGlucoseModel;
    private Graduation mGraduation;
    private TextView mTime;
    private TextView mStatus;
    private TextView mNumber;
    private EditText mContent;
    private Intent mIntent;
    private Bundle mBundle;
    /**
     * Status labels. The chosen index is also the status code sent to the server.
     */
    private String[] mItems;
    /**
     * Index into mItems, sent to the server as a string by saveBgToServer.
     */
    private int mStatusInt;

    /**
     * Measure time sent to the server, to the second. mTime shows the same moment to the minute
     * only.
     */
    private String mMeasureTime;

    private MeasureResultModel mMeasureResultModel;
    private MeasureResultDialog mMeasureResultDialog;

    /**
     * Meal and bed times in the same units as the minute-of-day count in getNewStatus. They are
     * filled there.
     */
    private int mBreakfastTime;
    private int mLunchTime;
    private int mSupperTime;
    private int mSleepTime;
    /**
     * Fallback times, replaced in setContentView by the user's own times when they are not empty.
     */
    private String mBreakfast = "08:00";
    private String mLunch = "12:00";
    private String mSupper = "18:00";
    private String mSleep = "21:00";
    private SCUserModel mScUserModel;
    /**
     * Status window bounds in minutes of the day, all set in getNewStatus. Each window excludes
     * its start and includes its end.
     */
    private int mMorningStart;
    private int mMorningEnd;
    private int mEmptynessStart;
    private int mEmptynessEnd;
    private int mAfterBreakfastStart;
    private int mAfterBreakfastEnd;
    private int mBeforeLunchStart;
    private int mBeforeLunchEnd;
    private int mAfterLunchStart;
    private int mAfterLunchEnd;
    private int mBeforeSupperStart;
    private int mBeforeSupperEnd;
    private int mAfterSupperStart;
    private int mAfterSupperEnd;
    private int mSleepStart;
    private int mSleepEnd;

    private RelativeLayout mReLayoutHelpTip;

    private SharedPreferences preferences;
    /**
     * True until the help overlay has been dismissed once.
     */
    private boolean isFolded;

    /**
     * Seconds precision in the device's default time zone. This is the form stored in
     * mMeasureTime.
     */
    private static String getStringDate(Long date) {
        Date currentTime = new Date(date);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    /**
     * Minute precision, used only for the text shown in mTime.
     */
    private static String getYMDHMDate(Long date) {
        Date currentTime = new Date(date);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    private Graduation.OnValueChangeListener selectBGValue() {
        return new Graduation.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                // The callback argument is ignored and the ruler is read again. The ruler counts
                // tenths, so a reading of 56 shows "5.6".
                float value1 = mGraduation.getValue();
                mNumber.setText("" + value1 / 10f);

            }
        };
    }

    private View.OnClickListener saveOnClick() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Taps that CommonUtils.isFastClick flags are dropped, so a quick double tap does
                // not post the record twice.
                if (!CommonUtils.isFastClick()) {
                    saveBgToServer();
                }
            }
        };
    }

    /**
     * mContent and mNumber also route here but have no case, so their taps do nothing in this
     * switch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.health_record_add_bg_assess_time_textview: {
                showBGAddDateTimeDialog();
                break;
            }
            case R.id.health_record_add_bg_assess_status_textview: {
                selectStatus();
                break;
            }
        }
    }

    /**
     * Checks run in order: network, then the text fields, then the user id. Only the network check
     * tells the user anything. The others return silently.
     */
    private void saveBgToServer() {
        boolean networkConnected = Utils.isNetWorkConnected(this);
        if (!networkConnected) {
            // 网络不可用
            Toast.makeText(AddBGRecordActivity.this, R.string.network_isnot_available, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        if (mNumber.getText() == null || mStatus.getText() == null || mTime.getText() == null) {
            return;
        }

        String sNumber = mNumber.getText().toString().trim();
        String sStatus = String.valueOf(mStatusInt);
        String sRemark = mContent.getText().toString().trim();
        if (mScUserModel == null || mScUserModel.getUserId() == null || TextUtils.isEmpty(mScUserModel.getUserId())) {
            return;
        }
        SCGlucoseModel scGlucoseModel = new SCGlucoseModel();
        scGlucoseModel.setUserId(mScUserModel.getUserId());
        scGlucoseModel.setValue(sNumber);
        scGlucoseModel.setStatus(sStatus);
        scGlucoseModel.setDatasource("1");
        scGlucoseModel.setMeasureTime(mMeasureTime);
        scGlucoseModel.setRemark(sRemark);
        // Shown only after every check has passed. Both onSuccess and onFailure dismiss it.
        showProgressDialog();

        // SERVERONLY writes straight to the server, and the outcome comes back through
        // addBGResult.
        SCSDKOpenAPI.getInstance(this).addGlucoseData(scGlucoseModel, addBGResult(), SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    private void selectStatus() {
        AlertDialog.Builder builder = new AlertDialog.Builder(AddBGRecordActivity.this);
        builder.setTitle(getResources().getString(R.string.selectstatus));
        builder.setItems(mItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mStatus.setText(mItems[which]);
                // which is the tapped row, so the label and status code stay in step.
                mStatusInt = which;
            }
        });
        builder.create().show();
    }

    private SCResultInterface addBGResult() {
        return new SCResultInterface() {

            @SuppressWarnings("unchecked")
            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                dismissProgressDialog();
                // Only success code 3000 is handled. Any other success code just closes the
                // progress dialog.
                if (3000 == scInformation.getSuccessCode()) {
                    // The SDK returns a list here, and its first element is the saved record used
                    // by showMeasureResultDialog.
                    List<SCGlucoseModel> scGlucoseModels = (List<SCGlucoseModel>) t;
                    mSCGlucoseModel = scGlucoseModels.get(0);
                    // 发送广播
                    Intent intent = new Intent("com.valredor.broadcast.refreshbgchart");
                    sendBroadcast(intent);
                    Toast.makeText(getApplicationContext(), "添加成功", Toast.LENGTH_SHORT).show();
                    showMeasureResultDialog();
                }
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {
            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                dismissProgressDialog();
                String errorMsg = ErrorOperation.getErrorMessage(scError, AddBGRecordActivity.this);
                Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {
            }
        };
    }

    private void showBGAddDateTimeDialog() {

        // The minimum is now minus 25550 days. 25550*1000*24 = 613,200,000 still fits in an int,
        // and the long 3600l widens the final product to 2,207,520,000,000 ms, about 70 years. The
        // picker opens at the current mMeasureTime.
        TimePickerDialog mDialogAll = new TimePickerDialog.Builder().setMinMillseconds(System.currentTimeMillis() - 25550 * 1000 * 24 * 3600l)
                .setMaxMillseconds(System.currentTimeMillis()).setCurrentMillseconds(Utils.strToYMDHMSDate(mMeasureTime).getTime())
                .setType(Type.ALL).setCyclic(false).setThemeColor(getResources().getColor(R.color.app_base_color))
                .setTitleStringId("").setCallBack(new OnDateSetListener() {

                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        try {
                            mTime.setText(getYMDHMDate(millseconds));
                            // Both fields are updated together, so the displayed time and the sent
                            // time stay the same moment.
                            mMeasureTime = getStringDate(millseconds);
                        } catch (Exception e) {

                        }
                    }
                }).build();
        mDialogAll.show(getSupportFragmentManager(), "all");
    }

    private View.OnClickListener backToPrevious() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        };
    }

    private String getData(String data) {
        // Turns a minute-precision string into one with seconds. It returns "" when parsing fails.
        String reTime = "";
        SimpleDateFormat format;
        try {
            Date dDate;
            format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            dDate = format.parse(data);

            SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            reTime = format2.format(dDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return reTime;

    }

    @Override
    protected void setContentView() throws Exception {
        MobclickAgent.openActivityDurationTrack(false);
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                this.mBundle = getIntent().getExtras();
            }
        }
        // The intent must carry an SCUserModel under "user_info_name", because its getters are
        // called right below without a null check.
        mScUserModel = (SCUserModel) mBundle.get("user_info_name");
        setContentView(R.layout.activity_myuser_manage_health_record_add_bg_register);

        // An empty time from the user falls back to the matching default.
        mBreakfast = Utils.isEmpty(mScUserModel.getBreakfastTime()) ? "08:00" : mScUserModel.getBreakfastTime();
        mLunch = Utils.isEmpty(mScUserModel.getLunchTime()) ? "12:00" : mScUserModel.getLunchTime();
        mSupper = Utils.isEmpty(mScUserModel.getSupperTime()) ? "18:00" : mScUserModel.getSupperTime();
        mSleep = Utils.isEmpty(mScUserModel.getBedTime()) ? "21:00" : mScUserModel.getBedTime();
        //首次进入页面，提示帮助
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The default is true, so the help overlay shows on the first visit.
        isFolded = preferences.getBoolean("isFolded", true);

        initViews();
    }

    private void initViews() {
        mGraduation = (Graduation) findViewById(R.id.graduation);
        mTime = (TextView) findViewById(R.id.health_record_add_bg_assess_time_textview);
        mStatus = (TextView) findViewById(R.id.health_record_add_bg_assess_status_textview);
        mNumber = (TextView) findViewById(R.id.health_record_add_bg_assess_number_textview);
        mContent = (EditText) findViewById(R.id.health_record_add_bg_assess_content_edittext);
        mReLayoutHelpTip = (RelativeLayout) findViewById(R.id.relative_layout_add_bg_record_helpTip);
        mGraduation.setValueChangeListener(selectBGValue());
        mItems = getResources().getStringArray(R.array.mitems);

        Date date = new Date();
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String currentTime = format.format(date);
        if (currentTime != null && !TextUtils.isEmpty(currentTime)) {
            mTime.setText(currentTime);
        }
        // mMeasureTime is filled separately from the displayed text, which has minutes only.
        mMeasureTime = Utils.getCurrentTime();

        mStatusInt = getNewStatus();
        // The length check protects the lookup, since getNewStatus can return 8, which needs at
        // least nine labels.
        if (mItems != null && mItems.length > mStatusInt) {
            mStatus.setText(mItems[mStatusInt]);
        }
        mReLayoutHelpTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mReLayoutHelpTip.setVisibility(View.GONE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("isFolded", false);
                // commit writes at once, so the overlay stays hidden on later visits.
                editor.commit();
            }
        });
        if (isFolded) {
            mReLayoutHelpTip.setVisibility(View.VISIBLE);
            // Drawable alpha runs from 0 to 255, so 100 makes the overlay background partly
            // see-through.
            mReLayoutHelpTip.getBackground().setAlpha(100);
        } else {
            mReLayoutHelpTip.setVisibility(View.GONE);
        }
        mTime.setOnClickListener(this);
        mStatus.setOnClickListener(this);
        mContent.setOnClickListener(this);
        mNumber.setOnClickListener(this);
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        mTopTitleTextView.setText(getResources().getString(R.string.addBGRecord));
        // The top menu button becomes the Confirm that saves the record.
        mTopMenuBtn.setText(R.string.confirm);
        mTopBackBtn.setOnClickListener(backToPrevious());
        mTopMenuBtn.setOnClickListener(saveOnClick());
    }

    /**
     * Picks the default measurement status from the current time of day and the user's meal times.
     *
     * @return status index into the status items
     */
    private int getNewStatus() {
        Calendar calendar = Calendar.getInstance();
        int integerHour = calendar.get(Calendar.HOUR_OF_DAY);

        int minute = calendar.get(Calendar.MINUTE);

        // Minutes since midnight. For example, 09:40 gives 9*60+40 = 580.
        int currentHourMinute = integerHour * 60 + minute;
        int currentStatus;

        mBreakfastTime = Utils.strToConvertTimeHM(mBreakfast);
        mLunchTime = Utils.strToConvertTimeHM(mLunch);
        mSupperTime = Utils.strToConvertTimeHM(mSupper);
        mSleepTime = Utils.strToConvertTimeHM(mSleep);

        mMorningStart = 60;
        mMorningEnd = 240;

        mEmptynessStart = 240;
        // With the default breakfast at 08:00 (480), fasting runs from 04:00 to 08:30, that is
        // (240, 510].
        mEmptynessEnd = mBreakfastTime + 30;

        // After breakfast is (570, 630] with the defaults, so 580 from the example gives status 1.
        // Minutes 510 to 570 fall through to 8.
        mAfterBreakfastStart = mBreakfastTime + 30 * 3;
        mAfterBreakfastEnd = mBreakfastTime + 30 * 5;

        mBeforeLunchStart = mLunchTime - 30 * 3;
        mBeforeLunchEnd = mLunchTime + 30;

        mAfterLunchStart = mLunchTime + 30 * 3;
        mAfterLunchEnd = mLunchTime + 30 * 5;

        mBeforeSupperStart = mSupperTime - 30 * 3;
        mBeforeSupperEnd = mSupperTime + 30;

        mAfterSupperStart = mSupperTime + 30 * 3;
        mAfterSupperEnd = mSupperTime + 30 * 5;

        // Bedtime starts 90 minutes before sleep. With the defaults that is (1170, 1290], which
        // overlaps after supper (1170, 1230].
        mSleepStart = mSleepTime - 30 * 3;
        mSleepEnd = mSleepTime + 30;


        // The first window that matches wins, so in overlaps the earlier branch takes the minute.
        // From 1170 to 1230 that is after supper (5), not bedtime (6).
        if (mMorningStart < currentHourMinute && currentHourMinute <= mMorningEnd) {// 晨起
            currentStatus = 7;
        } else if (mEmptynessStart < currentHourMinute && currentHourMinute <= mEmptynessEnd) {// 空腹
            currentStatus = 0;
        } else if (mAfterBreakfastStart < currentHourMinute && currentHourMinute <= mAfterBreakfastEnd) {// 早餐后
            currentStatus = 1;
        } else if (mBeforeLunchStart < currentHourMinute && currentHourMinute <= mBeforeLunchEnd) {// 午餐前
            currentStatus = 2;
        } else if (mAfterLunchStart < currentHourMinute && currentHourMinute <= mAfterLunchEnd) {// 午餐后
            currentStatus = 3;
        } else if (mBeforeSupperStart < currentHourMinute && currentHourMinute <= mBeforeSupperEnd) {// 晚餐前
            currentStatus = 4;
        } else if (mAfterSupperStart < currentHourMinute && currentHourMinute <= mAfterSupperEnd) {// 晚餐后
            currentStatus = 5;
        } else if (mSleepStart < currentHourMinute && currentHourMinute <= mSleepEnd) {// 睡前
            currentStatus = 6;
        } else {
            // Anything outside every window, such as 00:00 to 01:00, gets status 8.
            currentStatus = 8;
        }
        return currentStatus;
    }

    private void showMeasureResultDialog() {
        // 1 tells Utils.praserMeasureResult to read the saved record as a glucose result.
        mMeasureResultModel = Utils.praserMeasureResult(1, mSCGlucoseModel);
        // Any dialog still showing is closed first, so two result dialogs never stack.
        if (mMeasureResultDialog != null && mMeasureResultDialog.isShowing()) {
            mMeasureResultDialog.dismiss();
        }
        mMeasureResultDialog = new MeasureResultDialog(this, mMeasureResultModel, null, null,
                MeasureResultDialog.OprateBtnType.ONLY_CONFIRM, R.style.measur_result_dialog_style);
        mMeasureResultDialog.setClicklistener(new MeasureResultDialog.ClickListenerInterface() {

            @Override
            public void doCancel() {
            }

            @Override
            public void doConfirm() {
                mMeasureResultDialog.dismiss();
                // 1008 tells the calling screen that a record was added.
                setResult(1008);
                finish();
            }
        });
        // The dialog cannot be dismissed with Back, so only Confirm leaves the screen.
        mMeasureResultDialog.setCancelable(false);
        mMeasureResultDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause, because automatic timing was turned off in
        // setContentView.
        MobclickAgent.onPageStart("添加血糖记录");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("添加血糖记录");
        MobclickAgent.onPause(this);
    }
}
