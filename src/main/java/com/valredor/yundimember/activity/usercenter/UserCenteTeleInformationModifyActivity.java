/*
 * Edits one field of the signed-in user's profile and saves it to the server. The field arrives as
 * a serializable UserInformationModel under "user_info". It supplies the starting text, the screen
 * title, a line type that picks which SCUserModel setter to use, and a list type that picks
 * between base and service info. Tapping the title bar's save button reloads the stored user,
 * trims the entered text, applies it in changeBaseInfo and sends the whole model with
 * userInfoModify. A successful save shows a toast and closes the screen; a failure shows the
 * message from ErrorOperation.
 */
package com.valredor.yundimember.activity.usercenter;

import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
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

public class UserCenteTeleInformationModifyActivity extends TitleActivity {
    private ClearEditText mValueClearEditText;
    private SCUserModel mScUserModel;
    private String mValue, mTitle;
    private int mLineType;
    private Intent mIntent;
    private UserInformationModel addMyUserInformationModel;

    private UserInformationModel.MYUSERINFO mListType;

    @Override
    protected void setContentView() throws Exception {
        setContentView(R.layout.activity_usercenter_modify_information);

        mValueClearEditText = (ClearEditText) findViewById(R.id.change_values_clearedittext);

        // The phone keypad and the 20-character cap apply to every field edited here, including
        // the name and address rows.
        mValueClearEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        mValueClearEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        // Without extras, the value, title, line type and list type all keep their field defaults.
        if (getIntent().getExtras() != null) {
            mIntent = getIntent();
            mBundle = mIntent.getExtras();
            addMyUserInformationModel = (UserInformationModel) mBundle.getSerializable("user_info");

            if (addMyUserInformationModel != null) {
                mValue = Utils.convertNullString(addMyUserInformationModel.getValue(), null);
                mTitle = Utils.convertNullString(addMyUserInformationModel.getTitle(), null);
                mLineType = addMyUserInformationModel.getLintType();
                mListType = addMyUserInformationModel.getListType();
                mValueClearEditText.setText(mValue);
            }
        }
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(4);
        mTopTitleTextView.setText(mTitle);
        mTopMenuBtn.setText(R.string.save);
        // The save button gets its listener here, once, when the title bar is set up.
        mTopMenuBtn.setOnClickListener(modifyUserInfo());
    }

    private SCResultInterface userModifyInfo() {
        return new SCResultInterface() {
            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                // The screen closes only after the server confirms the change; on failure it stays
                // open so the user can edit and retry.
                Toast.makeText(UserCenteTeleInformationModifyActivity.this,
                        getResources().getString(R.string.usercenter_modify_success), Toast.LENGTH_SHORT).show();
                finish();

            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                Toast.makeText(getApplicationContext(), ErrorOperation.getErrorMessage(scError, getApplicationContext()),
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {
            }
        };
    }

    private void changeBaseInfo(String modifyResult) {
        // Line types map to name (0), mobile (1), telephone (2), card number (3) and address (6);
        // any other value, for example 4, returns without sending a request.
        switch (mLineType) {
            case 0:
                String name = modifyResult;
                // The limit applies to the trimmed text: a 16-character name shows the check toast
                // and sends nothing, while a 15-character name is accepted.
                if (name.length() > 15) {
                    Toast.makeText(getApplicationContext(), R.string.usercenter_modify_text_check, Toast.LENGTH_SHORT)
                            .show();
                    return;
                } else {
                    mScUserModel.setName(name);
                }
                break;
            case 1:
                String cellPhone = modifyResult;
                mScUserModel.setPhone(cellPhone);
                break;
            case 2:
                String telePhone = modifyResult;
                mScUserModel.setTelephone(telePhone);
                break;
            case 3:
                String idCard = modifyResult;
                mScUserModel.setCardNumber(idCard);
                break;
            case 6:
                String address = modifyResult;
                mScUserModel.setAddress(address);
                break;
            default:
                return;
        }
        // The whole model is sent, so every other field goes out with the value it has in the
        // local copy loaded at the tap.
        SCSDKOpenAPI.getInstance(getApplicationContext()).userInfoModify(mScUserModel, userModifyInfo(),
                SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    private void changeServiceInfo(String modifyResult) {
    }

    private View.OnClickListener modifyUserInfo() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The model is reloaded on each tap, so changeBaseInfo always edits the currently
                // stored user rather than a copy changed by an earlier tap.
                mScUserModel = Utils.getUserInfo(UserCenteTeleInformationModifyActivity.this);
                // Null, empty or whitespace-only input shows a prompt and nothing is sent.
                if ((mValueClearEditText.getText() == null)
                        || (TextUtils.isEmpty(mValueClearEditText.getText().toString().trim()))) {
                    Toast.makeText(getApplicationContext(), R.string.usercenter_modify_text, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    String modifyResult = mValueClearEditText.getText().toString().trim();

                    // Only base-info rows reach a request.
                    switch (mListType) {
                        case BASEINFO:
                            changeBaseInfo(modifyResult);
                            break;
                        case SERVICEINFO:
                            changeServiceInfo(modifyResult);
                            break;
                        default:
                            break;
                    }
                }

                // The keyboard is hidden on every tap, whether the input was rejected or sent.
                hiddenKeyboart();
            }

        };
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the analytics resume call below.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
