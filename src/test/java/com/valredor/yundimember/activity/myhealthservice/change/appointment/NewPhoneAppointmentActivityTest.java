/*
 * Drives the date dialog of the phone appointment screen and checks what it writes into the date
 * row. open builds the activity with one appointment service model in its extras. pick clicks the
 * date row, finds the TimePickerDialog fragment by its "all" tag, and collects the dialog's
 * NumberPicker wheels by walking its view tree. It then sets the wheels from a Calendar and
 * confirms. The tests compare the row text with the expected time formatted as yyyy-MM-dd HH:mm,
 * and check that a time earlier than tomorrow becomes tomorrow at 00:00.
 */
package com.valredor.yundimember.activity.myhealthservice.change.appointment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jzxiang.pickerview.TimePickerDialog;
import com.valredor.sdk.model.SCAppointmentServiceModel;
import com.valredor.yundimember.AppTestBase;
import com.valredor.yundimember.R;
import com.valredor.yundimember.YunDiApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The booking time of a phone appointment is picked in the date dialog. */
@Config(application = YunDiApplication.class)
public class NewPhoneAppointmentActivityTest extends AppTestBase {

    /**
     * The activity gets a list holding a single service with only its nickname set, passed as a
     * Serializable ArrayList extra.
     */
    private NewPhoneAppointmentActivity open() {
        ArrayList<SCAppointmentServiceModel> services = new ArrayList<SCAppointmentServiceModel>();
        SCAppointmentServiceModel service = new SCAppointmentServiceModel();
        service.setServicePersonNickName("Dr. Reed");
        services.add(service);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewPhoneAppointmentActivity.class)
                .putExtra("EXTRA_APPOINTMENT_SERVICE_MODELS", services);
        return Robolectric.buildActivity(NewPhoneAppointmentActivity.class, intent).setup().get();
    }

    /**
     * Walks the tree depth-first and adds pickers in view order. pick relies on that order being
     * year, month, day, hour, minute. The children of a NumberPicker itself are never searched.
     */
    private static void collectPickers(View view, List<NumberPicker> out) {
        if (view instanceof NumberPicker) {
            out.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectPickers(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Opens the date dialog from the date row, turns its wheels to the given time and confirms. */
    private static void pick(NewPhoneAppointmentActivity activity, Calendar time) {
        activity.findViewById(R.id.ll_activity_new_phone_appointment_date).performClick();
        // The dialog fragment is added through a transaction that runs on the main looper. Idling
        // the looper first is what lets findFragmentByTag find it.
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog picker = (TimePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("all");
        AlertDialog dialog = (AlertDialog) picker.getDialog();
        List<NumberPicker> wheels = new ArrayList<NumberPicker>();
        collectPickers(dialog.getWindow().getDecorView(), wheels);
        assertEquals("year, month, day, hour and minute wheels", 5, wheels.size());
        wheels.get(0).setValue(time.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0 while the wheel shows months from 1. So March, which
        // Calendar gives as 2, is set as 3.
        wheels.get(1).setValue(time.get(Calendar.MONTH) + 1);
        wheels.get(2).setValue(time.get(Calendar.DAY_OF_MONTH));
        wheels.get(3).setValue(time.get(Calendar.HOUR_OF_DAY));
        wheels.get(4).setValue(time.get(Calendar.MINUTE));
        // Confirming runs the dialog's callback. The second idle lets the date row update before
        // text() reads it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(NewPhoneAppointmentActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_activity_new_phone_appointment_date)).getText().toString();
    }

    @Test
    public void pickedTimeBecomesTheBookingTime() {
        NewPhoneAppointmentActivity activity = open();
        // The time is three days ahead at 09:30. For example, a run on the 10th picks the 13th and
        // expects that date followed by " 09:30". Seconds are left unchanged because the format
        // drops them.
        Calendar time = Calendar.getInstance();
        time.add(Calendar.DAY_OF_MONTH, 3);
        time.set(Calendar.HOUR_OF_DAY, 9);
        time.set(Calendar.MINUTE, 30);

        pick(activity, time);

        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(time.getTime()), text(activity));
    }

    @Test
    public void aTimeTodayCannotBeBookedTheEarliestIsTomorrowAtMidnight() {
        NewPhoneAppointmentActivity activity = open();
        // Today at 00:01 is already past for any run after one minute past midnight. The expected
        // text uses tomorrow's date with 00:00, not the picked 00:01.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 1);

        pick(activity, today);

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The expected day comes from a fresh Calendar at assertion time. A run that crosses
        // midnight between pick and this line would shift it.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(tomorrow.getTime()) + " 00:00", text(activity));
    }
}
