/*
 * Opens the patient dialog in edit mode for the summary fragment's patient when the photo is
 * tapped.
 */
package com.b2f.patientsdiary.menu;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.b2f.patientsdiary.dialogs.AddPatientFragment;

// Opens the patient dialog in edit mode when the photo is clicked
class PhotoClickListener implements View.OnClickListener {
    final PatientSummaryFragment fragment;

    PhotoClickListener(PatientSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentManager manager = fragment.getActivity().getSupportFragmentManager();
        AddPatientFragment patientFragment = new AddPatientFragment();
        Bundle args = new Bundle();
        args.putBoolean("edit_mode", true);
        // Reads the fragment's package-private patientId at click time, so the dialog receives
        // whatever id onCreate stored.
        args.putInt("patient_id", fragment.patientId);
        patientFragment.setArguments(args);
        patientFragment.show(manager, "AddPatientDialogFragment");
    }
}
