/*
 * Shows one patient's logs as list rows, with the patient id fixed when the adapter is built.
 * getCount and getItemId both ask the repository, by position, for the patient's logs, and getView
 * uses the id it gets to fetch that log as a map of strings. Each row shows the log's date with
 * minutes, its alarm name, its recipient and its location.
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

import java.util.Date;
import java.util.Map;

public class LogListAdapter extends BaseAdapter {
    private Context context;
    private DiaryDao repository;
    private int patientId;
    private LayoutInflater inflater;
    private TextView dateTv;
    private TextView alarmTv;
    private TextView sendToTv;
    private TextView locationTv;

    /**
     * The inflater is fetched once from the context's system service and reused for every row this
     * adapter inflates.
     */
    public LogListAdapter(Context context, DiaryDao repository, int patientId) {
        this.context = context;
        this.repository = repository;
        // The patient id is passed as the second argument to every repository lookup below.
        this.patientId = patientId;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return repository.countLogs(patientId);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Positions are turned into database log ids by the repository, so row order is whatever
        // order logIdAt gives for this patient.
        return repository.logIdAt(position, patientId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is a recycled row, so every field below is set again on each call and no
        // text from an earlier log is left behind.
        View rowView = convertView;
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.log_list, null);
        }
        // The four TextView fields are shared and hold the views of the row bound most recently,
        // not of any particular row.
        dateTv = rowView.findViewById(R.id.date_start_tv);
        alarmTv = rowView.findViewById(R.id.alarm_name_tv);
        sendToTv = rowView.findViewById(R.id.sendto_tv);
        locationTv = rowView.findViewById(R.id.location_tv);

        int logId = (int)getItemId(position);
        Map log = repository.getLog(logId, patientId);
        String dateStr = (String)log.get("date");
        // The stored date is parsed with minute precision and then formatted again for display.
        Date date = DateTimeUtils.parseDateMinute(dateStr);
        String dateString = DateTimeUtils.formatDateTime(date);
        dateTv.setText(dateString);

        String alarm = (String)log.get("alarm");
        alarmTv.setText(alarm);

        String sendTo = (String)log.get("to_c");
        sendToTv.setText(sendTo);

        String latitude = (String)log.get("latitude");
        String longitude = (String)log.get("longitude");
        // A location is shown only when both coordinates are present, for example "48.2, 16.4".
        // Otherwise the text is cleared so a recycled row does not show an older location.
        if (latitude != null && longitude != null) {
            String locationStr = latitude + ", " + longitude;
            locationTv.setText(locationStr);
        } else {
            locationTv.setText("");
        }

        return rowView;
    }
}
