/*
 * Accepts a reset code typed into the dialog. If it equals any of three codes from string
 * resources, the patient's passwd value is overwritten with an empty string and a success toast
 * shows; otherwise a failure toast shows.
 */
package com.b2f.patientsdiary;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

class ResetCodeListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final EditText codeField;
    final int requestCode;

    ResetCodeListener(MainActivity activity, EditText codeField, int requestCode) {
        this.activity = activity;
        this.codeField = codeField;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The text is compared exactly as typed, without trimming or changing case.
        String resetCode = codeField.getText().toString();
        String resetCode1 = activity.getString(R.string.reset_code_1);
        String resetCode2 = activity.getString(R.string.reset_code_2);
        String resetCode3 = activity.getString(R.string.reset_code_3);
        if (resetCode.equals(resetCode1) || resetCode.equals(resetCode2) || resetCode.equals(resetCode3)) {
            Map values = new HashMap<>();
            values.put("passwd", "");
            // values holds only passwd, so no other column changes; requestCode is passed
            // unchanged as the second argument.
            activity.repository.updatePatient(values, requestCode);
            Toast.makeText(activity.getApplication(), R.string.correct_reset_code, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(activity.getApplication(), R.string.incorrect_reset_code, Toast.LENGTH_LONG).show();
        }
    }
}
