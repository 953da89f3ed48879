/*
 * Extended-layout preset. It sets the end field to today, then sets the start field to a fresh
 * now() shifted by -9 in addFields' second offset slot, the slot OneMonthClick also uses.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

import com.b2f.patientsdiary.Utils.DateTimeUtils;

class NineMonthsClick implements View.OnClickListener {
    final DateRangeDialog dialog;

    NineMonthsClick(DateRangeDialog dateRangeDialog) {
        this.dialog = dateRangeDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.toTv.setText(DateTimeUtils.formatDate(DateTimeUtils.now()));
        this.dialog.fromTv.setText(DateTimeUtils.formatDate(DateTimeUtils.addFields(DateTimeUtils.now(), 0, -9, 0, 0, 0, 0)));
    }
}
