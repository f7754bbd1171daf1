/*
 * Holds the value as a tick count. onTouchEvent turns drags into whole ticks and carries the
 * unused pixels over. onDraw draws the ticks around the current value, with the indicator fixed at
 * the centre. setValue clamps and redraws without notifying; only drag moves reach the listener.
 */
package com.valredor.yundimember.activity.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valredor.yundimember.R;

/**
 * Horizontal ruler read at its centre line. The value is a whole number of ticks (0 to MAX_VALUE,
 * a long mark every 10); dragging the ruler moves it one tick per TICK_SPACING_DP and tells the
 * OnValueChangeListener. Screens choose what a tick means (e.g. 0.1 mmol/L or 1 cm); the long
 * marks are labelled in the screen's unit, gr_ticksPerUnit ticks (default 1) to one unit.
 */
public class Graduation extends View {

    public interface OnValueChangeListener {
        void onValueChange(float value);
    }

    private static final int MAX_VALUE = 3000;
    private static final float TICK_SPACING_DP = 8f;

    private final Paint mTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixels between ticks: 8 dp, so 16 px at density 2.
     */
    private final float mTickSpacing;
    /**
     * Divides tick numbers for the labels, so it must not be 0.
     */
    private final int mTicksPerUnit;

    private int mValue;
    /**
     * Drag distance in pixels not yet turned into ticks; positive means the finger moved left.
     */
    private float mDragRemainder;
    private float mLastX;
    private OnValueChangeListener mValueChangeListener;

    public Graduation(Context context) {
        this(context, null);
    }

    public Graduation(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mTickSpacing = TICK_SPACING_DP * density;
        mTickPaint.setColor(Color.GRAY);
        mTickPaint.setStrokeWidth(density);
        mIndicatorPaint.setColor(Color.rgb(0x2E, 0x9B, 0xE6));
        mIndicatorPaint.setStrokeWidth(3 * density);
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextSize(12 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Graduation);
        mTicksPerUnit = ta.getInt(R.styleable.Graduation_gr_ticksPerUnit, 1);
        ta.recycle();
    }

    public int getValue() {
        return mValue;
    }

    /** Moves the ruler to value (kept within 0..MAX_VALUE); only a drag tells the listener. */
    public void setValue(int value) {
        int newValue = Math.max(0, Math.min(MAX_VALUE, value));
        // Dropping the carried pixels here means a value set from code starts any drag afresh.
        mDragRemainder = 0;
        if (newValue != mValue) {
            mValue = newValue;
            invalidate();
        }
    }

    public void setValueChangeListener(OnValueChangeListener listener) {
        this.mValueChangeListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                // Keeps a scrolling parent from taking over the horizontal drag until the finger
                // lifts.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                mDragRemainder += mLastX - event.getX();
                mLastX = event.getX();
                // The cast truncates toward zero, so both directions work alike: with 16 px ticks,
                // a 40 px move left gives 2 ticks and 8 px carried, and 40 px right gives -2 and
                // -8.
                int ticks = (int) (mDragRemainder / mTickSpacing);
                if (ticks != 0) {
                    // Saved before setValue, which clears the carried pixels.
                    float remainder = mDragRemainder - ticks * mTickSpacing;
                    setValue(mValue + ticks);
                    mDragRemainder = remainder;
                    if (mValueChangeListener != null) {
                        // The listener is told even when the value was clamped at 0 or MAX_VALUE
                        // and did not change.
                        mValueChangeListener.onValueChange(mValue);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragRemainder = 0;
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float height = getHeight();
        // One extra tick each side fills the edges: a 320 px view with 16 px ticks draws from
        // value - 11 to value + 11.
        int halfCount = (int) (centerX / mTickSpacing) + 1;
        for (int i = -halfCount; i <= halfCount; i++) {
            int tick = mValue + i;
            if (tick < 0 || tick > MAX_VALUE) {
                continue;
            }
            float x = centerX + i * mTickSpacing;
            boolean longMark = tick % 10 == 0;
            canvas.drawLine(x, 0, x, height * (longMark ? 0.4f : 0.2f), mTickPaint);
            if (longMark) {
                // Labels use integer division: with 10 ticks per unit tick 70 shows 7; with 4,
                // tick 10 shows 2.
                canvas.drawText(String.valueOf(tick / mTicksPerUnit), x, height * 0.4f + mTextPaint.getTextSize() * 1.2f, mTextPaint);
            }
        }
        // Drawn last and taller than the long marks, so the indicator stays on top.
        canvas.drawLine(centerX, 0, centerX, height * 0.55f, mIndicatorPaint);
    }
}
