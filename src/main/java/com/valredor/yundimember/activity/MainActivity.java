/*
 * Runs the app's tabbed home screen and connects the logged-in session to its background services.
 * onCreate does one of two things. It shows a logout dialog for a conflict or removed account, or
 * it registers receivers and chat listeners, builds the tab fragments for the current app type,
 * and starts push, reminders, the step counter and, for one app type, serial-port reading. Tab
 * buttons map to indexes in mFragmentLists through onCheckedChanged, and mPreCheckPosition keeps
 * the last shown index. Chat, serial and push events reach the UI through runOnUiThread, the two
 * Handlers and the shared mIntent broadcasts, and onDestroy tears these down.
 */
package com.valredor.yundimember.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import android_serialport_api.SerialPort;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMContactListener;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMucSharedFile;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.util.EMLog;
import com.readystatesoftware.viewbadger.BadgeView;
import com.valredor.hyphenate.chatui.DemoHelper;
import com.valredor.hyphenate.chatui.db.InviteMessgeDao;
import com.valredor.hyphenate.chatui.db.UserDao;
import com.valredor.hyphenate.chatui.domain.InviteMessage;
import com.valredor.hyphenate.chatui.ui.ChatActivity;
import com.valredor.hyphenate.chatui.ui.GroupsActivity;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCNetUrl;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCEaseModel;
import com.valredor.sdk.model.SCExtensionModel;
import com.valredor.sdk.model.SCPlatformModel;
import com.valredor.sdk.model.SCStaffModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.BadgeUtil;
import com.valredor.util.DensityUtil;
import com.valredor.util.PayUtils;
import com.valredor.util.SCLog;
import com.valredor.util.SharePreferenceUtils;
import com.valredor.util.SyncStepUtils;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.YunDiApplication;
import com.valredor.yundimember.activity.group.GroupFragment;
import com.valredor.yundimember.activity.myhealth.HealthMeasureFragment;
import com.valredor.yundimember.activity.myhealthservice.MyHomePageCJFragment;
import com.valredor.yundimember.activity.myhealthservice.MyHomePageChangeFragment;
import com.valredor.yundimember.activity.myhealthservice.MyHomePageEshChlFragment;
import com.valredor.yundimember.activity.shop.ShopActivity;
import com.valredor.yundimember.activity.shop.ShopFragment;
import com.valredor.yundimember.activity.shop.ShopNewActivity;
import com.valredor.yundimember.activity.usercenter.UserCenterFragment;
import com.valredor.yundimember.alarm.ReminderManage;
import com.valredor.yundimember.common.ErrorOperation;
import com.valredor.yundimember.update.CheckUpdate;
import com.valredor.yundimember.wxapi.WXPay;
import com.today.step.lib.ISportStepInterface;
import com.today.step.lib.TodayStepManager;
import com.today.step.lib.TodayStepService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * <b>Description:</b>主界面
 */

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Message code for the step polling loop in mDelayHandler. onDestroy removes pending messages
     * with this code, which is what stops the loop.
     */
    private static final int REFRESH_STEP_WHAT = 0;

    private RadioGroup mMainBottomRadioGroup;// 选项卡按钮
    private RadioButton mMainMyHomeRadioBtn;// 个人档案按钮
    private RadioButton mMainHealthRadioBtn;// 健康调查按钮
    private RadioButton mMainGroupRadioBtn;// 就诊团队/群组按钮
    private RadioButton mMainShopRadioBtn;// 商盟按钮
    private RadioButton mMainUserCenterRadioBtn;// 个人中心按钮

    protected YunDiApplication mApplication;

    private CheckUpdate mCheckUpdate;

    /**
     * Tab fragments in button order, filled by initFragments. Index 3 is the shop fragment when
     * the shop tab exists and the user center otherwise, so any code that picks an index must
     * apply the same app-type test as initFragments.
     */
    private List<Fragment> mFragmentLists;
    private MyHomePageChangeFragment mMyHomePageFragment;
    private MyHomePageEshChlFragment mMyHomePageEshChlFragment;
    private HealthMeasureFragment mHealthMeasureFragment;
    private GroupFragment mGroupFragment;
    private ShopFragment mShopFragment;
    private UserCenterFragment mUserCenterFragment;
    private FragmentManager mFragmentManager;
    /**
     * Fragment currently shown. It starts as a blank Fragment that is never added, so the first
     * tab switch has nothing visible to hide and simply adds the real tab.
     */
    private Fragment mContent;
    /**
     * Index last passed to addFragmentStack or replaceFragmentStack. The shop button never sets
     * it, so the delayed restore in getPlatformConfigFromNetwork can re-check the tab that was
     * open before. The new-message receiver reads it to decide whether to refresh the chat list
     * (index 2), and the serial handler reads it to decide whether the measure tab (index 1) is
     * already current.
     */
    private int mPreCheckPosition;

    private boolean mIsLogin = false;// 是否已经登录
    private ReminderManage mReminderManage;

    // 二维码扫描注册
    private Uri mUrlSchemeUri;

    private SCUserModel mScUserModel;

    /**
     * Two back presses closer together than mWaitTime milliseconds exit the app. mTouchTime holds
     * the time of the last press that only showed the hint.
     */
    private long mWaitTime = 2000;
    private long mTouchTime = 0;

    private Button btn1;
    private Button btn2;
    private Button btn3;
    private Button btn4;
    private Button btn5;
    private MyHomePageCJFragment mMyHomePageCJFragment;
    protected SerialPort mSerialPort;
    protected OutputStream mOutputStream;
    private InputStream mInputStream;
    private ReadThread mReadThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        mContext = this;

        // umeng online config
        OnlineConfigAgent.getInstance().setDebugMode(true);
        OnlineConfigAgent.getInstance().updateOnlineConfig(this);

        // The conflict and account-removed extras skip all set-up and only show the dialog, whose
        // button logs out and opens the login screen. runOnUiThread runs its Runnable at once
        // here, because onCreate already runs on the UI thread.
        if (getIntent().getBooleanExtra("conflict", false) && !isConflictDialogShow) {// 如果是另一地点登录
            Log.e(TAG, "onCreate->showConflictDialog");
            runOnUiThread(new Runnable() {
                public void run() {
                    showConflictDialog();
                }
            });
        } else if (getIntent().getBooleanExtra("account_removed", false) && !isAccountRemovedDialogShow) {
            runOnUiThread(new Runnable() {
                public void run() {
                    showAccountRemovedDialog();
                }
            });
        } else {
            // 注册应用
            SCSDKOpenAPI.getInstance(this).registerApp("yundiapp", "1");

            // The cached user model used for reminder set-up and push tags. mScUserModel is loaded
            // separately further down, and the listener callbacks reload that one.
            mLocalScUserModel = Utils.getUserInfo(getApplicationContext());

            // These flags are written by onSaveInstanceState. A recreated activity whose session
            // had already ended goes straight to the login screen instead of rebuilding the tabs.
            if (savedInstanceState != null && savedInstanceState.getBoolean("account_removed", false)) {
                // 防止被移除后，没点确定按钮然后按了home键，长期在后台又进app导致的crash
                YunDiApplication.getInstance().AllLogout(getApplication());
                YunDiApplication.getInstance().finishAllActivity();
                startActivity(new Intent(this, LoginActivity.class));
            } else if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
                // 防止被T后，没点确定按钮然后按了home键，长期在后台又进app导致的crash
                YunDiApplication.getInstance().finishAllActivity();
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                // 环信消息模块
                inviteMessgeDao = new InviteMessgeDao(this);
                userDao = new UserDao(this);

                // 添加update广播接收器
                IntentFilter uIntentFilter = new IntentFilter();
                uIntentFilter.addAction("com.valredor.broadcast.updatemonitor");
                registerReceiver(mUpdateReceriver, uIntentFilter);

                // HXMessageReceriver broadcasts, including those sent from this class, make the
                // group-tab badge recount unread messages.
                registerReceiver(mHXMessageReceriver, new IntentFilter("HXMessageReceriver"));

                // 设置联系人变化监听，管理好友列表
                mMyContactListener = new MyContactListener();
                EMClient.getInstance().contactManager().setContactListener(mMyContactListener);
                // 注册连接监听
                EMClient.getInstance().addConnectionListener(mConnectionListener);
                // 注册群组变动监听
                mMyGroupChangeListener = new MyGroupChangeListener();
                EMClient.getInstance().groupManager().addGroupChangeListener(mMyGroupChangeListener);

                if (mBundle != null) {
                    mBundle = getIntent().getExtras();

                    if (mBundle != null) {
                        mIsLogin = mBundle.getBoolean("is_login");
                        mUrlSchemeUri = mBundle.getParcelable("EXTRA_URL_SCHEME");
                        parseUrlSchemeUri();
                    }
                }
                //fragment初始化方法
                initFragments();
                // initFragments finds the radio views, so it must run before the listener is
                // attached. Attaching the listener before setChecked makes that check call
                // onCheckedChanged, which shows fragment 0.
                mMainBottomRadioGroup.setOnCheckedChangeListener(this);
                mMainMyHomeRadioBtn.setChecked(true);

                // 创建患者提醒管理对象，并且启动该对象的相关提醒方法
                mScUserModel = Utils.getUserInfo(this);
                mReminderManage = new ReminderManage(this);
                mReminderManage.setReminde(mLocalScUserModel);

                getCurrentUserBelongStaffInfo();

                getDrugData();

                // getData completes through a callback. The promotion dialog appears about two
                // seconds after a non-empty list arrives, not when this call returns.
                getData();// 获取悬浮窗数据
                updateUnreadLabel();// 未读消息边提示
                jpushInit(mLocalScUserModel);

                // 初始化检测更新功能
                mCheckUpdate = new CheckUpdate(this);
                // 智能验血开启串口
                if (Utils.getAppType(this).equals("TENCENT")) {
                    createSerialPort();
                }
                initStepCounterService();
            }
        }

    }

    //fragment初始化方法，按app类型配置主界面的选项卡
    private void initFragments() {

        // Tabs depend on Utils.getAppType. Shop-enabled types (CHINAJAPAN, HUASHAN, YUNDI) get
        // five fragments, with the shop at index 3 and the user center at 4. All other types get
        // four fragments, hide the shop button and its badge, and put the user center at 3. The
        // home fragment also varies: CHINAJAPAN and ESHCHL use their own home classes.
        mFragmentLists = new ArrayList<Fragment>();
        mContent = new Fragment();
        mMyHomePageFragment = new MyHomePageChangeFragment();
        mMyHomePageFragment = MyHomePageChangeFragment.newInstance("home", 0);
        mHealthMeasureFragment = new HealthMeasureFragment();
        mHealthMeasureFragment = HealthMeasureFragment.newInstance("measure", 1);
        mGroupFragment = new GroupFragment();
        mGroupFragment = GroupFragment.newInstance("group", 2);
        mUserCenterFragment = new UserCenterFragment();
        mUserCenterFragment = UserCenterFragment.newInstance("usercenter", 3);
        mFragmentManager = getSupportFragmentManager();
        mMainBottomRadioGroup = (RadioGroup) findViewById(R.id.radio_group_main_bottom);
        mMainMyHomeRadioBtn = (RadioButton) findViewById(R.id.home_page_rbtn_main_myhome_tab);
        mMainHealthRadioBtn = (RadioButton) findViewById(R.id.home_page_rbtn_main_health_survey_tab);
        mMainGroupRadioBtn = (RadioButton) findViewById(R.id.home_page_rbtn_main_group_tab);
        mMainShopRadioBtn = (RadioButton) findViewById(R.id.home_page_rbtn_main_shop_tab);
        mMainUserCenterRadioBtn = (RadioButton) findViewById(R.id.home_page_rbtn_main_usercenter_tab);

        btn1 = (Button) findViewById(R.id.bt1);
        btn2 = (Button) findViewById(R.id.bt2);
        btn3 = (Button) findViewById(R.id.bt3);
        btn4 = (Button) findViewById(R.id.bt4);
        btn5 = (Button) findViewById(R.id.bt5);

        // Badges attach to the overlay buttons, not to the radio buttons. The btn4 shop badge is
        // created only for shop-enabled app types, so mShopBadgeView stays null for the others.
        mMyHomePageBadgeView = setBadgeView(btn1);
        mHealthMeasureBadgeView = setBadgeView(btn2);
        mMedicalCirclesBadgeView = setBadgeView(btn3);
        mUserCenterBadgeView = setBadgeView(btn5);
        mMainGroupRadioBtn.setText("医护圈");

        // The same three-type test appears in onCheckedChanged, so changing which types get a shop
        // tab here means changing it there too.
        if (Utils.getAppType(this).equals("CHINAJAPAN") || Utils.getAppType(mContext).equals("HUASHAN") || Utils.getAppType(mContext).equals("YUNDI")) {
            mMainShopRadioBtn.setVisibility(View.VISIBLE);
            mShopBadgeView = setBadgeView(btn4);
            btn4.setVisibility(View.VISIBLE);
            mShopFragment = new ShopFragment();
            if (Utils.getAppType(mContext).equals("HUASHAN")) {
                // setCompoundDrawables draws nothing without explicit bounds, so each top icon is
                // sized to its own minimum width and height before it replaces the button's
                // drawable.
                Drawable topDrawable2 = getResources().getDrawable(R.drawable.tab_health_talk_bg);
                topDrawable2.setBounds(0, 0, topDrawable2.getMinimumWidth(), topDrawable2.getMinimumHeight());
                mMainShopRadioBtn.setCompoundDrawables(null, topDrawable2, null, null);
                mMainShopRadioBtn.setText(R.string.tab_health_talk_text);

            } else {
                Drawable topDrawable2 = getResources().getDrawable(R.drawable.tab_shop_bg);
                topDrawable2.setBounds(0, 0, topDrawable2.getMinimumWidth(), topDrawable2.getMinimumHeight());
                mMainShopRadioBtn.setCompoundDrawables(null, topDrawable2, null, null);
                mMainShopRadioBtn.setText(R.string.tab_shop_text);
            }
            if (Utils.getAppType(mContext).equals("YUNDI") || Utils.getAppType(mContext).equals("HUASHAN")) {
                mFragmentLists.add(mMyHomePageFragment);
            } else if (Utils.getAppType(mContext).equals("CHINAJAPAN")) {
                mMyHomePageCJFragment = new MyHomePageCJFragment();
                mFragmentLists.add(mMyHomePageCJFragment);
            }
            mFragmentLists.add(mHealthMeasureFragment);
            mFragmentLists.add(mGroupFragment);
            mFragmentLists.add(mShopFragment);
            mFragmentLists.add(mUserCenterFragment);
        } else {
            mMainShopRadioBtn.setVisibility(View.GONE);
            btn4.setVisibility(View.GONE);
            mMainGroupRadioBtn.setText("医护交流");
            if (Utils.getAppType(mContext).equals("ESHCHL")) {
                mMyHomePageEshChlFragment = new MyHomePageEshChlFragment();
                mFragmentLists.add(mMyHomePageEshChlFragment);
                mMainHealthRadioBtn.setText(getResources().getString(R.string.home_btn_tab_bp_measure));
            } else {
                mFragmentLists.add(mMyHomePageFragment);
                mMainHealthRadioBtn.setText(getResources().getString(R.string.home_btn_tab_health_surveytext));
            }
            mFragmentLists.add(mHealthMeasureFragment);
            mFragmentLists.add(mGroupFragment);
            mFragmentLists.add(mUserCenterFragment);
        }
    }

    //创建角标
    private BadgeView setBadgeView(Button btn) {
        // Builds a red badge anchored to the given button, with margins converted from dp. It
        // starts hidden with the text "0" until updateUnreadLabel shows it.
        BadgeView badgeView = new BadgeView(this, btn);
        badgeView.setBadgeBackgroundColor(Color.RED);
        badgeView.setGravity(Gravity.CENTER);
        badgeView.setBadgeMargin(DensityUtil.dp2px(this, 10), DensityUtil.dp2px(this, 3));
        badgeView.setTextSize((float) 12);
        badgeView.setText("0");
        badgeView.hide();
        return badgeView;
    }

    /**
     * <b>Description:</b>得到当前登录用户的员工信息<br>
     */
    private void getCurrentUserBelongStaffInfo() {
        // Requests, from the server only, the staff record of the user's service person. The
        // result is only logged. A null or differently typed result leaves the empty SCStaffModel
        // created first, so the log line runs in every case.
        SCResultInterface rInterface = new SCResultInterface() {

            @SuppressWarnings("unchecked")
            @Override
            public <T> void onSuccess(T t, SCSuccess successinformation, SCError errorinformation) {
                SCStaffModel staffModel = new SCStaffModel();
                if (null != t) {
                    if (t.getClass().equals(staffModel.getClass())) {
                        staffModel = (SCStaffModel) t;
                    }
                }
                if (null != staffModel) {
                    Log.e(TAG, "get current staff model successfully!" + staffModel.toString());
                }
            }

            @Override
            public void onFailure(SCSuccess successinformation, SCError errorinformation, Throwable throwable) {
            }

            @Override
            public void onFinish(SCSuccess successinformation, SCError errorinformation) {
            }

            @Override
            public void onCancle(SCSuccess successinformation, SCError errorinformation) {
            }
        };
        SCSDKOpenAPI.getInstance(this).getStaffInfo(rInterface, Utils.getUserCareUserInfo(this).getServicePersonId(), SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    //极光推送初始化
    private void jpushInit(SCUserModel userModel) {
        // 按机构编码逐级生成极光Tag
        String comCode = null;
        // Push tags are built from 4-character prefixes of the chain company code, so a user can
        // be reached at every level of it. For example, a 12-character code AAAABBBBCCCC yields
        // AAAA, AAAABBBB and AAAABBBBCCCC. A code whose length is not 4, 8, 12 or 16 adds no code
        // tags, which leaves only the fixed tags added below.
        comCode = userModel.getChainComCode();
        Set<String> tagSet = new HashSet<String>();
        if (comCode != null && comCode.length() > 0) {
            switch (comCode.length()) {
                case 4:
                    tagSet.add(comCode);
                    break;
                case 8:
                    tagSet.add(comCode.substring(0, 4));
                    tagSet.add(comCode);
                    break;
                case 12:
                    tagSet.add(comCode.substring(0, 4));
                    tagSet.add(comCode.substring(0, 8));
                    tagSet.add(comCode);
                    break;
                case 16:
                    tagSet.add(comCode.substring(0, 4));
                    tagSet.add(comCode.substring(0, 8));
                    tagSet.add(comCode.substring(0, 12));
                    tagSet.add(comCode);
                    break;
                default:
                    break;
            }
        }
        // The push client is initialised and resumed before the alias and tags are set. The alias
        // is the user id, and the callback ignores the response code, so a failed registration is
        // neither reported nor retried here.
        JPushInterface.setDebugMode(false);
        JPushInterface.init(getApplicationContext());
        JPushInterface.resumePush(getApplicationContext());
        tagSet.add("01");
        tagSet.add("会员");
        tagSet.add("云di会员");
        tagSet.add("云di");
        JPushInterface.setAliasAndTags(getApplicationContext(), userModel.getUserId(), tagSet, new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {
            }
        });

        // For device models whose name contains the string tested here, on API 21 or higher, the
        // default push notification uses jpush_notif_icon as its status-bar icon.
        String vendor = android.os.Build.MODEL;
        if (vendor != null && vendor.contains("ZTE")) {
            if (Build.VERSION.SDK_INT >= 21) {
                BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
                builder.statusBarDrawable = R.drawable.jpush_notif_icon;
                JPushInterface.setDefaultPushNotificationBuilder(builder);
            }
        }
    }

    /**
     * <b>Description:</b>获取用药数据<br>
     */
    private void getDrugData() {
        // Fetches the user's drug records from the server with the fixed arguments 1 and 99999.
        // getDrugResult only logs success, finish and failure, so nothing in this class keeps the
        // data.
        SCUserModel userModel = Utils.getUserInfo(this);
        SCSDKOpenAPI.getInstance(getApplicationContext()).getUserDrugData(userModel, getDrugResult(), SCEnum.STYLE_GETDATA.SERVERONLY, 1, 99999);
    }

    /**
     * <b>Description:</b>用药数据获取结果接口<br>
     */
    private SCResultInterface getDrugResult() {
        SCResultInterface mResultInterface = new SCResultInterface() {

            @SuppressWarnings("unchecked")
            @Override
            public <T> void onSuccess(T t, SCSuccess successinformation, SCError errorinformation) {
                SCLog.sysout(t);
                Log.e(TAG, "get getDrugResult successfully!");
            }

            @Override
            public void onFinish(SCSuccess successinformation, SCError errorinformation) {
                Log.e(TAG, "get getDrugResult onFinish!");
            }

            @Override
            public void onFailure(SCSuccess successinformation, SCError errorinformation, Throwable throwable) {
                Log.e(TAG, "get getDrugResult onFailure!");
                SCLog.sysout(errorinformation);
            }

            @Override
            public void onCancle(SCSuccess successinformation, SCError errorinformation) {
            }
        };
        return mResultInterface;
    }

    // **********************************Fragment方法及弹栈************************************
    public void addFragmentStack(int aFragmentIndex) {
        // Switches tabs by hiding the current fragment and adding or showing the target, so a tab
        // fragment keeps its state once it has been added. Fragments are tagged with their class
        // name. Reselecting the fragment already shown commits an empty transaction but still
        // records the index. commitAllowingStateLoss lets handler and network callbacks switch
        // tabs even after the state has been saved, where a plain commit would throw.
        mPreCheckPosition = aFragmentIndex;
        FragmentTransaction lFT = mFragmentManager.beginTransaction();
        Fragment lFragment = mFragmentLists.get(aFragmentIndex);
        if (mContent != lFragment) {
            if (!lFragment.isAdded()) {
                lFT.hide(mContent).add(R.id.llyt_main_fragment_content, lFragment, lFragment.getClass().getName());
            } else {
                lFT.hide(mContent).show(lFragment);
            }
            mContent = lFragment;
        }
        lFT.commitAllowingStateLoss();
    }

    public void replaceFragmentStack(int aFragmentIndex) {
        // Does the same switch as addFragmentStack, but removes the old fragment, so returning to
        // it rebuilds that fragment. It uses commit, which throws if called after
        // onSaveInstanceState.
        mPreCheckPosition = aFragmentIndex;
        FragmentTransaction lFT = mFragmentManager.beginTransaction();
        Fragment lFragment = mFragmentLists.get(aFragmentIndex);
        if (mContent != lFragment) {
            if (!lFragment.isAdded()) {
                lFT.remove(mContent).add(R.id.llyt_main_fragment_content, lFragment, lFragment.getClass().getName());
            } else {
                lFT.remove(mContent).show(lFragment);
            }
            mContent = lFragment;
        }
        lFT.commit();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps button ids to fragment indexes. The shop button switches no fragment itself.
        // getPlatformConfigFromNetwork either shows fragment 3 when no mall URL is configured, or
        // opens a shop activity and later re-checks the previous tab.
        switch (checkedId) {
            case R.id.home_page_rbtn_main_myhome_tab:// 个人档案
                addFragmentStack(0);
                break;
            case R.id.home_page_rbtn_main_health_survey_tab:// 健康调查
                addFragmentStack(1);
                break;
            case R.id.home_page_rbtn_main_group_tab:// 就诊团队/群组按钮
                addFragmentStack(2);
                // Opening the group tab also asks the chat history list to refresh, but only when
                // Utils.isHaveEase reports chat support.
                if (mGroupFragment != null) {
                    if (Utils.isHaveEase(getApplicationContext())) {
                        mIntent.setAction("EaseUserListChangeReceiver");
                        mIntent.putExtra("fragmenttype", "chatHistoryFragment");
                        sendBroadcast(mIntent);
                    }
                }

                break;
            case R.id.home_page_rbtn_main_shop_tab:// 商盟按钮
                getPlatformConfigFromNetwork();
                break;
            case R.id.home_page_rbtn_main_usercenter_tab:// 个人中心按钮
                // The user center is index 4 when the shop tab exists and index 3 otherwise,
                // matching the order built in initFragments.
                if (Utils.getAppType(mContext).equals("CHINAJAPAN") || Utils.getAppType(mContext).equals("HUASHAN") || Utils.getAppType(mContext).equals("YUNDI")) {
                    addFragmentStack(4);
                } else {
                    addFragmentStack(3);
                }
                break;
        }
    }

    /**
     * get platform config from network
     */
    private void getPlatformConfigFromNetwork() {
        // Asks the server for the platform config for this user and treats a non-null result as an
        // SCPlatformModel. Failure and cancel do nothing, so the shop button stays checked with
        // the previous fragment still on screen.
        ValredorAPIImpl.getInstance(mContext).getPlatformConfig(0, mScUserModel.getUserId(), new SCResultInterface() {

            @Override
            public void onFailure(SCSuccess successinformation, SCError errorinformation, Throwable throwable) {
                // do nothing
            }

            @Override
            public void onFinish(SCSuccess successinformation, SCError errorinformation) {
            }

            @Override
            public void onCancle(SCSuccess successinformation, SCError errorinformation) {
            }

            @SuppressWarnings("unchecked")
            @Override
            public <T> void onSuccess(T t, SCSuccess successinformation, SCError errorinformation) {
                if (null != t) {
                    final SCPlatformModel platformModel = (SCPlatformModel) t;

                    String shopMallUrl = platformModel.getMallUrl();

                    // An empty mall URL falls back to the in-tab shop fragment at index 3, and in
                    // that case no tab restore is scheduled.
                    if (TextUtils.isEmpty(shopMallUrl)) {
                        addFragmentStack(3);
                        return;
                    }

                    // The URL is saved before the token and app key are appended, so the stored
                    // value never contains the phone number added here.
                    SharePreferenceUtils.saveShopMallUrl(mContext, shopMallUrl);

                    String appKey = Utils.getAppKey(mContext);

                    // The phone number is appended as token unless the URL already contains it,
                    // and the separator depends on the existing query. With phone P and key K,
                    // "/mall" becomes "/mall?token=P&appKey=K". "/mall?" becomes the same, and
                    // "/mall?a=1" becomes "/mall?a=1&token=P&appKey=K". A null phone leaves the
                    // URL as it is.
                    if (mScUserModel.getPhone() != null && !shopMallUrl.contains(mScUserModel.getPhone())) {
                        if (shopMallUrl.contains("?")) {
                            if (shopMallUrl.endsWith("?")) {
                                shopMallUrl = shopMallUrl + "token=" + mScUserModel.getPhone() + "&" + "appKey=" + appKey;
                            } else {
                                shopMallUrl = shopMallUrl + "&token=" + mScUserModel.getPhone() + "&" + "appKey=" + appKey;
                            }
                        } else {
                            shopMallUrl = shopMallUrl + "?token=" + mScUserModel.getPhone() + "&" + "appKey=" + appKey;
                        }

                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("BUNDLE_SHOP_URL", shopMallUrl);

                    try {
                        // Two fixed hosts, compared case-insensitively, open ShopNewActivity, and
                        // any other host opens ShopActivity. A malformed URL opens neither, but
                        // the tab restore below is still scheduled.
                        URL url = new URL(shopMallUrl);
                        Log.e("URL", "protocol=" + url.getProtocol() + "," + "host=" + url.getHost());
                        if (null != url.getHost()
                                && (url.getHost().toLowerCase().equals("store.valredor.com") || url.getHost()
                                .toLowerCase().equals("malltest.valredor.com"))) {
                            openActivity(ShopNewActivity.class, bundle);
                        } else {
                            openActivity(ShopActivity.class, bundle);
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }

                    // restore the previously checked tab
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // One second later the button for mPreCheckPosition is checked again,
                            // which fires onCheckedChanged and shows that fragment. Index 3 maps
                            // back to the shop button only for CHINAJAPAN and HUASHAN, and to the
                            // user center otherwise.
                            switch (mPreCheckPosition) {
                                case 0:
                                    mMainMyHomeRadioBtn.setChecked(true);
                                    break;
                                case 1:
                                    mMainHealthRadioBtn.setChecked(true);
                                    break;
                                case 2:
                                    mMainGroupRadioBtn.setChecked(true);
                                    break;
                                case 3:
                                    if (Utils.getAppType(mContext).equals("CHINAJAPAN") || Utils.getAppType(mContext).equals("HUASHAN")) {
                                        mMainShopRadioBtn.setChecked(true);
                                    } else {
                                        mMainUserCenterRadioBtn.setChecked(true);
                                    }
                                    break;
                                case 4:
                                    mMainUserCenterRadioBtn.setChecked(true);
                                default:
                                    break;
                            }
                        }
                    }, 1000);
                }
            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    @Override
    public void onBackPressed() {
        // The first press shows the exit hint and records its time, and a second press within
        // mWaitTime finishes every activity. For example, presses at 10,000 ms and 11,500 ms exit
        // (gap 1,500). Presses at 10,000 and 12,500 only show the hint again and reset mTouchTime.
        // The very first press always hints, because mTouchTime starts at 0.
        long currentTime = System.currentTimeMillis();
        if ((currentTime - mTouchTime) >= mWaitTime) {
            Toast.makeText(this, getString(R.string.main_activity_back_exit_text), Toast.LENGTH_SHORT).show();
            mTouchTime = currentTime;
        } else {
            YunDiApplication.getInstance().finishAllActivity();
        }
    }

    /*********************************** 以下是环信相关 ************************************/
    public boolean isConflict = false;// 异地登录
    /**
     * isCurrentAccountRemoved and isConflict are written to the saved state so that a recreated
     * activity routes to login. The dialog-shown flags below stop the same dialog from opening
     * twice.
     */
    private boolean isCurrentAccountRemoved = false;

    private Map<String, EaseUser> userlist = new HashMap<String, EaseUser>();

    private InviteMessgeDao inviteMessgeDao;

    /**
     * Set as soon as a conflict dialog starts. onCreate, onNewIntent and the connection listener
     * test it so that only one conflict dialog is raised.
     */
    private volatile boolean isConflictDialogShow;
    private boolean isAccountRemovedDialogShow;

    private android.app.AlertDialog.Builder conflictBuilder;
    private android.app.AlertDialog.Builder accountRemovedBuilder;

    private NewMessageBroadcastReceiver msgReceiver;
    // 收到环信消息变化广播时刷新未读消息红点
    HXMessageReceriver mHXMessageReceriver = new HXMessageReceriver();
    private UserDao userDao;

    private MyContactListener mMyContactListener;

    private MyGroupChangeListener mMyGroupChangeListener;

    /**
     * One Intent object is reused for every chat-related broadcast. Extras stay on it between
     * sends, so each sender sets the action, and fragmenttype where the receiver needs it, right
     * before calling sendBroadcast.
     */
    private Intent mIntent = new Intent();
    private Bundle bundle1 = new Bundle();
    private ISportStepInterface iSportStepInterface;

    public boolean getCurrentAccountRemoved() {
        return this.isCurrentAccountRemoved;
    }

    /**
     * Formats the first size bytes as upper-case two-digit hex separated by spaces, for logging
     * serial data. Bytes 0x1A and 0x05 with size 2 give "1A 05". The builder reserves four
     * characters per byte, a little more than the three each one needs.
     */
    private static String packToStr(byte[] pack, int size) {
        StringBuilder sb = new StringBuilder(size * 4);
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", pack[i]));
        }
        return sb.toString();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the session-ended flags under the keys that onCreate checks when the activity is
        // recreated.
        outState.putBoolean("isConflict", isConflict);
        outState.putBoolean("account_removed", isCurrentAccountRemoved);
    }

    /**
     * 当前登录用户被T重要提醒框
     */
    private void showConflictDialog() {
        // Uses the default conflict message. onNewIntent passes the session-token message instead
        // when the logout extra is present.
        showConflictDialog(R.string.connect_conflict);
    }

    /**
     * 被T等弹出提示Dialog(退出处理)
     *
     * @param msgId 提示内容的字符串资源id
     */
    private void showConflictDialog(int msgId) {
        // The flag is set first, so repeated triggers are ignored even if the dialog cannot be
        // shown. Third-party data is cleared at once, but the full logout waits for the OK button.
        // OK resets the launcher badge, drops the builder, finishes all activities and opens
        // login. The dialog cannot be cancelled, nothing is shown while the activity is finishing,
        // and any exception is only logged.
        isConflictDialogShow = true;

        YunDiApplication.getInstance().clearApp3rdData();
        String logoffTitle = getResources().getString(R.string.Logoff_notification);
        if (!isFinishing()) {
            try {
                if (conflictBuilder == null) {
                    conflictBuilder = new android.app.AlertDialog.Builder(this);
                }
                conflictBuilder.setTitle(logoffTitle);
                conflictBuilder.setMessage(msgId);
                conflictBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BadgeUtil.resetBadgeCount(mContext, R.drawable.jpush_notif_icon);
                        dialog.dismiss();
                        YunDiApplication.getInstance().AllLogout(getApplication());
                        conflictBuilder = null;
                        YunDiApplication.getInstance().finishAllActivity();
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    }

                });
                conflictBuilder.setCancelable(false);
                if (!isFinishing()) {
                    conflictBuilder.create().show();
                }
                // isConflict is recorded after the dialog is shown, so onSaveInstanceState can
                // send a recreated activity to the login screen.
                isConflict = true;
            } catch (Exception e) {
                EMLog.e(TAG, "---------color conflictBuilder error" + e.getMessage());
            }
        }

    }

    /**
     * Badges created by initFragments. Of these, only the group-tab badge is updated in this
     * class, by updateUnreadLabel.
     */
    private BadgeView mMyHomePageBadgeView;

    private BadgeView mHealthMeasureBadgeView;

    private BadgeView mMedicalCirclesBadgeView;

    private BadgeView mShopBadgeView;

    private BadgeView mUserCenterBadgeView;

    /**
     * Registered in onCreate and unregistered in onDestroy. Any broadcast with this action
     * recounts unread messages.
     */
    public class HXMessageReceriver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("HXMessageReceriver")) {
                updateUnreadLabel();
            }
        }
    }

    /**
     * 刷新未读消息数
     */
    private void updateUnreadLabel() {
        // Counts unread chat messages plus pending friend invitations and shows the total on the
        // group-tab badge. A count of 7 shows "7", anything above 99 shows an ellipsis, and 0
        // hides the badge. It then asks the chat history list to refresh and sets the launcher
        // icon badge to the same count. Nothing happens until initFragments has created the badge.
        int count = getUnreadMsgCountTotal();
        if (mMedicalCirclesBadgeView != null) {
            if (count > 0) {
                if (count > 99) {
                    mMedicalCirclesBadgeView.setText("…");
                } else {
                    mMedicalCirclesBadgeView.setText("" + count);
                }
                if (!mMedicalCirclesBadgeView.isShown()) {
                    mMedicalCirclesBadgeView.show(true);
                }
            } else {
                mMedicalCirclesBadgeView.setText("0");
                mMedicalCirclesBadgeView.hide();
            }

            mIntent.setAction("EaseUserListChangeReceiver");
            mIntent.putExtra("fragmenttype", "chatHistoryFragment");
            sendBroadcast(mIntent);

            // 更新桌面图标角标
            BadgeUtil.setBadgeCount(mContext, count, R.drawable.jpush_notif_icon);
        }
    }

    /**
     * get unread message count
     *
     * @return 未读消息数与未处理好友邀请数之和
     */
    public int getUnreadMsgCountTotal() {
        // Adds the chat SDK's unread count to getUnreadAddressCountTotal. For example, 4 unread
        // messages and 2 open friend invitations give 6.
        int unreadMsgCountTotal = 0;
        unreadMsgCountTotal = EMClient.getInstance().chatManager().getUnreadMsgsCount();
        unreadMsgCountTotal = unreadMsgCountTotal + getUnreadAddressCountTotal();
        return unreadMsgCountTotal;
    }

    public int getUnreadAddressCountTotal() {
        // Counts stored invite messages for the current ease user whose status is BEINVITEED.
        // Accepted and join-request records are not counted. It needs mScUserModel, which onCreate
        // loads before the first count, and it opens a new DAO on every call.
        int unreadAddressCountTotal = 0;
        InviteMessgeDao dao = new InviteMessgeDao(this);
        List<InviteMessage> msgs = dao.getMessagesList(mScUserModel.getEase_user());
        for (int i = 0; i < msgs.size(); i++) {
            if (msgs != null && msgs.get(i).getStatus().equals(InviteMessage.InviteMesageStatus.BEINVITEED)) {// 仅仅处理接受新邀请按钮的未读状态
                unreadAddressCountTotal = unreadAddressCountTotal + 1;
            }
        }
        return unreadAddressCountTotal;
    }

    /**
     * 保存提示消息
     *
     * @param msg
     */
    private void notifyNewIviteMessage(InviteMessage msg) {
        // Saves first, so the recount in updateUnreadLabel includes the new message. It then asks
        // the contact list to refresh when chat support is present.
        saveInviteMsg(msg);
        updateUnreadLabel();
        if (mGroupFragment != null) {
            if (Utils.isHaveEase(getApplicationContext())) {
                mIntent.setAction("EaseUserListChangeReceiver");
                mIntent.putExtra("fragmenttype", "contactListFragment");
                sendBroadcast(mIntent);

            }
        }

    }

    /**
     * 保存邀请等msg
     *
     * @param msg
     */
    private void saveInviteMsg(InviteMessage msg) {
        // 保存msg
        inviteMessgeDao.saveMessage(msg);
    }

    /**
     * 账号被移除的dialog
     */
    private void showAccountRemovedDialog() {
        // Logs out of chat at once with easeLogout(false), then shows an uncancellable dialog. Its
        // OK button runs the full logout, finishes all activities and opens login.
        // isCurrentAccountRemoved is set only after the dialog is shown, and onSaveInstanceState
        // saves it for recreation.
        isAccountRemovedDialogShow = true;
        YunDiApplication.getInstance().easeLogout(false);
        String removedTitle = getResources().getString(R.string.Remove_the_notification);
        if (!isFinishing()) {
            try {
                if (accountRemovedBuilder == null) {
                    accountRemovedBuilder = new android.app.AlertDialog.Builder(this);
                }
                accountRemovedBuilder.setTitle(removedTitle);
                accountRemovedBuilder.setMessage(R.string.em_user_remove);
                accountRemovedBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        YunDiApplication.getInstance().AllLogout(getApplication());
                        accountRemovedBuilder = null;
                        YunDiApplication.getInstance().finishAllActivity();
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    }

                });
                accountRemovedBuilder.setCancelable(false);
                accountRemovedBuilder.create().show();
                isCurrentAccountRemoved = true;
            } catch (Exception e) {
                EMLog.e(TAG, "---------color userRemovedBuilder error" + e.getMessage());
            }
        }
    }

    /**
     * 连接监听listener
     */
    private EMConnectionListener mConnectionListener = new EMConnectionListener() {

        @Override
        public void onDisconnected(final int error) {
            // Disconnect callbacks run off the UI thread, so the dialogs are posted with
            // runOnUiThread. Error 207 shows the account-removed dialog and 206 the conflict
            // dialog, the latter only if none is showing yet. All other codes are ignored.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (error == 207) {
                        // 显示帐号已经被移除
                        showAccountRemovedDialog();
                    } else if (error == 206) {
                        // 显示帐号在其他设备登陆dialog
                        if (!isConflictDialogShow) {
                            showConflictDialog();
                        }
                    }
                }
            });
        }

        @Override
        public void onConnected() {
        }
    };

    /**
     * MyContactListener 联系人变化listener
     */
    private class MyContactListener implements EMContactListener {
        @Override
        public void onContactAdded(String username) {
        }

        @Override
        public void onContactDeleted(final String username) {
            // 被删除
            Map<String, EaseUser> localUsers = DemoHelper.getInstance().getContactList();
            // The user is removed from the cached contact map, the contact table and the invite
            // table before any UI work is posted. If an open chat's partner id is contained in the
            // removed name, that chat shows a toast and closes. The contact list is then told to
            // reload.
            localUsers.remove(username);
            userDao.deleteContact(username);
            inviteMessgeDao.deleteMessage(username);
            runOnUiThread(new Runnable() {
                public void run() {
                    String removedText = getResources().getString(R.string.have_you_removed);
                    // 如果正在与此用户的聊天页面
                    if (ChatActivity.activityInstance != null && username.contains(ChatActivity.activityInstance.getToChatUsername())) {
                        Toast.makeText(MainActivity.this, removedText, Toast.LENGTH_SHORT).show();
                        ChatActivity.activityInstance.finish();
                    }
                    if (mGroupFragment != null) {
                        if (Utils.isHaveEase(getApplicationContext())) {
                            mIntent.setAction("EaseUserListChangeReceiver");
                            mIntent.putExtra("fragmenttype", "fragmentrefresh");
                            Toast.makeText(MainActivity.this, removedText, Toast.LENGTH_SHORT).show();
                            sendBroadcast(mIntent);
                        }
                    }

                }
            });
        }

        /**
         * Stores a friend invitation with status BEINVITEED and refreshes the badge and the
         * contact list. The HXMessageReceriver broadcast is sent before the save, so the count
         * that includes the new invitation comes from notifyNewIviteMessage.
         */
        @Override
        public void onContactInvited(String username, String reason) {
            // 删除此前来自同一用户的好友邀请，避免重复提醒
            List<InviteMessage> msgs = inviteMessgeDao.getMessagesList(mScUserModel.getEase_user());

            // Only person invitations from the same user are matched, that is, rows with a null
            // group id. Group join requests from that user are kept.
            for (InviteMessage inviteMessage : msgs) {
                if (inviteMessage.getGroupId() == null && inviteMessage.getFrom().equals(username)) {
                    inviteMessgeDao.deleteMessage(username, mScUserModel.getEase_user());
                }
            }
            // 自己封装的javabean
            InviteMessage msg = new InviteMessage();
            msg.setFrom(username);

            // The user model is reloaded from storage before the recipient is set, so later
            // callbacks also see the refreshed mScUserModel.
            mScUserModel = Utils.getUserInfo(getApplicationContext());
            msg.setTo(mScUserModel.getEase_user());
            msg.setTime(System.currentTimeMillis());
            msg.setReason(reason);
            Log.d(TAG, username + "请求加你为好友,reason: " + reason);
            // 设置相应status
            msg.setStatus(InviteMessage.InviteMesageStatus.BEINVITEED);

            mIntent.setAction("HXMessageReceriver");
            sendBroadcast(mIntent);

            notifyNewIviteMessage(msg);

        }

        @Override
        public void onFriendRequestAccepted(String username) {
            // Any stored message already from this user, of any status, suppresses the new
            // BEAGREED record and its badge refresh.
            List<InviteMessage> msgs = inviteMessgeDao.getMessagesList(mScUserModel.getEase_user());
            for (InviteMessage inviteMessage : msgs) {
                if (inviteMessage.getFrom().equals(username)) {
                    return;
                }
            }
            // 自己封装的javabean
            InviteMessage msg = new InviteMessage();
            msg.setFrom(username);

            mScUserModel = Utils.getUserInfo(getApplicationContext());
            msg.setTo(mScUserModel.getEase_user());
            msg.setTime(System.currentTimeMillis());
            Log.d(TAG, username + "同意了你的好友请求");
            msg.setStatus(InviteMessage.InviteMesageStatus.BEAGREED);
            notifyNewIviteMessage(msg);

        }

        @Override
        public void onFriendRequestDeclined(String username) {
            // 好友请求被拒绝，未实现提醒
            List<InviteMessage> msgs = inviteMessgeDao.getMessagesList(mScUserModel.getEase_user());
            for (InviteMessage inviteMessage : msgs) {
                if (inviteMessage.getFrom().equals(username)) {
                    return;
                }
            }
        }
    }

    /**
     * MyGroupChangeListener 群组变动listener
     */
    class MyGroupChangeListener implements EMGroupChangeListener {
        @Override
        public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {
            // Acts only when the group is already in the local group list. It builds a received
            // group text message from the inviter, with the inviter's name (or nickname if the
            // name is empty) and avatar as attributes and a random id. It saves the message and
            // raises a notification, then refreshes the chat history and, if the groups screen is
            // on top, re-runs that screen's onResume.
            boolean hasGroup = false;
            for (EMGroup group : EMClient.getInstance().groupManager().getAllGroups()) {
                if (group.getGroupId().equals(groupId)) {
                    hasGroup = true;
                    break;
                }
            }
            if (hasGroup) {
                // 被邀请
                String s = getResources().getString(R.string.Invite_you_to_join_a_group_chat);
                EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
                msg.setChatType(EMMessage.ChatType.GroupChat);
                msg.setFrom(inviter);
                EaseUser easeUser = EaseUserUtils.getUserInfo(inviter);
                String nick;
                if (TextUtils.isEmpty(easeUser.getName())) {
                    nick = easeUser.getNick();
                } else {
                    nick = easeUser.getName();
                }
                String useravatarString = easeUser.getAvatar();
                msg.setTo(groupId);
                msg.setAttribute("usernick", nick);
                msg.setAttribute("useravatar", useravatarString);
                msg.setMsgId(UUID.randomUUID().toString());
                msg.addBody(new EMTextMessageBody(nick + s));
                // 保存邀请消息
                EMClient.getInstance().chatManager().saveMessage(msg);
                // 提醒新消息
                EaseUI.getInstance().getNotifier().onNewMsg(msg);
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (mGroupFragment != null) {
                            if (Utils.isHaveEase(getApplicationContext())) {
                                mIntent.setAction("EaseUserListChangeReceiver");
                                mIntent.putExtra("fragmenttype", "chatHistoryFragment");
                                sendBroadcast(mIntent);
                            }
                        }

                        String str = Utils.getTopActivity(MainActivity.this);
                        if (str.equals(GroupsActivity.class.getName())) {
                            GroupsActivity.instance.onResume();
                        }

                    }
                });
            }
        }

        @Override
        public void onInvitationAccepted(String groupId, String inviter, String reason) {
            // Tells any group details screen to reload. No extras are set here, but mIntent may
            // still carry extras from earlier sends.
            mIntent.setAction("GroupDetailsUpdateBroadcastReceiver");
            sendBroadcast(mIntent);
        }

        @Override
        public void onInvitationDeclined(String groupId, String invitee, String reason) {
            // 提醒申请共享的人群主群邀请被拒绝

        }

        /**
         * Refreshes the chat history and, when it is on top, the groups screen after this user is
         * removed from a group. Any exception raised during the refresh is logged rather than
         * thrown.
         */
        @Override
        public void onUserRemoved(String groupId, String groupName) {
            // 提示用户被T了
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        if (mGroupFragment != null) {
                            if (Utils.isHaveEase(getApplicationContext())) {
                                mIntent.setAction("EaseUserListChangeReceiver");
                                mIntent.putExtra("fragmenttype", "chatHistoryFragment");
                                sendBroadcast(mIntent);
                            }
                        }

                        // 判断当前页面是否为群组页面
                        String str = Utils.getTopActivity(MainActivity.this);
                        if (str.equals(GroupsActivity.class.getName())) {
                            GroupsActivity.instance.onResume();
                        }
                    } catch (Exception e) {
                        EMLog.e(TAG, "refresh exception " + e.getMessage());
                    }

                }
            });
        }

        /**
         * Performs the same refresh as a removal, but without the exception guard.
         */
        @Override
        public void onGroupDestroyed(String groupId, String groupName) {
            // 解散
            runOnUiThread(new Runnable() {

                public void run() {
                    if (mGroupFragment != null) {
                        if (Utils.isHaveEase(getApplicationContext())) {
                            mIntent.setAction("EaseUserListChangeReceiver");
                            mIntent.putExtra("fragmenttype", "chatHistoryFragment");
                            sendBroadcast(mIntent);
                        }
                    }

                    String str = Utils.getTopActivity(MainActivity.this);
                    if (str.equals(GroupsActivity.class.getName())) {
                        GroupsActivity.instance.onResume();
                    }

                }
            });
        }

        @Override
        public void onAutoAcceptInvitationFromGroup(String groupId, String inviter, String reason) {
            Log.e("jjjjj", "tag");
        }

        @Override
        public void onMuteListAdded(String s, List<String> list, long l) {
        }

        @Override
        public void onMuteListRemoved(String s, List<String> list) {
        }

        @Override
        public void onAdminAdded(String s, String s1) {
        }

        @Override
        public void onAdminRemoved(String s, String s1) {
        }

        @Override
        public void onOwnerChanged(String s, String s1, String s2) {
        }

        @Override
        public void onMemberJoined(String s, String s1) {
        }

        @Override
        public void onMemberExited(String s, String s1) {
        }

        @Override
        public void onAnnouncementChanged(String s, String s1) {
        }

        @Override
        public void onSharedFileAdded(String s, EMMucSharedFile emMucSharedFile) {
        }

        @Override
        public void onSharedFileDeleted(String s, String s1) {
        }

        /**
         * Records a BEAPPLYED invite message with the group id and name, the reason, and the
         * applicant's display name and avatar, then saves it and refreshes through
         * notifyNewIviteMessage. BEAPPLYED rows are not counted by getUnreadAddressCountTotal.
         */
        @Override
        public void onRequestToJoinReceived(String groupId, String groupName, String applyer, String reason) {
            // 用户申请加入群聊
            InviteMessage msg = new InviteMessage();
            msg.setFrom(applyer);
            mScUserModel = Utils.getUserInfo(getApplicationContext());
            msg.setTo(mScUserModel.getEase_user());
            msg.setTime(System.currentTimeMillis());
            msg.setGroupId(groupId);
            msg.setGroupName(groupName);
            msg.setReason(reason);

            String usernameString = EaseUserUtils.getUserInfo(applyer).getName();
            String useravatarString = EaseUserUtils.getUserInfo(applyer).getAvatar();

            msg.setFromAvatar(useravatarString);
            msg.setFromWho(usernameString);
            Log.d(TAG, applyer + " 申请加入群聊：" + groupName);
            msg.setStatus(InviteMessage.InviteMesageStatus.BEAPPLYED);
            notifyNewIviteMessage(msg);
        }

        @Override
        public void onRequestToJoinAccepted(String groupId, String groupName, String accepter) {
            // Builds a received group text message from the accepter, with their name and avatar
            // as attributes. Unlike the invitation case, the body starts with the accepter's id
            // rather than a display name. The message is saved and notified, followed by the same
            // chat-list and groups-screen refresh.
            String s4 = getResources().getString(R.string.Agreed_to_your_group_chat_application);
            // 加群申请被同意
            EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            msg.setChatType(EMMessage.ChatType.GroupChat);
            msg.setFrom(accepter);

            String usernameString = EaseUserUtils.getUserInfo(accepter).getName();
            String useravatarString = EaseUserUtils.getUserInfo(accepter).getAvatar();

            msg.setTo(groupId);
            msg.setAttribute("usernick", usernameString);
            msg.setAttribute("useravatar", useravatarString);

            msg.setTo(groupId);
            msg.setMsgId(UUID.randomUUID().toString());
            msg.addBody(new EMTextMessageBody(accepter + s4));
            // 保存同意消息
            EMClient.getInstance().chatManager().saveMessage(msg);
            // 提醒新消息
            EaseUI.getInstance().getNotifier().onNewMsg(msg);
            runOnUiThread(new Runnable() {
                public void run() {
                    if (mGroupFragment != null) {
                        if (Utils.isHaveEase(getApplicationContext())) {
                            mIntent.setAction("EaseUserListChangeReceiver");
                            mIntent.putExtra("fragmenttype", "chatHistoryFragment");
                            sendBroadcast(mIntent);
                        }
                    }

                    String str = Utils.getTopActivity(MainActivity.this);
                    if (str.equals(GroupsActivity.class.getName())) {
                        GroupsActivity.instance.onResume();
                    }

                }
            });

        }

        @Override
        public void onRequestToJoinDeclined(String groupId, String groupName, String decliner, String reason) {
            // 加群申请被拒绝，未实现
        }
    }

    /**
     * 保存并提示消息的广播接收者
     */
    private class NewMessageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Alerts only when the message does not belong to the chat currently open. Group
            // messages compare their target group id, and single chats compare the sender.
            // abortBroadcast stops lower-priority receivers of the ordered broadcast. The chat
            // list is refreshed only when the group tab (index 2) was the last one shown.
            String from = intent.getStringExtra("from");
            // 消息id
            String msgId = intent.getStringExtra("msgid");
            EMMessage message = EMClient.getInstance().chatManager().getMessage(msgId);

            // 不是当前正在聊天的对象（群聊按群id判断）时才提醒
            if (ChatActivity.activityInstance == null
                    || (message.getChatType() == EMMessage.ChatType.GroupChat ? !message.getTo().equals(
                    ChatActivity.activityInstance.getToChatUsername()) : !from.equals(
                    ChatActivity.activityInstance.getToChatUsername()))) {
                // 新消息到来时，刷新列表，更新未读消息数
                mIntent.setAction("HXMessageReceriver");
                sendBroadcast(mIntent);

                abortBroadcast();
                notifyNewMessage(message);

                if (mPreCheckPosition == 2) {
                    if (mGroupFragment != null) {
                        if (Utils.isHaveEase(getApplicationContext())) {
                            mIntent.setAction("EaseUserListChangeReceiver");
                            mIntent.putExtra("fragmenttype", "chatHistoryFragment");
                            sendBroadcast(mIntent);
                        }
                    }
                }
            }
        }
    }

    /**
     * MessageBroadcastReceiver 更新广播接收
     */
    private class MessageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Shows the update notice, with a default title and text when the extras are empty.
            // The builder is reused, and isShowing_updateDialog blocks a second dialog until the
            // first one's button clears it. onNewIntent shares the same builder and flag.
            if ("com.valredor.broadcast.updatemonitor".equals(intent.getAction())) {
                String updateTitle = intent.getStringExtra("updateTitle");
                String updateContent = intent.getStringExtra("updateContent");
                if (TextUtils.isEmpty(updateTitle)) {
                    updateTitle = "更新提示";
                }
                if (TextUtils.isEmpty(updateContent)) {
                    updateContent = "修复若干bug";
                }

                if (updateDialog == null) {
                    updateDialog = new android.app.AlertDialog.Builder(MainActivity.this);
                } else if (isShowing_updateDialog) {
                    return;
                }
                updateDialog.setTitle(updateTitle);
                updateDialog.setMessage(updateContent);
                updateDialog.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isShowing_updateDialog = false;
                    }

                });
                updateDialog.setCancelable(false);
                if (!isFinishing()) {
                    updateDialog.create().show();
                    isShowing_updateDialog = true;
                }
            }
        }
    }

    MessageBroadcastReceiver mUpdateReceriver = new MessageBroadcastReceiver();

    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";

    boolean isShowing_updateDialog = false;// Update提示框是否正在显示中

    // arg1为0时弹出有礼活动框，为1时串口收到数据后切换到测量页面
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The Handler is created with the activity on the main thread, so messages from
            // ReadThread and from the getData thread are handled on the UI thread. arg1 0 shows
            // the promotion dialog when the current extension's status is "1". arg1 1 brings this
            // screen forward if needed and opens the measure page.
            switch (msg.arg1) {
                case 0:
                    if (mCurrentExtensionModel.getStatus().equals("1") && !mCurrentExtensionModel.getStatus().isEmpty()) {
                        extensionDialog();
                    }
                    break;

                case 1:
                    if (!isFinishing()) {
                        if (mPreCheckPosition == 1) {

                            // When the screen is not in the foreground, a SINGLE_TOP intent reuses
                            // this instance through onNewIntent when it is already at the top of
                            // its task.
                            if (!isForeground) {
                                Intent intent1 = new Intent(MainActivity.this, MainActivity.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent1);
                            }

                            // Broadcast type 0 tells the measure fragment which page to show. This
                            // branch skips the tab switch because the measure tab is already
                            // current.
                            Intent intent = new Intent();
                            intent.setAction("RECEIVER_CHANGE_MEASURE_FRAGMENT");
                            intent.putExtra("EXTRA_CHANGE_MEASURE_FRAGMENT_TYPE", 0);
                            sendBroadcast(intent);

                        } else {

                            if (!isForeground) {
                                Intent intent1 = new Intent(MainActivity.this, MainActivity.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent1);
                            }

                            // The fragment is switched before the radio button is checked. The
                            // check then fires onCheckedChanged, which finds fragment 1 already
                            // shown, so the button and the content stay in step.
                            addFragmentStack(1);
                            mMainHealthRadioBtn.setChecked(true);
                            Intent intent = new Intent();
                            intent.setAction("RECEIVER_CHANGE_MEASURE_FRAGMENT");
                            intent.putExtra("EXTRA_CHANGE_MEASURE_FRAGMENT_TYPE", 0);
                            sendBroadcast(intent);

                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 更新提示框
     */
    AlertDialog.Builder updateDialog;
    private Context mContext;
    /**
     * Step polling period in milliseconds (5,000).
     */
    private long TIME_INTERVAL_REFRESH = 5 * 1000;
    /**
     * Step count at the last upload, or the reading taken when the step service connected.
     */
    private int mStepSum;
    private int mLimitStep = 200;// 两次刷新之间步数增加超过此值时才同步当前步数

    private Handler mDelayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Polls the step service every TIME_INTERVAL_REFRESH ms and uploads only when the
            // count has grown by more than mLimitStep since the last upload. Starting from 1,000
            // steps, a reading of 1,150 does nothing. A reading of 1,250 (a gain of 250) uploads
            // and becomes the new baseline. A RemoteException leaves the reading at 0, so no
            // upload happens that round.
            switch (msg.what) {
                case REFRESH_STEP_WHAT: {
                    if (null != iSportStepInterface) {
                        int stepSum = 0;
                        try {
                            stepSum = iSportStepInterface.getCurrentTimeSportStep();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        // 步数增量超过mLimitStep时上传当前步数
                        if (stepSum - mStepSum > mLimitStep) {
                            mStepSum = stepSum;
                            SyncStepUtils.syncCurrentTimeStep(mContext, mScUserModel.getUserId(), iSportStepInterface);
                        }
                    }
                    // The message reschedules itself on every pass, bound or not, until onDestroy
                    // removes REFRESH_STEP_WHAT.
                    mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH);
                    break;
                }
            }
        }
    };

    /**
     * Blocks on the serial input stream. For each non-empty read it first tells the UI handler to
     * open the measure page, then broadcasts the bytes. The loop ends on an IOException, on a null
     * stream, or when an interrupt is seen; interruption is checked only between reads.
     */
    private class ReadThread extends Thread {

        @Override
        public void run() {
            super.run();
            while (!isInterrupted()) {
                int size;
                try {
                    // A new 64-byte buffer for each read means every broadcast carries its own
                    // array. Only the first size bytes of it hold data.
                    byte[] buffer = new byte[64];
                    if (mInputStream == null) return;
                    size = mInputStream.read(buffer);
                    if (size > 0) {

                        Message m = Message.obtain();
                        m.arg1 = 1;
                        handler.sendMessage(m);

                        onDataReceived(buffer, size);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }

    /**
     * Interrupts the reader, asks the application to close the port and drops the reference. Each
     * step checks for null, so it can run even when createSerialPort failed part-way.
     */
    protected void destroySerialPort() {
        if (mReadThread != null) mReadThread.interrupt();
        if (mApplication != null) mApplication.closeSerialPort();
        mSerialPort = null;
    }

    /**
     * Runs on ReadThread. It logs the bytes in hex and broadcasts the whole 64-byte array with the
     * real count under SERIALPORT_SIZE, so receivers must read only that many bytes.
     */
    protected void onDataReceived(final byte[] buffer, final int size) {
        Log.e("串口", packToStr(buffer, size));
        Intent intent = new Intent();
        intent.putExtra("SERIALPORT_VALUE", buffer);
        intent.putExtra("SERIALPORT_SIZE", size);
        intent.setAction("BROADCAST_SERIALPORT");
        sendBroadcast(intent);
    }

    /**
     * Handles a pay deep link whose host is "pay" and whose path contains "weixin", passing the
     * whole query string to PayUtils.doWXPay. On success, cancel or error codes 1 to 3, it shows a
     * toast and opens WebActivity at returnUrl with "?tradeNO=" and the trade number appended. Any
     * other error code does nothing.
     */
    private void parseUrlSchemeUri() {

        if (mUrlSchemeUri != null) {
            String host = mUrlSchemeUri.getHost();
            String path = mUrlSchemeUri.getPath();
            if (host.equals("pay") && path.contains("weixin")) {

                String returnUrl = "";
                try {
                    // returnUrl is URL-decoded as UTF-8 and stays empty when the parameter is
                    // absent, in which case the web address starts directly with "?tradeNO=".
                    if (!TextUtils.isEmpty(mUrlSchemeUri.getQueryParameter("returnUrl")))
                        returnUrl = URLDecoder.decode(
                                mUrlSchemeUri.getQueryParameter("returnUrl"), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                final String tradeNO = mUrlSchemeUri.getQueryParameter("tradeNO");

                final Bundle webBundle = new Bundle();
                webBundle.putString("website_url", returnUrl + "?tradeNO=" + tradeNO);

                PayUtils.doWXPay(MainActivity.this, mUrlSchemeUri.getQuery(), new WXPay.WXPayResultCallBack() {

                    @Override
                    public void onSuccess() {
                        Toast.makeText(MainActivity.this, "支付成功", Toast.LENGTH_SHORT).show();

                        openActivity(WebActivity.class, webBundle);
                    }

                    @Override
                    public void onError(int error_code) {

                        switch (error_code) {
                            case 1:
                                Toast.makeText(MainActivity.this, "未安装微信或微信版本过低", Toast.LENGTH_SHORT)
                                        .show();
                                openActivity(WebActivity.class, webBundle);
                                break;
                            case 2:
                                Toast.makeText(MainActivity.this, "参数错误", Toast.LENGTH_SHORT).show();
                                openActivity(WebActivity.class, webBundle);
                                break;
                            case 3:
                                Toast.makeText(MainActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                                openActivity(WebActivity.class, webBundle);
                                break;
                        }

                    }

                    @Override
                    public void onCancel() {
                        Toast.makeText(MainActivity.this, "支付取消", Toast.LENGTH_SHORT).show();
                        openActivity(WebActivity.class, webBundle);
                    }
                });
            }
        }

    }

    @Override
    protected void onDestroy() {

        // The serial reader and the step polling are stopped before the superclass teardown. Chat
        // listeners and receivers are detached afterwards, with each unregister inside a try block
        // so that a receiver never registered does not stop the rest from running.
        if (Utils.getAppType(this).equals("TENCENT")) {
            destroySerialPort();
        }

        mDelayHandler.removeMessages(REFRESH_STEP_WHAT);

        super.onDestroy();

        try {
            if (mConnectionListener != null) EMClient.getInstance().removeConnectionListener(
                    mConnectionListener);
            if (mMyContactListener != null) EMClient.getInstance().contactManager()
                    .removeContactListener(mMyContactListener);
            if (mMyGroupChangeListener != null) EMClient.getInstance().groupManager()
                    .removeGroupChangeListener(mMyGroupChangeListener);
            unregisterReceiver(msgReceiver);
        } catch (Exception e) {
        }

        try {
            unregisterReceiver(ackMessageReceiver);
        } catch (Exception e) {
        }

        try {
            unregisterReceiver(cmdMessageReceiver);
        } catch (Exception e) {
        }
        try {
            unregisterReceiver(mHXMessageReceriver);
            unregisterReceiver(mUpdateReceriver);
        } catch (Exception e) {

        }
        if (conflictBuilder != null) {
            conflictBuilder.create().dismiss();
            conflictBuilder = null;
        }

    }

    /**
     * Static, so it reflects whichever MainActivity instance last resumed or paused. Handler case
     * 1 reads it to decide whether to bring the screen forward.
     */
    public static boolean isForeground = false;

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        if (isConflict && !isCurrentAccountRemoved) {
        }

        isForeground = true;
        super.onResume();
        // Runs the automatic update check on every resume once onCreate has created mCheckUpdate.
        // It stays null when onCreate took a logout path.
        if (mCheckUpdate != null) {
            mCheckUpdate.autoCheckUpdate();
        }
        MobclickAgent.onResume(this);
    }

    // ackMessageReceiver
    private BroadcastReceiver ackMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Consumes the ordered broadcast, then looks up the acknowledged message in the
            // sender's conversation. It returns early when a single chat with that sender is open.
            abortBroadcast();

            String msgid = intent.getStringExtra("msgid");
            String from = intent.getStringExtra("from");

            EMConversation conversation = EMClient.getInstance().chatManager()
                    .getConversation(from);
            if (conversation != null) {
                EMMessage msg = conversation.getMessage(msgid, true);

                if (msg != null) {

                    if (ChatActivity.activityInstance == null) {

                    } else {
                        if (msg.getChatType() == EMMessage.ChatType.Chat
                                && from.equals(ChatActivity.activityInstance
                                .getToChatUsername()))
                            return;
                    }
                    msg.isAcked();
                }
            }
        }
    };

    // cmdMessageReceiver
    private BroadcastReceiver cmdMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Consumes the ordered broadcast and shows the pass-through message's command action
            // in a toast. The message extra must carry an EMCmdMessageBody, or the cast fails.
            abortBroadcast();
            EMLog.d(TAG, "收到透传消息");

            String msgid = intent.getStringExtra("msgid");
            EMMessage message = intent.getParcelableExtra("message");
            EMCmdMessageBody cmdMsgBody = (EMCmdMessageBody) message.getBody();
            String action = cmdMsgBody.action();

            EMLog.d(TAG,
                    String.format("透传消息：action:%s,message:%s", action, message.toString()));
            String str2 = getResources().getString(R.string.receive_the_passthrough);

            Toast.makeText(MainActivity.this, str2 + action, Toast.LENGTH_SHORT)
                    .show();
        }
    };

    /**
     * Shows an error dialog with the given string resource; its OK button finishes this activity.
     */
    private void DisplayError(int resourceId) {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle("Error");
        b.setMessage(resourceId);
        b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MainActivity.this.finish();
            }

        });
        b.show();
    }

    /**
     * Gets the port from the application object, takes both streams and starts ReadThread.
     * Security, IO and parameter failures are swallowed and leave no reader thread, so serial data
     * then never switches tabs.
     */
    protected void createSerialPort() {
        mApplication = (YunDiApplication) getApplication();
        try {
            mSerialPort = mApplication.getSerialPort();
            mOutputStream = mSerialPort.getOutputStream();
            mInputStream = mSerialPort.getInputStream();
            /* Create a receiving thread */
            mReadThread = new ReadThread();
            mReadThread.start();
        } catch (SecurityException e) {
        } catch (IOException e) {
        } catch (InvalidParameterException e) {
        }
    }

    /**
     * 有礼活动提醒
     */
    private void extensionDialog() {
        // Shows the current promotion, with an image loaded from the base URL plus picUrl and the
        // promotion's description. The join button opens ExtensionActivity with the base URL plus
        // the promotion's url as article_info. The dialog does not close on outside touches.
        if (null == this.mCurrentExtensionModel) {
            Log.e(TAG, "mCurrentExtensionModel is null");
            return;
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_promotion, null);

        ImageView promotionImageView = (ImageView) contentView.findViewById(R.id.imageview_promotion);
        TextView promotionTextView = (TextView) contentView.findViewById(R.id.textview_description);

        String imageUrl = SCNetUrl.SCURL_BASIS + "/" + mCurrentExtensionModel.getPicUrl();

        if (!Utils.isEmpty(imageUrl)) {
            SCSDKOpenAPI.getInstance(this).imageLoader(imageUrl, promotionImageView, null);
        }

        promotionTextView.setText(mCurrentExtensionModel.getActivityDescription());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(contentView);
        builder.setPositiveButton("参加活动", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent extensionIntent = new Intent(MainActivity.this, ExtensionActivity.class);
                String url = SCNetUrl.SCURL_BASIS + "/" + mCurrentExtensionModel.getUrl();
                extensionIntent.putExtra("article_info", url);
                startActivity(extensionIntent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create();
        builder.show().setCanceledOnTouchOutside(false);
    }

    private SCUserModel mLocalScUserModel;

    private SCEaseModel mScEaseModel;

    private List<SCEaseModel> mScEaseModels1;

    private String mEaseUser;

    private String mEasePwd;

    private List<String> mScEaseModels2 = new ArrayList<String>();

    protected List<SCEaseModel> mScEaseModels;

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent must come first, because every getIntent call below would otherwise read the
        // extras of the intent that created the activity. A conflict that carries EXTRA_LOGOUT
        // shows the session-token message instead of the default one.
        super.onNewIntent(intent);
        // 保证被注销后按home键回到本activity时，程序不会崩溃
        setIntent(intent);
        if (getIntent().getBooleanExtra("conflict", false) && !isConflictDialogShow) {
            if (getIntent().getBooleanExtra("EXTRA_LOGOUT", false)) {
                showConflictDialog(R.string.session_token_error);
            } else {
                showConflictDialog();
            }
        } else if (getIntent().getBooleanExtra("account_removed", false) && !isAccountRemovedDialogShow) {
            showAccountRemovedDialog();
        }

        // mBundle always takes the new intent's extras, which may be null, so a pay link is parsed
        // only when extras exist.
        mBundle = getIntent().getExtras();
        if (mBundle != null) {
            mUrlSchemeUri = mBundle.getParcelable("EXTRA_URL_SCHEME");
            parseUrlSchemeUri();
        }

        if (getIntent().getBooleanExtra("fromJpush_update", false)) {
            Log.e(TAG, "jump from MyReceiver....");

            // The title and text are read from the intent argument, which after setIntent is the
            // same object that getIntent returns.
            String updateTitle = intent.getStringExtra("updateTitle");
            String updateContent = intent.getStringExtra("updateContent");
            if (TextUtils.isEmpty(updateTitle)) {
                updateTitle = "更新提示";
            }
            if (TextUtils.isEmpty(updateContent)) {
                updateContent = "修复若干bug";
            }

            if (updateDialog == null) {
                updateDialog = new android.app.AlertDialog.Builder(this);
            } else if (isShowing_updateDialog) {
                return;
            }
            updateDialog.setTitle(updateTitle);
            updateDialog.setMessage(updateContent);
            updateDialog.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isShowing_updateDialog = false;
                }

            });
            updateDialog.setCancelable(false);
            if (!isFinishing()) {
                updateDialog.create().show();
                isShowing_updateDialog = true;
            }
        }

    }

    /**
     * Last list received by getData. mCurrentExtensionModel is its first element and drives the
     * promotion dialog.
     */
    private List<SCExtensionModel> scExtensionModels = new ArrayList<SCExtensionModel>();

    private SCExtensionModel mCurrentExtensionModel;

    /**
     * 获取有礼活动数据
     *
     * @return 当前已获取的活动列表
     */
    private List<SCExtensionModel> getData() {

        // Requests the user's promotion list from the server. A result is accepted only if its
        // class is exactly ArrayList. Its first entry then becomes current, and a background
        // thread waits 2,000 ms before sending an empty message to handler. sendEmptyMessage
        // leaves arg1 at 0, which is the case that shows the promotion dialog. The returned list
        // is the field's value at call time, since the callback fills it later.
        SCUserModel userModel = Utils.getUserInfo(this);

        SCResultInterface mInterface = new SCResultInterface() {
            @SuppressWarnings("unchecked")
            @Override
            public <T> void onSuccess(T t, SCSuccess successinformation, SCError errorinformation) {
                if (null != t) {
                    if (t.getClass().equals(new ArrayList<SCExtensionModel>().getClass())) {
                        scExtensionModels = (List<SCExtensionModel>) t;

                        if (null != scExtensionModels && !scExtensionModels.isEmpty()) {

                            mCurrentExtensionModel = scExtensionModels.get(0);

                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(2000);
                                        handler.sendEmptyMessage(0);
                                    } catch (Exception e) {
                                    }
                                }
                            }).start();
                        }
                    }
                }
            }

            @Override
            public void onFinish(SCSuccess successinformation, SCError errorinformation) {
            }

            @Override
            public void onFailure(SCSuccess successinformation, SCError errorinformation, Throwable throwable) {
                SCLog.sysout(errorinformation);
            }

            @Override
            public void onCancle(SCSuccess successinformation, SCError errorinformation) {
            }

        };

        SCSDKOpenAPI.getInstance(this).getExtension(userModel, mInterface, SCEnum.STYLE_GETDATA.SERVERONLY);

        return scExtensionModels;
    }

    private void initStepCounterService() {
        // Starts the step service so it keeps running apart from this binding, then binds to it.
        // On connection it stores the step interface, syncs history from the server's last sync
        // date, takes the current count as the baseline and starts the 5,000 ms polling loop.
        TodayStepManager.init(getApplication());
        // 绑定计步服务
        Intent intent = new Intent(MainActivity.this, TodayStepService.class);
        startService(intent);
        mContext.bindService(intent, new ServiceConnection() {

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // 服务被断开,服务崩溃或者被杀死时会调用
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // 服务被绑定成功之后执行
                iSportStepInterface = ISportStepInterface.Stub.asInterface(service);
                getStepHistorySyncDate();

                try {
                    mStepSum = iSportStepInterface.getCurrentTimeSportStep();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH);
            }

        }, Context.BIND_AUTO_CREATE);

    }

    private void getStepHistorySyncDate() {
        // Asks the server for the last step sync date and passes it, with the step interface, to
        // SyncStepUtils.syncStepByDate. It relies on iSportStepInterface being set, which
        // onServiceConnected does before calling it. On failure an error message is computed but
        // not shown.
        ValredorAPIImpl.getInstance(mContext).getStepHistorySyncDate(mScUserModel.getUserId(), new SCResultInterface() {

            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                if (null != t) {
                    String mSyncDate = (String) t;
                    SyncStepUtils.syncStepByDate(mContext, mSyncDate, mScUserModel.getUserId(), iSportStepInterface);
                }
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {
            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                String errorMsg = ErrorOperation.getErrorMessage(scError, mContext);
                if (!TextUtils.isEmpty(errorMsg)) {

                }
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {
            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }
}
