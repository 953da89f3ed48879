/*
 * Hosts a calendar for one patient, whose frame calendar_fl shows either a month grid or a list of
 * one day's events, depending on dayMode. onCreate reads the patient id and starting date from the
 * arguments, and onCreateView builds the view and shows the month grid. DayMonthSwitchListener
 * flips dayMode and calls showCalendarView, which puts a child fragment into the frame or
 * refreshes the one already shown. MonthCalendarListener reads monthCalendar and selectedDate once
 * a grid's view exists. The options menu either switches screens through the host MyDataActivity
 * or opens AddEventFragment for the selected date.
 */
package com.b2f.patientsdiary.epi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.b2f.patientsdiary.MyDataActivity;
import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.Utils.DateTimeUtils;
import com.b2f.patientsdiary.dialogs.AddEventFragment;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;
import java.util.TimeZone;

public class EpiCalendarFragment extends Fragment {

    /**
     * True shows the single-day list and false the month grid. It is set only through setDayMode
     * and read by setSinceDate and DayMonthSwitchListener when they redraw.
     */
    boolean dayMode;
    /**
     * Holds -1 when the arguments lack "patient_id". It is passed to every child fragment and
     * dialog this class builds.
     */
    private int patientId;
    /**
     * Date text handed to AddEventFragment. onCreate sets it from the ISO argument, and each
     * showCalendarView call re-formats it with DateTimeUtils.formatDate.
     */
    private String selectedDateString;
    Date selectedDate;

    /**
     * The grid most recently built. MonthCalendarListener reads this field, and each month-mode
     * showCalendarView call replaces it with a new instance.
     */
    EpiCaldroidFragment monthCalendar;

    private FrameLayout calendarContainer;
    private TextView monthYearText;
    private Switch dayMonthSwitch;

    /**
     * Created on the first day-mode display and reused on later switches, so it keeps its selected
     * date.
     */
    private EpiSingleDayFragment dayFragment;
    /**
     * One listener instance is shared by every grid this fragment builds.
     */
    final CaldroidListener listener = new MonthCalendarListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            patientId = args.getInt("patient_id", -1);
            selectedDateString = args.getString("since_date");
            // onCreateView passes this date straight to Calendar.setTime, so the arguments are
            // expected to carry "since_date".
            selectedDate = DateTimeUtils.parseIsoDate(selectedDateString);
        }
        // Without this call, onCreateOptionsMenu is never invoked for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View layout = inflater.inflate(R.layout.fragment_epi_calendar, container, false);
        dayMonthSwitch = layout.findViewById(R.id.day_month_sw);

        dayMonthSwitch.setOnCheckedChangeListener(new DayMonthSwitchListener(this));

        monthYearText = layout.findViewById(R.id.month_year_tv);

        calendarContainer = layout.findViewById(R.id.calendar_fl);

        // Caldroid arguments: show only as many week rows as the month needs, put Monday in the
        // first column and turn off swiping between months.
        Bundle args = new Bundle();
        args.putBoolean("sixWeeksInCalendar", false);
        args.putInt("startDayOfWeek", CaldroidFragment.MONDAY);
        args.putBoolean("enableSwipe", false);


        monthCalendar = new EpiCaldroidFragment();

        monthCalendar.setArguments(args);
        // The patient id also goes into the grid's getExtraData() map. The args bundle is not enough on its
        // own for this.
        monthCalendar.getExtraData().put("patient_id", patientId);

        monthCalendar.setCaldroidListener(listener);

        // Calendar.MONTH is 0-based, so one is added to match the 1-based month that
        // setMonthYearLabel takes.
        final Calendar cal = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        cal.setTime(selectedDate);
        setMonthYearLabel(cal.get(Calendar.MONTH) + 1, cal.get(Calendar.YEAR));
        // The screen starts in month mode and shows the grid at once.
        setDayMode(false);
        showCalendarView(dayMode, selectedDate);

        return layout;
    }

    private void setDateLabel(Date date) {
        // Day mode reuses the month/year TextView for the full date, with the same ": " prefix.
        monthYearText.setText(": " + DateTimeUtils.formatDate(date));
    }

    private void setMonthYearLabel(int month, int year) {
        StringBuilder sb = new StringBuilder(50);
        Formatter f = new Formatter(sb, Locale.getDefault());
        // These flags give month and year without a day. Start and end are the same instant, so a
        // single date is formatted.
        int flags = DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_SHOW_DATE
                | DateUtils.FORMAT_SHOW_YEAR;

        // Builds the first day of the month by turning the 1-based month back into Time's 0-based
        // field; for example, month 3 becomes Time.month 2.
        Time mTime = new Time();
        mTime.year = year;
        mTime.month = month - 1;
        mTime.monthDay = 1;
        long mDate = mTime.toMillis(true);

        String titleFormatted = DateUtils.formatDateRange(getActivity(), f, mDate, mDate,
                flags).toString();

        monthYearText.setText(": " + titleFormatted);

    }

    /**
     * Takes a new ISO date string and redraws whichever mode is active for that date.
     */
    public void setSinceDate(String dateStr) {
        selectedDateString = dateStr;
        selectedDate = DateTimeUtils.parseIsoDate(dateStr);
        showCalendarView(dayMode, selectedDate);
    }

    void setDayMode(boolean isDayMode) {
        dayMode = isDayMode;
    }


    public void showCalendarView(boolean inDayMode, Date date) {
        // Keeps the date text used by the options-menu dialogs in step with the date on screen.
        selectedDateString = DateTimeUtils.formatDate(date);

        if (inDayMode) {
            setDateLabel(date);

            if (dayFragment == null) {
                dayFragment = new EpiSingleDayFragment();
            }
            // If the list is already shown, this gives its adapter the new date at once. Otherwise
            // the date is only stored until the list is added below.
            dayFragment.setSelectedDate(date);
            boolean dayListAdded = dayFragment.isAdded();

            // Arguments are given whenever the list is not in the frame (each switch replaces the
            // frame's content). While it is shown, it is only refreshed.
            if (!dayListAdded) {
                // The list's onCreate reads "patient_id" and "date" from these arguments.
                Bundle args = new Bundle();
                args.putInt("patient_id", patientId);
                args.putString("date", selectedDateString);

                dayFragment.setArguments(args);

                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

                transaction.replace(R.id.calendar_fl, dayFragment);
                transaction.commit();
            }
            else dayFragment.refresh();

        }
        else {
            // Month mode always builds a fresh grid with the same arguments as onCreateView. The
            // shared listener then moves that grid to selectedDate once its view exists.
            Bundle args = new Bundle();
            args.putBoolean("sixWeeksInCalendar", false);
            args.putInt("startDayOfWeek", CaldroidFragment.MONDAY);
            args.putBoolean("enableSwipe", false);

            monthCalendar = new EpiCaldroidFragment();

            monthCalendar.setArguments(args);
            monthCalendar.getExtraData().put("patient_id", patientId);

            monthCalendar.setCaldroidListener(listener);

            final Calendar cal = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
            cal.setTime(date);
            setMonthYearLabel(cal.get(Calendar.MONTH) + 1, cal.get(Calendar.YEAR));

            boolean calendarExists = monthCalendar.isAdded();

            if (!calendarExists) { // first time
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

                transaction.replace(R.id.calendar_fl, monthCalendar);
                transaction.commit();
            }
            else monthCalendar.refreshView();
        }
    }

    @Override
    public void onCreateOptionsMenu (Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.epi_calendar_actions, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        int id = item.getItemId();
        boolean result;

        // The arguments every add action needs are built up front. Each add branch only adds the
        // event "type" and shows the dialog on the activity's fragment manager under one shared
        // tag.
        FragmentManager manager = getActivity().getSupportFragmentManager();
        Bundle args = new Bundle();
        args.putBoolean("edit_mode", false);
        args.putInt("patient_id", patientId);
        args.putString("date", selectedDateString);
        AddEventFragment dlgFrag = new AddEventFragment();

        if (id == R.id.action_quiz) {
            ((MyDataActivity) getActivity()).showEpiScreen(ScreenType.Quiz);
            result = true;
        }
        else if (id == R.id.action_epistopcz) {
            ((MyDataActivity) getActivity()).showEpiScreen(ScreenType.EpiStop);
            result = true;
        }
        else if (id == R.id.action_add_seizure) {
            // The name of the enum constant is the type string that AddEventFragment receives.
            args.putString("type", EventType.Seizure.toString());
            dlgFrag.setArguments(args);

            dlgFrag.show(manager, "AddEpiCalendarDialogFragment");
            result =  true;
        }
        else if (id == R.id.action_add_drug_use) {
            args.putString("type", EventType.DrugUse.toString());
            dlgFrag.setArguments(args);

            dlgFrag.show(manager, "AddEpiCalendarDialogFragment");
            result =  true;
        }
        else if (id == R.id.action_add_own_event) {
            args.putString("type", EventType.OwnEvent.toString());
            dlgFrag.setArguments(args);

            dlgFrag.show(manager, "AddEpiCalendarDialogFragment");
            result =  true;
        }
        else if (id == R.id.action_add_side_effect) {
            args.putString("type", EventType.SideEffect.toString());
            dlgFrag.setArguments(args);

            dlgFrag.show(manager, "AddEpiCalendarDialogFragment");
            result =  true;
        }
        else if (id == R.id.action_add_mood) {
            args.putString("type", EventType.Mood.toString());
            dlgFrag.setArguments(args);

            dlgFrag.show(manager, "AddEpiCalendarDialogFragment");
            result =  true;
        }
        else if (id == R.id.action_add_pregnancy) {
            args.putString("type", EventType.Pregnancy.toString());
            dlgFrag.setArguments(args);

            dlgFrag.show(manager, "AddEpiCalendarDialogFragment");
            result =  true;
        }
        else if (id == R.id.action_add_menstruation) {
            args.putString("type", EventType.Menstruation.toString());
            dlgFrag.setArguments(args);

            dlgFrag.show(manager, "AddEpiCalendarDialogFragment");
            result =  true;
        }
        else if (id == R.id.action_add_stimulant) {
            args.putString("type", EventType.Stimulants.toString());
            dlgFrag.setArguments(args);

            dlgFrag.show(manager, "AddEpiCalendarDialogFragment");
            result =  true;
        }
        else if (id == R.id.action_add_illness) {
            args.putString("type", EventType.Illness.toString());
            dlgFrag.setArguments(args);

            dlgFrag.show(manager, "AddEpiCalendarDialogFragment");
            result =  true;
        }
        else if (id == R.id.action_add_sleep) {
            args.putString("type", EventType.Sleep.toString());
            dlgFrag.setArguments(args);

            dlgFrag.show(manager, "AddEpiCalendarDialogFragment");
            result =  true;
        }
        else result = super.onOptionsItemSelected(item);

        return result;
    }

    /**
     * Refreshes whichever child views exist. The host calendar is refreshed only when isAdded() holds.
     */
    public void refresh() {
        // Each child is refreshed only if it has been created.
        if (monthCalendar != null) {
            monthCalendar.refreshView();
        }
        if (dayFragment != null) {
            dayFragment.refresh();
        }
        if (isAdded()) {
            ((MyDataActivity)getActivity()).refreshCalendar();
        }
    }
}
