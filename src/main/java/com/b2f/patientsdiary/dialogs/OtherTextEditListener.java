/*
 * Positive-button handler for a free-text prompt on the patient form: it saves the typed text into
 * one of four owner fields, writes it into the "other" entry of the matching spinner list, and
 * refreshes that list's adapter so the spinner shows the new label.
 */
package com.b2f.patientsdiary.dialogs;

import android.content.DialogInterface;
import android.widget.EditText;

import com.b2f.patientsdiary.R;

class OtherTextEditListener implements DialogInterface.OnClickListener {

    final PatientFormFragment owner;
    /**
     * kind picks the target: 1 is the side-effect list, 2 to 4 are the first to third substance
     * lists, and any other value does nothing.
     */
    final int kind;
    final EditText input;

    OtherTextEditListener(PatientFormFragment owner, int kind, EditText input) {
        this.owner = owner;
        this.kind = kind;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 1: {
                owner.sideEffectsOther = input.getText().toString();
                // The side-effect list keeps its "other" entry at index 8, the substance lists at
                // index 3; the label becomes the R.string.other text followed by the input in
                // parentheses, so typing rash appends " (rash)".
                owner.sideEffectsItems[8] = owner.getResources().getString(R.string.other) + " (" + owner.sideEffectsOther + ")";
                owner.sideEffectsAdapter.notifyDataSetChanged();
                break;
            }
            case 2: {
                owner.substanceOther1 = input.getText().toString();
                owner.substanceItems1[3] = owner.getResources().getString(R.string.other) + " (" + owner.substanceOther1 + ")";
                owner.substanceAdapter1.notifyDataSetChanged();
                break;
            }
            case 3: {
                owner.substanceOther2 = input.getText().toString();
                owner.substanceItems2[3] = owner.getResources().getString(R.string.other) + " (" + owner.substanceOther2 + ")";
                owner.substanceAdapter2.notifyDataSetChanged();
                break;
            }
            case 4: {
                owner.substanceOther3 = input.getText().toString();
                owner.substanceItems3[3] = owner.getResources().getString(R.string.other) + " (" + owner.substanceOther3 + ")";
                owner.substanceAdapter3.notifyDataSetChanged();
                break;
            }
            default:
                break;
        }
    }
}
