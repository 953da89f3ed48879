/*
 * Saves the BMI form: it collects the fields, requires weight and height, adds a computed BMI,
 * writes the record, notifies the host and closes the dialog.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;
import android.widget.Toast;

import com.b2f.patientsdiary.R;

/**
 * The listener for saving a BMI record
 */
 class SaveBmiClickListener implements View.OnClickListener {
    
    final BmiDialogFragment dialog;

    SaveBmiClickListener(BmiDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.values = dialog.collectValues();
        if (dialog.isValid(dialog.values)) {
            // isValid only checks that the text is non-empty, so text that is not a number makes
            // Float.valueOf throw NumberFormatException.
            float weight = java.lang.Float.valueOf(dialog.weightField.getText().toString());
            float height = java.lang.Float.valueOf(dialog.heightField.getText().toString());
            // For example, 70 kg and 175 cm give 70 / (1.75 × 1.75), about 22.857.
            dialog.values.put("bmi", dialog.calculateBmi(weight, height));

            if (dialog.editMode) {

                // Edit mode updates the record with bmiId; otherwise a new record is inserted for
                // patientId.
                dialog.dao.updateMeasurement(dialog.values, dialog.bmiId);

            } else {
                dialog.dao.insertMeasurement(dialog.values, dialog.patientId);
            }

            // notify the host activity
            dialog.bmiListener.onBmiDataChanged();

            // dismiss the dialog
            dialog.dismiss();
        } else {
            Toast.makeText(dialog.getActivity(),
                    dialog.getResources().getString(R.string.input_values),
                    Toast.LENGTH_LONG).show();
        }
    }
}
