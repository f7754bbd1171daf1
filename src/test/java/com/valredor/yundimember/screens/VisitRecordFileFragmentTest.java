/*
 * Adds one health file record of each type 1, 2 and 4 on the server, opens the health file
 * activity, and clicks each tab in turn. Each tab's fragment must then list exactly one record.
 * The tab index, pages[i] and lists[i] share one order, so the two arrays must change together.
 * Each record is added synchronously and checked with ok before the activity is built, so the
 * first load sees all three.
 */
package com.valredor.yundimember.screens;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.model.SCAddFileRecordModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.myhealthservice.change.HealthFileActivity;
import com.valredor.yundimember.activity.myhealthservice.change.healthfile.DischargeAbstractFileFragment;
import com.valredor.yundimember.activity.myhealthservice.change.healthfile.HospitalCheckFileFragment;
import com.valredor.yundimember.activity.myhealthservice.change.healthfile.VisitRecordFileFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Each tab of the health file lists the user's records of its own type (1 hospital check, 2 visit record, 4 discharge abstract). */
public class VisitRecordFileFragmentTest extends ScreenTestBase {

    /**
     * Stores a record of the given type for the logged-in user, with a fixed file time and input
     * status "2", and fails the test if the server rejects it.
     */
    private void addRecord(String type) throws Exception {
        SCAddFileRecordModel model = new SCAddFileRecordModel();
        model.setUserId(mUser.getUserId());
        model.setType(type);
        model.setFileTime("2026-11-02");
        model.setInputStatus("2");
        Result added = new Result();
        ValredorAPIImpl.getInstance(RuntimeEnvironment.getApplication()).addFileRecord(model, added, SCEnum.STYLE_GETDATA.SERVERONLY);
        ok(added);
    }

    /**
     * Returns the first fragment of the given class, whether shown or not, or null if that tab has
     * never been opened.
     */
    private static Fragment page(HealthFileActivity activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void eachTabListsItsOwnRecords() throws Exception {
        addRecord("1");
        addRecord("2");
        addRecord("4");
        HealthFileActivity activity = Robolectric.buildActivity(HealthFileActivity.class).setup().get();
        RecyclerView tabs = (RecyclerView) activity.findViewById(R.id.rv_activity_health_files);
        Class<?>[] pages = {HospitalCheckFileFragment.class, VisitRecordFileFragment.class, DischargeAbstractFileFragment.class};
        // The visit record and discharge abstract fragments both use rv_fragment_health_file; each
        // id is looked up inside its own fragment's view, so the two lists are never confused.
        int[] lists = {R.id.rv_fragment_hospital_check_file, R.id.rv_fragment_health_file, R.id.rv_fragment_health_file};
        for (int i = 0; i < pages.length; i++) {
            // Clicks the root of the tab row at index i; this relies on setup having laid out the
            // tab list's children.
            tabs.getChildAt(i).findViewById(R.id.ll_list_item_select_tab).performClick();
            shadowOf(getMainLooper()).idle();
            Fragment fragment = page(activity, pages[i]);
            assertNotNull(pages[i].getSimpleName(), fragment);
            final RecyclerView list = (RecyclerView) fragment.getView().findViewById(lists[i]);
            waitFor(new Condition() {
                @Override
                public boolean holds() {
                    return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
                }
            });
            // After the first row appears, a short pause and a second idle let any later load
            // finish, so a record that arrived twice would show as a count above one.
            Thread.sleep(300);
            shadowOf(getMainLooper()).idle();
            assertEquals(pages[i].getSimpleName(), 1, list.getAdapter().getItemCount());
        }
        // The visit record tab's add button must be GONE, not merely invisible.
        assertEquals(View.GONE, page(activity, VisitRecordFileFragment.class).getView().findViewById(R.id.iv_fragment_health_file_add).getVisibility());
    }
}
