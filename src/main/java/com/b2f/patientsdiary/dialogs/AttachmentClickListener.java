/*
 * Opens a tapped attachment of the report in a MedicalReportDialog in an external image viewer,
 * finding the row through the dialog's repository and resolving its stored file name.
 */
package com.b2f.patientsdiary.dialogs;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;
import java.util.Map;

class AttachmentClickListener implements AdapterView.OnItemClickListener {

    private final MedicalReportDialog dialog;

    AttachmentClickListener(MedicalReportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView adapter, View view, int position, long id) {


        // The list position becomes an attachment id scoped to this report; the record's
        // "document" entry is a name relative to the external "attachments" directory.
        int i = (int) dialog.repository.attachmentIdAt(position, dialog.medRepId);
        Map attachment = dialog.repository.getAttachment(i);
        String path = (String) attachment.get("document");

        File image = new File(dialog.getActivity().getApplicationContext().getExternalFilesDir("attachments"), path);


        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(image), "image/jpg");
        dialog.getActivity().startActivity(intent);
    }
}
