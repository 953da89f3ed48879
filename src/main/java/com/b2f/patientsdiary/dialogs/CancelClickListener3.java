package com.b2f.patientsdiary.dialogs;

import android.view.View;

class CancelClickListener3 implements View.OnClickListener {

    final TecfideraDialog owner;

    CancelClickListener3(TecfideraDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Cancels without saving; nothing is written to the DAO.
        owner.getDialog().cancel();
    }
}
