/*
 * Starts the camera to take a photo for AddPatientFragment. The image is written to a temporary
 * file created through ImageUtils and stored in the fragment's photoFile. The camera intent is
 * sent only when some activity can handle it and a file is set. The fragment receives the result
 * under request code 102.
 */
package com.b2f.patientsdiary.dialogs;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.b2f.patientsdiary.Utils.ImageUtils;

import java.io.IOException;

class CaptureImageClickListener implements View.OnClickListener {

    final AddPatientFragment dialog;

    CaptureImageClickListener(AddPatientFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (intent.resolveActivity(dialog.getActivity().getPackageManager()) != null) {

            try {
                dialog.photoFile = ImageUtils.createTempFile(dialog.getActivity(), "jpg");
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The intent is only started once there is a file for the camera to write into.
            if (dialog.photoFile != null) {

                Uri photoURI = Uri.fromFile(dialog.photoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                dialog.startActivityForResult(intent, 102);
            }
        }
    }
}
