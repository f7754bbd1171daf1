/*
 * Sets up a WebView with JavaScript on, reads the report URL from the extras, and loads either
 * that URL or a bundled error page, depending on the network state at that moment.
 */
package com.valredor.yundimember.activity.myhealthservice;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valredor.sdk.utils.SCUtil;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;

/**
 * Shows one health report: the page at the "health_record_url" extra (built by
 * SCSDKOpenAPI.getHealthReportDetailUrl), or a local error page when there is no network.
 */
public class HealthReportInformationActivity extends TitleActivity {

    private String mHealthRecordUrl;
    private WebView mWebView;

    @Override
    protected void setContentView() throws Exception {
        setContentView(R.layout.activity_health_report_information);

        mWebView = (WebView) findViewById(R.id.wv_health_report_information);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Loading the URL here and returning true keeps every followed link inside this WebView
        // rather than handing it to another app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mHealthRecordUrl = bundle.getString("health_record_url");
        }
        // Checked once, at creation; losing the network later doesn't switch to the error page.
        if (SCUtil.isNetworkConnected(getApplicationContext())) {
            mWebView.loadUrl(mHealthRecordUrl);
        } else {
            // A file from the app's assets folder, so it loads without any network.
            mWebView.loadUrl("file:///android_asset/404error.html");
        }
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
        mTopTitleTextView.setText(R.string.health_report_information);
    }

}
