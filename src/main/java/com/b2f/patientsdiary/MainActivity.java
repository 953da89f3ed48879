/*
 * Runs the start screen: a grid of patients fed by PatientListAdapter from one DiaryDao, plus a
 * banner image driven by BannerManager. Long presses lead to the delete dialog. showPasswordDialog
 * opens a patient either directly or through a password dialog whose listeners receive this
 * activity and call back into it. selectedPatientId is state shared between that dialog and the
 * reset-code dialog, so showPasswordDialog has to run before showResetCodeSentDialog.
 * BannerManager calls are paired with the lifecycle: register and unregister with create and
 * destroy, refresh and cancelRotation with resume and pause.
 */
package com.b2f.patientsdiary;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.b2f.patientsdiary.Utils.CrashReporter;
import com.b2f.patientsdiary.adapter.PatientListAdapter;
import com.b2f.patientsdiary.database.DatabaseHelper;
import com.b2f.patientsdiary.database.DiaryDao;
import com.b2f.patientsdiary.dialogs.OnPatientDataChangedListener;

/**
 * Start screen: the grid of patients (its last cell adds one) and the rotating banners.
 */
public class MainActivity extends FragmentActivity implements OnPatientDataChangedListener, AdapterView.OnItemLongClickListener {
    /**
     * One DAO for the activity's lifetime; the grid adapter and every lookup below use this same
     * instance.
     */
    DiaryDao repository;
    GridView patientsGrid;
    BannerManager bannerManager;
    /**
     * Patient picked by the last showPasswordDialog call, read later by showResetCodeSentDialog;
     * it stays 0 until a first pick.
     */
    int selectedPatientId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrashReporter.install(this);
        setContentView(R.layout.activity_main);
        repository = new DiaryDao(this, new DatabaseHelper(this));
        patientsGrid = findViewById(R.id.patients_gv);
        patientsGrid.setAdapter(new PatientListAdapter(this, repository));
        patientsGrid.setOnItemClickListener(new PatientListClickListener(this));
        patientsGrid.setOnItemLongClickListener(this);
        bannerManager = new BannerManager(this, (ImageView) findViewById(R.id.banner_iv));
        // Registered once here and unregistered in onDestroy; per-visit work happens in refresh on
        // resume and cancelRotation on pause.
        bannerManager.register();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the DAO's per-date counts and then redraws the grid, so returning from a
        // patient's screen shows the current rows.
        repository.clearDateCounts();
        onPatientDataChanged();
        bannerManager.refresh();
    }

    @Override
    protected void onPause() {
        // Stops the banner rotation before the activity leaves the foreground; the refresh in
        // onResume is its counterpart.
        bannerManager.cancelRotation();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        bannerManager.unregister();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_actions, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_backup) {
            // OK hands over to BackupDialogListener; Cancel only closes the dialog.
            new AlertDialog.Builder(this).setTitle(R.string.backup_restore).setMessage(R.string.backup_inquiry)
                    .setPositiveButton(android.R.string.ok, new BackupDialogListener(this))
                    .setNegativeButton(android.R.string.cancel, null).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The last grid cell is the add-patient cell, not a patient, so the long press is left
        // unhandled and no id is looked up; e.g. with 3 patients getCount() is 4 and position 3 is
        // skipped.
        if (position == patientsGrid.getCount() - 1) {
            return false;
        }
        // Grid position is turned into a patient id by the DAO, and the long id is narrowed to int
        // as everywhere in this activity.
        int patientId = (int) repository.patientIdAt(position);
        new AlertDialog.Builder(this).setTitle(R.string.delete_patient_title).setMessage(R.string.delete_patient_inquiry)
                .setPositiveButton(android.R.string.ok, new DeletePatientListener(this, patientId))
                .setNegativeButton(android.R.string.cancel, null).show();
        // Returning true consumes the long press, so the grid's normal item click does not also
        // fire.
        return true;
    }

    void showPasswordDialog(int position) {
        selectedPatientId = (int) repository.patientIdAt(position);
        // The raw "passwd" field is passed to PasswordCheckListener together with the typed field,
        // so the comparison happens in that listener.
        String password = repository.getPatientField(selectedPatientId, "passwd");
        // No password, whether null or empty, skips the dialog and opens the patient at once.
        if (password == null || password.isEmpty()) {
            onPatientSelected(selectedPatientId);
            return;
        }
        EditText passwordField = new EditText(this);
        passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The neutral button starts the forgot-password path through ConfirmListener; OK checks
        // the entry.
        new AlertDialog.Builder(this).setTitle(R.string.enter_password).setView(passwordField)
                .setPositiveButton(android.R.string.ok, new PasswordCheckListener(this, passwordField, password, selectedPatientId))
                .setNeutralButton(R.string.forgot_password, new ConfirmListener(this))
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    void showResetCodeSentDialog() {
        // Takes the patient from selectedPatientId rather than a parameter, so it relies on
        // showPasswordDialog having set it.
        new AlertDialog.Builder(this).setTitle(R.string.forgot_password).setMessage(R.string.reset_code_info)
                .setPositiveButton(android.R.string.ok, new ActionClickListener(this, selectedPatientId))
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    void showResetCodeDialog(int patientId) {
        EditText codeField = new EditText(this);
        // Number-only input; ResetCodeListener reads codeField when OK is pressed and gets the
        // patient id passed in here.
        codeField.setInputType(InputType.TYPE_CLASS_NUMBER);
        new AlertDialog.Builder(this).setTitle(R.string.enter_reset_code).setView(codeField)
                .setPositiveButton(android.R.string.ok, new ResetCodeListener(this, codeField, patientId))
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    void onPatientSelected(int patientId) {
        // The "patient_id" key must match what MyDataActivity reads; there a missing extra becomes
        // -1.
        startActivity(new Intent(this, MyDataActivity.class).putExtra("patient_id", patientId));
    }

    /**
     * Called after patient data changes; the cast assumes the grid still holds the BaseAdapter set
     * in onCreate, and notifyDataSetChanged makes it re-read its rows.
     */
    @Override
    public void onPatientDataChanged() {
        ((BaseAdapter) patientsGrid.getAdapter()).notifyDataSetChanged();
    }
}
