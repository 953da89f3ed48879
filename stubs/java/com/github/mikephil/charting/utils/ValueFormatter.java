// A small stand-in for MPAndroidChart (not served), written from the project's calls.
package com.github.mikephil.charting.utils;

public interface ValueFormatter {

    String getFormattedValue(float value);
}
