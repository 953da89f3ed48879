/*
 * Background task that saves one reminder map while a progress dialog that cannot be cancelled is
 * showing. onPreExecute shows the dialog on the main thread. doInBackground runs saveReminders,
 * and onPostExecute passes the result to onSaveFinished, which dismisses the dialog and calls the
 * fragment's listener.onRemindersSaved.
 */
package com.b2f.patientsdiary.dialogs;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.b2f.patientsdiary.R;

import java.util.Map;

class SaveRemindersTask extends AsyncTask {

    final ReminderDialogFragment fragment;
    /**
     * Created in onPreExecute and dismissed in onSaveFinished.
     */
    private ProgressDialog progressDialog;
    private Map reminderData;
    private boolean editMode;
    private int recordId;

    public SaveRemindersTask(ReminderDialogFragment fragment, boolean editMode, Map reminderData, int recordId) {
        this.fragment = fragment;
        this.editMode = editMode;
        this.reminderData = reminderData;
        this.recordId = recordId;
    }

    protected Void saveReminders(Void... params) {
        // In edit mode recordId is the reminder's id and that reminder is updated; otherwise it is
        // the patient's id and a new reminder is inserted for that patient.
        if (editMode)
            fragment.diaryDao.updateReminder(reminderData, recordId);
        else
            fragment.diaryDao.insertReminder(reminderData, recordId);
        // There is no result to pass on, so onSaveFinished always receives null.
        return null;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(fragment.getActivity());
        progressDialog.setIndeterminate(true);
        // The user cannot dismiss the dialog while the write is still running.
        progressDialog.setCancelable(false);
        progressDialog.setTitle(R.string.please_wait);
        progressDialog.setMessage(fragment.getResources().getString(R.string.saving_reminders));
        progressDialog.show();
        super.onPreExecute();
    }

    protected void onSaveFinished(Void result) {
        progressDialog.dismiss();
        // The host is told only after the progress dialog is gone.
        fragment.listener.onRemindersSaved();
        super.onPostExecute(result);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Runs off the main thread, so only the DAO is touched here, not any view.
        return saveReminders();
    }

    @Override
    protected void onPostExecute(Object result) {
        onSaveFinished((Void) result);
    }
}
