/* Stand-in for the TodayStepCounter library, which is not served here: only the members this app calls, written from its callers. */
package com.today.step.lib;

import java.util.Locale;

/** Step figures for display. */
public class SportStepJsonUtils {
    /** Kilocalories burnt for this many steps (0.04 kcal a step), with one decimal. */
    public static String getCalorieByStep(long steps) {
        return String.format(Locale.US, "%.1f", steps * 0.04f);
    }
}
