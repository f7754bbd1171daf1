/* Stand-in for the MPAndroidChart library, which is not served here: only the members this app calls, written from its callers. */
package com.github.mikephil.charting.utils;

/** Turns an axis value into its label. */
public interface ValueFormatter {
    String getFormattedValue(float value);
}
