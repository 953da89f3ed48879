/*
 * Lists one patient's body measurements from DiaryDao, with the patient id and filter used alike
 * for the row count and for mapping positions to measurement ids. For each row getView loads the
 * record as a map of strings and writes the date, weight, height, temperature, body fat, muscle
 * and water shares, a rounded BMI and the note into the row views. Percentage rows without a value
 * are hidden, and setFilter triggers a refresh of the whole list.
 */
package com.b2f.patientsdiary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.Utils.DateTimeUtils;
import com.b2f.patientsdiary.database.DiaryDao;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.Map;

public class BmiAdapter extends android.widget.BaseAdapter
{
    private android.view.LayoutInflater inflater;

    private Context context;
    private DiaryDao database;
    private int patientId;
    private String filter;

    /**
     * Reassigned in every getView, so after a call these fields refer to the views of the last
     * built row only.
     */
    private TextView dateView;
    private TextView weightView;
    private TextView heightView;
    private TextView temperatureView;
    private TextView bmiView;
    private TextView noteView;
    private TextView fatView;
    private TextView musclesView;
    private TextView waterView;
    private android.view.View fatRow;
    private android.view.View musclesRow;
    private android.view.View waterRow;

    public BmiAdapter(Context context, DiaryDao db, int patId, String filter)
    {
        this.context = context;
        this.database = db;
        this.patientId = patId;
        this.filter = filter;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setFilter(String filter)
    {
        this.filter = filter;
        notifyDataSetChanged();
    }

    @Override public int getCount()
    {
        return database.countMeasurementsBefore(patientId, filter);
    }

    @Override public Object getItem(int idx)
    {
        return null;
    }

    @Override public long getItemId(int idx)
    {
        return database.measurementIdBefore(idx, patientId, filter);
    }

    @Override public View getView(int idx, View convertView, ViewGroup viewGroup)
    {
        View view = convertView;
        if (view == null)
        {
            view = inflater.inflate(R.layout.bmi_list, null);
        }

        dateView = view.findViewById(R.id.date_tv);
        weightView = view.findViewById(R.id.weight_tv);
        heightView = view.findViewById(R.id.height_tv);
        temperatureView = view.findViewById(R.id.temp_tv);
        bmiView = view.findViewById(R.id.bmi_tv);
        fatView = view.findViewById(R.id.fat_tv);
        musclesView = view.findViewById(R.id.muscles_tv);
        waterView = view.findViewById(R.id.water_tv);
        fatRow = view.findViewById(R.id.fat_tr);
        musclesRow = view.findViewById(R.id.muscles_tr);
        waterRow = view.findViewById(R.id.water_tr);

        int id = (int)getItemId(idx);
        Map map = database.getMeasurement(id, patientId);

        // The stored date is ISO text; it is parsed and reformatted for display through
        // DateTimeUtils.
        String date = (String)map.get("date");
        Date dt = DateTimeUtils.parseIsoDate(date);
        date = DateTimeUtils.formatDate(dt);
        dateView.setText(date);

        String value = (String)map.get("weight");
        // Weight and height strings are shown as stored, with only the unit appended.
        weightView.setText(value + " kg");

        value = (String)map.get("height");
        heightView.setText(value + " cm");

        String temp = (String)map.get("temperature");
        temperatureView.setText(temp + " \u2103");

        String fatPercentage= (String)map.get("fatPercentage");
        String musclesPercentage = (String)map.get("musclesPercentage");
        String waterPercentage = (String)map.get("waterPercentage");
        // Missing percentages become empty strings, which avoids a "null %" label and marks the
        // row for hiding below.
        if (fatPercentage == null)
            fatPercentage = "";

        if (musclesPercentage == null)
            musclesPercentage = "";

        if (waterPercentage == null)
            waterPercentage = "";

        fatView.setText(fatPercentage + " %");
        musclesView.setText(musclesPercentage + " %");
        waterView.setText(waterPercentage + " %");
        // Each row is set to GONE or VISIBLE in both branches because a recycled view may arrive
        // with the other state left from an earlier record.
        if (fatPercentage.isEmpty())
            fatRow.setVisibility(View.GONE);
        else
            fatRow.setVisibility(View.VISIBLE);

        if (musclesPercentage.isEmpty())
            musclesRow.setVisibility(View.GONE);
        else musclesRow.setVisibility(View.VISIBLE);

        if (waterPercentage.isEmpty())
            waterRow.setVisibility(View.GONE);
        else waterRow.setVisibility(View.VISIBLE);

        value = (String)map.get("bmi");
        // Float.valueOf parses the stored string, and DecimalFormat("#.#") keeps at most one
        // decimal: "23.456" shows as "BMI: 23.5" and "22.0" shows as "BMI: 22".
        float bmi = Float.valueOf(value);
        DecimalFormat df = new DecimalFormat("#.#");
        bmiView.setText("BMI: " + df.format(bmi));

        // Always true, so note_tv is always looked up and the bmi_list layout must contain it.
        if ("tablet".startsWith("tablet"))
        {
            noteView = view.findViewById(R.id.note_tv);
            CharSequence description = (CharSequence)map.get("note");
            noteView.setText(description);
        }
        return view;
    }
}
