/*
 * Shows one article in an embedded WebView. setContentView reads the article id and title from the
 * launching intent's extras, asks the SDK for the article URL and loads it, or loads a bundled
 * error page when there is no network. Clicked links stay in the same view, and a chrome client
 * drives a left-clipped progress bar that hides at 100. After the first finished page load, a
 * delayed task passes the stored mall token and URL into the page's JavaScript, but only while the
 * current page has the article URL's scheme, host and port. The count field and mArticleUrl are
 * the state the two inner clients share with the activity.
 */
package com.valredor.yundimember.activity.tips;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;

import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.sdk.utils.SCUtil;
import com.valredor.util.SharePreferenceUtils;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;

public class ArticleInfoActivity extends TitleActivity {
    private WebView mWebView;
    private Bundle mBundle;
    private ProgressBar mProgressBar;
    private Context mContext;
    private SCUserModel mSCUserModel;
    /**
     * Number of finished page loads that have triggered the mall injection; it goes from 0 to 1
     * once and stays there, so later loads inject nothing.
     */
    private int count = 0;

    private String mArticleId;
    private String mArticleTitle;
    /**
     * URL the article was loaded from, kept so isArticleOrigin can compare later pages against it.
     */
    private String mArticleUrl;


    @Override
    protected void setContentView() throws Exception {
        setContentView(R.layout.activity_tips_article_info);
        this.mContext = this;
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        mSCUserModel = Utils.getUserInfo(ArticleInfoActivity.this);

        mWebView = (WebView) this.findViewById(R.id.article_info_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        // Every load goes to the network instead of the cache, so a page changed on the server
        // shows its current version.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);

        mProgressBar = (ProgressBar) this.findViewById(R.id.pb_article_info);
        // A plain color clipped from the left: the bar sets the drawable's level from its
        // progress, so progress 40 of the default maximum 100 shows the left 40% in the app color.
        ClipDrawable d = new ClipDrawable(new ColorDrawable(getResources().getColor(R.color.app_base_color)), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        mProgressBar.setProgressDrawable(d);
        // Without extras both id and title stay null, and the null id is still passed to the SDK
        // below.
        if ((getIntent() != null) && (getIntent().getExtras() != null)) {
            mBundle = getIntent().getExtras();
            mArticleId = mBundle.getString("BUNDLE_ARTICLE_ID");
            mArticleTitle = mBundle.getString("BUNDLE_ARTICLE_TITLE");
        }
        String urlString = SCSDKOpenAPI.getInstance(getApplicationContext()).getAticleUrl(mArticleId);
        mArticleUrl = urlString;
        // Connectivity is checked only here; losing the connection later does not switch to the
        // error page.
        if (SCUtil.isNetworkConnected(getApplicationContext())) {
            mWebView.loadUrl(urlString);
        }
        else {
            mWebView.loadUrl("file:///android_asset/404error.html");
        }
        mWebView.setWebViewClient(new HelloWebViewClient());
        mWebView.setWebChromeClient(new HelloWebChromeClient());
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
    }

    private boolean isArticleOrigin(String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(mArticleUrl)) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri article = Uri.parse(mArticleUrl);
        return article.getScheme() != null && article.getHost() != null
                && article.getScheme().equalsIgnoreCase(target.getScheme())
                && article.getHost().equalsIgnoreCase(target.getHost())
                && article.getPort() == target.getPort();
    }

    private class HelloWebViewClient extends WebViewClient {

        /**
         * Loads every clicked link in this same view and returns true, so the link is not handed
         * to another app; no URL is filtered here.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Log the user into the mall page once, after the first page load
            if (count == 0) {
                // The Handler uses the thread running this callback and waits 500 ms. The inner
                // post then runs the injection on the view's thread.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mWebView.post(new Runnable() {

                            @Override
                            public void run() {
                                // The check is made when the task runs, on the page shown then, so
                                // if the user has already left the article host the token is not
                                // sent.
                                if (!isArticleOrigin(mWebView.getUrl())) {
                                    return;
                                }
                                String authSuccessJs = "", token = "", mallUrl = "";
                                // Missing preference values become empty strings, so the object
                                // below is always built with both keys.
                                token = TextUtils.isEmpty(SharePreferenceUtils.getAccountMallToken(mContext)) ? "" : SharePreferenceUtils.getAccountMallToken(mContext);
                                mallUrl = TextUtils.isEmpty(SharePreferenceUtils.getAccountMallUrl(mContext)) ? "" : SharePreferenceUtils.getAccountMallUrl(mContext);
                                authSuccessJs = "{\"token\":\"" + token + "\",\"url\": \"" + mallUrl + "\"}";
                                String jsString = "javascript:Mall.loginBusinessCity(" + authSuccessJs + ")";
                                mWebView.loadUrl(jsString);
                            }
                        });

                    }
                }, 500);

                // Incremented right after posting, not when the task runs, so a second page
                // finishing within the 500 ms posts nothing more, and a task that returns early on
                // the origin check is not retried.
                count++;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Checked because mWebView is only assigned in setContentView.
        if (mWebView != null) {
            mWebView.onPause();
        }

        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mWebView != null) {
            mWebView.onResume();
        }

        MobclickAgent.onResume(this);
    }

    private class HelloWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden, and any lower value shows it again, so a new load after a
            // finished one brings it back.
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
            }
            else {
                if (mProgressBar.getVisibility() == View.GONE)
                    mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(newProgress);
            }

            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }
}
