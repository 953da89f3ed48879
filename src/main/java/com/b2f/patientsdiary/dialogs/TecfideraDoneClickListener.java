/*
 * Saves the owner dialog's form when done is tapped. It builds a record from the form, stores it,
 * notifies the host and closes. No field is checked first, so every tap writes a record.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

class TecfideraDoneClickListener implements View.OnClickListener {

    final TecfideraDialog owner;

    TecfideraDoneClickListener(TecfideraDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Edit mode updates the entry by rsId; otherwise a new entry is inserted under patientId.
        // The host is notified only after the write.
        owner.record = owner.buildRecord();
        if ( owner.editMode ) {
            owner.recordDao.updateTecfidera(owner.record, owner.rsId);
        } else {
            owner.recordDao.insertTecfidera(owner.record, owner.patientId);
        }
        owner.listener.onTecfideraDataChanged();
        owner.dismiss();
    }
}
