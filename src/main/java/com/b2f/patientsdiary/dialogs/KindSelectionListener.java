/*
 * Updates the application-place label whenever the kind spinner changes, restoring the stored
 * place from owner.rsData when the chosen kind matches the stored one and otherwise starting from
 * index 0.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;
import android.widget.AdapterView;

import com.b2f.patientsdiary.R;

class KindSelectionListener implements AdapterView.OnItemSelectedListener {

    final PatientFormFragment owner;

    KindSelectionListener(PatientFormFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Stored values are strings parsed with Integer.valueOf; e.g. app_kind "2" and app_place
        // "3" give place 3 when position 2 is chosen, while choosing position 1 resets it to 0.
        if ( null != owner.rsData && position
                == Integer.valueOf((String) owner.rsData.get("app_kind")) ) {
            owner.applicationPlace = Integer.valueOf((String) owner.rsData.get("app_place"));
        } else {
            owner.applicationPlace = 0;
        }
        // Position 1 reads injectionPlaces, 2 reads penPlaces and 0 shows the none string; any
        // other position leaves the label as it was.
        if ( position == 1 ) {
            owner.applicationPlaceView.setText(owner.injectionPlaces[owner.applicationPlace]);
        } else if ( position == 2 ) {
            owner.applicationPlaceView.setText(owner.penPlaces[owner.applicationPlace]);
        } else if ( position == 0 ) {
            owner.applicationPlaceView.setText(R.string.none);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) { }
}
