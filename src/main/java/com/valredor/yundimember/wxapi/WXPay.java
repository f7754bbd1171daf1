/*
 * Declares no state or logic, only the nested callback that payment code implements to receive
 * onSuccess, onError with a code, or onCancel.
 */
package com.valredor.yundimember.wxapi;

/**
 * WeChat payment results. The payment itself is started by PayUtils.doWXPay; the WeChat pay SDK is
 * not part of this build, so no payment is made and the callback hears an error.
 */
public class WXPay {

    /**
     * The answer of one payment. Error codes: 1 WeChat missing or too old, 2 bad parameters,
     * 3 payment failed.
     */
    public interface WXPayResultCallBack {
        void onSuccess();

        void onError(int error_code);

        void onCancel();
    }
}
