package com.b2f.patientsdiary.dialogs;

/**
 * Called by SaveRangeListener through the fragment's callback after storing a valid range.
 */
public interface OnRangeSavedListener {
    void onRangeSaved();
}
