/*
 * Selection handler for the form's side effects spinner, built like the substance spinner handler
 * but with its own counter, owner.sideEffectsOffset. The setup event only raises the count. Later
 * picks move focus onto the spinner and may open the free-text dialog.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;
import android.widget.AdapterView;

class PatientFormSideEffectsListener implements AdapterView.OnItemSelectedListener {

    final PatientFormFragment owner;
    private int selectedPosition;

    PatientFormSideEffectsListener(PatientFormFragment owner) {
        this.owner = owner;
        this.selectedPosition = owner.sideEffectsSpinner.getSelectedItemPosition();
    }

    @Override
    public void onItemSelected(AdapterView parent, View v, int position, long id) {
        // The first selection event, fired when the spinner is set up, is only counted.
        owner.sideEffectsOffset++;
        // Example: setup raises the count to 1 and is ignored; the user's first pick makes it 2
        // and passes this check.
        if ( owner.sideEffectsOffset > 1 ) {
            // Making the spinner focusable in touch mode for a moment lets requestFocus take focus
            // off any text field.
            owner.sideEffectsSpinner.setFocusableInTouchMode(true);
            owner.sideEffectsSpinner.requestFocus();
            owner.sideEffectsSpinner.setFocusableInTouchMode(false);

            this.selectedPosition = position;
            // Position 8 is the "other" entry, which asks for free text.
            if ( position == 8 ) {
                owner.showOtherInputDialog(1);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) { }
}
