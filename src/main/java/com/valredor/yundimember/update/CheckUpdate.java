/*
 * Checks a server for a newer app version and shows the result to the user. Each public check
 * builds its request from mRequestSCUpdateModel, which the constructor fills in. When the check
 * returns, the SDK callback stores the reply in mSCUpdateModel and posts a message code to
 * updateCheckHandler. The handler then shows the update dialog, changes the version label, or
 * shows a toast. Confirming the dialog reads the download URL from the stored reply, and
 * cancelling it records a timestamp. The no-argument automatic check uses that timestamp to hold
 * back its dialog for six hours.
 */
package com.valredor.yundimember.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCUpdateModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.widget.UpdateDialog;

import java.util.Calendar;
import java.util.HashMap;

public class CheckUpdate {
    /**
     * Message codes carried in Message.what. The check callbacks send them and handleMessage turns
     * each one into UI work; codes without a case fall through to default and do nothing.
     */
    private static final int MESSAGE_AUTO_UPDATE = 100;
    private static final int MESSAGE_CLICK_UPDATE = 101;
    private static final int MESSAGE_AUTO_NO_UPDATE = 102;
    private static final int MESSAGE_CLICK_NO_UPDATE = 103;
    private static final int MESSAGE_AUTO_DIALOG_UPDATE = 104;
    private static final int MESSAGE_AUTO_FORCE_DIALOG_UPDATE = 105;
    private static final int MESSAGE_AUTO_SHOW_NEW_ICON_UPDATE = 106;
    private static final int MESSAGE_AUTO_SHOW_VERSION_UPDATE = 107;
    private static final int MESSAGE_CLICK_DIALOG_UPDATE = 108;
    private static final int MESSAGE_CLICK_FORCE_DIALOG_UPDATE = 109;
    private static final int MESSAGE_CLICK_SHOW_NO_UPDATE_TOAST_UPDATE = 110;
    private static final int MESSAGE_AUTO_FORCE_DIALOG_SHOW_NEW_ICON_UPDATE = 111;
    private static final int MESSAGE_AUTO_DIALOG_SHOW_NEW_ICON_UPDATE = 112;
    private static final int MESSAGE_AUTO_NO_SHOW_VERSION_UPDATE = 113;

    /**
     * Request sent on every check. It is built once in the constructor and reused by all three
     * check methods.
     */
    private SCUpdateModel mRequestSCUpdateModel;
    /**
     * Reply from the latest successful check, overwritten on each one. doConfirm reads its app
     * URL, so it must be set before the dialog's confirm button can start a download.
     */
    private SCUpdateModel mSCUpdateModel;
    /**
     * Used for SharedPreferences, resources, the dialogs and starting the download service or
     * browser, so it must be able to show dialogs.
     */
    private Context mContext;

    /**
     * Switch keys for showNewIconOrVersion: "1" shows the NEW badge and "0" shows the installed
     * version name.
     */
    private static final String SHOW_NEW_VERSION_ICON = "1";
    private static final String SHOW_VERSION_NAME = "0";
    // 软件应用名字(key)
    private String mAppUpdateKey;
    // 平台标识(Android/IOS)
    private String mAppPlatform;
    // 版本包名
    private String mPackageName;
    // 版本渠道
    private String mChannel;
    // 版本名字
    private String mVersionName;
    // 是否提示有更新为NEW
    private TextView mTvVersion;
    // 进度条
    protected ProgressDialog mProgressDialog;
    // 更新内容
    private String mUpdateContent;
    // 更新对话框
    private UpdateDialog mUpdateDialog;

    // 更新UI handler
    public Handler updateCheckHandler = new Handler() {

        // Runs on the thread whose Looper the handler was bound to when CheckUpdate was
        // constructed, so the SDK callbacks reach the views only through these messages. Cases
        // that both show a dialog and set the label always set the label after the dialog.
        public void handleMessage(Message msg) {

            switch (msg.what) {

                // 自动没有更新
                case MESSAGE_AUTO_NO_UPDATE:
                    break;
                // 自动弹出更新对话框
                case MESSAGE_AUTO_DIALOG_UPDATE:
                    showUpdateDialog(false);
                    break;
                // 自动弹出强制更新对话框
                case MESSAGE_AUTO_FORCE_DIALOG_UPDATE:
                    showUpdateDialog(true);
                    break;
                // 更新版本前面的UI更新图标
                case MESSAGE_AUTO_SHOW_NEW_ICON_UPDATE:
                    showNewIconOrVersion(SHOW_NEW_VERSION_ICON);
                    break;
                // 更新版本前面的UI更新版本
                case MESSAGE_AUTO_SHOW_VERSION_UPDATE:
                    showNewIconOrVersion(SHOW_VERSION_NAME);
                    break;
                case MESSAGE_CLICK_DIALOG_UPDATE:
                    showUpdateDialog(false);
                    showNewIconOrVersion(SHOW_NEW_VERSION_ICON);
                    break;
                case MESSAGE_CLICK_FORCE_DIALOG_UPDATE:
                    showUpdateDialog(true);
                    showNewIconOrVersion(SHOW_NEW_VERSION_ICON);
                    break;
                case MESSAGE_CLICK_SHOW_NO_UPDATE_TOAST_UPDATE:
                    Toast.makeText(mContext, mContext.getString(R.string.check_update_latest_version), Toast.LENGTH_SHORT).show();
                    showNewIconOrVersion(SHOW_VERSION_NAME);
                    break;
                case MESSAGE_AUTO_FORCE_DIALOG_SHOW_NEW_ICON_UPDATE:
                    showUpdateDialog(true);
                    showNewIconOrVersion(SHOW_NEW_VERSION_ICON);
                    break;
                case MESSAGE_AUTO_DIALOG_SHOW_NEW_ICON_UPDATE:
                    // The time limit applies only to the optional dialog from the no-argument auto
                    // check. The label still changes to NEW, and the forced case above ignores the
                    // limit.
                    if(isAutoShowDialog()){
                        showUpdateDialog(false);
                    }
                    showNewIconOrVersion(SHOW_NEW_VERSION_ICON);
                    break;
                case MESSAGE_AUTO_NO_SHOW_VERSION_UPDATE:
                    showNewIconOrVersion(SHOW_VERSION_NAME);
                    break;
                default:
                    break;
            }
            // The base Handler.handleMessage does nothing, so this call adds no behaviour.
            super.handleMessage(msg);
        }
    };

    /**
     * @Title:跳转到下载apk页面
     */
    private static void goToDownloadApk(Context context, String appUrl) {
        // Passes the URL to DownloadService as the "apkDownloadUrl" extra. Building the intent
        // from the application context keeps it tied to the app rather than to a single Activity.
        Intent mainIntent = new Intent(context.getApplicationContext(), DownloadService.class);
        mainIntent.putExtra("apkDownloadUrl", appUrl);
        context.startService(mainIntent);
    }

    @SuppressWarnings("unused")
    public CheckUpdate(Context context, TextView tvVersion) {
        // Any exception during setup is caught and dropped, so the constructor never throws.
        // Fields assigned before the failure keep their values, and the rest stay null.
        try {
            // Must be created before initAppInfo, which writes the app info into this model.
            mRequestSCUpdateModel = new SCUpdateModel();
            mContext = context;
            initAppInfo(context);
            // Only this constructor sets the label, so with the other two showNewIconOrVersion
            // does nothing.
            this.mTvVersion = tvVersion;
        } catch (Exception e) {
            e.toString();
        }

    }

    @SuppressWarnings("unused")
    public CheckUpdate(Context context) {
        try {
            // Same as the constructor above but with no label view, so only dialogs and toasts are
            // visible results.
            mRequestSCUpdateModel = new SCUpdateModel();
            mContext = context;
            initAppInfo(context);
        } catch (Exception e) {
            e.toString();
        }
    }

    @SuppressWarnings("unused")
    public CheckUpdate(Context context, String appUpdateKey, String appPlatform, String packageName, String channel, String versionName) {
        try {
            // Takes the app identifiers from the caller instead of Utils.getCurrentAppInfo and
            // copies them into the request in the same order initAppInfo uses.
            mRequestSCUpdateModel = new SCUpdateModel();
            mAppUpdateKey = appUpdateKey;
            mAppPlatform = appPlatform;
            mPackageName = packageName;
            mChannel = channel;
            mVersionName = versionName;
            mContext = context;
            mRequestSCUpdateModel.setAppUpdateKey(mAppUpdateKey);
            mRequestSCUpdateModel.setAppPlatform(mAppPlatform);
            mRequestSCUpdateModel.setPackageName(mPackageName);
            mRequestSCUpdateModel.setChannel(mChannel);
            mRequestSCUpdateModel.setVersionName(mVersionName);
        } catch (Exception e) {
            e.toString();
        }

    }

    /**
     * @Title:自动更新检查
     */
    public void autoCheckUpdate(final boolean isDialogUpdateState) {
        /* 检测更新 getUpdateInfo接口 */
        ValredorAPIImpl.getInstance(mContext).getUpdateInfo(mRequestSCUpdateModel, new SCResultInterface() {

            @Override
            public <T> void onSuccess(T response, SCSuccess scSuccess, SCError scError) {
                // The cast assumes the SDK delivers an SCUpdateModel. The stored copy is what
                // doConfirm later reads the URL from.
                SCUpdateModel scUpdateModel = (SCUpdateModel) response;
                mSCUpdateModel = scUpdateModel;
                // "1" means an update exists and "0" means none. Any other value, including a
                // forceUpdate outside "0"/"1", posts no message and leaves the UI unchanged.
                switch (scUpdateModel.getUpdate()) {
                    case "1":

                        // Must run before the message is posted, because showUpdateDialog reads
                        // mUpdateContent when the handler runs.
                        getUpdateContent(scUpdateModel);
                        // True chooses dialog mode, which shows only the dialog and never touches
                        // the label. False chooses label mode, which shows only the NEW badge with
                        // no dialog. The six-hour limit is not checked on this path.
                        if (isDialogUpdateState) {

                            switch (scUpdateModel.getForceUpdate()) {
                                case "0":
                                    updateCheckHandler.sendEmptyMessage(MESSAGE_AUTO_DIALOG_UPDATE);
                                    break;
                                case "1":
                                    updateCheckHandler.sendEmptyMessage(MESSAGE_AUTO_FORCE_DIALOG_UPDATE);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            updateCheckHandler.sendEmptyMessage(MESSAGE_AUTO_SHOW_NEW_ICON_UPDATE);
                        }
                        break;
                    case "0":
                        if (isDialogUpdateState) {
                            // MESSAGE_AUTO_NO_UPDATE has an empty case, so in dialog mode finding
                            // no update shows nothing.
                            updateCheckHandler.sendEmptyMessage(MESSAGE_AUTO_NO_UPDATE);
                        } else {
                            updateCheckHandler.sendEmptyMessage(MESSAGE_AUTO_SHOW_VERSION_UPDATE);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable) {
                // A failed request is shown the same way as "no update": the label goes back to
                // the version name, even in dialog mode.
                updateCheckHandler.sendEmptyMessage(MESSAGE_AUTO_SHOW_VERSION_UPDATE);
                Log.d("CheckUpdate", scError.toString());
            }

            @Override
            public void onCancle(SCSuccess scSuccess, SCError scError) {
                Log.d("CheckUpdate", scError.toString());
            }

            @Override
            public void onFinish(SCSuccess scSuccess, SCError scError) {
                Log.d("CheckUpdate", scError.toString());
            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);

    }

    /**
     * Auto check that drives both the dialog and the label at once. For a non-forced update the
     * handler shows the dialog only if isAutoShowDialog allows it, while a forced update always
     * opens the dialog.
     */
    public void autoCheckUpdate() {
        /* 检测更新 getUpdateInfo接口 */
        ValredorAPIImpl.getInstance(mContext).getUpdateInfo(mRequestSCUpdateModel, new SCResultInterface() {

            @Override
            public <T> void onSuccess(T response, SCSuccess scSuccess, SCError scError) {
                SCUpdateModel scUpdateModel = (SCUpdateModel) response;
                mSCUpdateModel = scUpdateModel;
                switch (scUpdateModel.getUpdate()) {
                    case "1":

                        getUpdateContent(scUpdateModel);
                        switch (scUpdateModel.getForceUpdate()) {
                            case "0":
                                // The handler checks the six-hour limit for this code only, so a
                                // user who cancelled recently sees just the NEW badge.
                                updateCheckHandler.sendEmptyMessage(MESSAGE_AUTO_DIALOG_SHOW_NEW_ICON_UPDATE);
                                break;
                            case "1":
                                updateCheckHandler.sendEmptyMessage(MESSAGE_AUTO_FORCE_DIALOG_SHOW_NEW_ICON_UPDATE);
                                break;
                            default:
                                break;
                        }
                        break;
                    case "0":
                        updateCheckHandler.sendEmptyMessage(MESSAGE_AUTO_NO_SHOW_VERSION_UPDATE);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable) {
                // On failure the label shows the version name, as it does when there is no update.
                updateCheckHandler.sendEmptyMessage(MESSAGE_AUTO_NO_SHOW_VERSION_UPDATE);
                Log.d("CheckUpdate", scError.toString());
            }

            @Override
            public void onCancle(SCSuccess scSuccess, SCError scError) {
                Log.d("CheckUpdate", scError.toString());
            }

            @Override
            public void onFinish(SCSuccess scSuccess, SCError scError) {
                Log.d("CheckUpdate", scError.toString());
            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);

    }

    /**
     * @Title:点击更新检查
     */
    public void clickCheckUpdate() {
        // The progress dialog is cancelable, so the user can dismiss it, but the request keeps
        // running and its result is still shown.
        showProgressDialog("检测更新中...");
        /* 检测更新 getUpdateInfo接口 */
        ValredorAPIImpl.getInstance(mContext).getUpdateInfo(mRequestSCUpdateModel, new SCResultInterface() {

            @Override
            public <T> void onSuccess(T response, SCSuccess scSuccess, SCError scError) {
                // Dismissed before the reply is handled, so the update dialog or toast never
                // appears behind the spinner.
                dismissProgressDialog();

                SCUpdateModel scUpdateModel = (SCUpdateModel) response;
                mSCUpdateModel = scUpdateModel;

                switch (scUpdateModel.getUpdate()) {
                    case "1":
                        getUpdateContent(scUpdateModel);
                        // A user-started check ignores the six-hour limit: both forced and
                        // optional updates open the dialog right away and set the NEW badge.
                        switch (scUpdateModel.getForceUpdate()) {
                            case "0":
                                updateCheckHandler.sendEmptyMessage(MESSAGE_CLICK_DIALOG_UPDATE);
                                break;
                            case "1":
                                updateCheckHandler.sendEmptyMessage(MESSAGE_CLICK_FORCE_DIALOG_UPDATE);
                                break;
                            default:
                                break;
                        }

                        break;
                    case "0":
                        // Shows the "latest version" toast and resets the label to the version
                        // name.
                        updateCheckHandler.sendEmptyMessage(MESSAGE_CLICK_SHOW_NO_UPDATE_TOAST_UPDATE);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable) {
                dismissProgressDialog();
                // The user sees a failure exactly like "already up to date", since the same toast
                // is shown.
                updateCheckHandler.sendEmptyMessage(MESSAGE_CLICK_SHOW_NO_UPDATE_TOAST_UPDATE);
                Log.d("CheckUpdate", scError.toString());
            }

            @Override
            public void onCancle(SCSuccess scSuccess, SCError scError) {
                // A cancelled request only hides the spinner and posts no UI message.
                dismissProgressDialog();
                Log.d("CheckUpdate", scError.toString());
            }

            @Override
            public void onFinish(SCSuccess scSuccess, SCError scError) {
                Log.d("CheckUpdate", scError.toString());
            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);

    }

    /**
     * @Description:保存检查更新的时间
     */
    private void saveCheckUpdateTimeInfo() {
        // Saves the current time in ms in the private prefs file that isAutoShowDialog reads.
        // commit() writes synchronously, so the next check always sees the new time.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("SHAREDPREFERENCES_CHECKUPDATETIME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("CHECKUPDATETIMEKEY", Calendar.getInstance().getTimeInMillis());
        editor.commit();
    }

    /**
     * @Title:是否是自动弹出对话框
     */
    private boolean isAutoShowDialog() {
        // Returns true when no time has been saved, meaning a stored value of 0 counts as never
        // cancelled.
        boolean isAutoShowTimeDia = true;
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("SHAREDPREFERENCES_CHECKUPDATETIME", Context.MODE_PRIVATE);
        if (sharedPreferences == null || sharedPreferences.getLong("CHECKUPDATETIMEKEY", 0) == 0) {
            isAutoShowTimeDia = true;
        } else {
            long nowTimeInfo = Calendar.getInstance().getTimeInMillis();
            long oldTimeInfo = sharedPreferences.getLong("CHECKUPDATETIMEKEY", nowTimeInfo);
            //当前时间减去检查时间大于等于区间值
            isAutoShowTimeDia = (nowTimeInfo - oldTimeInfo) >= (1000 * 60 * 60 * 6);
        }
        return isAutoShowTimeDia;
    }

    /**
     * @Title:初始化应用名字(key)、平台标识、版本包名、版本渠道、版本名字
     */
    public void initAppInfo(Context mContext) {
        // Reads the five app identifiers by fixed keys and copies them into both the fields and
        // the request model. Keys missing from the map leave null in the request.
        HashMap<String, String> appInfo = Utils.getCurrentAppInfo(mContext);
        mAppUpdateKey = appInfo.get("APPUPDATEKEY");
        mAppPlatform = appInfo.get("APPPLATFORM");
        mPackageName = appInfo.get("PACKAGENAME");
        mChannel = appInfo.get("CHANNEL");
        mVersionName = appInfo.get("VERSIONNAME");
        mRequestSCUpdateModel.setAppUpdateKey(mAppUpdateKey);
        mRequestSCUpdateModel.setAppPlatform(mAppPlatform);
        mRequestSCUpdateModel.setPackageName(mPackageName);
        mRequestSCUpdateModel.setChannel(mChannel);
        mRequestSCUpdateModel.setVersionName(mVersionName);
    }

    /**
     * @param isShowNewVersionIcon 1.新图标显示 0.显示版本名字
     * @Title:显示新图标或者版本
     */
    public void showNewIconOrVersion(String isShowNewVersionIcon) {
        // Does nothing when no label was given. Values other than "1" and "0" are also ignored.
        if (null != mTvVersion) {
            switch (isShowNewVersionIcon) {
                case SHOW_NEW_VERSION_ICON:
                    mTvVersion.setText("NEW");
                    // The badge swaps the background drawable and the text style together. The
                    // version branch below clears the background so the two looks don't mix.
                    mTvVersion.setBackground(mContext.getResources().getDrawable(R.drawable.update_icon));
                    mTvVersion.setTextAppearance(mContext, R.style.update_icon);
                    break;
                case SHOW_VERSION_NAME:
                    // Re-reads the installed version from Utils rather than using mVersionName, so
                    // the label shows the running app's version even when the third constructor
                    // was given another one.
                    mTvVersion.setText("" + Utils.getCurrentAppInfo(mContext).get("VERSIONNAME"));
                    mTvVersion.setBackground(null);
                    mTvVersion.setTextAppearance(mContext, R.style.update_version);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * @Title:获取更新的内容
     */
    public void getUpdateContent(SCUpdateModel scUpdateModel) {
        if (null != scUpdateModel) {
            String title = "";
            // Builds the dialog body in several lines: the latest version name, the publish time,
            // then the update-content heading followed by the content itself, each ended by a
            // newline. A null model leaves the previous text unchanged.
            mUpdateContent = String.format("%s %s\n%s %s\n%s%s\n%s\n", "最新版本:", scUpdateModel.getVersionName(), "发布时间:", scUpdateModel.getPublishTime(), title, "更新内容:", scUpdateModel.getUpdateContent());
        }
    }

    /**
     * @Title:显示更新对话框
     */
    private void showUpdateDialog(Boolean isMustUpdate) {
        // A new dialog is built only when none exists or the last one is closed. This stops
        // repeated checks from stacking dialogs, but while one is showing, newer content and the
        // new isMustUpdate value are not applied.
        if (mUpdateDialog == null || !mUpdateDialog.isShowing()) {
            mUpdateDialog = new UpdateDialog(mContext, mContext.getResources().getString(R.string.dialog_update_title),
                    mUpdateContent,
                    mContext.getResources().getString(R.string.dialog_update_ok),
                    mContext.getResources().getString(R.string.dialog_update_cancle),
                    mContext.getResources().getString(R.string.dialog_update_ok),
                    mContext.getResources().getString(R.string.dialog_update_ignore),
                    isMustUpdate,
                    R.style.update_dialog_style);
            // Not cancelable, so the back key cannot close it; the user has to use one of its
            // buttons.
            mUpdateDialog.setCancelable(false);
            mUpdateDialog.show();
            // The listener gets this specific dialog, so its callbacks close the same instance
            // that was shown.
            mUpdateDialog.setClicklistener(updateClickListener(mUpdateDialog));
        }
    }

    /**
     * Confirm opens the update URL and cancel records the time for the six-hour limit. Ignore does
     * nothing here, so it does not start the limit.
     */
    private UpdateDialog.ClickListenerInterface updateClickListener(final UpdateDialog updateDialog) {
        return new UpdateDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                updateDialog.dismiss();
                if (null != mSCUpdateModel) {
                    if (!Utils.isEmpty(mSCUpdateModel.getAppUrl())) {
                        // Only URLs ending in exactly ".apk" or ".APK" go to the in-app
                        // DownloadService. For example "…/app.APK" downloads, while "…/app.Apk" or
                        // a store page opens through ACTION_VIEW. A URL that Utils.isEmpty reports
                        // empty does neither.
                        if (!("" + mSCUpdateModel.getAppUrl()).endsWith(".apk") && !("" + mSCUpdateModel.getAppUrl()).endsWith(".APK")) {
                            Uri uri = Uri.parse(mSCUpdateModel.getAppUrl());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            mContext.startActivity(intent);
                        } else {
                            goToDownloadApk(mContext, mSCUpdateModel.getAppUrl());
                        }
                    }
                }
            }

            @Override
            public void doCancel() {
                updateDialog.dismiss();
                // This is the only call that writes the timestamp, so only a cancel starts the
                // six-hour wait used by the no-argument auto check.
                saveCheckUpdateTimeInfo();
            }

            @Override
            public void doIgnore(Boolean isIgnore) {
            }
        };
    }

    private UpdateDialog.CheckChangeListenerInterface updateCheckChangeListener(final UpdateDialog updateDialog) {
        return new UpdateDialog.CheckChangeListenerInterface() {
            @Override
            public void doIgnore() {
            }
        };
    }

    /**
     * @Title:移除更新检查下所有消息
     */
    public void removeCheckUpdateMessages() {
        // Drops queued messages with the listed codes so that no dialog or label change runs after
        // the caller has torn down. Messages already being handled are not affected.
        if (updateCheckHandler != null) {
            updateCheckHandler.removeMessages(MESSAGE_AUTO_UPDATE);
            updateCheckHandler.removeMessages(MESSAGE_CLICK_UPDATE);
            updateCheckHandler.removeMessages(MESSAGE_AUTO_NO_UPDATE);
            updateCheckHandler.removeMessages(MESSAGE_CLICK_NO_UPDATE);
            updateCheckHandler.removeMessages(MESSAGE_AUTO_DIALOG_UPDATE);
            updateCheckHandler.removeMessages(MESSAGE_AUTO_FORCE_DIALOG_UPDATE);
            updateCheckHandler.removeMessages(MESSAGE_AUTO_SHOW_NEW_ICON_UPDATE);
            updateCheckHandler.removeMessages(MESSAGE_AUTO_SHOW_VERSION_UPDATE);
            updateCheckHandler.removeMessages(MESSAGE_CLICK_DIALOG_UPDATE);
            updateCheckHandler.removeMessages(MESSAGE_CLICK_FORCE_DIALOG_UPDATE);
            updateCheckHandler.removeMessages(MESSAGE_CLICK_SHOW_NO_UPDATE_TOAST_UPDATE);
        }
    }

    /*****************************************对话框**************************************************/
    protected void showProgressDialog(String message) {
        // One ProgressDialog is created lazily and reused. Title, message and cancelable are reset
        // on each call, so a reused dialog never keeps an earlier message.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext);
        }
        mProgressDialog.setTitle(null);
        mProgressDialog.setMessage(message);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    protected void dismissProgressDialog() {
        // Safe to call even if the dialog was never created or is already hidden, which lets every
        // callback call it without checking.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    protected void showProgressDialog() {
        // Shows the progress dialog with a default "please wait" message.
        showProgressDialog("请稍等...");
    }

}
