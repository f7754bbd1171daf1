/*
 * Gives the application a single setup hook for Weex page settings; init currently does nothing.
 */
package com.valredor.weex.util;

import android.content.Context;

/**
 * Settings of the Weex pages, set up once by the application. The page renderer is not part of
 * this build, so there are no page settings to load and init has nothing to do.
 */
public class AppConfig {

    public static void init(Context context) {
    }
}
