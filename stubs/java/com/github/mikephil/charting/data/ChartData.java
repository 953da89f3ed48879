// A small stand-in for MPAndroidChart (not served), written from the project's calls.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** The x labels and the data sets a chart shows. */
public abstract class ChartData<T extends DataSet<? extends Entry>> {

    private List<String> mXVals;
    private List<T> mDataSets;

    public ChartData(List<String> xVals, List<T> dataSets) {
        mXVals = xVals == null ? new ArrayList<String>() : xVals;
        mDataSets = dataSets == null ? new ArrayList<T>() : dataSets;
    }

    static <T> List<T> listOf(T dataSet) {
        List<T> sets = new ArrayList<T>();
        sets.add(dataSet);
        return sets;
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

    /** The largest x index + 1 over the labels and all entries. */
    public int getXValCount() {
        int n = mXVals.size();
        for (T set : mDataSets)
            for (Entry e : set.getYVals())
                n = Math.max(n, e.getXIndex() + 1);
        return n;
    }

    public float getYMax() {
        float max = 0;
        for (T set : mDataSets)
            for (Entry e : set.getYVals())
                max = Math.max(max, e.getVal());
        return max;
    }

    public float getYMin() {
        float min = 0;
        for (T set : mDataSets)
            for (Entry e : set.getYVals())
                min = Math.min(min, e.getVal());
        return min;
    }
}
