// A small stand-in for MPAndroidChart (not served), written from the project's calls.
package com.github.mikephil.charting.components;

/** Drawn inside the chart's right edge, the one position the project sets, unless disabled. */
public class Legend extends ComponentBase {

    public enum LegendPosition {
        RIGHT_OF_CHART_INSIDE
    }

    public void setPosition(LegendPosition pos) {
    }
}
