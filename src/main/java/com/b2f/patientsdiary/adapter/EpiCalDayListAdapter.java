/*
 * Lists the epilepsy-calendar events of one day for a patient. The day is held as a java.util.Date
 * and turned into a minute-precision string on every count and id query. Each row shows a
 * background, a big icon and a label chosen by the event's stored type, together with the event's
 * date or date range and its note. All-day events are shown as dates and the others as date and
 * time.
 */
package com.b2f.patientsdiary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.Utils.DateTimeUtils;
import com.b2f.patientsdiary.database.DiaryDao;

import java.util.Date;
import java.util.Map;

public class EpiCalDayListAdapter extends BaseAdapter {
    private Context context;
    private DiaryDao dataAccess;
    private int patientId;
    private Date date;
    /** Inflater to inflate the view */
    private LayoutInflater inflater;
    /** Views for an event-entry */
    private TextView dateView;
    private TextView typeView;
    private TextView noteView;
    private ImageView iconView;

    /** Big event-type-icons in list-view */
    private int[] typeIconsBig = {
        R.drawable.epi_list_seizure_big,
        R.drawable.epi_list_druguse_big,
        R.drawable.epi_list_ownevent_big,
        R.drawable.epi_list_sideeffect_big,
        R.drawable.epi_list_mood_big,
        R.drawable.epi_list_pregnancy_big,
        R.drawable.epi_list_menstruation_big,
        R.drawable.epi_list_stimulants_big,
        R.drawable.epi_list_illness_big,
        R.drawable.epi_list_sleep_big
    };

    /** Event types */
    private int[] typeLabels = {
        R.string.seizure,
        R.string.incidental_drug_use,
        R.string.own_event,
        R.string.side_effect,
        R.string.mood,
        R.string.pregnancy,
        R.string.menstruation_cycle,
        R.string.stimulants,
        R.string.illness,
        R.string.sleep_rythm
    };

    /**
     * These are the row backgrounds for each event type, in the same order as typeIconsBig and
     * typeLabels.
     */
    private int[] typeBackgrounds= {
        R.drawable.epi_seizure_filled_oval,
        R.drawable.epi_druguse_filled_oval,
        R.drawable.epi_ownevent_filled_oval,
        R.drawable.epi_sideeffect_filled_oval,
        R.drawable.epi_mood_filled_oval,
        R.drawable.epi_pregnancy_filled_oval,
        R.drawable.epi_menstr_filled_oval,
        R.drawable.epi_stimulants_filled_oval,
        R.drawable.epi_illness_filled_oval,
        R.drawable.epi_sleep_filled_oval
    };

    public EpiCalDayListAdapter(Context context, DiaryDao dataAccess,
            int patientId, Date date) {
        this.context = context;
        this.dataAccess = dataAccess;
        this.patientId = patientId;
        this.date = date;

        inflater =
          (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Only the date is stored here; the list shows the new day once notifyDataSetChanged is called
     * or the list otherwise redraws.
     */
    public void setDate(Date date) {
        this.date = date;
    }

    public int getCount() {
        // The date is formatted again on each call, so getCount and getItemId always query with
        // the date currently held.
        String dateStr = DateTimeUtils.formatDateMinute(date);

        return dataAccess.countEpiCalendarsOn(dateStr, patientId);
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        String dateStr = DateTimeUtils.formatDateMinute(date);

        // The position is resolved to an event id for this day and patient, using the same
        // formatted key as getCount.
        return dataAccess.epiCalendarIdOn(position, dateStr, patientId);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        int eventId;
        Map<String, String> values;
        String beginDateStr;
        String endDateStr;
        boolean allDay;
        String formattedBeginDate;
        String formattedEndDate;
        int type;

        if (convertView == null) {
            view = inflater.inflate(R.layout.epi_cal_day_list, null);
        }

        /* Initialise views */
        iconView = view.findViewById(R.id.icon_iv);
        typeView = view.findViewById(R.id.type_tv);
        dateView = view.findViewById(R.id.date_tv);
        noteView = view.findViewById(R.id.note_tv);

        /* Read data from db */
        eventId = (int)getItemId(position);
        values = dataAccess.getEpiCalendar(eventId);

        // Boolean.valueOf gives true only for "true", ignoring case, and gives false for a missing
        // value, so such events are treated as timed and parsed at minute precision.
        allDay = Boolean.valueOf(values.get("allDay"));
        beginDateStr = values.get("dateBegin");
        endDateStr = values.get("dateEnd");

        // All-day events store plain ISO dates, and timed events store minute-precision
        // date-times, so the parser is chosen to match.
        if (allDay) {
            formattedBeginDate = DateTimeUtils
              .formatDate(DateTimeUtils.parseIsoDate(beginDateStr));
            formattedEndDate = DateTimeUtils
              .formatDate(DateTimeUtils.parseIsoDate(endDateStr));
        }
        else {
            formattedBeginDate = DateTimeUtils
              .formatDateTime(DateTimeUtils.parseDateMinute(beginDateStr));
            formattedEndDate = DateTimeUtils
              .formatDateTime(DateTimeUtils.parseDateMinute(endDateStr));
        }

        // The formatted strings are compared, so an all-day event that begins and ends on the same
        // day shows a single date, while a timed event from one minute to a later one shows begin
        // and end joined by " - ".
        if (formattedBeginDate.equals(formattedEndDate)) {
            /* Set date */
            dateView.setText(formattedBeginDate);
        }
        else {
            /* Set date range */
            dateView.setText(formattedBeginDate + " - " +
                formattedEndDate);
        }

        // The type must be a decimal string: a non-number throws NumberFormatException here, and a
        // value outside 0 to 9 throws ArrayIndexOutOfBoundsException on the array lookups below.
        type = Integer.valueOf(values.get("type"));

        view.setBackgroundResource(typeBackgrounds[type]);
        /* Set type icon */
        iconView.setImageResource(typeIconsBig[type]);
        /* Set type */
        typeView.setText(typeLabels[type]);

        /* Set note */
        noteView.setText(values.get("note"));

        return view;
    }
}
