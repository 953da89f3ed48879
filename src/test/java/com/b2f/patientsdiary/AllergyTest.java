/*
 * Robolectric tests for allergies in the My Drugs area, built on MyDrugsFixture's activity, dao
 * and patientId. One test records an allergy linked to a drug, then edits and deletes it. The
 * other walks the allergy builder list to a prefilled allergy and saves it. Both check the list
 * rows as well as the stored values.
 */
package com.b2f.patientsdiary;

import static com.b2f.patientsdiary.Fixtures.click;
import static com.b2f.patientsdiary.Fixtures.contextPick;
import static com.b2f.patientsdiary.Fixtures.dialogView;
import static com.b2f.patientsdiary.Fixtures.shown;
import static com.b2f.patientsdiary.Fixtures.type;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AllergyTest extends MyDrugsFixture {

    /** Job 4: record an allergy linked to a drug, see it listed, edit it, delete it. */
    @Test
    public void recordEditListDeleteAllergy() {
        // addDrug returns the new drug id. That id must later appear in the allergy's drugs field
        // as a bracketed list; for example, id 7 is stored as "[7]".
        int drugId = addDrug("Penicilin", "2020-01-01");
        openMyDrugs(R.id.allergy_btn);
        recordAllergy("Penicillin allergy");

        ListView lv = list();
        assertEquals(1, lv.getCount());
        assertEquals("Penicillin allergy", shown(lv.getChildAt(0), R.id.allergy_name_tv));
        assertEquals("Penicilin", shown(lv.getChildAt(0), R.id.medications_tv));
        // The saved allergy's id is looked up through the DAO so the stored fields can be checked
        // directly.
        int allergyId = (int) dao.findAllergyIdBefore(0, patientId, "");
        assertEquals("[" + drugId + "]", dao.getAllergy(allergyId, patientId).get("drugs"));

        tapRow(0);
        // The edit dialog is found by its fragment tag and must show the saved name before the
        // note is changed.
        View d = dialogView(activity, "AddAllergyDialogFragment");
        assertEquals("Penicillin allergy", shown(d, R.id.allergy_name_et));
        type(d, R.id.allergy_note_et, "rash");
        click(d, R.id.done_btn);
        assertEquals("rash", dao.getAllergy(allergyId, patientId).get("note"));

        // Deleting row 0 through the context menu must leave the list empty.
        contextPick(activity, R.id.item_delete, 0);
        assertEquals(0, list().getCount());
    }

    /** Job 5: from the allergy list's heading, Yes then Drugs ends in a prefilled allergy that is saved and listed. */
    @Test
    public void allergyBuilderEndsInPrefilledAllergy() {
        openMyDrugs(R.id.allergy_btn);
        activity.findViewById(R.id.title_heading_centered_tv).performClick();
        // Tapping the centred heading turns the list into the builder, which starts with two rows.
        assertEquals(2, list().getCount());
        builderPick(1, 0);   // Yes
        builderPick(2, 6);   // Drugs
        // After both picks, row 3 must be the add-allergy entry. Tapping it opens the allergy
        // dialog prefilled with the builder's name and note.
        assertEquals(activity.getString(R.string.allergy_builder_add_allergy), list().getAdapter().getItem(3));
        tapRow(3);
        View d = dialogView(activity, "AddAllergyDialogFragment");
        assertEquals(activity.getString(R.string.allergy_builder_drug), shown(d, R.id.allergy_name_et));
        assertEquals(activity.getString(R.string.allergy_builder_drug_allergy), shown(d, R.id.allergy_note_et));
        click(d, R.id.done_btn);

        // Saving adds one stored allergy, marked "true" for active and listed under the builder's
        // name.
        assertEquals(1, list().getCount());
        Map allergy = dao.getAllergy((int) dao.findAllergyIdBefore(0, patientId, ""), patientId);
        assertEquals(activity.getString(R.string.allergy_builder_drug), allergy.get("name"));
        assertEquals("true", allergy.get("active"));
        assertEquals(activity.getString(R.string.allergy_builder_drug), shown(list().getChildAt(0), R.id.allergy_name_tv));
    }
}
