/*
 * Shows the detail page of one drug, passed in under the "medicaleinformation" extra, in a
 * WebView. setContentView reads that drug before calling initViews. initViews builds the detail
 * URL through the SDK from the drug id and chain code, then loads it, or loads a bundled error
 * page when there is no network.
 */
package com.valredor.yundimember.activity.myhealth.medicinerecord;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valredor.sdk.model.SCDrugModel;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.sdk.utils.SCUtil;
import com.valredor.util.SCLog;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;

public class MedicineInfoActivity extends TitleActivity{

	private WebView webView;
	private SCDrugModel mDrugModel;
	private Bundle mBundle;
	@Override
	protected void setChangeTitleText() throws Exception {
		displayTitleLayout(2);
		mTopTitleTextView.setText(getResources().getString(R.string.scheme_info));
		
	}

	protected void initViews() {
		webView = (WebView) findViewById(R.id.medicine_info_webview); 
		// With no drug, drug id or chain code, nothing is loaded and the WebView stays blank.
		if (mDrugModel != null && mDrugModel.getDrugId() != null && mDrugModel.getChainCode() != null) {
			String url = SCSDKOpenAPI.getInstance(getApplicationContext()).getMedicalDetailUrl(mDrugModel.getDrugId(), mDrugModel.getChainCode());
			SCLog.sysout(url);
			try {
				  webView.getSettings().setJavaScriptEnabled(true);//激活JavaScript  
				  webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//设置不加载缓存  
				  if(SCUtil.isNetworkConnected(getApplicationContext())) {
					  webView.loadUrl(url);
				  }else{
					  webView.loadUrl("file:///android_asset/404error.html");
				  }
				   // Returning true after loading the URL in the same view keeps every followed
				   // link inside this WebView instead of handing it to another app.
				   webView.setWebViewClient(new WebViewClient() {
				  //不使用webView自带的浏览器启动，使用自定义浏览器
				  @Override
				  public boolean shouldOverrideUrlLoading(WebView view, String url) {
					  view.loadUrl(url);
					  return true; 
				}
			});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

	@Override
	protected void setContentView() throws Exception {
		setContentView(R.layout.activity_myuser_manage_dosage_schedule_medicine_info);
		if ((getIntent() != null) && (getIntent().getExtras() != null)) {
			mBundle = getIntent().getExtras();
			if ((mBundle != null)
					&& (mBundle.get("medicaleinformation") != null)) {
				mDrugModel = (SCDrugModel) mBundle.get("medicaleinformation");
			}
		}
		initViews();
	}

}
