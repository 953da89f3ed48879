/*
 * Robolectric tests of the glucose and blood-pressure screens. They work on the activity, patient
 * and dao fields inherited from EpiFixture. Each test either opens the measurement list and drives
 * its add dialog, row taps and context menu, or seeds readings straight through the DAO and then
 * runs the export. The export helper fills the date-range dialog and unwraps the chooser intent,
 * so tests can read the e-mail's recipient, subject and body. Range checks use dates relative to
 * the current clock, so they hold on whatever day the tests run.
 */
package com.b2f.patientsdiary;

import static com.b2f.patientsdiary.Fixtures.click;
import static com.b2f.patientsdiary.Fixtures.clickDialogButton;
import static com.b2f.patientsdiary.Fixtures.content;
import static com.b2f.patientsdiary.Fixtures.contextPick;
import static com.b2f.patientsdiary.Fixtures.dialogView;
import static com.b2f.patientsdiary.Fixtures.menu;
import static com.b2f.patientsdiary.Fixtures.openMeasure;
import static com.b2f.patientsdiary.Fixtures.shown;
import static com.b2f.patientsdiary.Fixtures.tapRow;
import static com.b2f.patientsdiary.Fixtures.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;

import com.b2f.patientsdiary.Utils.DateTimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Issue 8, jobs 6-9: glucose and blood-pressure readings, and their e-mail by date range.
 */
@RunWith(RobolectricTestRunner.class)
public class GlycoCardioTest extends EpiFixture {
    ListView list() {
        // Looked up afresh on every call rather than cached, so it always reads the view of
        // whatever fragment is the activity's content at that moment.
        return content(activity).getView().findViewById(R.id.list_lv);
    }

    String rowText(int position, int id) {
        ListView l = list();
        // Builds a brand-new row view from the adapter, with no recycled view, and reads one
        // child's text. This checks what the adapter renders without depending on laid-out list
        // children.
        return shown(l.getAdapter().getView(position, null, l), id);
    }

    /** Picks from/to in the export dialog and presses Done; returns the e-mail intent or null. */
    Intent export(Calendar from, Calendar to) {
        // The menu action opens the export dialog. The latest alert dialog is then taken to be
        // that dialog, so no other alert may open in between.
        menu(activity, R.id.action_export);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) dialog.findViewById(R.id.from_dp)).updateDate(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH));
        ((DatePicker) dialog.findViewById(R.id.to_dp)).updateDate(to.get(Calendar.YEAR), to.get(Calendar.MONTH), to.get(Calendar.DAY_OF_MONTH));
        // The positive button is Done; it either starts the sharing chooser or refuses the range.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Sharing goes through a chooser, so the real e-mail intent is the EXTRA_INTENT nested
        // inside it. Null means nothing was started, as with the reversed range in the
        // blood-pressure export test.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        return chooser == null ? null : (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    static Calendar daysFromNow(int days) {
        Calendar c = Calendar.getInstance();
        // Calendar.add carries across month and year ends, so -1 on the 1st gives the last day of
        // the previous month. The time of day stays the current time.
        c.add(Calendar.DATE, days);
        return c;
    }

    // Job 6: a glucose reading with HbA1c is recorded, listed, edited and deleted.
    @Test
    public void recordEditListAndDeleteGlucoseReading() {
        activity = openMeasure(patient, R.id.glyco_btn);
        menu(activity, R.id.action_add);
        View d = dialogView(activity, "AddGlycoDialogFragment");
        type(d, R.id.blood_glucose_et, "5.4");
        type(d, R.id.glycated_hemoglobin_et, "42");
        type(d, R.id.note_et, "fasting");
        click(d, R.id.done_btn);
        // Exactly one row after Done, so the form saved a single reading.
        assertEquals(1, list().getCount());
        // The glucose text starts with the typed value followed by a space, so only the value's
        // prefix is checked and not the rest of the row.
        assertTrue(rowText(0, R.id.blood_glucose_tv).startsWith("5.4 "));

        tapRow(list(), 0);
        // Tapping the row reopens the same dialog. Reading the HbA1c field back shows it is filled
        // from the stored reading, not a blank form.
        d = dialogView(activity, "AddGlycoDialogFragment");
        assertEquals("42", shown(d, R.id.glycated_hemoglobin_et));
        type(d, R.id.blood_glucose_et, "6.1");
        click(d, R.id.done_btn);
        // Still one row after the edit: saving an opened reading updates it instead of inserting a
        // second one.
        assertEquals(1, list().getCount());
        assertTrue(rowText(0, R.id.blood_glucose_tv).startsWith("6.1 "));

        // contextPick reports whether the delete item was handled for row 0.
        assertTrue(contextPick(activity, R.id.item_delete, 0));
        assertEquals(0, list().getCount());
        // The DAO count drops to zero as well, so the delete reaches storage and not just the
        // adapter.
        assertEquals(0, dao.countGlycoBefore(patient, ""));
    }

    // Job 7: the readings of the chosen range are e-mailed to the patient's own address.
    @Test
    public void emailGlucoseReadingsOfRange() {
        // One reading dated today lies inside the exported range; the 2019 one lies far outside
        // it.
        addGlyco(DateTimeUtils.formatIsoDate(DateTimeUtils.now()), "5.4", "in range");
        addGlyco("2019-01-10", "9.9", "too old");
        activity = openMeasure(patient, R.id.glyco_btn);
        // From yesterday to today, both relative to the clock, so today's reading always falls
        // inside.
        Intent mail = export(daysFromNow(-1), daysFromNow(0));

        // The first recipient must be the patient's own address from the fixture.
        assertEquals("jana@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains(activity.getString(R.string.glyco)));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // "42" is the fixed HbA1c value that addGlyco stores, so the body carries the hemoglobin
        // value as well as the glucose and the note.
        assertTrue(body.contains("5.4") && body.contains("in range") && body.contains("42"));
        // The 2019 note is absent, so readings outside the range are left out.
        assertFalse(body.contains("too old"));
    }

    // Job 8: a blood-pressure and pulse reading is recorded, listed, edited and deleted.
    @Test
    public void recordEditListAndDeleteBloodPressureReading() {
        activity = openMeasure(patient, R.id.cardio_btn);
        menu(activity, R.id.action_add);
        View d = dialogView(activity, "AddCardioDialogFragment");
        type(d, R.id.systolic_pressure_et, "120");
        type(d, R.id.diastolic_pressure_et, "80");
        type(d, R.id.pulse_et, "70");
        click(d, R.id.done_btn);
        assertEquals(1, list().getCount());
        // The stored row's id comes from the DAO. It is used to read the reading back directly
        // instead of relying on the list rendering.
        int id = (int) dao.cardioIdBefore(0, patient, "");
        assertEquals("120", dao.getCardio(id, patient).get("systolic"));

        tapRow(list(), 0);
        d = dialogView(activity, "AddCardioDialogFragment");
        // The reopened form shows the stored pulse, so editing starts from the saved values.
        assertEquals("70", shown(d, R.id.pulse_et));
        type(d, R.id.pulse_et, "64");
        click(d, R.id.done_btn);
        // The edited pulse reaches storage under the same id. The unchanged count below confirms
        // no new reading was added.
        assertEquals("64", dao.getCardio(id, patient).get("pulse"));
        assertEquals(1, list().getCount());

        assertTrue(contextPick(activity, R.id.item_delete, 0));
        assertEquals(0, list().getCount());
    }

    // Job 9: the blood-pressure readings of the chosen range are e-mailed; a reversed range is
    // refused with a toast.
    @Test
    public void emailBloodPressureReadingsOfRange() {
        // Seeds a reading directly, using the map keys that insertCardio reads.
        Map<String, String> c = new HashMap<>();
        c.put("systolic", "131");
        c.put("diastolic", "85");
        c.put("pulse", "77");
        c.put("date", DateTimeUtils.formatIsoDate(DateTimeUtils.now()));
        c.put("note", "evening");
        dao.insertCardio(c, patient);
        activity = openMeasure(patient, R.id.cardio_btn);

        // "To" three days before "from" is a reversed range. No chooser is started, so export
        // returns null, and the toast below gives the reason.
        assertNull(export(daysFromNow(0), daysFromNow(-3)));
        assertEquals(activity.getString(R.string.input_dates), ShadowToast.getTextOfLatestToast());

        // The same activity then accepts the corrected range, so a refusal leaves the screen
        // usable.
        Intent mail = export(daysFromNow(-3), daysFromNow(0));
        assertEquals("jana@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body.contains("131") && body.contains("85") && body.contains("77") && body.contains("evening"));
    }

    // Rule: with fewer than 3 readings up to the hub's date the list drops the date filter, so a
    // reading dated after the selected day is still listed and its row opens that reading.
    @Test
    public void fewReadingsIgnoreTheHubDate() {
        // The reading is dated ahead of today through addFields, so it falls after the hub's day.
        addGlyco(DateTimeUtils.formatIsoDate(DateTimeUtils.addFields(DateTimeUtils.now(), 0, 0, 5, 0, 0, 0)), "7.7", "later");
        activity = openMeasure(patient, R.id.glyco_btn);
        // Only one reading exists, fewer than three, so it is listed even though its date is past
        // the filter day.
        assertEquals(1, list().getCount());
        tapRow(list(), 0);
        View d = dialogView(activity, "AddGlycoDialogFragment");
        assertEquals("7.7", shown(d, R.id.blood_glucose_et));
    }

    /**
     * Seeds a glucose reading through the DAO with a fixed HbA1c of "42" and the unit field "0".
     * Only the date, value and note vary.
     */
    void addGlyco(String date, String glucose, String note) {
        Map<String, String> g = new HashMap<>();
        g.put("glucose", glucose);
        g.put("hemoglobin", "42");
        g.put("unit", "0");
        g.put("date", date);
        g.put("note", note);
        dao.insertGlyco(g, patient);
    }
}
