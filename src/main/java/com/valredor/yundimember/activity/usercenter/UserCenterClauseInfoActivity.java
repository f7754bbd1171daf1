/*
 * Shows the service clause or privacy statement page in a WebView. The page URL is not fixed here;
 * it is fetched from the platform config at title setup. The same reply also stores the mall URL
 * in private shared preferences. The title text depends on the app type, and the page loads the
 * same way in either case.
 */
package com.valredor.yundimember.activity.usercenter;

import android.content.SharedPreferences;
import android.webkit.WebView;

import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCPlatformModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 服务条款界面
 *
 */
public class UserCenterClauseInfoActivity extends TitleActivity{

    private WebView mWebView;

    @Override    
    protected void setContentView() throws Exception {    
        setContentView(R.layout.activity_usercenter_serviceinfo);  
    }    
   
    @Override    
    protected void setChangeTitleText() throws Exception {    
        displayTitleLayout(2);            
        // The WebView is looked up here, not in setContentView. It must be assigned before
        // getPlatformConfigFromNetwork runs, because the callback loads into it.
        mWebView = (WebView) findViewById(R.id.service_info_webview);
        // App type "MIDIAB" gets the privacy statement title, and every other type gets the
        // service clause title.
        if (Utils.getAppType(this).equals("MIDIAB")) {
            mTopTitleTextView.setText(R.string.privacy_statement);
        } else {
            mTopTitleTextView.setText(R.string.service_clause);
        }

        getPlatformConfigFromNetwork();
    }

    private void getPlatformConfigFromNetwork() {
        SCResultInterface resultInterface = new SCResultInterface() {
            @Override
            public <T> void onSuccess(T t, SCSuccess scSuccess, SCError scError) {
                // instanceof is already false for null. Any result that is not an SCPlatformModel
                // loads nothing and saves nothing.
                if (t != null && t instanceof SCPlatformModel) {
                    String clauseInfoUrl = ((SCPlatformModel) t).getProtocolUrl();
                    mWebView.loadUrl(clauseInfoUrl);
                    SharedPreferences sharedPreferences = getSharedPreferences("sharedpreference_platform_config", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("sharedpreference_platform_config_mall",((SCPlatformModel) t).getMallUrl());
                    // Each successful config reply overwrites the stored mall URL. commit writes
                    // synchronously on this thread.
                    editor.commit();
                }
            }

            @Override
            public void onFinish(SCSuccess scSuccess, SCError scError) {

            }

            // On failure the WebView stays blank and no message is shown.
            @Override
            public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable) {
            }

            @Override
            public void onCancle(SCSuccess scSuccess, SCError scError) {

            }
        };
        ValredorAPIImpl.getInstance(this).getPlatformConfig(0, null, resultInterface, SCEnum.STYLE_GETDATA.SERVERONLY);
    }
    
    /**
     * Only session timing is reported here. This screen makes no onPageStart or onPageEnd calls.
     */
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
}
