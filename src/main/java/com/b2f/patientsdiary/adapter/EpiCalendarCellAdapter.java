/*
 * Renders each day cell of the epilepsy Caldroid calendar as the day number with up to three
 * event-type icons, plus a "more" label when the day has more than three events. The patient id is
 * taken from extraData at construction, and a private DAO is created there too. getView counts the
 * day's events and loads the id and type of each of the first three in position order. Each icon
 * gets a listener that holds the cell's date string and calls showEditDialog with its slot index
 * 0, 1 or 2. That method looks the event id up again by the same position and date and opens
 * AddEventFragment in edit mode for it.
 */
package com.b2f.patientsdiary.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.database.DatabaseHelper;
import com.b2f.patientsdiary.database.DiaryDao;
import com.b2f.patientsdiary.dialogs.AddEventFragment;
import com.b2f.patientsdiary.menu.MyDataFragment;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;

import java.util.Map;

import hirondelle.date4j.DateTime;

public class EpiCalendarCellAdapter extends CaldroidGridAdapter {
    private Context context;
    private DatabaseHelper databaseHelper;
    private DiaryDao dataAccess;
    private int patientId;
    /* Views */
    private TextView dateView;
    private TextView moreView;
    /* Views */
    private ImageView iconOneView;
    private ImageView iconTwoView;
    private ImageView iconThreeView;
    /* Event-type-icons */
    private int[] typeIcons = {
        R.drawable.epi_list_seizure,
        R.drawable.epi_list_druguse,
        R.drawable.epi_list_ownevent,
        R.drawable.epi_list_sideeffect,
        R.drawable.epi_list_mood,
        R.drawable.epi_list_pregnancy,
        R.drawable.epi_list_menstruation,
        R.drawable.epi_list_stimulants,
        R.drawable.epi_list_illness,
        R.drawable.epi_list_sleep
    };

    public EpiCalendarCellAdapter(Context context, int month, int year,
            Map<String, Object> calendarData,
            Map<String, Object> extraData) {
        super(context, month, year, calendarData, extraData);
        this.context = context;

        databaseHelper = new DatabaseHelper(context);
        /* Initialise the data-access-object */
        dataAccess = new DiaryDao(context, databaseHelper);

        // extraData must hold an Integer under patient_id; a missing key makes the unboxing throw
        // NullPointerException.
        patientId = (Integer)extraData.get("patient_id");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater;
        View cell = convertView;
        int topPadding;
        int leftPadding;
        int bottomPadding;
        int rightPadding;
        DateTime date;
        String dateStr;
        Resources resources;
        boolean shouldResetDisabledView;
        boolean shouldResetSelectedView;
        /* Views */
        ImageView[] icons;
        int eventsCount;
        int i;
        int eventId;
        int type;

        // The inflater is fetched from the context on every getView call instead of being kept in
        // a field.
        inflater = (LayoutInflater)context
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            cell = inflater.inflate(R.layout.epi_calendar_cell, null);
        }

        topPadding = cell.getPaddingTop();
        leftPadding = cell.getPaddingLeft();
        bottomPadding = cell.getPaddingBottom();
        rightPadding = cell.getPaddingRight();

        date = (DateTime)datetimeList.get(position);
        // The cell's date at midnight in minute format is the key used for the event count, for
        // the id lookups and, through the listeners, for the edit dialog, so all of them query the
        // same day.
        dateStr = date.format("YYYY-MM-DD 00:00");

        resources = context.getResources();

        dateView = cell.findViewById(R.id.date_tv);
        moreView = cell.findViewById(R.id.more_tv);

        shouldResetDisabledView = false;
        shouldResetSelectedView = false;

        /* Initialise views */
        iconOneView = cell.findViewById(R.id.icon_one_iv);
        iconTwoView = cell.findViewById(R.id.icon_two_iv);
        iconThreeView =cell.findViewById(R.id.icon_three_iv);
        /* Put into an array for easy access */
        icons = new ImageView[] {
            iconOneView,
            iconTwoView,
            iconThreeView
        };

        /* Hide the more-label and all icons, restore default image */
        moreView.setVisibility(View.INVISIBLE);
        // Every one of the three icons is reset here, and the loop below makes visible only as
        // many as there are events, at most three.
        for (ImageView icon: icons) {
            icon.setVisibility(View.INVISIBLE);
            icon.setImageResource(R.drawable.epi_list_empty);
        }

        /* Add click listeners */
        iconOneView.setOnClickListener(new IconOneClickListener(this, dateStr));
        iconTwoView.setOnClickListener(new IconTwoClickListener(this, dateStr));
        iconThreeView.setOnClickListener(new IconThreeClickListener(this, dateStr));

        /* Set color of the dates in the current month */
        dateView.setTextColor(Color.BLACK);

        if (date.getMonth() != month) {
            /* Set color of the dates in previous/next month */
            dateView.setTextColor(resources
              .getColor(R.color.caldroid_darker_gray));
        }

        /* Customize the disabled cells */
        if ((minDateTime != null &&
            date.lt(minDateTime)) ||
            (maxDateTime != null &&
             date.gt(maxDateTime)) ||
            (disableDates != null &&
             disableDates.indexOf(date) != -1)) {
            shouldResetDisabledView = true;

            /* Customize for disabled dates and date outside min/max dates */
            dateView.setTextColor(CaldroidFragment.disabledTextColor);

            if (CaldroidFragment.disabledBackgroundDrawable == -1) {
                cell.setBackgroundResource(R.drawable.disable_cell);
            }
            else {
                cell.setBackgroundResource(CaldroidFragment.disabledBackgroundDrawable);
            }
        }

        /* Customize for selected dates */
        if (selectedDates != null &&
            selectedDates.indexOf(date) != -1) {
            shouldResetSelectedView = true;

            // SELECTED_BACKGROUND_DRAWABLE is declared as -1, so the sky-blue colour branch is the
            // one that runs.
            if (CalendarCellAdapter.SELECTED_BACKGROUND_DRAWABLE != -1) {
                cell.setBackgroundResource(CalendarCellAdapter.SELECTED_BACKGROUND_DRAWABLE);
            }
            else{
                 cell.setBackgroundColor(resources
                    .getColor(R.color.caldroid_sky_blue));
            }

            dateView.setTextColor(CalendarCellAdapter.SELECTED_TEXT_COLOR);
        }

        // Enabled, unselected cells always get cell_bg; events are shown through the icons rather
        // than the cell background.
        if (!shouldResetSelectedView && !shouldResetDisabledView) {
            /* Customize for normal (enabled) cells */
            cell.setBackgroundResource(R.drawable.cell_bg);
        }

        dateView.setText(date.getDay().toString());

        if (date.equals(getToday())) {
            dateView.setTypeface(dateView.getTypeface(), Typeface.BOLD);
        } else {
            dateView.setTypeface(Typeface.create(dateView.getTypeface(), Typeface.NORMAL));
        }

        /* Somehow after setBackgroundResource, the padding collaspes.
         This is to recover the padding */
        cell.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);

        /* Set custom color if required */
        setCustomResources(date, cell, dateView);

        /* Count all events on this day */
        eventsCount = dataAccess.countEpiCalendarsOn(dateStr, patientId);
        // Example: with five events the more label is shown and the loop fills icons 0, 1 and 2,
        // then stops at i == 3. With two events only icons 0 and 1 become visible and the third
        // stays hidden.
        if (eventsCount > 3) {
            /* If more than three events => show the more-label */
            moreView.setVisibility(View.VISIBLE);
        }
        for (i = 0; i < eventsCount; ++i) {
            /* Display a maximum of three icons */
            if (i == 3) {
                break;
            }
            /* Get id of this event */
            eventId = (int)dataAccess.epiCalendarIdOn(i, dateStr, patientId);
            // The DAO returns the type as a string; it is parsed and used as an index into
            // typeIcons, so it must lie between 0 and 9.
            type = Integer.valueOf(dataAccess.getEpiCalendarType(eventId));
            /* Make icon visible */
            icons[i].setVisibility(View.VISIBLE);
            icons[i].setImageResource(typeIcons[type]);
        }

        return cell;
    }

    /**
     * Opens the edit dialog for the event shown in icon slot position on the day date. The context
     * must be a FragmentActivity or the cast throws ClassCastException. The bundle carries
     * edit_mode, patient_id, the type name produced by MyDataFragment.kindFromIndex, and
     * epi_cal_id for the dialog to load.
     */
    void showEditDialog(int position, String date) {
        FragmentManager fragmentManager;
        Bundle bundle;
        /* Type of event in String */
        String kind;
        /* Dialog */
        AddEventFragment dialog;

        fragmentManager = ((FragmentActivity)context).getSupportFragmentManager();
        bundle = new Bundle();
        /* Put in edit mode */
        bundle.putBoolean("edit_mode", true);
        bundle.putInt("patient_id", patientId);
        // The id is resolved again by position rather than captured at draw time, so if the day's
        // events change after the cell was drawn, the slot can map to a different event.
        int eventId = (int)dataAccess.epiCalendarIdOn(position, date, patientId);

        Map<String, String> values = dataAccess.getEpiCalendar(eventId);
        /* Put the type of the event */
        kind = MyDataFragment.kindFromIndex(values.get("type"));
        bundle.putString("type", kind);
        /* Add the date */
        bundle.putString("date", "");
        /* Put event-id */
        bundle.putInt("epi_cal_id", eventId);
        /* Show dialog */
        dialog = new AddEventFragment();
        dialog.setArguments(bundle);
        dialog.show(fragmentManager, "AddEpiCalendarDialogFragment");
    }
}
