/* Stand-in for the MPAndroidChart library, which is not served here: only the members this app calls, written from its callers. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.CombinedData;

/** A chart that draws CombinedData; of its kinds only lines are drawn here. */
public class CombinedChart extends BarLineChartBase<CombinedData> {
    public enum DrawOrder {
        LINE, SCATTER
    }

    /**
     * Only getDrawOrder reads this, and drawing never does; MPAndroidChart's CombinedChart draws
     * its data kinds in this order.
     */
    private DrawOrder[] mDrawOrder = new DrawOrder[]{DrawOrder.LINE, DrawOrder.SCATTER};

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawOrder(DrawOrder[] order) {
        if (order != null && order.length > 0) {
            mDrawOrder = order;
        }
    }

    public DrawOrder[] getDrawOrder() {
        return mDrawOrder;
    }
}
