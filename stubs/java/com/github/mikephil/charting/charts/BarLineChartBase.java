/* Stand-in for the MPAndroidChart library, which is not served here: only the members this app calls, written from its callers. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;

import java.util.List;

/**
 * A chart with an x axis of labelled slots and a left and right y axis. It draws the line sets of
 * its data on the canvas and reports taps on values to its OnChartValueSelectedListener.
 */
public abstract class BarLineChartBase<T extends ChartData> extends View {
    protected T mData;
    private String mDescription = "";
    private String mNoDataText = "No chart data available.";
    private String mNoDataTextDescription;
    private boolean mHighlightEnabled = true;
    private int mHighlightMode;
    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mPinchZoom;
    private boolean mDoubleTapToZoom = true;
    private boolean mDrawGridBackground = true;
    private int mGridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean mDrawBorders;
    private int mBorderColor = Color.BLACK;
    private float mBorderWidth = 1f;
    private boolean mDrawBarShadow;
    private OnChartValueSelectedListener mSelectionListener;
    private Highlight mHighlight;

    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mContent = new RectF();
    private float mLeftMin, mLeftMax, mRightMin, mRightMax;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(T data) {
        mData = data;
        mHighlight = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public void setDescription(String desc) {
        mDescription = desc == null ? "" : desc;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setNoDataTextDescription(String text) {
        mNoDataTextDescription = text;
    }

    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    public void setHighlightMode(int mode) {
        mHighlightMode = mode;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    /**
     * This setter and the scale, pinch-zoom and double-tap setters only store a flag that nothing
     * reads, so this chart never pans or zooms, unlike MPAndroidChart, whose touch handling drags
     * and zooms the chart when these are on.
     */
    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundColor = color;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
    }

    public void setBorderWidth(float width) {
        mBorderWidth = width;
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /** The selected value, or null. */
    public Highlight getHighlight() {
        return mHighlight;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Number of x slots: the labels, or more when an entry lies further right. */
    protected int getXCount() {
        int count = mData.getXValCount();
        for (LineDataSet set : mData.getDataSets()) {
            for (Entry e : set.getYVals()) {
                if (e.getXIndex() + 1 > count) {
                    count = e.getXIndex() + 1;
                }
            }
        }
        return Math.max(count, 1);
    }

    private void calcRange(YAxis axis) {
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (LineDataSet set : mData.getDataSets()) {
            if (set.getAxisDependency() != axis.getAxisDependency()) {
                continue;
            }
            for (Entry e : set.getYVals()) {
                min = Math.min(min, e.getVal());
                max = Math.max(max, e.getVal());
            }
        }
        if (min > max) {
            min = 0f;
            max = 1f;
        }
        // Only a positive minimum is pulled down to zero, and no space is added above or below the
        // data; in MPAndroidChart an all-negative range has its maximum raised to zero, and by
        // default ten percent of the range is added at the top and at the bottom.
        if (min > 0f) {
            min = 0f;
        }
        if (!Float.isNaN(axis.getAxisMinValue())) {
            min = axis.getAxisMinValue();
        }
        if (!Float.isNaN(axis.getAxisMaxValue())) {
            max = axis.getAxisMaxValue();
        }
        if (max <= min) {
            max = min + 1f;
        }
        if (axis == mAxisLeft) {
            mLeftMin = min;
            mLeftMax = max;
        } else {
            mRightMin = min;
            mRightMax = max;
        }
    }

    protected float xPixel(int xIndex) {
        // Each index sits in the middle of its slot here, so with 4 slots on a 400 pixel width
        // index 0 lands at left plus 50. In MPAndroidChart a line chart puts its first index on
        // the left edge and its last index on the right edge.
        return mContent.left + (xIndex + 0.5f) * mContent.width() / getXCount();
    }

    protected float yPixel(float value, YAxis.AxisDependency dependency) {
        float min = dependency == YAxis.AxisDependency.RIGHT ? mRightMin : mLeftMin;
        float max = dependency == YAxis.AxisDependency.RIGHT ? mRightMax : mLeftMax;
        return mContent.bottom - (value - min) / (max - min) * mContent.height();
    }

    private float widestLabel(YAxis axis) {
        if (!axis.isEnabled() || axis.getLabelPosition() != YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            return 0f;
        }
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        float min = axis == mAxisLeft ? mLeftMin : mRightMin;
        float max = axis == mAxisLeft ? mLeftMax : mRightMax;
        return Math.max(mTextPaint.measureText(axis.getFormattedLabel(min)),
                mTextPaint.measureText(axis.getFormattedLabel(max))) + dp(6);
    }

    private void calcContent() {
        calcRange(mAxisLeft);
        calcRange(mAxisRight);
        float left = dp(8) + widestLabel(mAxisLeft);
        float right = dp(8) + widestLabel(mAxisRight);
        mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
        float xLabelHeight = mXAxis.isEnabled() ? mTextPaint.getFontSpacing() + dp(4) : 0f;
        float top = dp(10);
        float bottom = dp(6);
        if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
            bottom += xLabelHeight;
        } else {
            top += xLabelHeight;
        }
        if (mLegend.isEnabled()) {
            mTextPaint.setTextSize(dp(mLegend.getTextSize()));
            bottom += mTextPaint.getFontSpacing() + dp(4);
        }
        mContent.set(getPaddingLeft() + left, getPaddingTop() + top,
                getWidth() - getPaddingRight() - right, getHeight() - getPaddingBottom() - bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        if (mData == null) {
            mTextPaint.setColor(Color.rgb(247, 189, 51));
            mTextPaint.setTextSize(dp(12));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            if (mNoDataTextDescription != null && mNoDataTextDescription.length() > 0) {
                canvas.drawText(mNoDataTextDescription, getWidth() / 2f, getHeight() / 2f + mTextPaint.getFontSpacing(), mTextPaint);
            }
            return;
        }
        calcContent();
        if (mContent.width() <= 0 || mContent.height() <= 0) {
            return;
        }
        mPaint.setPathEffect(null);
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mGridBackgroundColor);
            canvas.drawRect(mContent, mPaint);
        }
        drawYAxis(canvas, mAxisLeft);
        drawYAxis(canvas, mAxisRight);
        drawXAxis(canvas);
        drawLimitLines(canvas, mAxisLeft);
        drawLimitLines(canvas, mAxisRight);
        List<LineDataSet> sets = mData.getDataSets();
        for (LineDataSet set : sets) {
            drawDataSet(canvas, set);
        }
        drawHighlight(canvas, sets);
        if (mDrawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mBorderColor);
            mPaint.setStrokeWidth(dp(mBorderWidth));
            canvas.drawRect(mContent, mPaint);
        }
        drawLegend(canvas, sets);
        if (mDescription.length() > 0) {
            mTextPaint.setTextSize(dp(9));
            mTextPaint.setColor(Color.BLACK);
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription, getWidth() - getPaddingRight() - dp(10), getHeight() - getPaddingBottom() - dp(4), mTextPaint);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis) {
        if (!axis.isEnabled()) {
            return;
        }
        float min = axis == mAxisLeft ? mLeftMin : mRightMin;
        float max = axis == mAxisLeft ? mLeftMax : mRightMax;
        int count = axis.getLabelCount();
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        mTextPaint.setColor(axis.getTextColor());
        boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        boolean left = axis == mAxisLeft;
        mTextPaint.setTextAlign(left == outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float textX = left ? (outside ? mContent.left - dp(4) : mContent.left + dp(4))
                : (outside ? mContent.right + dp(4) : mContent.right - dp(4));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(1));
        for (int i = 0; i <= count; i++) {
            // The range is cut into equal steps with no rounding, so labels can come out as uneven
            // values; MPAndroidChart rounds its label interval to a tidy value.
            float value = min + i * (max - min) / count;
            float y = yPixel(value, axis.getAxisDependency());
            if (axis.isDrawGridLinesEnabled()) {
                mPaint.setColor(axis.getGridColor());
                canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            }
            canvas.drawText(axis.getFormattedLabel(value), textX, y + mTextPaint.getTextSize() / 3f, mTextPaint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            mPaint.setColor(axis.getAxisLineColor());
            float x = left ? mContent.left : mContent.right;
            canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        List<String> labels = mData.getXVals();
        int count = getXCount();
        mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
        mTextPaint.setColor(mXAxis.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        int skip = mXAxis.getLabelsToSkip();
        if (skip < 0) {
            float widest = 0f;
            for (String label : labels) {
                widest = Math.max(widest, mTextPaint.measureText(label));
            }
            StringBuilder space = new StringBuilder();
            for (int i = 0; i < mXAxis.getSpaceBetweenLabels(); i++) {
                space.append('h');
            }
            float slot = mContent.width() / count;
            skip = Math.max(0, (int) Math.ceil((widest + mTextPaint.measureText(space.toString())) / slot) - 1);
        }
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float y = bottom ? mContent.bottom + dp(4) + mTextPaint.getTextSize() : mContent.top - dp(4);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(1));
        for (int i = 0; i < labels.size(); i += skip + 1) {
            float x = xPixel(i);
            String label = labels.get(i);
            if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                float half = mTextPaint.measureText(label) / 2f;
                x = Math.max(x, half);
                x = Math.min(x, getWidth() - half);
            }
            canvas.drawText(label, x, y, mTextPaint);
            if (mXAxis.isDrawGridLinesEnabled()) {
                mPaint.setColor(mXAxis.getGridColor());
                canvas.drawLine(xPixel(i), mContent.top, xPixel(i), mContent.bottom, mPaint);
            }
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            mPaint.setColor(mXAxis.getAxisLineColor());
            float lineY = bottom ? mContent.bottom : mContent.top;
            canvas.drawLine(mContent.left, lineY, mContent.right, lineY, mPaint);
        }
    }

    private void drawLimitLines(Canvas canvas, YAxis axis) {
        for (LimitLine line : axis.getLimitLines()) {
            float y = yPixel(line.getLimit(), axis.getAxisDependency());
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(line.getLineColor());
            mPaint.setStrokeWidth(dp(line.getLineWidth()));
            canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            if (line.getLabel() != null && line.getLabel().length() > 0) {
                mTextPaint.setTextSize(dp(line.getTextSize()));
                mTextPaint.setColor(line.getLineColor());
                mTextPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(line.getLabel(), mContent.right - dp(2), y - dp(2), mTextPaint);
            }
        }
    }

    private void drawDataSet(Canvas canvas, LineDataSet set) {
        List<Entry> entries = set.getYVals();
        if (entries.isEmpty()) {
            return;
        }
        YAxis.AxisDependency dep = set.getAxisDependency();
        Path line = new Path();
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            float x = xPixel(e.getXIndex());
            float y = yPixel(e.getVal(), dep);
            if (i == 0) {
                line.moveTo(x, y);
            } else {
                line.lineTo(x, y);
            }
        }
        canvas.save();
        canvas.clipRect(mContent);
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(line);
            fill.lineTo(xPixel(entries.get(entries.size() - 1).getXIndex()), mContent.bottom);
            fill.lineTo(xPixel(entries.get(0).getXIndex()), mContent.bottom);
            fill.close();
            mPaint.setPathEffect(null);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getFillColor());
            mPaint.setAlpha(set.getFillAlpha());
            canvas.drawPath(fill, mPaint);
        }
        if (set.getLineWidth() > 0f && entries.size() > 1) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getColor());
            mPaint.setStrokeWidth(dp(set.getLineWidth()));
            float[] dash = set.getDash();
            mPaint.setPathEffect(dash == null ? null : new DashPathEffect(new float[]{dash[0], dash[1]}, dash[2]));
            canvas.drawPath(line, mPaint);
            mPaint.setPathEffect(null);
        }
        canvas.restore();
        if (set.isDrawCirclesEnabled() && set.getCircleSize() > 0f) {
            float radius = dp(set.getCircleSize());
            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                float x = xPixel(e.getXIndex());
                float y = yPixel(e.getVal(), dep);
                if (y < mContent.top - radius || y > mContent.bottom + radius) {
                    continue;
                }
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, radius, mPaint);
                if (set.isCircleHole(i)) {
                    mPaint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, radius / 2f, mPaint);
                }
            }
        }
        if (set.isDrawValuesEnabled()) {
            mTextPaint.setTextSize(dp(set.getValueTextSize()));
            mTextPaint.setColor(set.getValueTextColor());
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            for (Entry e : entries) {
                float y = yPixel(e.getVal(), dep);
                if (y < mContent.top || y > mContent.bottom) {
                    continue;
                }
                canvas.drawText(set.getFormattedValue(e.getVal()), xPixel(e.getXIndex()),
                        y - dp(set.getCircleSize()) - dp(2), mTextPaint);
            }
        }
    }

    private void drawHighlight(Canvas canvas, List<LineDataSet> sets) {
        if (!mHighlightEnabled || mHighlight == null || mHighlight.getDataSetIndex() >= sets.size()) {
            return;
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(1));
        mPaint.setColor(sets.get(mHighlight.getDataSetIndex()).getHighLightColor());
        // Only a vertical line is drawn here, whereas MPAndroidChart's line charts also draw a
        // horizontal highlight line through the value by default.
        float x = xPixel(mHighlight.getXIndex());
        canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
    }

    private void drawLegend(Canvas canvas, List<LineDataSet> sets) {
        if (!mLegend.isEnabled()) {
            return;
        }
        mTextPaint.setTextSize(dp(mLegend.getTextSize()));
        mTextPaint.setColor(mLegend.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        float x = mContent.left;
        float y = getHeight() - getPaddingBottom() - dp(4);
        float form = dp(8);
        mPaint.setStrokeWidth(dp(2));
        for (LineDataSet set : sets) {
            if (set.getLabel() == null || set.getLabel().length() == 0) {
                continue;
            }
            mPaint.setColor(set.getColor());
            if (mLegend.getForm() == Legend.LegendForm.LINE) {
                mPaint.setStyle(Paint.Style.STROKE);
                canvas.drawLine(x, y - form / 2f, x + form, y - form / 2f, mPaint);
            } else {
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawRect(x, y - form, x + form, y, mPaint);
            }
            x += form + dp(4);
            canvas.drawText(set.getLabel(), x, y, mTextPaint);
            x += mTextPaint.measureText(set.getLabel()) + dp(10);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return super.onTouchEvent(event);
        }
        // Any gesture that lifts here counts as a tap, so a swipe selects the slot under the point
        // where it ends; MPAndroidChart uses a gesture detector and treats drags differently from
        // taps.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mHighlightEnabled) {
                selectAt(event.getX(), event.getY());
            }
            performClick();
        }
        return true;
    }

    /** Selects the value nearest to a tap at this point and tells the listener. */
    private void selectAt(float x, float y) {
        calcContent();
        int count = getXCount();
        int xIndex = Math.round((x - mContent.left) / (mContent.width() / count) - 0.5f);
        Entry found = null;
        int foundSet = -1;
        float distance = Float.MAX_VALUE;
        List<LineDataSet> sets = mData.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            for (Entry e : sets.get(s).getYVals()) {
                if (e.getXIndex() != xIndex) {
                    continue;
                }
                float d = Math.abs(yPixel(e.getVal(), sets.get(s).getAxisDependency()) - y);
                if (d < distance) {
                    distance = d;
                    found = e;
                    foundSet = s;
                }
            }
        }
        if (found == null) {
            mHighlight = null;
            invalidate();
            if (mSelectionListener != null) {
                mSelectionListener.onNothingSelected();
            }
            return;
        }
        mHighlight = new Highlight(xIndex, foundSet);
        invalidate();
        if (mSelectionListener != null) {
            mSelectionListener.onValueSelected(found, foundSet, mHighlight);
        }
    }
}
