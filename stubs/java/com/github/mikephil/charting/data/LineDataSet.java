// A small stand-in for MPAndroidChart (not served), written from the project's calls.
package com.github.mikephil.charting.data;

import android.content.Context;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {

    private List<Integer> mCircleColors;

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    /** Takes colour resource ids and resolves them through the context. */
    public void setCircleColors(int[] colors, Context c) {
        mCircleColors = resolve(colors, c);
    }

    public int getCircleColor(int index) {
        // This throws if setCircleColors was never called, while MPAndroidChart's LineDataSet has
        // a default circle colour.
        return mCircleColors.get(index % mCircleColors.size());
    }
}
