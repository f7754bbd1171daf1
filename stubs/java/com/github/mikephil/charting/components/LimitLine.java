/* Stand-in for the MPAndroidChart library, which is not served here: only the members this app calls, written from its callers. */
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** A horizontal line with a label at one y value. */
public class LimitLine {
    private float mLimit;
    private String mLabel;
    private int mLineColor = Color.rgb(237, 91, 91);
    private float mTextSize = 9f;
    private float mLineWidth = 1f;

    public LimitLine(float limit, String label) {
        mLimit = limit;
        mLabel = label;
    }

    public float getLimit() {
        return mLimit;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLineColor(int color) {
        mLineColor = color;
    }

    public int getLineColor() {
        return mLineColor;
    }

    public void setTextSize(float size) {
        mTextSize = size;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public float getLineWidth() {
        return mLineWidth;
    }
}
