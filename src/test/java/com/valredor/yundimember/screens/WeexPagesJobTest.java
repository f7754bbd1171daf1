/*
 * Walks from the more-service screen into two Weex pages and checks the bundle URL each one
 * renders with. The glucose report opens from cell 6 of the bottom grid and must carry the user
 * id. The studio page is reached through the top grid, the organization screen's menu button and
 * the company list, and must carry the studio code, the user id and the studio's encoded
 * comCodeUrl. The test adds properties to records returned by the backend replacement and expects
 * later requests to see them, so pageConfig is removed in finally.
 */
package com.valredor.yundimember.screens;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taobao.weex.WXSDKInstance;
import com.valredor.sdk.constants.SCNetUrl;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.weex.ui.GlucoseReportActivity;
import com.valredor.weex.ui.WXPageActivity;
import com.valredor.weex.ui.WXStudioActivity;
import com.valredor.yundimember.AppTestBase;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.CompanyListActivity;
import com.valredor.yundimember.activity.OrganizationActivity;
import com.valredor.yundimember.activity.myhealthservice.MoreServiceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Weex studio and glucose-report pages hand the renderer the page address built from the user's data. */
public class WeexPagesJobTest extends AppTestBase {

    /** The instance the page rendered through, once it has shown the renderer's root view. */
    private static WXSDKInstance rendered(Activity page) throws Exception {
        // After idling, exactly one child in fl_wx_page shows that the renderer's root view was
        // attached.
        shadowOf(getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.fl_wx_page)).getChildCount());
        // mWXSDKInstance is declared on WXPageActivity, so the field is looked up there and read
        // from the page passed in.
        Field field = WXPageActivity.class.getDeclaredField("mWXSDKInstance");
        field.setAccessible(true);
        WXSDKInstance instance = (WXSDKInstance) field.get(page);
        // The URL the instance reports must equal the one in its render options.
        assertEquals(instance.getBundleUrl(), instance.getOptions().get(WXSDKInstance.BUNDLE_URL));
        return instance;
    }

    /** The backend replacement's record of coll whose field has that value. */
    private static JsonObject stored(String coll, String field, String value) throws Exception {
        // The backend class is loaded by name and its static find is called reflectively, so the
        // test compiles without a direct reference to it.
        Method find = Class.forName("backend.BackendServer").getDeclaredMethod("find", String.class, String.class, String.class);
        find.setAccessible(true);
        return (JsonObject) find.invoke(null, coll, field, value);
    }

    @Test
    public void studioAndGlucoseReportRenderTheUsersPages() throws Exception {
        registerAccount("13900001701", "secret1701", "Tester");
        // a member of the studio C001, which shows a Weex page (page config "1")
        JsonObject studio = stored("company", "comCode", "C001");
        JsonObject account = stored("account", "phone", "13900001701");
        account.addProperty("serviceComCode", "C001");   // the profile then carries the studio's comCodeUrl
        // The login comes after the account change, so the returned profile already reflects the
        // studio membership.
        Result login = new Result();
        SCSDKOpenAPI.getInstance(RuntimeEnvironment.getApplication()).userLogin("13900001701", "secret1701", "device-1", login);
        // ok asserts success and returns the result, whose data is the logged-in user model.
        String userId = ((SCUserModel) ok(login).data).getUserId();
        // pageConfig is set after login and removed in finally; only the studio page depends on
        // it.
        studio.addProperty("pageConfig", "1");
        try {
            MoreServiceActivity more = Robolectric.buildActivity(MoreServiceActivity.class).setup().get();
            GridView reports = (GridView) more.findViewById(R.id.gvfsv_activity_more_service_bottom);
            // Passing the cell view, position 6 and id 6 runs the grid's item click listener as a
            // tap on the glucose report cell would.
            reports.performItemClick(reports.getAdapter().getView(6, null, reports), 6, 6);
            // The report is started through the application context, so its intent is taken from
            // the application's shadow; the studio path below uses each activity's own shadow.
            Intent report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(GlucoseReportActivity.class.getName(), report.getComponent().getClassName());
            // The expected address is SCURL_BASEIP plus the report script, with the user id as the
            // only query parameter.
            assertEquals(SCNetUrl.SCURL_BASEIP + "/weex/glucoseReport.js?userId=" + userId,
                    rendered(Robolectric.buildActivity(GlucoseReportActivity.class, report).setup().get()).getBundleUrl());

            // 医生工作室 → 找医生 → the user's studio
            GridView services = (GridView) more.findViewById(R.id.gvfsv_activity_more_service_top);
            services.performItemClick(services.getAdapter().getView(0, null, services), 0, 0);
            Intent organization = shadowOf(more).getNextStartedActivity();
            OrganizationActivity doctors = Robolectric.buildActivity(OrganizationActivity.class, organization).setup().get();
            doctors.findViewById(R.id.btn_activity_title_layout_menu).performClick();
            Intent list = shadowOf(doctors).getNextStartedActivity();
            CompanyListActivity companies = Robolectric.buildActivity(CompanyListActivity.class, list).setup().get();
            ListView rows = ((PullToRefreshListView) companies.findViewById(R.id.ptf_lv_company_list)).getRefreshableView();
            // This is waitFor's polling, inlined: up to 500 rounds until there are at least two
            // rows, so that position 1 exists to click.
            for (int i = 0; i < 500 && rows.getAdapter().getCount() < 2; i++) {
                shadowOf(getMainLooper()).idle();
                Thread.sleep(20);
            }
            // Position 1 is clicked with no view; the opened intent must be for the studio page.
            rows.performItemClick(null, 1, 1);
            Intent page = shadowOf(companies).getNextStartedActivity();
            assertEquals(WXStudioActivity.class.getName(), page.getComponent().getClassName());
            String url = rendered(Robolectric.buildActivity(WXStudioActivity.class, page).setup().get()).getBundleUrl();
            // comCodeUrl is encoded with Uri.encode, so the stored value must appear in the
            // address encoded the same way.
            assertEquals(SCNetUrl.SCURL_BASEIP + "/weex/studio.js?studioId=C001&userId=" + userId + "&comCodeUrl="
                    + Uri.encode(studio.get("comCodeUrl").getAsString()), url);
        } finally {
            // The shared studio record is restored even when an assertion fails.
            studio.remove("pageConfig");
        }
    }
}
