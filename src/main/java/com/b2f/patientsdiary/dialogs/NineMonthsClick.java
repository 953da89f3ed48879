package com.b2f.patientsdiary.dialogs;

import android.view.View;

import com.b2f.patientsdiary.Utils.DateUtils2;

class NineMonthsClick implements View.OnClickListener {
    final DateRangeDialog dialog;

    NineMonthsClick(DateRangeDialog dateRangeDialog) {
        this.dialog = dateRangeDialog;
    }

    @Override
    public void onClick(View view) {
        // The end is reset to today and the start to nine months earlier, through addFields' month
        // position.
        this.dialog.toTv.setText(DateUtils2.formatDate(DateUtils2.now()));
        this.dialog.fromTv.setText(DateUtils2.formatDate(DateUtils2.addFields(DateUtils2.now(), 0, -9, 0, 0, 0, 0)));
    }
}
