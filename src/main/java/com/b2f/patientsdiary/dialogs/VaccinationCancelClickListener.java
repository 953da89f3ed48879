/*
 * Closes the add-vaccination dialog from its cancel button by cancelling the Dialog held by the
 * fragment. No form data is read or stored.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

class VaccinationCancelClickListener implements android.view.View.OnClickListener{

    final AddVaccinationDialog fragment;

    VaccinationCancelClickListener(AddVaccinationDialog dialog) {
        fragment = dialog;
    }

    @Override
    public void onClick(View view) {
        // Cancels without saving, and the host listener is not notified.
        fragment.getDialog().cancel();
    }

}
