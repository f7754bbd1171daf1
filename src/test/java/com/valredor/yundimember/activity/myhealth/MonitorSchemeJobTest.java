/*
 * Tests for the monitor scheme pages. The scheme helper writes records straight into the
 * in-process backend through a reflective call to backend.Routes.insert, which the pages then
 * read. The tests cover two cases without a scheme: the detail pages opened with no extras fold
 * the reference view and finish on back. With seeded schemes, the current-scheme page and the list
 * each show only the schemes of the user passed under "user_info_name". The last test empties the
 * "monitorScheme" collection through BackendServer.coll while a detail is open, and checks that
 * the list shows its empty view on return.
 */
package com.valredor.yundimember.activity.myhealth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.myhealth.monitor.MonitorSchemeCurrentDetailAcvitity;
import com.valredor.yundimember.activity.myhealth.monitor.MonitorSchemeDetailAcvitity;
import com.valredor.yundimember.activity.myhealth.monitor.MyMonitorSchemeActivity;
import com.valredor.yundimember.activity.myhealth.monitor.PressureMonitorSchemeDetailAcvitity;

import org.junit.Test;

import java.lang.reflect.Method;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The monitor scheme details opened without a scheme: the check row folds the reference view, and the title bar goes back;
 * the scheme list shows the schemes of the user passed in, and its empty view once a reload finds none.
 */
public class MonitorSchemeJobTest extends MyHealthTestBase {

    @Test
    public void schemeDetailsWithoutASchemeFoldAndGoBack() {
        // Opened with no extras, so the page has no scheme to show; clicking the check row must
        // still hide the reference view.
        MonitorSchemeDetailAcvitity detail = open(MonitorSchemeDetailAcvitity.class, null);
        view(detail, R.id.monitor_check_view).performClick();
        assertEquals(View.GONE, view(detail, R.id.monitor_reference_view).getVisibility());
        view(detail, R.id.btn_activity_title_layout_back).performClick();
        // isFinishing turns true once the back button has called finish.
        assertTrue(detail.isFinishing());

        PressureMonitorSchemeDetailAcvitity pressure = open(PressureMonitorSchemeDetailAcvitity.class, null);
        view(pressure, R.id.btn_activity_title_layout_back).performClick();
        assertTrue(pressure.isFinishing());
    }

    /** A monitor scheme the studio made for the user (stored as the server would). */
    private static void scheme(String userId, String name) throws Exception {
        // Routes is looked up by name and made accessible; insert is static, so it is invoked with
        // a null receiver.
        Method insert = Class.forName("backend.Routes").getDeclaredMethod("insert", String.class, JsonObject.class);
        insert.setAccessible(true);
        JsonObject rec = new JsonObject();
        rec.addProperty("userId", userId);
        rec.addProperty("monitorSchemeName", name);
        rec.addProperty("monitorSchemeContent", name + ": before breakfast on weekdays");
        rec.addProperty("summary", name);
        // All seven weekdays get the same schedule string.
        for (String day : new String[]{"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"}) {
            rec.addProperty(day, "01000000");
        }
        // Records go into the "monitorScheme" collection, the same one the reload test empties.
        insert.invoke(null, "monitorScheme", rec);
    }

    @Test
    public void currentSchemeOfTheUserPassedIn() throws Exception {
        SCUserModel member = new SCUserModel();
        // Prefixing "9" gives an id that differs from the logged-in user's; for example, "123"
        // becomes "9123".
        member.setUserId("9" + mUser.getUserId());
        scheme(mUser.getUserId(), "Own scheme");
        scheme(member.getUserId(), "Member scheme");
        Bundle extras = new Bundle();
        // The member model passed under "user_info_name" decides whose scheme the page loads.
        extras.putSerializable("user_info_name", member);
        MonitorSchemeCurrentDetailAcvitity current = open(MonitorSchemeCurrentDetailAcvitity.class, extras);
        final TextView comment = (TextView) view(current, R.id.et_comment);
        // The wait's outcome is ignored, so if the text never fills the assertion below reports
        // what the page actually shows.
        waitFor(() -> comment.getText().length() > 0);
        // Expected text is the member scheme's content as built by scheme(): its name plus the
        // fixed suffix.
        assertEquals("Member scheme: before breakfast on weekdays", comment.getText().toString());
    }

    @Test
    public void schemeListOfTheUserPassedIn() throws Exception {
        SCUserModel member = new SCUserModel();
        // The "8" prefix gives a member id distinct from the user's own.
        member.setUserId("8" + mUser.getUserId());
        scheme(mUser.getUserId(), "Own list scheme");
        scheme(member.getUserId(), "Member list scheme");
        Bundle extras = new Bundle();
        extras.putSerializable("user_info_name", member);
        final MyMonitorSchemeActivity list = open(MyMonitorSchemeActivity.class, extras);
        assertTrue(screen(list), waitFor(() -> screen(list).contains("Member list scheme")));
        // Absence is checked only after the member's scheme appears, so the list has loaded when
        // it is checked.
        assertFalse(screen(list).contains("Own list scheme"));
    }

    @Test
    public void schemeListReloadedEmptyShowsItsEmptyView() throws Exception {
        scheme(mUser.getUserId(), "Last scheme");
        final MyMonitorSchemeActivity page = open(MyMonitorSchemeActivity.class, null);
        // Clicks and counts go through the inner ListView that the pull-to-refresh wrapper holds.
        final ListView list = ((PullToRefreshListView) view(page, R.id.dosage_schedule_histroy_listview)).getRefreshableView();
        assertTrue(screen(page), waitFor(() -> screen(page).contains("Last scheme")));
        // An item click at position 1 starts the detail activity, whose intent is kept for
        // answering later.
        list.performItemClick(null, 1, 0);
        Intent detail = shadowOf(page).getNextStartedActivity();
        // the studio removes the scheme while the user reads it; back on the list it reloads
        Method coll = Class.forName("backend.BackendServer").getDeclaredMethod("coll", String.class);
        coll.setAccessible(true);
        ((List<JsonObject>) coll.invoke(null, "monitorScheme")).removeIf(rec -> mUser.getUserId().equals(rec.get("userId").getAsString()));
        // A canceled result with no data is enough to make the list load again.
        shadowOf(page).receiveResult(detail, Activity.RESULT_CANCELED, null);
        assertTrue(waitFor(() -> view(page, R.id.dosage_schedule_history_empty_view).getVisibility() == View.VISIBLE));
        // A count equal to the header and footer views means no data rows remain.
        assertEquals(list.getHeaderViewsCount() + list.getFooterViewsCount(), list.getCount());
    }
}
