/*
 * Selection callback that takes no action; populateFields installs it when it fills the drug
 * spinner in edit mode.
 */
package com.b2f.patientsdiary.dialogs;

import com.b2f.patientsdiary.Widgets.MultiSpinnerListener;

class EmptyDrugSelectionListener implements MultiSpinnerListener{

    final AddVaccinationDialog fragment;

    EmptyDrugSelectionListener(AddVaccinationDialog dialog) {
        fragment = dialog;
    }

    @Override
    public void onSelectionChanged(boolean selected[]) {
    }
}
