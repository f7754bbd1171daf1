/*
 * Drives the sign-in screen: it binds the phone and password fields, prefills them from intent
 * extras, saved preferences or the register and forgot-password screens, and validates input
 * before calling the SDK's userLogin. A successful login with code 3000 saves the credentials and
 * mall info, starts the chat login when the chat client has no earlier session, queues a
 * background fetch of the cared-for user's info, and opens either the guide or the main screen. It
 * then chains three server calls: the supported-device list, upload of locally queued bind
 * records, and the bound-device list, each started only from the previous one's success. The
 * progress dialog field pd is shared by click handling and the callbacks that dismiss it.
 */
package com.valredor.yundimember.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.litesuits.android.async.AsyncTask;
import com.valredor.hyphenate.chatui.DemoHelper;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.model.SCBindDeviceModel;
import com.valredor.sdk.model.SCBindDeviceModelDao;
import com.valredor.sdk.model.SCBoundDeviceModel;
import com.valredor.sdk.model.SCDeviceModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.EaseLogUtils;
import com.valredor.util.SCLog;
import com.valredor.util.SharePreferenceUtils;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.YunDiApplication;
import com.valredor.yundimember.activity.myinfoguide.GuideInfoActivity;
import com.valredor.yundimember.activity.usercenter.UserAgreementInfo;
import com.valredor.yundimember.activity.usercenter.UserCenterClauseInfoActivity;
import com.valredor.yundimember.activity.widget.ClearEditText;
import com.valredor.yundimember.common.ErrorOperation;
import com.valredor.yundimember.update.CheckUpdate;
import com.umeng.analytics.MobclickAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * setContentView and setChangeTitleText override hooks of TitleActivity; mBundle,
 * mTopTitleTextView, openActivity, openActivityForResult and displayTitleLayout are inherited as
 * well.
 */
public class LoginActivity extends TitleActivity implements View.OnClickListener {
    private static final String TAG = "LoginActivity";
    private ClearEditText mPhoneClearEt, mPasswordClearEt;
    private TextView mForgetPasswordTv, mRegisterTv, mPrivacyStatementTv, mUserAgreementTv, mProtocol_tv;
    private Button mSubmitBtn;
    private SCUserModel mScUserModel;
    /**
     * Request codes for openActivityForResult; onActivityResult uses them to tell the two
     * returning screens apart.
     */
    public static final int REGISTER = 1;
    public static final int FORGETPWD = 2;

    private Context mContext;
    public CheckUpdate mCheckUpdate;

    /**
     * Kept in fields so the chat login callback can store the same values in YunDiApplication once
     * it succeeds.
     */
    private String mEaseUser;
    private String mEasePwd;

    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult; any other request
     * code goes to the superclass.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    private boolean mProgressShow;
    /**
     * Created fresh on each login tap and dismissed by every validation exit, by the login success
     * and failure callbacks, and by the chat login error callback.
     */
    private ProgressDialog pd;
    private boolean mAutoLogin = false;

    /**
     * Replaced wholesale in familyCareUserLoad by the list read from shared preferences;
     * mCareUserMap then holds the entry that matches the current user.
     */
    private List<HashMap<String, Object>> mFamilyCareDataMapList = new ArrayList<HashMap<String, Object>>();
    private Map<String, Object> mCareUserMap;

    /**
     * Counts successful bind-record uploads in checkLocalBindDevice; it is reset to 0 only after
     * every record in the batch has succeeded.
     */
    private int uploadBoundDeviceCount = 0;

    @Override
    protected void setContentView() throws Exception {

        mContext = this;
        // When the application reports a full login already, MainActivity is opened with is_login
        // true; the method does not return here, so the login layout below is still inflated.
        if (YunDiApplication.getInstance().isAllLogin(getApplicationContext())) {
            mAutoLogin = true;
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_login", mAutoLogin);
            bundle.putString("activity_name", "LoginActivity");
            openActivity(MainActivity.class, bundle);
        }

        String phone = null;
        // The phone extra is read only when the inherited mBundle is already non-null; it is then
        // refreshed from the current intent's extras.
        if (mBundle != null) {
            mBundle = this.getIntent().getExtras();
            if (mBundle != null) {
                phone = mBundle.getString("phone");
            }
        }
        setContentView(R.layout.activity_login);

        // Runtime permissions exist from API 23, so below that checkSelfPermission and
        // requestPermissions are never called.
        if (Build.VERSION.SDK_INT >= 23) {
            checkCameraPermssion();
        }
        ClearEditText phoneEditText;
        phoneEditText = (ClearEditText) findViewById(R.id.clearet_login_phone);
        // A phone passed in by the caller fills the account field and moves focus to the password
        // field, leaving only the password to type.
        if (phone != null) {
            phoneEditText.setText(phone);
            ClearEditText pwdEditText;
            pwdEditText = (ClearEditText) findViewById(R.id.clearet_login_password);
            pwdEditText.requestFocus();
        }

        //友盟在线参数设置
        OnlineConfigAgent.getInstance().setDebugMode(true);
        OnlineConfigAgent.getInstance().updateOnlineConfig(this);

        // The update checker starts its automatic check now; a successful login later calls
        // removeCheckUpdateMessages on this same instance.
        mCheckUpdate = new CheckUpdate(this, null);
        if (mCheckUpdate != null) {
            mCheckUpdate.autoCheckUpdate();
        }
    }

    @Override
    protected void setChangeTitleText() {
        // A true isFirstOpen extra picks title layout 2; a false or missing extra, or no extras at
        // all, falls back to layout 1.
        if (getIntent().getExtras() != null) {
            boolean isShow = getIntent().getExtras().getBoolean("isFirstOpen", false);
            if (isShow) {
                displayTitleLayout(2);
            } else {
                displayTitleLayout(1);
            }
        } else {
            displayTitleLayout(1);
        }

        mTopTitleTextView.setText(R.string.login);
        mPhoneClearEt = (ClearEditText) findViewById(R.id.clearet_login_phone);
        mPasswordClearEt = (ClearEditText) findViewById(R.id.clearet_login_password);
        mForgetPasswordTv = (TextView) findViewById(R.id.tv_login_forget_password);
        mSubmitBtn = (Button) findViewById(R.id.btn_login_submit);
        mRegisterTv = (TextView) findViewById(R.id.tv_login_register);
        mPrivacyStatementTv = (TextView) findViewById(R.id.tv_login_privacy_statement);
        mUserAgreementTv = (TextView) findViewById(R.id.tv_user_agreement);
        mProtocol_tv = (TextView) findViewById(R.id.tv_usercenter_login_account_license);

        // Only submit, license, register and forgot-password are wired here; the privacy and
        // agreement links get this listener only in the app-type branches below.
        mSubmitBtn.setOnClickListener(this);
        mProtocol_tv.setOnClickListener(this);

        mRegisterTv.setOnClickListener(this);
        mForgetPasswordTv.setOnClickListener(this);

        // mBundle is overwritten with the current extras so that user_info_name can prefill the
        // account field.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mBundle = getIntent().getExtras();
        }
        if (mBundle != null) {
            if (mBundle.getString("user_info_name") != null) {
                mPhoneClearEt.setText(mBundle.getString("user_info_name").toString());
            }
        }
        // Runs after the user_info_name prefill, so saved credentials, when both are non-empty,
        // replace that value.
        loadAccount();

        // The app type decides which legal link shows: MIDIAB shows the privacy statement and
        // hides the license link; CHINAJAPAN and HUASHAN show the user agreement and hide both
        // others; any other type only hides the privacy statement.
        if (Utils.getAppType(this).equals("MIDIAB")) {
            mPrivacyStatementTv.setVisibility(View.VISIBLE);
            mPrivacyStatementTv.setOnClickListener(this);
            mProtocol_tv.setVisibility(View.GONE);
        } else if (Utils.getAppType(this).equals("CHINAJAPAN") || Utils.getAppType(this).equals("HUASHAN")) {
            mUserAgreementTv.setVisibility(View.VISIBLE);
            mPrivacyStatementTv.setVisibility(View.GONE);
            mProtocol_tv.setVisibility(View.GONE);
            mUserAgreementTv.setText(R.string.user_agreement_text);
            mUserAgreementTv.setTextColor(getResources().getColor(R.color.app_base_color));
            mUserAgreementTv.setOnClickListener(this);
        } else {
            mPrivacyStatementTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_usercenter_login_account_license:
                // The license link opens UserAgreementInfo for CHINAJAPAN and HUASHAN and the
                // clause screen for all other app types.
                if (Utils.getAppType(this).equals("CHINAJAPAN") || Utils.getAppType(this).equals("HUASHAN")) {
                    openActivity(UserAgreementInfo.class);
                } else {
                    openActivity(UserCenterClauseInfoActivity.class);
                }
                break;
            case R.id.tv_login_register:
                this.openActivityForResult(RegisterActivity.class, REGISTER);
                break;
            case R.id.tv_login_forget_password:
                this.openActivityForResult(ForgetPasswordActivity.class, FORGETPWD);
                break;
            case R.id.btn_login_submit: {
                // The dialog is shown before any validation, so every check that fails must
                // dismiss it before its break.
                pd = new ProgressDialog(LoginActivity.this);
                mProgressShow = true;
                pd.setCanceledOnTouchOutside(false);
                pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        mProgressShow = false;
                    }
                });
                pd.setMessage(getString(R.string.Is_landing));
                pd.show();

                if (!Utils.isNetWorkConnected(this)) {
                    showNetworkErrorDialog();
                    pd.dismiss();
                    break;
                }
                // Checks run in order: network, non-empty phone, loose phone format, non-empty
                // password, then length; the first failure shows its toast and stops the login.
                if (mPhoneClearEt.getText() == null || TextUtils.isEmpty(mPhoneClearEt.getText().toString().trim())) {
                    Toast.makeText(LoginActivity.this, R.string.code_208, Toast.LENGTH_SHORT).show();
                    pd.dismiss();
                    break;
                }

                if (!Utils.isMobilePhoneNumberLoose(mPhoneClearEt.getText().toString().trim())) {

                    Toast.makeText(getApplicationContext(), R.string.error_code_301, Toast.LENGTH_SHORT).show();

                    pd.dismiss();
                    break;
                }

                if (mPasswordClearEt.getText() == null || TextUtils.isEmpty(mPasswordClearEt.getText().toString().trim())) {
                    Toast.makeText(LoginActivity.this, R.string.code_208, Toast.LENGTH_SHORT).show();
                    pd.dismiss();
                    break;
                }

                // The 6 to 16 range counts the untrimmed password, while the value sent below is
                // trimmed; for example "  abcd  " has length 8 and passes, and "abcd" is what
                // userLogin receives.
                if (mPasswordClearEt.getText().toString().length() < 6 || mPasswordClearEt.getText().toString().length() > 16) {
                    Toast.makeText(getApplicationContext(), R.string.register_input_pwd_check, Toast.LENGTH_SHORT).show();
                    pd.dismiss();
                    break;
                }
                String account = mPhoneClearEt.getText().toString().trim();
                String password = mPasswordClearEt.getText().toString().trim();
                SCLog.e(getClass().toString(), "8");
                // The result arrives in mLoginResultInterface; pd stays visible until that
                // callback or a chat login error dismisses it.
                SCSDKOpenAPI.getInstance(this).userLogin(account, password, "123456", this.mLoginResultInterface);
            }
            break;
            case R.id.btn_activity_title_layout_back:

                finish();
                break;
            case R.id.tv_login_privacy_statement:
                openActivity(PrivacyStatementActivity.class);
                break;
            case R.id.tv_user_agreement:
                openActivity(UserAgreementInfo.class);
                break;
            default:

                break;
        }
    }

    /**
     * Builds its own Bundle, shadowing the mBundle field, with is_login and activity_name, the
     * same extras the auto-login path in setContentView sends to MainActivity.
     */
    private void openActivityLocal(Class<?> pClass, Boolean islogin) {
        Intent intent = new Intent(this, pClass);
        Bundle mBundle = new Bundle();
        mBundle.putBoolean("is_login", islogin);
        mBundle.putString("activity_name", "LoginActivity");
        intent.putExtras(mBundle);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, and data is then read without a null check.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Registration returns both mobile and password, so the form is ready to submit at
                // once.
                case REGISTER: {
                    String mobile = data.getStringExtra("mobile");
                    String password = data.getStringExtra("password");
                    mPhoneClearEt.setText(mobile);
                    mPasswordClearEt.setText(password);
                }

                break;
                // Password reset returns only the mobile, so the old password is cleared and must
                // be typed again.
                case FORGETPWD: {
                    String mobile = data.getStringExtra("mobile");
                    mPhoneClearEt.setText(mobile);
                    mPasswordClearEt.setText("");
                }
                break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // MobclickAgent.onPause and onResume are called in pairs with the activity lifecycle for
        // Umeng statistics.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Requests all three permissions together whenever any one of camera, coarse location or
     * external-storage read is missing; when all three are granted it does nothing.
     */
    private void checkCameraPermssion() {
        int hasCameraPermission = checkSelfPermission(android.Manifest.permission.CAMERA);
        int hasCoarsePermission = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        int hasReadExternalStoragePermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (hasCameraPermission == PackageManager.PERMISSION_GRANTED
                && hasCoarsePermission == PackageManager.PERMISSION_GRANTED
                && hasReadExternalStoragePermission == PackageManager.PERMISSION_GRANTED) {

        } else {
            requestPermissions(new String[]{android.Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_PERMISSIONS);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // Only grantResults[0] is checked, which is the camera entry since CAMERA comes
                // first in the request; a denial shows a toast asking the user to trust the app in
                // the system permission settings.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(LoginActivity.this, "请先到'系统权限管理'中设置'信任此应用'", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 登录结果回调
     */
    private SCResultInterface mLoginResultInterface = new SCResultInterface() {

        @Override
        public <T> void onSuccess(T result, SCSuccess scSuccess, SCError scError) {
            // Only success code 3000 is acted on; any other code returns without dismissing pd.
            if (3000 == scSuccess.getSuccessCode()) {
                // The class is compared for equality, so only an exact SCUserModel enters this
                // block; the update cancel, device sync, dismiss and activity finish below run for
                // any result that carries code 3000.
                if (result != null && result.getClass().equals(new SCUserModel().getClass())) {
                    // saveAccount reads the form fields, which still hold the submitted values,
                    // and stores them for the next launch.
                    saveAccount();
                    mScUserModel = (SCUserModel) result;
                    SharePreferenceUtils.saveAccountMallInfo(mContext, mScUserModel.getMallToken(), mScUserModel.getMallUrl());
                    // The chat login starts only when EMClient has no earlier session; easeLogin
                    // also checks DemoHelper's login state.
                    if (mScUserModel != null && !EMClient.getInstance().isLoggedInBefore()) {
                        easeLogin(mScUserModel);
                    }

                    // An empty message has arg1 of 0, which is the field userCareHandler switches
                    // on, so this starts careUserAsyncTask.
                    userCareHandler.sendEmptyMessage(0);
                    // A first-login flag of "0" sends the user to GuideInfoActivity unless the app
                    // type is CHINAJAPAN, HUASHAN or ESHCHL; every other case goes to MainActivity
                    // with is_login true.
                    if (mScUserModel.getFirstLogin().equals("0") && !Utils.getAppType(LoginActivity.this).equals("CHINAJAPAN") && !Utils.getAppType(LoginActivity.this).equals("HUASHAN") && !Utils.getAppType(LoginActivity.this).equals("ESHCHL")) {
                        openActivity(GuideInfoActivity.class);
                    } else {
                        mAutoLogin = true;
                        openActivityLocal(MainActivity.class, mAutoLogin);
                    }
                }
                if (mCheckUpdate != null) {
                    mCheckUpdate.removeCheckUpdateMessages();
                }
                // Starts the device sync chain: supported list, then local bind uploads, then the
                // bound list; getBoundDeviceList reads mScUserModel, which is set above.
                getSupportDeviceList();
                pd.dismiss();
                // Asks YunDiApplication to finish all activities after the next screen has been
                // started.
                YunDiApplication.getInstance().finishAllActivity();
            }
        }

        @Override
        public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable) {
            pd.dismiss();
            SCLog.e(TAG, "康之元服务器登录失败");
            SCLog.e(TAG, (scError == null) ? "" : scError.toString());
            // ErrorOperation maps scError to a message; an empty result falls back to the generic
            // Login_failed string.
            String errorMsg = ErrorOperation.getResponseMessage(scError, 0);
            if (Utils.isEmpty(errorMsg)) {
                errorMsg = getString(R.string.Login_failed);
                Toast.makeText(LoginActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(LoginActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFinish(SCSuccess scSuccess, SCError scError) {
        }

        @Override
        public void onCancle(SCSuccess scSuccess, SCError scError) {
            SCLog.sysout(scSuccess);
        }

    };

    /**
     * Created during activity construction with the no-argument constructor, so it handles
     * messages on that thread; the network work itself is handed to careUserAsyncTask.
     */
    private Handler userCareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 0:
                    careUserAsyncTask();
                    break;
            }
        }
    };

    /**
     * Only logs when DemoHelper already reports a chat login; otherwise null chat credentials
     * become empty strings, and the login is attempted only when both are non-empty.
     */
    private void easeLogin(SCUserModel userModel) {
        if (!DemoHelper.getInstance().isLoggedIn()) {
            try {
                mEaseUser = userModel.getEase_user() == null ? "" : userModel.getEase_user();
                mEasePwd = userModel.getEase_pwd() == null ? "" : userModel.getEase_pwd();
                if (mEaseUser.length() > 0 && mEasePwd.length() > 0) {
                    EaseLogUtils.getInstance().e(TAG, "LoginActivity:ease start login");
                    // EMClient reports back through this callback; onError uses runOnUiThread
                    // because it touches pd.
                    EMClient.getInstance().login(mEaseUser, mEasePwd, new EMCallBack() {

                        @Override
                        public void onSuccess() {
                            EaseLogUtils.getInstance().e(TAG, "LoginActivity:ease end login");
                            EaseLogUtils.getInstance().e(TAG, "LoginActivity:ease login success");
                            SCLog.e(TAG, "环信登录成功");

                            // The chat credentials are stored in the application only after the
                            // chat login succeeds.
                            YunDiApplication.getInstance().setUserName(mEaseUser);
                            YunDiApplication.getInstance().setPassword(mEasePwd);

                            // ** 第一次登录或者之前logout后，加载所有本地群和回话
                            boolean updatenick = EMClient.getInstance().updateCurrentUserNick(YunDiApplication.currentUserNick.trim());
                            // A failed nick update is only logged; loading of local chat data
                            // still goes ahead.
                            if (!updatenick) {
                                SCLog.e(TAG, "update current user nick fail");
                            }

                            // Groups and conversations are loaded from the local chat database
                            // before contacts and groups are processed; an exception here is
                            // logged and does not undo the login.
                            try {
                                EaseLogUtils.getInstance().e(TAG, "LoginActivity:ease start pre load all groups from hx db");
                                EMClient.getInstance().groupManager().loadAllGroups();
                                EaseLogUtils.getInstance().e(TAG, "LoginActivity:ease end pre load all groups from hx db");
                                EaseLogUtils.getInstance().e(TAG, "LoginActivity:ease start pre load all conversations from hx db");
                                EMClient.getInstance().chatManager().loadAllConversations();
                                EaseLogUtils.getInstance().e(TAG, "LoginActivity:ease end pre load all conversations from hx db");

                                // 处理好友和群组
                                DemoHelper.getInstance().processContactsAndGroups(LoginActivity.this);

                            } catch (Exception e) {
                                EaseLogUtils.getInstance().e(TAG, "LoginActivity:ease pre load all groups or conversations failed");
                                SCLog.e(TAG, (e == null) ? "本地聊天信息拉取失败" : ("本地聊天信息拉取失败" + e.toString()));
                            }
                        }

                        @Override
                        public void onProgress(int progress, String status) {

                        }

                        @Override
                        public void onError(final int code, final String message) {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    pd.dismiss();
                                    EaseLogUtils.getInstance().e(TAG, "LoginActivity:ease end login");
                                    EaseLogUtils.getInstance().e(TAG, "LoginActivity:ease login failed, code:" + code + ", message:" + message);
                                }
                            });
                        }
                    });
                } else {
                    // With no chat credentials the runnable posted below is empty, so this path
                    // leaves pd to the main login callback.
                    SCLog.e(TAG, "环信账户永远获取不到啦！");
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                        }
                    });
                }
                SCLog.e(TAG, "环信账户:" + mEaseUser);
            } catch (Exception e) {
                SCLog.e(TAG, (e == null) ? "" : e.toString());
                SCLog.e(TAG, "环信账户获取失败");
            }
        } else {
            SCLog.e(TAG, "环信账户获取失败");
        }
    }

    /**
     * Fetches the supported device list from the server only; a non-null result is saved and leads
     * on to checkLocalBindDevice, while the failure, cancel and finish callbacks do nothing, so
     * the chain stops there.
     */
    private void getSupportDeviceList() {
        ValredorAPIImpl.getInstance(this).getSupportDeviceList(new SCResultInterface() {
            @Override
            public <T> void onSuccess(T result, SCSuccess scSuccess, SCError scError) {
                if (result != null) {
                    // The result is cast to a device model list without a type check.
                    List<SCDeviceModel> deviceModels = (List<SCDeviceModel>) result;
                    Utils.saveSupportBleDevices(LoginActivity.this, deviceModels);
                    checkLocalBindDevice();
                }
            }

            @Override
            public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable) {

            }

            @Override
            public void onCancle(SCSuccess scSuccess, SCError scError) {

            }

            @Override
            public void onFinish(SCSuccess scSuccess, SCError scError) {

            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * Uploads each locally stored bind record and deletes it once the server accepts it;
     * getBoundDeviceList runs after the last success, or at once when there are no records.
     */
    private void checkLocalBindDevice() {
        final SCBindDeviceModelDao bindDeviceModelDao = SCDBHelper.getmInstance(this).getmDaoSession().getSCBindDeviceModelDao();
        final List<SCBindDeviceModel> bindDeviceModels = bindDeviceModelDao.loadAll();
        if (bindDeviceModels.size() > 0) {
            for (final SCBindDeviceModel bindDeviceModel : bindDeviceModels) {
                ValredorAPIImpl.getInstance(this).addBoundDeviceData(bindDeviceModel, new SCResultInterface() {
                    @Override
                    public <T> void onSuccess(T result, SCSuccess scSuccess, SCError scError) {
                        uploadBoundDeviceCount++;
                        bindDeviceModelDao.delete(bindDeviceModel);
                        // The count reaches the list size only when every upload succeeds; with 3
                        // records and one failure it stops at 2, the bound list is not fetched
                        // from here, and the failed record stays in the database.
                        if (uploadBoundDeviceCount == bindDeviceModels.size()) {
                            getBoundDeviceList();
                            // Reset after a complete batch so a later call starts counting from 0.
                            uploadBoundDeviceCount = 0;
                        }
                    }

                    @Override
                    public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable) {

                    }

                    @Override
                    public void onCancle(SCSuccess scSuccess, SCError scError) {

                    }

                    @Override
                    public void onFinish(SCSuccess scSuccess, SCError scError) {

                    }
                }, SCEnum.STYLE_GETDATA.SERVERONLY);
            }
        } else {
            getBoundDeviceList();
        }

    }

    private void getBoundDeviceList() {
        // Uses mScUserModel's user id, set by the login callback before this chain starts.
        ValredorAPIImpl.getInstance(this).getBoundDeviceList(mScUserModel.getUserId(), new SCResultInterface() {
            @Override
            public <T> void onSuccess(T result, SCSuccess scSuccess, SCError scError) {
                if (result != null) {
                    List<SCBoundDeviceModel> boundDeviceModels = (List<SCBoundDeviceModel>) result;
                    // A null or empty list leaves the saved devices untouched; otherwise the whole
                    // list is saved and each device's model code, type, scanned name and MAC are
                    // written to shared preferences.
                    if (boundDeviceModels.size() > 0) {
                        Utils.saveBoundBleDevices(LoginActivity.this, boundDeviceModels);
                        for (SCBoundDeviceModel boundDeviceModel : boundDeviceModels) {
                            Utils.saveBindDeviceInfoToShare(LoginActivity.this, boundDeviceModel.getDeviceModelCode(), boundDeviceModel.getDeviceType(), boundDeviceModel.getDeviceScanedName(), boundDeviceModel.getDeviceMac());
                        }
                    }
                }
            }

            @Override
            public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable) {

            }

            @Override
            public void onCancle(SCSuccess scSuccess, SCError scError) {

            }

            @Override
            public void onFinish(SCSuccess scSuccess, SCError scError) {

            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * Stores the trimmed account and password in private preferences; commit writes synchronously,
     * so loadAccount on the next launch sees them.
     */
    private void saveAccount() {
        Log.i(TAG, "saveAccount");
        String account = mPhoneClearEt.getText().toString().trim();
        String password = mPasswordClearEt.getText().toString().trim();
        SharedPreferences sp = getSharedPreferences("sharedpreference_account", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("sharedpreference_account_username", account);
        edit.putString("sharedpreference_account_password", password);
        edit.commit();
        Log.i(TAG, "saveAccount successfully");
    }

    /**
     * Prefills both fields only when both saved values are non-empty, so a pair with one value
     * missing leaves the form as it was.
     */
    private void loadAccount() {
        SharedPreferences sp = getSharedPreferences("sharedpreference_account", Context.MODE_PRIVATE);
        String account = sp.getString("sharedpreference_account_username", "");
        String password = sp.getString("sharedpreference_account_password", "");
        if (!Utils.isEmpty(account) && !Utils.isEmpty(password)) {
            mPhoneClearEt.setText(account);
            mPasswordClearEt.setText(password);
            Log.i(TAG, "loadAccount successfully");
        }
    }


    /**
     * Runs familyCareUserLoad on a background thread through the litesuits AsyncTask, keeping the
     * SDK request off the handler's thread.
     */
    private void careUserAsyncTask() {
        final AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                familyCareUserLoad();
                return null;
            }
        };
        task.execute();
    }

    /**
     * Finds the care entry whose userId matches the stored user's id and requests user info for
     * its bondUserId, or for the user's own id when no bondUserId is set; the callback does
     * nothing with the response.
     */
    private void familyCareUserLoad() {
        try {
            SCResultInterface resultInterface = new SCResultInterface() {
                @Override
                public <T> void onSuccess(T result, SCSuccess scSuccess, SCError scError) {

                }

                @Override
                public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable) {

                }

                @Override
                public void onCancle(SCSuccess scSuccess, SCError scError) {

                }

                @Override
                public void onFinish(SCSuccess scSuccess, SCError scError) {

                }
            };
            // The fresh list is replaced at once by the shared-preference list; when that is null
            // nothing is requested.
            mFamilyCareDataMapList = new ArrayList<HashMap<String, Object>>();
            mFamilyCareDataMapList = Utils.getFamilyCareHashMapFromShared(LoginActivity.this);
            if (mFamilyCareDataMapList != null) {
                String mUserId = Utils.getUserInfo(this).getUserId();
                if (mFamilyCareDataMapList != null && !mFamilyCareDataMapList.isEmpty()) {
                    for (Map<String, Object> map : mFamilyCareDataMapList) {
                        // The first matching entry wins; an entry without userId throws here, and
                        // the catch below only prints the stack trace.
                        if (map.get("userId").equals(mUserId)) {
                            mCareUserMap = map;
                            break;
                        }
                    }
                }

                // mCareUserMap is a field and is not cleared first, so when nothing matches, a
                // value left from an earlier call is still used.
                if (mCareUserMap != null) {
                    String userId = "";
                    Object bondUserId = mCareUserMap.get("bondUserId");
                    if (bondUserId == null) {
                        userId = mUserId;
                    } else {
                        userId = mCareUserMap.get("bondUserId").toString();
                    }
                    SCSDKOpenAPI.getInstance(LoginActivity.this).getUserInfo(resultInterface, userId, SCEnum.STYLE_GETDATA.SERVERONLY);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
