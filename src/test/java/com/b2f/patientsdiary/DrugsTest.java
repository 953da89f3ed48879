/*
 * Drives a patient's drug list through its add dialog, a row tap and the context menu, checking
 * each step on screen and in the DAO. A second test follows the dialog's more-info link into
 * BrowserActivity and reads the page it loads. The activity, dao, patientId, list(), tapRow and
 * openMyDrugs are not declared here and come from MyDrugsFixture.
 */
package com.b2f.patientsdiary;

import static com.b2f.patientsdiary.Fixtures.click;
import static com.b2f.patientsdiary.Fixtures.contextPick;
import static com.b2f.patientsdiary.Fixtures.dialogView;
import static com.b2f.patientsdiary.Fixtures.menu;
import static com.b2f.patientsdiary.Fixtures.shown;
import static com.b2f.patientsdiary.Fixtures.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.b2f.patientsdiary.Utils.BrowserActivity;

@RunWith(RobolectricTestRunner.class)
public class DrugsTest extends MyDrugsFixture {

    /** Job 1: record a drug from the list's menu, see it listed, edit it by a tap, delete it. */
    @Test
    public void recordEditListDeleteDrug() {
        openMyDrugs(R.id.drugs_btn);
        menu(activity, R.id.action_add_drugs);
        View d = dialogView(activity, "AddDrugDialogFragment");
        type(d, R.id.drug_name_et, "Ibalgin");
        type(d, R.id.drug_dosage, "1-0-1");
        click(d, R.id.done_btn);
        // A null lookup shows that pressing done dismissed the dialog after saving.
        assertNull(Fixtures.dialog(activity, "AddDrugDialogFragment"));
        ListView lv = list();
        assertEquals(1, lv.getCount());
        assertEquals("Ibalgin", shown(lv.getChildAt(0), R.id.drug_name_tv));

        // Tapping the row reopens the same dialog filled with the stored drug, as the next
        // assertion checks.
        tapRow(0);
        d = dialogView(activity, "AddDrugDialogFragment");
        assertEquals("Ibalgin", shown(d, R.id.drug_name_et));
        type(d, R.id.drug_name_et, "Ibalgin 400");
        click(d, R.id.done_btn);
        // With only one drug stored for the patient, the lookup at position 0 can only return the
        // row just edited.
        assertEquals("Ibalgin 400", dao.getDrug((int) dao.findDrugIdBefore(0, patientId, ""), patientId).get("name"));

        // Hands the activity a delete pick for row 0, as a long press followed by the menu entry
        // would.
        contextPick(activity, R.id.item_delete, 0);
        assertEquals(0, dao.countDrugsBefore(patientId, ""));
        assertEquals(0, list().getCount());
    }

    /** Job 2: the drug dialog's more-info link opens BrowserActivity on the lookup of the typed name. */
    @Test
    public void lookUpDrugOnline() {
        openMyDrugs(R.id.drugs_btn);
        menu(activity, R.id.action_add_drugs);
        View d = dialogView(activity, "AddDrugDialogFragment");
        type(d, R.id.drug_name_et, "Ibalgin 400");
        click(d, R.id.drug_more_info_tv);
        // The link starts an activity instead of loading the page in place, so the intent is read
        // back from the shadow.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), started.getComponent().getClassName());
        // Building BrowserActivity with the captured intent shows which address it derives from
        // the intent.
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, started).setup().get();
        // The typed name is percent-encoded in the query, with its space written as %20.
        assertEquals("https://mediately.co/cz/drugs?q=Ibalgin%20400&utm_source=denikpacienti&utm_medium=app&utm_campaign=partners",
                shadowOf((WebView) browser.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
