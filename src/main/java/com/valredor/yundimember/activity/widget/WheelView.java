/*
 * Adds nothing to View beyond its two constructors, so it draws, measures and handles touches
 * exactly as a plain View does.
 */
package com.valredor.yundimember.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Wheel view that the OnWheelChangedListener / OnWheelScrollListener callbacks report on.
 */
public class WheelView extends View {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
