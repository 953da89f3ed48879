/*
 * Renders each day cell of a Caldroid month grid for the diary calendar. Days outside the shown
 * month get gray text, disabled days and days outside the min/max range get a disabled background,
 * and selected days get the selected background. Any other day gets an event background when the
 * DAO counts at least one entry for it. The DiaryDao is built once in the constructor, and getView
 * queries it for each enabled, unselected cell it draws. Padding captured at the start of getView
 * is restored after the background changes, and setCustomResources runs last, so its colours
 * override everything set before it.
 */
package com.b2f.patientsdiary.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.database.DatabaseHelper;
import com.b2f.patientsdiary.database.DiaryDao;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;

import java.util.Map;

import hirondelle.date4j.DateTime;

public class CalendarCellAdapter extends CaldroidGridAdapter {
    /** Background drawable of selected cells; -1 means none (Caldroid 3 has no such static). */
    static final int SELECTED_BACKGROUND_DRAWABLE = -1;
    /** Text colour of selected cells (Caldroid 3 has no such static). */
    static final int SELECTED_TEXT_COLOR = Color.BLACK;

    private Context context;
    private TextView dateView;
    private DiaryDao dataAccess;
    private DatabaseHelper databaseHelper;
    private LayoutInflater inflater;

    public CalendarCellAdapter(Context context, int month, int year,
            Map<String, Object> calendarData,
            Map<String, Object> extraData) {
        super(context, month, year, calendarData, extraData);

        this.context = context;
        // Each adapter instance opens its own helper and DAO rather than sharing one with the
        // hosting screen.
        databaseHelper = new DatabaseHelper(context);
        /* Initialise the data-access-object */
        dataAccess = new DiaryDao(context, databaseHelper);

        inflater = (LayoutInflater) context
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cellView = convertView;
        // A recycled cell keeps the styling of the day it last showed, so every branch below has
        // to set the text colour, background and typeface again.
        if (convertView == null) {
            cellView = inflater.inflate(R.layout.calendar_cell, null);
        }

        // The padding is read before any background is changed so that it can be put back after
        // the background calls below.
        int topPadding = cellView.getPaddingTop();
        int leftPadding = cellView.getPaddingLeft();
        int bottomPadding = cellView.getPaddingBottom();
        int rightPadding = cellView.getPaddingRight();

        // The item at this position must be a DateTime, or the cast throws ClassCastException.
        DateTime date = (DateTime)datetimeList.get(position);
        // This year-month-day string is the key that getDateCount is queried with further down.
        String dateStr = date.format("YYYY-MM-DD");

        Resources resources = context.getResources();

        dateView = cellView.findViewById(R.id.date_tv);
        dateView.setTextColor(Color.BLACK);

        // The month field comes from the superclass and holds the month on display; the leading
        // and trailing days that fill out the grid get the darker gray.
        if (date.getMonth() != month) {
            /* Set color of the dates in previous/next month */
            dateView.setTextColor(resources.getColor(R.color.caldroid_darker_gray));
        }

        boolean shouldResetDisabledView = false;
        boolean shouldResetSelectedView = false;

        /* Customize the disabled cells */
        if ((minDateTime != null &&
            date.lt(minDateTime)) ||
            (maxDateTime != null &&
             date.gt(maxDateTime)) ||
            (disableDates != null &&
             disableDates.indexOf(date) != -1)) {
            // These two flags record whether a disabled or selected style was applied, so that the
            // plain-cell styling further down is skipped.
            shouldResetDisabledView = true;
            /* Customize for disabled dates and date outside min/max dates */
            dateView.setTextColor(Color.WHITE);
            if (CaldroidFragment.disabledBackgroundDrawable == -1) {
                cellView.setBackgroundResource(R.drawable.disable_cell);
            } else {
                cellView.setBackgroundResource(CaldroidFragment.disabledBackgroundDrawable);
            }

            if (date.equals(getToday())) {
                cellView.setBackgroundResource(R.drawable.cell_bg);
                dateView.setTypeface(dateView.getTypeface(), Typeface.BOLD);
            }
        }
        /* Customize for selected dates */
        if (selectedDates != null &&
            selectedDates.indexOf(date) != -1) {
            shouldResetSelectedView = true;

            cellView.setBackgroundResource(R.drawable.calendar_selected_date);

            dateView.setTextColor(SELECTED_TEXT_COLOR);
        }

        // Only enabled, unselected cells reach the DAO. The background ends as the event drawable
        // when the count is above zero and as cell_bg otherwise, which overwrites the today
        // background set just before.
        if (!shouldResetSelectedView && !shouldResetDisabledView) {
            /* Customize for normal (enabled) cells */
            if (date.equals(getToday())) {
                cellView.setBackgroundResource(R.drawable.cell_bg);
                dateView.setTypeface(dateView.getTypeface(), Typeface.BOLD);
            }
            if(dataAccess.getDateCount(dateStr) > 0) {
                cellView.setBackgroundResource(R.drawable.calendar_event_date);
            }
            else{
                cellView.setBackgroundResource(R.drawable.cell_bg);
            }
        }

        dateView.setText(date.getDay().toString());

        // Today's cell is always bold whatever branch ran above, and every other cell is set back
        // to normal weight, which clears bold left on a recycled view.
        if (date.equals(getToday())) {
            dateView.setTypeface(dateView.getTypeface(), Typeface.BOLD);
        } else {
            dateView.setTypeface(Typeface.create(dateView.getTypeface(), Typeface.NORMAL));
        }

        /* Somehow after setBackgroundResource, the padding collapse.
         This is to recover the padding */
        cellView.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);

        /* Set custom color if required */
        setCustomResources(date, cellView, dateView);

        return cellView;
    }
}
