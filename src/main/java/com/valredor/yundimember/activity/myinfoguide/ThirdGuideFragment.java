/*
 * Shows one step of a profile guide where the user marks themselves as healthy, as having a
 * glucose disease type, or as having high blood pressure, then saves that choice to the server.
 * onCreate inflates the layout, loads the stored user model and wires the three check boxes and
 * three buttons. It then calls getUserData, which sets the boxes from the model while
 * mIsFirstCheck is true. The check-box listener keeps the health box exclusive of the other two
 * and writes the type and pressure flag into the shared model. Next sends the model through the
 * SDK and, on success, broadcasts step 3 if the dosage box is checked, else step 4.
 */
package com.valredor.yundimember.activity.myinfoguide;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.valredor.yundimember.common.ErrorOperation;

public class ThirdGuideFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private CheckBox mDiseaseDosageRadioBtn;
    private CheckBox mDiseasePressureRadioBtn;
    private CheckBox mHealthRadioBtn;
    private Button mNextBtn;
    private Button mPreviewBtn;
    private Button mSkipBtn;
    private SCUserModel mScUserModel;
    /**
     * True only while boxes are being set from loaded data, so that onCheckedChanged keeps the
     * loaded disease type instead of writing "9"; every dosage or pressure check clears it again.
     */
    private Boolean mIsFirstCheck;

    public static ThirdGuideFragment newInstance(String text, int step) {
        ThirdGuideFragment fragment = new ThirdGuideFragment();

        return fragment;
    }

    public void setUserModel(SCUserModel scUserModel) {
        this.mScUserModel = scUserModel;
    }

    @Override
    protected View onCreate(BaseActivity baseActivity, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_third_guide, container, false);
        // Both layouts must define the same six view ids, since the lookups below run on whichever
        // view was inflated last.
        if (Utils.getAppType(getActivity()).equals("TENCENT")) {
            rootView = inflater.inflate(R.layout.fragment_third_guide_tencent, container, false);
        }
        // May be null; getUserData then starts from an empty model.
        this.mScUserModel = Utils.getUserInfo(getActivity());

        this.mPreviewBtn = (Button) rootView.findViewById(R.id.preview_btn);
        this.mNextBtn = (Button) rootView.findViewById(R.id.next_btn);
        this.mSkipBtn = (Button) rootView.findViewById(R.id.skip_btn);

        this.mIsFirstCheck = true;
        this.mHealthRadioBtn = (CheckBox) rootView.findViewById(R.id.health_radiobtn);
        this.mDiseaseDosageRadioBtn = (CheckBox) rootView.findViewById(R.id.disease_dosage_radiobtn);
        this.mDiseasePressureRadioBtn = (CheckBox) rootView.findViewById(R.id.disease_pressure_radiobtn);

        // Checked before its listener is set, so the stored type and pressure stay in the model
        // for getUserData.
        this.mHealthRadioBtn.setChecked(true);
        // Listeners are attached before getUserData, so its setChecked calls run through
        // onCheckedChanged; only real state changes fire it, so re-checking the already checked
        // health box fires nothing.
        this.mSkipBtn.setOnClickListener(this);
        this.mNextBtn.setOnClickListener(this);
        this.mPreviewBtn.setOnClickListener(this);
        this.mHealthRadioBtn.setOnCheckedChangeListener(this);
        this.mDiseaseDosageRadioBtn.setOnCheckedChangeListener(this);
        this.mDiseasePressureRadioBtn.setOnCheckedChangeListener(this);


        getUserData();
        // From here on, a user check of dosage or pressure overwrites the type with "9".
        this.mIsFirstCheck = false;
        return rootView;
    }

    @Override
    protected void lazyLoad() {
    }

    /**
     * Maps the model's disease type and pressure flag onto the boxes and repairs missing or
     * unknown values in the model. Example: type "2" with flag "1" unchecks health and checks
     * dosage (type kept as "2"). It then checks pressure, leaving type "2", flag "1" and both
     * disease boxes checked.
     */
    private void getUserData() {
        if (this.mScUserModel == null) {
            this.mScUserModel = new SCUserModel();
        }
        // With no stored type, the model gets "9" and only the pressure box may stay checked.
        if (Utils.isEmpty(this.mScUserModel.getGlucoseDiseaseType())) {// 设置为默认，饮食。此时默认的为健康不起作用。

            this.mScUserModel.setGlucoseDiseaseType("9");

            this.mHealthRadioBtn.setChecked(false);
            this.mDiseaseDosageRadioBtn.setChecked(false);

            if (!Utils.isEmpty(this.mScUserModel.getIsHighBloodPressure())) {
                // "1" checks the box; any value other than "0" or "1" is reset to "0" unchecked.
                switch (this.mScUserModel.getIsHighBloodPressure()) {
                    case "0":
                        this.mDiseasePressureRadioBtn.setChecked(false);
                        break;
                    case "1":
                        this.mIsFirstCheck = true;
                        this.mDiseasePressureRadioBtn.setChecked(true);
                        break;
                    default:
                        this.mScUserModel.setIsHighBloodPressure("0");
                        this.mDiseasePressureRadioBtn.setChecked(false);
                        break;
                }
            } else {
                this.mScUserModel.setIsHighBloodPressure("0");
                this.mDiseasePressureRadioBtn.setChecked(false);
            }

        } else {
            // Type "4" checks the health box, or the pressure box alone when that flag is "1"; any
            // other type checks the dosage box, and "9" clears it again.
            switch (this.mScUserModel.getGlucoseDiseaseType()) {
                case "4":
                    this.mHealthRadioBtn.setChecked(true);
                    this.mDiseaseDosageRadioBtn.setChecked(false);
                    // Its listener keeps type "4" here, because mIsFirstCheck is still true.
                    this.mDiseasePressureRadioBtn.setChecked("1".equals(this.mScUserModel.getIsHighBloodPressure()));
                    break;
                default:
                    this.mHealthRadioBtn.setChecked(false);
                    this.mDiseaseDosageRadioBtn.setChecked(true);
                    // 1型，2型，3型，gdm这几个状态，病选中。其他不选定
                    if (this.mScUserModel.getGlucoseDiseaseType().equals("9")) {
                        this.mDiseaseDosageRadioBtn.setChecked(false);
                    }
                    // Same as above: "1" checks the pressure box; other unknown values reset to "0".
                    if (!Utils.isEmpty(this.mScUserModel.getIsHighBloodPressure())) {
                        switch (this.mScUserModel.getIsHighBloodPressure()) {
                            case "0":
                                this.mDiseasePressureRadioBtn.setChecked(false);
                                break;
                            case "1":
                                // Re-arms the flag, because checking the dosage box just above
                                // already cleared it; without this, the pressure check would
                                // overwrite the loaded type with "9".
                                this.mIsFirstCheck = true;
                                this.mDiseasePressureRadioBtn.setChecked(true);
                                break;
                            default:
                                this.mScUserModel.setIsHighBloodPressure("0");
                                this.mDiseasePressureRadioBtn.setChecked(false);
                                break;
                        }
                    } else {
                        this.mScUserModel.setIsHighBloodPressure("0");
                        this.mDiseasePressureRadioBtn.setChecked(false);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skip_btn:
                showWarmingDialog();
                break;
            case R.id.next_btn:

                // The dialog is closed in onSuccess or onFailure; the whole model, as edited by
                // the check boxes, is sent to the server only.
                showProgressDialog();

                SCSDKOpenAPI.getInstance(this.getActivity()).userInfoModify(this.mScUserModel, userModifyInfo(), SCEnum.STYLE_GETDATA.SERVERONLY);

                break;
            case R.id.preview_btn:
                // Going back broadcasts step 1 and saves nothing.
                getActivity().sendBroadcast(new Intent().setAction("BROADCAST_GUIDE_INFO").putExtra("BUNDLE_GUIDE_INFO_STEP", 1));

                break;
            default:
                break;
        }
    }

    /**
     * The skip_cancle_text button only closes the dialog. The skip_confirm_text button opens
     * MainActivity, then calls finishAllActivity on the application, leaving the guide without
     * saving.
     */
    private void showWarmingDialog() {

        new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.skip_dialog_title)).setMessage(getString(R.string.skip_dialog_text))
                .setPositiveButton(R.string.skip_cancle_text, new AlertDialog.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.skip_confirm_text, new AlertDialog.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        openActivity(MainActivity.class);
                        YunDiApplication.getInstance().finishAllActivity();
                    }
                }).show();

    }

    /**
     * 更新用户信息
     */
    private SCResultInterface userModifyInfo() {
        SCResultInterface result = new SCResultInterface() {

            @Override
            public <T> void onSuccess(T returnData, SCSuccess scInformation, SCError scError) {
                // Closed before the detach check, so the progress dialog goes away even if the
                // fragment has gone.
                dismissProgressDialog();
                if (getActivity() == null) return;

                // The route depends on the box state when the reply arrives: dosage checked goes
                // to step 3; otherwise (health only, pressure only, or nothing checked) it goes to
                // step 4.
                if (mDiseaseDosageRadioBtn.isChecked()) {
                    getActivity().sendBroadcast(new Intent().setAction("BROADCAST_GUIDE_INFO").putExtra("BUNDLE_GUIDE_INFO_STEP", 3));
                } else {
                    getActivity().sendBroadcast(new Intent().setAction("BROADCAST_GUIDE_INFO").putExtra("BUNDLE_GUIDE_INFO_STEP", 4));
                }
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {

            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                dismissProgressDialog();
                // Nothing is shown if the fragment was detached before the reply came.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), ErrorOperation.getErrorMessage(scError, getActivity()), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {

            }

        };

        return result;
    }

    /**
     * Runs on both user taps and programmatic setChecked calls. Unchecking health or dosage
     * changes nothing in the model, so the type keeps its last value.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.health_radiobtn:
                if (this.mHealthRadioBtn.isChecked()) {
                    // Unchecking pressure here re-enters this method and writes "0" before the
                    // lines below set type "4" and flag "0". Example: tapping health while dosage
                    // and pressure are checked clears both, leaving type "4" and flag "0".
                    this.mDiseaseDosageRadioBtn.setChecked(false);
                    this.mDiseasePressureRadioBtn.setChecked(false);
                    this.mScUserModel.setGlucoseDiseaseType("4");
                    this.mScUserModel.setIsHighBloodPressure("0");
                }
                break;
            case R.id.disease_dosage_radiobtn:
                if (this.mDiseaseDosageRadioBtn.isChecked()) {
                    // The health branch ignores an uncheck, so this call changes nothing in the
                    // model.
                    this.mHealthRadioBtn.setChecked(false);
                    // A check made while loading keeps the loaded type; a user's check sets "9".
                    if (!this.mIsFirstCheck) {
                        this.mScUserModel.setGlucoseDiseaseType("9");
                    }
                    this.mIsFirstCheck = false;
                }
                break;
            case R.id.disease_pressure_radiobtn:
                if (this.mDiseasePressureRadioBtn.isChecked()) {
                    this.mHealthRadioBtn.setChecked(false);
                    // Checking this box sets the flag to "1"; unchecking it writes "0" back.
                    this.mScUserModel.setIsHighBloodPressure("1");

                    if (!this.mIsFirstCheck) {
                        this.mScUserModel.setGlucoseDiseaseType("9");
                    }
                    this.mIsFirstCheck = false;
                } else {
                    this.mScUserModel.setIsHighBloodPressure("0");
                }
                break;
        }
    }

}
