/*
 * Feeds a list view with one patient's allergy records read from DiaryDao. getCount and getItemId
 * query with the same patient id and filter, so a position maps to a record in the set that was
 * counted. getView turns each position into an id, loads that record as a map and copies its name,
 * drug text, formatted start date and note into the row views. Changing the filter through
 * setFilter makes the list ask again for the count and the rows.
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

import java.util.Date;
import java.util.Map;

public class AllergyAdapter extends android.widget.BaseAdapter
{
    private android.view.LayoutInflater inflater;

    private Context context;
    private DiaryDao database;
    private int patientId;
    private String filter;

    /**
     * Reassigned on every getView call, so these fields only point at the views of the row built
     * last.
     */
    private TextView nameView;
    private TextView medicationsView;
    private TextView dateView;
    private TextView noteView;

    public AllergyAdapter(Context context, DiaryDao database, int patId, String filter)
    {
        this.context = context;
        this.database = database;
        this.patientId = patId;
        // Going through setFilter also fires notifyDataSetChanged, which has no observers yet on a
        // freshly built adapter.
        setFilter(filter);
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setFilter(String filter)
    {
        this.filter = filter;
        notifyDataSetChanged();
    }

    @Override public int getCount()
    {
        return database.countAllergiesBefore(patientId, filter);
    }

    @Override public Object getItem(int idx)
    {
        return null;
    }

    @Override public long getItemId(int idx)
    {
        return database.findAllergyIdBefore(idx, patientId, filter);
    }

    @Override public View getView(int idx, View convertView, ViewGroup viewGroup)
    {
        View view = convertView;
        if (view == null)
        {
            view = inflater.inflate(R.layout.allergy_list, null);
        }

        nameView = view.findViewById(R.id.allergy_name_tv);
        medicationsView = view.findViewById(R.id.medications_tv);
        dateView = view.findViewById(R.id.date_tv);

        int id = (int)getItemId(idx);
        Map map = database.getAllergy(id, patientId);

        nameView.setText((CharSequence)map.get("name"));
        String drugNames = (String)map.get("drugs");

        // A value of "[]" or an empty string means no drugs, and the else branch clears the text
        // so a recycled row shows no drugs from an earlier record.
        if (!drugNames.equals("[]") && !drugNames.equals(""))
        {
            String drugs = database.getDrugName(drugNames);
            medicationsView.setText(drugs);
        }
        else
            medicationsView.setText("");

        String date = (String)map.get("dateBegin");
        Date dt = DateTimeUtils.parseIsoDate(date);
        date = DateTimeUtils.formatDate(dt);
        dateView.setText(date);

        // This test is always true, so note_tv is always filled and the allergy_list layout has to
        // provide it.
        if ("tablet".startsWith("tablet"))
        {
            noteView = view.findViewById(R.id.note_tv);
            CharSequence description = (CharSequence)map.get("note");
            noteView.setText(description);
        }

        return view;
    }
}
