/*
 * Lets the user pick one of their purchased phone-appointment services, choose a booking time and
 * type a message, then hands a filled SCAddAppointmentModel to ConfirmPhoneAppointmentActivity.
 * onCreate reads the service list from the intent and binds the views. initWidget then fills the
 * doctor dropdown and shows the first service, and startInvoke attaches the listeners; startInvoke
 * must come second because it uses the SpinnerPopWindow that initWidget creates.
 * mAppointmentServiceModel holds the selected service and is shared by the dropdown, the detail
 * fields and the submit checks. When the confirm screen returns RESULT_OK under request 8101, this
 * activity passes RESULT_OK back and closes.
 */
package com.valredor.yundimember.activity.myhealthservice.change.appointment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.valredor.sdk.model.SCAddAppointmentModel;
import com.valredor.sdk.model.SCAppointmentServiceModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.util.EditTextUtil;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.widget.SpinnerPopWindow;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewPhoneAppointmentActivity extends BaseActivity {
    private Context mContext;

    private LinearLayout mDoctorSpinnerLl;
    private TextView mDoctorSpinnerTv;
    private TextView mResidueCountTv;
    private TextView mValidityTimeTV;
    private TextView mTotalCountTv;
    private LinearLayout mAppointmentDateLl;
    private TextView mAppointmentDateTv;
    private EditText mPatientMsgEt;
    private Button mSubmitBtn;

    private SpinnerPopWindow mSpinnerPopWindow;

    private SCUserModel mSCUserModel;
    /**
     * Dropdown labels, added in the same order as mAppointmentServiceList, so one dropdown
     * position indexes both lists alike.
     */
    private List<String> mSpinnerList = new ArrayList<String>();
    private List<SCAppointmentServiceModel> mAppointmentServiceList = new ArrayList<SCAppointmentServiceModel>();
    /**
     * The service currently shown and submitted: the first service at start, then replaced on each
     * dropdown pick.
     */
    private SCAppointmentServiceModel mAppointmentServiceModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_phone_appointment);
        mContext = this;

        // Reads the list that PhoneAppointmentFragment puts under this key. initWidget iterates
        // it, so the extra must be present.
        mAppointmentServiceList = (List<SCAppointmentServiceModel>) getIntent().getSerializableExtra("EXTRA_APPOINTMENT_SERVICE_MODELS");

        mDoctorSpinnerLl = (LinearLayout) findViewById(R.id.ll_activity_new_phone_appointment_doctor_spinner);
        mDoctorSpinnerTv = (TextView) findViewById(R.id.tv_activity_new_phone_appointment_doctor_spinner);
        mResidueCountTv = (TextView) findViewById(R.id.tv_activity_new_phone_appointment_residue_count);
        mValidityTimeTV = (TextView) findViewById(R.id.tv_activity_new_phone_appointment_validity_time);
        mTotalCountTv = (TextView) findViewById(R.id.tv_activity_new_phone_appointment_total_count);
        mAppointmentDateLl = (LinearLayout) findViewById(R.id.ll_activity_new_phone_appointment_date);
        mAppointmentDateTv = (TextView) findViewById(R.id.tv_activity_new_phone_appointment_date);
        mPatientMsgEt = (EditText) findViewById(R.id.et_activity_new_phone_appointment_patient_msg);
        mSubmitBtn = (Button) findViewById(R.id.btn_activity_new_phone_appointment_submit);

        initWidget();

        startInvoke();
    }

    private void initWidget() {
        mSCUserModel = Utils.getUserInfo(mContext);

        for (SCAppointmentServiceModel appointmentServiceModel : mAppointmentServiceList) {
            mSpinnerList.add(appointmentServiceModel.getServicePersonNickName());
        }
        mSpinnerPopWindow = new SpinnerPopWindow<String>(mContext, mSpinnerList);

        // The default booking time is now plus one day: 24 * 3600 * 1000 = 86,400,000 ms, which
        // still fits in an int.
        mAppointmentDateTv.setText(Utils.getYMDHMDate(System.currentTimeMillis() + 24 * 3600 * 1000));
        // With an empty list no service is selected, and the detail fields keep their layout
        // defaults.
        if (mAppointmentServiceList.size() > 0) {
            mAppointmentServiceModel = mAppointmentServiceList.get(0);
            initDate(mAppointmentServiceModel);
        }

        //限制编辑框输入
        EditTextUtil.limitTextNum(mContext, mPatientMsgEt, 200);
    }

    private void startInvoke() {
        mDoctorSpinnerLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSpinnerPopWindow.isShowing()) {
                    mSpinnerPopWindow.dismiss();
                } else {
                    // Sizes the popup to the row's width and drops it 10 px below the row;
                    // clicking the row while the popup shows closes it instead.
                    mSpinnerPopWindow.setWidth(mDoctorSpinnerLl.getWidth());
                    mSpinnerPopWindow.showAsDropDown(mDoctorSpinnerLl, 0, 10);
                }
            }
        });
        mSpinnerPopWindow.setOnItemClickLister(new SpinnerPopWindow.OnItemClickLister() {
            @Override
            public void onItemClick(int position) {
                // The position maps straight into mAppointmentServiceList because the labels were
                // added in that list's order.
                mAppointmentServiceModel = mAppointmentServiceList.get(position);

                initDate(mAppointmentServiceModel);

                mSpinnerPopWindow.dismiss();
            }
        });

        mAppointmentDateLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimeDateDialog();
            }
        });

        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hiddenKeyboart();

                // Checks run in order and stop at the first failure: no remaining uses, then no
                // booking time, then emoji in the message. The request is built only if all three
                // pass.
                if (mAppointmentServiceModel.getSurplusTimes() == 0) {
                    Toast.makeText(mContext, R.string.no_phone_appointment_service_count_tip, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(mAppointmentDateTv.getText().toString())) {
                    Toast.makeText(mContext, R.string.please_select_appointment_date_tip_title, Toast.LENGTH_SHORT).show();
                } else if (Utils.containsEmoji(mPatientMsgEt.getText().toString())) {
                    Toast.makeText(mContext, R.string.input_content_only_text, Toast.LENGTH_SHORT).show();
                } else {
                    SCAddAppointmentModel addAppointmentModel = new SCAddAppointmentModel();
                    addAppointmentModel.setBookingTime(mAppointmentDateTv.getText().toString());
                    // Type "1" is the same appointment type the fragment uses when it fetches the
                    // service list.
                    addAppointmentModel.setBookingType("1");
                    addAppointmentModel.setConsultingContent(mPatientMsgEt.getText().toString());
                    addAppointmentModel.setOrderServiceId(mAppointmentServiceModel.getOrderServiceId());
                    addAppointmentModel.setPersonid(mAppointmentServiceModel.getServicePersonId());
                    addAppointmentModel.setUserId(mSCUserModel.getUserId());

                    if (addAppointmentModel != null) {
                        // Request 8101 is answered in onActivityResult, where a confirmed booking
                        // closes this screen as well.
                        startActivityForResult(new Intent(mContext, ConfirmPhoneAppointmentActivity.class)
                                .putExtra("EXTRA_APPOINTMENT_SERVICE_MODEL", mAppointmentServiceModel)
                                .putExtra("EXTRA_ADD_PHONE_APPOINTMENT_MODEL", addAppointmentModel), 8101);
                    }
                }
            }
        });
    }

    private void initDate(SCAppointmentServiceModel model) {
        mDoctorSpinnerTv.setText(model.getServicePersonName());
        // The counts are ints, so they are turned into strings first; an int passed to setText
        // would be read as a resource id.
        mResidueCountTv.setText(model.getSurplusTimes() + "");
        mValidityTimeTV.setText(model.getEndTime());
        mTotalCountTv.setText(model.getTotalTime() + "");
    }

    //显示日期选择对话框
    private void showTimeDateDialog() {
        // The earliest pickable time is midnight tomorrow: the day is advanced by one, with Date
        // rolling over month ends, and hours, minutes and seconds are zeroed.
        Date date = new Date();
        date.setDate(date.getDate() + 1);
        date.setHours(0);
        date.setMinutes(0);
        date.setSeconds(0);
        // The upper bound is about 70 years ahead. The 70L makes the product a long, since 70 *
        // 365 * 24 * 3600 * 1000 is about 2.2e12 and would overflow an int. The picker opens at
        // the time currently shown, so the date text must parse through Utils.strToYMDHMDate.
        TimePickerDialog dialog = new TimePickerDialog.Builder()
                .setMinMillseconds(date.getTime())//设置Timeline的起始时间
                .setMaxMillseconds(System.currentTimeMillis() + 70L * 365 * 24 * 3600 * 1000)
                .setCurrentMillseconds(Utils.strToYMDHMDate(mAppointmentDateTv.getText().toString()).getTime())
                .setType(Type.ALL)
                .setCyclic(false)//不可回环
                .setThemeColor(getResources().getColor(R.color.app_base_color))
                .setTitleStringId("")
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        // Writes the chosen time back as yyyy-MM-dd HH:mm. This text is both where
                        // the picker starts next time and the booking time sent on submit.
                        mAppointmentDateTv.setText(Utils.StringPattern(millseconds, "yyyy-MM-dd HH:mm"));
                    }
                })
                .build();
        dialog.show(getSupportFragmentManager(), "all");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 8101:
                // Only a confirmed booking passes RESULT_OK up, so the fragment that opened this
                // screen can reload its list. Any other result leaves the user on this screen.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
