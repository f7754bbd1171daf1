/*
 * Sets the SDK's shared base addresses SCNetUrl.SCURL_BASEIP and SCNetUrl.SCURL_BASIS, either from
 * the application's meta-data or from a string passed in. Both static fields receive the same
 * value, and each init call overwrites what the previous one wrote.
 */
package com.valredor.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.valredor.sdk.constants.SCNetUrl;

public final class ValredorSDKAgent {

	private static final String TAG = ValredorSDKAgent.class.getSimpleName();
	public static final void init(Context _context) {
		Log.e(TAG, "loading net url");
		ApplicationInfo appInfo = null;
		try {
			// If the lookup fails, the exception is only printed, appInfo stays null, and SCNetUrl
			// is left untouched.
			appInfo = _context.getPackageManager().getApplicationInfo(_context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		if (appInfo != null && appInfo.metaData != null) {
			// The base URL comes from the application meta-data key "VALREDOR_NET_URL_KEY".
			String netUrlValue = appInfo.metaData.getString("VALREDOR_NET_URL_KEY");
			// A missing key leaves the existing SCNetUrl values unchanged.
			if (netUrlValue == null) {
				return;
			}
			// Both branches assign the same value, so the "com" suffix check does not change the
			// result.
			if (netUrlValue.endsWith("com")) {
				SCNetUrl.SCURL_BASEIP = netUrlValue;
				SCNetUrl.SCURL_BASIS = netUrlValue;
			} else {
				SCNetUrl.SCURL_BASEIP = netUrlValue;
				SCNetUrl.SCURL_BASIS = netUrlValue;
			}
			Log.e(TAG, "SCURL_BASEIP:"+SCNetUrl.SCURL_BASEIP);
			Log.e(TAG, "SCURL_BASIS:"+SCNetUrl.SCURL_BASIS);
		}
	}
	
	public static final void init(Context _context, String netUrlValue) {
		Log.e(TAG, "loading trick net url");
		// netUrlValue is used exactly as given, and the Context argument is not read.
		if (netUrlValue.endsWith("com")) {
			SCNetUrl.SCURL_BASEIP = netUrlValue;
			SCNetUrl.SCURL_BASIS = netUrlValue;
		} else {
			SCNetUrl.SCURL_BASEIP = netUrlValue;
			SCNetUrl.SCURL_BASIS = netUrlValue;
		}
		Log.e(TAG, "SCURL_BASEIP:"+SCNetUrl.SCURL_BASEIP);
		Log.e(TAG, "SCURL_BASIS:"+SCNetUrl.SCURL_BASIS);
	}
}
