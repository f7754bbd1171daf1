/*
 * Collects a nickname, real name, emergency contact name and emergency phone on the final guide
 * page and saves them to the server. On success it opens MainActivity and finishes all activities.
 * loadData keeps the stored values in fields and leaves the inputs blank, and finish falls back to
 * a stored value for each blank input. The phone is validated before the save, and skip asks
 * before leaving without saving.
 */
package com.valredor.yundimember.activity.myinfoguide;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.YunDiApplication;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.BaseFragment;
import com.valredor.yundimember.activity.MainActivity;
import com.valredor.yundimember.activity.widget.ClearEditText;
import com.valredor.yundimember.common.ErrorOperation;

public class SixthGuideFragment extends BaseFragment implements View.OnClickListener{

    private Button mPreviewBtn, mFinishBtn, mSkipBtn;
    private ClearEditText mNickNameClearEt, mRealNameClearEt, mEmergencyPhoneClearEt, mEmergencyNameClearEt;

    private SCUserModel mScUserModel;

    /**
     * Stored values captured by loadData; finish falls back to them for blank inputs, and loadData
     * sets each one, using "" when the stored value is empty.
     */
    private String mNickName, mRealName, mEmergencyPhone, mEmergencyName;


    public SixthGuideFragment() {
        // Required empty public constructor
    }

    public static SixthGuideFragment newInstance(String param1, int param2) {
        SixthGuideFragment fragment = new SixthGuideFragment();
        return fragment;
    }

    /**
     * A model set here before the view is built is replaced by the reload in onCreate.
     */
    public void setUserModel (SCUserModel scUserModel) {
        mScUserModel = scUserModel;
    }
    
    
    @Override
    protected View onCreate(BaseActivity baseActivity, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sixth_guide, container, false);
        if(Utils.getAppType(getActivity()).equals("TENCENT")){
        	view = inflater.inflate(R.layout.fragment_sixth_guide_tencent, container, false);
        }
        
        // Reloaded on every view creation; loadData substitutes an empty model if this returns
        // null.
        mScUserModel = Utils.getUserInfo(getActivity());

        mPreviewBtn = (Button) view.findViewById(R.id.preview_btn);
        mFinishBtn = (Button) view.findViewById(R.id.finish_btn);
        mSkipBtn = (Button) view.findViewById(R.id.skip_btn);
        mNickNameClearEt = (ClearEditText) view.findViewById(R.id.nick_name_clearetv);
        mRealNameClearEt = (ClearEditText) view.findViewById(R.id.real_name_clearetv);
        mEmergencyPhoneClearEt = (ClearEditText) view.findViewById(R.id.emergency_phone_clearetv);
        mEmergencyNameClearEt = (ClearEditText) view.findViewById(R.id.emergency_name_clearetv);

        // setFilters replaces the filter list, so any length limit from the layout is overridden;
        // the three name inputs take at most 20 characters.
        mNickNameClearEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        mRealNameClearEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        mEmergencyNameClearEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        // The phone takes at most 11 characters, and the key listener below limits which
        // characters can be typed.
        mEmergencyPhoneClearEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        mEmergencyPhoneClearEt.setKeyListener(new DigitsKeyListener() {
            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_PHONE;
            }

            @Override
            protected char[] getAcceptedChars() {
                // The accepted characters come from the telephone_input resource, read through
                // getResources on each call, so the listener needs the fragment attached.
                char[] data = getStringData(R.string.telephone_input).toCharArray();
                return data;
            }
        });

        mPreviewBtn.setOnClickListener(this);
        mFinishBtn.setOnClickListener(this);
        mSkipBtn.setOnClickListener(this);

        loadData();
        return view;
    }

    @Override
    protected void lazyLoad() {

    }

    public String getStringData(int ID) {
        return getResources().getString(ID);
    }


    private void loadData() {
        mScUserModel = (mScUserModel == null) ? new SCUserModel() : mScUserModel;

        mNickName = Utils.isEmpty(mScUserModel.getNickName()) ? "" : mScUserModel.getNickName();
        mRealName = Utils.isEmpty(mScUserModel.getName()) ? "" : mScUserModel.getName();
        mEmergencyPhone = Utils.isEmpty(mScUserModel.getContactPersonPhone()) ? "" : mScUserModel.getContactPersonPhone();
        mEmergencyName = Utils.isEmpty(mScUserModel.getContactPerson()) ? "" : mScUserModel.getContactPerson();

        // Inputs start empty even when values are stored, so leaving an input blank keeps the
        // stored value, and a user cannot clear a stored value from this page.
        mNickNameClearEt.setText("");
        mRealNameClearEt.setText("");
        mEmergencyPhoneClearEt.setText("");
        mEmergencyNameClearEt.setText("");
    }

    @Override
    public void onClick (View v) {

        switch (v.getId()) {
            case R.id.skip_btn:
                showWarmingDialog();
                break;
            case R.id.preview_btn:
                // Sends the pager to index 4.
                getActivity().sendBroadcast(new Intent().setAction("BROADCAST_GUIDE_INFO").putExtra("BUNDLE_GUIDE_INFO_STEP", 4));
                break;
            case R.id.finish_btn:
                // Input text wins when non-empty, otherwise the stored phone is used. A stored ""
                // with an empty input gives "", which passes the check and is saved. A stored
                // number that fails isChinaMobilePhoneNumber blocks the save even if the input was
                // never touched.
                String emergencyPhoneString = Utils.isEmpty(mEmergencyPhoneClearEt.getText().toString()) ? mEmergencyPhone : mEmergencyPhoneClearEt.getText().toString();
                if (!emergencyPhoneString.isEmpty() && !Utils.isChinaMobilePhoneNumber(emergencyPhoneString)) {
                    Toast.makeText(getActivity(), R.string.wrong_phone_formate, Toast.LENGTH_SHORT).show();
                } else {
                    showProgressDialog();
                    // Same fallback for the other three: a stored nickname "abc" with an empty
                    // input saves "abc", and typed "xyz" saves "xyz".
                    mScUserModel.setNickName(Utils.isEmpty(mNickNameClearEt.getText().toString()) ? mNickName : mNickNameClearEt.getText().toString());
                    mScUserModel.setName(Utils.isEmpty(mRealNameClearEt.getText().toString()) ? mRealName : mRealNameClearEt.getText().toString());
                    mScUserModel.setContactPerson(Utils.isEmpty(mEmergencyNameClearEt.getText().toString()) ? mEmergencyName : mEmergencyNameClearEt.getText().toString());
                    mScUserModel.setContactPersonPhone(emergencyPhoneString);
                    // The progress dialog is closed by onSuccess or onFailure of
                    // userModifyLifeInfo.
                    SCSDKOpenAPI.getInstance(getActivity()).userInfoModify(mScUserModel, userModifyLifeInfo(), SCEnum.STYLE_GETDATA.SERVERONLY);
                }
                break;
            default:
                break;
        }
    }


    /**
     * The positive, cancel-labelled button only closes the dialog; the negative, confirm-labelled
     * one leaves for MainActivity without saving anything typed here.
     */
    private void showWarmingDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.skip_dialog_title))
                .setMessage(getString(R.string.skip_dialog_text))
                .setPositiveButton(R.string.skip_cancle_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.skip_confirm_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        openActivity(MainActivity.class);
                        YunDiApplication.getInstance().finishAllActivity();
                    }
                }).show();
    }

    private SCResultInterface userModifyLifeInfo () {
        return new SCResultInterface() {

            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                dismissProgressDialog();
                // Dismissal comes before the attachment check so the dialog closes either way;
                // MainActivity is opened and all activities are finished only while the fragment
                // is attached.
                if (getActivity() == null) return;
                openActivity(MainActivity.class);
                YunDiApplication.getInstance().finishAllActivity();
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {

            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                dismissProgressDialog();
                if (getActivity() == null) return;
                // The inputs keep their text after a failure, so Finish can be pressed again to
                // resend.
                Toast.makeText(getActivity(), (ErrorOperation.getErrorMessage(scError, getActivity())), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {

            }

        };
    }
}
