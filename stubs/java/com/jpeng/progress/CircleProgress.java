/* Stand-in for the jpeng CircleProgress library, which is not served here: only the members this app calls, written from its callers. */
package com.jpeng.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.jpeng.progress.enums.CircleStyle;

/**
 * A drawable laid over an ImageView that shows load progress as a ring or a pie in its middle,
 * with the percentage as text when enabled. It disappears once the level reaches the maximum.
 */
public class CircleProgress extends Drawable {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CircleStyle mStyle = CircleStyle.RING;
    private boolean mTextShow = true;
    private int mProgressColor = Color.WHITE;
    private long mProgress;
    private long mMaxValue = 100;
    private ImageView mView;

    public void inject(final ImageView imageView) {
        mView = imageView;
        setBounds(0, 0, imageView.getWidth(), imageView.getHeight());
        imageView.getOverlay().add(this);
        imageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                setBounds(0, 0, right - left, bottom - top);
            }
        });
    }

    /** setLevel(done so far) lands here. */
    @Override
    protected boolean onLevelChange(int level) {
        mProgress = level;
        update();
        return true;
    }

    public void setMaxValue(long maxValue) {
        mMaxValue = maxValue;
        update();
    }

    private void update() {
        if (mView != null && mMaxValue > 0 && mProgress >= mMaxValue) {
            mView.getOverlay().remove(this);
        }
        invalidateSelf();
        if (mView != null) {
            mView.invalidate();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (mMaxValue <= 0) {
            return;
        }
        float sweep = 360f * Math.min(mProgress, mMaxValue) / mMaxValue;
        float cx = getBounds().exactCenterX();
        float cy = getBounds().exactCenterY();
        float radius = Math.min(getBounds().width(), getBounds().height()) / 6f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        mPaint.setColor(mProgressColor);
        if (mStyle == CircleStyle.FAN) {
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawArc(oval, -90f, sweep, true, mPaint);
        } else {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(radius / 5f);
            canvas.drawArc(oval, -90f, sweep, false, mPaint);
        }
        if (mTextShow) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setTextSize(radius / 2f);
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText((int) (sweep / 3.6f) + "%", cx, cy + radius + radius / 1.5f, mPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        private final CircleProgress mProgress = new CircleProgress();

        public Builder setTextShow(boolean show) {
            mProgress.mTextShow = show;
            return this;
        }

        public Builder setStyle(CircleStyle style) {
            mProgress.mStyle = style;
            return this;
        }

        public Builder setProgressColorRes(int colorRes, Context context) {
            mProgress.mProgressColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public CircleProgress build() {
            return mProgress;
        }
    }
}
