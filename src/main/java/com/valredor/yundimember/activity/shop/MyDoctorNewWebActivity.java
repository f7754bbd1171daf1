/*
 * Hosts shop and payment web pages in three web views: a base view loads the URL passed in the
 * launch extras, a mall view takes over once a link points at either mall host, and a hidden login
 * view only ever loads a mall login URL built from the stored mall token and URL. Each view's
 * client intercepts navigation and routes phone links, payment app schemes and token-tagged links
 * to the right handler. The mall client keeps its own URL stack, and Back walks that stack instead
 * of the view's history. Payment apps launched with request code 8200 return to onActivityResult,
 * which reloads a URL saved when the payment started. setChangeTitleText relies on the extras and
 * user that setContentView reads, so it must run after it.
 */
package com.valredor.yundimember.activity.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCPlatformModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.util.PayUtils;
import com.valredor.util.SharePreferenceUtils;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.YunDiApplication;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.widget.ProgressWebView;
import com.valredor.yundimember.wxapi.WXPay;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class MyDoctorNewWebActivity extends TitleActivity {

    private static final String TAG = MyDoctorNewWebActivity.class.getSimpleName();
    /**
     * Base, mall and login views. All three are nulled in onDestroy, which is why late callbacks
     * such as onActivityResult and loginNew check for null before loading.
     */
    public ProgressWebView mWebView;
    public ProgressWebView mWebViewNew;
    public ProgressWebView mWebViewNewLogin;
    private NewShopWebViewClient webViewClientNew;
    /**
     * Title passed in by the launcher. When it is non-empty it overrides every page title in both
     * clients.
     */
    private String mWebsiteTitle = "";
    /**
     * Start URL for the base view, and the host that isWebsiteHost compares links against.
     */
    private String mWebsiteUrl = "";
    private WebClientListener mClientListener;
    private SCUserModel mSCUserModel;
    /**
     * Defaults to http and changes only when website_url parses with an http or https scheme.
     * popLastPageUrl uses it to build mall home and order URLs.
     */
    private String mMallProtocol = "http";                             //商店使用的协议(http/https)；
    /**
     * Redirect target taken from a tenpay link's redirect_url parameter in the base view. It is
     * reloaded into the base view after the 8200 result.
     */
    private String mWXPayRedirectUrl;
    /**
     * Manifest metadata used to read the app key. It stays null if the lookup fails, and then
     * links get an empty app key.
     */
    private ApplicationInfo appInfo;
    private Context mContext;
    /**
     * Payment result page seen in the mall view while isWxPaying is set. It is reloaded into the
     * mall view after the 8200 result.
     */
    private String url_wxPay_result;
    /**
     * Set when the mall view launches the weixin pay scheme. Result pages are recorded in
     * url_wxPay_result only while this is true.
     */
    private boolean isWxPaying;
    /**
     * Counts login loads started by the mall client, so only the first finished mall-host page
     * triggers one.
     */
    private int count = 0;

    @Override
    protected void setContentView() throws Exception {
        setContentView(R.layout.activity_shoppingmall);
        mContext = MyDoctorNewWebActivity.this;
        mSCUserModel = Utils.getUserInfo(MyDoctorNewWebActivity.this);
        // Fills mWebsiteTitle and mWebsiteUrl, which setChangeTitleText reads to choose the
        // protocol and the first page.
        loadWebUrl();
    }

    /**
     * Reads the launch extras and the app's manifest metadata. With no extras, title and URL stay
     * empty and the base view loads nothing.
     */
    private void loadWebUrl() {
        mBundle = getIntent().getExtras();
        try {
            appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (mBundle != null) {
            mWebsiteTitle = mBundle.getString("website_title");
            mWebsiteUrl = mBundle.getString("website_url");
        }
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
        mWebView = (ProgressWebView) findViewById(R.id.wv_shoppingmall);
        mWebViewNew = (ProgressWebView) findViewById(R.id.wv_shoppingmallNew);
        mWebViewNewLogin= (ProgressWebView) findViewById(R.id.wv_shoppingmallNewLogin);
        // Only the mall view gets DOM storage and app cache. The login view keeps its default
        // settings and its default client.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebViewNew.getSettings().setJavaScriptEnabled(true);
        mWebViewNew.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebViewNew.getSettings().setDomStorageEnabled(true);
        mWebViewNew.getSettings().setAppCacheEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){//https页面不加载http资源
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            mWebViewNew.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Kept in a field because Back reads this client's URL stack through pageGoBack.
        webViewClientNew=new NewShopWebViewClient();
        mWebViewNew.setWebViewClient(webViewClientNew);
        // Starts the config request that logs the hidden view into the mall. The request runs
        // alongside the base view's first load.
        loginNew();
        mWebView.setWebViewClient(new HelloWebViewClient());
        if (!TextUtils.isEmpty(mWebsiteUrl)) {
            try {
                String protocol = new URL(mWebsiteUrl).getProtocol();
                if (!TextUtils.isEmpty(protocol) && (protocol.toLowerCase().equals("http") || protocol.toLowerCase().equals("https"))) {
                    mMallProtocol = protocol;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }


        if (!Utils.isEmpty(mWebsiteUrl)) {
            mWebView.loadUrl(mWebsiteUrl);
        }
    }

    public void setClientListener(WebClientListener mClientListener){
        this.mClientListener = mClientListener;
    }

    /**
     * Returns true only when both URLs parse and their hosts match ignoring case, e.g. a link on
     * host A.COM against a start URL on a.com. If either side is empty or malformed the answer is
     * false. It limits token appending to the start site's host.
     */
    private boolean isWebsiteHost(String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(mWebsiteUrl)) {
            return false;
        }
        try {
            String host = new URL(url).getHost();
            String siteHost = new URL(mWebsiteUrl).getHost();
            return !TextUtils.isEmpty(host) && host.equalsIgnoreCase(siteHost);
        } catch (MalformedURLException e) {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_activity_title_layout_back:
                // When the mall view is showing, the title back button steps through its URL stack
                // instead of closing. Otherwise the screen leaves with RESULT_OK after hiding the
                // keyboard.
                if(mWebViewNew!=null&&mWebViewNew.getVisibility()==View.VISIBLE){
                    pageGoBack(mWebViewNew,webViewClientNew);
                }else {
                    YunDiApplication.getInstance().removeActivity(MyDoctorNewWebActivity.this);
                    hiddenKeyboart();
                    setResult(RESULT_OK);
                    finish();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Same split as the title button, except that the base view uses WebView history while the
        // mall view uses the client's stack.
        if(mWebViewNew!=null&&mWebViewNew.getVisibility()==View.VISIBLE){
            pageGoBack(mWebViewNew,webViewClientNew);
        }else{
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Loads the URL popped from the client's stack and returns true. When nothing can be popped it
     * finishes with RESULT_OK and returns false. popLastPageUrl may already have called finish for
     * a mall home page before this returns.
     */
    public boolean pageGoBack(final WebView web, NewShopWebViewClient client) {
        boolean isGoBack = false;
        if (client == null || web == null) {
            return false;
        }

        String popLastPage = client.popLastPageUrl();
        if (popLastPage != null) {
            web.loadUrl(popLastPage);
            isGoBack = true;
        } else {
            setResult(RESULT_OK);
            finish();
        }
        return isGoBack;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics session tracking is paired across onPause and onResume.
        MobclickAgent.onPause(MyDoctorNewWebActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(MyDoctorNewWebActivity.this);
    }

    /**
     * Checks whether any activity resolves a VIEW intent for the alipays platform scheme, rather
     * than looking for a specific package.
     */
    public static boolean checkAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * Scans every installed package for either of two package names, ignoring case. A null list
     * counts as not installed.
     */
    public static boolean checkQQInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equalsIgnoreCase("com.tencent.qqlite") || pn.equalsIgnoreCase("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 执行微信支付
     *
     */
    private void doWXPay(final String pay_param) {
        // The pay URL carries its data as a query: an encoded returnUrl, tradeNO, and the full
        // query string handed to PayUtils.
        Uri urlSchemeUri = Uri.parse(pay_param);
        String returnUrl = "";
        try {
            if(!TextUtils.isEmpty(urlSchemeUri.getQueryParameter("returnUrl"))){
                returnUrl = URLDecoder.decode(urlSchemeUri.getQueryParameter("returnUrl"), "UTF-8");

            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String tradeNO = urlSchemeUri.getQueryParameter("tradeNO");
        final String finalReturnUrl=returnUrl+"?tradeNO="+tradeNO;
        // Success, cancel and error codes 1 to 3 each show a toast and then reload the same return
        // URL in the base view. Any other error code is only logged.
        PayUtils.doWXPay(MyDoctorNewWebActivity.this, urlSchemeUri.getQuery(), new WXPay.WXPayResultCallBack() {

            @Override
            public void onSuccess() {
                Log.e("doWXPay","onSuccess");
                Toast.makeText(getApplication(), "支付成功", Toast.LENGTH_SHORT).show();
                mWebView.loadUrl(finalReturnUrl);
            }

            @Override
            public void onError(int error_code) {
                Log.e("doWXPay","error_code="+error_code);
                switch (error_code) {
                    case 1:
                        Toast.makeText(getApplication(), "微信版本过低", Toast.LENGTH_SHORT).show();
                        mWebView.loadUrl(finalReturnUrl);
                        break;
                    case 2:
                        Toast.makeText(getApplication(), "参数错误", Toast.LENGTH_SHORT).show();
                        mWebView.loadUrl(finalReturnUrl);
                        break;
                    case 3:
                        Toast.makeText(getApplication(), "支付失败", Toast.LENGTH_SHORT).show();
                        mWebView.loadUrl(finalReturnUrl);
                        break;
                }

            }

            @Override
            public void onCancel() {
                Log.e("doWXPay","onCancel");
                Toast.makeText(getApplication(), "支付取消", Toast.LENGTH_SHORT).show();
                mWebView.loadUrl(finalReturnUrl);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 8200 is the request code both clients use when launching the weixin pay scheme.
        switch (requestCode) {
            case 8200: //微信支付返回
                String data1="abc"+"de";
                String final_data1="abcde";
                System.out.println(final_data1);
                System.out.println(data1);
                // Whichever view is showing decides what gets reloaded: the mall view gets the
                // captured result page, and the base view gets the tenpay redirect.
                if(mWebViewNew!=null&&mWebViewNew.getVisibility()==View.VISIBLE) {
                    if (!TextUtils.isEmpty(url_wxPay_result)) {
                        mWebViewNew.loadUrl(url_wxPay_result);
                    }
                }else {
                    if (!TextUtils.isEmpty(mWXPayRedirectUrl)) {
                        if (mWebView != null) {
                            mWebView.loadUrl(mWXPayRedirectUrl);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Client for the base view. It forwards page events to mClientListener, sets the title, and
     * routes links by host, scheme and substring.
     */
    private class HelloWebViewClient extends WebViewClient {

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
            // Priority is the launcher title, then a page title containing neither http nor a
            // question mark, else blank. Titles that look like URLs are treated as missing.
            if (!TextUtils.isEmpty(mWebsiteTitle)) {          //加载用户自定义传进来的网页标题
                mTopTitleTextView.setText(mWebsiteTitle);
            } else if (!TextUtils.isEmpty(view.getTitle()) && !view.getTitle().contains("http") && !view.getTitle().contains("?")) {            //加载网页上的标题文字
                mTopTitleTextView.setText(view.getTitle());
            } else {                                                                   //加载成空
                mTopTitleTextView.setText("");
            }

            if (mClientListener != null) {
                mClientListener.webOnPageFinished(view, url);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load, so no page with an SSL error is shown here.
            handler.cancel();

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean handled = false;
            try {
                URL testUrl = new URL(url);
                if (testUrl != null && testUrl.getHost() != null){
                    // A link to either mall host switches views: the mall view becomes visible and
                    // loads it. Returning false also lets the now hidden base view load the same
                    // link.
                    if(testUrl.getHost().equals("store.shop.example") || testUrl.getHost().equals("malltest.shop.example")){
                        mWebViewNew.setVisibility(View.VISIBLE);
                        mWebView.setVisibility(View.GONE);
                        mWebViewNew.loadUrl(url);
                        return false;
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            // The branches below test substrings in order, so a URL matching several patterns
            // takes the first match. For example, a login link whose path also contains pay/weixin
            // goes to doWXPay.
            if (url.startsWith("tel:")) {
                handled = true;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } else if (url.contains("alipays://platformapi")) {
                handled = true;
                boolean visit = checkAliPayInstalled(mContext);
                if (visit) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext, "您没有安装支付宝，请先安装支付宝客户端", Toast.LENGTH_SHORT).show();
                }
            } else if (url.contains("pay/weixin")) {
                handled = true;
                doWXPay(url);
            } else if (url.contains("weixin://wap/pay")) {
                handled = true;
                boolean visit = PayUtils.checkWXAppInstalled(mContext);
                if (visit) {
                    //微信支付跳转
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivityForResult(intent, 8200);
                } else {
                    Toast.makeText(mContext, "您没有安装微信，请先安装微信客户端", Toast.LENGTH_SHORT).show();
                }
            } else if (url.contains("goods") || url.contains("login")) {
                handled = true;
                SCUserModel scUserModel = Utils.getUserInfo(mContext);
                String appKey = "";
                if (appInfo != null) {
                    // The metadata value is split on #, and its first part becomes the app key
                    // only when there are at least two parts. For example, k1#s1 gives k1, while
                    // k1 alone gives an empty key.
                    String appInformation = appInfo.metaData.getString("VALREDOR_APPKEY");
                    if (appInformation != null && appInformation.length() > 0) {
                        String[] string = appInformation.split("#");
                        if (string != null && string.length > 1) {
                            appKey = string[0];
                        }
                    }
                }
                if (scUserModel.getPhone() != null && !url.contains(scUserModel.getPhone()) && isWebsiteHost(url)) {
                    // Example: .../item?id=3 becomes .../item?id=3&token=P&appKey=K, .../item?
                    // gets token=P&appKey=K directly, and .../item gets ?&token=P&appKey=K.
                    if (url.contains("?")) {
                        //继续拼接token和appKey
                        if (url.endsWith("?")) {
                            url += "token=" + scUserModel.getPhone() + "&appKey=" + appKey;
                        } else {
                            url += "&token=" + scUserModel.getPhone() + "&appKey=" + appKey;
                        }
                    } else {
                        url += "?&token=" + scUserModel.getPhone() + "&appKey=" + appKey;
                    }
                    view.loadUrl(url);
                    if (mClientListener != null) {
                        mClientListener.webShouldOverrideUrlLoading(view, url);
                    }
                } else {
                    view.loadUrl(url);
                    if (mClientListener != null) {
                        mClientListener.webShouldOverrideUrlLoading(view, url);
                    }
                }
            } else if (url.contains("mqqwpa://im/chat")) {
                handled = true;
                boolean visit = checkQQInstalled(mContext);
                if (visit) {
                    Intent urlIntent =
                            new Intent(
                                    Intent.ACTION_VIEW,
                                    android.net.Uri.parse(url));
                    startActivity(urlIntent);
                } else {
                    Toast.makeText(mContext, "您没有安装QQ，请先安装QQ客户端", Toast.LENGTH_SHORT).show();
                }
            } else if (url.contains("tenpay")) {
                // Loaded with a Referer header naming the store host. The redirect_url parameter
                // is saved so the 8200 return can load it.
                Map<String, String> extraHeaders = new HashMap<String, String>();
                extraHeaders.put("Referer", "http://store.shop.example");

                Uri uri = Uri.parse(url);
                mWXPayRedirectUrl = uri.getQueryParameter("redirect_url");
                view.loadUrl(url, extraHeaders);
                handled = true;
            } else if (url.startsWith("http") || url.startsWith("https")) {
                view.loadUrl(url);
                if (mClientListener != null) {
                    mClientListener.webShouldOverrideUrlLoading(view, url);
                }
                handled = true;
            } else {
                // Any other scheme is consumed without loading anything.
                handled = true;
            }

            return handled;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every cookie held by the app's WebViews and then syncs the cookie store.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        // Each view drops its clients, JavaScript and cache before the fields are nulled, so any
        // callback after this point sees null views.
        mWebView.setWebChromeClient(null);
        mWebView.setWebViewClient(null);
        mWebView.getSettings().setJavaScriptEnabled(false);
        mWebView.clearCache(true);

        mWebViewNew.setWebChromeClient(null);
        mWebViewNew.setWebViewClient(null);
        mWebViewNew.getSettings().setJavaScriptEnabled(false);
        mWebViewNew.clearCache(true);

        mWebViewNewLogin.setWebChromeClient(null);
        mWebViewNewLogin.setWebViewClient(null);
        mWebViewNewLogin.getSettings().setJavaScriptEnabled(false);
        mWebViewNewLogin.clearCache(true);
        mWebViewNew = null;
        mWebView = null;
        mWebViewNewLogin=null;
    }

    /**
     * Hooks installed by setClientListener. Both clients call webShouldOverrideUrlLoading, but
     * only the base client calls the page start and finish hooks.
     */
    public interface WebClientListener {
        void webShouldOverrideUrlLoading(WebView view, String url);

        void webOnPageFinished(WebView view, String url);

        void webOnPageStarted(WebView view, String url, Bitmap favicon);
    }
    /**
     * Client for the mall view. It records page starts into a back stack that skips payment
     * gateway and result pages, and keeps the last three started URLs to recognise payment
     * redirect chains. It also steers payment links to the installed app or to the payment SDK.
     */
    private class NewShopWebViewClient extends WebViewClient {
        /**
         * Back stack read by popLastPageUrl. The top is the most recently recorded page.
         */
        private final Stack<String> mUrls = new Stack<>();
        /**
         * Sliding window of the newest three started URLs, oldest first.
         */
        private List<String> mTempUrls = new ArrayList<>();
        private String mShowingUrl;           //记录当前正在展示的页面，避免处理后重定向路径仍存储在栈中
        private String mUrlBeforeRedirect;    //记录点击后url跳转前的url用于后退操作

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.e("onPageStarted","url:" + url);
            recordUrl(url);
        }
        /**
         * Runs on every page start and always updates mShowingUrl, even for pages that are not
         * pushed.
         */
        private void recordUrl(String url) {
            mShowingUrl = url;
            if(!TextUtils.isEmpty(url)){
                mTempUrls.add(url);
                // Keeps only the newest three entries; after a, b, c, d the window is b, c, d.
                if(mTempUrls.size() > 3){
                    mTempUrls = mTempUrls.subList(mTempUrls.size()-3, mTempUrls.size());
                }
                for (String str : mTempUrls) {
                    Log.e("mTempUrl","url = "+str);
                }
            }

            // A URL equal to the stack top, ignoring case, such as a reload, is not pushed a
            // second time.
            if (!TextUtils.isEmpty(url) && !url.equalsIgnoreCase(getLastPageUrl())) {
                // Gateway, order-submit and pay-success pages are never pushed, so Back skips
                // them. The same holds for an order list reached by callback or directly after the
                // pay-order page.
                if (url.toLowerCase().contains("mclient.alipay.com") || url.toLowerCase().contains("wx.tenpay.com") ||
                        url.toLowerCase().contains("tosubmitorder.htm") || url.toLowerCase().contains("mapi.alipay.com") ||
                        url.toLowerCase().contains("mobile/doalipay.htm?") ||  url.toLowerCase().contains("paysucccesswx") ||
                        (url.toLowerCase().contains("customer/myorder.html") && url.toLowerCase().contains("callback=1")) ||
                        (!mUrls.isEmpty() && url.contains("customer/myorder.html") && mUrls.peek().contains("toPayOrder.htm")) ||
                        url.toLowerCase().contains("//malltest.shop.example/mobile/paysucccess.htm?") ||
                        url.toLowerCase().contains("//store.shop.example/mobile/paysucccess.htm?")) {
                    //Ignore this url;
                } else {
                    mUrls.push(url);
                }
            } else if (!TextUtils.isEmpty(mUrlBeforeRedirect)) {
                mUrls.push(mUrlBeforeRedirect);
                mUrlBeforeRedirect = null;
            }
        }

        private synchronized String getLastPageUrl() {
            return mUrls.size() > 0 ? mUrls.peek() : null;
        }

        /**
         * 获取上一个记录的页面，并在页面栈中删除该页面
         *
         * @return 返回上一个页面的url(如不存在上一个页面，则返回null)
         */
        public String popLastPageUrl() {
            // On a mall home page this finishes the activity, and it still goes on to compute a
            // page to return.
            if (mShowingUrl.equals(mMallProtocol + "://malltest.shop.example/mobile/") ||
                    mShowingUrl.equals(mMallProtocol + "://store.shop.example/mobile/") ||
                    mShowingUrl.contains(".shop.example/mobile/thirdStoreIndex.htm?") || mShowingUrl.contains("shop.example/mobile/main.html")) {//商超首页，直接关闭商超

                setResult(Activity.RESULT_OK);
                finish();
            }

            String popLastPage = null;
            // Pay success pages on either host map straight to the order list without touching the
            // stack.
            if (mShowingUrl.contains("://malltest.shop.example/mobile/paysucccess.htm?")) {//直接重定向到订单页面
                popLastPage = mMallProtocol + "://malltest.shop.example/mobile/customer/myorder.html";
            } else if (mShowingUrl.contains("://store.shop.example/mobile/paysucccess.htm?")) {//直接重定向到订单页面
                popLastPage = mMallProtocol + "://store.shop.example/mobile/customer/myorder.html";
            } else if(mShowingUrl.contains("://malltest.shop.example/mobile/paysucccesswx.htm?")){
                popLastPage=mMallProtocol+"://malltest.shop.example/mobile/customer/myorder.html";
            }else if(mShowingUrl.contains("://store.shop.example/mobile/paysucccesswx.htm?")){
                popLastPage=mMallProtocol+"://store.shop.example/mobile/customer/myorder.html";
            }else if (mShowingUrl.toLowerCase().contains("mclient.alipay.com") || mShowingUrl.toLowerCase().contains("tosubmitorder.htm") ||
                    mShowingUrl.toLowerCase().contains("mapi.alipay.com") || mShowingUrl.toLowerCase().contains("mobile/doalipay.htm?")) {
                // Gateway and submit pages were never pushed, so the stack top is already the page
                // before them.
                popLastPage = mUrls.pop();
            } else if (mUrls.size() >= 2) {
                // Otherwise the top is the current page: it is discarded and the one under it is
                // returned. For example, [A,B,C] showing C yields B and leaves [A], and loading B
                // pushes it back. With fewer than two entries null is returned.
                mUrls.pop();
                popLastPage = mUrls.pop();
            }
            return popLastPage;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.e("onPageFinished","url:" + url);
            for(String s : mUrls)
            {
                Log.e("mUrls","url:" + s);
            }

            if (!TextUtils.isEmpty(mWebsiteTitle)) {          //加载用户自定义传进来的网页标题
                mTopTitleTextView.setText(mWebsiteTitle);
            } else if (!TextUtils.isEmpty(view.getTitle()) && !view.getTitle().contains("http") && !view.getTitle().contains("?")) {            //加载网页上的标题文字
                mTopTitleTextView.setText(view.getTitle());
            } else {                                                                   //加载成空
                mTopTitleTextView.setText("");
            }
            // Only on the first finished page of either mall host, the hidden view loads the mall
            // login page using this page's protocol and host.
            if(count==0&&!TextUtils.isEmpty(url)&&(url.contains("malltest.shop.example")||url.contains("store.shop.example"))){
                String mallToken = "";
                // Stored token and URL values that are null or empty both become empty text.
                if (TextUtils.isEmpty(SharePreferenceUtils.getAccountMallToken(mContext))) {
                    mallToken = "";
                } else {
                    mallToken = SharePreferenceUtils.getAccountMallToken(mContext);
                }
                String mallUrl = "";
                if (TextUtils.isEmpty(SharePreferenceUtils.getAccountMallUrl(mContext))) {
                    mallUrl = "";
                } else {
                    mallUrl = SharePreferenceUtils.getAccountMallUrl(mContext);
                }
                try {
                    URL urlNormal = new URL(url);
                    Log.e("URL","protocol="+urlNormal.getProtocol()+",host="+urlNormal.getHost());
                    String protocol=urlNormal.getProtocol();
                    String urlLogin=urlNormal.getProtocol()+"://" + urlNormal.getHost() + "/mobile/loginBusinessCity.htm?token=" + mallToken + "&url=" + mallUrl;
                    if (mWebViewNewLogin != null) {
                        mWebViewNewLogin.loadUrl(urlLogin);
                    }
                } catch (MalformedURLException e1) {
                    e1.printStackTrace();
                }
                count++;
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

        }

        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancels the load on any SSL error, the same as the base client.
            handler.cancel();
        }

        @SuppressLint("LongLogTag")
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // Returns true for every URL, so the view never navigates on its own. Each branch that
            // should show a page calls loadUrl itself.
            Log.e("shouldUrlLoading", "url:"+ url);
            if(url.startsWith("tel:")) {//在webview中拨打电话
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } else if (url.contains("alipays://platformapi")) {
                //支付宝H5支付跳转
            } else if (url.equals("https://malltest.shop.example/") || url.equals("http://malltest.shop.example/") ||
                    url.equals("https://store.shop.example/") || url.equals("http://store.shop.example/") ) {//直接重定向到首页
                // Reaching a mall root right after three gateway pages in a row counts as leaving
                // the payment. In that case the Back target is loaded instead of the root.
                if (mTempUrls != null && mTempUrls.size() == 3 &&
                        mTempUrls.get(0).contains("//mclient.alipay.com") &&
                        mTempUrls.get(1).contains("//mclient.alipay.com") &&
                        mTempUrls.get(2).contains("//mclient.alipay.com")) {
                    String return_url = popLastPageUrl();
                    view.loadUrl(return_url);
                }else{
                    view.loadUrl(url);
                }

            } else if (url.contains("://mclient.alipay.com")) {//支付宝H5支付跳转
                // The payment SDK inspects the gateway URL while the page also loads normally. If
                // the SDK reports a return URL, it is posted to the UI thread and loaded in the
                // mall view.
                final PayTask task = new PayTask((Activity) mContext);
                task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                    @Override
                    public void onPayResult(final H5PayResultModel result) {
                        String returnUrl = result.getReturnUrl();
                        if (!TextUtils.isEmpty(returnUrl)) {
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.e("onPayResult","returnUrl="+returnUrl);
                                    mWebViewNew.loadUrl(returnUrl);
                                }
                            });
                        }
                    }
                });
                view.loadUrl(url);
            } else if (url.contains("weixin://wap/pay")) {//微信H5支付跳转
                // Launches the pay scheme for result 8200 and sets isWxPaying, so the following
                // result page is remembered.
                boolean visit = PayUtils.checkWXAppInstalled(mContext);
                if (visit) {
                    //微信支付跳转
                    isWxPaying = true;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivityForResult(intent, 8200);
                } else {
                    Toast.makeText(mContext, "您没有安装微信，请先安装微信客户端", Toast.LENGTH_SHORT).show();
                }
            } else if (url.contains("tenpay")) {
                Map<String, String> extraHeaders = new HashMap<String, String>();
                extraHeaders.put("Referer", "http://store.shop.example");
                view.loadUrl(url, extraHeaders);
            } else if (url.contains("/paysucccesswx.htm")) {
                // While a payment is in progress the result page URL is kept for onActivityResult,
                // and the page still loads.
                if (isWxPaying) {
                    url_wxPay_result = url;
                }
                view.loadUrl(url);
            } else if (url.contains("customer/myorder.html")) {//重定向到 myorder, 执行返回操作
                // If the last three starts were a gateway or pay-order page, then a pay success
                // page, then the order list, the redirect is replaced by the stack top, which is
                // popped.
                if (mTempUrls != null && mTempUrls.size() == 3) {
                    if ((mTempUrls.get(0).contains("https://wx.tenpay.com") && mTempUrls.get(1).contains("paysucccesswx.htm") && mTempUrls.get(2).contains("customer/myorder")) ||
                            (mTempUrls.get(0).contains("order/toPayOrder") && mTempUrls.get(1).contains("paysucccesswx.htm") && mTempUrls.get(2).contains("customer/myorder"))) {
                        view.loadUrl(mUrls.pop());
                        return true;
                    }
                }
                view.loadUrl(url);
            } else if (url.contains("/paysucccesswx.htm")) {
                if (isWxPaying) {
                    url_wxPay_result = url;
                }
                view.loadUrl(url);
            } else {
                // Other links are reported to the listener. Only those with an http prefix load,
                // and other schemes are dropped.
                if (mClientListener != null) {
                    mClientListener.webShouldOverrideUrlLoading(view, url);
                }
                if (url.startsWith("http") || url.startsWith("https")) {
                    view.loadUrl(url);
                }
            }
            return true;
        }
    }
    /**
     * Asks the server for platform config for the current user. If it returns a mall URL, that URL
     * is saved and the hidden view loads the mall login page for its host. Finish, failure and
     * cancel callbacks do nothing.
     */
    private void loginNew(){
        // Needs mSCUserModel, which setContentView sets before setChangeTitleText calls this.
        ValredorAPIImpl.getInstance(mContext).getPlatformConfig(0, mSCUserModel.getUserId(), new SCResultInterface() {
            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                if (t != null) {
                    // The result is cast to SCPlatformModel. An empty mall URL skips both saving
                    // and login.
                    SCPlatformModel platformModel = (SCPlatformModel) t;
                    String url = platformModel.getMallUrl();
                    if (!TextUtils.isEmpty(url)) {
                        SharePreferenceUtils.saveShopMallUrl(mContext, url);
                        String mallToken = "";
                        if (TextUtils.isEmpty(SharePreferenceUtils.getAccountMallToken(mContext))) {
                            mallToken = "";
                        } else {
                            mallToken = SharePreferenceUtils.getAccountMallToken(mContext);
                        }
                        String mallUrl = "";
                        if (TextUtils.isEmpty(SharePreferenceUtils.getAccountMallUrl(mContext))) {
                            mallUrl = "";
                        } else {
                            mallUrl = SharePreferenceUtils.getAccountMallUrl(mContext);
                        }
                        try {
                            URL urlNormal = new URL(url);
                            Log.e("URL","protocol="+urlNormal.getProtocol()+",host="+urlNormal.getHost());
                            String protocol=urlNormal.getProtocol();
                            String urlLogin=urlNormal.getProtocol()+"://" + urlNormal.getHost() + "/mobile/loginBusinessCity.htm?token=" + mallToken + "&url=" + mallUrl;
                            if (mWebViewNewLogin != null) {
                                mWebViewNewLogin.loadUrl(urlLogin);
                            }
                        } catch (MalformedURLException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {
            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {

            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {

            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }


}
