/*
 * Shows a web page whose URL comes from the "servicePackageUrl" extra, in a WebView with
 * JavaScript on and caching off. Without a network connection it shows a bundled error page
 * instead. Links clicked inside the page open in the same WebView.
 */
package com.valredor.yundimember.activity.myhealthservice;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valredor.sdk.utils.SCUtil;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.umeng.analytics.MobclickAgent;

public class ServicePackageDetailsActivity extends TitleActivity {

    private Bundle mBundle;
    private String mServicePackageUrl;
    private WebView webview;

    @Override
    protected void setContentView() throws Exception {
        MobclickAgent.openActivityDurationTrack(false);
        setContentView(R.layout.activity_myuser_manage_dosage_schedule_medicine_info);

        webview = (WebView) findViewById(R.id.medicine_info_webview);

        webview.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes each load come from the network instead of the local cache.
        webview.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                mBundle = getIntent().getExtras();
                if(mBundle != null){
                    mServicePackageUrl =  mBundle.getString("servicePackageUrl");
                }
            }
        }
        if (SCUtil.isNetworkConnected(getApplicationContext())) {
            webview.loadUrl(mServicePackageUrl);

        } else {
            webview.loadUrl("file:///android_asset/404error.html");
        }
        // The client is attached after the first load, so it affects only the navigations that
        // follow.
        webview.setWebViewClient(new HelloWebViewClient());

    }

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
    }


    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads the link in this WebView and returns true, so the request is not handed to
            // another app.
            view.loadUrl(url);
            return true;
        }
    }

}
