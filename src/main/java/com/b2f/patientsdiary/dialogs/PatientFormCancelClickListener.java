/*
 * Cancel button of PatientFormFragment. Unlike the save handler, it calls neither collectFormData
 * nor listener.refresh, so the host is told nothing.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

/**
 * Closes the form without collecting or storing any entered data.
 */
class PatientFormCancelClickListener implements View.OnClickListener {
    final PatientFormFragment fragment;

    PatientFormCancelClickListener(PatientFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getDialog().cancel();
    }
}
