/*
 * Closes the owner dialog when its cancel button is tapped. It calls getDialog().cancel(), so the
 * dialog's own cancel handling runs and no data is read or written.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

class TecfideraCancelClickListener implements View.OnClickListener {

    final TecfideraDialog owner;

    TecfideraCancelClickListener(TecfideraDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Cancels without saving; nothing is written to the DAO.
        owner.getDialog().cancel();
    }
}
