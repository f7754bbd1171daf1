/*
 * Hosts the mall in a WebView and keeps its own back stack so that back navigation skips payment
 * and redirect pages. On startup it reads the shop URL from the intent and notes its scheme. It
 * then loads a login URL in a second web view and opens the shop page in the main one.
 * MyWebViewClient records every started URL, routes special links (tel:, Alipay, weixin pay,
 * tenpay, order and pay-success pages), and injects a one-time login script after the first page
 * finishes. The header's left button and the back key both call pageGoBack, which finishes the
 * activity when the stack has nothing left. onActivityResult reloads the remembered WeChat
 * pay-success page, and onDestroy clears cookies and tears down both web views.
 */
package com.valredor.yundimember.activity.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.valredor.util.PayUtils;
import com.valredor.util.SharePreferenceUtils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.widget.HeaderView;
import com.valredor.yundimember.activity.widget.ProgressWebView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class ShopNewActivity extends BaseActivity {

    private HeaderView mHeaderView;
    private ProgressWebView mWebView;
    /**
     * Second web view used only as the target of the login URL built by loginNew. Nothing in this
     * class reads its content.
     */
    public ProgressWebView mWebViewNewLogin;
    private LinearLayout mEmptyLl;
    private Context mContext;
    private String mShopUrl;
    /**
     * Gates the login script injection in onPageFinished. It is raised to 1 after the first
     * finished page, so only that page triggers the injection.
     */
    private int count = 0;
    private MyWebViewClient webViewClient;
    /**
     * Set to true only when a weixin pay link is launched. While it is true, paysucccesswx URLs
     * are kept in url_wxPay_result.
     */
    private boolean isWxPaying;
    /**
     * Reloaded in onActivityResult when request 8200 returns.
     */
    private String url_wxPay_result;
    /**
     * Defaults to "http" and is replaced by the shop URL's scheme only when that scheme is http or
     * https. popLastPageUrl uses it to build exact-match home and order-list URLs.
     */
    private String mMallProtocol = "http";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_new);
        mContext = this;
        isWxPaying = false;
        // May be null or empty, in which case startInvoke shows the empty layout instead of the
        // web view.
        mShopUrl = getIntent().getStringExtra("BUNDLE_SHOP_URL");
        mHeaderView = (HeaderView) findViewById(R.id.hv_activity_shop);
        mEmptyLl = (LinearLayout) findViewById(R.id.ll_activity_shop_empty);
        mWebView = (ProgressWebView) findViewById(R.id.pwv_activity_shop);
        mWebViewNewLogin = (ProgressWebView) findViewById(R.id.pwv_shoppingmallNewLogin);

        // Settings must be applied before startInvoke triggers the first loadUrl.
        initWidget();

        startInvoke();
    }

    private void initWidget(){
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); //设置 缓存模式
        mWebView.getSettings().setDomStorageEnabled(true); // 开启 DOM storage API 功能
        mWebView.getSettings().setAppCacheEnabled(true); //开启 application Cache功能
        // The mixed content mode exists only from Lollipop on. Compatibility mode lets https pages
        // load some http resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    @Override
    public void onBackPressed() {
        // The back key ignores WebView history and goes through the client's own URL stack.
        pageGoBack(mWebView, webViewClient);
    }

    /**
     * Returns true when a previous URL was loaded. It returns false when the activity was
     * finished, or when web or client is null, in which case nothing happens at all.
     */
    public boolean pageGoBack(WebView web, MyWebViewClient client) {
        boolean bRet = false;
        if (client != null && web != null) {
            String url = client.popLastPageUrl();
            if (url != null) {
                web.loadUrl(url);
                bRet = true;
            } else {
                finish();
            }
        }
        return bRet;
    }

    private void startInvoke() {
        //1.右侧按钮关闭页面
        mHeaderView.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //2.链接管理websettings
        webViewClient = new MyWebViewClient();
        mWebView.setWebViewClient(webViewClient);

        //3.设置返回监听
        mHeaderView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageGoBack(mWebView, webViewClient);
            }
        });

        mWebView.setWebViewListener(new ProgressWebView.WebViewListener() {

            @Override
            public void onReceivedTitle(WebView webView, String title) {
            }
        });

        //5.加载网页
        //5.1判断网页是http还是https
        if (!TextUtils.isEmpty(mShopUrl)) {
            try {
                URL url = new URL(mShopUrl);
                String protocol = url.getProtocol();
                if (!TextUtils.isEmpty(protocol)) {
                    if (protocol.toLowerCase().equals("http") || protocol.toLowerCase().equals("https")) {
                        mMallProtocol = protocol;
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }

        // The login request is started on the other web view before the shop page loads, but
        // nothing waits for it to finish.
        loginNew();

        //5.2加载
        if (!TextUtils.isEmpty(mShopUrl)) {
            mWebView.setVisibility(View.VISIBLE);
            mEmptyLl.setVisibility(View.GONE);
            loadShopUrl(mShopUrl);
        } else {
            mWebView.setVisibility(View.GONE);
            mEmptyLl.setVisibility(View.VISIBLE);
        }
    }

    private void loadShopUrl(String mallUrl) {
        if (!mallUrl.contains("storeId")) {
            if (mallUrl.contains("?")) {
                mallUrl = mallUrl + "&storeId=000000";
            } else {
                mallUrl = mallUrl + "?storeId=000000";
            }
            mWebView.loadUrl(mallUrl);
        } else {
            mWebView.loadUrl(mallUrl);
        }
    }

    /**
     * Keeps three pieces of navigation state. mUrls is the back stack, mTempUrls is a window over
     * the last three started URLs, and mShowingUrl is the URL started most recently.
     * shouldOverrideUrlLoading and popLastPageUrl decide routes from these.
     */
    class MyWebViewClient extends WebViewClient {

        /**
         * Back stack of pages the user can return to. Gateway, order-submission and pay-success
         * pages are never pushed onto it.
         */
        private final Stack<String> mUrls = new Stack<String>();
        private String mUrlBeforeRedirect;
        /**
         * Set for every onPageStarted call, even when the URL is empty, and read by popLastPageUrl
         * to decide how to step back.
         */
        private String mShowingUrl;

        /**
         * Sliding window of the last three non-empty started URLs. shouldOverrideUrlLoading
         * matches payment flows against exactly three entries.
         */
        private List<String> mTempUrls = new ArrayList<>();

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.e("onPageStarted", "url:" + url);
            // URLs loaded by back navigation also pass through here. Example: with stack [A,B,C]
            // while showing C, going back pops C and B and loads B, and B is then pushed again,
            // leaving [A,B].
            recordUrl(url);
        }

        private void recordUrl(String url) {
            mShowingUrl = url;
            if (!TextUtils.isEmpty(url)) {
                mTempUrls.add(url);
                // Example: after a fourth add, [a,b,c,d] is trimmed to [b,c,d].
                if (mTempUrls.size() > 3) {
                    mTempUrls = mTempUrls.subList(mTempUrls.size() - 3, mTempUrls.size());
                }
                for (String tempUrl : mTempUrls) {
                    Log.e("mTempUrl", "url = " + tempUrl);
                }
            }
            // A URL equal to the stack top (ignoring case), such as a reload, is not pushed a
            // second time.
            if (!TextUtils.isEmpty(url) && !url.equalsIgnoreCase(getLastPageUrl())) {
                // Skips pages that should not be returned to. These are Alipay and tenpay gateway
                // pages, order submission, pay-success pages, the order list opened with
                // callback=1, and the order list reached straight from toPayOrder.htm. Only that
                // last check is case-sensitive.
                if (!url.toLowerCase().contains("mclient.alipay.com") &&
                        !url.toLowerCase().contains("wx.tenpay.com") &&
                        !url.toLowerCase().contains("tosubmitorder.htm") &&
                        !url.toLowerCase().contains("mapi.alipay.com") &&
                        !url.toLowerCase().contains("mobile/doalipay.htm?") &&
                        !url.toLowerCase().contains("paysucccesswx") &&
                        !(url.toLowerCase().contains("customer/myorder.html") && url.toLowerCase().contains("callback=1")) &&
                        !(!mUrls.isEmpty() && url.contains("customer/myorder.html") && mUrls.peek().contains("toPayOrder.htm")) &&
                        !url.toLowerCase().contains("//malltest.mall.example/mobile/paysucccess.htm?") &&
                        !url.toLowerCase().contains("//store.mall.example/mobile/paysucccess.htm?")) {
                    mUrls.push(url);
                }
            } else {
                if (!TextUtils.isEmpty(mUrlBeforeRedirect)) {
                    mUrls.push(mUrlBeforeRedirect);
                    mUrlBeforeRedirect = null;
                }
            }
        }

        /**
         * Returns the stack top without removing it, or null when the stack is empty.
         */
        private synchronized String getLastPageUrl() {
            return mUrls.size() > 0 ? mUrls.peek() : null;
        }

        /**
         * Returns the URL to load for going back. A null result makes pageGoBack finish the
         * activity.
         */
        public String popLastPageUrl() {
            if (mShowingUrl == null) {
                return null;
            }
            // finish() is called on the mall home pages, the store index and main.html, since
            // there is no earlier mall page to return to.
            if (mShowingUrl.equals(mMallProtocol + "://malltest.mall.example/mobile/") ||
                    mShowingUrl.equals(mMallProtocol + "://store.mall.example/mobile/") ||
                    mShowingUrl.contains(".mall.example/mobile/thirdStoreIndex.htm?") ||
                    mShowingUrl.contains("mall.example/mobile/main.html")) {
                finish();
            }

            String temp = null;
            if (mShowingUrl.contains("://malltest.mall.example/mobile/paysucccess.htm?")) {
                temp = mMallProtocol + "://malltest.mall.example/mobile/customer/myorder.html";
            } else if (mShowingUrl.contains("://store.mall.example/mobile/paysucccess.htm?")) {
                temp = mMallProtocol + "://store.mall.example/mobile/customer/myorder.html";
            } else if (mShowingUrl.contains("://malltest.mall.example/mobile/paysucccesswx.htm?")) {
                temp = mMallProtocol + "://malltest.mall.example/mobile/customer/myorder.html";
            } else if (mShowingUrl.contains("://store.mall.example/mobile/paysucccesswx.htm?")) {
                temp = mMallProtocol + "://store.mall.example/mobile/customer/myorder.html";
            } else if (mShowingUrl.toLowerCase().contains("mclient.alipay.com") ||
                    mShowingUrl.toLowerCase().contains("tosubmitorder.htm") ||
                    mShowingUrl.toLowerCase().contains("mapi.alipay.com") ||
                    mShowingUrl.toLowerCase().contains("mobile/doalipay.htm?")) {
                // Gateway pages were never pushed, so the top is already the page before payment
                // and a single pop is enough.
                temp = mUrls.pop();
            } else {
                // 弹出当前页，返回上一页
                if (mUrls.size() >= 2) {
                    mUrls.pop();
                    temp = mUrls.pop();
                }
            }
            return temp;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.e("onPageFinished", "url:" + url);
            for (String mUrl : mUrls) {
                Log.e("mUrls", "url:" + mUrl);
            }
            // Titles that are empty or look like a URL (containing "http" or "?") are blanked
            // rather than shown in the header.
            if (TextUtils.isEmpty(view.getTitle()) || view.getTitle().contains("http") || view.getTitle().contains("?")) {
                mHeaderView.getMidText().setText("");
            } else {
                mHeaderView.getMidText().setText(view.getTitle());
            }

            // Runs only after the first finished page. It waits 500 ms, then calls the page's
            // Mall.loginBusinessCity with a JSON object built from the stored mall token and URL,
            // using "" when either is missing. Example: token t and url u give {"token":"t","url":
            // "u"}.
            if (count == 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mWebView != null) {
                            mWebView.post(new Runnable() {
                                @Override
                                public void run() {
                                    String mallToken = TextUtils.isEmpty(SharePreferenceUtils.getAccountMallToken(mContext)) ? "" : SharePreferenceUtils.getAccountMallToken(mContext);
                                    String accountMallUrl = TextUtils.isEmpty(SharePreferenceUtils.getAccountMallUrl(mContext)) ? "" : SharePreferenceUtils.getAccountMallUrl(mContext);
                                    String msg = "{\"token\":\"" + mallToken + "\",\"url\": \"" + accountMallUrl + "\"}";
                                    Log.e("onPageFinished", "url:" + accountMallUrl);
                                    // mWebView is checked again because onDestroy may have set it
                                    // to null during the delay.
                                    if (mWebView != null) {
                                        mWebView.loadUrl("javascript:Mall.loginBusinessCity(" + msg + ")");
                                    }
                                }
                            });
                        }
                    }
                }, 500);
                count++;
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error stops that page from loading.
            handler.cancel();
        }


        @Override
        @SuppressLint("LongLogTag")
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            Log.e("shouldUrlLoading", "url:" + url);
            // tel: links go to whichever app handles ACTION_VIEW for them.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } else if (url.contains("alipays://platformapi")) {     //此协议针对支付宝是否安装的问题
                //此处不做任何处理
            } else {
                //针对商城首页地址做处理
                if ((url.equals("https://malltest.mall.example/") || url.equals("http://malltest.mall.example/")
                        || url.equals("https://store.mall.example/") || url.equals("http://store.mall.example/"))
                        && mTempUrls != null && mTempUrls.size() == 3 && mTempUrls.get(0).contains("//mclient.alipay.com") &&
                        mTempUrls.get(1).contains("//mclient.alipay.com") && mTempUrls.get(2).contains("//mclient.alipay.com")) {
                    String return_url = popLastPageUrl();
                    view.loadUrl(return_url);
                } else if ((url.equals("https://malltest.mall.example/") || url.equals("http://malltest.mall.example/")
                        || url.equals("https://store.mall.example/") || url.equals("http://store.mall.example/"))) {
                    view.loadUrl(url);
                } else if (url.contains("://mclient.alipay.com")) {  //支付宝支付
                    // The Alipay SDK intercepts the payment URL. Its returnUrl is loaded via
                    // runOnUiThread because the WebView must be touched on the UI thread. The
                    // gateway URL itself is also loaded below.
                    PayTask task = new PayTask((Activity) mContext);
                    task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                        @Override
                        public void onPayResult(H5PayResultModel result) {
                            final String returnUrl = result.getReturnUrl();
                            if (!TextUtils.isEmpty(returnUrl)) {
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.e("onPayResult", "returnUrl=" + returnUrl);
                                        mWebView.loadUrl(returnUrl);
                                    }
                                });
                            }
                        }
                    });
                    view.loadUrl(url);
                } else if (url.contains("weixin://wap/pay")) {//微信支付
                    // Request code 8200 ties this launch to onActivityResult. The toast shows
                    // instead when the check fails.
                    boolean visit = PayUtils.checkWXAppInstalled(mContext);
                    if (visit) {
                        isWxPaying = true;
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivityForResult(intent, 8200);
                    } else {
                        Toast.makeText(mContext, "\u60a8\u6ca1\u6709\u5b89\u88c5\u5fae\u4fe1\uff0c\u8bf7\u5148\u5b89\u88c5\u5fae\u4fe1\u5ba2\u6237\u7aef", Toast.LENGTH_SHORT).show();
                    }
                } else if (url.contains("tenpay")) {  //财付通:
                    // The tenpay page is loaded with an explicit Referer header.
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    extraHeaders.put("Referer", "http://store.mall.example");
                    view.loadUrl(url, extraHeaders);
                } else if (url.contains("/paysucccesswx.htm")) {
                    if (isWxPaying) {
                        url_wxPay_result = url;
                    }
                    view.loadUrl(url);
                } else if (url.contains("customer/myorder.html")) {
                    //第一种情况(正常)
                    if (mTempUrls != null && mTempUrls.size() == 3 &&
                            mTempUrls.get(0).contains("https://wx.tenpay.com") &&
                            mTempUrls.get(1).contains("paysucccesswx.htm") &&
                            mTempUrls.get(2).contains("customer/myorder")) {
                        String return_url = mUrls.pop();
                        view.loadUrl(return_url);
                        //第二种情况(异常)
                    } else if (mTempUrls != null && mTempUrls.size() == 3 &&
                            mTempUrls.get(0).contains("order/toPayOrder") &&
                            mTempUrls.get(1).contains("paysucccesswx.htm") &&
                            mTempUrls.get(2).contains("customer/myorder")) {
                        String return_url = mUrls.pop();

                        view.loadUrl(return_url);
                    } else {
                        view.loadUrl(url);
                    }
                } else if (url.contains("/paysucccesswx.htm")) {
                    if (isWxPaying) {
                        url_wxPay_result = url;
                    }
                    view.loadUrl(url);
                } else {
                    // Non-http schemes reaching this branch are dropped without loading.
                    // startsWith("http") already covers https.
                    if (url.startsWith("http") || url.startsWith("https")) {
                        view.loadUrl(url);
                    } else {
                        //其他几种情况
                    }
                }
            }
            return true;
        }
    }

    /**
     * Returns true when some installed activity can handle an alipays URI.
     */
    public static boolean checkAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * Scans every installed package for either package name, ignoring case, and returns false when
     * none match.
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


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored. Any return from request 8200 reloads the remembered
        // pay-success URL, if one was recorded.
        switch (requestCode) {
            case 8200:
                if (!TextUtils.isEmpty(url_wxPay_result) && mWebView != null) {
                    mWebView.loadUrl(url_wxPay_result);
                }
                break;
            default:

                break;
        }
    }

    private void loginNew() {
        if (!TextUtils.isEmpty(mShopUrl)) {
            String mallToken = TextUtils.isEmpty(SharePreferenceUtils.getAccountMallToken(mContext)) ? "" : SharePreferenceUtils.getAccountMallToken(mContext);
            String accountMallUrl = TextUtils.isEmpty(SharePreferenceUtils.getAccountMallUrl(mContext)) ? "" : SharePreferenceUtils.getAccountMallUrl(mContext);
            try {
                URL url = new URL(mShopUrl);
                Log.e("URL", "protocol=" + url.getProtocol() + ",host=" + url.getHost());
                String loginUrl = url.getProtocol() + "://" + url.getHost() + "/mobile/loginBusinessCity.htm?token=" + mallToken + "&url=" + accountMallUrl;
                mWebViewNewLogin.loadUrl(loginUrl);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //清除cookies
        CookieSyncManager.createInstance(this);
        // CookieManager is process-wide, so this removes every cookie for all web views in the
        // app. createInstance must run before CookieSyncManager.getInstance.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();

        //清除webview
        mWebView.setWebChromeClient(null);
        mWebView.setWebViewClient(null);
        mWebView.getSettings().setJavaScriptEnabled(false);
        mWebView.clearCache(true);

        mWebViewNewLogin.setWebChromeClient(null);
        mWebViewNewLogin.setWebViewClient(null);
        mWebViewNewLogin.getSettings().setJavaScriptEnabled(false);
        mWebViewNewLogin.clearCache(true);


        // Setting the fields to null makes the delayed login runnable's null checks skip the
        // injection after destruction.
        mWebView = null;
        mWebViewNewLogin = null;
    }
}
