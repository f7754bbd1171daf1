/* Stand-in for the Weex SDK, which is not served here (a renderer: plain stand-in that lets the code run): only the members this app calls, written from its callers. */
package com.taobao.weex;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.taobao.weex.common.WXRenderStrategy;

import java.util.Map;

/**
 * One page of the renderer. Nothing is rendered here: renderByUrl keeps the page address and options it is
 * handed and, on the main thread, hands the render listener the page's root view, which stays empty, and its
 * render. The activity lifecycle has no page to go to; once destroyed, the instance calls back no more.
 */
public class WXSDKInstance {
    public static final String BUNDLE_URL = "bundleUrl";

    private final Context mContext;
    private IWXRenderListener mRenderListener;
    private String mBundleUrl;
    private Map<String, Object> mOptions;

    public WXSDKInstance(Context context) {
        mContext = context;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        mRenderListener = listener;
    }

    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        mBundleUrl = url;
        mOptions = options;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                IWXRenderListener listener = mRenderListener;
                if (listener != null) {
                    listener.onViewCreated(WXSDKInstance.this, new FrameLayout(mContext));
                    listener.onRenderSuccess(WXSDKInstance.this, 0, 0);
                }
            }
        });
    }

    /** The page address renderByUrl was handed. */
    public String getBundleUrl() {
        return mBundleUrl;
    }

    /** The options renderByUrl was handed. */
    public Map<String, Object> getOptions() {
        return mOptions;
    }

    /**
     * These lifecycle calls are empty here; the Weex SDK passes them on to the page.
     */
    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Only drops the listener; the Weex SDK also tears down the page and its views.
     */
    public void onActivityDestroy() {
        mRenderListener = null;
    }
}
