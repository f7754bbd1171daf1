/*
 * Shows a summary of a phone or outpatient appointment prepared on the previous screen and submits
 * it to the server. onCreate reads the appointment model and the service model from the launching
 * intent's extras, binds the views, fills them in initWidget and arms the submit button in
 * startInvoke. Tapping submit disables the button until the server answers. On success the screen
 * reports RESULT_OK to its caller and closes; on failure it shows the error text and lets the user
 * try again.
 */
package com.valredor.yundimember.activity.myhealthservice.change.appointment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCAddAppointmentModel;
import com.valredor.sdk.model.SCAppointmentServiceModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.common.ErrorOperation;

public class ConfirmPhoneAppointmentActivity extends BaseActivity {

    private TextView mAppointmentTypeTv;
    private TextView mAppointmentDoctorTv;
    private TextView mAppointmentTimeTv;
    private TextView mPatientMsgTv;
    private Button mSubmitBtn;

    private SCAppointmentServiceModel mSCAppointmentServiceModel;
    private SCAddAppointmentModel mSCAddAppointmentModel;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_phone_appointment);

        mContext = this;
        // The summary needs both extras: if either is missing, initWidget leaves every view
        // unfilled, but submit still sends mSCAddAppointmentModel as it was read.
        mSCAppointmentServiceModel = (SCAppointmentServiceModel) getIntent().getSerializableExtra("EXTRA_APPOINTMENT_SERVICE_MODEL");
        mSCAddAppointmentModel = (SCAddAppointmentModel) getIntent().getSerializableExtra("EXTRA_ADD_PHONE_APPOINTMENT_MODEL");

        mAppointmentTypeTv = (TextView) findViewById(R.id.tv_activity_confirm_phone_appointment_type);
        mAppointmentDoctorTv = (TextView) findViewById(R.id.tv_activity_confirm_phone_appointment_doctor);
        mAppointmentTimeTv = (TextView) findViewById(R.id.tv_activity_confirm_phone_appointment_time);
        mPatientMsgTv = (TextView) findViewById(R.id.tv_activity_confirm_phone_appointment_patient_msg);
        mSubmitBtn = (Button) findViewById(R.id.btn_activity_confirm_phone_appointment_submit);

        initWidget();
        startInvoke();
    }

    private void initWidget() {
        if (mSCAddAppointmentModel != null && mSCAppointmentServiceModel != null) {
            // A booking type of "1" is labelled as a phone appointment, and any other value as an
            // outpatient appointment.
            mAppointmentTypeTv.setText(mSCAddAppointmentModel.getBookingType().equals("1") ? "电话预约" : "门诊预约");
            mAppointmentDoctorTv.setText(mSCAppointmentServiceModel.getServicePersonName());
            mAppointmentTimeTv.setText(mSCAddAppointmentModel.getBookingTime());
            mPatientMsgTv.setText(mSCAddAppointmentModel.getConsultingContent());
        }
    }

    private void startInvoke() {
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled before the request is sent, so repeated taps cannot
                // submit the same appointment again while it is in flight; onSuccess and onFailure
                // both re-enable it.
                mSubmitBtn.setEnabled(false);
                addAppointment();
            }
        });
    }

    /**
     * @Title: addAppointment
     * @Description: 电话预约提交
     * @return void    返回类型
     */
    private void addAppointment() {
        ValredorAPIImpl.getInstance(mContext).addAppointment(mSCAddAppointmentModel, new SCResultInterface() {

            @Override
            public <T> void onSuccess(T t, SCSuccess information, SCError error) {
                mSubmitBtn.setEnabled(true);
                Toast.makeText(mContext, R.string.appointment_success_tip_title, Toast.LENGTH_SHORT).show();
                // RESULT_OK tells the launching screen that the booking went through; the activity
                // then finishes.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFinish(SCSuccess information, SCError error) {
            }

            @Override
            public void onFailure(SCSuccess information, SCError error, Throwable throwable) {
                mSubmitBtn.setEnabled(true);
                // The message text comes from ErrorOperation; when it is empty, no toast is shown
                // and the button is simply re-enabled.
                String error_info = ErrorOperation.getErrorMessage(error, mContext);
                if (!TextUtils.isEmpty(error_info)) {
                    Toast.makeText(mContext, error_info, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancle(SCSuccess information, SCError error) {
            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }
}
