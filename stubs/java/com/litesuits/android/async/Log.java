/* Stand-in for the LiteAsync (litesuits) library, which is not served here: only the members this app calls, written from its callers. */
package com.litesuits.android.async;

/** Writes to the Android log; the message may be any value. */
public class Log {
    public static int i(String tag, Object msg) {
        return android.util.Log.i(tag, String.valueOf(msg));
    }

    public static int e(String tag, Object msg) {
        return android.util.Log.e(tag, String.valueOf(msg));
    }
}
