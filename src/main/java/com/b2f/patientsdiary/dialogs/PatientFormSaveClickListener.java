/*
 * Save button of PatientFormFragment. Every click replaces rsData with the collected form, writes
 * it, refreshes the host and dismisses the dialog.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

/**
 * Collects the form, then updates by rsId in edit mode or inserts for patientId. It then calls
 * refresh on the host listener.
 */
class PatientFormSaveClickListener implements View.OnClickListener {
    final PatientFormFragment fragment;

    PatientFormSaveClickListener(PatientFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.rsData = fragment.collectFormData();

        // No input check runs here before the write, so the form is stored exactly as
        // collectFormData returned it.
        if(fragment.editMode) {
            fragment.rsRepository.updateRs(fragment.rsData, fragment.rsId);
        }
        else {
            fragment.rsRepository.insertRs(fragment.rsData, fragment.patientId);
        }

        // listener is null once onDetach() has run, so this must happen while the fragment is attached.
        fragment.listener.refresh();
        fragment.dismiss();
    }
}
