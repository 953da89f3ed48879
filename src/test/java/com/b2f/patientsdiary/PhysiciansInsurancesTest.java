/*
 * Robolectric tests drive the settings hub's physician and insurance lists through their add, edit
 * and delete dialogs, checking both the ListView count and the rows DiaryDao stores. The nested
 * Contacts provider is registered under the contacts authority in setUp, so the pick-contact flow
 * in importContact reads canned rows instead of the device's contacts. Each test starts from
 * Fixtures.addPatient and opens the hub on its settings button, so dao and activity are ready
 * before any test body runs.
 */
package com.b2f.patientsdiary;

import static com.b2f.patientsdiary.Fixtures.click;
import static com.b2f.patientsdiary.Fixtures.contextMenu;
import static com.b2f.patientsdiary.Fixtures.dialogView;
import static com.b2f.patientsdiary.Fixtures.idle;
import static com.b2f.patientsdiary.Fixtures.shown;
import static com.b2f.patientsdiary.Fixtures.tapRow;
import static com.b2f.patientsdiary.Fixtures.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.view.View;
import android.widget.ListView;

import com.b2f.patientsdiary.database.DiaryDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Settings -> Physicians (with contact import) and Insurance (issue 6, jobs 4-5). */
@RunWith(RobolectricTestRunner.class)
public class PhysiciansInsurancesTest {
    /**
     * The same database the activity writes to; tests read rows back through it to see what a
     * dialog really saved, not just what the list shows.
     */
    DiaryDao dao;
    MyDataActivity activity;

    /** The phone's contacts, as the contacts provider answers the dialog's queries. */
    public static class Contacts extends Fixtures.StandInProvider {
        /**
         * Static so a test can change the display name before importing; setUp restores it because
         * static state outlives a single test in the same JVM.
         */
        static String name = "Jan Kral";
        /**
         * Returned as HAS_PHONE_NUMBER; the phones query below still answers a number, so an empty
         * phone field after setting "0" shows the dialog obeys this flag.
         */
        static String hasPhone = "1";

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String path = uri.getPath();
            // A lookup by the picked contact uri returns one row whose _ID echoes the uri's last
            // segment, so the dialog sees the id it asked for.
            if (path.startsWith("/contacts/")) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                        ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
                c.addRow(new Object[]{uri.getLastPathSegment(), name, hasPhone});
                return c;
            }
            // Every other query is a detail query filtered by contact id; this fails the test if
            // details are fetched for any contact but the picked one.
            assertEquals("5", args[0]);
            if (path.endsWith("/emails")) {
                MatrixCursor c = new MatrixCursor(new String[]{Email.DATA});
                c.addRow(new Object[]{"kral@example.com"});
                return c;
            }
            if (path.endsWith("/phones")) {
                MatrixCursor c = new MatrixCursor(new String[]{Phone.NUMBER});
                c.addRow(new Object[]{"+420111222"});
                return c;
            }
            // Any query that is neither emails nor phones is answered as the postal-address query;
            // its city is what the tests expect in the city field.
            MatrixCursor c = new MatrixCursor(new String[]{StructuredPostal.STREET, StructuredPostal.CITY,
                    StructuredPostal.POSTCODE, StructuredPostal.COUNTRY});
            c.addRow(new Object[]{"Main 1", "Brno", "60200", "CZ"});
            return c;
        }
    }

    @Before
    public void setUp() {
        dao = Fixtures.addPatient();
        // Registered before the hub starts, so the dialog's ContentResolver queries reach the
        // Contacts class.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Contacts.name = "Jan Kral";
        Contacts.hasPhone = "1";
        activity = Fixtures.openHub(1, R.id.settings_btn);
    }

    /** Opens the add dialog, imports contact 5 through the list button and returns the form. */
    View importContact() {
        shadowOf(activity).clickMenuItem(R.id.action_add_physician);
        View v = dialogView(activity, "AddFrameDialogFragment");
        v.findViewById(R.id.list_btn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());
        // Masking keeps the low 16 bits, where the request code sits when a fragment starts the
        // activity through its support-library host; the upper bits carry the fragment's index.
        assertEquals(103, pick.requestCode & 0xffff);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "5")));
        // Idling lets the result delivery and the form filling queued on the main looper finish
        // before the fields are read.
        idle();
        return v;
    }

    @Test
    public void job4_physicianImportedFromContactsThenEditedAndDeleted() {
        ListView list = (ListView) activity.findViewById(R.id.list_lv);
        assertEquals(0, list.getCount());
        View v = importContact();
        // The default display name is split at its space into first name and surname.
        assertEquals("Jan", shown(v, R.id.name_et));
        assertEquals("Kral", shown(v, R.id.surname_et));
        assertEquals("+420111222", shown(v, R.id.phone_et));
        click(v, R.id.done_btn);
        assertEquals(1, list.getCount());
        // The adapter's item id is the doctor's row id, used to read the stored physician.
        int id = (int) list.getAdapter().getItemId(0);
        // Email and city are not among the asserted fields, yet they reach the database from the
        // emails and postal queries.
        assertEquals("kral@example.com", dao.getDoctor(id).get("email"));
        assertEquals("Brno", dao.getDoctor(id).get("city"));

        tapRow(list, 0);
        // Tapping an existing row opens the edit dialog, which has a different fragment tag from
        // the add dialog and is prefilled from the stored row.
        v = dialogView(activity, "AddPhysicianDialogFragment");
        assertEquals("Kral", shown(v, R.id.surname_et));
        type(v, R.id.surname_et, "Novy");
        click(v, R.id.done_btn);
        assertEquals("Novy", dao.getDoctor(id).get("lastName"));

        contextMenu(list, 0, 1); // Edit, Delete
        assertEquals(0, list.getCount());
        assertEquals(0, dao.countDoctors());
    }

    @Test
    public void job5_insuranceAddedEditedAndDeleted() {
        activity.findViewById(R.id.insurance_btn).performClick();
        idle();
        ListView list = (ListView) activity.findViewById(R.id.list_lv);
        // The insurance table may already hold rows, so counts are taken relative to what it holds
        // now.
        int seeded = dao.countInsurances();
        assertEquals(seeded, list.getCount());

        shadowOf(activity).clickMenuItem(R.id.action_add_insurance);
        View v = dialogView(activity, "AddInsuranceDialogFragment");
        type(v, R.id.insurance_code_et, "111");
        type(v, R.id.insurance_name_et, "City Health");
        click(v, R.id.done_btn);
        assertEquals(seeded + 1, list.getCount());
        // The new insurance is appended after the existing rows, at position seeded.
        int id = (int) list.getAdapter().getItemId(seeded);
        assertEquals("City Health", dao.getInsurance(id).get("name"));

        tapRow(list, seeded);
        v = dialogView(activity, "AddInsuranceDialogFragment");
        assertEquals("111", shown(v, R.id.insurance_code_et));
        type(v, R.id.insurance_name_et, "Town Health");
        click(v, R.id.done_btn);
        assertEquals("Town Health", dao.getInsurance(id).get("name"));

        contextMenu(list, seeded, 1);
        assertEquals(seeded, list.getCount());
        // A deleted id yields an empty map rather than null.
        assertTrue(dao.getInsurance(id).isEmpty());
    }

    /** A one-word contact without phone fills the first name only and leaves the phone empty. */
    @Test
    public void contactWithoutSpaceOrPhone() {
        Contacts.name = "Cher";
        Contacts.hasPhone = "0";
        View v = importContact();
        assertEquals("Cher", shown(v, R.id.name_et));
        // A one-word name leaves the surname empty, while the address is still filled from the
        // postal query.
        assertEquals("", shown(v, R.id.surname_et));
        assertEquals("", shown(v, R.id.phone_et));
        assertEquals("Brno", shown(v, R.id.city_et));
    }

    /** A contact name with a trailing space fills the first name without it. */
    @Test
    public void contactNameWithTrailingSpace() {
        Contacts.name = "Cher ";
        assertEquals("Cher", shown(importContact(), R.id.name_et));
    }

    /** A physician needs a name; an insurance needs both code and name. */
    @Test
    public void formsWithoutRequiredFieldsAreNotSaved() {
        shadowOf(activity).clickMenuItem(R.id.action_add_physician);
        // Pressing done on an empty add form saves nothing and shows the input_name toast.
        dialogView(activity, "AddFrameDialogFragment").findViewById(R.id.done_btn).performClick();
        assertEquals(0, dao.countDoctors());
        assertEquals(activity.getString(R.string.input_name), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.insurance_btn).performClick();
        idle();
        int seeded = dao.countInsurances();
        shadowOf(activity).clickMenuItem(R.id.action_add_insurance);
        View v = dialogView(activity, "AddInsuranceDialogFragment");
        // Only the name is typed, so the missing code alone must block the save.
        type(v, R.id.insurance_name_et, "No Code");
        v.findViewById(R.id.done_btn).performClick();
        assertEquals(seeded, dao.countInsurances());
        assertEquals(activity.getString(R.string.input_name_code), ShadowToast.getTextOfLatestToast());
    }
}
