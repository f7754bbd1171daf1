/*
 * Lets the user edit one existing blood-glucose record. setContentView takes the record id from
 * the "glucosemodel" extra, and initViews binds the views, sets the time to now and fetches that
 * record. resultInterface then keeps the first result in mScGlucoseModel, and populateGlucoseView
 * fills the time, status, remark, value and scale from it. The user changes the time with a
 * picker, the status with a list dialog and the value with the Graduation scale. The confirm title
 * button calls saveBgToServer, which sends a new model with the fetched ids. On success code 3000
 * it broadcasts an update, and measureResultHandler shows a result dialog whose confirm finishes
 * with result 1010.
 */
package com.valredor.yundimember.activity.myhealth;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCGlucoseModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.widget.Graduation;
import com.valredor.yundimember.activity.widget.MeasureResultDialog;
import com.valredor.yundimember.common.ErrorOperation;
import com.valredor.yundimember.model.MeasureResultModel;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyUserEditGlucoseRecordActivity extends TitleActivity implements View.OnClickListener {

    private Graduation mGraduation;
    private TextView mTime, mStatus, mNumber;
    private EditText mContent;
    private Bundle mBundle;
    private Intent mIntent;
    /**
     * Measure time with seconds; it sets the date picker's starting position.
     */
    private String mMeasureTime;
    /**
     * Index into mItems; the same index is sent to the server as the status string, so the order
     * of mItems must match the status codes.
     */
    private int mStatusInt;
    private String[] mItems;
    private String mGlucoseId;
    /**
     * Record loaded from the server when the screen opens; its glucose id and user id are reused
     * when saving.
     */
    private SCGlucoseModel mScGlucoseModel;
    /**
     * Differs from mScGlucoseModel only by case: it holds the first record returned by the modify
     * call, and measureResultHandler reads it to build the result dialog.
     */
    private SCGlucoseModel mSCGlucoseModel;
    private MeasureResultModel mMeasureResultModel;
    private MeasureResultDialog mMeasureResultDialog;
    /**
     * Message 1 is posted by editGlucoseResult after a successful save, so mSCGlucoseModel is
     * already set when this runs.
     */
    public Handler measureResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mMeasureResultModel = Utils.praserMeasureResult(1, mSCGlucoseModel);
                    mMeasureResultDialog = new MeasureResultDialog(MyUserEditGlucoseRecordActivity.this, mMeasureResultModel, null, null, MeasureResultDialog.OprateBtnType.ONLY_CONFIRM,
                            R.style.measur_result_dialog_style);
                    if(mMeasureResultDialog != null && mMeasureResultDialog.isShowing()) {
                        return;
                    }
                    mMeasureResultDialog.setClicklistener(new MeasureResultDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            mMeasureResultDialog.dismiss();
                            // Result code 1010 reports to the launching activity that the record
                            // was changed, before this screen closes.
                            MyUserEditGlucoseRecordActivity.this.setResult(1010);
                            finish();
                        }

                        @Override
                        public void doCancel() {
                        }
                    });
                    mMeasureResultDialog.setCancelable(false);
                    mMeasureResultDialog.show();
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    private static String getYMDHMDate(Long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String date = sdf.format(timestamp);
        return date;
    }

    private static String getStringDate(Long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sdf.format(timestamp);
        return date;
    }

    private void populateGlucoseView() {
        if(mScGlucoseModel != null) {
            this.mTime.setText(mScGlucoseModel.getMeasureTime());
            this.mMeasureTime = mScGlucoseModel.getMeasureTime();
            // The stored status is a numeric string used as an index into mItems, so status "2"
            // shows mItems[2]; a non-numeric status throws NumberFormatException.
            mStatusInt = Integer.parseInt(mScGlucoseModel.getStatus());
            this.mStatus.setText(mItems[mStatusInt]);
            this.mContent.setText(mScGlucoseModel.getRemark());
            this.mNumber.setText(mScGlucoseModel.getValue());
            try {
                // post queues the update to run on the UI thread after work already queued for the
                // view, so the scale is set once it can take a value.
                mGraduation.post(new Runnable() {
                    @Override
                    public void run() {
                        // The scale counts tenths, so a stored value of "5.6" becomes position 56.
                        float f = Float.parseFloat(mScGlucoseModel.getValue()) * 10.0f;
                        mGraduation.setValue((int) f);
                    }
                });
            } catch (Exception e) {

            }
        }
    }

    private Graduation.OnValueChangeListener selectBGValue() {
        return new Graduation.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                // Reads the scale's own integer position rather than the callback argument and
                // divides by 10, so position 56 shows "5.6".
                float number = (float) mGraduation.getValue();
                mNumber.setText(number/10 + "");
            }
        };
    }

    private View.OnClickListener seaveOnClick() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                saveBgToServer();

            }
        };
    }

    @Override
    public void onClick(View v) {
        // Passes the click to TitleActivity first, then handles this screen's own views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.health_record_add_bg_assess_time_textview:
                showBGEditorDateTimeDialog();
                break;
            case R.id.health_record_add_bg_assess_status_textview:
                selectStatus();
                break;
            case R.id.btn_activity_title_layout_menu:
                saveBgToServer();
                break;
            default:
                break;

        }

    }

    /**
     * A save is sent only when a record with a non-empty user id has been loaded; if it has not,
     * nothing is sent and no message is shown.
     */
    private void saveBgToServer() {
        SCGlucoseModel mGlucoseModel;
        String sNumber;
        String sStatus;
        String sTime;
        String remark;
        if (mNumber.getText() == null) {
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.empty), Toast.LENGTH_SHORT).show();
        } else if (mStatus.getText() == null) {
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.empty), Toast.LENGTH_SHORT).show();
        } else if (mTime.getText() == null) {
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.empty), Toast.LENGTH_SHORT).show();
        } else {

            sNumber = mNumber.getText().toString().trim();
            sStatus = String.valueOf(mStatusInt);
            sTime = mTime.getText().toString().trim();
            // The displayed minute-precision time is passed through Utils.StringPattern and then
            // getData, which adds seconds. If parsing fails, getData returns "" and that empty
            // time is sent.
            sTime = getData(Utils.StringPattern(sTime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss"));
            remark = mContent.getText().toString().trim();
            if (mScGlucoseModel != null && mScGlucoseModel.getUserId() != null && !TextUtils.isEmpty(mScGlucoseModel.getUserId())) {
                mGlucoseModel = new SCGlucoseModel();
                mGlucoseModel.setGlucoseId(mScGlucoseModel.getGlucoseId());
                mGlucoseModel.setUserId(mScGlucoseModel.getUserId());
                mGlucoseModel.setValue(sNumber);
                // Every edit made here is sent with data source "1".
                mGlucoseModel.setDatasource("1");
                mGlucoseModel.setStatus(sStatus);
                mGlucoseModel.setMeasureTime(sTime);
                mGlucoseModel.setRemark(remark);
                // The progress dialog is closed in editGlucoseResult's onSuccess or onFailure.
                showProgressDialog();
                SCSDKOpenAPI.getInstance(MyUserEditGlucoseRecordActivity.this).modifyGlucoseData(mGlucoseModel, editGlucoseResult(), SCEnum.STYLE_GETDATA.SERVERONLY);
            }
        }
    }

    private void selectStatus() {
        AlertDialog dialog = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.selectstatus));
        builder.setItems(mItems, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The picked position becomes the status code sent by the next save.
                mStatus.setText(mItems[which]);
                mStatusInt = which;

            }
        });
        dialog = builder.create();
        dialog.show();

    }

    private SCResultInterface editGlucoseResult() {
        return new SCResultInterface() {
            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                dismissProgressDialog();
                // Only success code 3000 updates the screen; for any other code the progress
                // dialog closes and nothing else happens.
                if (3000 == scInformation.getSuccessCode()) {
                    List<SCGlucoseModel> scGlucoseModels = (List<SCGlucoseModel>) t;
                    mSCGlucoseModel = scGlucoseModels.get(0);
                    // Sends the action "com.valredor.broadcast.updatebg" to any registered
                    // receivers, so other screens can reload glucose data.
                    Intent it = new Intent("com.valredor.broadcast.updatebg");
                    sendBroadcast(it);
                    Toast.makeText(getApplicationContext(), R.string.modify_success, Toast.LENGTH_SHORT).show();
                    measureResultHandler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {

            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                dismissProgressDialog();
                Toast.makeText(getApplicationContext(), ErrorOperation.getErrorMessage(scError, getApplicationContext()), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {

            }

        };
    }

    private void showBGEditorDateTimeDialog() {
        // The (long) cast makes 70 * 365 * 24 * 60 * 60 * 1000 = 2,207,520,000,000 ms, which is
        // too large for an int. The picker therefore covers about 70 years before now up to the
        // present, and starts at mMeasureTime.
        TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
                .setMinMillseconds(System.currentTimeMillis() - (long) 70 * 365 * 24 * 60 * 60 * 1000)//minYear
                .setMaxMillseconds(System.currentTimeMillis())//maxYear
                .setCurrentMillseconds(Utils.strToYMDHMSDate(mMeasureTime).getTime())
                .setType(Type.ALL)
                .setCyclic(false)
                .setThemeColor(getResources().getColor(R.color.app_base_color))
                .setTitleStringId("")
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        try {
                            // The label keeps minute precision, while mMeasureTime keeps seconds
                            // so the next opening of the picker starts at this choice.
                            mTime.setText(getYMDHMDate(millseconds));
                            mMeasureTime = getStringDate(millseconds);
                        } catch (Exception e) {

                        }
                    }
                })
                .build();
        mDialogAll.show(getSupportFragmentManager(), "all");

    }

    /**
     * Turns "yyyy-MM-dd HH:mm" text into "yyyy-MM-dd HH:mm:ss", so "… 08:30" becomes "… 08:30:00".
     * On a ParseException it returns "".
     */
    private String getData(String string) {
        String reTime = "";
        try {
            DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date = format1.parse(string);
            DateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            reTime = format2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return reTime;
    }

    @Override
    protected void setContentView() throws Exception {
        setContentView(R.layout.activity_myuser_manage_healthprofile_edit_glucose);

        if (getIntent() != null && getIntent().getExtras() != null) {
            mBundle = getIntent().getExtras();
            if(mBundle != null && mBundle.get("glucosemodel") != null) {
                // The extra holds the record id as a String; without it mGlucoseId stays null and
                // the fetch is made with null.
                mGlucoseId = (String)(mBundle.get("glucosemodel"));
            }

        }
        initViews();
    }

    private void initViews() {
        mGraduation = (Graduation) findViewById(R.id.graduation);
        mTime = (TextView) findViewById(R.id.health_record_add_bg_assess_time_textview);
        mStatus = (TextView) findViewById(R.id.health_record_add_bg_assess_status_textview);
        mNumber = (TextView) findViewById(R.id.health_record_add_bg_assess_number_textview);
        mContent = (EditText) findViewById(R.id.health_record_add_bg_assess_content_edittext);
        mGraduation.setValueChangeListener(selectBGValue());
        mItems = getResources().getStringArray(R.array.mitems);
        Date date1 = new Date();
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String str = dateFormat.format(date1);
        if (str != null && !TextUtils.isEmpty(str)) {
            // The time shows now until the fetched record, if any, replaces it in
            // populateGlucoseView.
            mTime.setText(str);
        }
        // Seeds the picker's starting time in case the record has not arrived yet.
        mMeasureTime = Utils.getCurrentTime();
        getGlucoseHistoryDetails();
    }

    private void getGlucoseHistoryDetails() {
        ValredorAPIImpl.getInstance(MyUserEditGlucoseRecordActivity.this).getGlucoseHistoryDetails(mGlucoseId, resultInterface, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    private SCResultInterface resultInterface = new SCResultInterface() {
        @Override
        public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
            // A null or empty result leaves the default time and blank fields in place; no
            // progress dialog is shown for this fetch.
            if(t != null) {
                List<SCGlucoseModel> list = (List<SCGlucoseModel>)t;
                if(list != null && list.size() > 0) {
                    mScGlucoseModel = list.get(0);
                    populateGlucoseView();
                }
            }
        }

        @Override
        public void onFinish(SCSuccess scInformation, SCError scError) {

        }

        @Override
        public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
            Toast.makeText(getApplicationContext(), ErrorOperation.getErrorMessage(scError, getApplicationContext()), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancle(SCSuccess scInformation, SCError scError) {

        }

    };

    @Override
    protected void setChangeTitleText() throws Exception {
        // Uses mTime, mStatus, mContent and mNumber, so it must run after setContentView has bound
        // them. Clicks on mContent and mNumber reach onClick but fall to its default branch.
        displayTitleLayout(4);
        mTopTitleTextView.setText(getResources().getString(R.string.edit_glucose));
        mTopMenuBtn.setText(R.string.confirm);
        mTopMenuBtn.setOnClickListener(this);
        mTime.setOnClickListener(this);
        mStatus.setOnClickListener(this);
        mContent.setOnClickListener(this);
        mNumber.setOnClickListener(this);

    }

}
