/*
 * Done button of EpiQuizDialog: collectAnswers fills the dialog's answers, the repository stores
 * them, and the host listener is called. EpiQuizExportClickListener also fires this button through
 * performClick, so this path runs during export too.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

/**
 * Saves the answers, then notifies the host, then calls dismiss() on the dialog.
 */
class EpiQuizDoneClickListener implements View.OnClickListener {

    final EpiQuizDialog dialog;

    EpiQuizDoneClickListener(EpiQuizDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.answers = dialog.collectAnswers();
        // Edit mode overwrites the quiz by quizId; otherwise a new quiz is stored for patientId.
        if (dialog.editMode)
            dialog.repository.updateEpiQuiz(dialog.answers, dialog.quizId);

        else
            dialog.repository.insertEpiQuiz(dialog.answers, dialog.patientId);
        // The listener is set in onAttach.
        dialog.listener.onEpiQuizDataChanged();
        dialog.dismiss();
    }
}
