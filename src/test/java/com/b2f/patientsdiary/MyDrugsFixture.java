package com.b2f.patientsdiary;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListView;

import com.b2f.patientsdiary.database.DatabaseHelper;
import com.b2f.patientsdiary.database.DiaryDao;
import com.b2f.patientsdiary.menu.PatientRecordsFragment;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.HashMap;
import java.util.Map;

/** Shared steps of the My Drugs tests: a patient, MyDataActivity on the My Drugs tab, dialog and menu handling. */
public abstract class MyDrugsFixture {
    DiaryDao dao;
    int patientId = 1;
    MyDataActivity activity;

    @Before
    public void addPatient() {
        dao = new DiaryDao(RuntimeEnvironment.getApplication(), new DatabaseHelper(RuntimeEnvironment.getApplication()));
        Map p = new HashMap();
        for (String k : new String[]{"title", "gender", "familyState", "bloodGroup", "bloodGroupFactor"}) p.put(k, "0");
        for (String k : new String[]{"photo", "idNumber", "street", "city", "postalCode", "phoneNumber", "email",
                "insuranceNumber", "passwd", "familyAnamnesisM", "familyAnamnesisF", "healthAnamnesis", "surgeries", "note"}) p.put(k, "");
        p.put("doctors", "[]");
        p.put("insurance", "1");
        p.put("firstName", "Anna");
        p.put("lastName", "Novak");
        p.put("dateOfBirth", "1980-02-03");
        dao.insertPatient(p);
    }

    /** Opens the patient's hub and its My Drugs tab, then the submenu button given. */
    MyDataActivity openMyDrugs(int submenuButton) {
        activity = Robolectric.buildActivity(MyDataActivity.class, new Intent().putExtra("patient_id", patientId)).setup().get();
        activity.findViewById(R.id.my_drugs_btn).performClick();
        idle();
        activity.findViewById(submenuButton).performClick();
        idle();
        return activity;
    }

    PatientRecordsFragment records() {
        return (PatientRecordsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_fl);
    }

    ListView list() {
        ListView lv = (ListView) activity.findViewById(R.id.list_lv);
        lv.measure(0, 0);
        lv.layout(0, 0, 480, 2000);
        return lv;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void menu(int itemId) {
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(itemId));
        idle();
    }

    /** Chooses Edit or Delete in the long-press menu of the list row at position. */
    void contextMenu(int itemId, final int position) {
        MenuItem item = new RoboMenuItem(itemId) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, position, 0);
            }
        };
        activity.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, item);
        idle();
    }

    void tapRow(int position) {
        ListView lv = list();
        lv.performItemClick(lv.getChildAt(position), position, lv.getItemIdAtPosition(position));
        idle();
    }

    View dialog(String tag) {
        DialogFragment f = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return f == null || !f.isAdded() ? null : f.getDialog().getWindow().getDecorView();
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** Stores a drug as AddDrugDialog does; returns its id. */
    int addDrug(String name, String usageBegin) {
        Map d = new HashMap();
        for (String k : new String[]{"manufacturer", "strength", "packingCount", "dosage", "surcharge", "note"}) d.put(k, "");
        d.put("category", "0");
        d.put("doctors", "-1");
        d.put("name", name);
        d.put("usageBegin", usageBegin);
        d.put("usageEnd", usageBegin);
        dao.insertDrug(d, patientId);
        return dao.findDrugId(name, patientId);
    }

    static String shown(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    void addVaccination(String name, String dateApplication, String drugIds) {
        Map v = new HashMap();
        v.put("name", name);
        v.put("batch", "");
        v.put("drugName", drugIds);
        v.put("doctor", "-1");
        v.put("dateApplication", dateApplication);
        v.put("dateNextApplication", dateApplication + " 10:00");
        v.put("note", "");
        v.put("remind", "false");
        v.put("reminder", "-1");
        dao.insertVaccination(v, patientId);
    }

    void addAllergy(String name, String dateBegin, String drugIds) {
        Map a = new HashMap();
        a.put("name", name);
        a.put("drugs", drugIds);
        a.put("doctor", "-1");
        a.put("active", "true");
        a.put("dateBegin", dateBegin);
        a.put("dateEnd", dateBegin);
        a.put("note", "");
        dao.insertAllergy(a, patientId);
    }

    /** Taps a row of the allergy builder and picks the option at optionIndex in its dialog. */
    void builderPick(int row, int optionIndex) {
        tapRow(row);
        ListView options = (ListView) dialog("AllergyBuilderDialogFragment").findViewById(R.id.allergy_builder_dialog_list);
        options.performItemClick(null, optionIndex, optionIndex);
        idle();
    }
}
