/* Stand-in for the CircleProgress (lzyzsd) library, which is not served here: only the members this app calls, written from its callers. */
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring that fills clockwise to the progress (0 to 100), with the percentage in its middle. */
public class DonutProgress extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private float mProgress;
    /**
     * The maximum is fixed at 100 here, unlike the library's DonutProgress, whose maximum can be
     * changed.
     */
    private final float mMax = 100f;
    private int mFinishedStrokeColor = Color.rgb(66, 145, 241);
    private int mUnfinishedStrokeColor = Color.rgb(204, 204, 204);

    public DonutProgress(Context context) {
        super(context);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        // The attrs reach only View; the library reads its colour, width and text attributes from
        // them.
        super(context, attrs);
    }

    public void setProgress(float progress) {
        mProgress = progress > mMax ? progress % mMax : progress;
        invalidate();
    }

    public float getProgress() {
        return mProgress;
    }

    public void setFinishedStrokeColor(int color) {
        mFinishedStrokeColor = color;
        invalidate();
    }

    public int getFinishedStrokeColor() {
        return mFinishedStrokeColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10f;
        mOval.set(stroke / 2f, stroke / 2f, size - stroke / 2f, size - stroke / 2f);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(mUnfinishedStrokeColor);
        canvas.drawArc(mOval, 0f, 360f, false, mPaint);
        mPaint.setColor(mFinishedStrokeColor);
        canvas.drawArc(mOval, -90f, 360f * mProgress / mMax, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(size / 5f);
        mPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText((int) mProgress + "%", size / 2f, size / 2f + mPaint.getTextSize() / 3f, mPaint);
    }
}
