package com.b2f.patientsdiary.dialogs;

import android.view.View;

/**
 * Opens the date picker seeded with the field's text, if any.
 */
class DateFieldClickListener implements View.OnClickListener {
    final PatientFormFragment fragment;

    DateFieldClickListener(PatientFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showDatePicker(fragment.dateEditText.getText().toString());
    }
}
