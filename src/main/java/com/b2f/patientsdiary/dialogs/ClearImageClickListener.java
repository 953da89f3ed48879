/*
 * Removes the patient photo from AddPatientFragment by emptying photoName and clearing the image
 * shown in photoView; no file is touched here.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

class ClearImageClickListener implements View.OnClickListener {

    final AddPatientFragment dialog;

    ClearImageClickListener(AddPatientFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        dialog.photoName = "";
        dialog.photoView.setImageDrawable(null);
    }
}
