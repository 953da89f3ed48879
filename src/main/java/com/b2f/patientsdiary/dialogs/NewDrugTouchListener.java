package com.b2f.patientsdiary.dialogs;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;

import com.b2f.patientsdiary.R;

class NewDrugTouchListener implements android.view.View.OnTouchListener{

    final AddVaccinationDialog fragment;

    NewDrugTouchListener(AddVaccinationDialog dialog) {
        fragment = dialog;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_UP opens the dialog, so it opens once per tap. Returning true consumes every
        // touch, so the empty spinner never opens.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
            builder.setMessage(R.string.new_drug_info).setTitle(R.string.no_drug).setPositiveButton(R.string.ok, new NewDrugDialogListener(this));
            builder.create().show();
        }
        return true;
    }

}
