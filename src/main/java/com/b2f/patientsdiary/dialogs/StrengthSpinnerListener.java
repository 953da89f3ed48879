/*
 * Applies the same selection handling to the strength spinner, counting in strengthCount and
 * moving focus to the spinner from the second event onward; nothing else on the owner changes.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;
import android.widget.AdapterView;

class StrengthSpinnerListener implements AdapterView.OnItemSelectedListener {

    final TecfideraDialog owner;
    private int selectedPosition;

    StrengthSpinnerListener(TecfideraDialog owner) {
        this.owner = owner;
        this.selectedPosition = owner.sideEffectSpinner.getSelectedItemPosition();
    }

    @Override
    public void onItemSelected(AdapterView parent, View v, int position, long id) {
        owner.strengthCount++;
        // strengthCount is reset to 0 in the dialog's onCreateView, so the first event after the
        // view is built is the one passed over.
        if ( owner.strengthCount > 1 ) {
            owner.strengthSpinner.setFocusableInTouchMode(true);
            owner.strengthSpinner.requestFocus();
            owner.strengthSpinner.setFocusableInTouchMode(false);

            this.selectedPosition = position;
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) { }
}
