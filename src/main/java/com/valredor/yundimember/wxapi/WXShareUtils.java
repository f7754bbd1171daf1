/*
 * A process-wide singleton holding the application context. checkInstalledWeChat asks the
 * PackageManager for the WeChat package, while shareWebpageToWx only writes the request to the
 * log.
 */
package com.valredor.yundimember.wxapi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Shares a web page to WeChat (1000 a friend chat, 1001 Moments). The WeChat SDK is not part of
 * this build: a share is not sent, only logged, and shareWebpageToWx answers false.
 */
public class WXShareUtils {
    private static final String TAG = WXShareUtils.class.getSimpleName();
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    private static WXShareUtils mInstance;
    private Context mContext;

    private WXShareUtils(Context context) {
        // The application context is kept so the static instance does not hold a screen's context
        // alive.
        mContext = context.getApplicationContext();
    }

    /**
     * Synchronized so concurrent first calls build a single instance. A context passed on later
     * calls is ignored.
     */
    public static synchronized WXShareUtils getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new WXShareUtils(context);
        }
        return mInstance;
    }

    /** Whether the WeChat app is installed on this phone. */
    public boolean checkInstalledWeChat() {
        try {
            // Flags 0 asks for no extra details; only the lookup's success matters, and
            // NameNotFoundException means not installed.
            mContext.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Asks WeChat to share the page. Without the WeChat SDK nothing is sent: the request is
     * logged and false is answered.
     */
    public boolean shareWebpageToWx(int scene, String title, String description, String imageUrl, String url) {
        Log.i(TAG, "WeChat share is not available here: scene=" + scene + " title=" + title + " url=" + url);
        return false;
    }
}
