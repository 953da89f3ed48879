package com.b2f.patientsdiary.dialogs;

/**
 * Called by SaveGlycoListener on the host activity after storing an entry.
 */
public interface OnGlycoDataChangedListener {
    void onGlycoDataChanged();
}
