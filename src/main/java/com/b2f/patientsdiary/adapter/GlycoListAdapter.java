/*
 * Lists a patient's glycaemic entries with date, blood glucose plus its unit, glycated haemoglobin
 * in mmol/mol and a note. The unit labels are loaded once from a string array, and the stored unit
 * value is used as an index into them. The count and ids are queried from the DAO for patientId
 * and the current date, and each row loads its entry by id. setDate changes the date and triggers
 * a redraw.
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

public class GlycoListAdapter extends BaseAdapter {
    private Context context;
    private DiaryDao dataAccess;
    private int patientId;
    private String date;
    /** Inflater to inflate the view */
    private LayoutInflater inflater;
    /** Units of blood glucose */
    private String[] units;
    /** Views */
    private TextView dateView;
    private TextView glucoseView;
    private TextView hemoglobinView;
    private TextView noteView;

    public GlycoListAdapter(Context context, DiaryDao dataAccess,
            int patientId, String date) {
        this.context = context;
        this.dataAccess = dataAccess;
        this.patientId = patientId;
        this.date = date;

        // The unit labels are read once here; a stored unit value is a position in this array.
        units = context.getResources().getStringArray(R.array.glyco_units_array);

        inflater = (LayoutInflater)context
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Later queries use the new date, and the notify makes the ListView rebuild its rows.
     */
    public void setDate(String date) {
        this.date = date;
        notifyDataSetChanged();
    }

    /**
     * The count is queried from the database on each call and is not cached.
     */
    public int getCount() {
        return dataAccess.countGlycoBefore(patientId, date);
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        // The position is turned into the database id of the entry for this patient and date.
        return dataAccess.glycoIdBefore(position, patientId, date);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        int dbId;
        Map<String, String> glycoInfo;
        String dateStr;
        String glucoseStr;
        String hemoglobinStr;

        if (convertView == null) {
            /* Inflate the view. */
            view = inflater.inflate(R.layout.glyco_list, null);
        }

        /* Initialise views */
        dateView = view.findViewById(R.id.date_tv);
        glucoseView = view.findViewById(R.id.blood_glucose_tv);
        hemoglobinView = view.findViewById(R.id.glycated_hemoglobin_tv);

        /* Get data from the database */
        dbId = (int)getItemId(position);
        glycoInfo = dataAccess.getGlyco(dbId, patientId);

        dateStr = glycoInfo.get("date");
        /* Format the blood-glucose */
        glucoseStr = glycoInfo.get("glucose") +
            " " + units[Integer.valueOf(glycoInfo.get("unit"))];
        /* Format the glycated hemoglobin */
        hemoglobinStr = glycoInfo.get("hemoglobin") + " " +
            context.getResources().getString(R.string.mmolmol);

        dateView.setText(DateTimeUtils.formatDate(DateTimeUtils.
          parseIsoDate(dateStr)));
        glucoseView.setText(glucoseStr);
        hemoglobinView.setText(hemoglobinStr);

        if ("tablet".startsWith("tablet")) {
            noteView = view.findViewById(R.id.note_tv);
            noteView.setText(glycoInfo.get("note"));
        }

        return view;
    }
}
