/*
 * Handles selections on the owning dialog's side-effect spinner: each event bumps sideEffectCount,
 * and from the second event on the spinner takes focus and choosing position 3 opens the free-text
 * "other" prompt.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;
import android.widget.AdapterView;

class SideEffectSpinnerListener implements AdapterView.OnItemSelectedListener {

    final TecfideraDialog owner;
    private int selectedPosition;

    SideEffectSpinnerListener(TecfideraDialog owner) {
        this.owner = owner;
        this.selectedPosition = owner.sideEffectSpinner.getSelectedItemPosition();
    }

    @Override
    public void onItemSelected(AdapterView parent, View v, int position, long id) {
        owner.sideEffectCount++;
        // the first selection event is ignored
        if ( owner.sideEffectCount > 1 ) {
            // Touch-mode focusability is enabled only around the focus request, so the spinner
            // takes focus without staying focusable in touch mode.
            owner.sideEffectSpinner.setFocusableInTouchMode(true);
            owner.sideEffectSpinner.requestFocus();
            owner.sideEffectSpinner.setFocusableInTouchMode(false);
            this.selectedPosition = position;
            if ( position == 3 ) {
                owner.showOtherInputDialog();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) { }
}
