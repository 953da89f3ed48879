/*
 * Checks the password typed in the dialog against the stored one for a patient. An exact,
 * case-sensitive match opens that patient through onPatientSelected; anything else shows a long
 * incorrect-password toast.
 */
package com.b2f.patientsdiary;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

class PasswordCheckListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final EditText passwordField;
    final String password;
    final int patientId;

    PasswordCheckListener(MainActivity activity, EditText passwordField, String password, int patientId) {
        this.activity = activity;
        this.passwordField = passwordField;
        this.password = password;
        this.patientId = patientId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The field text is read at click time, not when the listener is built.
        if (passwordField.getText().toString().equals(password)) {
            activity.onPatientSelected(patientId);
        } else {
            Toast.makeText(activity.getApplication(), R.string.password_incorrect, Toast.LENGTH_LONG).show();
        }

    }
}
