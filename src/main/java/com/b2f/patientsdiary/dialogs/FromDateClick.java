/*
 * Opens the picker for the start field. It records fromTv's view id in selectedFieldId first, then
 * seeds showDatePicker with fromTv's current text.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

class FromDateClick implements View.OnClickListener {
    final DateRangeDialog dialog;

    FromDateClick(DateRangeDialog dateRangeDialog) {
        this.dialog = dateRangeDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.selectedFieldId = this.dialog.fromTv.getId();
        this.dialog.showDatePicker(this.dialog.fromTv.getText().toString());
    }
}
