/* Stand-in for the MPAndroidChart library, which is not served here: only the members this app calls, written from its callers. */
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** What the x and y axes share: shown or not, grid lines, axis line and label text. */
public abstract class AxisBase {
    protected boolean mEnabled = true;
    protected boolean mDrawGridLines = true;
    protected boolean mDrawAxisLine = true;
    protected int mTextColor = Color.BLACK;
    protected float mTextSize = 10f;
    protected int mGridColor = Color.rgb(220, 220, 220);
    protected int mAxisLineColor = Color.GRAY;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextSize(float size) {
        // The size is stored as given and turned into pixels at draw time, whereas MPAndroidChart
        // clamps it to the range 6 to 24 and converts it when it is set.
        mTextSize = size;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public int getGridColor() {
        return mGridColor;
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }
}
