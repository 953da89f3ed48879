/*
 * Base class for the My Drugs tests. Its @Before adds a patient and keeps the DAO, and openMyDrugs
 * opens the hub and stores the activity. The other helpers act on that stored activity, so
 * openMyDrugs must run first in each test. Records are either written straight through the DAO
 * with the maps below or entered through the screen's own dialogs.
 */
package com.b2f.patientsdiary;

import static com.b2f.patientsdiary.Fixtures.click;
import static com.b2f.patientsdiary.Fixtures.dialogView;
import static com.b2f.patientsdiary.Fixtures.idle;
import static com.b2f.patientsdiary.Fixtures.menu;
import static com.b2f.patientsdiary.Fixtures.type;

import android.view.View;
import android.widget.ListView;

import com.b2f.patientsdiary.Widgets.MultiSpinner;

import com.b2f.patientsdiary.database.DiaryDao;

import org.junit.Before;

import java.util.HashMap;
import java.util.Map;

/** Shared steps of the My Drugs tests: a patient, MyDataActivity on the My Drugs tab, its list and records. */
public abstract class MyDrugsFixture {
    DiaryDao dao;
    /**
     * Patient id passed to the hub and to every DAO call made here.
     */
    int patientId = 1;
    MyDataActivity activity;

    @Before
    public void addPatient() {
        dao = Fixtures.addPatient();
    }

    /** Opens the patient's hub and its My Drugs tab, then the submenu button given. */
    MyDataActivity openMyDrugs(int submenuButton) {
        activity = Fixtures.openHub(patientId, R.id.my_drugs_btn, submenuButton);
        return activity;
    }

    ListView list() {
        ListView lv = (ListView) activity.findViewById(R.id.list_lv);
        // A ListView builds its row views only during layout, so it is measured and laid out at
        // 480 by 2000 pixels before a row can be tapped; each call lays it out again and so sees
        // the current rows.
        lv.measure(0, 0);
        lv.layout(0, 0, 480, 2000);
        return lv;
    }

    /** Taps the row at position of the laid-out list. */
    void tapRow(int position) {
        Fixtures.tapRow(list(), position);
    }

    /** Stores a drug as AddDrugDialog does; returns its id. */
    int addDrug(String name, String usageBegin) {
        return Fixtures.addDrug(dao, patientId, name, usageBegin);
    }

    /** Records an allergy through the list's menu and its dialog, linked to the first drug offered. */
    void recordAllergy(String name) {
        // The add action opens the allergy dialog, which is then found by its fragment tag.
        menu(activity, R.id.action_add_drugs);
        View d = dialogView(activity, "AddAllergyDialogFragment");
        type(d, R.id.allergy_name_et, name);
        ((MultiSpinner) d.findViewById(R.id.allergy_medication_sp)).setSelectedAtPosition(0);
        click(d, R.id.done_btn);
    }

    void addVaccination(String name, String dateApplication, String drugIds) {
        // Raw map with the keys insertVaccination reads; every value is a string, and the next
        // application is the given date with " 10:00" appended.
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
        // The allergy ends on the same day it begins.
        a.put("dateEnd", dateBegin);
        a.put("note", "");
        dao.insertAllergy(a, patientId);
    }

    /** Taps a row of the allergy builder and picks the option at optionIndex in its dialog. */
    void builderPick(int row, int optionIndex) {
        tapRow(row);
        ListView options = (ListView) dialogView(activity, "AllergyBuilderDialogFragment").findViewById(R.id.allergy_builder_dialog_list);
        // Both position and id are the option index.
        options.performItemClick(null, optionIndex, optionIndex);
        // Lets the work posted by the pick run before the test checks the builder.
        idle();
    }
}
