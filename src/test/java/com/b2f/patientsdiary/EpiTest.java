/*
 * Tests the epilepsy calendar of the hub. Events are written either through the DAO or through the
 * add dialog reached from the options menu. They are then checked against the DAO's per-day id
 * lists and against views found by walking the fragment's view tree. find collects only visible
 * views of a type, so the counts match what the user sees. epiTypes reads today's events back in
 * the DAO's order, and the edit step relies on that order matching the rows of the day list.
 */
package com.b2f.patientsdiary;

import static com.b2f.patientsdiary.Fixtures.click;
import static com.b2f.patientsdiary.Fixtures.content;
import static com.b2f.patientsdiary.Fixtures.contextPick;
import static com.b2f.patientsdiary.Fixtures.dialogView;
import static com.b2f.patientsdiary.Fixtures.idle;
import static com.b2f.patientsdiary.Fixtures.menu;
import static com.b2f.patientsdiary.Fixtures.openMeasure;
import static com.b2f.patientsdiary.Fixtures.tapRow;
import static com.b2f.patientsdiary.Fixtures.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;

import com.b2f.patientsdiary.Utils.DateTimeUtils;
import com.b2f.patientsdiary.epi.EpiCalendarFragment;
import com.b2f.patientsdiary.epi.QuizListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Issue 8, jobs 1-5: the epilepsy month calendar and day list, its events, the QOLIE quiz, its
 * e-mail export and the EpiStop menu item.
 */
@RunWith(RobolectricTestRunner.class)
public class EpiTest extends EpiFixture {
    /**
     * Every add item of the menu, each picked once by the event-logging test.
     */
    static final int[] ADD_ITEMS = {R.id.action_add_seizure, R.id.action_add_drug_use,
            R.id.action_add_own_event, R.id.action_add_side_effect, R.id.action_add_mood,
            R.id.action_add_pregnancy, R.id.action_add_menstruation, R.id.action_add_stimulant,
            R.id.action_add_illness, R.id.action_add_sleep};
    /** Type codes the dialogs store for ADD_ITEMS, in the same order. */
    static final String[] TYPES = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};

    /** The types of the patient's events of today, via the DAO's own id lists. */
    List<String> epiTypes() {
        // Events are keyed by day as the ISO date plus " 00:00", the same form event() writes for
        // all-day events.
        String day = DateTimeUtils.formatIsoDate(DateTimeUtils.now()) + " 00:00";
        List<String> types = new ArrayList<>();
        // Walks today's events by index through the DAO's count and id lookups, so the list keeps
        // the DAO's order.
        for (int i = 0; i < dao.countEpiCalendarsOn(day, patient); i++) {
            types.add(dao.getEpiCalendarType((int) dao.epiCalendarIdOn(i, day, patient)));
        }
        return types;
    }

    EpiCalendarFragment epi() {
        return (EpiCalendarFragment) content(activity);
    }

    /**
     * Depth-first walk that appends each visible view of the type to out and returns out.
     */
    static <T extends View> List<T> find(View v, Class<T> type, List<T> out) {
        // Visibility is checked on each view alone, not on its parents, so visible children of a
        // hidden group are still collected.
        if (type.isInstance(v) && v.getVisibility() == View.VISIBLE) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), type, out);
        }
        return out;
    }

    /**
     * An all-day event of the given type that begins and ends today at midnight, with the note
     * "n".
     */
    Map<String, String> event(String type) {
        Map<String, String> e = new HashMap<>();
        String today = DateTimeUtils.formatIsoDate(DateTimeUtils.now());
        e.put("allDay", "true");
        e.put("dateBegin", today + " 00:00");
        e.put("dateEnd", today + " 00:00");
        e.put("note", "n");
        e.put("type", type);
        return e;
    }

    // Job 1: month grid with each day's icons; the switch swaps it for the day list and back.
    @Test
    public void monthGridShowsIconsAndSwitchBringsDayListBack() {
        // Two events today, of types "0" and "7", so today's cell should draw two icons.
        dao.insertEpiCalendar(event("0"), patient);
        dao.insertEpiCalendar(event("7"), patient);
        activity = openMeasure(patient, R.id.epi_btn);
        View calendar = epi().getView().findViewById(R.id.calendar_fl);
        ViewGroup frame = (ViewGroup) calendar;

        List<ImageView> icons = find(frame, ImageView.class, new ArrayList<ImageView>());
        assertEquals("today's cell shows one icon per event", 2, icons.size());
        // The frame holds a single child: either the grid or the day list, never both.
        assertEquals(1, frame.getChildCount());

        Switch sw = epi().getView().findViewById(R.id.day_month_sw);
        // Two rounds prove the switch can go back and forth more than once, with each toggle
        // replacing the frame's single child.
        for (int round = 0; round < 2; round++) {
            sw.performClick();
            idle();
            assertEquals(1, frame.getChildCount());
            List<ListView> lists = find(frame, ListView.class, new ArrayList<ListView>());
            assertEquals("day list is shown on switch " + (2 * round + 1), 1, lists.size());
            // Both of today's events appear as rows of the day list.
            assertEquals(2, lists.get(0).getAdapter().getCount());
            sw.performClick();
            idle();
            assertEquals(1, frame.getChildCount());
            assertEquals(0, find(frame, ListView.class, new ArrayList<ListView>()).size());
        }
    }

    // Job 2: each event type from the EPI menu; a drug-use event keeps its drug; edit and delete.
    @Test
    public void logEachEventTypeThenEditAndDeleteOne() {
        Fixtures.addDrug(dao, patient + 1, "Keppra", "2021-01-01"); // another patient's drug of the same name
        // Inserted first but begun earlier: newest-first order differs from the spinner's order.
        Fixtures.addDrug(dao, patient, "Keppra", "2020-01-01");
        // Begun latest, so in newest-first order it comes before the earlier drug.
        Fixtures.addDrug(dao, patient, "Lamictal", "2023-01-01");
        activity = openMeasure(patient, R.id.epi_btn);
        for (int item : ADD_ITEMS) {
            menu(activity, item);
            View d = dialogView(activity, "AddEpiCalendarDialogFragment");
            if (item == R.id.action_add_drug_use) {
                ((Spinner) d.findViewById(R.id.drug_sp)).setSelection(0);
                type(d, R.id.quantity_et, "2");
            }
            click(d, R.id.done_btn);
            // Each save must close the dialog before the next menu pick, so the loop never stacks
            // dialogs.
            assertNull(activity.getSupportFragmentManager().findFragmentByTag("AddEpiCalendarDialogFragment"));
        }
        List<String> types = epiTypes();
        // Sorting removes the DAO's ordering, so the comparison with TYPES checks that each type
        // was saved exactly once.
        java.util.Collections.sort(types);
        assertEquals(java.util.Arrays.asList(TYPES), types);
        assertEquals("the grid is redrawn: three icons for today", 3,
                find(epi().getView(), ImageView.class, new ArrayList<ImageView>()).size());

        // The day list: tap the drug-use row, the dialog shows the picked drug; save a new amount.
        Switch sw = epi().getView().findViewById(R.id.day_month_sw);
        sw.performClick();
        idle();
        ListView list = find(epi().getView(), ListView.class, new ArrayList<ListView>()).get(0);
        // All ten events of today are listed as rows.
        assertEquals(10, list.getCount());
        // The row is taken from the DAO's order, assuming the list shows rows in the same order.
        int row = epiTypes().indexOf("1");
        tapRow(list, row);
        View d = dialogView(activity, "AddEpiCalendarDialogFragment");
        assertEquals("Keppra", ((Spinner) d.findViewById(R.id.drug_sp)).getSelectedItem());
        type(d, R.id.quantity_et, "3");
        click(d, R.id.done_btn);
        // The id at the same position belongs to the drug-use event that was just edited.
        int drugUseId = (int) dao.epiCalendarIdOn(row, DateTimeUtils.formatIsoDate(DateTimeUtils.now()) + " 00:00", patient);
        Map<String, String> saved = dao.getEpiCalendar(drugUseId);
        assertEquals("3", saved.get("value"));
        // The drug column holds the drug's id written as a string.
        assertEquals(String.valueOf(dao.findDrugId("Keppra")), saved.get("drug"));

        // The list's count drops to nine straight away, showing that the adapter reloads after the
        // delete.
        assertTrue(contextPick(activity, R.id.item_delete, row));
        assertEquals(9, list.getCount());
        assertEquals(-1, epiTypes().indexOf("1"));
    }

    // Job 3: fill a quiz from the quiz screen, edit it from the list, delete it.
    @Test
    public void fillEditAndDeleteQuiz() {
        activity = openMeasure(patient, R.id.epi_btn);
        // The quiz item replaces the hub's content with QuizListFragment, which starts empty.
        menu(activity, R.id.action_quiz);
        QuizListFragment quiz = (QuizListFragment) content(activity);
        ListView list = quiz.getView().findViewById(R.id.list_lv);
        assertEquals(0, list.getCount());

        menu(activity, R.id.action_add);
        View d = dialogView(activity, "EpiQuizDialogFragment");
        ((RadioButton) ((RadioGroup) d.findViewById(R.id.a102)).getChildAt(1)).setChecked(true);
        click(d, R.id.done_btn);
        assertEquals(1, list.getCount());
        // With one quiz stored, position 0 is the quiz just saved.
        int id = (int) dao.epiQuizIdBefore(0, patient, "");
        assertEquals("2", dao.getEpiQuiz(id).get("a102"));

        tapRow(list, 0);
        d = dialogView(activity, "EpiQuizDialogFragment");
        RadioGroup a102 = d.findViewById(R.id.a102);
        // Reopening maps the stored "2" back to the radio button at index 1.
        assertEquals(1, a102.indexOfChild(a102.findViewById(a102.getCheckedRadioButtonId())));
        ((RadioButton) a102.getChildAt(2)).setChecked(true);
        click(d, R.id.done_btn);
        assertEquals("3", dao.getEpiQuiz(id).get("a102"));
        // The edit updates the quiz in place, so there is still one row.
        assertEquals(1, list.getCount());

        assertTrue(contextPick(activity, R.id.item_delete, 0));
        assertEquals(0, list.getCount());
    }

    // Job 4: the quiz's export button saves it and e-mails a picture of the form.
    @Test
    public void exportQuizEmailsFormImage() {
        activity = openMeasure(patient, R.id.epi_btn);
        menu(activity, R.id.action_quiz);
        menu(activity, R.id.action_add);
        View d = dialogView(activity, "EpiQuizDialogFragment");
        // Export is pressed without done and without any answers.
        click(d, R.id.export_btn);

        // Export stores the quiz itself, so one quiz exists even though done was never pressed.
        assertEquals(1, dao.countEpiQuizzesBefore(patient, ""));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.app_name) + ": " + activity.getString(R.string.qulie3questionnaire),
                send.getStringExtra(Intent.EXTRA_SUBJECT));
        ArrayList<Uri> files = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The first attached URI is a file path to the rendered form, and a non-zero length shows
        // an image was written.
        File png = new File(files.get(0).getPath());
        assertTrue(png.getName().endsWith(".png"));
        assertTrue(png.length() > 0);
    }

    // Job 5: EpiStop opens its web page from the calendar and from the quiz.
    @Test
    public void epiStopOpensItsPage() {
        activity = openMeasure(patient, R.id.epi_btn);
        menu(activity, R.id.action_epistopcz);
        // The started intent's data must equal the URL kept in the string resource.
        assertEquals(activity.getString(R.string.epistop_url), shadowOf(activity).getNextStartedActivity().getDataString());
        menu(activity, R.id.action_quiz);
        menu(activity, R.id.action_epistopcz);
        // The same item, picked while the quiz screen is shown, also opens that URL.
        assertEquals(activity.getString(R.string.epistop_url), shadowOf(activity).getNextStartedActivity().getDataString());
        // The quiz screen's calendar item goes back to the month grid.
        menu(activity, R.id.action_calendar);
        assertNotNull(epi());
    }

    // Rule: an event whose end is before its start is refused and the dialog stays open.
    @Test
    public void eventEndingBeforeItStartsIsNotSaved() {
        activity = openMeasure(patient, R.id.epi_btn);
        menu(activity, R.id.action_add_mood);
        View d = dialogView(activity, "AddEpiCalendarDialogFragment");
        ((Switch) d.findViewById(R.id.all_day_sw)).setChecked(true);
        // The third field of addFields is the day, so the end falls one day before today's start.
        type(d, R.id.end_et, DateTimeUtils.formatDate(DateTimeUtils.addFields(DateTimeUtils.now(), 0, 0, -1, 0, 0, 0)));
        click(d, R.id.done_btn);
        // Nothing is saved for today.
        assertEquals(0, epiTypes().size());
        // The refusal is reported with a toast.
        assertNotNull(ShadowToast.getLatestToast());
        // The dialog stays open so the dates can be corrected.
        assertTrue(((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("AddEpiCalendarDialogFragment")).getDialog().isShowing());
    }

    // Rule: a menstruation event with the copy switch fills the menstrual calendar day by day, and
    // deleting the event removes those days again.
    @Test
    public void menstruationCopiesDaysToMenstrualCalendarAndDeleteRemovesThem() {
        activity = openMeasure(patient, R.id.epi_btn);
        menu(activity, R.id.action_add_menstruation);
        View d = dialogView(activity, "AddEpiCalendarDialogFragment");
        ((Switch) d.findViewById(R.id.mencal_copy_sw)).setChecked(true);
        // The event ends two days after today, so today and the day two days on both lie in its
        // span.
        type(d, R.id.end_et, DateTimeUtils.formatDate(DateTimeUtils.addFields(DateTimeUtils.now(), 0, 0, 2, 0, 0, 0)));
        click(d, R.id.done_btn);
        String today = DateTimeUtils.formatIsoDate(DateTimeUtils.now());
        String dayAfter = DateTimeUtils.formatIsoDate(DateTimeUtils.addFields(DateTimeUtils.now(), 0, 0, 2, 0, 0, 0));
        // findOvulationDayId returns -1 for a day without an entry, so these checks show that the
        // span's first and last days were copied.
        assertTrue(dao.findOvulationDayId(today, patient) != -1);
        assertTrue(dao.findOvulationDayId(dayAfter, patient) != -1);

        // The delete goes straight through the DAO with no screen involved, so removing the copied
        // days happens inside deleteEpiCalendar.
        dao.deleteEpiCalendar((int) dao.epiCalendarIdOn(0, today + " 00:00", patient));
        assertEquals(-1, dao.findOvulationDayId(today, patient));
    }

    // Rule: a seizure with a custom length keeps it (stored as negative minutes) on edit.
    @Test
    public void seizureCustomLengthSurvivesEdit() {
        Map<String, String> e = event("0");
        // desc holds the seizure's details in this bracketed form; the test only needs it to come
        // back unchanged.
        e.put("desc", "[-45,1,2,5]");
        dao.insertEpiCalendar(e, patient);
        activity = openMeasure(patient, R.id.epi_btn);
        List<ImageView> icons = find(epi().getView(), ImageView.class, new ArrayList<ImageView>());
        // Tapping today's only icon opens that event's dialog.
        icons.get(0).performClick();
        idle();
        View d = dialogView(activity, "AddEpiCalendarDialogFragment");
        assertEquals(6, ((Spinner) d.findViewById(R.id.length_sp)).getSelectedItemPosition());
        assertNull(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());
        click(d, R.id.done_btn);
        // Saving without changes must write desc back exactly as it was stored.
        assertEquals("[-45,1,2,5]", dao.getEpiCalendar((int) dao.epiCalendarIdOn(0,
                DateTimeUtils.formatIsoDate(DateTimeUtils.now()) + " 00:00", patient)).get("desc"));
    }
}
