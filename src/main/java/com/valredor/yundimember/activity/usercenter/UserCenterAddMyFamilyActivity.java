/*
 * Adds a relative for the signed-in user from two inputs: a phone number and a second number
 * field. One button drives the flow: click shows the progress dialog, checkInfoValid validates the
 * inputs, and a valid form is sent as an add request. resultInterface handles the reply, closing
 * the screen only when the server returns a non-empty list. The progress dialog is dismissed
 * either by a failed validation or by the callback.
 */
package com.valredor.yundimember.activity.usercenter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCAddMyFamilyModel;
import com.valredor.sdk.model.SCCareUserModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.common.ErrorOperation;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 添加亲属界面
 */
public class UserCenterAddMyFamilyActivity extends TitleActivity{

    private Button mAddMyFamilyBtn;
    private EditText mMyFamilyNumeberEt;
    private EditText mMyFamilyPhoneNumeberEt;

    private String mUserId;
    private SCUserModel mScUserModel;

    @Override
    protected void setContentView() throws Exception {
        MobclickAgent.openActivityDurationTrack(false);
        setContentView(R.layout.activity_usercenter_add_my_family);
        mScUserModel = Utils.getUserInfo(getApplicationContext());
        // A null user id becomes an empty string, so the request's main user id is never null.
        mUserId = mScUserModel.getUserId() == null ? "" : mScUserModel.getUserId();
        mAddMyFamilyBtn = (Button) findViewById(R.id.add_my_family_btn);
        mMyFamilyNumeberEt = (EditText) findViewById(R.id.add_my_family_number_et);
        mMyFamilyPhoneNumeberEt = (EditText) findViewById(R.id.add_my_family_phone_number_et);
        mAddMyFamilyBtn.setOnClickListener(addOnClick());
    }


    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
        mTopTitleTextView.setText(R.string.add_my_family);
    }

    private View.OnClickListener addOnClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is shown before validation. checkInfoValid dismisses it on each
                // rejection, so a valid form keeps it up until resultInterface answers.
                showProgressDialog();
                if (checkInfoValid()) {
                    SCAddMyFamilyModel addMyFamilyModel = new SCAddMyFamilyModel();
                    addMyFamilyModel.setMainUserId(mUserId);
                    // The number field's text goes in as the friend verify message and the phone
                    // field's as the bond user phone. Neither is trimmed here.
                    addMyFamilyModel.setFriendVerifyMsg(mMyFamilyNumeberEt.getText().toString());
                    addMyFamilyModel.setBondUserPhone(mMyFamilyPhoneNumeberEt.getText().toString());

                    ValredorAPIImpl.getInstance(UserCenterAddMyFamilyActivity.this).addMyFamily(addMyFamilyModel, resultInterface, SCEnum.STYLE_GETDATA.SERVERONLY);
                }
            }
        };
    }


    /**
     * Checks run in order: phone present, phone format, number field present. The first failure
     * shows its toast and returns false. For example, a filled number field with an empty phone
     * gives add_family_phone_error.
     */
    private boolean checkInfoValid() {
        boolean flag = false;

        if (Utils.isEmpty(mMyFamilyPhoneNumeberEt.getText().toString())) {
            dismissProgressDialog();
            Toast.makeText(UserCenterAddMyFamilyActivity.this, R.string.add_family_phone_error, Toast.LENGTH_SHORT).show();
        } else if (!checkPhoneNumber(mMyFamilyPhoneNumeberEt.getText().toString())) {
            dismissProgressDialog();
            Toast.makeText(getApplicationContext(), R.string.add_family_phone_error, Toast.LENGTH_SHORT).show();
        } else if (Utils.isEmpty(mMyFamilyNumeberEt.getText().toString())) {
            dismissProgressDialog();
            Toast.makeText(UserCenterAddMyFamilyActivity.this, R.string.add_my_family_number_erreo, Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }

        return flag;
    }


    /**
     * Created once with the activity, this callback is shared by every add request from this
     * screen.
     */
    private SCResultInterface resultInterface = new SCResultInterface() {
        @SuppressWarnings("unchecked")
        @Override
        public <T> void onSuccess(T t, SCSuccess scSuccess, SCError scError) {
            // The screen is closed only for a non-empty result list; a null or empty result is
            // told as a failed add and the screen stays open.
            dismissProgressDialog();
            List<SCCareUserModel> results = (List<SCCareUserModel>) t;
            if (results != null && results.size() > 0) {
                Toast.makeText(getApplicationContext(), R.string.add_success, Toast.LENGTH_SHORT).show();
                UserCenterAddMyFamilyActivity.this.finish();
            } else {
                Toast.makeText(getApplicationContext(), R.string.add_fail, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable) {
            dismissProgressDialog();
            // Error 202 maps to the number-field error. Other codes use ErrorOperation's response
            // message for argument 3, with the same number-field toast as the fallback when that
            // message is empty.
            if(202 == scError.getErrorCode()) {
                Toast.makeText(getApplicationContext(), getString(R.string.add_my_family_number_erreo), Toast.LENGTH_SHORT).show();
            }else{
                String responseMessage = ErrorOperation.getResponseMessage(scError,3);
                if(!Utils.isEmpty(responseMessage)){
                    Toast.makeText(getApplicationContext(), responseMessage, Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(getApplicationContext(), getString(R.string.add_my_family_number_erreo), Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onFinish(SCSuccess scSuccess, SCError scError) {
        }

        @Override
        public void onCancle(SCSuccess scSuccess, SCError scError) {
        }
    };

    /**
     * 检测手机号码
     */
    public static boolean checkPhoneNumber(String phone) {
        // The length test runs before the regex. "1381234567" (10 characters) fails here, and so
        // does " 13812345678" (12 characters), because callers pass untrimmed text.
        if (phone.length() != 11) {
            return false;
        }
        // After the length check, this accepts 11 digits starting with 1. For example,
        // "13812345678" matches.
        String telRegex = "^1[0|1|2|3|4|5|6|7|8|9][0-9]\\d{8}$";
        return Pattern.compile(telRegex).matcher(phone).matches();
    }
}
