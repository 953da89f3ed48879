/*
 * Click listener for the centered heading shown above the allergy list; a tap switches
 * PatientRecordsFragment to the allergy builder.
 */
package com.b2f.patientsdiary.menu;

import android.view.View;

class AllergyBuilderClickListener implements View.OnClickListener {
    final PatientRecordsFragment patientRecordsFragment;

    AllergyBuilderClickListener(PatientRecordsFragment patientRecordsFragment) {
        this.patientRecordsFragment = patientRecordsFragment;
    }

    @Override
    public void onClick(View v) {
        patientRecordsFragment.setRecordType(SubmenuType.AllergyBuilder);
    }
}
