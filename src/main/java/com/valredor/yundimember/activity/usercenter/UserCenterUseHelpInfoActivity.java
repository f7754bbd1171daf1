/*
 * Shows a help page in a WebView and remembers which URL it showed. The URL comes from the
 * "website_url" intent extra, which setContentView reads; setChangeTitleText uses that field, so
 * it depends on setContentView having run first. When the extra is missing or empty, the help URL
 * is fetched from the platform configuration on the server. Every URL that gets loaded is also
 * saved to shared preferences.
 */
package com.valredor.yundimember.activity.usercenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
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

/**
 * user center: app use help activity
 */
public class UserCenterUseHelpInfoActivity extends TitleActivity {

	private WebView mWebView;
	private String mWebUrl;

	@Override
	protected void setContentView() throws Exception {
		setContentView(R.layout.activity_usercenter_serviceinfo);
		mWebUrl = getIntent().getStringExtra("website_url");
	}

	@Override
	protected void setChangeTitleText() throws Exception {
		displayTitleLayout(2);
		// The WebView is looked up here, so setWebUrl must not run before this method has assigned
		// it.
		mWebView = (WebView) findViewById(R.id.service_info_webview);
		mTopTitleTextView.setText(R.string.use_help);
		// TextUtils.isEmpty treats null and "" alike, so a missing extra also takes the network
		// path.
		if (TextUtils.isEmpty(mWebUrl)) {
			getPlatformConfigFromNetwork();
		} else {
			setWebUrl(mWebUrl);
		}
	}

	private void getPlatformConfigFromNetwork() {
		ValredorAPIImpl.getInstance(this).getPlatformConfig(0, null, new SCResultInterface() {
			@Override
			public <T> void onSuccess(T t, SCSuccess success, SCError error) {
				// Only an SCPlatformModel result loads a page; failure, cancel and finish are
				// ignored, which leaves the WebView empty.
				if (t != null && t instanceof SCPlatformModel) {
					String helpInfoUrl = ((SCPlatformModel) t).getHelpUrl();
					setWebUrl(helpInfoUrl);
				}
			}

			@Override
			public void onFinish(SCSuccess success, SCError error) {

			}

			@Override
			public void onFailure(SCSuccess success, SCError error, Throwable throwable) {

			}

			@Override
			public void onCancle(SCSuccess success, SCError error) {

			}
		}, SCEnum.STYLE_GETDATA.SERVERONLY);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(UserCenterUseHelpInfoActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(UserCenterUseHelpInfoActivity.this);
	}

	/**
	 * Loads the URL and stores it in the platform-config preferences under the mall key,
	 * overwriting any earlier value; commit writes synchronously.
	 */
	private void setWebUrl(String url) {
		mWebView.loadUrl(url);
		SharedPreferences sharedPreferences = getSharedPreferences("sharedpreference_platform_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("sharedpreference_platform_config_mall", url);
		editor.commit();
	}
}
