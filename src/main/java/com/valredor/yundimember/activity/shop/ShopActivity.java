/*
 * Shows a shop web page in a WebView and turns some in-page links into native actions. onCreate
 * reads the shop URL from the intent. If there is none, initWidget asks the platform config
 * service for the mall URL. loadShopUrl records the page's host and adds a storeId before loading.
 * shouldOverrideUrlLoading then routes each navigation to dialing, Alipay or WeChat payment, QQ
 * chat, or a rewritten shop URL. The fields mShopHost, mWXPayRedirectUrl and appInfo carry state
 * between these steps.
 */
package com.valredor.yundimember.activity.shop;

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
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCPlatformModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.util.PayUtils;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.widget.HeaderView;
import com.valredor.yundimember.activity.widget.ProgressWebView;
import com.valredor.yundimember.wxapi.WXPay;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopActivity extends BaseActivity {
	
	private Context mContext;

    private HeaderView mHeaderView;
	private LinearLayout mEmptyLl;
	private ProgressWebView mWebView;
	
	private SCUserModel mSCUserModel;
	
	private String mShopUrl;
	
	private String mShopHost;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop);
		
		mContext = this;
		
		// A missing or empty extra makes initWidget fetch the mall URL from the network instead.
		mShopUrl = getIntent().getStringExtra("BUNDLE_SHOP_URL");
		// This snapshot is used only for the user id in the config request; URL rewriting reads
		// the user info again on every navigation.
		mSCUserModel = Utils.getUserInfo(mContext);
		
		mHeaderView = (HeaderView) findViewById(R.id.hv_activity_shop);
		mEmptyLl = (LinearLayout) findViewById(R.id.ll_activity_shop_empty);
		mWebView = (ProgressWebView) findViewById(R.id.pwv_activity_shop);
		
		initWidget();
		
		startInvoke();
	}

	private void initWidget() {
		try {
			// GET_META_DATA is needed so that metaData can later supply VALREDOR_APPKEY. If the
			// lookup fails, appInfo stays null and the app key sent is empty.
			appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
        	e.printStackTrace();
        }
		
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Pages are always fetched from the network rather than served from the WebView cache.
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		    // From API 21 on, HTTPS pages may not load HTTP subresources.
		    mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		
		if (!TextUtils.isEmpty(mShopUrl)) {
			loadShopUrl(mShopUrl);
		} else {
			getPlatformConfigFromNetwork();
		}
	}
	
	private void startInvoke() {
		mHeaderView.getLeftView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back first walks the WebView history and closes the activity only when there is
				// none. The right header button always closes it.
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				} else {
					finish();
				}
			}
		});
		mHeaderView.getRightView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mWebView.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
		        super.onPageStarted(view, url, favicon);
		        
		    }
			
			@Override
			public void onPageFinished(WebView view, String url) {
		        super.onPageFinished(view, url);
		    }
			
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request,
			        WebResourceError error) {
		        super.onReceivedError(view, request, error);
		    }
			
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Any certificate error cancels that load, and nothing is shown to the user.
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The method always returns true, so the WebView never navigates on its own. Each
				// URL is loaded explicitly here, handed to another app, or dropped. Branches are
				// substring checks tested in order, so an https URL containing "pay/weixin" goes
				// to doWXPay and never reaches the plain http branch.
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				} else if (url.contains("alipays://platformapi")) {
					// alipays scheme links are ignored
					
				} else if (url.contains("https://mclient.alipay.com")) {
					PayTask task = new PayTask((Activity) mContext);
					// WebView calls must run on the UI thread, so the return URL is loaded through
					// runOnUiThread. An empty return URL leaves the page as it is.
					task.payInterceptorWithUrl(url, true, new H5PayCallback() {
						@Override
						public void onPayResult(final H5PayResultModel result) {
							// 支付结果返回
							final String returnUrl = result.getReturnUrl();
							if (!TextUtils.isEmpty(returnUrl)) {
								// 判断是否成功拦截
								ShopActivity.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										mWebView.loadUrl(returnUrl);
									}
								});
							}
						}
					});
					
					// The WebView loads the Alipay URL itself whatever the interception does.
					view.loadUrl(url);
				} else if (url.contains("pay/weixin")) {
					doWXPay(url);
				} else if (url.contains("weixin://wap/pay")) {
					boolean visit = PayUtils.checkWXAppInstalled(mContext);
					if (visit) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						// Request code 8200 ties the return from WeChat to onActivityResult, which
						// then loads mWXPayRedirectUrl.
						startActivityForResult(intent, 8200);
					} else {
						Toast.makeText(mContext, "您没有安装微信，请先安装微信客户端", Toast.LENGTH_SHORT).show();
					}
				} else if ((url.contains("goods") || url.contains("login")) && isShopHost(url)) {
					SCUserModel scUserModel = Utils.getUserInfo(mContext);
					String appKey = "";
					if (appInfo != null) {
						String appInformation = appInfo.metaData.getString("VALREDOR_APPKEY");
						if (appInformation != null && appInformation.length() > 0) {
							// split drops trailing empty parts. "abc#def" gives appKey "abc", but
							// "abc#" or "abc" gives one part and leaves appKey empty.
							String[] stArr = appInformation.split("#");
							if (stArr != null && stArr.length > 1) {
								appKey = stArr[0];
							}
						}
					}
					
					// If the URL already contains the phone, it loads unchanged, which stops the
					// parameters being appended twice. Example with phone P and key K:
					// "/goods?id=5" becomes "/goods?id=5&token=P&appKey=K", and "/goods" becomes
					// "/goods?&token=P&appKey=K". A null phone also loads the URL unchanged.
					if (scUserModel.getPhone() != null && !url.contains(scUserModel.getPhone())) {
						if (!url.contains("?")) {
							url = url + "?&token=" + scUserModel.getPhone() + "&appKey=" +appKey;
						} else if (url.endsWith("?")) {
							url = url + "token=" + scUserModel.getPhone() + "&appKey=" + appKey;
						} else {
							url = url + "&token=" + scUserModel.getPhone() + "&appKey=" +appKey;
						}
						
						view.loadUrl(url);
					} else {
						view.loadUrl(url);
					}
				} else if (url.contains("mqqwpa://im/chat")) {
					// Only QQ's two package names count as installed; otherwise a toast is shown
					// and nothing loads.
					boolean visit = checkQQInstalled(mContext);
					if (visit) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} else {
						Toast.makeText(mContext, "您没有安装QQ，请先安装QQ客户端", Toast.LENGTH_SHORT).show();
					}
				} else if (url.contains("tenpay")) {
					// Tenpay pages get a fixed Referer header. Their redirect_url parameter is
					// kept for when the WeChat app returns through request 8200.
					Map<String,String> extraHeaders = new HashMap<String, String>();
					extraHeaders.put("Referer", "http://store.example");
					Uri urlSchemeUri = Uri.parse(url);
					mWXPayRedirectUrl = urlSchemeUri.getQueryParameter("redirect_url");
					view.loadUrl(url, extraHeaders);
				} else if (url.startsWith("http") || url.startsWith("https")) {
					view.loadUrl(url);
				}
		        return true;
		    }
		});
		
		mWebView.setWebViewListener(new ProgressWebView.WebViewListener() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
			}
		});
		
	}
	
	private void getPlatformConfigFromNetwork() {
		// Only onSuccess acts, and only with a non-null result. An empty mall URL swaps the
		// WebView for the empty layout. Failure, cancel and finish leave the views unchanged.
		ValredorAPIImpl mValredorAPIImpl = ValredorAPIImpl.getInstance(mContext);
		int flowID = 0;
		
		SCResultInterface resultCallBack = new SCResultInterface() {
			
			@Override
			public void onSuccess(Object result, SCSuccess scSuccess, SCError scError) {
				if (result != null) {
					SCPlatformModel platformModel = (SCPlatformModel) result;
					String mallUrl = platformModel.getMallUrl();
					if (!TextUtils.isEmpty(mallUrl)) {
						mWebView.setVisibility(View.VISIBLE);
						mEmptyLl.setVisibility(View.GONE);
						loadShopUrl(mallUrl);
					} else {
						mWebView.setVisibility(View.GONE);
						mEmptyLl.setVisibility(View.VISIBLE);
					}
				}
			}
			
			@Override
			public void onFinish(SCSuccess scSuccess, SCError scError) {
			}
			
			@Override
			public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable) {
			}
			
			@Override
			public void onCancle(SCSuccess scSuccess, SCError scError) {
			}
		};

		mValredorAPIImpl.getPlatformConfig(flowID, mSCUserModel.getUserId(), resultCallBack, SCEnum.STYLE_GETDATA.SERVERONLY);
	}
	
	/**
	 * This is a case-insensitive host match. It is false when the URL has no host or when
	 * mShopHost is still null before any shop URL loads.
	 */
	private boolean isShopHost(String url) {
		String host = Uri.parse(url).getHost();
		return host != null && host.equalsIgnoreCase(mShopHost);
	}
	
	/**
	 * The host is taken before storeId is added. Any URL already containing "storeId" anywhere is
	 * loaded as is. For example, "/mall" becomes "/mall?storeId=000000", and "/mall?a=1" becomes
	 * "/mall?a=1&storeId=000000".
	 */
	private void loadShopUrl(String mallUrl) {
		mShopHost = Uri.parse(mallUrl).getHost();
		if (!mallUrl.contains("storeId")) {
			if (mallUrl.contains("?")) {
				mallUrl += "&storeId=000000";
				mWebView.loadUrl(mallUrl);
			} else {
				mallUrl += "?storeId=000000";
				mWebView.loadUrl(mallUrl);
			}
		} else {
			mWebView.loadUrl(mallUrl);
		}
	}
	
	/**
	 * Set once in initWidget; it is null if the package lookup failed, and the app key is then
	 * empty.
	 */
	private ApplicationInfo appInfo;
	
	public static boolean checkAliPayInstalled (Context context) {
		// The result is true when some installed activity resolves the alipays scheme intent.
		Uri uri = Uri.parse("alipays://platformapi/startApp");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		ComponentName componentName = intent.resolveActivity(context.getPackageManager());
		boolean isInstall = componentName != null;

		return isInstall;
	}
	
	public static boolean checkQQInstalled(Context context) {
		PackageManager pm = context.getPackageManager();
		// The method scans every installed package and matches either QQ package name, ignoring
		// case.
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
	 * Stays null until a tenpay page is seen. onActivityResult loads it only when it is non-empty.
	 */
	private String mWXPayRedirectUrl;
	private int count=0;
	private void doWXPay(String pay_param) {
		Uri urlSchemeUri = Uri.parse(pay_param);
		String returnUrl = "";
		// The returnUrl parameter is URL-decoded once more after Uri's own decoding. The pay
		// result URL is that value plus "?tradeNO=". For example, returnUrl "/order" with tradeNO
		// 123 gives "/order?tradeNO=123". With no returnUrl, only "?tradeNO=123" remains.
		try {
			if (!TextUtils.isEmpty(urlSchemeUri.getQueryParameter("returnUrl"))) {
				returnUrl = URLDecoder.decode(urlSchemeUri.getQueryParameter("returnUrl"), "UTF-8");
			}	
        } catch (UnsupportedEncodingException e) {
	        e.printStackTrace();
        }
		
		String tradeNO = urlSchemeUri.getQueryParameter("tradeNO");
		
		final String finalReturnUrl = returnUrl + "?tradeNO=" + tradeNO;
		
		// The whole query string of the intercepted URL is passed to PayUtils as the payment
		// parameters.
		PayUtils.doWXPay(mContext, urlSchemeUri.getQuery(), new WXPay.WXPayResultCallBack() {
			
			@Override
			public void onSuccess() {
				Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
				mWebView.loadUrl(finalReturnUrl);
			}
			
			@Override
			public void onError(int error_code) {
				// Codes 1 to 3 show a message and then load the return URL. Any other code shows
				// nothing and stays on the current page.
				switch (error_code) {
				case 1:
					Toast.makeText(mContext, "微信版本过低", Toast.LENGTH_SHORT).show();
					mWebView.loadUrl(finalReturnUrl);
					break;
				case 2:
					Toast.makeText(mContext, "参数错误", Toast.LENGTH_SHORT).show();
					mWebView.loadUrl(finalReturnUrl);
					break;
				case 3:
					Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
					mWebView.loadUrl(finalReturnUrl);
					break;
				default:
					break;
					
				}
			}
			
			@Override
			public void onCancel() {
				Toast.makeText(mContext, "支付取消", Toast.LENGTH_SHORT).show();
				mWebView.loadUrl(finalReturnUrl);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Only request 8200 is handled, and the result code is not checked, so a cancelled WeChat
		// payment also loads the stored redirect.
		case 8200:
			if (!TextUtils.isEmpty(mWXPayRedirectUrl)) {
				mWebView.loadUrl(mWXPayRedirectUrl);
			}
			
			break;

		default:
			break;
		}
	}
	
}
