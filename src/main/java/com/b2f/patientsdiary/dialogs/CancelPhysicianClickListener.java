/*
 * Click handler for the physician dialog's cancel button; it cancels the fragment's dialog and
 * does nothing else.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

class CancelPhysicianClickListener implements View.OnClickListener {

    final AddPhysicianDialog fragment;

    CancelPhysicianClickListener(AddPhysicianDialog fragment){
        this.fragment=fragment;
    }

    @Override
    public void onClick(View view) {

        fragment.getDialog().cancel();
    }
}
