/*
 * Lists a patient's drug entries (name, dosage, start of use and note) for a ListView. Each
 * getView resolves its position to a drug id through the DAO for patientId and the current date,
 * then loads that drug's map and fills the row. No rows are cached, so the count and the contents
 * follow the database whenever the adapter is notified. setDate switches the date that is used and
 * triggers a redraw.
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

public class DrugListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private DiaryDao dataAccess;
    private int patientId;
    private String date;
    /* Views of a drug-entry */
    private TextView dateView;
    private TextView drugNameView;
    private TextView dosageView;
    private TextView noteView;

    public DrugListAdapter(Context context, DiaryDao dataAccess,
            int patientId, String date) {
        this.context = context;
        this.dataAccess = dataAccess;
        this.patientId = patientId;
        // Calling setDate from the constructor notifies observers before any can be registered, so
        // at this point it only stores the date.
        setDate(date);
        inflater =
          (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Every count and id lookup after this call uses the new date, and the notify makes the
     * ListView ask for them again.
     */
    public void setDate(String date) {
        this.date = date;
        notifyDataSetChanged();
    }

    /**
     * The count is queried from the database on every call and is never cached.
     */
    public int getCount() {
        return dataAccess.countDrugsBefore(patientId, date);
    }

    /**
     * No row object is returned; getView loads each row itself by its id.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        // The position is turned into the database id of the drug for this patient and date.
        return dataAccess.findDrugIdBefore(position, patientId, date);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        int drugId;
        Map<String, String> drugData;
        String usageBeginString;

        if (convertView == null) {
            /* Inflate the layout */
            view = inflater.inflate(R.layout.drug_list, null);
        }

        /* Initialise views and set required data */
        drugNameView = view.findViewById(R.id.drug_name_tv);
        dosageView = view.findViewById(R.id.dosage_tv);
        dateView = view.findViewById(R.id.date_tv);

        /* Read data from db */
        drugId = (int)getItemId(position);
        // The map returned here is read by the keys name, dosage, usageBegin and note.
        drugData = dataAccess.getDrug(drugId, patientId);

        /* Fill views with data */
        drugNameView.setText(drugData.get("name"));
        dosageView.setText(drugData.get("dosage"));
        // The usageBegin value is an ISO date string that is parsed and reformatted for display.
        usageBeginString = drugData.get("usageBegin");
        /* Format date */
        dateView.setText(DateTimeUtils.formatDate(DateTimeUtils
          .parseIsoDate(usageBeginString)));

        if ("tablet".startsWith("tablet")) {
            noteView = view.findViewById(R.id.note_tv);
            noteView.setText(drugData.get("note"));
        }

        return view;
    }
}
