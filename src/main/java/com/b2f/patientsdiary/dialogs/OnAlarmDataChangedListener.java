package com.b2f.patientsdiary.dialogs;

/**
 * The host activity of AddAlarmDialog must implement this, or onAttach throws ClassCastException.
 */
public interface OnAlarmDataChangedListener {
    /**
     * Called by the dialog after an alarm was saved, before it closes
     */
    void onAlarmDataChanged();
}
