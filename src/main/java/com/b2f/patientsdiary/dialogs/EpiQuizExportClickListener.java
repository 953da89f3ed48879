/*
 * Export button of EpiQuizDialog. It captures the form as an image, then saves the quiz by
 * clicking the Done button in code. Finally it opens an e-mail through
 * CommunicationUtils.sendEmail with the image path as the only attachment.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.Utils.CommunicationUtils;

import java.util.ArrayList;
import java.util.List;

class EpiQuizExportClickListener implements View.OnClickListener {

    final EpiQuizDialog dialog;

    EpiQuizExportClickListener(EpiQuizDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The image is captured before the Done click, which saves the answers and then calls dismiss()
        // on the dialog.
        String formImagePath = dialog.captureFormImage();
        // A list is built because sendEmail takes a list of attachments; here it holds exactly one
        // path.
        List<String> attachments = new ArrayList<>();
        attachments.add(formImagePath);
        dialog.doneButton.performClick();
        String subject = dialog.getResources().getString(R.string.app_name) + ": ";

        subject += dialog.getResources().getString(R.string.qulie3questionnaire);
        // The recipient and body are empty; the subject is the app name, ": ", then the
        // questionnaire title.
        CommunicationUtils.sendEmail(dialog.getActivity(), "", subject, "", attachments);

    }
}
