/*
 * Collects app-wide constants: the external storage root and five insulin action curves as paired
 * X and Y arrays. The arrays are public and static, so every reader shares the same instances.
 */
package com.valredor.yundimember.common;

import android.os.Environment;

/**
 * App-wide constants.
 */
public class Constants {

    /** Root of the external storage, ending with "/". */
    public static final String SD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";

    /*
     * Action curves of the five insulin kinds drawn by MedicalEffectChartConfig. X is the slot
     * after the dose (15 slots per hour), Y the action strength on the 10-200 axis.
     */

    /** Very short (rapid) acting: starts at once, peaks at 1-2 h, gone after about 5 h. */
    public static final int[] veryShortTimeX = {0, 4, 8, 15, 23, 30, 45, 60, 75};
    /**
     * Paired index by index with veryShortTimeX, so both arrays must keep the same length (9). For
     * example, slot 15 (1 h) gives 180, held until slot 23.
     */
    public static final float[] veryShortTimeY = {10f, 60f, 120f, 180f, 180f, 140f, 80f, 30f, 10f};

    /** Short (regular) acting: starts after 30 min, peaks at 2-4 h, gone after about 8 h. */
    public static final int[] shortTimeX = {0, 8, 15, 30, 45, 60, 75, 90, 105, 120};
    /**
     * Ten values matching shortTimeX. The peak of 170 falls at slot 45 (3 h), and the curve ends
     * at slot 120, which is 8 h at 15 slots per hour.
     */
    public static final float[] shortTimeY = {10f, 30f, 80f, 150f, 170f, 150f, 110f, 70f, 30f, 10f};

    /** Middle (intermediate) acting: starts after 2 h, peaks at 4-10 h, gone after about 16 h. */
    public static final int[] middleTimeX = {0, 30, 60, 90, 120, 150, 180, 210, 240};
    /**
     * Nine values. The curve ends at slot 240, which is 240/15 = 16 h.
     */
    public static final float[] middleTimeY = {10f, 40f, 100f, 140f, 140f, 120f, 80f, 40f, 10f};

    /** Long acting: flat, without a peak, for about 24 h. */
    public static final int[] longTimeX = {0, 30, 60, 120, 180, 240, 300, 345, 360};
    /**
     * Slot 360 is 24 h. The plateau of 80 runs from slot 60 to slot 240.
     */
    public static final float[] longTimeY = {10f, 60f, 80f, 80f, 80f, 80f, 70f, 40f, 10f};

    /** Very long acting: flat and low for the whole day. */
    public static final int[] veryLongTimeX = {0, 45, 90, 180, 270, 360};
    /**
     * Six values matching veryLongTimeX. Like every curve here, it starts and ends at 10, the
     * floor of the axis.
     */
    public static final float[] veryLongTimeY = {10f, 50f, 60f, 60f, 60f, 60f};
}
