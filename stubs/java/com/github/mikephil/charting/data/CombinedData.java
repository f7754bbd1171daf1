/* Stand-in for the MPAndroidChart library, which is not served here: only the members this app calls, written from its callers. */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** X labels with the line data drawn in a combined chart. */
public class CombinedData extends ChartData {
    private LineData mLineData;

    public CombinedData(List<String> xVals) {
        super(xVals);
    }

    public void setData(LineData data) {
        mLineData = data;
    }

    public LineData getLineData() {
        return mLineData;
    }

    @Override
    public List<LineDataSet> getDataSets() {
        return mLineData == null ? new ArrayList<LineDataSet>() : mLineData.getDataSets();
    }
}
