/*
 * Touch handler for the allergy dialog's no-drug view: lifting a finger opens an alert, titled
 * no_drug and showing new_drug_info, in the dialog's activity, with an OK button handled by
 * NoDrugDialogListener.
 */
package com.b2f.patientsdiary.dialogs;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;

import com.b2f.patientsdiary.R;

class NoDrugTouchListener implements View.OnTouchListener {

    final AllergyDialogFragment dialog;

	NoDrugTouchListener(AllergyDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		// Reacting only to ACTION_UP shows one alert per tap instead of one on press and on every
		// move.
		if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
			AlertDialog.Builder builder = new AlertDialog.Builder(dialog.getActivity());
			builder.setMessage(R.string.new_drug_info)
			.setTitle(R.string.no_drug)
			.setPositiveButton(R.string.ok, new NoDrugDialogListener(this));
			builder.create().show();
		}
		// Returning true consumes every event, so the view never gets its default touch handling.
		return true;
	}
}
