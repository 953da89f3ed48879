package com.b2f.patientsdiary.dialogs;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.b2f.patientsdiary.Utils.ImageUtils;

import java.io.File;
import java.io.IOException;

/**
 * Launches the camera so it writes directly into a fresh attachment file.
 */
class PhotoClickListener implements View.OnClickListener {

    private final MedicalReportDialog dialog;

    PhotoClickListener(MedicalReportDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens when no camera app can handle the intent.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(dialog.getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = ImageUtils.createAttachmentFile(dialog.getActivity());
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The name is stored before launch because the result handler reads it from here,
                // not from the result intent. It survives recreation through the saved state.
                dialog.imagePath = photoFile.getName();

                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                // Must match takePhotoId in the result handler.
                int takePhotoId = 202;
                dialog.startActivityForResult(takePictureIntent, takePhotoId);

            }
        }
    }
}
