package com.b2f.patientsdiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import backupserver.BackupServer;

import com.b2f.patientsdiary.Utils.BackupHelper;
import com.b2f.patientsdiary.database.DatabaseHelper;
import com.b2f.patientsdiary.database.DiaryDao;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.io.FileInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private BackupServer server;

    @Before
    public void startServer() throws Exception {
        server = new BackupServer(0);
        context.getSharedPreferences("BackupRestore", 0).edit().putString("Server", server.address()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Stores a patient as the patient form does. */
    static int addPatient(String firstName) {
        DiaryDao dao = new DiaryDao(RuntimeEnvironment.getApplication(), new DatabaseHelper(RuntimeEnvironment.getApplication()));
        Map patient = new HashMap();
        for (String k : new String[]{"title", "gender", "familyState", "bloodGroup", "bloodGroupFactor"}) patient.put(k, "0");
        for (String k : new String[]{"photo", "idNumber", "street", "city", "postalCode", "phoneNumber", "email", "lastName",
                "insuranceNumber", "passwd", "familyAnamnesisM", "familyAnamnesisF", "healthAnamnesis", "surgeries", "note"}) patient.put(k, "");
        patient.put("doctors", "[]");
        patient.put("insurance", "1");
        patient.put("firstName", firstName);
        patient.put("dateOfBirth", "1980-02-03");
        dao.insertPatient(patient);
        return (int) dao.patientIdAt(dao.countPatients() - 1);
    }

    static MyDataActivity openSettings(int patientId) {
        MyDataActivity activity = Robolectric.buildActivity(MyDataActivity.class,
                new Intent().putExtra("patient_id", patientId)).setup().get();
        activity.findViewById(R.id.settings_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private File backupFile() {
        return new File(context.getExternalFilesDir(null), "backup.zip");
    }

    private boolean zipHasDatabase() throws Exception {
        try (ZipInputStream zin = new ZipInputStream(new FileInputStream(backupFile()))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                if (new File(e.getName()).getName().equals("PD.db")) return true;
            }
        }
        return false;
    }

    @Test
    public void backupFromSettingsAndFromStartScreenWritesZipOfDatabase() throws Exception {
        MyDataActivity activity = openSettings(addPatient("Anna"));
        activity.findViewById(R.id.backup_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(zipHasDatabase());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("backup.zip"));

        backupFile().delete();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_backup));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(zipHasDatabase());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("BackupFragment") != null);
    }

    /** Runs Settings -> Restore with these credentials and waits for the download task to end. */
    private MyDataActivity restore(int patientId, String user, String password) throws Exception {
        MyDataActivity activity = openSettings(patientId);
        activity.findViewById(R.id.restore_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.user_et)).setText(user);
        ((EditText) activity.findViewById(R.id.password_et)).setText(password);
        activity.findViewById(R.id.backup_restore_btn).performClick();
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void restoreFromServerBringsBackPatientsAndRestartsAtMainActivity() throws Exception {
        int anna = addPatient("Anna");
        server.put("anna", BackupHelper.md5("secret"), Files.readAllBytes(new File(BackupHelper.backup(context)).toPath()));
        addPatient("Bob");

        MyDataActivity activity = restore(anna, "anna", "secret");

        assertEquals(context.getString(R.string.restore_successfull), ShadowToast.getTextOfLatestToast());
        DiaryDao dao = new DiaryDao(context, new DatabaseHelper(context));
        assertEquals(1, dao.countPatients());
        assertEquals("Anna", dao.getPatientField((int) dao.patientIdAt(0), "firstName"));
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(context.getSharedPreferences("BackupRestore", 0).getString("RestoreDate", "").length() > 0);
    }

    @Test
    public void restoreWithWrongPasswordKeepsDiaryAndReportsError() throws Exception {
        int anna = addPatient("Anna");
        server.put("anna", BackupHelper.md5("secret"), Files.readAllBytes(new File(BackupHelper.backup(context)).toPath()));
        addPatient("Bob");

        MyDataActivity activity = restore(anna, "anna", "wrong");

        assertEquals(context.getString(R.string.restore_error), ShadowToast.getTextOfLatestToast());
        assertEquals(2, new DiaryDao(context, new DatabaseHelper(context)).countPatients());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", context.getSharedPreferences("BackupRestore", 0).getString("RestoreDate", ""));
    }
}
