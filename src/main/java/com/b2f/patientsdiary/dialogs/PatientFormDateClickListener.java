/*
 * Date field handler for PatientFormFragment. dateEditText is read at click time, and
 * showDatePicker gets that text as its only argument.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

/**
 * Opens the date picker seeded with the field's text, if any.
 */
class PatientFormDateClickListener implements View.OnClickListener {
    final PatientFormFragment fragment;

    PatientFormDateClickListener(PatientFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showDatePicker(fragment.dateEditText.getText().toString());
    }
}
