/*
 * Shows a web shop page inside a progress-bar WebView, logged in through its URL. initUrl picks a
 * URL pattern from the app's manifest metadata, using the environment flag there.
 * generateShoppingUrl fills that pattern with the signed-in user's phone and an MD5 hash of the
 * saved password. Link clicks stay in the same WebView, and Back walks the web history before it
 * leaves the screen. Page time is reported to Umeng analytics by hand in onResume and onPause.
 */
package com.valredor.yundimember.activity.myhealth;

import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valredor.sdk.utils.SCUtil;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.widget.ProgressWebView;
import com.umeng.analytics.MobclickAgent;

import java.text.MessageFormat;

public class ShoppingMallActivity extends TitleActivity
{
    private static final String TAG = ShoppingMallActivity.class.getSimpleName();

    /**
     * Static, so it is shared by every instance and set only by initUrl. If the environment is
     * neither "test" nor "product", or the metadata lookup fails, it keeps whatever value it had
     * before.
     */
    private static String SHOPPINGMALL_URL;

    private ProgressWebView mWebView;

    @Override
    protected void setContentView() throws Exception
    {
        // Turns off automatic activity timing, so the onPageStart/onPageEnd pair below is the only
        // page timing.
        MobclickAgent.openActivityDurationTrack(false);
        setContentView(R.layout.activity_shoppingmall);
        mBundle = getIntent().getExtras();

        // The URL pattern must be in place before generateShoppingUrl reads it.
        initUrl();

    }

    private void initUrl()
    {
        ApplicationInfo appInfo = null;
        try
        {
            appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        if (appInfo != null)
        {
            String environment = appInfo.metaData.getString("VALREDOR_ENVIRONMENT_KEY");
            if (environment.equals("test"))
            {
                SHOPPINGMALL_URL = appInfo.metaData.getString("VALREDOR_SHOPPINGMALL_TEST_URL_KEY");
            }
            else if (environment.equals("product"))
            {
                SHOPPINGMALL_URL = appInfo.metaData.getString("VALREDOR_SHOPPINGMALL_PRODUCT_URL_KEY");
            }
        }
    }

    @Override
    protected void setChangeTitleText() throws Exception
    {
        displayTitleLayout(2);
        mWebView = (ProgressWebView)findViewById(R.id.wv_shoppingmall);//WebView Definition
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new HelloWebViewClient());
        mWebView.loadUrl(generateShoppingUrl());
        mTopTitleTextView.setText(R.string.shoppingmall);
    }

    private String generateShoppingUrl()
    {
        String account = "";

        // account stays the empty string when there is no user info or no phone number.
        if(Utils.getUserInfo(this)!=null&&!Utils.isEmpty(Utils.getUserInfo(this).getPhone()))
        {
            account = Utils.getUserInfo(this).getPhone();
        }
        SharedPreferences sharedPreferences = getSharedPreferences("sharedpreference_account", MODE_PRIVATE);
        // When no password is saved, the default "" is hashed all the same.
        String password = sharedPreferences.getString("sharedpreference_account_password", "");
        String pwd = SCUtil.encodeMD5(password);
        // {0} gets the account, {1} the MD5 hash, {2} an empty string. For example, the pattern
        // "a={0}&p={1}" with phone 123 gives "a=123&p=<hash>".
        String shoppingUrl = MessageFormat.format(SHOPPINGMALL_URL, account, pwd, "");
        return shoppingUrl;
    }

    /**
     * Returning true after loadUrl keeps every link inside this WebView instead of passing it to
     * another app.
     */
    private class HelloWebViewClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    public void onBackPressed()
    {
        if (mWebView.canGoBack())
        {
            mWebView.goBack();
        }
        else
        {
            super.onBackPressed();
        }
    }

	@Override
	protected void onResume() 
	{
		super.onResume();
		// Pairs with onPageEnd in onPause, so each visible stretch counts as one page view.
		MobclickAgent.onPageStart("健康商城");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		MobclickAgent.onPageEnd("健康商城");
		MobclickAgent.onPause(this);
	}
}
