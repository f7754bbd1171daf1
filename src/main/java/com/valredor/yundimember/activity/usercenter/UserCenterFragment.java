/*
 * Builds the user center screen: it reads the cached user model once, fills the avatar, name,
 * profile completeness and family-care name from it, and routes every row click through onClick to
 * another screen. Screens opened for a result use request codes 2015, 2016 and 2018, which
 * onActivityResult maps to a server refresh of the profile, a reread of the family-care name, or a
 * device-data broadcast. A receiver registered in onCreate and unregistered in onDestroy also
 * triggers the profile refresh. Logout clears the badge, reminders, bound device info and push
 * alias, asks the SDK to log out, and returns to the login screen with the phone number prefilled.
 */
package com.valredor.yundimember.activity.usercenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.EMCallBack;
import com.valredor.hyphenate.chatui.DemoHelper;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCCompanyModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.BadgeUtil;
import com.valredor.util.Utils;
import com.valredor.weex.ui.WXStudioActivity;
import com.valredor.yundimember.R;
import com.valredor.yundimember.YunDiApplication;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.BaseFragment;
import com.valredor.yundimember.activity.CompanyListActivity;
import com.valredor.yundimember.activity.LoginActivity;
import com.valredor.yundimember.activity.OrganizationActivity;
import com.valredor.yundimember.activity.usercenter.binddevice.MyDeviceChangeActivity;
import com.valredor.yundimember.activity.usercenter.myservice.PatientServiceActivity;
import com.valredor.yundimember.activity.widget.CircleImageView;
import com.valredor.yundimember.alarm.ReminderManage;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 类描述：UserCenterFragment 用户中心根目录
 */
public class UserCenterFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = UserCenterFragment.class.getSimpleName();
    private Context mContext;
    private CircleImageView mCrAvatarIv;
    private TextView mUserNameTv;
    private String mUserName;
    private TextView mDataIntegrityTv;
    private Button mUserInfoBtn;
    private Button mFamilyCareBtn;
    private Button mServiceInfoBtn;
    private Button mUseHelpInfoBtn;
    private Button mFeedbackInfoBtn;
    private Button mDeviceInfoBtn;
    private Button mMyDoctorBtn;
    private Button mMyServiceBtn;
    private TextView mFamilyCareNameTv;
    private String mFamilyCareName;
    private Button mScanQrCodeBtn;
    private Button mVersionInfoBtn;
    private Button mLoginOutBtn;
    private TextView mVersionInfoTv;
    private LinearLayout mUserInfoLl;
    private ProgressBar mDataIntegrityProgressBar;
    /**
     * Whole-number percentage text shown after the completeness label, such as "50"; set by
     * initDate and refreshUserInfo with the same formula.
     */
    private String mDataIntegrity;
    private Bundle mBundle;
    private LinearLayout mMyDoctorLl;
    private LinearLayout mMyServiceLl;
    /**
     * Set true in onCreate; lazyLoad checks it together with mIsVisible from the base fragment.
     */
    private boolean mIsPrepared;
    /**
     * User id passed to the family-care lookup in familyCareUserName; falls back to mUserId when
     * the matching entry has no "bondUserId".
     */
    private String mBondUserId;
    /**
     * Set from the cached user each time familyCareUserName finds a stored family-care list; that
     * method reads the previous value before reassigning it.
     */
    private String mUserId;

    /**
     * Cached user read once in onCreate; later clicks and every logout path read the phone and id
     * from it, while refreshUserInfo updates only the views and not this field.
     */
    private SCUserModel mScUserModel;

    /**
     * Replaced on each familyCareUserName call by the list read from shared storage.
     */
    private List<HashMap<String, Object>> mFamilyCareDataMapList = new ArrayList<>();
    /**
     * Entry of the family-care list whose "userId" matches the current user; assigned only when a
     * match is found, so it keeps the earlier match between calls.
     */
    private Map<String, Object> mCareUserMap;
    private ReminderManage mReminderManage;

    public static UserCenterFragment newInstance(String s, int index) {
        UserCenterFragment instance = new UserCenterFragment();
        return instance;
    }

    /**
     * Order matters: mContext must be set before the receiver is registered, and the user model
     * and views must exist before initDate fills them. The registration here is paired with the
     * unregister call in onDestroy.
     */
    @Override
    protected View onCreate(BaseActivity baseActivity, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_usercenter, container, false);
        mContext = getActivity();
        mIsPrepared = true;
        mScUserModel = Utils.getUserInfo(getActivity());
        // Any broadcast of this organization-update action makes the receiver refetch the profile
        // from the server.
        mContext.registerReceiver(mUpdateStudioReceiver, new IntentFilter("com.valredor.broadcast.updateorganization"));
        initView(view);
        initDate();
        return view;
    }

    private void initView(View view) {
        mUserInfoLl = (LinearLayout) view.findViewById(R.id.ll_user_center_user_info);
        mCrAvatarIv = (CircleImageView) view.findViewById(R.id.criv_user_center_avatar);
        mUserNameTv = (TextView) view.findViewById(R.id.tv_user_center_name);
        mDataIntegrityProgressBar = (ProgressBar) view.findViewById(R.id.pb_user_center_data_integrity_progressbar);
        mDataIntegrityTv = (TextView) view.findViewById(R.id.tv_user_center_data_integrity);

        mUserInfoBtn = (Button) view.findViewById(R.id.btn_user_center_user_info);
        mFamilyCareBtn = (Button) view.findViewById(R.id.btn_user_center_family_care_info);
        mFamilyCareNameTv = (TextView) view.findViewById(R.id.tv_user_center_family_care_info_name);
        mServiceInfoBtn = (Button) view.findViewById(R.id.btn_user_center_service_info);
        mUseHelpInfoBtn = (Button) view.findViewById(R.id.btn_user_center_use_help_info);
        mFeedbackInfoBtn = (Button) view.findViewById(R.id.btn_user_center_feedback_info);
        mDeviceInfoBtn = (Button) view.findViewById(R.id.btn_user_center_device_info);
        mScanQrCodeBtn = (Button) view.findViewById(R.id.btn_user_center_scan_qr_code);
        mVersionInfoBtn = (Button) view.findViewById(R.id.btn_user_center_version_info);
        mVersionInfoTv = (TextView) view.findViewById(R.id.tv_user_center_version_info);
        mLoginOutBtn = (Button) view.findViewById(R.id.btn_user_center_login_out);
        mMyDoctorLl = (LinearLayout) view.findViewById(R.id.ll_user_center_my_doctor);
        mMyDoctorBtn = (Button) view.findViewById(R.id.btn_user_center_my_doctor);
        mMyServiceLl = (LinearLayout) view.findViewById(R.id.ll_user_center_my_service);
        mMyServiceBtn = (Button) view.findViewById(R.id.btn_user_center_my_service);

        // The version name comes from the app info map under "VERSIONNAME"; concatenating with ""
        // turns a missing entry into the text "null" instead of throwing.
        mVersionInfoTv.setText("" + Utils.getCurrentAppInfo(getActivity()).get("VERSIONNAME"));
        mVersionInfoTv.setBackground(null);
        mVersionInfoTv.setTextAppearance(getActivity(), R.style.update_version);
        // App type "MIDIAB" shows the disclaimer text on the service button; every other type
        // shows the service clause text.
        if (Utils.getAppType(mContext).equals("MIDIAB")) {
            mServiceInfoBtn.setText(R.string.disclaimer_statement);
        } else {
            mServiceInfoBtn.setText(R.string.service_clause);
        }
        // For app type "ESHCHL" the doctor and service rows are hidden; their buttons still get
        // listeners in initDate but cannot be tapped while gone.
        if (Utils.getAppType(getActivity()).equals("ESHCHL")) {
            mMyDoctorLl.setVisibility(View.GONE);
            mMyServiceLl.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the views from mScUserModel and attaches the click listener. The default avatar is set
     * first, so a missing avatar URL leaves the placeholder in place.
     */
    private void initDate() {

        mCrAvatarIv.setImageResource(R.drawable.default_avatar);
        // 默认显示用户自己的头像
        if (mScUserModel != null && mScUserModel.getAvatar() != null) {
            SCSDKOpenAPI.getInstance(mContext).imageLoader(mScUserModel.getAvatar(), mCrAvatarIv, null);
        }
        // A null model or a null name shows an empty name.
        mUserName = (mScUserModel != null && mScUserModel.getName() != null) ? mScUserModel.getName() : "";
        mUserNameTv.setText(mUserName);

        // Completeness is stored as a fraction and scaled to percent; for example "0.5" gives
        // 50.0, so the progress is 50 and the text ends in "50%". The int cast truncates, so
        // "0.567" shows 56; dividing by 1 leaves the value unchanged.
        if (mScUserModel != null && !Utils.isEmpty(mScUserModel.getDataIntegrity())) {
            Float aFloat = Float.parseFloat(mScUserModel.getDataIntegrity().toString()) * 100;
            mDataIntegrity = String.valueOf((int) (aFloat / 1));
            mDataIntegrityProgressBar.setProgress((int) (aFloat / 1));
        } else {
            mDataIntegrityProgressBar.setProgress(0);
            mDataIntegrity = "0";
        }
        mDataIntegrityTv.setText(getResources().getString(R.string.user_center_data_integrity) + mDataIntegrity + "%");

        // Without a user model the family-care name view keeps whatever text the layout gives it.
        if (mScUserModel != null) {
            mFamilyCareNameTv.setText(familyCareUserName());
        }
        // This fragment is the one listener for every row; onClick dispatches on the view id.
        mUserInfoLl.setOnClickListener(this);
        mUserInfoBtn.setOnClickListener(this);
        mFamilyCareBtn.setOnClickListener(this);
        mServiceInfoBtn.setOnClickListener(this);
        mUseHelpInfoBtn.setOnClickListener(this);
        mFeedbackInfoBtn.setOnClickListener(this);
        mDeviceInfoBtn.setOnClickListener(this);
        mScanQrCodeBtn.setOnClickListener(this);
        mVersionInfoBtn.setOnClickListener(this);
        mLoginOutBtn.setOnClickListener(this);
        mMyDoctorBtn.setOnClickListener(this);
        mMyServiceBtn.setOnClickListener(this);
    }

    @Override
    protected void lazyLoad() {
        if (!mIsPrepared || mIsVisible) {
            return;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The row and the button both open the patient info screen with code 2015, so
            // returning from either one refetches the profile.
            case R.id.ll_user_center_user_info:
                openActivityForResult(PatientInfoActivity.class, 2015);
                break;
            case R.id.btn_user_center_user_info:
                openActivityForResult(PatientInfoActivity.class, 2015);
                break;
            case R.id.btn_user_center_my_doctor:
                // Rereads the cached user instead of mScUserModel, so changes saved since onCreate
                // are seen. Nothing happens when no default company code is set.
                SCUserModel originalUserModel = Utils.getUserInfo(getActivity());
                if (!TextUtils.isEmpty(originalUserModel.getDefaultComcode())) {
                    SCCompanyModel companyModel = new SCCompanyModel();
                    companyModel.setComCode(originalUserModel.getServiceComCode());
                    companyModel.setComCodeUrl(originalUserModel.getComCodeUrl());
                    // When the service company equals the default one, the company list opens.
                    // Otherwise pageConfig "1" opens the studio screen in mode 2, and any other
                    // value opens the organization web page in mode 1.
                    if (companyModel.getComCode().equals(originalUserModel.getDefaultComcode())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("activity_name", "UserCenterInformation");
                        openActivityForResult(CompanyListActivity.class, bundle, 2015);
                    } else {
                        if ("1".equals(originalUserModel.getPageConfig())) {
                            Bundle bundle = new Bundle();
                            bundle.putString("studioId", companyModel.getComCode());
                            // This user id comes from the model read at creation, not from the one
                            // reread above.
                            bundle.putString("userId", mScUserModel.getUserId());
                            bundle.putSerializable("company_info", companyModel);
                            bundle.putInt("mode", 2);
                            openActivity(WXStudioActivity.class, bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("website_url", companyModel.getComCodeUrl());
                            bundle.putSerializable("company_info", companyModel);
                            bundle.putInt("mode", 1);
                            // Returns with code 2015, so the profile is refetched afterwards.
                            openActivityForResult(OrganizationActivity.class, bundle, 2015);
                        }
                    }
                }
                break;
            case R.id.btn_user_center_my_service:
                openActivity(PatientServiceActivity.class);
                break;
            case R.id.btn_user_center_family_care_info:
                // Code 2016 makes onActivityResult reread the family-care name after this screen
                // closes.
                openActivityForResult(UserCenterFamilyCareActivity.class, 2016);
                break;
            case R.id.btn_user_center_service_info:
                openActivity(UserCenterClauseInfoActivity.class);
                break;
            case R.id.btn_user_center_use_help_info:
                openActivity(UserCenterUseHelpInfoActivity.class);
                break;
            case R.id.btn_user_center_feedback_info:
                openActivity(UserCenterFeedbackActivity.class);
                break;
            case R.id.btn_user_center_device_info:
                // The broadcast goes out with the flag false before the device screen opens; on
                // return, code 2018 sends the same intent with true. Because the intent is a
                // shared field, putExtra overwrites the earlier flag value.
                bleDataChangeIntent.putExtra("bundle_is_add_bledata", false);
                getActivity().sendBroadcast(bleDataChangeIntent);
                openActivityForResult(MyDeviceChangeActivity.class, 2018);
                break;
            case R.id.btn_user_center_scan_qr_code:
                openActivity(QrCodeScanActivity.class);
                break;
            case R.id.btn_user_center_version_info:
                openActivity(UpdateVersionActivity.class);
                break;
            case R.id.btn_user_center_login_out:
                //登出

                BadgeUtil.resetBadgeCount(mContext,R.drawable.jpush_notif_icon);
                // Reminders for the current user are removed before the SDK logout starts, while
                // mScUserModel still identifies that user.
                mReminderManage = new ReminderManage(mContext);
                mReminderManage.removeAllRemind(mScUserModel);
                //退出登录时清除相关绑定信息
                Utils.clearBindDeviceInfo(mContext);
                SCSDKOpenAPI.getInstance(mContext).userLogout(new SCResultInterface() {
                    @Override
                    public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                        // Only success code 3000 clears the push alias and logs out of chat, both
                        // posted to the UI thread; any other success code does nothing here.
                        if (3000 == scInformation.getSuccessCode()) {
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    clearJPush();
                                    easeLogout();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFinish(SCSuccess scInformation, SCError scError) {

                    }

                    @Override
                    public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                        // Failure and cancel still clear the push alias and, unless this screen is
                        // already finishing, return to login with the phone number prefilled, but
                        // skip the chat logout.
                        clearJPush();
                        if (((Activity) mContext).isFinishing()) return;
                        String user = mScUserModel.getPhone().toString().trim();
                        mBundle = new Bundle();
                        mBundle.putString("user_info_name", user);
                        openActivity(LoginActivity.class, mBundle);
                        ((Activity) mContext).finish();
                    }

                    @Override
                    public void onCancle(SCSuccess scInformation, SCError scError) {
                        clearJPush();
                        if (((Activity) mContext).isFinishing()) return;
                        String user = mScUserModel.getPhone().toString().trim();
                        mBundle = new Bundle();
                        mBundle.putString("user_info_name", user);
                        openActivity(LoginActivity.class, mBundle);
                        ((Activity) mContext).finish();
                    }
                });

                // This runs right after the logout request is started, without waiting for its
                // callback, so the login screen opens and this activity finishes unless a failure
                // or cancel callback above has already done so.
                if (mScUserModel != null && !((Activity) mContext).isFinishing()) {
                    String user = mScUserModel.getPhone().toString().trim();
                    mBundle = new Bundle();
                    // The trimmed phone number goes under "user_info_name", the same key every
                    // logout path uses to prefill the login screen.
                    mBundle.putString("user_info_name", user);
                    openActivity(LoginActivity.class, mBundle);
                    ((Activity) mContext).finish();
                }
                break;
        }
    }

    /**
     * Dispatches on the request code only and ignores resultCode, so closing a child screen
     * without saving still triggers the matching refresh.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2015) {
            refreshUserInfo();
        } else if (requestCode == 2016) {
            mFamilyCareNameTv.setText(familyCareUserName());
        } else if (requestCode == 2018) {
            bleDataChangeIntent.putExtra("bundle_is_add_bledata", true);
            getActivity().sendBroadcast(bleDataChangeIntent);

        }
    }

    private void refreshUserInfo() {
        // Fetches the user from the server only (SERVERONLY) by the id in mScUserModel. On success
        // it updates the avatar, name and completeness with the same formula as initDate; on
        // failure or cancel the views stay as they are.
        SCSDKOpenAPI.getInstance(mContext).getUserInfo(new SCResultInterface() {
            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                // The exact-class check skips any result that is not exactly an SCUserModel,
                // including subclasses.
                if (t != null && t.getClass().equals(SCUserModel.class)) {
                    SCUserModel scUserModel = (SCUserModel) t;
                    if (scUserModel != null) {
                        String url, nickName;
                        if (scUserModel.getAvatar() == null) {
                            url = "";
                        } else {
                            url = scUserModel.getAvatar();
                        }
                        if (scUserModel.getName() == null) {
                            nickName = "";
                        } else {
                            nickName = scUserModel.getName();
                        }
                        // An empty avatar URL leaves the current image in place instead of
                        // clearing it.
                        if (null != url && !TextUtils.isEmpty(url)) {
                            SCSDKOpenAPI.getInstance(mContext).imageLoader(url, mCrAvatarIv, null);
                        }
                        mUserNameTv.setText(nickName);

                        if (!Utils.isEmpty(scUserModel.getDataIntegrity())) {
                            Float aFloat = Float.parseFloat(scUserModel.getDataIntegrity().toString()) * 100;
                            mDataIntegrity = String.valueOf((int) (aFloat / 1));
                            mDataIntegrityProgressBar.setProgress((int) (aFloat / 1));
                        } else {
                            mDataIntegrityProgressBar.setProgress(0);
                            mDataIntegrity = "0";
                        }
                        mDataIntegrityTv.setText(getResources().getString(R.string.user_center_data_integrity) + mDataIntegrity + "%");
                    }
                }
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {

            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {

            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {

            }
        }, mScUserModel.getUserId().toString(), SCEnum.STYLE_GETDATA.SERVERONLY);

    }

    /**
     * One intent for action "receiver_refresh_ble_data_change", shared by the device click and the
     * 2018 result; each use sets its flag again before sending.
     */
    private Intent bleDataChangeIntent = new Intent("receiver_refresh_ble_data_change");

    @Override
    public void onResume() {
        super.onResume();
    }

    private void clearJPush() {
        // Sets the push alias for this device with no callback; called from the SDK logout
        // callbacks and from the chat logout error path.
        JPushInterface.setAlias(mContext, "", null);
    }

    private void easeLogout() {
        // Logs out of the chat helper. On success it clears the application's contact list and
        // shows a long toast (duration 1 is Toast.LENGTH_LONG) on the UI thread; on error it
        // clears the alias and goes to login like the SDK failure path.
        DemoHelper.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                ((Activity) mContext).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        YunDiApplication.getInstance().getContactList().clear();
                        Toast.makeText(mContext, "注销成功", 1).show();

                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                clearJPush();
                String user = mScUserModel.getPhone().toString().trim();
                mBundle = new Bundle();
                mBundle.putString("user_info_name", user);
                openActivity(LoginActivity.class, mBundle);
                ((Activity) mContext).finish();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the end of the analytics page named "MainActivity" whenever this fragment
        // pauses.
        MobclickAgent.onPageEnd("MainActivity");
    }

    /**
     * Returns the family-care display name, starting from the default string set below. It looks
     * up the shared family-care list, picks the entry whose "userId" equals the cached user's id
     * and takes its "name". It also starts a server fetch for the bound user, but all callbacks
     * are empty, so the returned name does not depend on it. Any exception, such as a list entry
     * with no "userId", which makes equals throw a NullPointerException, is caught, and the name
     * found so far is returned.
     */
    private String familyCareUserName() {
        try {
            mFamilyCareDataMapList = new ArrayList<HashMap<String, Object>>();
            mFamilyCareName = "我";
            mBondUserId = mUserId;
            mFamilyCareDataMapList = Utils.getFamilyCareHashMapFromShared(mContext);
            if (null != mFamilyCareDataMapList) {
                mUserId = Utils.getUserInfo(mContext).getUserId();
                if (null != mFamilyCareDataMapList) {
                    if (!mFamilyCareDataMapList.isEmpty()) {
                        for (Map<String, Object> familyCareMap : mFamilyCareDataMapList) {
                            // Example: with the list [{userId "7", name "A"}] and current id "7",
                            // the method returns "A", and mBondUserId falls back to "7" when the
                            // entry has no "bondUserId".
                            if (familyCareMap.get("userId").equals(mUserId)) {
                                mCareUserMap = familyCareMap;
                                break;
                            }
                        }
                    }
                }
                if (null != mCareUserMap) {
                    if (null != mCareUserMap.get("name")) {
                        mFamilyCareName = mCareUserMap.get("name").toString();
                        // A missing "bondUserId" falls back to the current user's own id.
                        mBondUserId = null == mCareUserMap.get("bondUserId") ? mUserId : mCareUserMap.get("bondUserId").toString();
                        SCSDKOpenAPI.getInstance(mContext).getUserInfo(new SCResultInterface() {
                            @Override
                            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {

                            }

                            @Override
                            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {

                            }

                            @Override
                            public void onCancle(SCSuccess scInformation, SCError scError) {

                            }

                            @Override
                            public void onFinish(SCSuccess scInformation, SCError scError) {

                            }
                        }, mBondUserId, SCEnum.STYLE_GETDATA.SERVERONLY);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mFamilyCareName;
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in onCreate before the base class tears down.
        mContext.unregisterReceiver(mUpdateStudioReceiver);
        super.onDestroy();
    }

    private UpdateStudioReceiver mUpdateStudioReceiver = new UpdateStudioReceiver();

    /**
     * Refetches the profile for any intent it receives; it is only registered for the
     * organization-update action, so that is the only trigger.
     */
    private class UpdateStudioReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            UserCenterFragment.this.refreshUserInfo();
        }
    }

}
