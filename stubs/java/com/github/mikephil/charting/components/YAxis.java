// A small stand-in for MPAndroidChart (not served), written from the project's calls.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.ValueFormatter;

public class YAxis extends AxisBase {

    private ValueFormatter mValueFormatter;

    public void setValueFormatter(ValueFormatter f) {
        mValueFormatter = f;
    }

    /** The label for a value: the formatter's text, or the value with at most one decimal. */
    public String getFormattedLabel(float value) {
        if (mValueFormatter != null)
            return mValueFormatter.getFormattedValue(value);
        return value == (int) value ? String.valueOf((int) value) : String.format("%.1f", value);
    }
}
