package com.b2f.patientsdiary.dialogs;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.b2f.patientsdiary.R;

import java.util.Map;

/**
 * Saves one reminder off the main thread while a non-cancelable progress dialog blocks the screen.
 * When done, it tells the fragment's listener.
 */
class SaveRemindersTask extends AsyncTask {

    final ReminderDialogFragment fragment;
    private ProgressDialog progressDialog;
    private Map reminderData;
    private boolean remindersEnabled;
    private int vaccinationId;

    public SaveRemindersTask(ReminderDialogFragment reminderdialogfragment, boolean fremindersEnabled, Map freminderData, int fvaccinationId) {
        fragment = reminderdialogfragment;
        remindersEnabled = fremindersEnabled;
        reminderData = freminderData;
        vaccinationId = fvaccinationId;
    }

    protected Void saveReminders(Void... params) {
        // When reminders are already enabled, the existing reminder of this vaccination is
        // updated; otherwise a new one is inserted.
        if (remindersEnabled)
            fragment.diaryDao.updateReminder(reminderData, vaccinationId);
        else
            fragment.diaryDao.insertReminder(reminderData, vaccinationId);
        return null;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(fragment.getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(R.string.please_wait);
        progressDialog.setMessage(fragment.getResources().getString(R.string.saving_reminders));
        progressDialog.show();
        super.onPreExecute();
    }

    /**
     * Runs on the main thread after the save. It closes the progress dialog before notifying, so
     * the listener never sees it still showing.
     */
    protected void onSaveFinished(Void result) {
        progressDialog.dismiss();
        fragment.listener.onRemindersSaved();
        super.onPostExecute(result);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return saveReminders();
    }

    @Override
    protected void onPostExecute(Object result) {
        onSaveFinished((Void) result);
    }
}
