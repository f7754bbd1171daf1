/* Stand-in for the Alipay SDK: the served one pays through the fixed Alipay servers, so it cannot run here (payment: a stand-in that answers unpaid). Only the members this app calls, written from its callers. */
package com.alipay.sdk.app;

import com.alipay.sdk.util.H5PayResultModel;

/** Gets the outcome of a web payment. */
public interface H5PayCallback {
    void onPayResult(H5PayResultModel result);
}
