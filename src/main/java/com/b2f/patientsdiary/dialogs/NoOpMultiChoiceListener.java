/*
 * MultiSpinnerListener for AddPatientFragment whose callback ignores the checked array. The
 * fragment reference is stored but not read here.
 */
package com.b2f.patientsdiary.dialogs;

import com.b2f.patientsdiary.Widgets.MultiSpinnerListener;

class NoOpMultiChoiceListener implements MultiSpinnerListener {

    final AddPatientFragment dialog;

    NoOpMultiChoiceListener(AddPatientFragment dialog) {

        this.dialog = dialog;
    }

    @Override
    public void onSelectionChanged(boolean[] checked) {
    }

}
