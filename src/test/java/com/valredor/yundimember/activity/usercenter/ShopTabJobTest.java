/*
 * Checks the shop tab for a newly registered, logged-in user. Tapping the tab must start
 * ShopActivity with a mall URL that carries the user's phone as token and an app key without a
 * "#". ShopActivity must then load that URL plus a store id into its WebView and hide the empty
 * view. A mall login link passed through the WebView's client must be reloaded with the token and
 * app key appended.
 */
package com.valredor.yundimember.activity.usercenter;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.MainActivity;
import com.valredor.yundimember.activity.shop.ShopActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop tab opens the mall page the platform names, and the mall's login links get the user's login. */
public class ShopTabJobTest extends UserCenterJobBase {

    @Test
    public void shopTabOpensTheMallPage() throws Exception {
        final String phone = newPhone();
        registerAndLogin(phone, "secret1106");
        // MainActivity binds the step service while it is built, so the binder has to be
        // registered first.
        bindStepService();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.home_page_rbtn_main_shop_tab).performClick();
        // A one-element array lets the anonymous Check hand the found intent back to the test.
        final Intent[] next = new Intent[1];
        assertTrue("shop opened: " + toast(), waitFor(new Check() {
            public boolean ok() {
                // getNextStartedActivity removes each intent it returns, so any other activity
                // started first is dropped. Polling goes on until the ShopActivity intent appears,
                // and once next[0] is set it stays set.
                Intent i = shadowOf(main).getNextStartedActivity();
                if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(ShopActivity.class.getName())) {
                    next[0] = i;
                }
                return next[0] != null;
            }
        }));
        String url = next[0].getStringExtra("BUNDLE_SHOP_URL");
        assertTrue(url, url.startsWith("http://localhost:") && url.contains("/files/mall.html") && url.contains("token=" + phone));
        // the app key is the part of VALREDOR_APPKEY before its "#", so the address has no fragment
        assertTrue(url, url.endsWith("&appKey=yundimember") && !url.contains("#"));

        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, next[0]).setup().get();
        final WebView web = (WebView) shop.findViewById(R.id.pwv_activity_shop);
        assertTrue("mall page loaded", waitFor(new Check() {
            public boolean ok() {
                return shadowOf(web).getLastLoadedUrl() != null;
            }
        }));
        // ShopActivity appends a store id to the URL it was given before loading it.
        assertEquals(url + "&storeId=000000", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, shop.findViewById(R.id.ll_activity_shop_empty).getVisibility());   // no 暂无数据 over the mall

        // a link to the mall's login page hands the user's login over
        String loginPage = url.substring(0, url.indexOf("/files/")) + "/mall/login";
        // The client is called directly instead of clicking a link. The expected outcome is a new
        // load whose query starts with "?&" followed by the token and app key.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, loginPage);
        assertEquals(loginPage + "?&token=" + phone + "&appKey=yundimember", shadowOf(web).getLastLoadedUrl());
    }
}
