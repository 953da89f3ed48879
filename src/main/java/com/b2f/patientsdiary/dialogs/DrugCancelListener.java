/*
 * Cancels the Add Drug dialog from its cancel button, closing it without collecting or saving the
 * entered drug data.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

class DrugCancelListener implements View.OnClickListener {
    final AddDrugDialog owner;

    DrugCancelListener(AddDrugDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.getDialog().cancel();
    }
}
