/*
 * Mirrors FromDateClick for the end field. It records toTv's id in selectedFieldId, then opens the
 * picker seeded with toTv's text.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

class ToDateClick implements View.OnClickListener {
    final DateRangeDialog dialog;

    ToDateClick(DateRangeDialog dateRangeDialog) {
        this.dialog = dateRangeDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.selectedFieldId = this.dialog.toTv.getId();
        this.dialog.showDatePicker(this.dialog.toTv.getText().toString());
    }
}
