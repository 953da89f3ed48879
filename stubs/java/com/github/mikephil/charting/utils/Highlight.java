// A small stand-in for MPAndroidChart (not served), written from the project's calls.
package com.github.mikephil.charting.utils;

/** Which x index of which data set is selected. */
public class Highlight {

    private int mXIndex;
    private int mDataSetIndex;

    public Highlight(int xIndex, int dataSet) {
        mXIndex = xIndex;
        mDataSetIndex = dataSet;
    }

    public int getXIndex() {
        return mXIndex;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }
}
