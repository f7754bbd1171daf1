/*
 * Gives subclasses one render(url) call that builds a WXSDKInstance and inserts the finished root
 * view into the layout. Subclasses must call render from setContentView after inflating a layout
 * that contains fl_wx_page. The instance field is shared by every lifecycle override, and each
 * override checks it for null so that screens which never render still work. Render errors are
 * logged and not shown to the user.
 */
package com.valredor.weex.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.valredor.util.SCLog;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * A screen that shows one Weex page under its title bar: the page is rendered through a
 * WXSDKInstance of the engine that YunDiApplication starts, and the activity's lifecycle is
 * passed on to that instance. The layout holds the page in fl_wx_page.
 */
public abstract class WXPageActivity extends TitleActivity implements IWXRenderListener {

    private static final String TAG = "WXPageActivity";

    /**
     * Stays null until render runs, which is why every lifecycle forward below checks it first.
     */
    private WXSDKInstance mWXSDKInstance;

    /** Renders the page at url. */
    protected void render(String url) {
        mWXSDKInstance = new WXSDKInstance(this);
        mWXSDKInstance.registerRenderListener(this);
        Map<String, Object> options = new HashMap<String, Object>();
        options.put(WXSDKInstance.BUNDLE_URL, url);
        // Uses the concrete subclass's simple name as the page name. The same URL goes both as the
        // bundle to load and under BUNDLE_URL in the options map.
        mWXSDKInstance.renderByUrl(getClass().getSimpleName(), url, options, null, WXRenderStrategy.APPEND_ASYNC);
    }

    /**
     * The engine hands over the page's root view here, and it is added to fl_wx_page. A layout
     * without that id makes findViewById return null and this cast call fail.
     */
    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        ((ViewGroup) findViewById(R.id.fl_wx_page)).addView(view);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        // Only logs the error code and message; the screen stays open with whatever the page area
        // holds.
        SCLog.e(TAG, errCode + ": " + msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStop();
        }
    }

    @Override
    protected void onDestroy() {
        // Runs the activity's own teardown first and then tells the Weex instance. Pause, stop and
        // result events follow the same super-first order.
        super.onDestroy();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResult(requestCode, resultCode, data);
        }
    }
}
