/*
 * Shows the current user's risk-assessment web page in a WebView. It loads the URL from
 * SCSDKOpenAPI for the stored user id, or a bundled 404 page when there is no network.
 * HelloWebViewClient keeps followed links inside the view. Page start and end are reported to
 * Umeng analytics in onResume and onPause.
 */
package com.valredor.yundimember.activity.myhealth;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.sdk.utils.SCUtil;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.umeng.analytics.MobclickAgent;

public class MyUserRiskAssessmentActivity extends TitleActivity {

    private SCUserModel mScUserModel;
    private WebView webview;

    @Override
    protected void setContentView() throws Exception {
        // Turns off automatic activity timing, so onResume and onPause report this screen as a
        // named page instead.
        MobclickAgent.openActivityDurationTrack(false);
        setContentView(R.layout.activity_shoppingmall);
        webview = (WebView)findViewById(R.id.wv_shoppingmall);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mScUserModel = Utils.getUserCareUserInfo(getApplicationContext());
        String riskAssessmentUrl;
        // A missing user id is sent as an empty string when the URL is built.
        String userId = "";
        if (mScUserModel.getUserId() != null) {
            userId = mScUserModel.getUserId();
        }
        riskAssessmentUrl = SCSDKOpenAPI.getInstance(getApplicationContext()).getRiskAssessmentUrl(userId);
        if (SCUtil.isNetworkConnected(getApplicationContext())) {
            webview.loadUrl(riskAssessmentUrl);
        } else {
            webview.loadUrl("file:///android_asset/404error.html");
        }
        webview.setWebViewClient(new HelloWebViewClient());

    }

    private class HelloWebViewClient extends WebViewClient {

        /**
         * Loading the link here and returning true keeps navigation inside this WebView.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
        mTopTitleTextView.setText(R.string.risk_assessment);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("风险评估");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("风险评估");
        MobclickAgent.onPause(this);
    }
}
