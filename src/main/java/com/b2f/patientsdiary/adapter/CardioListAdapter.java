/*
 * Lists a patient's blood-pressure entries (date, systolic, diastolic, pulse and note) for a
 * ListView. Nothing is cached: getCount asks the DAO for the count for patientId and the stored
 * date, and each row maps its position to a database id and then loads that row's map. setDate
 * changes the date that every query uses and asks the list to redraw.
 */
package com.b2f.patientsdiary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.Utils.DateTimeUtils;
import com.b2f.patientsdiary.database.DiaryDao;

import java.util.Map;

public class CardioListAdapter extends BaseAdapter {

    private Context context;
    private DiaryDao dataAccess;
    private int patientId;
    private String date;
    private LayoutInflater inflater;
    /* Views */
    private TextView dateView;
    private TextView systolicView;
    private TextView diastolicView;
    private TextView pulseView;
    private TextView noteView;

    public CardioListAdapter(Context context, DiaryDao dataAccess,
        int patientId, String date) {

        this.context = context;
        this.dataAccess = dataAccess;
        this.patientId = patientId;
        this.date = date;

        inflater =
          (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Notifying the observers makes the ListView call getCount and getView again, so its rows are
     * rebuilt for the new date.
     */
    public void setDate(String date) {
        this.date = date;
        notifyDataSetChanged();
    }

    /**
     * The count is queried on every call, so the list reflects new entries as soon as it is
     * notified.
     */
    public int getCount() {
        return dataAccess.countCardioBefore(patientId, date);
    }

    /**
     * No row object is returned; getView loads each row itself by its id.
     */
    public Object getItem(int position) {
        return null;
    }

    /**
     * The id is looked up by position for the same patient and date that getCount uses, so each
     * position up to count minus one matches one entry.
     */
    public long getItemId(int position) {
        return dataAccess.cardioIdBefore(position, patientId, date);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        int cardioId;
        Map<String, String> values;
        String formattedDate;

        if (convertView == null) {
            view = inflater.inflate(R.layout.cardio_list, null);
        }

        dateView = view.findViewById(R.id.date_tv);
        systolicView = view.findViewById(R.id.systolic_pressure_tv);
        diastolicView = view.findViewById(R.id.diastolic_pressure_tv);
        pulseView = view.findViewById(R.id.pulse_tv);

        // The long id is narrowed to int to fit the DAO's getCardio signature. The map that comes
        // back is read by the keys date, systolic, diastolic, pulse and note.
        cardioId = (int)getItemId(position);
        values = dataAccess.getCardio(cardioId, patientId);

        formattedDate = values.get("date");
        // The stored date is parsed as an ISO date and then reformatted for display.
        dateView.setText(DateTimeUtils.formatDate(DateTimeUtils.parseIsoDate(formattedDate)));
        systolicView.setText(values.get("systolic"));
        diastolicView.setText(values.get("diastolic"));
        pulseView.setText(values.get("pulse"));

        if ("tablet".startsWith("tablet")) {
            noteView = view.findViewById(R.id.note_tv);
            noteView.setText(values.get("note"));
        }

        return view;
    }
}
