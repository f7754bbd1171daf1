/*
 * Shows the web page given in the "website_url" extra and keeps the title bar text in step with
 * the loaded page's title.
 */
package com.valredor.yundimember.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.widget.ProgressWebView;

public class CommonWebActivity extends TitleActivity {
    WebView mWebView;
    String mWebsiteUrl;

    @Override
    protected void setContentView() throws Exception {
        setContentView(R.layout.web_layout);
        mWebView = (WebView)findViewById(R.id.common_web);
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        mBundle = getIntent().getExtras();
        if(mBundle != null) {
            mWebsiteUrl = mBundle.getString("website_url");
        }
        
        mWebView = (ProgressWebView)findViewById(R.id.wv_shoppingmall);
        // 5.0以上开放了https中引入http资源的权限
        if (Build.VERSION.SDK_INT >= 21) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebView.setWebViewClient(new HelloWebViewClient());
        // Nothing is loaded when the extra is missing.
        if(mWebsiteUrl != null) {
            mWebView.loadUrl(mWebsiteUrl);
        }
    }

    private class HelloWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The title may still be empty or null when a page starts, so it becomes "" and the
            // title bar is cleared.
            String title = view.getTitle();
            if(TextUtils.isEmpty(title)) {
                title = "";
            }
            mTopTitleTextView.setText(title);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            String title = view.getTitle();
            mTopTitleTextView.setText(TextUtils.isEmpty(title) ? "" : title);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load, so a page with a certificate problem is not shown.
            handler.cancel();
        }

    }
}
