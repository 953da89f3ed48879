/*
 * Selection handler for the form's first substance spinner. It counts every selection event in
 * owner.substanceOffset1 so that the setup event is skipped. Later picks move focus onto the
 * spinner and may open the free-text dialog.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;
import android.widget.AdapterView;

class FirstSubstanceSpinnerListener implements AdapterView.OnItemSelectedListener {

    final PatientFormFragment owner;
    private int selectedPosition;

    FirstSubstanceSpinnerListener(PatientFormFragment owner) {
        this.owner = owner;
        this.selectedPosition = owner.substanceSpinner1.getSelectedItemPosition();
    }

    @Override
    public void onItemSelected(AdapterView parent, View v, int position, long id) {
        // The first selection event, fired when the spinner is set up, is only counted.
        owner.substanceOffset1++;
        // The counter lives on the fragment, so a new listener instance continues the same count.
        // Example: setup makes it 1 and is skipped; the first user pick makes it 2 and is handled.
        if ( owner.substanceOffset1 > 1 ) {
            // Making the spinner focusable in touch mode for a moment lets requestFocus take focus
            // off any text field.
            owner.substanceSpinner1.setFocusableInTouchMode(true);
            owner.substanceSpinner1.requestFocus();
            owner.substanceSpinner1.setFocusableInTouchMode(false);

            this.selectedPosition = position;
            // Position 3 is the "other" entry, which asks for free text.
            if ( position == 3 ) {
                owner.showOtherInputDialog(2);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) { }
}
