/*
 * After any change to the drug selection, focus-in-touch mode is turned on just long enough to
 * move focus to the spinner, then turned off again.
 */
package com.b2f.patientsdiary.dialogs;

import com.b2f.patientsdiary.Widgets.MultiSpinnerListener;

class DrugSelectionListener implements MultiSpinnerListener{

    final AddVaccinationDialog fragment;

    DrugSelectionListener(AddVaccinationDialog dialog) {
        fragment = dialog;
    }

    @Override
    public void onSelectionChanged(boolean selected[]) {
        fragment.drugSpinner.setFocusableInTouchMode(true);
        fragment.drugSpinner.requestFocus();
        fragment.drugSpinner.setFocusableInTouchMode(false);
    }

}
