/*
 * Lets the user book an appointment for one purchased service, which arrives in the intent extras
 * under "servicemodel". setContentView stores that model, seeds both the picker time and the date
 * label with the current time, and wires the time row and submit button. Choosing a time in the
 * picker rewrites both the label and mAppointmentTime. Submitting shows a progress dialog, checks
 * the remark length, and builds an SCAppointmentModel from the service model, the care user and
 * the logged-in user. The SDK result arrives in mSubmitResultInterface, which broadcasts a service
 * update and closes the screen on success. The booking time sent to the server is parsed from the
 * label text, not from mAppointmentTime.
 */
package com.valredor.yundimember.activity.myhealthservice;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.litesuits.android.async.Log;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCAppointmentModel;
import com.valredor.sdk.model.SCPurchseServiceModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;

/**
 * MyServiceAppointmentActivity class for my service appointment activity
 */
public class MyServiceAppointmentActivity extends TitleActivity {
    private static final String TAG = MyServiceAppointmentActivity.class.getSimpleName();

    /**
     * Purchased service read from the extras; it stays null when the "servicemodel" extra is
     * missing. setChangeTitleText checks for null, but doAppointment reads it without a check.
     */
    private SCPurchseServiceModel mScServiceModel;
    /**
     * Time string used only to preset the picker's current position; onDateSet replaces it, so
     * reopening the picker starts on the last chosen time.
     */
    private String mAppointmentTime;
    /**
     * Logged-in user, read once in setContentView; its id becomes the submitter when it is not
     * empty.
     */
    private SCUserModel userModel;

    private TextView mAppointmentDateTextView;
    private EditText mCommentEditText;

    private View mChooseTimeView;
    private Button mSubmitButton;

    /**
     * SCResultInterface interface for submit result
     */
    private SCResultInterface mSubmitResultInterface = new SCResultInterface() {
        // Runs on the SDK's reply to addAppointment; the progress dialog shown by onClick is
        // dismissed in every branch here and in onFailure.
        public <T> void onSuccess(T returnObject, SCSuccess success, SCError error) {
            // Only success code 3000 counts as a completed booking; any other code logs, dismisses
            // the progress dialog and shows a failure toast.
            if (3000 == success.getSuccessCode()) {
                Log.e(TAG, "submit success...");
                toastPrintShort(MyServiceAppointmentActivity.this, "预约成功");

                // MyServiceChooseServiceActivity registers a receiver for this action and reloads
                // its service grid, so the remaining counts shown there are refreshed after a
                // booking.
                Intent updateIntent = new Intent("com.valredor.broadcast.updateservice");
                sendBroadcast(updateIntent);

                dismissProgressDialog();
                finish();
            } else {
                Log.e(TAG, "submit failed...");
                dismissProgressDialog();
                toastPrintShort(MyServiceAppointmentActivity.this, "预约失败");
            }
        }

        // Failure dismisses the progress dialog shown on submit; cancel and finish are ignored.
        public void onFailure(SCSuccess success, SCError error, Throwable throwable) {
            dismissProgressDialog();
            toastPrintShort(MyServiceAppointmentActivity.this, "预约失败");
        }

        public void onCancle(SCSuccess success, SCError error) {

        }

        public void onFinish(SCSuccess success, SCError error) {

        }
    };

    /* (non-Javadoc)
     * @see com.valredor.yundimember.activity.TitleActivity#setContentView()
     */
    @Override
    protected void setContentView() throws Exception {
        setContentView(R.layout.activity_myservice_appointment);
        // Without extras the service model stays null, and the title keeps whatever
        // displayTitleLayout set.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mBundle = getIntent().getExtras();
            if (mBundle != null && mBundle.get("servicemodel") != null) {
                mScServiceModel = (SCPurchseServiceModel)mBundle.get("servicemodel");
            }
        }

        // The picker seed and the label below both start at the current time, so submitting
        // without opening the picker books the present moment.
        mAppointmentTime = Utils.getCurrentTime();
        userModel = Utils.getUserInfo(this);

        mAppointmentDateTextView = (TextView) findViewById(R.id.tv_appointment_date);
        mAppointmentDateTextView.setText(Utils.getCurrentTime("yyyy年MM月dd日 HH:mm"));
        mCommentEditText = (EditText) findViewById(R.id.et_comment);
        mChooseTimeView = findViewById(R.id.rl_choosetime);
        // Both views route to this activity's onClick.
        mChooseTimeView.setOnClickListener(this);
        mSubmitButton = (Button) findViewById(R.id.btn_submit);
        mSubmitButton.setOnClickListener(this);
    }

    /* (non-Javadoc)
     * @see com.valredor.yundimember.activity.TitleActivity#setChangeTitleText()
     */
    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
        if (mScServiceModel != null) {
            mTopTitleTextView.setText(mScServiceModel.getProductName());
        }
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // The base class sees every click before the time row and submit button are checked here.
        super.onClick(v);
        if (v == mChooseTimeView) {
            showAppointmentTimeDialog();
        } else if (v == mSubmitButton) {
            // The dialog is shown before validation; doAppointment dismisses it when a remark is
            // rejected or the care user is missing.
            showProgressDialog();
            doAppointment();
        }
    }

    private void showAppointmentTimeDialog() {
        // The picker allows times from now up to now plus a fixed offset, starts at
        // mAppointmentTime parsed back to a date, and shows date and time together without
        // wrapping.
        TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
                .setMinMillseconds(System.currentTimeMillis())
                .setMaxMillseconds(System.currentTimeMillis() + 2207520000000L)
                .setCurrentMillseconds(
                        Utils.strToYMDHMSDate(mAppointmentTime).getTime()).setType(Type.ALL)
                .setCyclic(false)
                .setThemeColor(getResources().getColor(R.color.app_base_color)).setTitleStringId("")
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        // The label is written in the display pattern because doAppointment later
                        // parses that exact text back with the same pattern.
                        mAppointmentDateTextView.setText(Utils.StringPattern(millseconds,
                                "yyyy年MM月dd日 HH:mm"));
                        mAppointmentTime = Utils.getStringDateTime(millseconds);
                    }
                }).build();
        mDialogAll.show(getSupportFragmentManager(), "all");
    }

    /**
     * Runs with the progress dialog already showing, so each early exit must dismiss it; only the
     * SDK call leaves the dialog open until the callback.
     */
    private void doAppointment() {
        if (!checkInputData()) {
            dismissProgressDialog();
            return;
        }

        // A null care user sends nothing; the else branch dismisses the dialog and shows a toast.
        SCUserModel userCareModel = Utils.getUserCareUserInfo(this);
        if (null != userCareModel) {
            SCAppointmentModel appointmentModel = new SCAppointmentModel();

            // Order and service ids are turned into strings by concatenating with "", so a numeric
            // id of 42 becomes "42".
            appointmentModel.setUserId(mScServiceModel.getUserId());
            appointmentModel.setPersonid(userCareModel.getServicePersonId());
            appointmentModel.setPersonName(userCareModel.getServicePersonName());
            appointmentModel.setOrderId("" + mScServiceModel.getOrderId());
            appointmentModel.setOrderServiceId("" + mScServiceModel.getOrderServiceId());
            // Converts the label text from the display pattern "yyyy年MM月dd日 HH:mm" into
            // "yyyy-MM-dd HH:mm:ss" for the request.
            appointmentModel.setBookingTime(Utils.StringPattern(mAppointmentDateTextView.getText().toString().trim(),
                    "yyyy年MM月dd日 HH:mm", "yyyy-MM-dd HH:mm:ss"));
            appointmentModel.setBookingStatus(1);
            // With an empty user id, neither submitter nor submit type is set, and both keep the
            // model's defaults.
            if (!Utils.isEmpty(userModel.getUserId())) {
                appointmentModel.setSubmiter(userModel.getUserId());
                appointmentModel.setSubmitType(0);
            }

            // 预约备注
            appointmentModel.setRemark(mCommentEditText.getText().toString().trim());

            // SERVERONLY sends the request to the server; the reply goes to
            // mSubmitResultInterface.
            SCSDKOpenAPI.getInstance(MyServiceAppointmentActivity.this).addAppointment(appointmentModel, mSubmitResultInterface, SCEnum.STYLE_GETDATA.SERVERONLY);
        } else {
            dismissProgressDialog();
            toastPrintShort(this, "预约失败");
        }
    }

    /**
     * Returns false, after showing a toast, only when the trimmed remark is longer than 100
     * characters. Exactly 100 characters passes, 101 fails, and an empty remark passes.
     */
    private boolean checkInputData() {
        boolean result = true;

        // 预约备注字数限制100
        if (!Utils.isEmpty(mCommentEditText.getText().toString().trim())
                && (mCommentEditText.getText().toString().trim().length() > 100)) {
            toastPrintShort(this, "备注长度不能超过100");
            result = false;
        }

        return result;
    }
}
