package com.b2f.patientsdiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.b2f.patientsdiary.database.DatabaseHelper;
import com.b2f.patientsdiary.database.DiaryDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Settings -> Physicians (with contact import) and Insurance (issue 6, jobs 4-5). */
@RunWith(RobolectricTestRunner.class)
public class PhysiciansInsurancesTest {
    DiaryDao dao;
    MyDataActivity activity;

    /** The phone's contacts, as the contacts provider answers the dialog's queries. */
    public static class Contacts extends ContentProvider {
        static String name = "Jan Kral";
        static String hasPhone = "1";

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String path = uri.getPath();
            if (path.startsWith("/contacts/")) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                        ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
                c.addRow(new Object[]{uri.getLastPathSegment(), name, hasPhone});
                return c;
            }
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
            MatrixCursor c = new MatrixCursor(new String[]{StructuredPostal.STREET, StructuredPostal.CITY,
                    StructuredPostal.POSTCODE, StructuredPostal.COUNTRY});
            c.addRow(new Object[]{"Main 1", "Brno", "60200", "CZ"});
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        dao = new DiaryDao(RuntimeEnvironment.getApplication(), new DatabaseHelper(RuntimeEnvironment.getApplication()));
        dao.insertPatient(ReportsTest.patient());
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Contacts.name = "Jan Kral";
        Contacts.hasPhone = "1";
        activity = Robolectric.buildActivity(MyDataActivity.class, new Intent().putExtra("patient_id", 1)).setup().get();
        activity.findViewById(R.id.settings_btn).performClick();
        ReportsTest.idle();
    }

    View dialog(String tag) {
        activity.getSupportFragmentManager().executePendingTransactions();
        ReportsTest.idle();
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    static String text(View v, int id) {
        return ((EditText) v.findViewById(id)).getText().toString();
    }

    /** Opens the add dialog, imports contact 5 through the list button and returns the form. */
    View importContact() {
        shadowOf(activity).clickMenuItem(R.id.action_add_physician);
        View v = dialog("AddFrameDialogFragment");
        v.findViewById(R.id.list_btn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());
        assertEquals(103, pick.requestCode & 0xffff);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "5")));
        ReportsTest.idle();
        return v;
    }

    @Test
    public void job4_physicianImportedFromContactsThenEditedAndDeleted() {
        ListView list = (ListView) activity.findViewById(R.id.list_lv);
        assertEquals(0, list.getCount());
        View v = importContact();
        assertEquals("Jan", text(v, R.id.name_et));
        assertEquals("Kral", text(v, R.id.surname_et));
        assertEquals("+420111222", text(v, R.id.phone_et));
        v.findViewById(R.id.done_btn).performClick();
        ReportsTest.idle();
        assertEquals(1, list.getCount());
        int id = (int) list.getAdapter().getItemId(0);
        assertEquals("kral@example.com", dao.getDoctor(id).get("email"));
        assertEquals("Brno", dao.getDoctor(id).get("city"));

        ReportsTest.click(list, 0);
        v = dialog("AddPhysicianDialogFragment");
        assertEquals("Kral", text(v, R.id.surname_et));
        ((EditText) v.findViewById(R.id.surname_et)).setText("Novy");
        v.findViewById(R.id.done_btn).performClick();
        ReportsTest.idle();
        assertEquals("Novy", dao.getDoctor(id).get("lastName"));

        ReportsTest.contextMenu(list, 0, 1); // Edit, Delete
        assertEquals(0, list.getCount());
        assertEquals(0, dao.countDoctors());
    }

    @Test
    public void job5_insuranceAddedEditedAndDeleted() {
        activity.findViewById(R.id.insurance_btn).performClick();
        ReportsTest.idle();
        ListView list = (ListView) activity.findViewById(R.id.list_lv);
        int seeded = dao.countInsurances();
        assertEquals(seeded, list.getCount());

        shadowOf(activity).clickMenuItem(R.id.action_add_insurance);
        View v = dialog("AddInsuranceDialogFragment");
        ((EditText) v.findViewById(R.id.insurance_code_et)).setText("111");
        ((EditText) v.findViewById(R.id.insurance_name_et)).setText("City Health");
        v.findViewById(R.id.done_btn).performClick();
        ReportsTest.idle();
        assertEquals(seeded + 1, list.getCount());
        int id = (int) list.getAdapter().getItemId(seeded);
        assertEquals("City Health", dao.getInsurance(id).get("name"));

        ReportsTest.click(list, seeded);
        v = dialog("AddInsuranceDialogFragment");
        assertEquals("111", text(v, R.id.insurance_code_et));
        ((EditText) v.findViewById(R.id.insurance_name_et)).setText("Town Health");
        v.findViewById(R.id.done_btn).performClick();
        ReportsTest.idle();
        assertEquals("Town Health", dao.getInsurance(id).get("name"));

        ReportsTest.contextMenu(list, seeded, 1);
        assertEquals(seeded, list.getCount());
        assertTrue(dao.getInsurance(id).isEmpty());
    }

    /** A one-word contact without phone fills the first name only and leaves the phone empty. */
    @Test
    public void contactWithoutSpaceOrPhone() {
        Contacts.name = "Cher";
        Contacts.hasPhone = "0";
        View v = importContact();
        assertEquals("Cher", text(v, R.id.name_et));
        assertEquals("", text(v, R.id.surname_et));
        assertEquals("", text(v, R.id.phone_et));
        assertEquals("Brno", text(v, R.id.city_et));
    }

    /** A physician needs a name; an insurance needs both code and name. */
    @Test
    public void formsWithoutRequiredFieldsAreNotSaved() {
        shadowOf(activity).clickMenuItem(R.id.action_add_physician);
        dialog("AddFrameDialogFragment").findViewById(R.id.done_btn).performClick();
        assertEquals(0, dao.countDoctors());
        assertEquals(activity.getString(R.string.input_name), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.insurance_btn).performClick();
        ReportsTest.idle();
        int seeded = dao.countInsurances();
        shadowOf(activity).clickMenuItem(R.id.action_add_insurance);
        View v = dialog("AddInsuranceDialogFragment");
        ((EditText) v.findViewById(R.id.insurance_name_et)).setText("No Code");
        v.findViewById(R.id.done_btn).performClick();
        assertEquals(seeded, dao.countInsurances());
        assertEquals(activity.getString(R.string.input_name_code), ShadowToast.getTextOfLatestToast());
    }
}
