/* Stand-in for the CircleProgressView (at.grabner) library, which is not served here: only the members this app calls, written from its callers. */
package at.grabner.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A circle with an arc that turns round it while spinning (a busy sign). */
public class CircleProgressView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private boolean mSpinning;
    private float mAngle;

    public CircleProgressView(Context context) {
        super(context);
    }

    /**
     * The attributes are dropped here, while the library reads colours, bar widths, value and text
     * from them, so every view of this stub draws the same grey ring and blue arc.
     */
    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void spin() {
        mSpinning = true;
        invalidate();
    }

    public void stopSpinning() {
        mSpinning = false;
        invalidate();
    }

    public boolean isSpinning() {
        return mSpinning;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12f;
        mOval.set(stroke, stroke, size - stroke, size - stroke);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(Color.rgb(220, 220, 220));
        canvas.drawArc(mOval, 0f, 360f, false, mPaint);
        if (mSpinning) {
            mPaint.setColor(Color.rgb(0x33, 0x99, 0xff));
            canvas.drawArc(mOval, mAngle, 90f, false, mPaint);
            mAngle = (mAngle + 6f) % 360f;
            postInvalidateOnAnimation();
        }
    }
}
