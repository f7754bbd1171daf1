/* Stand-in for the MPAndroidChart library, which is not served here: only the members this app calls, written from its callers. */
package com.github.mikephil.charting.utils;

/** The x slot and line set of a selected value. */
public class Highlight {
    private int mXIndex;
    private int mDataSetIndex;

    public Highlight(int xIndex, int dataSetIndex) {
        mXIndex = xIndex;
        mDataSetIndex = dataSetIndex;
    }

    public int getXIndex() {
        return mXIndex;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }
}
