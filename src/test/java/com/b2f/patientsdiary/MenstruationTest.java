/*
 * Robolectric tests of the yearly menstrual calendar in MyDataActivity's menstruation fragment.
 * Each test adds a patient through Fixtures, opens the calendar screen for patient 1, drives the
 * grid and its day dialog, and checks the stored marks through DiaryDao. Day dialogs are looked up
 * by the fragment tag TAG. Dates are built from the activity's shown year, so the tests do not
 * depend on the current date.
 */
package com.b2f.patientsdiary;

import static com.b2f.patientsdiary.Fixtures.click;
import static com.b2f.patientsdiary.Fixtures.clickDialogButton;
import static com.b2f.patientsdiary.Fixtures.dialog;
import static com.b2f.patientsdiary.Fixtures.dialogView;
import static com.b2f.patientsdiary.Fixtures.markDay;
import static com.b2f.patientsdiary.Fixtures.openMeasure;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioGroup;

import com.b2f.patientsdiary.adapter.MenstrualCalendarAdapter;
import com.b2f.patientsdiary.database.DiaryDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

/** My Measure: the yearly menstrual calendar (issue 7, job 3). */
@RunWith(RobolectricTestRunner.class)
public class MenstruationTest {
    /**
     * Fragment tag under which the day dialog is shown; dialogView and dialog find it by this tag,
     * and dialog returns null once the dialog has closed.
     */
    static final String TAG = "AddMenstruationDialogFragment";
    DiaryDao dao;

    @Before
    public void setUp() {
        // Runs before every test, so each test starts with a freshly added patient and its own
        // DAO.
        dao = Fixtures.addPatient();
    }

    GridView grid(MyDataActivity a) {
        return (GridView) a.menstruationFragment.getView().findViewById(R.id.gridView);
    }

    /** Taps the grid cell of the 5th of the given month (0 = January) and returns the dialog's view. */
    View tapDay(MyDataActivity a, int month) {
        // Each month takes 32 grid positions, with day d at month * 32 + d, as the check of
        // position 1 against the first of January below shows; for February (month 1) the 5th is
        // 32 + 5 = 37.
        grid(a).performItemClick(null, month * 32 + 5, 0);
        return dialogView(a, TAG);
    }

    @Test
    public void markChangeAndDeleteDay() {
        MyDataActivity a = openMeasure(1, R.id.menstrcal_btn);
        String day = a.year + "-02-05";

        View form = tapDay(a, 1);
        ((RadioGroup) form.findViewById(R.id.states_rg)).check(R.id.strong_rb);
        click(form, R.id.done_btn);
        // The strong button is stored as state "1" and, below, medium as "2"; the second tap also
        // shows that the stored state is read back into the radio group when the dialog opens.
        assertEquals("1", dao.getOvulationDay(day, 1).get("state"));

        form = tapDay(a, 1);
        assertEquals(R.id.strong_rb, ((RadioGroup) form.findViewById(R.id.states_rg)).getCheckedRadioButtonId());
        ((RadioGroup) form.findViewById(R.id.states_rg)).check(R.id.medium_rb);
        click(form, R.id.done_btn);
        assertEquals("2", dao.getOvulationDay(day, 1).get("state"));

        // B19.2: Delete removes the day and closes the dialog.
        tapDay(a, 1).findViewById(R.id.delete_btn).performClick();
        // findOvulationDayId returns -1 when no row exists for that date and patient.
        assertEquals(-1, dao.findOvulationDayId(day, 1));
        assertNull(dialog(a, TAG));
    }

    /** Delete all removes the shown year's marks only; an empty new entry is not stored. */
    @Test
    public void deleteAllClearsShownYearOnly() {
        MyDataActivity a = openMeasure(1, R.id.menstrcal_btn);
        markDay(dao, 1, a.year + "-01-10", "1");
        markDay(dao, 1, a.year + "-07-20", "1");
        markDay(dao, 1, (a.year - 1) + "-07-20", "1");

        // The menu item is passed straight to the fragment, and the confirmation is answered with
        // the positive button before anything is checked.
        a.menstruationFragment.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete_all));
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(-1, dao.findOvulationDayId(a.year + "-01-10", 1));
        assertEquals(-1, dao.findOvulationDayId(a.year + "-07-20", 1));
        // The mark in the previous year survives because only the shown year is cleared.
        assertTrue(dao.findOvulationDayId((a.year - 1) + "-07-20", 1) != -1);

        // April 5 (month 3) is confirmed with no state picked, which must leave no row behind.
        tapDay(a, 3).findViewById(R.id.done_btn).performClick();
        assertEquals(-1, dao.findOvulationDayId(a.year + "-04-05", 1));
    }

    /** B19.3: moving the month calendar into the next year moves the grid too. */
    @Test
    public void calendarYearChangeMovesGrid() {
        MyDataActivity a = openMeasure(1, R.id.menstrcal_btn);
        int year = a.year;
        for (int i = 0; i < 12; i++) a.findViewById(R.id.next_month_btn).performClick();
        // Runs the work the clicks posted to the main looper, so the grid adapter has moved to the
        // new year before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals((year + 1) + "-01-01", ((MenstrualCalendarAdapter) grid(a).getAdapter()).getDateString(1));
    }

    @Test
    public void tamponLabelOpensWebPage() {
        MyDataActivity a = openMeasure(1, R.id.menstrcal_btn);
        a.menstruationFragment.getView().findViewById(R.id.ellen_tampony_tv).performClick();
        // The label tap starts an ACTION_VIEW intent whose data is the URL from the string
        // resource.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(a.getString(R.string.tampony_url), i.getDataString());
    }
}
