/*
 * Two static entry points. checkWXAppInstalled asks the package manager for the WeChat package.
 * doWXPay takes the order text and a result callback, and answers the callback at once on the
 * calling thread without reading payParam.
 */
package com.valredor.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.valredor.yundimember.wxapi.WXPay;

/**
 * WeChat payment. The WeChat pay SDK is not part of this build, so no payment can be made here:
 * doWXPay always answers that the payment did not happen.
 */
public class PayUtils {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    /** Whether the WeChat app is installed on this phone. */
    public static boolean checkWXAppInstalled(Context context) {
        try {
            // Flags 0 is enough because only the package's existence matters;
            // NameNotFoundException is the not-installed answer.
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts a payment from the order parameters (a URL query). Without the WeChat SDK the
     * payment cannot run: the callback gets error 1 (WeChat missing or too old).
     */
    public static void doWXPay(Context context, String payParam, WXPay.WXPayResultCallBack callBack) {
        if (callBack != null) {
            // The callback runs before doWXPay returns; with a null callback the call does nothing
            // at all.
            callBack.onError(1);
        }
    }
}
