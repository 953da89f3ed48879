package com.b2f.patientsdiary.dialogs;

/**
 * Called by SaveInsuranceListener on the host activity after storing a valid record.
 */
public interface OnInsuranceDataChangedListener {
    void onInsuranceDataChanged();
}
