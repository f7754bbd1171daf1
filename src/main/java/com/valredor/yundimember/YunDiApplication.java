/*
 * Starts the app process and then serves as a process-wide singleton. onCreate sets up, in order,
 * the SDK agent, the storage folders, crash reporting, push, BLE, Weex with Fresco, the chat
 * helper, the scale SDK, logging, a counter of started activities and the X5 web core. Afterwards
 * the class offers an activity stack that callers push to and pop from. It also has login and
 * chat-account accessors that delegate to the shared DemoHelper, and a serial port opened on first
 * use. Full logout goes through the SDK user logout, whose callback clears the push alias and the
 * chat session.
 */
package com.valredor.yundimember;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.widget.RelativeLayout;

import android_serialport_api.SerialPort;
import android_serialport_api.SerialPortFinder;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.weex.plugin.loader.WeexPluginContainer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.listener.RequestLoggingListener;
import com.zentetix.easyble.BleCenterManager;
import com.zentetix.easyble.BleConfig;
import com.hyphenate.EMCallBack;
import com.hyphenate.easeui.domain.EaseUser;
import com.kitnew.ble.QNApiManager;
import com.kitnew.ble.QNResultCallback;
import com.kitnew.ble.utils.QNLog;
import com.qyl.log.LogConfig;
import com.valredor.hyphenate.chatui.DemoHelper;
import com.valredor.sdk.ValredorSDKAgent;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.thirdlibcovertstation.sybercarelog.ValredorLogConfig;
import com.valredor.thirdlibcovertstation.sybercarelog.ValredorLogUtils;
import com.valredor.util.EaseLogUtils;
import com.valredor.util.Utils;
import com.valredor.weex.FrescoImageAdapter;
import com.valredor.weex.components.WXRichText;
import com.valredor.weex.modules.WXStudioModule;
import com.valredor.weex.modules.WeexNetModule;
import com.valredor.weex.util.AppConfig;
import com.valredor.yundimember.common.Constants;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;
import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * <p>
 * 功能描述：
 * 应用的application
 * </p>
 */
public class YunDiApplication extends Application {
    /**
     * Set in onCreate, so it is null until the application is created. openActivity(Class) builds
     * its intents from it.
     */
    public static Context mApplicationContext;
    public static String currentUserNick = "";
    /**
     * Resolved when the class loads, which is before onCreate. It only receives the application
     * context later, when onCreate calls init on it.
     */
    public static DemoHelper hxSDKHelper = DemoHelper.getInstance();
    /**
     * Assigned in onCreate, so getInstance returns null to any caller that runs before that.
     */
    private static YunDiApplication mApplication;
    private static final String TAG = YunDiApplication.class.getSimpleName();
    private static boolean mIsLog = false;
    public final String PREF_USERNAME = "username";
    // activity stack
    private Stack<Activity> mActivityStack;

    /**
     * Used by AllLogout. Success and failure both run clearApp3rdData, so the push alias and the
     * chat session are cleared even when the SDK logout fails. Finish and cancel do nothing.
     */
    private SCResultInterface mLogoutInterface = new SCResultInterface() {
        @Override
        public <T> void onSuccess(T t, SCSuccess scSuccess, SCError scError) {
            clearApp3rdData();
        }

        @Override
        public void onFinish(SCSuccess scSuccess, SCError scError) {

        }

        @Override
        public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable) {
            clearApp3rdData();
        }

        @Override
        public void onCancle(SCSuccess scSuccess, SCError scError) {

        }
    };
    /**
     * These three fields are written only by loadBackground. Each call replaces them, so they
     * reference only the latest layout and bitmap.
     */
    private BitmapDrawable mBg;
    private RelativeLayout mBgImg;
    private Bitmap mBackround;
    //判断是否有血糖未绑定的banner
    public boolean isShowUnBindGlucose = true;
    //判断是否有血压未绑定的banner
    public boolean isShowUnBindPressure = true;
    //判断是否有BMI未绑定的banner
    public boolean isShowUnBindBmi = true;

    /**
     * The synchronized keyword covers only this read. The field is written in onCreate, which runs
     * on the main thread.
     */
    public static synchronized YunDiApplication getInstance() {
        return mApplication;
    }

    public void onCreate() {
        super.onCreate();
        // Set before any SDK is initialised, so code that runs during the calls below can already
        // reach getInstance. It is assigned a second time later, with no effect.
        mApplication = this;
        //第一步：应用启动、初始化SDK
        ValredorSDKAgent.init(this);
        //在sdcard中创建语滴文件夹
        createAppFolderIfNeeded();
        //开启bugly
        CrashReport.initCrashReport(this);
        //开启极光
        initJpush();
        // BLE setup runs before the activity stack exists, so it must not depend on the stack
        // methods.
        initBLEManager();
        //栈
        if (mActivityStack == null) {
            // The stack exists only from this point on. pushActivity, removeActivity and
            // finishAllActivity check for null. getTopActivity and removeTopActivity require a
            // created, non-empty stack.
            mActivityStack = new Stack<Activity>();
        }
        // Must be set before hxSDKHelper.init below, which receives this value.
        mApplicationContext = this;
        mApplication = this;

        initWeex();

        //初始化环信
        hxSDKHelper.init(mApplicationContext);

        // Turns off the scale SDK's debug output before its first log call and its init.
        QNLog.DEBUG = false;
        QNLog.log("application启动");
        // The callback only logs the result code. Nothing else in onCreate waits for it.
        QNApiManager.getApi(getApplicationContext()).initSDK("YOUR_QN_APP_ID", true, new QNResultCallback() {
            @Override
            public void onCompete(int i) {
                Log.i("hdr", "执行结果校验:" + i);
            }
        });

        // Saves error-level logs to the default file. Each entry is prefixed with the device
        // brand, model, CPU ABI, SDK level and release joined by hyphens, and tagged with the
        // package name.
        ValredorLogConfig valredorLogConfig = new ValredorLogConfig()
                .setShowLog(true)
                .setLogConfig(
                        new LogConfig.Builder(getApplicationContext())
                                .setLogLevel(Log.ERROR)
                                .setNeedSaveToDefaultFile(true)
                                .defaultTag("BluetoothLog")
                                .prefix(Build.BRAND + "-"
                                        + Build.MODEL + "-"
                                        + Build.CPU_ABI + "-"
                                        + Build.VERSION.SDK + "-"
                                        + Build.VERSION.RELEASE).build()
                ).setTagStr(getApplicationInfo().packageName);


        // The Ease log helper is initialised right after, on the same application context.
        ValredorLogUtils.getInstance().init(valredorLogConfig);
        EaseLogUtils.getInstance().init(getApplicationContext());


        // mAppCount counts activities between onStart and onStop. Example: A starts (1), B starts
        // over A (2), A stops (1). The count never reaches zero while moving between the app's own
        // screens, so isForeground stays true.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                mAppCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                mAppCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
        // Runs last in onCreate. The result is reported only through onViewInitFinished, which
        // just logs it.
        QbSdk.initX5Environment(getApplicationContext(),  new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
                //x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                Log.d("app", " onViewInitFinished is " + arg0);
            }

            @Override
            public void onCoreInitFinished() {
            }
        });
    }


    /**
     * The two custom options are added before initialize, and the engine uses FrescoImageAdapter
     * for images. A WXException from any registration skips the registrations after it, but
     * AppConfig, the plugins and Fresco are still set up.
     */
    private void initWeex() {
        WXSDKEngine.addCustomOptions("appName", "WXSample");
        WXSDKEngine.addCustomOptions("appGroup", "WXApp");
        WXSDKEngine.initialize(this,
                new InitConfig.Builder().setImgAdapter(new FrescoImageAdapter()).build()
        );
        try {
            WXSDKEngine.registerModule("studioEvent",WXStudioModule.class);
            WXSDKEngine.registerComponent("richText",WXRichText.class);
            WXSDKEngine.registerModule("netInfo", WeexNetModule.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
        AppConfig.init(this);
        WeexPluginContainer.loadAll(this);
        // RequestLoggingListener is attached to every Fresco image request through the pipeline
        // config.
        Set<RequestListener> requestListeners = new HashSet<>();
        requestListeners.add(new RequestLoggingListener());
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                .setRequestListeners(requestListeners)
                .build();
        Fresco.initialize(this,config);
    }

    // number of started activities
    private int mAppCount = 0;

    /**
     * The counter changes only in the lifecycle callbacks registered in onCreate. It is false
     * before any activity starts and after all of them have stopped.
     */
    public boolean isForeground() {
        return mAppCount > 0;
    }

    /**
     * Called from onCreate. It turns on the push SDK's debug mode and then initialises it with the
     * application.
     */
    public void initJpush() {
        //初始化推送
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }

    //启动分包
    @Override
    protected void attachBaseContext(Context base) {
        // The super call comes first so the base context exists. MultiDex.install then loads the
        // secondary dex files before onCreate uses classes from them.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Scanning stops once a device connects and restarts after a disconnect, and auto-connect is
     * turned off. The device model is only logged.
     */
    private void initBLEManager(){
        BleCenterManager bleCenterManager = BleCenterManager.getInstance();
        BleConfig.BleConfigBuilder configBuilder = new BleConfig.BleConfigBuilder()
                .setStopScanAfterConnected(true)
                .setStartScanAfterDisconnected(true);
        Log.e(TAG, "queue model: " + Build.MODEL);
                configBuilder.setEnableAutoConnect(false);

                BleConfig config = configBuilder.createBleConfig();
                bleCenterManager.init(this, config);
    }

    /**
     * Creates the yundimember root and its crash and image subfolders under Constants.SD_PATH, but
     * only when Utils.isExitsSdcard returns true. Existing folders are left alone. The subfolders
     * use mkdirs, so they would also create the root.
     */
    public void createAppFolderIfNeeded() {
        //如果sdcar可用
        if (Utils.isExitsSdcard()) {
            //应用根目录
            String str = Constants.SD_PATH + "yundimember";
            File f = new File(str);
            if (!f.exists()) {
                f.mkdir();
            }

            // 创建crash目录
            str = Constants.SD_PATH + "yundimember/crash";
            f = new File(str);
            if (!f.exists()) {
                f.mkdirs();
            }

            // 创建image目录
            str = Constants.SD_PATH + "yundimember/image";
            f = new File(str);
            if (!f.exists()) {
                f.mkdirs();
            }

        }
    }

    /**
     * 打开Activity
     * @param pClass
     */
    public void openActivity(Class<?> pClass) {
        openActivity(pClass, null);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because startActivity is called on the application context,
     * not on an activity. Extras are copied only when the bundle is non-null.
     */
    public void openActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent(mApplicationContext, pClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }

    /**
     * 打开Activity时
     * @param pAction
     */
    public void openActivity(String pAction) {
        openActivity(pAction, null);
    }

    public void openActivity(String pAction, Bundle pBundle) {
        // The intent has no component, so the system picks an activity that matches the action.
        // Extras are copied only when the bundle is non-null.
        Intent intent = new Intent(pAction);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }

    /**
     * 获得栈顶的Activity
     */
    public Activity getTopActivity() {
        // lastElement throws NoSuchElementException on an empty stack, so at least one activity
        // must have been pushed first.
        Activity mActivity = mActivityStack.lastElement();
        return mActivity;
    }

    /**
     * 向栈中添加一个
     * @param activity
     */
    public void pushActivity(Activity activity) {
        // The contains check keeps each activity in the stack at most once, so a second push of
        // the same instance is ignored.
        if (mActivityStack != null && !mActivityStack.contains(activity)) {
            mActivityStack.add(activity);
            System.err.println("add--"+activity.getClass().getName());
        }
    }

    /**
     * 移除栈顶的
     */
    public void removeTopActivity() {
        // Has the same non-empty-stack precondition as getTopActivity. The removal itself goes
        // through removeActivity.
        Activity mActivity = mActivityStack.lastElement();
        removeActivity(mActivity);
    }

    /**
     * 移除一个
     * @param activity
     */
    public void removeActivity(Activity activity) {
        if (mActivityStack != null && mActivityStack.contains(activity)) {
            // remove(Object) drops the first element that equals the argument.
            mActivityStack.remove(activity);
            System.err.println("remove --"+activity.getClass().getName());
        }
    }

    /**
     * 结束所有的activity
     */
    public void finishAllActivity() {
        if (mActivityStack != null) {
            // The size is taken once. Activities are finished from the bottom of the stack to the
            // top without being removed from it, so entries stay until removeActivity is called.
            // The loop stops at the first null entry.
            int count = mActivityStack.size();
            for (int i = 0; i < count; i++) {
                Activity activity = mActivityStack.get(i);
                if (activity ==  null) {
                    return;
                }
                activity.finish();
            }
        }
    }

    /**
     * 判断是否登录
     */
    public Boolean isAllLogin(Context context) {
        Boolean isLogin = false;
        EaseLogUtils.getInstance().e(TAG, TAG + ":ease start check is logged in");
        // True only when DemoHelper reports a chat login and Utils.isLogin also returns true. If
        // the first check fails, the && skips Utils.isLogin.
        isLogin = DemoHelper.getInstance().isLoggedIn() && Utils.isLogin(context);
        EaseLogUtils.getInstance().e(TAG, TAG + ":ease end check is logged in");
        return isLogin;
    }

    public Map<String, EaseUser> getContactList() {
        // This accessor and the five after it read from or write to the shared hxSDKHelper and
        // keep no state here.
        return hxSDKHelper.getContactList();
    }

    public void setContactList(Map<String, EaseUser> contactList) {
        hxSDKHelper.setContactList(contactList);
    }

    public String getUserName() {
        return hxSDKHelper.getHxId();
    }

    public void setUserName(String username) {
        hxSDKHelper.setHxId(username);
    }

    public String getPassword() {
        return hxSDKHelper.getPassword();
    }

    public void setPassword(String pwd) {
        hxSDKHelper.setPassword(pwd);
    }

    public void logout(final EMCallBack emCallBack) {
        // Passes false as the first argument to DemoHelper.logout, whereas the no-argument
        // easeLogout passes true.
        hxSDKHelper.logout(false, emCallBack);
    }

    //清除环信和极光推送数据
    public void clearApp3rdData(){
        // Clears the push alias first, then starts the chat logout with false as its first
        // argument. The chat logout result is only logged.
        clearJPush();
        easeLogout(false);
    }

    //退出系统
    public void AllLogout(final Context context) {
        // The result reaches mLogoutInterface, which clears push and chat data on success or
        // failure.
        SCSDKOpenAPI.getInstance(context).userLogout(mLogoutInterface);
    }

    public void easeLogout() {
        // Same as easeLogout(true). Success and error are only logged, and progress is ignored.
        DemoHelper.getInstance().logout(true,new EMCallBack() {
            @Override
            public void onSuccess() {

                Log.e("Tag","注销成功");

            }
            @Override
            public void onError(int i, String s) {
                Log.e("Tag","注销失败");

            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    public void easeLogout(boolean isReceiveAble) {
        DemoHelper.getInstance().logout(isReceiveAble, new EMCallBack() {
            @Override
            public void onSuccess() {

                Log.e("Tag","注销成功");

            }
            @Override
            public void onError(int i, String s) {
                Log.e("Tag","注销失败");

            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    private void clearJPush() {
        Log.e(TAG, "clearJPush");
        // Called through clearApp3rdData. The callback is null, so the result of the alias change
        // is not reported back.
        JPushInterface.setAlias(getApplicationContext(),"", null);
    }

    public String getVersion() {
        // Flag 0 asks for no extra package details. If the lookup throws, the string resource
        // usercenter_version_ok is returned instead.
        String version = "";
        try {
            // 获取packagemanager的实例
            PackageManager packageManager = getPackageManager();
            // getPackageName()是当前应用的包名
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
                    0);
            version = packInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            version = getString(R.string.usercenter_version_ok);
        }
        return version;
    }

    public void loadBackground(RelativeLayout rl, int id) {
        // Decodes the raw resource as a full bitmap and sets it as the background of the given
        // layout. The previous bitmap and layout references are replaced.
        mBackround = BitmapFactory.decodeStream(getResources().openRawResource(id));
        mBg = new BitmapDrawable(mBackround);
        mBgImg = rl;
        mBgImg.setBackgroundDrawable(mBg);
    }

    public SerialPortFinder mSerialPortFinder = new SerialPortFinder();

    private SerialPort mSerialPort = null;


    /**
     * Opens the port on the first call and returns the same instance afterwards, until
     * closeSerialPort. It uses a fixed path and a 9600 baud rate, with flags 0. If opening throws,
     * the field stays null, so the next call tries again.
     */
    public SerialPort getSerialPort() throws SecurityException, IOException, InvalidParameterException {
        if (mSerialPort == null) {
            String path = "/dev/ttyS2";
            int baudrate = 9600;

            if (path.length() == 0 || baudrate == -1) {
                throw new InvalidParameterException();
            }

            mSerialPort = new SerialPort(new File(path), baudrate, 0);
        }
        return mSerialPort;
    }

    public void closeSerialPort() {
        if (mSerialPort != null) {
            // Setting the field to null after closing lets getSerialPort open a new port on its
            // next call.
            mSerialPort.close();
            mSerialPort = null;
        }
    }






}
