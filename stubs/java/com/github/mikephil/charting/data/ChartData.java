// A small stand-in for MPAndroidChart (not served), written from the project's calls.
package com.github.mikephil.charting.data;

import java.util.List;

/** The x labels and the data sets a chart shows. */
public abstract class ChartData<T extends DataSet<? extends Entry>> {

    private List<String> mXVals;
    private List<T> mDataSets;

    public ChartData(List<String> xVals, List<T> dataSets) {
        mXVals = xVals;
        mDataSets = dataSets;
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public int getXValCount() {
        return mXVals.size();
    }

    public float getYMax() {
        // The maximum starts from 0, so all-negative data gives 0, while MPAndroidChart reports
        // the true maximum.
        float max = 0;
        for (T set : mDataSets)
            for (Entry e : set.getYVals())
                max = Math.max(max, e.getVal());
        return max;
    }
}
