/*
 * Replaces LinearLayoutManager's smooth scroll with a LinearSmoothScroller whose speed comes from
 * mMillisPerPixel; setSpeedFast and setSpeedSlow only change that field, and each
 * smoothScrollToPosition call builds a new scroller that reads it.
 */
package com.valredor.yundimember.activity.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * LinearLayoutManager whose smooth scrolling speed can be switched between fast and slow.
 */
public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

    /** Milliseconds per pixel of scrolling. */
    private static final float SPEED_FAST = 0.03f;
    /**
     * Ten times SPEED_FAST: scrolling 1000 px takes 300 ms instead of 30 ms.
     */
    private static final float SPEED_SLOW = 0.3f;

    private float mMillisPerPixel;

    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context);
        // Slow is the starting speed.
        setSpeedSlow();
    }

    public void setSpeedFast() {
        mMillisPerPixel = SPEED_FAST;
    }

    public void setSpeedSlow() {
        mMillisPerPixel = SPEED_SLOW;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Delegates to LinearLayoutManager, which gives the scroll direction toward the
                // target position.
                return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Returning milliseconds per pixel directly ignores screen density.
                return mMillisPerPixel;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
