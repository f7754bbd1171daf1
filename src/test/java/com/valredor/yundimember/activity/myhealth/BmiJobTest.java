/*
 * Adds BMI weight records through the Graduation scale of AddBmiRecordActivity and checks them in
 * BmiHistoryListActivity. That covers deleting one from the list's context menu, and a weight
 * dragged before the screen's first read has answered. Weights are given in tenths of a kilogram,
 * so 655 is shown as "65.5".
 */
package com.valredor.yundimember.activity.myhealth;

import android.view.ContextMenu;
import android.widget.AdapterView;

import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.myhealth.bmi.AddBmiRecordActivity;
import com.valredor.yundimember.activity.myhealth.bmi.BmiHistoryListActivity;
import com.valredor.yundimember.activity.widget.Graduation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;

/** A BMI record added by hand shows in the BMI history and is deleted from its context menu. */
public class BmiJobTest extends MyHealthTestBase {

    /**
     * Opens the add screen, drags the weight scale to the given value, saves, and requires the
     * "添加成功" success toast. The toast is reset just before saving, so an earlier toast cannot
     * satisfy the wait.
     */
    private void addWeight(int tenthsOfKg) throws Exception {
        final AddBmiRecordActivity add = open(AddBmiRecordActivity.class, null);
        waitFor(() -> false);   // the screen first reads the last record (or falls back to defaults)
        dragTo((Graduation) add.findViewById(R.id.myhealth_add_bmi_weigth_grdt), tenthsOfKg);
        ShadowToast.reset();
        add.findViewById(R.id.ll_myhealth_add_bmi_header_save).performClick();
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), waitToast("添加成功"));
    }

    @Test
    public void weightDraggedBeforeTheLastRecordLoadsShowsOnTheLabel() {
        // Only create has run: the activity is not resumed and the looper has not turned, so the
        // drag comes before the last record is read.
        AddBmiRecordActivity add = Robolectric.buildActivity(AddBmiRecordActivity.class).create().get();   // no looper turn yet: its read has not answered
        dragTo((Graduation) add.findViewById(R.id.myhealth_add_bmi_weigth_grdt), 655);
        assertTrue(screen(add), screen(add).contains("65.5kg"));
    }

    @Test
    public void bmiRecordIsDeletedFromTheHistory() throws Exception {
        // Two different weights are added, so after a deletion exactly one of them can still be
        // seen.
        addWeight(655);
        addWeight(712);

        final BmiHistoryListActivity history = open(BmiHistoryListActivity.class, null);
        assertTrue(screen(history), waitFor(() -> screen(history).contains("65.5") && screen(history).contains("71.2")));

        // the list's context menu: "delete" on the first row (the pull-to-refresh header is position 0)
        RoboMenuItem delete = new RoboMenuItem(R.id.delete) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                // Position 1 is the first record row, because the header takes position 0. The
                // target view is null and the id is 0.
                return new AdapterView.AdapterContextMenuInfo(null, 1, 0);
            }
        };
        history.onContextItemSelected(delete);
        assertTrue(waitToast("删除成功"));
        // The != acts as exclusive or: exactly one of the two weights must remain, whichever of
        // them the first row held.
        assertTrue(screen(history), waitFor(() -> screen(history).contains("65.5") != screen(history).contains("71.2")));

        // Works out which weight was kept, then opens a fresh history screen and checks that it
        // was reloaded without the deleted one.
        final String kept = screen(history).contains("65.5") ? "65.5" : "71.2";
        final String deleted = kept.equals("65.5") ? "71.2" : "65.5";
        final BmiHistoryListActivity again = open(BmiHistoryListActivity.class, null);
        assertTrue("deleted on the server too: " + screen(again), waitFor(() -> screen(again).contains(kept) && !screen(again).contains(deleted)));
    }
}
