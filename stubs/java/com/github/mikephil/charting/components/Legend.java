/* Stand-in for the MPAndroidChart library, which is not served here: only the members this app calls, written from its callers. */
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** The legend below the chart: one mark and label per line set. */
public class Legend {
    public enum LegendForm {
        SQUARE, LINE
    }

    public enum LegendPosition {
        BELOW_CHART_LEFT
    }

    private boolean mEnabled = true;
    private LegendForm mForm = LegendForm.SQUARE;
    private float mTextSize = 10f;
    private int mTextColor = Color.BLACK;
    private LegendPosition mPosition = LegendPosition.BELOW_CHART_LEFT;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setForm(LegendForm form) {
        mForm = form;
    }

    public LegendForm getForm() {
        return mForm;
    }

    public void setTextSize(float size) {
        // Kept as given; MPAndroidChart clamps the size to between 6 and 24 and converts it from
        // dp to pixels.
        mTextSize = size;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setPosition(LegendPosition position) {
        mPosition = position;
    }

    public LegendPosition getPosition() {
        return mPosition;
    }
}
