/*
 * Opens both monitor scheme detail screens with no extras, so neither has a scheme to show. It
 * checks that the check row hides the reference view and that each title bar's back button
 * finishes its screen.
 */
package com.valredor.yundimember.activity.myhealth;

import android.view.View;

import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.myhealth.monitor.MonitorSchemeDetailAcvitity;
import com.valredor.yundimember.activity.myhealth.monitor.PressureMonitorSchemeDetailAcvitity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The monitor scheme details opened without a scheme: the check row folds the reference view, and the title bar goes back. */
public class MonitorSchemeJobTest extends MyHealthTestBase {

    @Test
    public void schemeDetailsWithoutASchemeFoldAndGoBack() {
        MonitorSchemeDetailAcvitity detail = open(MonitorSchemeDetailAcvitity.class, null);
        view(detail, R.id.monitor_check_view).performClick();
        // After one tap the reference view must be GONE, not just invisible.
        assertEquals(View.GONE, view(detail, R.id.monitor_reference_view).getVisibility());
        view(detail, R.id.btn_activity_title_layout_back).performClick();
        assertTrue(detail.isFinishing());

        PressureMonitorSchemeDetailAcvitity pressure = open(PressureMonitorSchemeDetailAcvitity.class, null);
        view(pressure, R.id.btn_activity_title_layout_back).performClick();
        assertTrue(pressure.isFinishing());
    }
}
