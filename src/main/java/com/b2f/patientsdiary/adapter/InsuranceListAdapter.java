/*
 * Lists every insurance known to the DAO, showing its code and name, with no filter by patient or
 * date. The count and the position-to-id mapping are queried from the database on each call, and
 * each row then loads its insurance by id. Because nothing is cached, the rows follow the table
 * whenever the list redraws.
 */
package com.b2f.patientsdiary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.database.DiaryDao;

import java.util.Map;

public class InsuranceListAdapter extends BaseAdapter {
    private Context context;
    private DiaryDao dataAccess;
    /** Inflater to inflate listing-view */
    private LayoutInflater inflater;
    /* Views of the insurance-info */
    private TextView codeView;
    private TextView nameView;

    public InsuranceListAdapter(Context context, DiaryDao dataAccess) {
        this.context = context;
        this.dataAccess = dataAccess;
        /* Inflater used to inflate view */
        inflater =
          (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The count covers all insurances and is read from the database on each call.
     */
    public int getCount() {
        return dataAccess.countInsurances();
    }

    public Object getItem(int position) {
        return null;
    }

    /**
     * The position is mapped straight to an insurance id by the DAO, in whatever order its
     * insuranceIdAt lookup uses.
     */
    public long getItemId(int position) {
        return dataAccess.insuranceIdAt(position);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        Map<String, String> insuranceData;
        int insuranceId;

        if (convertView == null) {
            view = inflater.inflate(R.layout.insurance_list, null);
        }

        /* Get views */
        codeView = view.findViewById(R.id.insurance_code_tv);
        nameView = view.findViewById(R.id.insurance_name_tv);

        /* Get insurance entity at position */
        insuranceId = (int)getItemId(position);
        // The long id is narrowed to int for the lookup, and the map that comes back is read by
        // the keys code and name.
        insuranceData = dataAccess.getInsurance(insuranceId);

        /* Fill views with data */
        codeView.setText(insuranceData.get("code"));
        nameView.setText(insuranceData.get("name"));

        return view;
    }
}
