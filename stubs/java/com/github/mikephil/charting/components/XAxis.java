// A small stand-in for MPAndroidChart (not served), written from the project's calls.
package com.github.mikephil.charting.components;

/** Its labels are drawn below the chart, the one position the project sets. */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    private int mSpaceBetweenLabels = 4;
    private boolean mAvoidFirstLastClipping = false;

    /**
     * This call is ignored and the labels always go below the chart, while MPAndroidChart's XAxis
     * puts them on top unless told otherwise.
     */
    public void setPosition(XAxisPosition pos) {
    }

    /** The least free space between two labels, in characters. */
    public void setSpaceBetweenLabels(int characters) {
        mSpaceBetweenLabels = characters;
    }

    public int getSpaceBetweenLabels() {
        return mSpaceBetweenLabels;
    }

    public void setAvoidFirstLastClipping(boolean enabled) {
        mAvoidFirstLastClipping = enabled;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return mAvoidFirstLastClipping;
    }
}
