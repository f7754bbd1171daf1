/*
 * Thin static wrappers over android.util.Log. Each message goes through String.valueOf, so a null
 * message prints as "null" instead of failing.
 */
package com.valredor.util;

import android.util.Log;

/**
 * App log lines: e and i go to logcat; sysout prints an object (usually an SDK error) to logcat
 * under the "SCLog" tag.
 */
public class SCLog {

    private static final String TAG = "SCLog";

    public static void e(String tag, Object message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void i(String tag, Object message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void sysout(Object object) {
        // Always logged at info level under the fixed tag.
        Log.i(TAG, String.valueOf(object));
    }
}
