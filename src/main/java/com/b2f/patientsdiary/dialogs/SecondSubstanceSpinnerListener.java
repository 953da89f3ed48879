/*
 * Reacts to selections on the patient form's second substance spinner. Every event increments the
 * form's substanceOffset2 counter. Only events after the first move focus to the spinner and
 * record the position, and the entry at position 3 also opens the form's free-text dialog. Because
 * the counter lives on the form, resetting it there changes which event is skipped.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;
import android.widget.AdapterView;

class SecondSubstanceSpinnerListener implements AdapterView.OnItemSelectedListener {

    final PatientFormFragment owner;
    /**
     * Taken from the spinner when the listener is built, then set to each selection after the
     * first.
     */
    private int selectedPosition;

    SecondSubstanceSpinnerListener(PatientFormFragment owner) {
        this.owner = owner;
        this.selectedPosition = owner.substanceSpinner2.getSelectedItemPosition();
    }

    @Override
    public void onItemSelected(AdapterView parent, View v, int position, long id) {
        // The first selection event, fired when the spinner is set up, is only counted.
        owner.substanceOffset2++;
        if ( owner.substanceOffset2 > 1 ) {
            // Making the spinner focusable in touch mode for a moment lets requestFocus take focus
            // off any text field.
            owner.substanceSpinner2.setFocusableInTouchMode(true);
            owner.substanceSpinner2.requestFocus();
            owner.substanceSpinner2.setFocusableInTouchMode(false);

            this.selectedPosition = position;
            // Position 3 is the "other" entry, which asks for free text.
            if ( position == 3 ) {
                owner.showOtherInputDialog(3);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) { }
}
