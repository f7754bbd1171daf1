/*
 * Renders one row each of the medicine and the monitor reminder adapters, with a plain Activity as
 * the context and a FrameLayout as the parent, and reads the texts they set. The first test gives
 * a weekday mask and expects the names of the set days. The second gives empty models, so a
 * missing time must leave the AM/PM label blank without getView failing. No backend or login is
 * involved, so the class runs with the Robolectric runner alone and has no base class.
 */
package com.valredor.yundimember.screens;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valredor.sdk.model.SCMedicineReminderModel;
import com.valredor.sdk.model.SCMonitorReminderModel;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.adapter.MedicineRemindListViewAdapter;
import com.valredor.yundimember.activity.adapter.MonitorRemindListViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The reminder lists name the weekdays of the 7-flag mask the add screens save (first flag Monday, as R.array.mritems). */
@RunWith(RobolectricTestRunner.class)
public class RemindListWeekdaysTest {

    @Test
    public void mondayAndWednesdayAreNamed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);

        SCMedicineReminderModel medicine = new SCMedicineReminderModel();
        medicine.setRemindTime("08:30");
        // Flags are read left to right starting from Monday, so positions 1 and 3 being set in
        // "1010000" names Monday and Wednesday. Each name is followed by a space, which gives the
        // trailing space in the expected text.
        medicine.setRemindDate("1010000");
        medicine.setRemindStatus("1");
        List<SCMedicineReminderModel> medicines = new ArrayList<SCMedicineReminderModel>();
        medicines.add(medicine);
        // The third constructor argument is null, and getView gets no recycled view, so the row is
        // inflated fresh.
        View row = new MedicineRemindListViewAdapter(medicines, activity, null).getView(0, null, parent);
        assertEquals("周一 周三 ", ((TextView) row.findViewById(R.id.medicine_reminders_times_textview)).getText().toString());

        SCMonitorReminderModel monitor = new SCMonitorReminderModel();
        monitor.setRemindTime("20:00");
        // The monitor adapter gets the same mask, so both lists must render weekdays identically.
        monitor.setRemindDate("1010000");
        monitor.setRemindStatus("1");
        List<SCMonitorReminderModel> monitors = new ArrayList<SCMonitorReminderModel>();
        monitors.add(monitor);
        row = new MonitorRemindListViewAdapter(monitors, activity, null).getView(0, null, parent);
        assertEquals("周一 周三 ", ((TextView) row.findViewById(R.id.monitor_reminders_times_textview)).getText().toString());
    }

    /** A reminder without a time is listed with no AM/PM label. */
    @Test
    public void reminderWithoutTimeIsListed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);

        List<SCMedicineReminderModel> medicines = new ArrayList<SCMedicineReminderModel>();
        // Time, date and status are all left unset on this model.
        medicines.add(new SCMedicineReminderModel());
        View row = new MedicineRemindListViewAdapter(medicines, activity, null).getView(0, null, parent);
        // The test passes only if getView returns normally and the label text is empty.
        assertEquals("", ((TextView) row.findViewById(R.id.medicine_reminders_am_pm_textview)).getText().toString());

        List<SCMonitorReminderModel> monitors = new ArrayList<SCMonitorReminderModel>();
        monitors.add(new SCMonitorReminderModel());
        row = new MonitorRemindListViewAdapter(monitors, activity, null).getView(0, null, parent);
        assertEquals("", ((TextView) row.findViewById(R.id.monitor_reminders_am_pm_textview)).getText().toString());
    }
}
