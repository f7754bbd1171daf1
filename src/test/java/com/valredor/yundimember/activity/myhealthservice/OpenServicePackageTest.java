/*
 * Signs service package "2" for a freshly logged-in user straight through ValredorAPIImpl, then
 * checks what MyServiceActivity shows. After the all-services tab is clicked, its list must reach
 * exactly one data row, and none of the three empty-text views may be shown. Clicking that row
 * must start ServicePackageDetailsActivity with the package's page in "servicePackageUrl". That
 * screen, built from the same intent, must load that URL in its web view.
 */
package com.valredor.yundimember.activity.myhealthservice;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.model.SCSubmitOpenServiceModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.util.Utils;
import com.valredor.yundimember.AppTestBase;
import com.valredor.yundimember.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** A signed service package is listed under "all services" of My service, with no other tab's empty text over it, and opens its page. */
public class OpenServicePackageTest extends AppTestBase {

    @Test
    public void signedPackageOpensItsDetailsPage() throws Exception {
        ServiceJobs.login();
        SCSubmitOpenServiceModel open = new SCSubmitOpenServiceModel();
        open.setServicePackId("2");
        open.setUserId(Utils.getUserInfo(RuntimeEnvironment.getApplication()).getUserId());
        Result opened = new Result();
        // Requested with SERVERONLY and checked by ok() before the hub is built, so the package
        // already exists when the hub loads.
        ValredorAPIImpl.getInstance(RuntimeEnvironment.getApplication()).openService(open, opened, SCEnum.STYLE_GETDATA.SERVERONLY);
        ok(opened);

        MyServiceActivity hub = Robolectric.buildActivity(MyServiceActivity.class).setup().get();
        // Switches the hub to the all-services list this test reads.
        hub.findViewById(R.id.service_all_service_button).performClick();
        final ListView list = ((PullToRefreshListView) hub.findViewById(R.id.service_all_service_listview)).getRefreshableView();
        ServiceJobs.waitUntil("package listed", new ServiceJobs.Condition() {
            public boolean met() {
                // A null adapter means the list has not been filled yet; header and footer views
                // are subtracted so only package rows count.
                return list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1;
            }
        });
        for (int empty : new int[]{R.id.service_my_appointment_empty_view, R.id.service_appointment_empty_view, R.id.service_all_service_empty_view}) {
            // isShown is false when the view or any ancestor is hidden, so empty texts inside
            // hidden tabs pass too; the resource entry name labels any failure.
            assertFalse(hub.getResources().getResourceEntryName(empty), hub.findViewById(empty).isShown());
        }
        // The first data row comes after the header views, so its adapter position equals the
        // header count.
        int position = list.getHeaderViewsCount();
        // Calls the list's item-click listener with a freshly built row view, its position and id,
        // as a tap would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));

        Intent details = shadowOf(hub).getNextStartedActivity();
        assertEquals(ServicePackageDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The expected URL follows the backend port: the backend.port system property, or 18080
        // when it is unset.
        String url = "http://localhost:" + Integer.getInteger("backend.port", 18080) + "/files/help.html";
        assertEquals(url, details.getStringExtra("servicePackageUrl"));
        // Built from the started intent, so the details screen reads exactly the extras the hub
        // sent.
        ServicePackageDetailsActivity page = Robolectric.buildActivity(ServicePackageDetailsActivity.class, details).setup().get();
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.medicine_info_webview)).getLastLoadedUrl());
    }
}
