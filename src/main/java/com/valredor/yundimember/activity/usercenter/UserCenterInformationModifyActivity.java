/*
 * Edits one text field of the user profile. It receives a UserInformationModel under the extra
 * user_info: its value prefills the input, its title becomes the header, its line type picks which
 * SCUserModel setter a save uses, and its list type must be BASEINFO for anything to be saved. On
 * save it reloads the stored user, trims and checks the input, sets the chosen field and submits
 * the whole model through userInfoModify. Success shows a toast and closes the screen; failure
 * shows the error and stays open.
 */
package com.valredor.yundimember.activity.usercenter;

import android.content.Intent;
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

/**
 * Description 编辑文字
 *
 * @fileName UserCenterInformationModifyActivity.java
 * @packageName com.valredor.yundimember.activity.usercenter
 */
public class UserCenterInformationModifyActivity extends TitleActivity {

    private Intent mIntent;
    private ClearEditText mValueClearEditText;

    /**
     * Both come from the incoming model: mValue prefills the input and mTitle becomes the header
     * text.
     */
    private String mValue
            ,
    mTitle;
    private UserInformationModel addMyUserInformationModel;
    private UserInformationModel.MYUSERINFO mListType;
    /**
     * Selects which SCUserModel field a save writes; it stays 0 when no model arrives, which
     * changeBaseInfo treats as the name row.
     */
    private int mLineType;

    /**
     * Reloaded from Utils.getUserInfo on every save click, so an edit applies to the latest stored
     * user rather than a copy kept from launch.
     */
    private SCUserModel mScUserModel;

    @Override
    protected void setContentView() throws Exception {
        setContentView(R.layout.activity_usercenter_modify_information);
        mValueClearEditText = (ClearEditText) findViewById(R.id.change_values_clearedittext);
        if (getIntent().getExtras() != null) {
            mIntent = getIntent();
            mBundle = mIntent.getExtras();
            // Without this extra, the input stays empty and neither the line type nor the list
            // type is set from a model.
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
        /** Set TopTabView Title */
        displayTitleLayout(4);
        mTopTitleTextView.setText(mTitle);
        mTopMenuBtn.setText(R.string.save);
        mTopMenuBtn.setOnClickListener(modifyUserInfo());
    }

    private SCResultInterface userModifyInfo() {
        // Both outcomes dismiss the dialog shown by changeBaseInfo. Success closes the screen;
        // failure keeps it open for a retry and shows the message ErrorOperation derives from the
        // SDK error.
        SCResultInterface scResultInterface = new SCResultInterface() {
            public <T> void onSuccess(T outmodel, SCSuccess successInformation, SCError errorInformation) {
                dismissProgressDialog();
                Toast.makeText(UserCenterInformationModifyActivity.this, getResources().getString(R.string.usercenter_modify_success), Toast.LENGTH_SHORT).show();
                UserCenterInformationModifyActivity.this.finish();
            }

            ;

            public void onFailure(SCSuccess successInformation, SCError errorInformation, Throwable arg2) {
                dismissProgressDialog();
                Toast.makeText(getApplicationContext(), ErrorOperation.getErrorMessage(errorInformation, getApplicationContext()), Toast.LENGTH_SHORT).show();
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
        // Only the listed line types reach the request. For example, type 21 writes the profession
        // and submits, while type 5 falls to default and returns with no dialog and no request.
        switch (mLineType) {
            case 0:
                // The name is capped at 15 characters after trimming: a 16-character name shows a
                // toast and returns before any request, while a 15-character one is saved.
                if (str.length() > 15) {
                    Toast.makeText(getApplicationContext(), R.string.usercenter_modify_text_check, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    mScUserModel.setName(str);
                }
                break;
            case 1://昵称
                mScUserModel.setNickName(str);
                break;
            case 8: //民族
                mScUserModel.setNation(str);
                break;
            case 9: //籍贯
                mScUserModel.setAddress(str);
                break;
            case 12:
                //联系人
                mScUserModel.setContactPerson(str);
                break;
            case 20: //身份证号
                mScUserModel.setIdentifyCard(str);
                break;
            case 21: //职业
                mScUserModel.setProfession(str);
                break;
            default:
                // 其他项不提交
                return;
        }
        // The dialog appears only once a field has been set, and either result callback dismisses
        // it.
        showProgressDialog();
        // Sends the whole reloaded model, so every other field goes to the server as read from
        // Utils.getUserInfo.
        SCSDKOpenAPI.getInstance(getApplicationContext()).userInfoModify(mScUserModel, userModifyInfo(), SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    private View.OnClickListener modifyUserInfo() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mScUserModel = Utils.getUserInfo(UserCenterInformationModifyActivity.this);
                // The trimmed text is checked, so input made only of spaces counts as empty and
                // just shows the toast.
                if (mValueClearEditText.getText() != null && !TextUtils.isEmpty(mValueClearEditText.getText().toString().trim())) {
                    String str = mValueClearEditText.getText().toString().trim();
                    // Only BASEINFO rows are saved; any other list type does nothing on click.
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

                // Runs on both paths, including after a rejected or ignored save.
                hiddenKeyboart();
            }
        };
    }

    private final int CODE_MODIFY = 101;

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng page tracking; pause and resume are reported as a pair.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
