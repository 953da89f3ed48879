/*
 * Delete button of MenstruationDialog. It removes the loaded record through
 * repository.deleteOvulationDay by menstruationId, then tells the host. With no record loaded, the
 * click does nothing and the dialog stays open.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

class MenstruationDeleteListener implements View.OnClickListener {
    final MenstruationDialog fragment;

    MenstruationDeleteListener(MenstruationDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // -1 means no record is loaded. Only then is it deleted, the listener told, and the dialog
        // closed.
        if(fragment.menstruationId != -1) {
            fragment.repository.deleteOvulationDay(fragment.menstruationId);
            fragment.listener.onMenstruationDataChanged();
            fragment.dismiss();
        }
    }
}
