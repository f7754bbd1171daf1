/*
 * Resets a forgotten password in two steps: request an SMS code for a phone number, then submit
 * the phone number, code and new password. Each step goes through the SDK with its own callback
 * object. Input is checked before any request is sent, and a failing check shows a toast and sends
 * nothing. A successful reset returns the trimmed phone number to the caller as RESULT_OK under
 * "mobile" and closes the screen. The views are looked up in setChangeTitleText, so onClick and
 * the callbacks depend on that method having run first.
 */
package com.valredor.yundimember.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.widget.TimeButton;
import com.valredor.yundimember.common.ErrorOperation;
import com.umeng.analytics.MobclickAgent;

public class ForgetPasswordActivity extends TitleActivity {

    private EditText mPhoneNumberEditText;
    private EditText mVerifyMsgEditText;
    private TimeButton mGetVerifyMsgButton;
    private EditText mPasswordEditText;
    private Button mResetPasswordButton;

    /**
     * Callback for the code request. Only success code 3000 shows the "code sent" toast, and any
     * other success code is silently ignored.
     */
    private SCResultInterface mRequestVerifyMsg = new SCResultInterface() {
        @Override
        public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
            if ((3000 == scInformation.getSuccessCode())) {
                Toast.makeText(getApplicationContext(), R.string.register_get_security_code_success, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
            // A failed request stops the countdown and restores the button label, so the user can
            // ask again at once. The message comes from ErrorOperation with category 2.
            mGetVerifyMsgButton.stopTimer(getResources().getString(R.string.getverifycode));
            String errorMessage = ErrorOperation.getResponseMessage(scError, 2);
            Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancle(SCSuccess scInformation, SCError scError) {

        }

        @Override
        public void onFinish(SCSuccess scInformation, SCError scError) {

        }
    };

    /**
     * Callback for the reset request. Both outcomes dismiss the progress dialog that the submit
     * branch opens after sending.
     */
    private SCResultInterface mResetPasswordInterface = new SCResultInterface() {
        @Override
        public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
            dismissProgressDialog();
            if ((3000 == scInformation.getSuccessCode())) {
                Toast.makeText(getApplicationContext(), R.string.forget_password_submit_btn_text_success, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                mPhoneNumberEditText = (EditText) findViewById(R.id.et_usercenter_forget_password_phone);
                // The caller receives the trimmed phone number, so it can reuse the account that
                // was just reset.
                intent.putExtra("mobile",mPhoneNumberEditText.getText().toString().trim());
                // The result must be set before finish() so that it reaches the caller.
                setResult(RESULT_OK, intent);
                finish();
            }
        }

        @Override
        public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
            dismissProgressDialog();
            String errorMessage = ErrorOperation.getResponseMessage(scError, 2);
            Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancle(SCSuccess scInformation, SCError scError) {

        }

        @Override
        public void onFinish(SCSuccess scInformation, SCError scError) {

        }
    };

    @Override
    protected void setContentView() throws Exception {
        setContentView(R.layout.activity_usercenter_forget_password);


    }

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
        mTopTitleTextView.setText(R.string.forget_password_submit_text);

        // The fields are bound here rather than in setContentView, so the layout must already be
        // inflated when this runs.
        mPhoneNumberEditText = (EditText) findViewById(R.id.et_usercenter_forget_password_phone);
        mVerifyMsgEditText = (EditText) findViewById(R.id.et_usercenter_forget_password_verifycode);
        mGetVerifyMsgButton = (TimeButton) findViewById(R.id.timebtn_usercenter_forget_password_get_verifycode);
        mPasswordEditText = (EditText) findViewById(R.id.et_usercenter_forget_password_new_password);
        mResetPasswordButton = (Button) findViewById(R.id.btn_usercenter_forget_password_submit);

        // Both buttons share this activity as their listener, and onClick tells them apart by view
        // id.
        mGetVerifyMsgButton.setOnClickListener(this);
        mResetPasswordButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The base class handles its own title bar clicks first. The ids below belong only to this
        // screen's buttons.
        super.onClick(v);
        int vId = v.getId();
        switch (vId) {
            case R.id.timebtn_usercenter_forget_password_get_verifycode:
                // A phone number that is null or blank after trimming is rejected first. A
                // non-blank value must then pass Utils.isChinaMobilePhoneNumber. Each break leaves
                // the switch without starting the timer.
                if ((mPhoneNumberEditText.getText() == null) || (TextUtils.isEmpty(mPhoneNumberEditText.getText().toString().trim()))) {
                    Toast.makeText(getApplicationContext(), R.string.forget_input_user, Toast.LENGTH_SHORT).show();
                    break;
                } else if (!Utils.isChinaMobilePhoneNumber(mPhoneNumberEditText.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), R.string.error_code_301, Toast.LENGTH_SHORT).show();
                    break;
                }
                String strAccount = mPhoneNumberEditText.getText().toString().trim();
                mGetVerifyMsgButton.setBackgroundResource(R.drawable.sharp_button_base_color);
                // The area code is fixed at 86 for every request.
                String strAreaCode = "86";
                // The countdown starts before the request is sent. The failure callback is what
                // stops it early.
                mGetVerifyMsgButton.startTimer();
                SCSDKOpenAPI.getInstance(getApplicationContext()).userRegisteredRequestVerfityMsg(strAccount, strAreaCode, mRequestVerifyMsg);
                break;
            case R.id.btn_usercenter_forget_password_submit:
                // The submit checks run in this order: phone blank, phone format, code blank,
                // password blank, password length. Only the first failure is reported.
                if ((mPhoneNumberEditText.getText() == null) || (TextUtils.isEmpty(mPhoneNumberEditText.getText().toString().trim()))) {
                    Toast.makeText(getApplicationContext(), R.string.forget_input_user, Toast.LENGTH_SHORT).show();
                    break;
                } else if (!Utils.isChinaMobilePhoneNumber(mPhoneNumberEditText.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), R.string.error_code_301, Toast.LENGTH_SHORT).show();
                    break;
                }
                if ((mVerifyMsgEditText.getText() == null) || (TextUtils.isEmpty(mVerifyMsgEditText.getText().toString().trim()))) {
                    Toast.makeText(getApplicationContext(), R.string.forget_input_code, Toast.LENGTH_SHORT).show();
                    break;
                }
                if ((mPasswordEditText.getText() == null) || (TextUtils.isEmpty(mPasswordEditText.getText().toString().trim()))) {
                    Toast.makeText(getApplicationContext(), R.string.forget_input_pwd, Toast.LENGTH_SHORT).show();
                    break;
                }
                String strAccount1 = mPhoneNumberEditText.getText().toString().trim();
                String strNewPassword = mPasswordEditText.getText().toString().trim();
                // The length is measured after trimming and must be between 6 and 16 inclusive.
                // For example, "  abcde  " trims to 5 characters and is rejected, while a
                // 16-character password passes and a 17-character one does not.
                if (!(strNewPassword.length()>=6&&strNewPassword.length()<=16)) {
                    //密码长度不合法
                    Toast.makeText(getApplicationContext(), R.string.forget_input_pwd_check, Toast.LENGTH_SHORT).show();
                    break;
                }
                String strVerifyCode = mVerifyMsgEditText.getText().toString().trim();
                SCSDKOpenAPI.getInstance(getApplicationContext()).userResetPassword(strAccount1, strNewPassword, strVerifyCode, mResetPasswordInterface);
                // The dialog opens after the request is issued. Both reset callbacks close it.
                showProgressDialog();
                break;
            default:
                break;
        }
    }

    /**
     * The analytics session pauses and resumes together with the activity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
