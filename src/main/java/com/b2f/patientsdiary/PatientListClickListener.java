/*
 * Handles taps on the patient grid. The last cell opens the add-patient dialog with edit_mode
 * false, and any other cell asks for a password by grid position.
 */
package com.b2f.patientsdiary;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.b2f.patientsdiary.dialogs.AddPatientFragment;

class PatientListClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    PatientListClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // With 4 cells, position 3 is the add cell and positions 0 to 2 are patients.
        if (activity.patientsGrid.getCount() - 1 == position) {
            AddPatientFragment dialogFragment = new AddPatientFragment();
            Bundle arguments = new Bundle();
            arguments.putBoolean("edit_mode", false);
            dialogFragment.setArguments(arguments);
            android.support.v4.app.FragmentManager fm = activity.getSupportFragmentManager();
            dialogFragment.show(fm, "AddPatientDialogFragment");
        } else {
            activity.showPasswordDialog(position);
        }
    }
}
