/*
 * Static getters and setters over one private preferences file. The token and mall address are
 * written together and read back separately, while the shop address is written on its own.
 */
package com.valredor.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Mall login data kept in the "accountMallInfo" preferences: the token and mall address given at
 * login, and the shop address from the platform settings.
 */
public class SharePreferenceUtils {

    private static final String SHARE_NAME = "accountMallInfo";
    private static final String KEY_MALL_TOKEN = "mallToken";
    private static final String KEY_MALL_URL = "mallUrl";
    private static final String KEY_SHOP_MALL_URL = "shopMallUrl";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveAccountMallInfo(Context context, String mallToken, String mallUrl) {
        // commit writes synchronously on the calling thread, and both keys go in one edit, so a
        // reader never finds a new token stored beside an old address.
        prefs(context).edit().putString(KEY_MALL_TOKEN, mallToken).putString(KEY_MALL_URL, mallUrl).commit();
    }

    public static String getAccountMallToken(Context context) {
        // Returns an empty string rather than null when nothing is saved, so callers can test the
        // result with isEmpty.
        return prefs(context).getString(KEY_MALL_TOKEN, "");
    }

    public static String getAccountMallUrl(Context context) {
        return prefs(context).getString(KEY_MALL_URL, "");
    }

    public static void saveShopMallUrl(Context context, String url) {
        // Overwrites only the shop address; the token and mall address keep their values.
        prefs(context).edit().putString(KEY_SHOP_MALL_URL, url).commit();
    }
}
