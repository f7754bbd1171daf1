/*
 * start registers the detector with a SensorManager and stop removes it. In between,
 * onSensorChanged receives accelerometer samples, marks each as accelerating or not, and counts
 * both kinds within a half-second window. Once enough samples are in and three quarters of them
 * are accelerating, it calls hearShake and starts a fresh window.
 */
package com.valredor.util;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Tells its listener when the phone is shaken: most accelerometer samples over the last half
 * second well above gravity.
 */
public class ShakeDetector implements SensorEventListener {

    public interface Listener {
        void hearShake();
    }

    /** Acceleration (m/s^2) above which a sample counts as shaking. */
    private static final float ACCELERATION_THRESHOLD = 13f;
    /**
     * Window length in nanoseconds (0.5 s), the same unit as SensorEvent.timestamp.
     */
    private static final long WINDOW_NS = 500000000L;
    /**
     * The fewest samples a window must hold before a shake can be declared, so one or two spikes
     * do not count.
     */
    private static final int MIN_SAMPLES = 4;

    private final Listener mListener;
    private SensorManager mSensorManager;
    private long mWindowStart;
    private int mSamples;
    private int mAccelerating;

    public ShakeDetector(Listener listener) {
        this.mListener = listener;
    }

    /** Starts listening; false when the phone has no accelerometer. */
    public boolean start(SensorManager sensorManager) {
        // A second start while already listening reports success without registering again, so the
        // listener is never registered twice.
        if (mSensorManager != null) {
            return true;
        }
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer == null) {
            return false;
        }
        mSensorManager = sensorManager;
        // SENSOR_DELAY_GAME requests samples about every 20 ms, giving roughly 25 per window.
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        return true;
    }

    /** Stops listening; start may be called again afterwards. */
    public void stop() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
            mSensorManager = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // The magnitude includes gravity, about 9.8 m/s^2 at rest, so a still phone stays below 13
        // and only extra motion crosses the threshold.
        boolean accelerating = Math.sqrt(x * x + y * y + z * z) > ACCELERATION_THRESHOLD;
        // mWindowStart starts at 0, so the first event opens a window. After any gap longer than
        // 0.5 s, both counts restart.
        if (event.timestamp - mWindowStart > WINDOW_NS) {
            mWindowStart = event.timestamp;
            mSamples = 0;
            mAccelerating = 0;
        }
        mSamples++;
        if (accelerating) {
            mAccelerating++;
        }
        // Integer form of accelerating/samples >= 3/4: 3 of 4 passes (12 >= 12), but 5 of 7 does
        // not (20 < 21).
        if (mSamples >= MIN_SAMPLES && mAccelerating * 4 >= mSamples * 3) {
            // The counts reset before notifying, so the same burst cannot fire again until a new
            // three-quarter majority builds.
            mSamples = 0;
            mAccelerating = 0;
            mWindowStart = event.timestamp;
            mListener.hearShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
