/*
 * Exercises two patient profile screens under Robolectric against the backend. The first test
 * writes chronic diseases and a drug contraindication with userInfoModify. It then builds
 * PatientInfoActivity and waits for the disease fragment's list to fill before checking both
 * adapters. The second opens PatientDiseaseTypeActivity with the test user in its intent and picks
 * a diabetes type through a list click and the dialog it raises. It then reads the stored account
 * back through backend.BackendServer until the new value appears.
 */
package com.valredor.yundimember.screens;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.GridView;

import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.usercenter.PatientInfoActivity;
import com.valredor.yundimember.activity.usercenter.dieaseinfo.PatientDiseaseInfoFragment;
import com.valredor.yundimember.activity.usercenter.dieaseinfo.PatientDiseaseTypeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The patient's disease page lists each chronic disease and each drug contraindication of the profile. */
public class PatientDiseaseInfoTest extends ScreenTestBase {

    /**
     * Returns the first disease fragment that already has a view, or null while none is attached
     * or inflated, so callers can poll on the null case.
     */
    private PatientDiseaseInfoFragment diseasePage(PatientInfoActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The view check skips instances whose layout is not yet created, since calling
            // findViewById on a null view would throw.
            if (fragment instanceof PatientDiseaseInfoFragment && fragment.getView() != null) {
                return (PatientDiseaseInfoFragment) fragment;
            }
        }
        return null;
    }

    @Test
    public void listsDiseasesAndContraindications() throws Exception {
        SCUserModel change = new SCUserModel();
        change.setUserId(mUser.getUserId());
        // Diseases are one semicolon-separated string; despite the trailing separator the page
        // must show two entries, not three, so index 1 holds the second name.
        change.setChronicDisease("高血压;糖尿病;");
        change.setRuleDrugContraindication("青霉素");
        Result modified = new Result();
        // The change is sent to the server before the activity is built, so the screen's first
        // load already sees it.
        SCSDKOpenAPI.getInstance(RuntimeEnvironment.getApplication()).userInfoModify(change, modified, SCEnum.STYLE_GETDATA.SERVERONLY);
        ok(modified);

        final PatientInfoActivity activity = Robolectric.buildActivity(PatientInfoActivity.class).setup().get();
        // The lists fill after setup returns, so the test waits for a non-empty disease adapter
        // instead of reading at once.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                PatientDiseaseInfoFragment page = diseasePage(activity);
                return page != null && ((ListView) page.getView().findViewById(R.id.lvfsv_fragment_patient_disease_info_disease_history)).getAdapter().getCount() > 0;
            }
        });
        PatientDiseaseInfoFragment page = diseasePage(activity);
        ListAdapter diseases = ((ListView) page.getView().findViewById(R.id.lvfsv_fragment_patient_disease_info_disease_history)).getAdapter();
        assertEquals(2, diseases.getCount());
        assertEquals("糖尿病", diseases.getItem(1));
        // Contraindications sit in a GridView, and a single name with no separator gives exactly
        // one item.
        ListAdapter drugs = ((GridView) page.getView().findViewById(R.id.gvfsv_fragment_patient_disease_info_drug_contraindication)).getAdapter();
        assertEquals(1, drugs.getCount());
        assertEquals("青霉素", drugs.getItem(0));
    }

    /** The disease type page, opened for the user, saves the diabetes type chosen there to the profile. */
    @Test
    public void diseaseTypeChosenIsSavedToTheProfile() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PatientDiseaseTypeActivity.class);
        intent.putExtra("user_info_name", mUser);
        PatientDiseaseTypeActivity page = Robolectric.buildActivity(PatientDiseaseTypeActivity.class, intent).setup().get();
        ListView glucose = (ListView) page.findViewById(R.id.lvfsv_activity_edit_disease_type_glucose);
        // Clicking row 0 of the glucose list opens a choice dialog; picking its item at index 1
        // must be stored as the string "1".
        glucose.performItemClick(glucose.getAdapter().getView(0, null, glucose), 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 2型糖尿病
        // find is invoked with a null receiver, so it must be static; setAccessible lets a
        // non-public method be called.
        final java.lang.reflect.Method find = Class.forName("backend.BackendServer").getDeclaredMethod("find", String.class, String.class, String.class);
        find.setAccessible(true);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                try {
                    com.google.gson.JsonObject account = (com.google.gson.JsonObject) find.invoke(null, "account", "userId", mUser.getUserId());
                    // The field may not exist yet, so has is checked first, because get would
                    // return null.
                    return account.has("glucoseDiseaseType") && "1".equals(account.get("glucoseDiseaseType").getAsString());
                } catch (ReflectiveOperationException e) {
                    // Reflection failures become an AssertionError so the test fails at once
                    // instead of the condition just reading false.
                    throw new AssertionError(e);
                }
            }
        });
    }
}
