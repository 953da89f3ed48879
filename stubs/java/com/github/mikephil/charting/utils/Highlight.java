// A small stand-in for MPAndroidChart (not served), written from the project's calls.
package com.github.mikephil.charting.utils;

/** Handed to the selection listener beside the entry; the project reads nothing from it. */
public class Highlight {
}
