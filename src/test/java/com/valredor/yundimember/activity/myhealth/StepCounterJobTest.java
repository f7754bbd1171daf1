/*
 * Feeds a fake step counter sensor to the step service and checks that the counts reach the
 * screens and the server. Each test registers a TYPE_STEP_COUNTER sensor and binds the service's
 * binder for the screens to use. The first count sent becomes the day's starting point, and the
 * steps shown are later counts minus that start. Looper time runs the service's polls, and a poll
 * uploads once enough new steps have built up. Both the upload and the calorie figure come back in
 * the step history. The second test also opens the day's step topic from the sport screen's
 * header.
 */
package com.valredor.yundimember.activity.myhealth;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.TextView;

import com.today.step.lib.TodayStepService;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.myhealth.dietandsport.SportActivity;
import com.valredor.yundimember.activity.myhealth.dietandsport.StepCounterDetailActivity;
import com.valredor.yundimember.activity.myhealth.dietandsport.StepCounterHistoryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The step sensor's count shows on the sport screen and is uploaded (it comes back in the step history). */
public class StepCounterJobTest extends MyHealthTestBase {

    /**
     * Sends one reading of the sensor's running total to every listener registered on the shadow
     * sensor manager.
     */
    private static void counterReads(ShadowSensorManager sensors, Sensor counter, float value) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{value}).build());
    }

    @Test
    public void stepsWalkedInSmallGainsUploadOnceTheyAddUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        // The counter has to be registered before the service is created so the service can find
        // it.
        sensors.addSensor(counter);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(app, TodayStepService.class),
                Robolectric.buildService(TodayStepService.class).create().get().onBind(null));
        counterReads(sensors, counter, 5000);   // today's start: 0 steps, uploaded when the screen binds
        Robolectric.buildActivity(SportActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        for (int read = 5150; read <= 5300; read += 150) {   // 150 steps a poll, 300 since the upload
            counterReads(sensors, counter, read);
            // 600 ms of looper time per reading lets the service poll and see the new total.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        }

        waitFor(() -> false);   // the upload's network thread
        final StepCounterHistoryActivity history = Robolectric.buildActivity(StepCounterHistoryActivity.class).setup().get();
        assertTrue(screen(history), waitFor(() -> screen(history).contains("约12.0")));   // the calories of 300 steps
    }

    @Test
    public void stepsFromTheSensorShowAndUpload() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        sensors.addSensor(counter);
        // The service is created once and its binder registered, so the sport screens bind to this
        // instance.
        TodayStepService service = Robolectric.buildService(TodayStepService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, TodayStepService.class), service.onBind(null));
        counterReads(sensors, counter, 5000);   // steps since boot: today's start
        // 5350 minus the starting 5000 gives 350 steps for today.
        counterReads(sensors, counter, 5350);

        final SportActivity sport = Robolectric.buildActivity(SportActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        // The field is private, so it is read through reflection; the text view lives in the
        // list's header.
        java.lang.reflect.Field header = SportActivity.class.getDeclaredField("mStepCountTv");   // in the list's header view
        header.setAccessible(true);
        final TextView count = (TextView) header.get(sport);
        assertTrue(count.getText().toString(), "350".equals(count.getText().toString()));

        // The day's count becomes 600; 5600 minus the last total of 5350 gives 250 new steps.
        counterReads(sensors, counter, 5600);   // more than 200 new steps: the next poll uploads again
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(count.getText().toString(), "600".equals(count.getText().toString()));

        waitFor(() -> false);   // the upload's network thread
        final StepCounterHistoryActivity history = Robolectric.buildActivity(StepCounterHistoryActivity.class).setup().get();
        // 600 steps giving about 24.0 matches the 300 steps giving about 12.0 in the other test:
        // 0.04 per step.
        assertTrue(screen(history), waitFor(() -> screen(history).contains("600") && screen(history).contains("约24.0")));   // the calories the sport screen reckons

        // the day's steps now head the sport screen as a topic of their own, opened from the header
        final SportActivity again = Robolectric.buildActivity(SportActivity.class).setup().get();
        // The header's root view holds the today row, which the activity's own findViewById does
        // not reach.
        final View today = ((View) header.get(again)).getRootView().findViewById(R.id.ll_view_sport_list_header_today_step);
        final Intent[] next = new Intent[1];
        // The row is tapped again in every round until it starts the detail screen with a topic
        // id. Before the topic arrives, a tap starts nothing that passes this check.
        assertTrue(waitFor(() -> {
            today.performClick();
            next[0] = shadowOf(again).getNextStartedActivity();
            return next[0] != null && StepCounterDetailActivity.class.getName().equals(next[0].getComponent().getClassName())
                    && next[0].getStringExtra("EXTRA_FORUM_TID") != null;
        }));
        final StepCounterDetailActivity detail = Robolectric.buildActivity(StepCounterDetailActivity.class, next[0]).setup().get();
        final TextView steps = (TextView) detail.findViewById(R.id.tv_view_step_counter_detail_header_step_count);
        // The detail screen's header must show the same 600 steps as the sport screen.
        assertTrue(steps.getText().toString(), waitFor(() -> "600".equals(steps.getText().toString())));
    }
}
