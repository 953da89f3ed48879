package com.b2f.patientsdiary.dialogs;

/**
 * Called by SaveClickListener3 after an allergy is inserted or updated.
 */
public interface SaveCompleteListener {

	public void onSaveComplete();

}
