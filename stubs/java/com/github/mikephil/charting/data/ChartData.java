/* Stand-in for the MPAndroidChart library, which is not served here: only the members this app calls, written from its callers. */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** The x labels of a chart and the line sets drawn over them. */
public abstract class ChartData {
    protected List<String> mXVals;

    protected ChartData(List<String> xVals) {
        mXVals = xVals == null ? new ArrayList<String>() : xVals;
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public int getXValCount() {
        return mXVals.size();
    }

    /** The line sets to draw, in drawing order. */
    public abstract List<LineDataSet> getDataSets();
}
