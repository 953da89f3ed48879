// A small stand-in for MPAndroidChart (not served), written from the project's calls.
package com.github.mikephil.charting.data;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/** A labelled series of entries with its colours. */
public abstract class DataSet<T extends Entry> {

    protected List<T> mYVals;
    private String mLabel;
    private List<Integer> mColors = new ArrayList<Integer>();
    private boolean mDrawValues = true;

    public DataSet(List<T> yVals, String label) {
        mYVals = yVals == null ? new ArrayList<T>() : yVals;
        mLabel = label;
        mColors.add(Color.rgb(140, 234, 255));
    }

    /** Takes colour resource ids and resolves them through the context. */
    public void setColors(int[] colors, Context c) {
        mColors = resolve(colors, c);
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    public List<T> getYVals() {
        return mYVals;
    }

    public String getLabel() {
        return mLabel;
    }

    public int getColor(int index) {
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
