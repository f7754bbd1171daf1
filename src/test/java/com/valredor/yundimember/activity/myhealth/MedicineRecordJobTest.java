/*
 * Records a dose of a drug through the add screen without running the screens it starts. The test
 * pulls each started intent from the add screen's shadow and answers it by hand. First it hands
 * back a picked drug from the search; then it builds the dose edit screen from its intent and
 * forwards that screen's result. Saving with the starting dose of "0" must raise the screen's
 * message, while saving after the edit must finish the screen with result 1000 and list the drug.
 */
package com.valredor.yundimember.activity.myhealth;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.valredor.sdk.model.SCDrugModel;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.myhealth.medicinerecord.AddMedicineRecordActivity;
import com.valredor.yundimember.activity.myhealth.medicinerecord.AddMyUserInfoModifyActivity;
import com.valredor.yundimember.activity.myhealth.medicinerecord.MedicineRecordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A dose of a chosen drug is recorded and listed; a zero dose gets the screen's message. */
public class MedicineRecordJobTest extends MyHealthTestBase {

    @Test
    public void doseIsRecordedAndListed() throws Exception {
        final AddMedicineRecordActivity add = open(AddMedicineRecordActivity.class, null);
        ShadowActivity shadow = shadowOf(add);

        // the drug search answers with the drug picked (its usage text is empty, so the dose starts at "0")
        add.findViewById(R.id.medicine_record_add_choose_medicines).performClick();
        // The search screen is never run; its intent is only used to address the result handed
        // back below.
        Intent search = shadow.getNextStartedActivity();
        SCDrugModel drug = new SCDrugModel();
        drug.setDrugId("drug-1");
        drug.setDrugCName("Metformin");
        drug.setDrugDoseUnit("mg");
        ArrayList<SCDrugModel> picked = new ArrayList<>();
        picked.add(drug);
        Bundle result = new Bundle();
        result.putSerializable("third_class_id", picked);
        // 1000 is the result code the add screen expects, and the picked list travels under
        // "third_class_id".
        shadow.receiveResult(search, 1000, new Intent().putExtras(result));
        shadowOf(getMainLooper()).idle();
        assertTrue(screen(add), screen(add).contains("Metformin"));

        add.findViewById(R.id.btn_activity_title_layout_menu).performClick();
        assertTrue(waitToast("剂量不能为0"));

        // the dose is changed on the edit screen the row opens
        add.findViewById(R.id.medicine_record_amount_view).performClick();
        Intent edit = shadow.getNextStartedActivity();
        // Building the edit screen from the started intent gives it the extras the dose row sent.
        AddMyUserInfoModifyActivity modify = Robolectric.buildActivity(AddMyUserInfoModifyActivity.class, edit).setup().get();
        ((EditText) modify.findViewById(R.id.change_values_clearedittext)).setText("500");
        modify.findViewById(R.id.btn_activity_title_layout_menu).performClick();
        ShadowActivity modifyShadow = shadowOf(modify);
        // The edit screen's own result code and intent are passed back unchanged, as the system
        // would after it finished.
        shadow.receiveResult(edit, modifyShadow.getResultCode(), modifyShadow.getResultIntent());
        shadowOf(getMainLooper()).idle();

        add.findViewById(R.id.btn_activity_title_layout_menu).performClick();
        assertTrue(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), waitFor(add::isFinishing));
        // The add screen returns 1000 to its caller once the record is saved.
        assertEquals(1000, shadow.getResultCode());

        final MedicineRecordActivity records = open(MedicineRecordActivity.class, null);
        assertTrue(screen(records), waitFor(() -> screen(records).contains("Metformin")));
    }
}
