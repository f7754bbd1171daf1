/* Stand-in for the Alipay SDK: the served one pays through the fixed Alipay servers, so it cannot run here (payment: a stand-in that answers unpaid). Only the members this app calls, written from its callers. */
package com.alipay.sdk.util;

/** The outcome of a web payment: the result code ("9000" paid) and the page to return to. */
public class H5PayResultModel {
    private final String mResultCode;
    private final String mReturnUrl;

    public H5PayResultModel(String resultCode, String returnUrl) {
        mResultCode = resultCode;
        mReturnUrl = returnUrl;
    }

    public String getResultCode() {
        return mResultCode;
    }

    public String getReturnUrl() {
        return mReturnUrl;
    }
}
