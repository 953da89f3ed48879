package com.b2f.patientsdiary.dialogs;

/**
 * Interface for listening to changes in the data from the CardioDialogFragment
 *
 */

public interface OnCardioDataChangedListener {
    /**
     * Called by the dialog after the data were saved, before it closes
     */
    void notifyCardioDataChanged();
}
