/* Stand-in for the QN scale SDK (com.kitnew.ble), which is not served here: only the members this
   app calls, written from its callers, working on Android's Bluetooth LE API. */
package com.kitnew.ble.utils;

import android.util.Log;

public class QNLog {

    public static boolean DEBUG = true;

    public static void log(String msg) {
        if (DEBUG) {
            Log.d("QNLog", msg);
        }
    }
}
