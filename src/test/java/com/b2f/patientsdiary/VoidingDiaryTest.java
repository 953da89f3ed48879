/*
 * Tests the voiding diary screen opened through Fixtures.openMeasure, checking each change both in
 * the list views and in the rows stored by DiaryDao. setUp stores patient 1 and fixes today and
 * yesterday as ISO date strings. Tests either seed rows directly with entry or add them through
 * the fragment's menu, then click row views, answer dialogs and compare the texts shown against
 * the stored maps. Entries for patient 2 check that only patient 1's data is counted. list must be
 * called again after every change so the rows read are freshly built.
 */
package com.b2f.patientsdiary;

import static com.b2f.patientsdiary.Fixtures.clickDialogButton;
import static com.b2f.patientsdiary.Fixtures.contextItem;
import static com.b2f.patientsdiary.Fixtures.openMeasure;
import static com.b2f.patientsdiary.Fixtures.shown;
import static com.b2f.patientsdiary.Fixtures.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;

import com.b2f.patientsdiary.Utils.DateTimeUtils;
import com.b2f.patientsdiary.database.DiaryDao;
import com.b2f.patientsdiary.fragments.UroFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/** My Measure: the voiding diary, its day summary and range statistics (issue 7, jobs 4-5). */
@RunWith(RobolectricTestRunner.class)
public class VoidingDiaryTest {
    /**
     * Filled by setUp from Fixtures.addPatient and used both to seed rows and to read them back.
     */
    DiaryDao dao;
    /**
     * Date prefixes in the same ISO form the stored entries use, so " 08:00" and the like can be
     * appended to them.
     */
    String today, yesterday;

    @Before
    public void setUp() {
        dao = Fixtures.addPatient();
        Calendar c = Calendar.getInstance();
        today = DateTimeUtils.formatIsoDate(c.getTime());
        // Calendar.add crosses month and year boundaries, so yesterday is correct on the first of
        // a month.
        c.add(Calendar.DATE, -1);
        yesterday = DateTimeUtils.formatIsoDate(c.getTime());
    }

    /**
     * All values, amount included, are stored as strings; note is always empty, and patient
     * chooses whose diary receives the row.
     */
    void entry(int patient, String date, String type, String urination, String leakage, String forcing, String amount) {
        Map m = new HashMap();
        m.put("date", date);
        m.put("type", type);
        m.put("urination", urination);
        m.put("leakage", leakage);
        m.put("forcing", forcing);
        m.put("amount", amount);
        m.put("note", "");
        dao.insertVoidingDiary(m, patient);
    }

    static ListView list(MyDataActivity a) {
        ListView lv = (ListView) a.content.getView().findViewById(R.id.list_of_records_lv);
        // Robolectric does not build ListView children on its own; populateItems asks the adapter
        // for them so getChildCount and getChildAt see real rows.
        shadowOf(lv).populateItems();
        return lv;
    }

    /**
     * Reads the record with this id for patient 1 only, which every test here opens.
     */
    Map row(int id) {
        return dao.getVoidingDiary(id, 1, null);
    }

    @Test
    public void addAndEditEntriesInPlace() {
        MyDataActivity a = openMeasure(1, R.id.uro_btn);
        UroFragment uro = (UroFragment) a.content;
        View root = uro.getView();
        // Each add creates an empty record straight away; the two records get ids 1 and 2, shown
        // in that order.
        uro.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        uro.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        ListView lv = list(a);
        assertEquals(2, lv.getChildCount());

        // Row 1 holds record 2, so the click must change id 2; the day summary must then update
        // without reopening the screen.
        lv.getChildAt(1).findViewById(R.id.urination_tv).performClick();
        assertEquals("1", row(2).get("urination"));
        assertEquals("1x", shown(root, R.id.urination_sum_tv));

        // B21.3: after a delete, the recycled first row edits the record it now shows.
        uro.onContextItemSelected(contextItem(R.id.item_delete, 0));
        lv = list(a);
        assertEquals(1, lv.getChildCount());
        View r = lv.getChildAt(0);
        // After record 1 is deleted, the remaining row at position 0 must edit record 2, not the
        // id that position held before.
        r.findViewById(R.id.leakage_tv).performClick();
        assertEquals("1", row(2).get("leakage"));
        assertEquals("1x", shown(root, R.id.loss_of_urine_sum_tv));

        type(r, R.id.fluid_et, "0.3");
        ((EditText) r.findViewById(R.id.fluid_et)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("0.3", row(2).get("amount"));
        assertEquals("0.3 l", shown(root, R.id.ingested_fluid_sum_tv));

        r.findViewById(R.id.forcing_tv).performClick();
        // Item 2 of the choice list is stored as forcing "2", and the urgency summary averages a
        // single entry to ∅ 2.0.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("2", row(2).get("forcing"));
        assertEquals("\u2205 2.0", shown(root, R.id.urinary_urgency_sum_tv));

        r.findViewById(R.id.time_tv).performClick();
        TimePicker tp = (TimePicker) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.time_picker_tp);
        tp.setHour(7);
        tp.setMinute(5);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The stored time is written as "7:05" with no leading zero on the hour, unlike the seeded
        // "08:00" entries.
        assertEquals(today + " 7:05", row(2).get("date"));
        // The edited record stays dated today, so it stays in the day's list.
        assertEquals(1, list(a).getChildCount());
    }

    /** The list and summary hold the selected day's entries of the shown tab only. */
    @Test
    public void daySummaryFollowsDayAndTab() {
        entry(1, yesterday + " 08:00", "before", "1", "1", "2", "0.5");
        entry(1, today + " 09:00", "before", "1", "0", "1", "0.2");
        entry(1, today + " 23:00", "after", "1", "1", "3", "1.0");
        entry(2, today + " 10:00", "before", "1", "1", "1", "9");
        MyDataActivity a = openMeasure(1, R.id.uro_btn);
        View root = a.content.getView();
        // Only the 09:00 "before" entry matches today, tab and patient: yesterday's row, the
        // "after" row and patient 2's row are all left out, giving 1x, 0x and 0.2 l.
        assertEquals(1, list(a).getChildCount());
        assertEquals("1x", shown(root, R.id.urination_sum_tv));
        assertEquals("0x", shown(root, R.id.loss_of_urine_sum_tv));
        assertEquals("0.2 l", shown(root, R.id.ingested_fluid_sum_tv));

        root.findViewById(R.id.after_tv).performClick();
        // The after tab holds only the 23:00 entry, so the urgency average is its forcing value 3,
        // shown as ∅ 3.0.
        assertEquals("\u2205 3.0", shown(root, R.id.urinary_urgency_sum_tv));

        root.findViewById(R.id.before_tv).performClick();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -1);
        // Calendar.MONTH is zero-based and is passed to setDate as it is.
        a.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        assertEquals(1, list(a).getChildCount());
        assertEquals("1x", shown(root, R.id.loss_of_urine_sum_tv));
        // Yesterday's "before" entry has leakage 1 and amount 0.5, which gives these totals.
        assertEquals("0.5 l", shown(root, R.id.ingested_fluid_sum_tv));
    }

    @Test
    public void rangeStatisticsEditAndDelete() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -2);
        entry(1, DateTimeUtils.formatIsoDate(c.getTime()) + " 08:00", "before", "1", "1", "9", "5");
        entry(1, yesterday + " 08:00", "before", "1", "0", "1", "0.5");
        entry(1, today + " 23:00", "after", "1", "1", "3", "1.0");
        entry(2, today + " 10:00", "before", "1", "1", "1", "9");
        MyDataActivity a = openMeasure(1, R.id.uro_btn);
        UroFragment uro = (UroFragment) a.content;
        // Switching to statistics and adding a record creates one range row; its default start is
        // today, so only today's "after" entry counts, giving 1x.
        uro.getView().findViewById(R.id.stats_tv).performClick();
        uro.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        View r = list(a).getChildAt(0);
        assertEquals("1x", shown(r, R.id.urination_tv));

        // A start after the end is refused.
        r.findViewById(R.id.date_from_tv).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // c was two days back, so adding 4 gives the day after tomorrow, which is later than the
        // range end.
        c.add(Calendar.DATE, 4);
        ((DatePicker) d.findViewById(R.id.date_picker_dp)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The refused start leaves dateFrom at today 00:00.
        assertEquals(today + " 00:00", dao.getVoidingDiaryStats(1, 1).get("dateFrom"));

        r.findViewById(R.id.date_from_tv).performClick();
        d = ShadowAlertDialog.getLatestAlertDialog();
        // Three days back from there is yesterday, which is accepted.
        c.add(Calendar.DATE, -3);
        ((DatePicker) d.findViewById(R.id.date_picker_dp)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(yesterday + " 00:00", dao.getVoidingDiaryStats(1, 1).get("dateFrom"));
        // The row is fetched again so the recalculated values are read from the list as it is now.
        r = list(a).getChildAt(0);
        assertEquals("2x", shown(r, R.id.urination_tv));
        assertEquals("1x", shown(r, R.id.leakage_tv));
        // The range takes both tabs across yesterday and today: urination 1+1 = 2x, leakage 0+1 =
        // 1x, forcing (1+3)/2 = 2.0, fluid 0.5+1.0 = 1.5 l; the entry from two days ago with
        // forcing 9 stays outside.
        assertEquals("\u2205 2.0", shown(r, R.id.forcing_tv));
        assertEquals("1.5 l", shown(r, R.id.fluid_tv));

        r.findViewById(R.id.date_to_tv).performClick();
        d = ShadowAlertDialog.getLatestAlertDialog();
        // Yesterday plus 2 is tomorrow, which becomes the new end.
        c.add(Calendar.DATE, 2);
        ((DatePicker) d.findViewById(R.id.date_picker_dp)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(DateTimeUtils.formatIsoDate(c.getTime()) + " 00:00", dao.getVoidingDiaryStats(1, 1).get("dateTo"));
        list(a).getChildAt(0).findViewById(R.id.date_from_tv).performClick();
        // The neutral button resets the start to today 00:00.
        clickDialogButton(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(today + " 00:00", dao.getVoidingDiaryStats(1, 1).get("dateFrom"));

        uro.onContextItemSelected(contextItem(R.id.item_delete, 0));
        assertEquals(0, list(a).getChildCount());
        // Deleting the range row removes its stored statistics too, so dao returns an empty map.
        assertEquals(0, dao.getVoidingDiaryStats(1, 1).size());
    }

    @Test
    public void webImageOpensWebPage() {
        MyDataActivity a = openMeasure(1, R.id.uro_btn);
        a.content.getView().findViewById(R.id.web_iv).performClick();
        // Robolectric only records the started intent, so the browser intent can be checked
        // without opening anything.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(a.getString(R.string.uro_web_url), i.getDataString());
    }
}
