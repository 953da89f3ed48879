/*
 * Forwards a click on the application place field to the form fragment's showApplicatorDialog. The
 * spinner position is read at click time, so later spinner changes are picked up.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

class ApplicationPlaceClickListener implements View.OnClickListener {

    final PatientFormFragment owner;

    ApplicationPlaceClickListener(PatientFormFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Opens the place chooser for the kind currently selected in the applicator spinner.
        owner.showApplicatorDialog(owner.applicatorSpinner.getSelectedItemPosition());
    }
}
