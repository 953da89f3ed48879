/*
 * Moves input focus onto the medication spinner of an AllergyDialogFragment whenever its selection
 * changes. The selected array itself is ignored.
 */
package com.b2f.patientsdiary.dialogs;

import com.b2f.patientsdiary.Widgets.MultiSpinnerListener;

class FocusRefreshListener implements MultiSpinnerListener {
    final AllergyDialogFragment fragment;

    FocusRefreshListener(AllergyDialogFragment allergyDialogFragment) {
        this.fragment = allergyDialogFragment;
    }

    @Override
    public void onSelectionChanged(boolean[] selected) {
        // Briefly make the spinner focusable to pull focus onto it
        this.fragment.medicationSpinner.setFocusableInTouchMode(true);
        this.fragment.medicationSpinner.requestFocus();
        // Touch-mode focusability is switched off again right after requestFocus, so the spinner
        // returns to its earlier setting.
        this.fragment.medicationSpinner.setFocusableInTouchMode(false);
    }
}
