/*
 * Basic preset. It sets the end field to today, then sets the start field to a fresh now() shifted
 * by -1 in addFields' first offset slot, unlike OneMonthClick's second slot.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

import com.b2f.patientsdiary.Utils.DateTimeUtils;

class OneYearClick implements View.OnClickListener {
    final DateRangeDialog dialog;

    OneYearClick(DateRangeDialog dateRangeDialog) {
        this.dialog = dateRangeDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.toTv.setText(DateTimeUtils.formatDate(DateTimeUtils.now()));
        this.dialog.fromTv.setText(DateTimeUtils.formatDate(DateTimeUtils.addFields(DateTimeUtils.now(), -1, 0, 0, 0, 0, 0)));
    }
}
