/*
 * Shows a web page whose address arrives in the launching intent under "article_info", in a web
 * view with a progress bar, JavaScript enabled and caching disabled. When the device has no
 * network, a bundled 404 page from the assets is loaded instead. Link taps are kept inside the
 * same view by the nested client. Analytics session timing follows the activity's pause and
 * resume.
 */
package com.valredor.yundimember.activity;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valredor.sdk.utils.SCUtil;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.widget.ProgressWebView;
import com.umeng.analytics.MobclickAgent;

/**
 * [拓展应用界面]
 *
 */
public class ExtensionActivity extends TitleActivity {

    private ProgressWebView webview;
    private String urlString;

    @Override
    protected void setContentView() throws Exception {
        setContentView(R.layout.activity_extension);
        webview = (ProgressWebView) findViewById(R.id.article_info_webview);
        webview.getSettings().setJavaScriptEnabled(true);//支持JavaScript
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不读取缓存
        if (getIntent() != null && getIntent().getExtras() != null) {
            // The extra is read only when the intent carries extras, so urlString stays null
            // otherwise.
            urlString = getIntent().getStringExtra("article_info");
        }
        if (SCUtil.isNetworkConnected(getApplicationContext())) {
            webview.loadUrl(urlString);
        } else {
            webview.loadUrl("file:///android_asset/404error.html");
        }
        // The first load has already started above, so this client handles navigation from then
        // on.
        webview.setWebViewClient(new HelloWebViewClient());
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
        mTopTitleTextView.setText(R.string.extension_title_textview);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }


    /**
     * 声明WebViewClient子类
     */
    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps every followed link in this view
            // instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }
    }
}
