/*
 * Drives the vaccination screen end to end through the inherited MyDrugs fixture, checking each
 * step both on screen and through dao. A drug is stored first, the add dialog links it and turns
 * on a reminder, and the row and reminder are checked. The same row is then edited and deleted,
 * which must carry over to the linked reminder.
 */
package com.b2f.patientsdiary;

import static com.b2f.patientsdiary.Fixtures.click;
import static com.b2f.patientsdiary.Fixtures.contextPick;
import static com.b2f.patientsdiary.Fixtures.dialogView;
import static com.b2f.patientsdiary.Fixtures.menu;
import static com.b2f.patientsdiary.Fixtures.shown;
import static com.b2f.patientsdiary.Fixtures.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.Switch;

import com.b2f.patientsdiary.Utils.DateTimeUtils;
import com.b2f.patientsdiary.Widgets.MultiSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VaccinationTest extends MyDrugsFixture {

    /** Job 3: record a vaccination with a linked drug and a reminder, see it listed, edit it, delete it with its reminder. */
    @Test
    public void recordEditListDeleteVaccination() {
        // The drug must exist before the dialog opens so the drug spinner has an entry at position
        // 0 to select.
        addDrug("Paralen", "2020-01-01");
        openMyDrugs(R.id.vaccination_btn);
        menu(activity, R.id.action_add_drugs);
        View d = dialogView(activity, "AddVaccinationDialogFragment");
        type(d, R.id.vaccination_name_et, "Tetanus");
        // The next dose is set one year ahead, in the app's display format rather than the ISO
        // format.
        type(d, R.id.next_dosage_et, DateTimeUtils.formatDate(DateTimeUtils.addYears(DateTimeUtils.now(), 1)));
        ((MultiSpinner) d.findViewById(R.id.vaccination_drug_sp)).setSelectedAtPosition(0);
        ((Switch) d.findViewById(R.id.vaccination_reminder_sw)).setChecked(true);
        click(d, R.id.done_btn);

        ListView lv = list();
        assertEquals(1, lv.getCount());
        assertEquals("Tetanus", shown(lv.getChildAt(0), R.id.vaccination_name_tv));
        assertEquals("Paralen", shown(lv.getChildAt(0), R.id.medications_tv));
        // The id of the new vaccination is read back from dao so its linked reminder can be looked
        // up.
        int vaccinationId = (int) dao.findVaccinationIdBefore(0, patientId, "");
        int reminderId = dao.getVaccinationReminderId(vaccinationId);
        Map reminder = dao.getReminder(reminderId, patientId);
        assertEquals("Tetanus", reminder.get("name"));
        // The reminder's active flag is stored as the string "true", matching the switch that was
        // checked.
        assertEquals("true", reminder.get("active"));

        // Tapping the row reopens the same dialog, already filled with the saved values.
        tapRow(0);
        d = dialogView(activity, "AddVaccinationDialogFragment");
        assertEquals("Tetanus", shown(d, R.id.vaccination_name_et));
        type(d, R.id.vaccination_name_et, "Tetanus booster");
        click(d, R.id.done_btn);
        assertEquals("Tetanus booster", shown(list().getChildAt(0), R.id.vaccination_name_tv));
        // The rename reaches the reminder under the same reminderId, so editing updates the linked
        // reminder rather than replacing it.
        assertEquals("Tetanus booster", dao.getReminder(reminderId, patientId).get("name"));

        contextPick(activity, R.id.item_delete, 0);
        assertEquals(0, list().getCount());
        // After the delete, getReminder gives an empty map rather than null, which shows the
        // reminder was removed along with its vaccination.
        assertTrue(dao.getReminder(reminderId, patientId).isEmpty());
    }
}
