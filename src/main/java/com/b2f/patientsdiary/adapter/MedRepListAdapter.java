/*
 * Lists one patient's medical reports, narrowed by a filter string. The same filter is given to
 * both the count and the position-to-id lookups so that the two agree. setFilter changes it and
 * tells the list to refresh. Each row shows the report's name, date, physician, specialization,
 * type and diagnosis code, plus its note. Specialization and type are stored as indices into
 * string-array resources.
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

public class MedRepListAdapter extends BaseAdapter {
    private Context context;
    private DiaryDao repository;
    private int patientId;
    private String filter;
    private LayoutInflater inflater;
    private TextView medRepNameTv;
    private TextView reportDateTv;
    private TextView physicianTv;
    private TextView specializationTv;
    private TextView typeTv;
    private TextView diagnosisTv;
    private TextView noteTv;

    public MedRepListAdapter(Context context, DiaryDao repository, int patientId, String filter) {
        this.context = context;
        this.repository = repository;
        this.patientId = patientId;
        this.filter = filter;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * notifyDataSetChanged makes the list call getCount and getView again, so the new filter takes
     * effect at once.
     */
    public void setFilter(String value) {
        filter = value;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return repository.countMedicalReportsBefore(patientId, filter);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id must come from the same patient and filter as getCount, or positions would point
        // at reports outside the shown set.
        return repository.findMedicalReportIdBefore(position, patientId, filter);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.medrep_list, null);
        }
        medRepNameTv = rowView.findViewById(R.id.medrep_name_tv);
        reportDateTv = rowView.findViewById(R.id.report_date_tv);
        physicianTv = rowView.findViewById(R.id.physician_tv);
        specializationTv = rowView.findViewById(R.id.specialization_tv);
        typeTv = rowView.findViewById(R.id.type_tv);
        diagnosisTv = rowView.findViewById(R.id.diagnosis_tv);

        int mrId = (int)getItemId(position);
        Map medRep = repository.getMedicalReport(mrId, patientId);
        String medRepName = (String)medRep.get("name");
        medRepNameTv.setText(medRepName);
        String reportDateStr = (String)medRep.get("date");
        // The report date is stored as an ISO date and shown in the app's display date format.
        Date date = DateTimeUtils.parseIsoDate(reportDateStr);
        reportDateTv.setText(DateTimeUtils.formatDate(date));
        String doctorIdValue = (String)medRep.get("doctor");
        // The doctor is stored as a numeric string, and Integer.valueOf throws
        // NumberFormatException if the text is not numeric.
        int doctorId = Integer.valueOf(doctorIdValue);
        // A doctor id of -1 means no physician was chosen, so the field is left blank rather than
        // looked up.
        String doctor = (doctorId != -1) ? repository.getDoctorName(doctorId) : "";
        physicianTv.setText(doctor);
        String[] med_spec_list = context.getResources().getStringArray(R.array.medical_category_aray);
        String specIndexStr = (String) medRep.get("spec");
        // spec is an index into medical_category_aray; for example, "2" shows the array's third
        // entry. An index past the end of the array throws ArrayIndexOutOfBoundsException.
        int specIndex = Integer.valueOf(specIndexStr);
        specializationTv.setText(med_spec_list[specIndex]);
        String[] report_type_array = context.getResources().getStringArray(R.array.report_type_array);
        String typeIndexStr = (String) medRep.get("type");
        // type is an index into report_type_array, handled the same way as spec.
        int typeIndex = Integer.valueOf(typeIndexStr);
        typeTv.setText(report_type_array[typeIndex]);
        String diagnosisCodeStr = (String) medRep.get("diagnosisCode");
        diagnosisTv.setText(diagnosisCodeStr);

        if ("tablet".startsWith("tablet")) {
            noteTv = rowView.findViewById(R.id.note_tv);
            String noteStr = (String) medRep.get("note");
            noteTv.setText(noteStr);
        }
        return rowView;
    }
}
