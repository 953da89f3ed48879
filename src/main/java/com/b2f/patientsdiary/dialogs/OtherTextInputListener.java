/*
 * OK-button handler for the owning dialog's "other" side-effect prompt: stores the typed text in
 * sideEffectOther, rewrites option 3 of the side-effect list as the other label with that text in
 * parentheses, and notifies the adapter so the spinner shows it.
 */
package com.b2f.patientsdiary.dialogs;

import android.content.DialogInterface;
import android.widget.EditText;

import com.b2f.patientsdiary.R;

class OtherTextInputListener implements DialogInterface.OnClickListener {

    final TecfideraDialog owner;
    final EditText input;

    OtherTextInputListener(TecfideraDialog owner, EditText input) {
        this.owner = owner;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        owner.sideEffectOther = input.getText().toString();
        owner.sideEffectOptions[3] = owner.getResources().getString(R.string.other) +
                " (" + owner.sideEffectOther + ")";
        owner.sideEffectAdapter.notifyDataSetChanged();
    }
}
