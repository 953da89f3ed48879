/*
 * Lists one patient's vaccinations from DiaryDao, with the patient id and filter shared by the row
 * count and by the position-to-id lookup. getView loads each vaccination's map by id and shows its
 * name, drug text, application date, the date and time of the next application, and the note.
 * Calling setFilter swaps the filter and refreshes the list.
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

public class VaccinationAdapter extends android.widget.BaseAdapter
{
    private android.view.LayoutInflater inflater;

    private Context context;
    private DiaryDao database;
    private int patientId;
    private String filter;

    private TextView nameView;
    private TextView medicationsView;
    private TextView dateStartView;
    private TextView nextDosageView;
    private TextView noteView;

    public VaccinationAdapter(Context ctx, DiaryDao db, int patId, String flt)
    {
        this.context = ctx;
        this.database = db;
        this.patientId = patId;
        // setFilter also calls notifyDataSetChanged here, before any list has registered, so at
        // this point it only stores the filter.
        setFilter(flt);
        inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override public int getCount()
    {
        return database.countVaccinationsBefore(patientId, filter);
    }

    @Override public Object getItem(int idx)
    {
        return null;
    }

    @Override public long getItemId(int idx)
    {
        return database.findVaccinationIdBefore(idx, patientId, filter);
    }

    @Override public View getView(int idx, View crView, ViewGroup viewGroup)
    {
        View view = crView;
        if (view == null)
        {
            view = inflater.inflate(R.layout.vaccination_list, null);
        }

        nameView = view.findViewById(R.id.vaccination_name_tv);
        medicationsView = view.findViewById(R.id.medications_tv);
        dateStartView = view.findViewById(R.id.date_start_tv);
        nextDosageView = view.findViewById(R.id.next_dosage_tv);

        int id = (int)getItemId(idx);
        // Unlike the other lists, the record is fetched by id alone, without the patient id.
        Map map = database.getVaccination(id);

        nameView.setText((CharSequence)map.get("name"));
        String drugName = (String)map.get("drugName");

        // "[]" or an empty string means no drug; clearing the text in the else branch keeps a
        // recycled row from showing an old drug.
        if (!drugName.equals("[]") && !drugName.equals(""))
        {
            String drug = database.getDrugName(drugName);
            medicationsView.setText(drug);
        }
        else
            medicationsView.setText("");

        String ds = (String)map.get("dateApplication");
        Date date = DateTimeUtils.parseIsoDate(ds);
        ds = DateTimeUtils.formatDate(date);
        dateStartView.setText(ds);

        String dt = (String)map.get("dateNextApplication");
        // The next date is parsed with minute precision and shown with its time, while the
        // application date above is parsed as a plain ISO date.
        date = DateTimeUtils.parseDateMinute(dt);
        dt = DateTimeUtils.formatDateTime(date);
        nextDosageView.setText(dt);

        // Always true, so note_tv is always filled and vaccination_list must contain it.
        if ("tablet".startsWith("tablet"))
        {
            noteView = view.findViewById(R.id.note_tv);
            CharSequence description = (CharSequence)map.get("note");
            noteView.setText(description);
        }

        return view;
    }

    public void setFilter(String filter)
    {
        this.filter = filter;
        notifyDataSetChanged();
    }
}
