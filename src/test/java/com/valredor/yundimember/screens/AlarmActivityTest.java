package com.valredor.yundimember.screens;

import android.content.Intent;
import android.widget.TextView;

import com.valredor.yundimember.AppTestBase;
import com.valredor.yundimember.R;
import com.valredor.yundimember.alarm.AlarmActivity;
import com.valredor.yundimember.alarm.AlarmNewReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A fired alarm (AlarmNewReceiver) shows the reminder's time and text; the button closes it. */
public class AlarmActivityTest extends AppTestBase {

    @Test
    public void firedAlarmShowsTheReminder() {
        Intent alarm = new Intent().putExtra("alarmtime", "08:30").putExtra("alarmtype", "Take the medicine")
                .putExtra("alarmremindid", "12");
        new AlarmNewReceiver().onReceive(RuntimeEnvironment.getApplication(), alarm);
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), shown.getComponent().getClassName());

        AlarmActivity activity = Robolectric.buildActivity(AlarmActivity.class, shown).setup().get();
        assertEquals("08:30", ((TextView) activity.findViewById(R.id.tv_activity_alarm_time)).getText().toString());
        assertEquals("Take the medicine", ((TextView) activity.findViewById(R.id.tv_activity_alarm_content)).getText().toString());
        activity.findViewById(R.id.btn_activity_alarm_ok).performClick();
        assertTrue(activity.isFinishing());
    }
}
