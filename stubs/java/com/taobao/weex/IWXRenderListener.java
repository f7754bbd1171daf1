/* Stand-in for the Weex SDK, which is not served here (a renderer: plain stand-in that lets the code run): only the members this app calls, written from its callers. */
package com.taobao.weex;

import android.view.View;

/** Told by a WXSDKInstance when its page's root view is made, rendered or refreshed, or has failed. */
public interface IWXRenderListener {
    void onViewCreated(WXSDKInstance instance, View view);

    void onRenderSuccess(WXSDKInstance instance, int width, int height);

    void onRefreshSuccess(WXSDKInstance instance, int width, int height);

    void onException(WXSDKInstance instance, String errCode, String msg);
}
