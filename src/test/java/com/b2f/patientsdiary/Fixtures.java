/*
 * Holds the helpers the feature tests share. Row builders fill every field the app's forms write
 * and store the rows through a DiaryDao. Launchers start MyDataActivity for a patient id and click
 * through its tabs. Drivers work dialogs, options and context menus and list rows, and each ends
 * by idling the main looper so posted work has run before a test asserts. addCamera registers a
 * camera activity and the MediaScanner provider, so camera code finds a handler and gets an answer
 * to its provider call.
 */
package com.b2f.patientsdiary;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.b2f.patientsdiary.database.DatabaseHelper;
import com.b2f.patientsdiary.database.DiaryDao;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Steps the feature tests share: the rows the app's forms write, the patient's hub opened on a
 * tab as the app opens it, its dialogs, menus and lists, and the stand-in providers of the host.
 */
public final class Fixtures {
    /**
     * Only static helpers, so no instances.
     */
    private Fixtures() {
    }

    static DiaryDao dao() {
        // A new DAO and helper on every call; tests mix several instances and rely on them sharing
        // the application's database.
        return new DiaryDao(RuntimeEnvironment.getApplication(), new DatabaseHelper(RuntimeEnvironment.getApplication()));
    }

    /** A patient row with the fields the patient form writes. */
    static Map patient(String firstName, String lastName) {
        Map p = new HashMap();
        // Coded fields get "0" and free-text fields "", so every column the form writes is
        // present.
        for (String k : new String[]{"title", "gender", "familyState", "bloodGroup", "bloodGroupFactor"}) p.put(k, "0");
        for (String k : new String[]{"photo", "idNumber", "street", "city", "postalCode", "phoneNumber", "email",
                "insuranceNumber", "passwd", "familyAnamnesisM", "familyAnamnesisF", "healthAnamnesis", "surgeries", "note"}) p.put(k, "");
        p.put("doctors", "[]");
        p.put("insurance", "1");
        p.put("firstName", firstName);
        p.put("lastName", lastName);
        p.put("dateOfBirth", "1980-02-03");
        return p;
    }

    /** Stores a patient row; returns the new patient's id. */
    static int addPatient(DiaryDao dao, Map patient) {
        dao.insertPatient(patient);
        // The new id is read as the last patient by position; after a second insert, for example,
        // the count is 2 and patientIdAt(1) is read.
        return (int) dao.patientIdAt(dao.countPatients() - 1);
    }

    /** Stores one patient (id 1, Anna Novak) as the app's patient form does. */
    static DiaryDao addPatient() {
        // Returns the DAO instead of the id, for tests that go on writing through it.
        DiaryDao dao = dao();
        dao.insertPatient(patient("Anna", "Novak"));
        return dao;
    }

    /** Stores a drug as AddDrugDialog does; returns its id. */
    static int addDrug(DiaryDao dao, int patientId, String name, String usageBegin) {
        Map d = new HashMap();
        for (String k : new String[]{"manufacturer", "strength", "packingCount", "dosage", "surcharge", "note"}) d.put(k, "");
        d.put("category", "0");
        d.put("doctors", "-1");
        d.put("name", name);
        d.put("usageBegin", usageBegin);
        // Ending on the day it begins, the drug's use spans a single day.
        d.put("usageEnd", usageBegin);
        dao.insertDrug(d, patientId);
        // The id is looked up by name alone, not by patient.
        return dao.findDrugId(name);
    }

    /** Stores an alarm's log row as the alarm tab writes it after sending. */
    static void addLog(DiaryDao dao, int patientId, String alarm, String to, String note, String date) {
        Map log = new HashMap();
        log.put("alarm", alarm);
        // The log's name repeats the alarm value.
        log.put("name", alarm);
        log.put("patient", String.valueOf(patientId));
        log.put("to_c", to);
        log.put("note", note);
        log.put("date", date);
        dao.insertLog(log);
    }

    /** Stores a day of the menstrual calendar with the given state. */
    static void markDay(DiaryDao dao, int patientId, String date, String state) {
        Map m = new HashMap();
        m.put("date", date);
        m.put("state", state);
        m.put("note", "");
        dao.insertOvulationDay(m, patientId);
    }

    /** The patient's hub as the start screen starts it, not yet set up. */
    static ActivityController<MyDataActivity> buildHub(int patientId) {
        // The "patient_id" extra tells the hub which patient to show. The controller is returned
        // before any lifecycle step, so callers decide how far to drive it.
        return Robolectric.buildActivity(MyDataActivity.class, new Intent().putExtra("patient_id", patientId));
    }

    static MyDataActivity startHub(int patientId) {
        // setup() runs the hub through create, start and resume, so its views exist.
        return buildHub(patientId).setup().get();
    }

    /** Starts the patient's hub and clicks the given buttons in turn (a tab, then its submenu button). */
    static MyDataActivity openHub(int patientId, int... buttons) {
        MyDataActivity a = startHub(patientId);
        for (int button : buttons) {
            // Each click is idled before the next button is looked up, because that button may
            // live in the screen the previous click showed.
            a.findViewById(button).performClick();
            idle();
        }
        return a;
    }

    /** Opens the patient's hub and picks a button of the My Measure submenu. */
    static MyDataActivity openMeasure(int patientId, int button) {
        return openHub(patientId, R.id.my_measure_btn, button);
    }

    static void idle() {
        // Runs every task queued on the main looper that is due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Fragment content(MyDataActivity a) {
        // content_fl holds the fragment of the hub's current screen.
        return a.getSupportFragmentManager().findFragmentById(R.id.content_fl);
    }

    /** The fragment shown under the tag once pending work is done, or null. */
    static Fragment dialog(FragmentActivity a, String tag) {
        // Fragment show() is committed asynchronously, so pending transactions run first;
        // otherwise a dialog that was just shown would not yet be found by its tag.
        a.getSupportFragmentManager().executePendingTransactions();
        idle();
        return a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The view of the dialog fragment shown under the tag; it must be showing. */
    static View dialogView(MyDataActivity a, String tag) {
        DialogFragment d = (DialogFragment) dialog(a, tag);
        assertNotNull(tag, d);
        // The fragment must be showing its dialog, not merely added.
        assertTrue(d.getDialog().isShowing());
        return d.getView();
    }

    /** Presses a button of the latest alert dialog. */
    static void clickDialogButton(int which) {
        // Takes the most recent alert dialog of the whole test, so it must be the one just opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idle();
    }

    /**
     * setText posts no work, so unlike click no idle follows.
     */
    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    static String shown(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Picks an options-menu item of the activity; it must be handled. */
    static void menu(MyDataActivity a, int itemId) {
        // FEATURE_OPTIONS_PANEL sends the item through the activity's options handling, including
        // its fragments. False means nobody took it, and the assertion fails.
        assertTrue(a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(itemId)));
        idle();
    }

    /** A context-menu item for the row at position, as a long press on a list row gives it. */
    static MenuItem contextItem(int itemId, final int position) {
        // The row's position is given as both position and id, with a null view, so a handler
        // reading the menu info's id gets the position.
        return new RoboMenuItem(itemId) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, position, position);
            }
        };
    }

    /** A context-menu pick on a list row, as the activity hands it to its fragments. */
    static boolean contextPick(MyDataActivity a, int itemId, int position) {
        // The result is returned instead of asserted, so callers can check it themselves.
        boolean handled = a.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, contextItem(itemId, position));
        idle();
        return handled;
    }

    /** Long-presses row pos of the list and clicks the context menu entry at index. */
    static void contextMenu(ListView list, int pos, int index) {
        // The list is measured and laid out at 800 by 1200 first, since it creates no child rows
        // until then and getChildAt would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1200);
        list.showContextMenuForChild(list.getChildAt(pos));
        // The context menu is expected to be the latest dialog, shown as an AlertDialog whose item
        // at index is clicked.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(menu).clickOnItem(index);
        idle();
    }

    /** Taps the row at position, with its item id. */
    static void tapRow(AdapterView list, int position) {
        // No row view is passed; the item id comes from the adapter, so listeners receive the real
        // id of that row.
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
        idle();
    }

    /**
     * A camera app on the device; the host has no media provider, so a stand-in answers the
     * platform's scan of a file:// camera target.
     */
    static void addCamera(Activity a) {
        // Registers an activity that answers ACTION_IMAGE_CAPTURE. CATEGORY_DEFAULT is needed
        // because implicit intents are matched with it, and without it the camera would not
        // resolve.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(camera, filter);
        // Registers MediaScanner under MediaStore.AUTHORITY so calls to the media provider reach
        // it.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
    }

    /** A content provider that answers nothing; stand-ins override what their callers ask. */
    public abstract static class StandInProvider extends ContentProvider {
        /**
         * onCreate returns true so the provider counts as loaded; every other call answers null or
         * 0.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The device's media provider answers the platform's scan of a file:// camera target. */
    public static class MediaScanner extends StandInProvider {
        /**
         * Whatever the method, the answer carries the arg path as a file URI under EXTRA_STREAM.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
    }
}
