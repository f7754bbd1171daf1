/*
 * Robolectric tests for recording medication. The first test fills the add-record screen with a
 * picked drug and checks that a dose of "0" is refused with the screen's message. It then sets the
 * dose to 500 through the edit screen, saves, and finds the drug on the record list. The second
 * test seeds the local drug table with two categories and opens one category's list. A pull-up
 * gesture at the end of that list must not bring in the other category's drug. Both tests lean on
 * the base class helpers open, screen, waitFor and waitToast.
 */
package com.valredor.yundimember.activity.myhealth;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valredor.sdk.db.SCDBHelper;

import com.valredor.sdk.model.SCDrugModel;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.myhealth.medicinerecord.AddMedicineRecordActivity;
import com.valredor.yundimember.activity.myhealth.medicinerecord.AddMyUserInfoModifyActivity;
import com.valredor.yundimember.activity.myhealth.medicinerecord.MedicineCategoryListInfoActivity;
import com.valredor.yundimember.activity.myhealth.medicinerecord.MedicineRecordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A dose of a chosen drug is recorded and listed; a zero dose gets the screen's message; a drug category's list keeps to its category. */
public class MedicineRecordJobTest extends MyHealthTestBase {

    @Test
    public void doseIsRecordedAndListed() throws Exception {
        // No extras are passed, so the add screen starts empty and the drug must come from the
        // search result below.
        final AddMedicineRecordActivity add = open(AddMedicineRecordActivity.class, null);
        ShadowActivity shadow = shadowOf(add);

        // the drug search answers with the drug picked (its usage text is empty, so the dose starts at "0")
        add.findViewById(R.id.medicine_record_add_choose_medicines).performClick();
        // The started search intent is kept because receiveResult needs it to answer the same
        // request the click made.
        Intent search = shadow.getNextStartedActivity();
        SCDrugModel drug = new SCDrugModel();
        drug.setDrugId("drug-1");
        drug.setDrugCName("Metformin");
        drug.setDrugDoseUnit("mg");
        ArrayList<SCDrugModel> picked = new ArrayList<>();
        picked.add(drug);
        Bundle result = new Bundle();
        // The picked drugs travel as a serializable list under "third_class_id", the same key the
        // category page reads in the second test.
        result.putSerializable("third_class_id", picked);
        // Result code 1000 is what the add screen expects from the search; the shadow delivers it
        // through onActivityResult.
        shadow.receiveResult(search, 1000, new Intent().putExtras(result));
        // Idling the main looper runs the UI updates posted by the result handler before the
        // screen text is read.
        shadowOf(getMainLooper()).idle();
        assertTrue(screen(add), screen(add).contains("Metformin"));

        // The title-bar menu button saves; with the dose still "0" it must show the message
        // instead of finishing.
        add.findViewById(R.id.btn_activity_title_layout_menu).performClick();
        assertTrue(waitToast("剂量不能为0"));

        // the dose is changed on the edit screen the row opens
        add.findViewById(R.id.medicine_record_amount_view).performClick();
        // The amount row opens the edit screen; its intent is turned into a real, set-up activity
        // so its own save logic runs.
        Intent edit = shadow.getNextStartedActivity();
        AddMyUserInfoModifyActivity modify = Robolectric.buildActivity(AddMyUserInfoModifyActivity.class, edit).setup().get();
        ((EditText) modify.findViewById(R.id.change_values_clearedittext)).setText("500");
        modify.findViewById(R.id.btn_activity_title_layout_menu).performClick();
        ShadowActivity modifyShadow = shadowOf(modify);
        // Robolectric does not route results between activities on its own, so the edit screen's
        // result code and intent are handed back to the add screen by hand.
        shadow.receiveResult(edit, modifyShadow.getResultCode(), modifyShadow.getResultIntent());
        shadowOf(getMainLooper()).idle();

        add.findViewById(R.id.btn_activity_title_layout_menu).performClick();
        // The latest toast text is the failure message, so a refused save explains itself if the
        // screen never finishes.
        assertTrue(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), waitFor(add::isFinishing));
        // A successful save leaves the add screen with result code 1000.
        assertEquals(1000, shadow.getResultCode());

        // A new list screen is opened, and the test waits because its rows can arrive after open
        // returns.
        final MedicineRecordActivity records = open(MedicineRecordActivity.class, null);
        assertTrue(screen(records), waitFor(() -> screen(records).contains("Metformin")));
    }

    /**
     * Builds a drug in category thirdClassId with status "1" and a category name derived from the
     * id. For example, drug("d-3", "Amlodipine", "t-2") gets third class "Class t-2".
     */
    private static SCDrugModel drug(String id, String name, String thirdClassId) {
        SCDrugModel drug = new SCDrugModel();
        drug.setDrugId(id);
        drug.setDrugCName(name);
        drug.setThirdClassId(thirdClassId);
        drug.setThirdClass("Class " + thirdClassId);
        drug.setStatus("1");
        return drug;
    }

    @Test
    public void pullingUpACategoryListAddsNoDrugsOfOtherCategories() throws Exception {
        // Two drugs share category t-1; the third, written with them in one transaction below, is
        // in t-2.
        SCDrugModel metformin = drug("d-1", "Metformin", "t-1"), acarbose = drug("d-2", "Acarbose", "t-1");
        // the drugs read at start-up, of two categories
        SCDBHelper.getmInstance(RuntimeEnvironment.getApplication()).getmDaoSession().getSCDrugModelDao()
                .insertInTx(metformin, acarbose, drug("d-3", "Amlodipine", "t-2"));
        Bundle category = new Bundle();
        // Only the t-1 drugs are handed to the page, so its list must hold exactly these two.
        category.putSerializable("third_class_id", new ArrayList<>(Arrays.asList(metformin, acarbose)));
        MedicineCategoryListInfoActivity page = open(MedicineCategoryListInfoActivity.class, category);
        final PullToRefreshListView list = (PullToRefreshListView) page.findViewById(R.id.dosage_schedule_medicine_category_list_info_pull_to_refresh_listview);

        // Selecting the last row puts the list at its end, so the drag below counts as a pull from
        // the end.
        list.getRefreshableView().setSelection(list.getRefreshableView().getCount() - 1);
        shadowOf(getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();   // at the end, a finger drags the list up and lets go
        // The finger goes down at y=780 and moves up 150 px four times (630, 480, 330, 180), 10 ms
        // apart. It is released at y=180 after 50 ms, a 600 px drag in all.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 780, 0));
        for (int i = 1; i <= 4; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 50, 780 - 150 * i, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 180, 0));
        // Refreshing right after release shows the drag passed the trigger; the next wait lets the
        // load finish.
        assertTrue(list.isRefreshing());
        assertTrue(waitFor(() -> !list.isRefreshing()));
        assertFalse(screen(page), screen(page).contains("Amlodipine"));
        // Subtracting header and footer views leaves data rows. Exactly 2 means the load added
        // neither the t-2 drug nor duplicates of the t-1 drugs.
        assertEquals(2, list.getRefreshableView().getAdapter().getCount() - list.getRefreshableView().getHeaderViewsCount()
                - list.getRefreshableView().getFooterViewsCount());
    }
}
