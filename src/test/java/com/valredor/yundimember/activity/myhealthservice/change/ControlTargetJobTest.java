/*
 * Tests for the manage-scheme pages. Records go straight into the in-process backend through a
 * reflective call to backend.Routes.insert, and each test then opens real activities and polls
 * with ServiceJobs.waitUntil. The tests check four things: a plan picked by its doctor opens a
 * detail page showing that plan; a glucose target page shows the target of the user passed in; a
 * glucose control list shows its empty view after reloading into an empty collection; and an
 * in-use medication scheme with no description shows its status. The last test holds
 * BackendServer's LOCK while a page is created and destroyed, then pumps the main looper. It
 * passes if nothing throws when the late replies arrive.
 */
package com.valredor.yundimember.activity.myhealthservice.change;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.util.Utils;
import com.valredor.yundimember.AppTestBase;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.myhealth.glucosecontrolschedule.GlucoseControlSchemeActivity;
import com.valredor.yundimember.activity.myhealth.glucosecontrolschedule.GlucoseControlSchemeDetailCurrentActivity;
import com.valredor.yundimember.activity.myhealthservice.ServiceJobs;
import com.valredor.yundimember.activity.myhealthservice.change.managescheme.ControlTargetActivity;
import com.valredor.yundimember.activity.myhealthservice.change.managescheme.ControlTargetListActivity;
import com.valredor.yundimember.activity.myhealthservice.change.managescheme.DosageScheduleFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Manage scheme: the control target chosen in the list of plans is the one its detail page shows, an
 * in-use medication scheme is shown with its status, a glucose control list reloaded empty shows its
 * empty view, and the scheme pages stay quiet when their replies come after the user has left.
 */
public class ControlTargetJobTest extends AppTestBase {

    /** A record stored as the server would. */
    private static void insert(String collection, JsonObject rec) throws Exception {
        // Shared by doseScheme, plan and the recheck record; the collection name picks where the
        // record is stored.
        Method insert = Class.forName("backend.Routes").getDeclaredMethod("insert", String.class, JsonObject.class);
        insert.setAccessible(true);
        insert.invoke(null, collection, rec);
    }

    /** A medication scheme the studio made for the user, in use, with or without a description. */
    private static void doseScheme(String userId, String description) throws Exception {
        JsonObject rec = new JsonObject();
        rec.addProperty("userId", userId);
        // Type "0" and status "2" are the values whose display the dose-scheme test checks.
        rec.addProperty("medicalSchemeType", "0");
        rec.addProperty("status", "2");
        rec.addProperty("comCodeName", "Riverside Care Studio");
        rec.addProperty("startDate", "2026-01-01");
        // With a null description the content field is left out entirely rather than set, which is
        // the case the no-description test covers.
        if (description != null) {
            rec.addProperty("medicalSchemeContent", description);
        }
        // An empty detail array gives the scheme no medication entries.
        rec.add("medicalSchemeDetail", new JsonArray());
        insert("medicalScheme", rec);
    }

    /** A plan the studio made for the user (stored as the server would). */
    private static void plan(String userId, String doctor, String state) throws Exception {
        JsonObject rec = new JsonObject();
        rec.addProperty("userId", userId);
        rec.addProperty("comCodeName", "Riverside Care Studio");
        rec.addProperty("creatorName", doctor);
        rec.addProperty("startDate", "2026-01-01");
        // The state is passed through as given; the detail-page test expects the plan stored with
        // "3" to show the status_used label.
        rec.addProperty("usingState", state);
        insert("controlscheme", rec);
    }

    @Test
    public void chosenPlanIsShownOnItsDetailPage() throws Exception {
        ServiceJobs.login();
        SCUserModel user = Utils.getUserInfo(RuntimeEnvironment.getApplication());
        plan(user.getUserId(), "Dana Reed", "2");
        plan(user.getUserId(), "Lee Marsh", "3");

        Intent open = new Intent(RuntimeEnvironment.getApplication(), ControlTargetListActivity.class);
        open.putExtra("user_info_name", user);
        ControlTargetListActivity list = Robolectric.buildActivity(ControlTargetListActivity.class, open).setup().get();
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_control_target_list);
        // getChildCount counts the row views attached to the RecyclerView, so the wait ends once
        // both plans are laid out.
        ServiceJobs.waitUntil("two plans listed", new ServiceJobs.Condition() {
            public boolean met() {
                return rows.getChildCount() == 2;
            }
        });
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Only one row's doctor text starts with the second plan's doctor; clicking that row's
            // root starts the detail page.
            if (((TextView) rows.getChildAt(i).findViewById(R.id.tv_doctor_name)).getText().toString().startsWith("Lee Marsh")) {
                rows.getChildAt(i).findViewById(R.id.ll_root).performClick();
            }
        }

        // The intent the row click started is turned into the detail page below.
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(ControlTargetActivity.class.getName(), detail.getComponent().getClassName());
        ControlTargetActivity page = Robolectric.buildActivity(ControlTargetActivity.class, detail).setup().get();
        final TextView doctor = (TextView) page.findViewById(R.id.tv_doctor_name);
        ServiceJobs.waitUntil("plan shown", new ServiceJobs.Condition() {
            public boolean met() {
                return doctor.getText().toString().contains("Lee Marsh");
            }
        });
        // The plan stored with usingState "3" must be labelled with status_used.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.status_used),
                ((TextView) page.findViewById(R.id.tv_use_status)).getText().toString());
    }

    /** A glucose control target the studio set for the user (stored as the server would). */
    private static void target(String userId, String content) throws Exception {
        // Writes a glucose target into the "glucoseControl" collection, the same collection the
        // reload test empties.
        Method insert = Class.forName("backend.Routes").getDeclaredMethod("insert", String.class, JsonObject.class);
        insert.setAccessible(true);
        JsonObject rec = new JsonObject();
        rec.addProperty("userId", userId);
        rec.addProperty("glucoseControlName", "Target");
        rec.addProperty("glucoseControlContent", content);
        rec.addProperty("recordDate", "2026-01-01");
        insert.invoke(null, "glucoseControl", rec);
    }

    @Test
    public void currentGlucoseTargetOfTheUserPassedIn() throws Exception {
        ServiceJobs.login();
        SCUserModel member = new SCUserModel();
        // The "9" prefix makes the member's id differ from the logged-in user's.
        member.setUserId("9" + Utils.getUserInfo(RuntimeEnvironment.getApplication()).getUserId());
        target(Utils.getUserInfo(RuntimeEnvironment.getApplication()).getUserId(), "Own target");
        target(member.getUserId(), "Member target");

        Intent open = new Intent(RuntimeEnvironment.getApplication(), GlucoseControlSchemeDetailCurrentActivity.class);
        open.putExtra("user_info_name", member);
        // The member is passed under "user_info_name", so the page should load the member's target
        // rather than the user's own.
        GlucoseControlSchemeDetailCurrentActivity page = Robolectric.buildActivity(GlucoseControlSchemeDetailCurrentActivity.class, open).setup().get();
        final TextView comment = (TextView) page.findViewById(R.id.glucose_control_detail_comment_et);
        ServiceJobs.waitUntil("target shown", new ServiceJobs.Condition() {
            public boolean met() {
                return comment.getText().length() > 0;
            }
        });
        // Seeing the member's content, not "Own target", shows the page used the passed-in user.
        assertEquals("Member target", comment.getText().toString());
    }

    @Test
    public void glucoseControlListReloadedEmptyShowsItsEmptyView() throws Exception {
        ServiceJobs.login();
        final String userId = Utils.getUserInfo(RuntimeEnvironment.getApplication()).getUserId();
        target(userId, "Own target");
        final GlucoseControlSchemeActivity page = Robolectric.buildActivity(GlucoseControlSchemeActivity.class).setup().get();
        final ListView list = ((PullToRefreshListView) page.findViewById(R.id.glucose_control_schedule_histroy_listview)).getRefreshableView();
        ServiceJobs.waitUntil("one scheme listed", new ServiceJobs.Condition() {
            public boolean met() {
                // One data row beyond the header and footer views means the single seeded target
                // is listed.
                return list.getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount() + 1;
            }
        });
        // The item click at position 1 starts the detail activity whose intent is answered after
        // the removal.
        list.performItemClick(null, 1, 0);
        Intent detail = shadowOf(page).getNextStartedActivity();
        // the studio removes the scheme while the user reads it; back on the list it reloads
        Method coll = Class.forName("backend.BackendServer").getDeclaredMethod("coll", String.class);
        coll.setAccessible(true);
        ((List<JsonObject>) coll.invoke(null, "glucoseControl")).removeIf(rec -> userId.equals(rec.get("userId").getAsString()));
        // A canceled result with no data is enough to trigger the reload.
        shadowOf(page).receiveResult(detail, Activity.RESULT_CANCELED, null);
        ServiceJobs.waitUntil("empty view shown", new ServiceJobs.Condition() {
            public boolean met() {
                return page.findViewById(R.id.glucose_control_schedule_history_empty_view).getVisibility() == View.VISIBLE;
            }
        });
        // Only header and footer views remain, so no data rows were left after the reload.
        assertEquals(list.getHeaderViewsCount() + list.getFooterViewsCount(), list.getCount());
    }

    @Test
    public void inUseDoseSchemeWithoutDescriptionIsShown() throws Exception {
        ServiceJobs.login();
        SCUserModel user = Utils.getUserInfo(RuntimeEnvironment.getApplication());
        // The scheme is stored without a description, so the page must cope with the missing
        // content field.
        doseScheme(user.getUserId(), null);

        ManageSchemeActivity page = Robolectric.buildActivity(ManageSchemeActivity.class).setup().get();
        Fragment dose = null;
        // The test relies on setup having added a DosageScheduleFragment; if several were added,
        // the last one found is used.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof DosageScheduleFragment) {
                dose = f;
            }
        }
        final TextView name = (TextView) dose.getView().findViewById(R.id.tv_name);
        ServiceJobs.waitUntil("scheme shown", new ServiceJobs.Condition() {
            public boolean met() {
                // The name label shows the scheme's comCodeName once the reply is bound.
                return name.getText().toString().equals("Riverside Care Studio");
            }
        });
        // Record status "2" must be shown with the status_wating_using label.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.status_wating_using),
                ((TextView) dose.getView().findViewById(R.id.tv_status)).getText().toString());
        // The missing description leaves the description label with no text.
        assertEquals("", ((TextView) dose.getView().findViewById(R.id.tv_fragment_dosage_schedule_description)).getText().toString());
    }

    @Test
    public void schemePagesLeftBeforeTheirRepliesStayQuiet() throws Exception {
        ServiceJobs.login();
        SCUserModel user = Utils.getUserInfo(RuntimeEnvironment.getApplication());
        plan(user.getUserId(), "Dana Reed", "2");
        doseScheme(user.getUserId(), "After meals");
        // A recheck record gives the page one more request that has data to return.
        JsonObject recheck = new JsonObject();
        recheck.addProperty("userId", user.getUserId());
        recheck.addProperty("cycleType", "0");
        recheck.addProperty("comCName", "Riverside Care Studio");
        recheck.add("itemTree", new JsonArray());
        insert("recheck", recheck);

        // the server answers only once the user has left the page
        Field lock = Class.forName("backend.BackendServer").getDeclaredField("LOCK");
        lock.setAccessible(true);
        synchronized (lock.get(null)) {
            // Setup sends the page's requests, which cannot be answered while this thread holds
            // the lock.
            ActivityController<ManageSchemeActivity> page = Robolectric.buildActivity(ManageSchemeActivity.class).setup();
            // Pause, stop and destroy follow the lifecycle order, so the page is gone before the
            // lock is released.
            page.pause().stop().destroy();
        }
        // About a second of idling in 20 ms steps lets the late replies post their callbacks to
        // the main thread. A crash in any of them fails the test, since nothing else is asserted.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
