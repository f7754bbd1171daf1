/* Stand-in for the Alipay SDK: the served one pays through the fixed Alipay servers, so it cannot run here (payment: a stand-in that answers unpaid). Only the members this app calls, written from its callers. */
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.util.H5PayResultModel;

/**
 * Takes over Alipay web payment pages. No payment can be made here: an Alipay page is answered
 * as not paid (result "4000", no return page) unless a test has set the next result with
 * setNextResult.
 */
public class PayTask {
    public static final String RESULT_NOT_PAID = "4000";

    private static String sNextResultCode;
    private static String sNextReturnUrl;

    private final Activity mActivity;

    public PayTask(Activity activity) {
        mActivity = activity;
    }

    /** For tests: the result the next intercepted payment answers with. */
    public static synchronized void setNextResult(String resultCode, String returnUrl) {
        sNextResultCode = resultCode;
        sNextReturnUrl = returnUrl;
    }

    /**
     * Returns false for a page that is not an Alipay page. For an Alipay page it answers the
     * callback and returns true.
     */
    public synchronized boolean payInterceptorWithUrl(String url, boolean isShowPayLoading, H5PayCallback callback) {
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host == null || !(host.equals("alipay.com") || host.endsWith(".alipay.com"))) {
            return false;
        }
        H5PayResultModel result;
        synchronized (PayTask.class) {
            result = sNextResultCode == null ? new H5PayResultModel(RESULT_NOT_PAID, "")
                    : new H5PayResultModel(sNextResultCode, sNextReturnUrl);
            sNextResultCode = null;
            sNextReturnUrl = null;
        }
        // The callback runs here, on the calling thread, before true is returned. The Alipay SDK
        // instead hands the payment to Alipay and reports the result later, from another thread.
        if (callback != null) {
            callback.onPayResult(result);
        }
        return true;
    }
}
