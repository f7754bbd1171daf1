/*
 * Shows the page named by the "spread_url" extra in a WebView, or a bundled error page when the
 * device is offline. The title text and the page load are set in setChangeTitleText, and
 * setContentView only prepares the views and the extras. Links stay inside the WebView, and the
 * title bar's back button opens MainActivity.
 */
package com.valredor.yundimember.activity.myhealthservice;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.valredor.sdk.test.MainActivity;
import com.valredor.sdk.utils.SCUtil;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;

public class SpreadActivity  extends TitleActivity {

	private Button mTvBack;
	private WebView webview;
	private Bundle mBundle;
	private String mSpreadUrl;
	@Override
	protected void setContentView() throws Exception {
		setContentView(R.layout.activity_service_spread);
		mTvBack = (Button)findViewById(R.id.btn_activity_title_layout_back);
		webview = (WebView)findViewById(R.id.service_webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
		if(getIntent()!=null){
			if(getIntent().getExtras()!=null){
				// mSpreadUrl is set only when the extra is present.
				if(getIntent().getExtras().getString("spread_url")!=null){
					mBundle = getIntent().getExtras();
					mSpreadUrl = mBundle.getString("spread_url","http://www.spread-home.example/");
				}
			}

		}
		mTvBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Starts MainActivity; this activity is not finished here.
				openActivity(MainActivity.class);
				
			}
		});
	}

	@Override
	protected void setChangeTitleText() throws Exception {
		mTopTitleTextView.setText(getResources().getString(R.string.messge_detail));
		// The network check runs when the page is loaded, so an offline device gets the asset
		// page.
		if (SCUtil.isNetworkConnected(getApplicationContext())) {
			webview.loadUrl(mSpreadUrl);
		} else {
			webview.loadUrl("file:///android_asset/404error.html");
		}
		webview.setWebViewClient(new HelloWebViewClient());
	}

	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Keeps clicked links in this WebView by loading them and returning true.
			view.loadUrl(url);
			return true;
		}
	}

}
