// A small stand-in for MPAndroidChart (not served), written from the project's calls.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.ValueFormatter;

/** The chart draws the left axis, whose labels the project formats; the right one it disables. */
public class YAxis extends AxisBase {

    private ValueFormatter mValueFormatter;

    public void setValueFormatter(ValueFormatter f) {
        mValueFormatter = f;
    }

    public String getFormattedLabel(float value) {
        // With no formatter set this throws, while MPAndroidChart's YAxis falls back to a default
        // formatter.
        return mValueFormatter.getFormattedValue(value);
    }
}
