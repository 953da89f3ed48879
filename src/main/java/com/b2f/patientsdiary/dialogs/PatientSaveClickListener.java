/*
 * Save button of AddPatientFragment. It collects the form into patientData and requires both
 * hasName and passwordsMatch. It then writes through repository, notifies the host and dismisses.
 * A missing name or mismatched passwords only shows a toast and keeps the dialog open.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;
import android.widget.Toast;

import com.b2f.patientsdiary.R;

class PatientSaveClickListener implements View.OnClickListener {

    final AddPatientFragment dialog;

    PatientSaveClickListener(AddPatientFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // The collected map is stored on the dialog before validation, so it reflects the form
        // even when the save is rejected.
        dialog.patientData = dialog.collectFormData();

        // Saving needs at least one name part and matching passwords. Each failure shows its own
        // short toast, and nothing is written.
        if (dialog.hasName(dialog.patientData)) {

            // passwordsMatch is a field on the dialog, not computed here, so it holds whatever the
            // dialog last set. The name is checked first, so when both fail only the input_name
            // toast appears.
            if (dialog.passwordsMatch) {

                // editMode chooses between updating patientId and inserting a new patient.
                if (dialog.editMode)
                    dialog.repository.updatePatient(dialog.patientData, dialog.patientId);
                else
                    dialog.repository.insertPatient(dialog.patientData);

                // The listener is told only after the repository call.
                dialog.listener.onPatientDataChanged();
                dialog.dismiss();

            } else
                Toast.makeText(dialog.getActivity(),
                        dialog.getResources().getString(R.string.passwords_dont_match),
                        Toast.LENGTH_SHORT).show();
        } else
            Toast.makeText(dialog.getActivity(),
                    dialog.getResources().getString(R.string.input_name),
                    Toast.LENGTH_SHORT).show();
    }
}
