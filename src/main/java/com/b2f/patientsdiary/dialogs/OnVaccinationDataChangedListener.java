package com.b2f.patientsdiary.dialogs;

/**
 * Implemented by the host activity of AddVaccinationDialog. Called after a save, just before the
 * dialog closes.
 */
public interface OnVaccinationDataChangedListener {


    /**
     * Fires when vaccination data table changed
    */
    void onVaccinationDataChanged();

}
