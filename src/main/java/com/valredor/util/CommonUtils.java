/*
 * One static timestamp shared by every caller, so a fast tap on any button blocks taps on all
 * others.
 */
package com.valredor.util;

/**
 * Guards against double taps.
 */
public class CommonUtils {

    /** Taps closer together than this count as one. */
    private static final long MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Starts at 0, so the first call is always accepted.
     */
    private static long lastClickTime;

    /** True when this tap comes within a second of the last accepted one. */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        // A rejected tap does not move the timestamp. Example: accepted at 5000 ms, a tap at 5800
        // is refused and one at 6000 is accepted.
        if (now - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
