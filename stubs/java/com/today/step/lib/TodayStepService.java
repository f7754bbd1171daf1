/* Stand-in for the TodayStepCounter library, which is not served here: only the members this app calls, written from its callers. */
package com.today.step.lib;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Counts today's steps from the step counter sensor (or, without one, the step detector) and
 * answers them to bound clients through ISportStepInterface. The counter gives the steps since
 * boot, so the first reading of a day is kept as that day's start; a reading below the last one
 * (after a reboot) carries today's steps on from the new reading.
 */
public class TodayStepService extends Service implements SensorEventListener {
    private static final String PREFS = "today_step_service";
    private static final String KEY_DATE = "date";
    private static final String KEY_BASE = "base";
    private static final String KEY_LAST = "last";
    private static final String KEY_STEPS = "steps";

    private SensorManager mSensorManager;
    private SharedPreferences mPrefs;

    private final ISportStepInterface.Stub mBinder = new ISportStepInterface.Stub() {
        @Override
        public int getCurrentTimeSportStep() {
            return getTodaySteps();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mPrefs = getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager != null) {
            Sensor counter = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            Sensor sensor = counter != null ? counter : mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
            if (sensor != null) {
                mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        super.onDestroy();
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    private synchronized int getTodaySteps() {
        if (!today().equals(mPrefs.getString(KEY_DATE, ""))) {
            return 0;
        }
        return mPrefs.getInt(KEY_STEPS, 0);
    }

    @Override
    public synchronized void onSensorChanged(SensorEvent event) {
        String today = today();
        boolean newDay = !today.equals(mPrefs.getString(KEY_DATE, ""));
        int steps = newDay ? 0 : mPrefs.getInt(KEY_STEPS, 0);
        SharedPreferences.Editor editor = mPrefs.edit().putString(KEY_DATE, today);
        if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            float counter = event.values[0];
            float base = mPrefs.getFloat(KEY_BASE, counter);
            if (newDay) {
                base = counter;
            } else if (counter < mPrefs.getFloat(KEY_LAST, counter)) {
                base = counter - steps;
            }
            steps = (int) (counter - base);
            editor.putFloat(KEY_BASE, base).putFloat(KEY_LAST, counter);
        } else {
            steps += event.values.length > 0 && event.values[0] > 0 ? (int) event.values[0] : 1;
        }
        editor.putInt(KEY_STEPS, steps).apply();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
