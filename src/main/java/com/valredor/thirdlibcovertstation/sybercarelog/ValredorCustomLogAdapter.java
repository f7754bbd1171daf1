/*
 * Sends each logger call straight to the matching android.util.Log method, with no buffering or
 * formatting of its own.
 */
package com.valredor.thirdlibcovertstation.sybercarelog;

import android.util.Log;

import com.orhanobut.logger.LogAdapter;

/**
 * Default output format of ValredorLogConfig: writes each line to logcat at its level.
 */
public class ValredorCustomLogAdapter implements LogAdapter {

    @Override
    public void d(String tag, String message) {
        Log.d(tag, message);
    }

    @Override
    public void e(String tag, String message) {
        Log.e(tag, message);
    }

    @Override
    public void w(String tag, String message) {
        Log.w(tag, message);
    }

    @Override
    public void i(String tag, String message) {
        Log.i(tag, message);
    }

    @Override
    public void v(String tag, String message) {
        Log.v(tag, message);
    }

    /**
     * Log.wtf may, depending on system settings, also report the error or end the process.
     */
    @Override
    public void wtf(String tag, String message) {
        Log.wtf(tag, message);
    }
}
