/*
 * Writes the cardio form through owner.dao on save. collectValues fills owner.values, and editMode
 * picks updateCardio by cardioId or insertCardio by patientId. The host listener is then notified
 * and the dialog dismissed.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

/**
 * Save button click listener for the CardioDialogFragment
 *
 *
 */

class CardioSaveClickListener implements View.OnClickListener {
    /**
     * The values, ids, editMode and dao all live on this fragment, so onClick only puts the calls
     * in order.
     */
    final CardioDialogFragment owner;

    CardioSaveClickListener(CardioDialogFragment owner) {
        this.owner = owner;
    }

    /**
     * Values are saved without validation, and the listener is notified only after the database
     * write, so a reload sees the new record.
     */
    @Override
    public void onClick(View view) {

        //collect the values from the fields
        owner.values = owner.collectValues();
        //if the dialog is in the edit mode, rather update the existing record
        if (owner.editMode)
            owner.dao.updateCardio(owner.values, owner.cardioId);
        else //otherwise add new record for the patient
            owner.dao.insertCardio(owner.values, owner.patientId);

        //notify the context the dialog is displayed over (and fragment is attached to)
        owner.listener.notifyCardioDataChanged();

        //close the dialog
        owner.dismiss();
    }
}
