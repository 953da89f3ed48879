/*
 * Handles choices in the third drug section's substance spinner. The fragment's substanceOffset3
 * counter makes it ignore the first callback, and choosing position 3, the Other entry, opens the
 * Other input dialog with request id 4.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;
import android.widget.AdapterView;

// 3rd drug's active substance selection listener
class ThirdSubstanceSpinnerListener implements AdapterView.OnItemSelectedListener {
    final PatientFormFragment fragment;
    private int selectedPosition;

    ThirdSubstanceSpinnerListener(PatientFormFragment fragment) {
        this.fragment = fragment;
        this.selectedPosition = fragment.substanceSpinner3.getSelectedItemPosition();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        fragment.substanceOffset3++;

        // Starting from 0, the first callback raises the counter to 1 and is skipped; callbacks at
        // 2 and above act. If fillForm lowered the counter to -1, one more callback is skipped.
        if (fragment.substanceOffset3 > 1) {
            fragment.substanceSpinner3.setFocusableInTouchMode(true);
            fragment.substanceSpinner3.requestFocus();
            fragment.substanceSpinner3.setFocusableInTouchMode(false);

            selectedPosition = pos;

            if (pos == 3) {
                fragment.showOtherInputDialog(4);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
