/*
 * Keeps NoScrollGridView's full-height measuring and cuts the grid's cells off from touch input.
 */
package com.valredor.yundimember.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Full-height grid inside a list row that takes no touches itself, so a tap on it reaches the
 * row it sits in.
 */
public class NoScrollTouchInterceptGridView extends NoScrollGridView {

    public NoScrollTouchInterceptGridView(Context context) {
        super(context);
    }

    public NoScrollTouchInterceptGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every event keeps all touches away from the grid's cells.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false, also for ACTION_DOWN, leaves the gesture unconsumed so it goes back up
        // to the parent row.
        return false;
    }
}
