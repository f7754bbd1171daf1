package com.valredor.util;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.today.step.lib.ISportStepInterface;
import com.today.step.lib.TodayStepService;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCStepHistoryListModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.yundimember.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Today's steps, counted by the step service from the step counter, are uploaded to the server. */
public class SyncStepUtilsTest extends AppTestBase {

    /** Collects one SDK answer while the main looper runs. */
    static class Answer implements SCResultInterface {
        Object value;
        boolean done;

        public <T> void onSuccess(T result, SCSuccess success, SCError error) {
            value = result;
            done = true;
        }

        public void onFailure(SCSuccess success, SCError error, Throwable t) {
            throw new AssertionError("request failed: " + error);
        }

        public void onFinish(SCSuccess success, SCError error) {
        }

        public void onCancle(SCSuccess success, SCError error) {
        }

        Object await() throws InterruptedException {
            for (int i = 0; i < 500 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue("no answer from the server", done);
            return value;
        }
    }

    private static SCUserModel login() throws InterruptedException {
        String phone = "136" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
        SCSDKOpenAPI sdk = SCSDKOpenAPI.getInstance(RuntimeEnvironment.getApplication());
        Answer code = new Answer();
        sdk.userRequestVerfityMsg(phone, "86", code);
        Answer register = new Answer();
        sdk.userRegister(phone, "pass1234", "Walker", (String) code.await(), "device", register);
        register.await();
        Answer login = new Answer();
        sdk.userLogin(phone, "pass1234", login);
        return (SCUserModel) login.await();
    }

    @Test
    public void stepsCountedTodayAreUploaded() throws InterruptedException {
        SCUserModel user = login();
        Context context = RuntimeEnvironment.getApplication();
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager sensors = shadowOf(sensorManager);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        sensors.addSensor(counter);

        TodayStepService service = Robolectric.buildService(TodayStepService.class).create().get();
        // the counter counts from boot: 4000 at the first reading of the day, 4321 after a walk
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{4000f}).build());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{4321f}).build());
        ISportStepInterface steps = ISportStepInterface.Stub.asInterface(service.onBind(new Intent(context, TodayStepService.class)));

        SyncStepUtils.syncCurrentTimeStep(context, user.getUserId(), steps);

        String today = TimeUtils.getTodayDate();
        SCStepHistoryListModel history = null;
        for (int i = 0; i < 50 && (history == null || !"321".equals(history.getTotalExercise())); i++) {
            Answer answer = new Answer();
            ValredorAPIImpl.getInstance(context).getStepHistoryList(user.getUserId(), today, today, answer,
                    SCEnum.STYLE_GETDATA.SERVERONLY);
            history = (SCStepHistoryListModel) answer.await();
        }
        assertEquals("321", history.getTotalExercise());
    }
}
