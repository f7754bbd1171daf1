/*
 * Checks the web-view screen that hosts the appointment booking page. The test builds the booking
 * URL through the SDK for a logged-in user and opens the screen with it. It then fakes the confirm
 * page finishing its load; the screen must answer by loading a javascript: URL that calls
 * window.processlistener.onSubmit. Finally the bridge registered as "processlistener" is called
 * with "1" in the page's place, and the screen must toast, return result code 100 and finish.
 */
package com.valredor.yundimember.activity.myhealthservice;

import android.content.Intent;
import android.webkit.WebView;

import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.Utils;
import com.valredor.yundimember.AppTestBase;
import com.valredor.yundimember.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The appointment process page: its confirm page gets the script, and the page's answer through processlistener closes it. */
public class AppointmentProcessPageTest extends AppTestBase {

    @Test
    public void confirmedPageAnswersThroughTheBridgeAndClosesTheScreen() throws Exception {
        // Logging in first gives Utils.getUserInfo a user id to put into the booking URL.
        ServiceJobs.login();
        // the staff choice opens the booking page of the chosen staff member
        String url = SCSDKOpenAPI.getInstance(RuntimeEnvironment.getApplication()).getAppointmentUrl("S1", "", "",
                Utils.getUserInfo(RuntimeEnvironment.getApplication()).getUserId(), "Dana Reed", "Physician", "Riverside Care Studio");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceAppointmentProcessAcvitity.class).putExtra("website_url", url);
        ServiceAppointmentProcessAcvitity screen = Robolectric.buildActivity(ServiceAppointmentProcessAcvitity.class, intent).setup().get();
        WebView web = (WebView) screen.findViewById(R.id.wv_web_util);
        ShadowWebView shadow = shadowOf(web);
        // setup() has run onCreate, which must have loaded exactly the URL passed in the
        // "website_url" extra.
        assertEquals(url, shadow.getLastLoadedUrl());

        // the confirm page has loaded: its submit button is wired to the bridge
        String confirmPage = url.substring(0, url.indexOf("appointmentTime.html")) + "jumpToMakeAppointmentPhone.do?personId=S1";
        // Calls the screen's own WebViewClient directly, the hook a real page load would reach.
        shadow.getWebViewClient().onPageFinished(web, confirmPage);
        assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().startsWith("javascript:")
                && shadow.getLastLoadedUrl().contains("window.processlistener.onSubmit"));

        // the page reports success ("1")
        ServiceAppointmentProcessAcvitity.JavascriptInterface bridge =
                (ServiceAppointmentProcessAcvitity.JavascriptInterface) shadow.getJavascriptInterface("processlistener");
        // Called straight on the bridge object, as the injected script would call it when the page
        // submits.
        bridge.onSubmit("1");
        assertEquals("预约处理成功", ShadowToast.getTextOfLatestToast());
        // 100 is the code the screen hands back to its caller after a successful submit.
        assertEquals(100, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }
}
