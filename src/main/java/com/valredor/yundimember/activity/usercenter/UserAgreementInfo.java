/*
 * Displays the user agreement in a WebView whose address comes from the platform configuration
 * fetched from the server. The TitleActivity base drives setup through setContentView and
 * setChangeTitleText. The latter finds the WebView, sets the title and starts the request, so the
 * page stays blank until the request returns. On success the protocol URL is loaded and also saved
 * to a private SharedPreferences file; failure and cancel are ignored. An analytics agent is
 * paused and resumed along with the activity.
 */
package com.valredor.yundimember.activity.usercenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.webkit.WebView;

import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCPlatformModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.umeng.analytics.MobclickAgent;

public class UserAgreementInfo extends TitleActivity {
    private WebView mWebView;

    /**
     * This file name and key form the pair under which the last fetched agreement URL is stored.
     */
    private static final String SPP_NAME = "sharedpreference_platform_config";
    private static final String SPP_KEY = "sharedpreference_platform_config_mall";

    @Override
    protected void setContentView() throws Exception {
        setContentView(R.layout.activity_usercenter_serviceinfo);
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
        mWebView = (WebView) findViewById(R.id.service_info_webview);
        mTopTitleTextView.setText(R.string.user_agreement);
        // The request is started only after mWebView is assigned, because the success callback
        // loads into it.
        getPlatformConfigFromNetwork();

    }

    /**
     * get user agreement url from cloud platform
     */
    private void getPlatformConfigFromNetwork() {

        // Server-only, so the page is loaded only from a fresh response.
        ValredorAPIImpl.getInstance(this).getPlatformConfig(0, "", new SCResultInterface() {

            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {

                // Only an SCPlatformModel result is used; any other result type leaves the page
                // blank and stores nothing.
                if (t != null && t instanceof SCPlatformModel) {
                    String clauseInfoUrl = ((SCPlatformModel) t).getProtocolUrl();
                    Log.d("getPlNetwork", "clauseInfoUrl=" + clauseInfoUrl);
                    mWebView.loadUrl(clauseInfoUrl);
                    SharedPreferences sharedPreferences = getSharedPreferences(SPP_NAME, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString(SPP_KEY, ((SCPlatformModel) t).getProtocolUrl());
                    // commit() writes to disk synchronously before returning.
                    editor.commit();
                }

            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {

            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {

            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {

            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This pause call is paired with the resume call in onResume so the analytics agent can
        // track time spent on this screen.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
