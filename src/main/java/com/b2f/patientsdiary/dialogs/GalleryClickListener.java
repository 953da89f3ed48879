/*
 * Starts a system chooser for picking any image; the result returns to
 * MedicalReportDialog.onActivityResult, which copies it into an attachment file.
 */
package com.b2f.patientsdiary.dialogs;

import android.content.Intent;
import android.view.View;

import com.b2f.patientsdiary.R;

class GalleryClickListener implements View.OnClickListener {

    private final MedicalReportDialog dialog;

    GalleryClickListener(MedicalReportDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent galleryIntent = new Intent();
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
        // Must equal the chooseImageId that onActivityResult checks, or the picked image is
        // ignored.
        int chooseImageId = 201;
        dialog.startActivityForResult(Intent.createChooser(galleryIntent, dialog.getResources().getString(R.string.select_image)), chooseImageId);
    }
}
