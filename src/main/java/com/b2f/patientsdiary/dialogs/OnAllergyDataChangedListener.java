/*
 * Host callback; AllergyDialogFragment calls it through its listener field.
 */
package com.b2f.patientsdiary.dialogs;

/**
 * Called by AllergySaveClickListener after an allergy is inserted or updated.
 */
public interface OnAllergyDataChangedListener {

	public void onAllergyDataChanged();

}
