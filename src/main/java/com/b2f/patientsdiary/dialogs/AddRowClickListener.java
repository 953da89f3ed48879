/*
 * Reveals the hidden drug sections of the patient form one per click, in order, using the owner's
 * drugCount as the shared cursor; once three sections are shown, a click only shows a limit
 * message.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;
import android.widget.Toast;

import com.b2f.patientsdiary.R;

class AddRowClickListener implements View.OnClickListener {

    final PatientFormFragment owner;

    AddRowClickListener(PatientFormFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // drugCount 0, 1 and 2 each show the matching section and advance the count, so three
        // clicks take it from 0 to 3; at 3 or above the count stays put and a long toast appears
        // instead.
        switch (owner.drugCount) {
            case 0: {
                owner.drugSectionFirst.setVisibility(View.VISIBLE);
                owner.drugCount++;
                break;
            }
            case 1: {
                owner.drugSectionSecond.setVisibility(View.VISIBLE);
                owner.drugCount++;
                break;
            }
            case 2: {
                owner.drugSectionThird.setVisibility(View.VISIBLE);
                owner.drugCount++;
                break;
            }
            default: {
                Toast.makeText(owner.getActivity(),
                        R.string.reached_limit, Toast.LENGTH_LONG)
                        .show();
            }
        }
    }
}
