/*
 * Robolectric tests of the patient hub activity. Each test seeds a fresh DAO with one patient and
 * some drugs, reminders, alarm logs or marked days. It then builds the hub through a kept
 * ActivityController and drives the quick-view and reminder lists, search intents, month calendar
 * and date picker. Calendar helpers find a day's cell in the Caldroid month grid now on screen and
 * recognise a marked cell by its background drawable. Assertions check the since date, the 1-based
 * month and the year fields, and the adapter counts against seeded dates, pinning where each
 * list's boundary falls relative to the since date.
 */
package com.b2f.patientsdiary;

import static com.b2f.patientsdiary.Fixtures.addLog;
import static com.b2f.patientsdiary.Fixtures.click;
import static com.b2f.patientsdiary.Fixtures.contextItem;
import static com.b2f.patientsdiary.Fixtures.idle;
import static com.b2f.patientsdiary.Fixtures.markDay;
import static com.b2f.patientsdiary.Fixtures.shown;
import static com.b2f.patientsdiary.Fixtures.tapRow;
import static com.b2f.patientsdiary.Fixtures.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.b2f.patientsdiary.Utils.DateTimeUtils;
import com.b2f.patientsdiary.database.DiaryDao;
import com.roomorama.caldroid.CaldroidGridAdapter;
import com.roomorama.caldroid.CalendarHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import hirondelle.date4j.DateTime;

@RunWith(RobolectricTestRunner.class)
public class HubTest {
    DiaryDao dao;
    /**
     * Assumes the first patient inserted into the fresh database gets id 1.
     */
    int patientId = 1;
    /**
     * Taken when the test object is built; tests derive tomorrow, the previous month and the
     * month's first day from it by cloning.
     */
    Calendar today = Calendar.getInstance();

    @Before
    public void setUp() {
        dao = Fixtures.dao();
        // A fresh process: no day counts loaded yet.
        dao.clearDateCounts();
        dao.insertPatient(Fixtures.patient("Anna", "Novak"));
    }

    static String iso(Calendar c) {
        // Gives the date part only; callers append a time such as " 08:00" when a reminder needs
        // one.
        return DateTimeUtils.formatIsoDate(c.getTime());
    }

    void addDrug(String name, String date) {
        Fixtures.addDrug(dao, patientId, name, date);
    }

    void addReminder(String name, String dateTime) {
        // Fills every key insertReminder reads. Begin and end are the same moment, so each
        // reminder has a single date for the hub's lists and calendar.
        Map r = new HashMap();
        r.put("name", name);
        r.put("note", "");
        r.put("other", "");
        r.put("type", "0");
        r.put("active", "true");
        r.put("dateBegin", dateTime);
        r.put("dateEnd", dateTime);
        r.put("repeating", "0");
        r.put("special", "0");
        r.put("successive_reminders", "0");
        r.put("successive_delay", "1");
        dao.insertReminder(r, patientId);
    }

    /**
     * Kept so tests can deliver new intents to the same activity instance after it has started.
     */
    ActivityController<MyDataActivity> controller;

    MyDataActivity start() {
        controller = Fixtures.buildHub(patientId);
        // setup() runs the activity through its lifecycle until it is shown, before tests read its
        // fragments.
        return controller.setup().get();
    }

    static ListView list(MyDataActivity a, int id) {
        // The lists live in the fragment held in content, not in the activity's own layout.
        return (ListView) a.content.getView().findViewById(id);
    }

    @Test
    public void summaryShowsDetailsRemindersAndQuickView() {
        addDrug("Aspirin", iso(today));
        Calendar tomorrow = (Calendar) today.clone();
        tomorrow.add(Calendar.DATE, 1);
        // Tomorrow at 08:00 lies after the initial since date, so the reminder is listed.
        addReminder("Pill", iso(tomorrow) + " 08:00");
        MyDataActivity a = start();
        a.findViewById(R.id.my_data_btn).performClick();
        idle();
        // The summary header joins first name and surname; the details content below shows the
        // surname alone.
        assertEquals("Anna Novak", shown(a.patientSummaryFragment.getView(), R.id.name_tv));
        assertEquals("Novak", shown(a.content.getView(), R.id.surname_tv));
        ListView reminders = list(a, R.id.reminders_lv);
        assertEquals(1, reminders.getAdapter().getCount());
        assertEquals("Pill", shown(reminders.getAdapter().getView(0, null, reminders), R.id.reminder_name_tv));
        ListView quick = list(a, R.id.quick_view_lv);
        assertEquals(1, quick.getAdapter().getCount());
        // Quick-view rows end with the record name, so only the suffix is compared.
        assertTrue(shown(quick.getAdapter().getView(0, null, quick), R.id.name_tv).endsWith("Aspirin"));
    }

    @Test
    public void openRecordFromQuickViewAndContextMenu() {
        addDrug("Aspirin", iso(today));
        // Adds a marked day for today, in addition to the drug, so the quick view also gets a row
        // for it.
        markDay(dao, patientId, iso(today), "2");
        Calendar tomorrow = (Calendar) today.clone();
        tomorrow.add(Calendar.DATE, 1);
        addLog(dao, patientId, "SOS", "SMS: Eva", "", iso(tomorrow) + " 10:30");
        addReminder("Pill", iso(tomorrow) + " 08:00");
        MyDataActivity a = start();
        ListView quick = list(a, R.id.quick_view_lv);
        // Row 0 is the drug, so tapping it opens the drug dialog.
        tapRow(quick, 0);
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("AddDrugDialogFragment") instanceof DialogFragment);

        // Edit at position 0 in the content fragment's context menu opens the reminder dialog, so
        // that context menu belongs to the reminder list.
        assertTrue(a.content.onContextItemSelected(contextItem(R.id.item_edit, 0)));
        idle();
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("AddReminderDialogFragment") instanceof DialogFragment);

        tapRow(quick, 1);
        // Row 1 is the marked day, and tapping it replaces the content with the
        // MenstruationFragment.
        assertTrue(a.content instanceof com.b2f.patientsdiary.fragments.MenstruationFragment);

        // The previous tap swapped out the content, so the data view is reopened before tapping
        // row 2, the alarm log dated tomorrow.
        click(a.getWindow().getDecorView(), R.id.my_data_btn);
        tapRow(list(a, R.id.quick_view_lv), 2);
        assertTrue(a.content instanceof com.b2f.patientsdiary.alarms.LogListFragment);
    }

    @Test
    public void searchQueryFiltersQuickViewAndReminders() throws Exception {
        addDrug("Aspirin", iso(today));
        addDrug("Ibuprofen", iso(today));
        Calendar tomorrow = (Calendar) today.clone();
        tomorrow.add(Calendar.DATE, 1);
        addReminder("Aspirin pill", iso(tomorrow) + " 08:00");
        addReminder("Doctor", iso(tomorrow) + " 09:00");
        MyDataActivity a = start();
        // The SearchView sends ACTION_SEARCH to the activity named by the searchable meta-data
        // (Robolectric's SearchManager has no searchable info, so the intent is sent here).
        android.content.pm.ActivityInfo info = a.getPackageManager().getActivityInfo(a.getComponentName(),
                android.content.pm.PackageManager.GET_META_DATA);
        // Checks the manifest wiring that lets the SearchView reach this activity, since the
        // intent below is delivered by hand.
        assertEquals(R.xml.searchable, info.metaData.getInt("android.app.searchable"));
        assertTrue(shadowOf(a).getOptionsMenu().findItem(R.id.action_search).getActionView() instanceof android.widget.SearchView);
        Intent sent = new Intent(Intent.ACTION_SEARCH).setComponent(a.getComponentName())
                .putExtra(android.app.SearchManager.QUERY, "Aspi");
        // newIntent hands ACTION_SEARCH to the running activity, as a singleTop-style search
        // would.
        controller.newIntent(sent);
        idle();
        ListView quick = list(a, R.id.quick_view_lv);
        // Only names containing the query remain: one drug and one reminder out of two each.
        assertEquals(1, quick.getAdapter().getCount());
        assertTrue(shown(quick.getAdapter().getView(0, null, quick), R.id.name_tv).endsWith("Aspirin"));
        ListView reminders = list(a, R.id.reminders_lv);
        assertEquals(1, reminders.getAdapter().getCount());
        assertEquals("Aspirin pill", shown(reminders.getAdapter().getView(0, null, reminders), R.id.reminder_name_tv));
    }

    /** The grid cell of the given day in the month the calendar shows. */
    static View cell(MyDataActivity a, DateTime day) {
        GridView grid = grid(a);
        // Builds the cell view from the adapter at the day's grid position, so it reflects the
        // background the adapter assigns.
        return grid.getAdapter().getView(position(grid, day), null, grid);
    }

    static void clickCell(MyDataActivity a, DateTime day) {
        int position = position(grid(a), day);
        // Passes the position as both position and id, then idles so the click handler's work has
        // run before assertions.
        grid(a).performItemClick(cell(a, day), position, position);
        idle();
    }

    /** The month grid the calendar shows. */
    static GridView grid(MyDataActivity a) {
        // The pager reuses four month fragments, so its current item modulo 4 picks the fragment
        // whose grid is on screen.
        return a.calendarFragment.getFragments().get(a.calendarFragment.getDateViewPager().getCurrentItem() % 4).getGridView();
    }

    static int position(GridView grid, DateTime day) {
        // Finds the index by DateTime equality in the adapter's list of shown days, leading and
        // trailing neighbour days included.
        return ((CaldroidGridAdapter) grid.getAdapter()).getDatetimeList().indexOf(day);
    }

    static boolean marked(View cell) {
        // A marked cell is recognised by the drawable resource its background was created from.
        return shadowOf(cell.getBackground()).getCreatedFromResId() == R.drawable.calendar_event_date;
    }

    @Test
    public void pickDayInPreviousMonthMovesSinceDate() {
        Calendar last = (Calendar) today.clone();
        last.set(Calendar.DAY_OF_MONTH, 1);
        last.add(Calendar.MONTH, -1);
        // Goes to the 1st before stepping back a month, then sets the 3rd. The result is always
        // the 3rd of the previous month, whatever today is.
        last.set(Calendar.DAY_OF_MONTH, 3);
        addDrug("Old", iso(last));
        addDrug("New", iso(today));
        MyDataActivity a = start();
        ListView quick = list(a, R.id.quick_view_lv);
        // At start only today's drug is listed, so the initial since date lies after the previous
        // month's entry.
        assertEquals(1, quick.getAdapter().getCount());
        String title = ((TextView) a.findViewById(R.id.month_title_tv)).getText().toString();

        a.findViewById(R.id.prev_month_btn).performClick();
        idle();
        // a.month is 1-based while Calendar.MONTH is 0-based, hence the +1.
        assertEquals(last.get(Calendar.MONTH) + 1, a.month);
        assertTrue(!title.equals(((TextView) a.findViewById(R.id.month_title_tv)).getText().toString()));
        DateTime day = CalendarHelper.convertDateToDateTime(last.getTime());
        // The day holding the old drug is marked and the day after it is not.
        assertTrue(marked(cell(a, day)));
        assertTrue(!marked(cell(a, day.plusDays(1))));

        clickCell(a, day);
        // Picking a day sets the since date to that day at midnight, in "yyyy-MM-dd HH:mm" form.
        assertEquals(iso(last) + " 00:00", a.getSinceDate());
        // The earlier since date now takes in both drugs, with the older one first.
        assertEquals(2, quick.getAdapter().getCount());
        assertTrue(shown(quick.getAdapter().getView(0, null, quick), R.id.name_tv).endsWith("Old"));
    }

    @Test
    public void datePickerMovesSinceDateAndCalendar() {
        addDrug("Old", "2020-05-10");
        MyDataActivity a = start();
        ListView quick = list(a, R.id.quick_view_lv);
        // The 2020 drug is before the initial since date, so nothing is listed yet.
        assertEquals(0, quick.getAdapter().getCount());
        a.findViewById(R.id.date_btn).performClick();
        idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are 0-based, so (2020, 4, 9) is 9 May 2020. This gives a since date of
        // 2020-05-09 and a.month of 5.
        dialog.updateDate(2020, 4, 9);
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2020-05-09 00:00", a.getSinceDate());
        assertEquals(5, a.month);
        assertEquals(2020, a.year);
        assertEquals(1, quick.getAdapter().getCount());
        // The calendar followed the picker to May 2020 and marks the drug's day, the 10th.
        assertTrue(marked(cell(a, new DateTime(2020, 5, 10, 0, 0, 0, 0))));
    }

    @Test
    public void editPatientFromSummaryRefreshesHeaderAndDetails() {
        MyDataActivity a = start();
        // Tapping the photo in the summary opens the patient edit dialog prefilled from storage.
        click(a.patientSummaryFragment.getView(), R.id.photo_iv);
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("AddPatientDialogFragment");
        assertEquals("Anna", shown(dialog.getView(), R.id.name_et));
        type(dialog.getView(), R.id.name_et, "Eva");
        type(dialog.getView(), R.id.surname_et, "Svoboda");
        click(dialog.getView(), R.id.done_btn);
        // The edit is stored, and both the header and the details content show the new name
        // without reopening the hub.
        assertEquals("Eva", dao.getPatient(patientId).get("firstName"));
        assertEquals("Eva Svoboda", shown(a.patientSummaryFragment.getView(), R.id.name_tv));
        assertEquals("Svoboda", shown(a.content.getView(), R.id.surname_tv));
    }

    // Rules the calendar and lists rest on

    @Test
    public void tapOnNeighbourMonthDayKeepsSinceDate() {
        MyDataActivity a = start();
        String since = a.getSinceDate();
        Calendar first = (Calendar) today.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // The day before this month's first is a neighbour-month cell in the current grid, and
        // tapping it must leave the since date as it was.
        first.add(Calendar.DATE, -1);
        clickCell(a, CalendarHelper.convertDateToDateTime(first.getTime()));
        assertEquals(since, a.getSinceDate());
    }

    @Test
    public void nextMonthRollsIntoNextYear() {
        MyDataActivity a = start();
        // setDate takes a 0-based month, so 11 is December; the 20th carries through the month
        // steps.
        a.setDate(2023, 11, 20);
        a.findViewById(R.id.next_month_btn).performClick();
        idle();
        // Next from December rolls to January of the following year, and back again. The day of
        // the since date stays the 20th.
        assertEquals(1, a.month);
        assertEquals(2024, a.year);
        a.findViewById(R.id.prev_month_btn).performClick();
        idle();
        assertEquals(12, a.month);
        assertEquals(2023, a.year);
        assertEquals("2023-12-20 00:00", a.getSinceDate());
    }

    @Test
    public void remindersAreStrictlyAfterSinceDateAndQuickViewFromItsDay() {
        addDrug("Same day", "2021-03-04");
        // These records sit on each side of midnight starting 2021-03-04, which setDate(2021, 2,
        // 4) selects.
        addDrug("Day before", "2021-03-03");
        addReminder("Before", "2021-03-03 23:59");
        addReminder("Same day", "2021-03-04 00:01");
        MyDataActivity a = start();
        a.setDate(2021, 2, 4);
        ListView quick = list(a, R.id.quick_view_lv);
        // The quick view includes records from the since day itself, so the 4 March drug is shown
        // and the 3 March drug is not.
        assertEquals(1, quick.getAdapter().getCount());
        assertTrue(shown(quick.getAdapter().getView(0, null, quick), R.id.name_tv).endsWith("Same day"));
        ListView reminders = list(a, R.id.reminders_lv);
        // Reminders must be strictly after the since moment: 23:59 on the 3rd is excluded and
        // 00:01 on the 4th is included.
        assertEquals(1, reminders.getAdapter().getCount());
        assertEquals("Same day", shown(reminders.getAdapter().getView(0, null, reminders), R.id.reminder_name_tv));
    }

    @Test
    public void alarmLogAndReminderTaskMarkTheirDay() {
        addLog(dao, patientId, "SOS", "SMS: Eva", "", "2022-07-14 10:30");
        addReminder("Pill", "2022-07-20 08:00");
        MyDataActivity a = start();
        // Shows July 2022 (0-based month 6). Both the log's day and the reminder's day are marked,
        // and a day between them is not.
        a.setDate(2022, 6, 1);
        assertTrue(marked(cell(a, new DateTime(2022, 7, 14, 0, 0, 0, 0))));
        assertTrue(marked(cell(a, new DateTime(2022, 7, 20, 0, 0, 0, 0))));
        assertTrue(!marked(cell(a, new DateTime(2022, 7, 15, 0, 0, 0, 0))));
    }

    @Test
    public void collapsingSearchShowsAllAgain() {
        addDrug("Aspirin", iso(today));
        addDrug("Ibuprofen", iso(today));
        MyDataActivity a = start();
        android.view.MenuItem item = shadowOf(a).getOptionsMenu().findItem(R.id.action_search);
        // Expanded first, so the collapse below is a real collapse of the action view.
        item.expandActionView();
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).setComponent(a.getComponentName())
                .putExtra(android.app.SearchManager.QUERY, "Ibu"));
        ListView quick = list(a, R.id.quick_view_lv);
        // The search narrows the list to the one matching drug.
        assertEquals(1, quick.getAdapter().getCount());
        item.collapseActionView();
        // Collapsing the search view restores the full list without sending another intent.
        assertEquals(2, quick.getAdapter().getCount());
    }
}
