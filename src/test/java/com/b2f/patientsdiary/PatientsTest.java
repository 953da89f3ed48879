/*
 * Robolectric tests of MainActivity, the start screen: its patient grid ending in an add cell, the
 * add form with photo and e-mail export, password and reset-code dialogs, patient deletion,
 * banners read from files or downloads, and the crash log. Helpers write patients straight through
 * the activity's repository and then call onPatientDataChanged so the grid shows them. Dialogs are
 * driven through Fixtures and Robolectric shadows. Banner and crash tests place files in the app's
 * external files folder before the activity starts, because the activity reads them at start.
 */
package com.b2f.patientsdiary;

import static com.b2f.patientsdiary.Fixtures.clickDialogButton;
import static com.b2f.patientsdiary.Fixtures.dialog;
import static com.b2f.patientsdiary.Fixtures.idle;
import static com.b2f.patientsdiary.Fixtures.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;

import com.b2f.patientsdiary.Widgets.MultiSpinner;
import com.b2f.patientsdiary.database.DatabaseHelper;
import com.b2f.patientsdiary.database.DiaryDao;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Issue 3: patients on the start screen, photo, e-mail card, banners, crash log. */
@RunWith(RobolectricTestRunner.class)
public class PatientsTest {

    private static MainActivity start() {
        // setup takes the activity through create, start and resume, so the grid and banners are
        // ready when it returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A patient row as the add form writes it; returns its id. */
    private static int patient(DiaryDao dao, String name, String passwd) {
        Map m = Fixtures.patient(name, "Novak");
        m.put("insurance", "-1");
        m.put("dateOfBirth", "1980-05-17");
        m.put("passwd", passwd);
        // Fixtures.addPatient stores the map through the DAO and returns the new row's id.
        return Fixtures.addPatient(dao, m);
    }

    /** "Eva" (with the password given) stored after a patient since deleted: grid position 0, id 2. Returns her id. */
    private static int evaAfterADeletedPatient(MainActivity a, String passwd) {
        int first = patient(a.repository, "Old", "");
        int id = patient(a.repository, "Eva", passwd);
        // Deleting the first patient leaves the second at grid position 0 with id 2, so a test can
        // tell a patient id apart from a grid position.
        a.repository.deletePatient(first);
        // Repository writes do not refresh the grid on their own; this reloads it.
        a.onPatientDataChanged();
        return id;
    }

    /** Types into the field of the latest alert dialog. */
    private static void type(String text) {
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(text);
    }

    private static DialogFragment openAddForm(MainActivity a) {
        GridView grid = a.patientsGrid;
        // The grid's last cell is the add cell, after one cell per patient: with one patient the
        // count is 2.
        tapRow(grid, grid.getCount() - 1);
        return (DialogFragment) dialog(a, "AddPatientDialogFragment");
    }

    private static View field(DialogFragment f, int id) {
        // Fields are looked up in the fragment's dialog, which exists only once the fragment is
        // shown.
        return f.getDialog().findViewById(id);
    }

    private static long count(Activity a, String table, String where, String arg) {
        // Opens its own helper on the database the activity uses and counts the table's rows that
        // match the where clause with its single argument.
        SQLiteDatabase db = new DatabaseHelper(a).getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, table, where, new String[]{arg});
    }

    private static File png(File file, int w, int h) throws Exception {
        // Creates the parent folder first, because FileOutputStream does not create folders; the
        // blank bitmap of the given size is written as a PNG at quality 100.
        file.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(file);
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    // Job 1: last grid cell -> add form -> save -> patient row, grid shows it.
    @Test
    public void addPatientFromLastCell() {
        MainActivity a = start();
        Map doctor = new HashMap();
        doctor.put("title", "0");
        doctor.put("firstName", "Jan");
        doctor.put("lastName", "Lekar");
        // The doctor is stored before the form opens, so the physicians spinner can list it.
        a.repository.insertDoctor(doctor);
        DialogFragment form = openAddForm(a);
        Spinner insurances = (Spinner) field(form, R.id.insurance_company_sp);
        assertTrue(insurances.getAdapter().getCount() > 0);
        // The physicians multi-spinner opens its choice dialog in add mode (B2.1); tick the doctor.
        MultiSpinner physicians = (MultiSpinner) field(form, R.id.physicians_sp);
        physicians.performClick();
        // Ticks the first item in the choice dialog and confirms it with the positive button.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        ((EditText) field(form, R.id.name_et)).setText("Eva");
        // The birth date takes no typing: the first tap opens its picker.
        View dob = field(form, R.id.dob_et);
        // A down and an up touch at the same point make a tap; it must open the date picker
        // without giving the field focus, so no typing reaches it.
        dob.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        dob.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
        assertFalse(dob.isFocused());
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        field(form, R.id.done_btn).performClick();
        idle();
        assertEquals(1, a.repository.countPatients());
        Map p = a.repository.getPatient((int) a.repository.patientIdAt(0));
        assertEquals("Eva", p.get("firstName"));
        // The chosen doctors are stored as a bracketed list of ids, here a single id.
        assertEquals("[" + a.repository.findDoctorIdByName(physicians.getItemText(0)) + "]", p.get("doctors"));
        // One patient plus the add cell.
        assertEquals(2, a.patientsGrid.getCount());
    }

    // A form without a name or with two different passwords writes nothing.
    @Test
    public void addFormRejectsNoNameAndPasswordMismatch() {
        MainActivity a = start();
        DialogFragment form = openAddForm(a);
        field(form, R.id.done_btn).performClick();
        // Saving without a name only shows a toast and the form stays open, so the same fields are
        // filled in and saved again.
        assertEquals(a.getString(R.string.input_name), ShadowToast.getTextOfLatestToast());
        ((EditText) field(form, R.id.name_et)).setText("Eva");
        ((EditText) field(form, R.id.password_et)).setText("a");
        ((EditText) field(form, R.id.password_again_et)).setText("b");
        field(form, R.id.done_btn).performClick();
        assertEquals(a.getString(R.string.passwords_dont_match), ShadowToast.getTextOfLatestToast());
        // Neither attempt stored a patient.
        assertEquals(0, a.repository.countPatients());
    }

    // Job 2: a patient without a password opens My Data; the grid position becomes the id.
    @Test
    public void openPatientWithoutPassword() {
        MainActivity a = start();
        int id = evaAfterADeletedPatient(a, "");
        tapRow(a.patientsGrid, 0);
        // Without a password the tap starts MyDataActivity at once, carrying the patient's id
        // rather than the grid position 0.
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(MyDataActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(id, started.getIntExtra("patient_id", -1));
    }

    // With a password: a wrong one is refused, the right one opens that patient.
    @Test
    public void openPatientBehindPassword() {
        MainActivity a = start();
        int id = evaAfterADeletedPatient(a, "tajne");
        tapRow(a.patientsGrid, 0);
        // With a password the tap only opens the password dialog, and nothing is started yet.
        assertNull(shadowOf(a).getNextStartedActivity());
        type("spatne");
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(a.getString(R.string.password_incorrect), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        // The wrong password closed the dialog, so the row is tapped again before the right one is
        // typed.
        tapRow(a.patientsGrid, 0);
        type("tajne");
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(id, shadowOf(a).getNextStartedActivity().getIntExtra("patient_id", -1));
    }

    /**
     * Opens the password dialog of the patient at position 0, steps from forgot-password through
     * the code instructions to the code field, and submits the code given.
     */
    private static void askReset(MainActivity a, String code) {
        tapRow(a.patientsGrid, 0);
        clickDialogButton(AlertDialog.BUTTON_NEUTRAL);     // forgot password -> how to get a code
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);    // -> enter the code
        type(code);
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
    }

    // Job 3: forgot password -> reset code dialog -> a valid code clears that patient's password.
    @Test
    public void resetPasswordByCode() {
        MainActivity a = start();
        int id = evaAfterADeletedPatient(a, "tajne");
        // The valid code is read from the app's string resources.
        askReset(a, a.getString(R.string.reset_code_2));
        assertEquals(a.getString(R.string.correct_reset_code), ShadowToast.getTextOfLatestToast());
        // The reset leaves an empty password, so the next tap opens the patient without any
        // dialog.
        assertEquals("", a.repository.getPatientField(id, "passwd"));
        tapRow(a.patientsGrid, 0);
        assertEquals(id, shadowOf(a).getNextStartedActivity().getIntExtra("patient_id", -1));
    }

    @Test
    public void wrongResetCodeKeepsPassword() {
        MainActivity a = start();
        int id = patient(a.repository, "Eva", "tajne");
        // Reloads the grid so the patient sits at position 0, where askReset taps.
        a.onPatientDataChanged();
        // A code the app does not accept: the toast says so and the stored password is unchanged.
        askReset(a, "000000");
        assertEquals(a.getString(R.string.incorrect_reset_code), ShadowToast.getTextOfLatestToast());
        assertEquals("tajne", a.repository.getPatientField(id, "passwd"));
    }

    // Job 4: long press -> confirm -> patient, records, quick view and photo go; the grid
    // refreshes. Another patient's calendar was loaded before (B6.2).
    @Test
    public void deletePatientAfterAnotherPatientsCalendar() throws Exception {
        // The controller is kept so the start screen's lifecycle can be driven by hand below.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = main.get();
        patient(a.repository, "Eva", "");
        int id = patient(a.repository, "Petr", "");
        // The photo file is written in the external files folder and its name stored on the second
        // patient, so the test can check that deletion removes the file.
        File photo = png(new File(a.getExternalFilesDir(null), "photo_patient_42.png"), 8, 8);
        Map values = new HashMap();
        values.put("photo", photo.getName());
        a.repository.updatePatient(values, id);
        Map drug = new HashMap();
        drug.put("name", "Ibalgin");
        drug.put("note", "");
        drug.put("usageBegin", "2024-03-01");
        // A drug row for the second patient, so the test can check that deletion removes that
        // patient's records.
        a.repository.insertDrug(drug, id);
        a.onPatientDataChanged();

        // Opens the first patient; the started intent is used to build MyDataActivity, which loads
        // that patient's data.
        tapRow(a.patientsGrid, 0);
        // The order follows Android's own when one activity returns to another: the leaving one
        // pauses, the returning one resumes, then the leaving one stops and is destroyed.
        main.pause();
        ActivityController<MyDataActivity> hub = Robolectric.buildActivity(MyDataActivity.class,
                shadowOf(a).getNextStartedActivity()).setup();
        hub.pause();
        main.resume();
        hub.stop().destroy();

        // Long-presses position 1, the second patient, passing its id; the positive button then
        // confirms the delete.
        a.patientsGrid.getOnItemLongClickListener().onItemLongClick(a.patientsGrid, null, 1, id);
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(a.getString(R.string.patient_deleted), ShadowToast.getTextOfLatestToast());
        assertEquals(1, a.repository.countPatients());
        // The patient's rows in the drug and quickView tables are gone, counted straight in the
        // database.
        assertEquals(0, count(a, "drug", "patient = ?", String.valueOf(id)));
        assertEquals(0, count(a, "quickView", "patient = ?", String.valueOf(id)));
        assertFalse(photo.exists());
        // The remaining patient plus the add cell.
        assertEquals(2, a.patientsGrid.getCount());
    }

    // Job 5: gallery pick -> masked PNG of the mask's size written, its name saved with the patient.
    @Test
    public void photoFromGallery() throws Exception {
        MainActivity a = start();
        DialogFragment form = openAddForm(a);
        field(form, R.id.gallery_btn).performClick();
        // The gallery button starts a chooser, and the content request sits in its EXTRA_INTENT.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        File picked = png(new File(a.getCacheDir(), "picked.png"), 200, 100);
        // Delivers a 200 by 100 image as the result of the request the activity started.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ((EditText) field(form, R.id.name_et)).setText("Eva");
        field(form, R.id.done_btn).performClick();
        String name = a.repository.getPatientField((int) a.repository.patientIdAt(0), "photo");
        // The photo is stored by file name only, and the file sits under the external files
        // folder.
        assertTrue(name.matches("photo_patient_\\d+\\.png"));
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Reads only the image size, without decoding its pixels.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(new File(a.getExternalFilesDir(null), name).getPath(), o);
        Bitmap mask = BitmapFactory.decodeResource(a.getResources(), R.drawable.photo_mask);
        // The saved photo takes the mask's size, not the picked image's 200 by 100.
        assertEquals(mask.getWidth(), o.outWidth);
        assertEquals(mask.getHeight(), o.outHeight);
    }

    // Camera capture writes the masked photo and drops the raw capture; clear removes the photo.
    @Test
    public void photoFromCameraThenCleared() throws Exception {
        MainActivity a = start();
        // A camera is registered through Fixtures before the form is opened.
        Fixtures.addCamera(a);
        DialogFragment form = openAddForm(a);
        field(form, R.id.photo_btn).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(a).getNextStartedActivityForResult();
        // The capture request names the file the camera should write, and the test writes a 300 by
        // 200 image there itself.
        File raw = new File(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        png(raw, 300, 200);
        // The result carries no data, since the picture is already at the output path.
        shadowOf(a).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // The raw capture is deleted once the masked copy has been written.
        assertFalse(raw.exists());
        assertNotNull(((ImageView) field(form, R.id.photo_iv)).getDrawable());
        File[] saved = a.getExternalFilesDir(null).listFiles((d, n) -> n.startsWith("photo_patient_"));
        // Exactly one masked photo file exists in the external files folder.
        assertEquals(1, saved.length);
        field(form, R.id.empty_btn).performClick();
        assertNull(((ImageView) field(form, R.id.photo_iv)).getDrawable());
        ((EditText) field(form, R.id.name_et)).setText("Eva");
        field(form, R.id.done_btn).performClick();
        // The photo was cleared before saving, so an empty name is stored.
        assertEquals("", a.repository.getPatientField((int) a.repository.patientIdAt(0), "photo"));
    }

    // Job 6: the form's export button sends the patient's card by e-mail.
    @Test
    public void emailPatientCard() {
        MainActivity a = start();
        DialogFragment form = openAddForm(a);
        ((EditText) field(form, R.id.name_et)).setText("Eva");
        ((EditText) field(form, R.id.zip_et)).setText("11000");
        ((EditText) field(form, R.id.city_et)).setText("Praha");
        field(form, R.id.export_btn).performClick();
        // Export opens a chooser wrapping a send intent of type message/rfc822.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains("Eva"));
        // The card text joins zip code and city with a comma and a space.
        assertTrue(body, body.contains("11000, Praha"));
    }

    // Job 7: a banners.json in the files folder is read at start; the banner shows and a tap
    // opens its URL.
    @Test
    public void bannerFromFilesFolderOpensItsUrl() throws Exception {
        // Uses the application the activity will run in, so the files land in the folder it reads.
        File files = org.robolectric.RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        // The JSON entry names the banner images and the URL a tap opens; only the first image is
        // written below.
        Files.write(new File(files, "banners.json").toPath(),
                "[{\"file1\":\"b1.png\",\"file2\":\"b1big.png\",\"file3\":\"\",\"file4\":\"\",\"url\":\"https://sponsor.example/x\",\"duration\":5}]".getBytes("UTF-8"));
        png(new File(files, "banners/b1.png"), 32, 5);
        // External storage is reported as mounted, so the activity reads the files folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity a = start();
        // Lets the banner rotation posted at start run before the image is checked.
        idle();
        ImageView banner = (ImageView) a.findViewById(R.id.banner_iv);
        assertNotNull(banner.getDrawable());
        banner.performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://sponsor.example/x", view.getDataString());
    }

    /**
     * Banner entry template: the first %s is the image's base name, the second is the last path
     * part of its URL.
     */
    private static final String BANNER = "{\"file1\":\"%s.png\",\"file2\":\"\",\"file3\":\"\",\"file4\":\"\",\"url\":\"https://sponsor.example/%s\",\"duration\":5}";

    // A downloaded banners.json replaces the banners read at start (B23.4).
    @Test
    public void downloadedBannersReplaceOldOnes() throws Exception {
        File files = org.robolectric.RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        Files.write(new File(files, "banners.json").toPath(), ("[" + String.format(BANNER, "b1", "old") + "]").getBytes("UTF-8"));
        // The .new file is read only after the completion broadcast below, so the banner shown at
        // start still comes from banners.json.
        Files.write(new File(files, "banners.json.new").toPath(), ("[" + String.format(BANNER, "b2", "new") + "]").getBytes("UTF-8"));
        png(new File(files, "banners/b1.png"), 32, 5);
        png(new File(files, "banners/b2.png"), 32, 5);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity a = start();
        // The completion broadcast carries the id the banner manager stored for its own request.
        a.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, a.bannerManager.downloadId));
        // The new rotation starts 1 ms after the broadcast.
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        a.findViewById(R.id.banner_iv).performClick();
        // After the switch, a tap opens the new entry's URL.
        assertEquals("https://sponsor.example/new", shadowOf(a).getNextStartedActivity().getDataString());
    }

    // Banner data and images are fetched over https; an image not cached yet goes to files/banners.
    @Test
    public void bannerDownloadsUseHttpsAndFillBannersFolder() throws Exception {
        File files = org.robolectric.RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        Files.write(new File(files, "banners.json.new").toPath(), ("[" + String.format(BANNER, "b2", "new") + "]").getBytes("UTF-8"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity a = start();
        // At start the activity has already requested banners.json from DownloadManager, and that
        // request's URI uses https.
        assertEquals("https", shadowOf(shadowOf(a.bannerManager.downloadManager).getRequest(a.bannerManager.downloadId)).getUri().getScheme());
        a.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, a.bannerManager.downloadId));
        // After the completion the new list names b2.png, which is not in files/banners yet, so an
        // image download is queued.
        idle();
        DownloadManager.Request image = shadowOf(a.bannerManager.downloadManager).getRequest(a.bannerManager.pendingDownloads.get(0));
        assertEquals("https", shadowOf(image).getUri().getScheme());
        // The first pending download writes into files/banners under the image's name.
        assertEquals(new File(files, "banners/b2.png").getPath(), shadowOf(image).getDestination().getPath());
    }

    // Without banners.json the bundled defaults (res/raw/banners, assets/banners) rotate.
    @Test
    public void bundledBannersWithoutJson() {
        // No JSON file exists here, so the bundled banners are shown.
        MainActivity a = start();
        idle();
        ImageView banner = (ImageView) a.findViewById(R.id.banner_iv);
        assertNotNull(banner.getDrawable());
        banner.performClick();
        assertEquals("https://www.example.com/", shadowOf(a).getNextStartedActivity().getDataString());
    }

    /**
     * Exceptions that reach the handler installed in crash; it is static so the lambda there can
     * add to it, and each call clears it.
     */
    private static final List<Throwable> passedOn = new ArrayList<>();

    private static File crash(Runnable starts) throws Exception {
        // The previous default handler is kept and put back in finally, so later tests run with
        // the handler they had before.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        passedOn.clear();
        // Records every exception passed on by whatever handler is installed after it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        try {
            starts.run();
            // Calls the default handler set once starts has run, which is the activity's reporter
            // wrapping the recorder, with an exception of its own.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                    new IllegalStateException("boom"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        File logs = new File(org.robolectric.RuntimeEnvironment.getApplication().getExternalFilesDir(null), "logs");
        File[] written = logs.listFiles();
        // Exactly one log file and exactly one pass-on are expected; a reporter installed twice
        // would fail these checks.
        assertEquals(1, written.length);
        assertEquals(1, passedOn.size());
        return written[0];
    }

    // Job 8: an uncaught exception writes a JSON log under files/logs and is passed on.
    @Test
    public void crashWritesJsonLog() throws Exception {
        File log = crash(PatientsTest::start);
        // Log name: "log_", then 14 digits, then ".json".
        assertTrue(log.getName().matches("log_\\d{14}\\.json"));
        JSONObject exception = new JSONObject(new String(Files.readAllBytes(log.toPath()), "UTF-8"))
                .getJSONObject("data").getJSONObject("exception");
        assertEquals("boom", exception.getString("message"));
    }

    // The start screen created again (rotation, restart after a restore) installs the reporter
    // again: one log, and the crash still reaches the previous handler once.
    @Test
    public void crashAfterStartScreenRecreated() throws Exception {
        // Recreating the activity runs its setup a second time before the crash.
        crash(() -> Robolectric.buildActivity(MainActivity.class).setup().recreate());
    }
}
