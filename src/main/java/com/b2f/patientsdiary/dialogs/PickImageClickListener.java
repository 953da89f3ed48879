/*
 * Lets the user pick an existing image for AddPatientFragment. It sends an ACTION_GET_CONTENT
 * intent for any image type through a system chooser titled with the select_image string.
 */
package com.b2f.patientsdiary.dialogs;

import android.content.Intent;
import android.view.View;

import com.b2f.patientsdiary.R;

class PickImageClickListener implements View.OnClickListener {

    final AddPatientFragment dialog;

    PickImageClickListener(AddPatientFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        Intent i = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        Intent chooser = Intent.createChooser(i,
                dialog.getResources().getString(R.string.select_image));
        // The result reaches the fragment under request code 101, which keeps it apart from the
        // camera's 102.
        dialog.startActivityForResult(chooser, 101);
    }
}
