// A small stand-in for MPAndroidChart (not served), written from the project's calls.
package com.github.mikephil.charting.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** A labelled series of entries with its colours. */
public abstract class DataSet<T extends Entry> {

    protected List<T> mYVals;
    private String mLabel;
    private List<Integer> mColors;

    public DataSet(List<T> yVals, String label) {
        mYVals = yVals;
        mLabel = label;
    }

    /** Takes colour resource ids and resolves them through the context. */
    public void setColors(int[] colors, Context c) {
        mColors = resolve(colors, c);
    }

    /** The project turns value labels off, and the charts draw none. */
    public void setDrawValues(boolean enabled) {
    }

    public List<T> getYVals() {
        return mYVals;
    }

    public String getLabel() {
        return mLabel;
    }

    public int getColor(int index) {
        // This throws if setColors was never called, while MPAndroidChart's DataSet starts with
        // one default colour.
        return mColors.get(index % mColors.size());
    }

    /** The entry at this x index, or null. */
    public T getEntryForXIndex(int xIndex) {
        for (T e : mYVals)
            if (e.getXIndex() == xIndex)
                return e;
        return null;
    }

    static List<Integer> resolve(int[] colorResIds, Context c) {
        List<Integer> result = new ArrayList<Integer>();
        for (int id : colorResIds)
            result.add(c.getResources().getColor(id));
        return result;
    }
}
