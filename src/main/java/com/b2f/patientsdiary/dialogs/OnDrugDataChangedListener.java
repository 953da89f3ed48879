package com.b2f.patientsdiary.dialogs;

/**
 * Interface for listening to changes in the data from the Drug Dialog
 *
 */

public interface OnDrugDataChangedListener {
    /**
     * Called by the Add Drug dialog after the data were saved, before it closes
     */
    void notifyDrugDataChanged();
}
