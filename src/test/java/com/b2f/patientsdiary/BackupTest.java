/*
 * Tests backing up the diary database to a zip file and restoring it from a local BackupServer,
 * driving the app's screens under Robolectric. Each test gets a new server on a free port. Its
 * address is written to the "BackupRestore" preferences before any screen reads them, and the
 * server is stopped afterwards. restoreOverBob builds the shared restore scenario: it uploads a
 * backup holding one patient, adds a second patient, then submits the restore form.
 * assertRestoreFailed checks the outcome that every failing path must share.
 */
package com.b2f.patientsdiary;

import static com.b2f.patientsdiary.Fixtures.clickDialogButton;
import static com.b2f.patientsdiary.Fixtures.idle;
import static com.b2f.patientsdiary.Fixtures.openHub;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import backupserver.BackupServer;

import com.b2f.patientsdiary.Utils.BackupHelper;
import com.b2f.patientsdiary.database.DiaryDao;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.io.FileInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    /**
     * The application context that holds the preferences, the backup file directory and the
     * database the tests check.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private BackupServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port, so tests never clash over a fixed one;
        // address() then reports the port that was chosen.
        server = new BackupServer(0);
        // commit() writes synchronously, so "Server" already holds this server's address when an
        // activity first reads it.
        context.getSharedPreferences("BackupRestore", 0).edit().putString("Server", server.address()).commit();
    }

    @After
    public void stopServer() {
        // Without this, every test would leave a listening server behind.
        server.stop();
    }

    /** Stores a patient as the patient form does. */
    private static int addPatient(String firstName) {
        return Fixtures.addPatient(Fixtures.dao(), Fixtures.patient(firstName, ""));
    }

    private File backupFile() {
        // The archive the backup writes into the app's external files directory. zipHasDatabase
        // reads it, and the first test deletes it between its two runs.
        return new File(context.getExternalFilesDir(null), "backup.zip");
    }

    /**
     * Scans every entry of the archive and stops at the first whose file name is PD.db. It returns
     * false for an archive without one.
     */
    private boolean zipHasDatabase() throws Exception {
        try (ZipInputStream zin = new ZipInputStream(new FileInputStream(backupFile()))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                // Only the last path segment is compared, so PD.db counts whether the archive
                // stores it at its root or inside a folder.
                if (new File(e.getName()).getName().equals("PD.db")) return true;
            }
        }
        return false;
    }

    @Test
    public void backupFromSettingsAndFromStartScreenWritesZipOfDatabase() throws Exception {
        // Opens the hub for the new patient's id and clicks its settings tab, where the backup
        // button lives.
        MyDataActivity activity = openHub(addPatient("Anna"), R.id.settings_btn);
        activity.findViewById(R.id.backup_btn).performClick();
        // The backup's result arrives through main-looper work; idle runs it before the zip and
        // the toast are checked.
        idle();
        assertTrue(zipHasDatabase());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("backup.zip"));

        // Removing the first zip makes the next check prove that the start-screen path writes its
        // own archive.
        backupFile().delete();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The start screen's backup menu item first asks in an alert dialog; the positive button
        // confirms it.
        main.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_backup));
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(zipHasDatabase());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("BackupFragment") != null);
    }

    /**
     * Backs up a diary holding Anna to the server (user anna, password secret), adds Bob, then
     * runs Settings -> Restore as anna with the password given and waits for the download task to end.
     */
    private MyDataActivity restoreOverBob(String password) throws Exception {
        int anna = addPatient("Anna");
        // The current diary, holding one patient, is uploaded under user "anna" and the md5 of
        // "secret". A restore with any other password is expected to find nothing.
        server.put("anna", BackupHelper.md5("secret"), Files.readAllBytes(new File(BackupHelper.backup(context)).toPath()));
        // The second patient exists only after the backup. A successful restore leaves 1 patient
        // and a failed one leaves 2, which is how the tests tell the outcomes apart.
        addPatient("Bob");
        MyDataActivity activity = openHub(anna, R.id.settings_btn, R.id.restore_btn);
        ((EditText) activity.findViewById(R.id.user_et)).setText("anna");
        ((EditText) activity.findViewById(R.id.password_et)).setText(password);
        activity.findViewById(R.id.backup_restore_btn).performClick();
        // The download runs off the main thread, so this polls up to 200 times, 25 ms apart (about
        // 5 seconds). It stops at the first toast, which both success and failure show, and idle()
        // each round lets the task's main-thread result run.
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(25);
            idle();
        }
        return activity;
    }

    @Test
    public void restoreFromServerBringsBackPatientsAndRestartsAtMainActivity() throws Exception {
        MyDataActivity activity = restoreOverBob("secret");

        assertEquals(context.getString(R.string.restore_successfull), ShadowToast.getTextOfLatestToast());
        DiaryDao dao = Fixtures.dao();
        // A single patient left shows that the backup replaced the diary instead of being merged
        // into it.
        assertEquals(1, dao.countPatients());
        assertEquals("Anna", dao.getPatientField((int) dao.patientIdAt(0), "firstName"));
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP makes the restart drop every activity above MainActivity.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // RestoreDate is set only by a successful restore; assertRestoreFailed checks that it
        // stays empty.
        assertTrue(context.getSharedPreferences("BackupRestore", 0).getString("RestoreDate", "").length() > 0);
    }

    @Test
    public void restoreWithWrongPasswordKeepsDiaryAndReportsError() throws Exception {
        MyDataActivity activity = restoreOverBob("wrong");
        assertRestoreFailed(activity);
    }

    /** The server answers a URL that can't be reached: the download fails and nothing is restored. */
    @Test
    public void restoreWhoseDownloadFailsReportsError() throws Exception {
        String loopback = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":";
        // Binding port 0 on loopback and closing the socket at once leaves a port with no
        // listener, so a download from it is refused.
        ServerSocket closed = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        closed.close();
        byte[] url = (loopback + closed.getLocalPort() + "/0.zip").getBytes();
        HttpServer api = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // This server answers every path with the unreachable URL as its body, so the restore gets
        // an address it cannot download from.
        api.createContext("/", ex -> {
            ex.sendResponseHeaders(200, url.length);
            ex.getResponseBody().write(url);
            ex.close();
        });
        api.start();
        // Overrides the address that startServer wrote, so the restore talks to this server
        // instead of the BackupServer.
        context.getSharedPreferences("BackupRestore", 0).edit().putString("Server", loopback + api.getAddress().getPort()).commit();
        try {
            assertRestoreFailed(restoreOverBob("secret"));
        } finally {
            // Stopped in finally, so a failed assertion does not leave the server running.
            api.stop(0);
        }
    }

    /** The server holds a truncated archive for the password "cut": nothing is deleted, the restore fails. */
    @Test
    public void restoreOfTruncatedArchiveKeepsDiaryAndReportsError() throws Exception {
        Fixtures.dao().countPatients();
        byte[] zip = Files.readAllBytes(new File(BackupHelper.backup(context)).toPath());
        // Only the first half of the archive is stored, under the md5 of "cut", so the download
        // succeeds but yields a cut-off zip.
        server.put("anna", BackupHelper.md5("cut"), java.util.Arrays.copyOf(zip, zip.length / 2));
        assertRestoreFailed(restoreOverBob("cut"));
    }

    /**
     * Every failing restore must show the error toast, keep both patients, start no activity and
     * leave RestoreDate empty.
     */
    private void assertRestoreFailed(MyDataActivity activity) {
        assertEquals(context.getString(R.string.restore_error), ShadowToast.getTextOfLatestToast());
        assertEquals(2, Fixtures.dao().countPatients());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", context.getSharedPreferences("BackupRestore", 0).getString("RestoreDate", ""));
    }
}
