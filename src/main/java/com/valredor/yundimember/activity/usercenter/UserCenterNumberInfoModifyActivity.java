/*
 * Edits one numeric profile field, the contact person's phone number for line type 13. The input
 * accepts only digits from a phone keypad, at most 18 characters, and is prefilled from the
 * UserInformationModel passed under user_info, whose title also becomes the header. On save it
 * reloads the stored user, trims the input and, for BASEINFO rows, submits the whole model through
 * userInfoModify. Success shows a toast and closes the screen; failure shows the error and stays
 * open.
 */
package com.valredor.yundimember.activity.usercenter;

import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.Toast;

import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.widget.ClearEditText;
import com.valredor.yundimember.common.ErrorOperation;
import com.valredor.yundimember.model.UserInformationModel;
import com.umeng.analytics.MobclickAgent;

/**
 * Description 编辑文字
 *
 * @fileName UserCenterNumberInfoModifyActivity.java
 * @packageName com.valredor.yundimember.activity.usercenter
 */
public class UserCenterNumberInfoModifyActivity extends TitleActivity {

    private Intent mIntent;
    private ClearEditText mValueClearEditText;

    private String mValue
            , mTitle;
    private UserInformationModel addMyUserInformationModel;
    private UserInformationModel.MYUSERINFO mListType;

    private int mLineType;

    private SCUserModel mScUserModel;

    @Override
    protected void setContentView() throws Exception {
        setContentView(R.layout.activity_usercenter_modify_information);
        mValueClearEditText = (ClearEditText) findViewById(R.id.change_values_clearedittext);
        // Only the ten digits can be typed, so letters, spaces, plus signs and dashes are refused
        // even though a phone keypad is shown.
        mValueClearEditText.setKeyListener(new NumberKeyListener() {

            // 此函数需要一个数组，包括要使用的所有字符的类型
            @Override
            protected char[] getAcceptedChars() {
                char[] numberChars = {'1', '2', '3', '4', '5', '6', '7', '8', '9', '0'};
                return numberChars;
            }

            @Override
            public int getInputType() {
                // Asks the soft keyboard for its phone layout; which characters are accepted is
                // still decided by getAcceptedChars.
                return InputType.TYPE_CLASS_PHONE;
            }
        });
        // Caps the length at 18 and replaces any earlier filters. Filters also apply to setText,
        // so a 20-character prefilled value shows only its first 18 characters.
        mValueClearEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});

        if (getIntent().getExtras() != null) {
            mIntent = getIntent();
            mBundle = mIntent.getExtras();
            addMyUserInformationModel = (UserInformationModel) mBundle.getSerializable("user_info");
            if (addMyUserInformationModel != null) {
                mValue = Utils.convertNullString(addMyUserInformationModel.getValue(), null);
                mTitle = Utils.convertNullString(addMyUserInformationModel.getTitle(), null);
                // Selects the field written on save; only 13 maps to a setter in changeBaseInfo.
                mLineType = addMyUserInformationModel.getLintType();
                mListType = addMyUserInformationModel.getListType();
                mValueClearEditText.setText(mValue);
            }

        }
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        /** Set TopTabView Title */
        displayTitleLayout(4);
        mTopTitleTextView.setText(mTitle);
        mTopMenuBtn.setText(R.string.save);
        mTopMenuBtn.setOnClickListener(modifyUserInfo());
    }

    private SCResultInterface userModifyInfo() {
        // Both outcomes dismiss the progress dialog. Success closes the screen after a toast, and
        // failure stays open showing the message ErrorOperation builds from the SDK error.
        SCResultInterface scResultInterface = new SCResultInterface() {
            public <T> void onSuccess(T outmodel, SCSuccess successInformation, SCError errorInformation) {
                dismissProgressDialog();
                Toast.makeText(UserCenterNumberInfoModifyActivity.this,
                        getResources().getString(R.string.usercenter_modify_success), Toast.LENGTH_SHORT).show();
                UserCenterNumberInfoModifyActivity.this.finish();
            }

            ;

            public void onFailure(SCSuccess successInformation, SCError errorInformation, Throwable arg2) {
                dismissProgressDialog();
                Toast.makeText(getApplicationContext(),
                        ErrorOperation.getErrorMessage(errorInformation, getApplicationContext()),
                        Toast.LENGTH_SHORT).show();
            }

            ;

            public void onFinish(SCSuccess successInformation, SCError errorInformation) {
            }

            ;

            public void onCancle(SCSuccess successInformation, SCError errorInformation) {
            }
        };
        return scResultInterface;
    }

    private void changeServiceInfo(String str) {
    }

    private void changeBaseInfo(String str) {
        // Line type 13 writes the contact phone. Every other type falls through to default and
        // still shows the dialog and submits the reloaded model with no field changed.
        switch (mLineType) {
            case 13:
                //联系人电话
                mScUserModel.setContactPersonPhone(str);
                break;
            default:
                break;
        }
        showProgressDialog();
        // Sends the whole model as reloaded on click, so all other fields go back to the server as
        // stored locally.
        SCSDKOpenAPI.getInstance(getApplicationContext()).userInfoModify(mScUserModel, userModifyInfo(), SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    private View.OnClickListener modifyUserInfo() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloaded on every click, so the edit applies to the latest stored user.
                mScUserModel = Utils.getUserInfo(UserCenterNumberInfoModifyActivity.this);
                // The trimmed text is checked, so an empty field only shows the toast and sends
                // nothing.
                if (mValueClearEditText.getText() != null && !TextUtils.isEmpty(mValueClearEditText.getText().toString().trim())) {
                    String str = mValueClearEditText.getText().toString().trim();
                    // Only BASEINFO rows reach changeBaseInfo; other list types do nothing.
                    switch (mListType) {
                        case BASEINFO:
                            changeBaseInfo(str);
                            break;
                        default:
                            break;
                    }
                } else {
                    Toast.makeText(getApplicationContext(), R.string.usercenter_modify_text, Toast.LENGTH_SHORT).show();
                }

                // Runs whether or not anything was submitted.
                hiddenKeyboart();
            }
        };
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng page tracking, reported in pairs with onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
