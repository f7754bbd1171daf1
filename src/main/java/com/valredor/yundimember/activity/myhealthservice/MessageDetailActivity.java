/*
 * Shows one message passed in the launching intent's extras under the key "message": its finish
 * time, title and HTML content. Links in the content are routed by host. Links to the two shop
 * domains or their subdomains open ShopActivity, with the user's phone as token and the app key
 * appended; any other link is handed to the system. Without a message, the views stay as the
 * layout defines them.
 */
package com.valredor.yundimember.activity.myhealthservice;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.valredor.sdk.model.SCMessageModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.shop.ShopActivity;
import com.valredor.yundimember.activity.widget.htmltext.HtmlText;
import com.valredor.yundimember.activity.widget.htmltext.OnTagClickListener;

import java.util.List;

public class MessageDetailActivity extends TitleActivity {

	private Bundle mBundle;
	private SCUserModel mSCUserModel;
    private TextView mTimeTextView;
    private TextView mTitleTextView;
    private TextView mDescriptionTextView;
    private SCMessageModel mMessageModel;
	
	@Override
	protected void setChangeTitleText() throws Exception {
		displayTitleLayout(2);
		mTopTitleTextView.setText(R.string.messge_detail);
	}

	@Override
	protected void setContentView() throws Exception {
		setContentView(R.layout.activity_messagedetail);
		
		// The message must be read before initWidget, which fills the views from mMessageModel;
		// without extras the model stays null.
		if(getIntent() != null && getIntent().getExtras() != null){
			mBundle = getIntent().getExtras();
			if(mBundle != null && mBundle.get("message") != null){
				// The cast expects an SCMessageModel under "message"; any other type throws
				// ClassCastException.
				mMessageModel = (SCMessageModel) mBundle.get("message");
			}
		}
		initWidget();
		startInvoke();
	}
	
	private void initWidget(){
		// The stored user is read once here; its phone is later appended as the token by the link
		// handler.
		mSCUserModel = Utils.getUserInfo(MessageDetailActivity.this);
		mTimeTextView = (TextView) findViewById(R.id.tv_time);
		mTitleTextView = (TextView) findViewById(R.id.tv_title);
		mDescriptionTextView = (TextView) findViewById(R.id.tv_description);
		if(mMessageModel != null){
			mTimeTextView.setText(Utils.getCurrentTime(mMessageModel.getFinishTime()));
			mTitleTextView.setText(mMessageModel.getTitle());
			
			// LinkMovementMethod makes the link spans in the rendered HTML respond to taps, which
			// is how onLinkClick is reached.
			mDescriptionTextView.setMovementMethod(LinkMovementMethod.getInstance());
			
	        HtmlText.from(mMessageModel.getMessageContent())
	                .setOnTagClickListener(new OnTagClickListener() {
	                    @Override
	                    public void onImageClick(Context context, List<String> imageUrlList, int position) {

	                    }

	                    @Override
	                    public void onLinkClick(Context context, String url) {
	                    	// The domains are matched against the parsed host, not by substring,
	                    	// so a URL that only mentions a shop domain in its path or query takes
	                    	// the external branch.
	                    	if(isShopHost(url, "store.vendor.example") || isShopHost(url, "malltest.vendor.example")){
	        			    	String mAppKey = Utils.getAppKey(MessageDetailActivity.this);
	        			    	// The user's phone is added as the token only if it does not
	        			    	// already appear in the URL, so reopening a link adds no duplicate
	        			    	// parameters. A null phone adds no token.
	        			    	if (mSCUserModel.getPhone() != null && !url.contains(mSCUserModel.getPhone())) {
	        			    		if (url.contains("?")) {
	        			    			if (url.endsWith("?")) {
	        			    				url = url + "token="+ mSCUserModel.getPhone() + "&appKey=" + mAppKey;
	        			    			} else {
	        			    				url = url + "&token="+ mSCUserModel.getPhone() + "&appKey=" + mAppKey;
	        			    			}
	        			    		} else {
	        			    			url = url + "?token="+ mSCUserModel.getPhone() + "&appKey=" + mAppKey;
	        			    		}
	        			    	}
	        			    	// The final URL reaches ShopActivity under the bundle key
	        			    	// "BUNDLE_SHOP_URL".
	        			    	Bundle bundle = new Bundle();
	        			    	bundle.putString("BUNDLE_SHOP_URL", url);
	        			    	openActivity(ShopActivity.class, bundle);
	                    	} else{
		                    	// Non-shop links go to any app that handles ACTION_VIEW. If none
		                    	// can, the click is ignored.
		                    	Uri uri = Uri.parse(url);  
	    						Intent intent = new Intent();
	    						intent.setAction("android.intent.action.VIEW");   
	    						intent.setData(uri);   
	    						try {
	    							MessageDetailActivity.this.startActivity(intent);  
	    						} catch (ActivityNotFoundException e) {
	    						}
	                    	}
	                    }
	                })
	                .into(mDescriptionTextView);
		}
	}
	
	/**
	 * Returns true when the URL's host, lower-cased with Locale.US, equals domain or ends with "."
	 * plus domain, so "m.store.vendor.example" matches while "xstore.vendor.example" does not. A
	 * null URL, or one with no host, returns false.
	 */
	private static boolean isShopHost(String url, String domain) {
		if (url == null) {
			return false;
		}
		String host = Uri.parse(url.trim()).getHost();
		if (host == null) {
			return false;
		}
		host = host.toLowerCase(java.util.Locale.US);
		return host.equals(domain) || host.endsWith("." + domain);
	}

	private void startInvoke() throws Exception {
		
	}
}
