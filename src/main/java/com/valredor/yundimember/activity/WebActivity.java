/*
 * Hosts a single WebView whose client keeps every navigation inside the view, mirrors the page
 * title into the title bar and forwards start, finish and link events to an optional
 * WebClientListener. Setup happens in setChangeTitleText: it reads the "website_url" extra,
 * configures the settings and client, and only then loads the address. Back walks the WebView's
 * history before leaving the screen.
 */
package com.valredor.yundimember.activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valredor.yundimember.R;

/**
 * Shows the page passed in the "website_url" extra, with the page title as the screen title;
 * links open in the same view and Back steps back through the pages first. Subclasses follow the
 * page loads through a WebClientListener.
 */
public class WebActivity extends TitleActivity {

    /** Told about each page load of the view. */
    public interface WebClientListener {
        void webShouldOverrideUrlLoading(WebView view, String url);

        void webOnPageStarted(WebView view, String url, Bitmap favicon);

        void webOnPageFinished(WebView view, String url);
    }

    /**
     * Assigned in setContentView. setChangeTitleText relies on it being set, so the two must run
     * in that order.
     */
    protected WebView mWebView;
    protected String mWebsiteUrl;
    private WebClientListener mClientListener;

    @Override
    protected void setContentView() throws Exception {
        setContentView(R.layout.activity_web_util);
        mWebView = (WebView) findViewById(R.id.wv_web_util);
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
        mTopMenuBtn.setVisibility(View.INVISIBLE);
        // Replaces the inherited mBundle with this intent's extras. Without extras the URL stays
        // null and no page loads.
        mBundle = getIntent().getExtras();
        if (mBundle != null) {
            mWebsiteUrl = mBundle.getString("website_url");
        }
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and above, blocks http resources inside https pages. Earlier versions keep
            // the WebView default.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (mClientListener != null) {
                    // The listener is only told about the link. It cannot cancel it, because the
                    // URL is loaded in this view regardless.
                    mClientListener.webShouldOverrideUrlLoading(view, url);
                }
                view.loadUrl(url);
                // Returning true after loadUrl keeps links inside this view and never hands them
                // to an outside browser.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (mClientListener != null) {
                    mClientListener.webOnPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String title = view.getTitle();
                // Empty or null titles clear the title bar, so it never keeps the previous page's
                // title.
                mTopTitleTextView.setText(TextUtils.isEmpty(title) ? "" : title);
                if (mClientListener != null) {
                    mClientListener.webOnPageFinished(view, url);
                }
            }
        });
        if (mWebsiteUrl != null) {
            mWebView.loadUrl(mWebsiteUrl);
        }
    }

    /**
     * Can be set after loading begins; events fired before it is set are not forwarded.
     */
    public void setClientListener(WebClientListener clientListener) {
        this.mClientListener = clientListener;
    }

    @Override
    public void onBackPressed() {
        // Example: after opening two links, Back goes to the second and then the first page. Only
        // after that does it close the activity.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
