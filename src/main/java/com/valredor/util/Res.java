/*
 * init stores the application context when there is one, so the static field does not keep a
 * passed-in activity alive.
 */
package com.valredor.util;

import android.content.Context;

/**
 * Keeps the application context for looking resources up by name.
 */
public class Res {

    private static Context mContext;

    public static void init(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
