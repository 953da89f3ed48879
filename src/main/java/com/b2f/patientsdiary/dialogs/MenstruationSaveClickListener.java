/*
 * Saves the day's entry when the done button is pressed. In edit mode an empty form deletes the
 * stored row and any other form updates it; in add mode only a non-empty form is inserted. The
 * host activity is then notified and the dialog dismissed.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

class MenstruationSaveClickListener implements View.OnClickListener{

    private final MenstruationDialog dialog;

    @SuppressWarnings("unchecked")
	MenstruationSaveClickListener(MenstruationDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        dialog.menstruationData = dialog.collectFormData();
        if(dialog.editMode) {
            if(dialog.isEntryEmpty(dialog.menstruationData)){
                // If user has deleted all the data, delete the ovulationDay from database
                dialog.repository.deleteOvulationDay(dialog.menstruationId);
            } else {
                dialog.repository.updateOvulationDay(dialog.menstruationData, dialog.menstruationId, dialog.patientId);
            }
        } else {
            if(!dialog.isEntryEmpty(dialog.menstruationData)){
                dialog.repository.insertOvulationDay(dialog.menstruationData, dialog.patientId);
            } else {
    			dialog.dismiss();
            }
        }
        dialog.listener.onMenstruationDataChanged();

        dialog.dismiss();
    }
}
