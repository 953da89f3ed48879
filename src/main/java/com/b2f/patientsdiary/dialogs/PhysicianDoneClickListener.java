/*
 * Handles the done button of the add-physician dialog. It reads the form into the dialog, updates
 * or inserts the doctor through the dialog's DAO, notifies the host and closes. A form with no
 * name only shows a toast and leaves the dialog open.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;
import android.widget.Toast;

import com.b2f.patientsdiary.R;

class PhysicianDoneClickListener implements View.OnClickListener {

    final AddPhysicianDialog fragment;

    PhysicianDoneClickListener(AddPhysicianDialog fragment){
        this.fragment=fragment;
    }

    @Override
    public void onClick(View view) {

        // The form is stored before validation. Only a name is required; physicians have no
        // password check.
        fragment.physicianData=fragment.collectFormData();

        if (fragment.hasName(fragment.physicianData)){

            // Edit mode updates physicianId; otherwise a new doctor is inserted.
            if (fragment.editMode)
                fragment.physicianDao.updateDoctor(fragment.physicianData, fragment.physicianId);
            else fragment.physicianDao.insertDoctor(fragment.physicianData);
            // The listener is called only after the DAO write.
            fragment.dataChangedListener.onPhysicianDataChanged();
            // The dialog is dismissed only on the saved path.
            fragment.dismiss();

        }
        else Toast.makeText(fragment.getActivity(),
                fragment.getResources().getString(R.string.input_name),
                Toast.LENGTH_LONG).show();
    }
}
