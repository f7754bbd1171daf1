/*
 * Covers how the health measure tab picks its child screen. The choice can come from the saved
 * last-used tab, from a tap on the tab strip, from a broadcast sent by another screen, or from a
 * stored Bluetooth glucose meter name. openMeasureTab is shared with the other health tests: it
 * registers the step service binder before the main screen binds it, then switches to the measure
 * tab. shown and savedTab read back what the fragment did, through its child fragment manager and
 * through the account preferences.
 */
package com.valredor.yundimember.activity.myhealth;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.today.step.lib.TodayStepService;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.MainActivity;
import com.valredor.yundimember.activity.myhealth.bloodglucose.MyUserBGFragmentChange;
import com.valredor.yundimember.activity.myhealth.bloodglucose.MyUserRocheBGFragment;
import com.valredor.yundimember.activity.myhealth.bloodpressure.MyUserBPFragmentChange;
import com.valredor.yundimember.activity.myhealth.bmi.MyUserBmiFragmentChange;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The measure tab of the main screen: the last used tab comes back, tabs and broadcasts choose the screen. */
public class HealthMeasureTabTest extends MyHealthTestBase {

    /**
     * Returns the first child fragment that is added and not hidden, or null when there is none;
     * the tests rely on only one page being visible at a time.
     */
    private static Fragment shown(HealthMeasureFragment measure) {
        for (Fragment f : measure.getChildFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) return f;
        }
        return null;
    }

    static HealthMeasureFragment openMeasureTab() {
        // the main screen binds the step service; Robolectric hands out the binder registered for it
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), TodayStepService.class),
                Robolectric.buildService(TodayStepService.class).create().get().onBind(null));
        // MainActivity needs the binder registered above, or its bind to the step service would
        // find nothing.
        MainActivity main = open(MainActivity.class, null);
        ((RadioButton) main.findViewById(R.id.home_page_rbtn_main_health_survey_tab)).setChecked(true);
        // Idling lets the tab switch's fragment transaction commit before the fragments are
        // searched.
        shadowOf(getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HealthMeasureFragment) return (HealthMeasureFragment) f;
        }
        // The method throws instead of returning null, so callers can use the fragment without a
        // check.
        throw new AssertionError("no measure tab");
    }

    /**
     * Returns -1 when nothing is stored, which no tab index uses.
     */
    private static int savedTab() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sharedpreference_account", Context.MODE_PRIVATE)
                .getInt("sharedpreference_user_last_measure", -1);
    }

    @Test
    public void lastTabComesBackAndTabsChooseTheScreen() throws Exception {
        // A stored 1 must bring back the pressure page when the tab first opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("sharedpreference_account", Context.MODE_PRIVATE)
                .edit().putInt("sharedpreference_user_last_measure", 1).commit();
        HealthMeasureFragment measure = openMeasureTab();
        assertTrue(String.valueOf(shown(measure)), shown(measure) instanceof MyUserBPFragmentChange);

        ViewGroup tabs = (ViewGroup) measure.getView().findViewById(R.id.tl_fragment_health_measure);
        // Child 2 of the tab strip is the BMI page, and choosing it must store 2.
        tabs.getChildAt(2).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(shown(measure) instanceof MyUserBmiFragmentChange);
        assertEquals(2, savedTab());

        // another screen asks for the glucose tab
        measure.getActivity().sendBroadcast(new Intent("RECEIVER_CHANGE_MEASURE_FRAGMENT").putExtra("EXTRA_CHANGE_MEASURE_FRAGMENT_TYPE", 0));
        shadowOf(getMainLooper()).idle();
        assertTrue(shown(measure) instanceof MyUserBGFragmentChange);
        assertEquals(0, savedTab());
    }

    @Test
    public void rocheMeterChoosesItsGlucoseScreen() throws Exception {
        // A stored meter name together with the glucose tab as last used selects the Roche glucose
        // page instead of the usual one.
        RuntimeEnvironment.getApplication().getSharedPreferences("bleDeviceInfo", Context.MODE_PRIVATE)
                .edit().putString("bleBGDeviceName", "Accu-Chek Guide").commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("sharedpreference_account", Context.MODE_PRIVATE)
                .edit().putInt("sharedpreference_user_last_measure", 0).commit();
        assertTrue(shown(openMeasureTab()) instanceof MyUserRocheBGFragment);
    }
}
