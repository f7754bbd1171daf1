/*
 * getFormWidth divides the display width in pixels by the column count using integer division; for
 * example, 1080 px over 4 columns gives 270. A count of 0 throws ArithmeticException.
 */
package com.valredor.util;

import android.content.Context;

/**
 * Screen measures.
 */
public class ScreenUtils {

    private static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Width of one column when a form spans the screen with the given number of columns. */
    public static int getFormWidth(Context context, int columns) {
        return getScreenWidth(context) / columns;
    }
}
