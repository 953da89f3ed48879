// A small stand-in for MPAndroidChart (not served), written from the project's calls.
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {

    /** The project turns grid lines off, and this chart draws none. */
    public void setDrawGridLines(boolean enabled) {
    }
}
