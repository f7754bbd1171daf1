/* Stand-in for the MPAndroidChart library, which is not served here: only the members this app calls, written from its callers. */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** Line sets over x labels. The given list is kept, so sets added to it later are drawn too. */
public class LineData extends ChartData {
    private List<LineDataSet> mDataSets;

    public LineData() {
        this(null, null);
    }

    public LineData(List<String> xVals, List<LineDataSet> dataSets) {
        super(xVals);
        mDataSets = dataSets == null ? new ArrayList<LineDataSet>() : dataSets;
    }

    public void addDataSet(LineDataSet set) {
        if (set != null) {
            mDataSets.add(set);
        }
    }

    public void setValueTextColor(int color) {
        for (LineDataSet set : mDataSets) {
            set.setValueTextColor(color);
        }
    }

    @Override
    public List<LineDataSet> getDataSets() {
        return mDataSets;
    }
}
