/*
 * Lists voiding-diary summary records for one patient and date. It queries the repository for the
 * row count, each row's record id and its values on every call rather than keeping a copy. Each
 * row shows the record's start and end days, plus urination and leakage counts, the forcing
 * average and the amount total over that range. The date views open picker dialogs whose listeners
 * write a changed range back and call notifyDataSetChanged, which makes getView recompute the
 * figures.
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

/**
 * One row per voiding-diary stats record for the adapter's date and patient. Every count and id is
 * read from the repository on demand.
 */
public class UroStatAdapter extends BaseAdapter {

    /**
     * Package-visible, like context and inflater, because the picker listeners use these fields
     * directly.
     */
    DiaryDao repository;
    Context context;
    LayoutInflater inflater;
    private Date date;
    private int patientId;

    public UroStatAdapter(Context context, DiaryDao repository, int patientId, Date date) {
        this.context = context;
        this.repository = repository;
        this.patientId = patientId;
        this.date = date;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Does not notify observers; the new day's records appear only after notifyDataSetChanged.
     */
    public void setDate(Date date) {
        this.date = date;
    }

    @Override
    public int getCount() {
        // A database query on every call, using the date and patient set at that moment.
        return repository.countVoidingDiaryStatsOn(DateTimeUtils.formatDateMinute(date), patientId);
    }

    @Override
    public Object getItem(int position) {
        // There is no item object; getView loads each row's record through getItemId instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Maps a list position to the database id of the stats record, so the position only has
        // meaning together with the current date and patient.
        return repository.voidingDiaryStatsIdOn(position, DateTimeUtils.formatDateMinute(date), patientId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This record id, not the row index, is what the picker listeners receive as their
        // position.
        int id = (int) getItemId(position);
        Map<String, Object> values = repository.getVoidingDiaryStats(id, patientId);
        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.uro_list_stat, null);

            holder = new ViewHolder();
            // urinationView and leakageView show counts, forcingView the forcing average and
            // amountView the amount total.
            holder.dateFromView = (TextView) convertView.findViewById(R.id.date_from_tv);
            holder.dateToView = (TextView) convertView.findViewById(R.id.date_to_tv);
            holder.urinationView = (TextView) convertView.findViewById(R.id.urination_tv);
            holder.forcingView = (TextView) convertView.findViewById(R.id.forcing_tv);
            holder.leakageView = (TextView) convertView.findViewById(R.id.leakage_tv);
            holder.amountView = (TextView) convertView.findViewById(R.id.fluid_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Bound on every call, so a recycled row's pickers edit its current record.
        holder.dateFromView.setOnClickListener(new DatePickerClickListener(this, holder, values, id));
        holder.dateToView.setOnClickListener(new DateToPickerClickListener(this, holder, values, id));

        String dateFrom = (String) values.get("dateFrom");
        String dateTo = (String) values.get("dateTo");

        // Stored values carry minutes, but only the day is shown.
        holder.dateFromView.setText(DateTimeUtils.formatDate(DateTimeUtils.parseDateMinute(dateFrom)));
        holder.dateToView.setText(DateTimeUtils.formatDate(DateTimeUtils.parseDateMinute(dateTo)));

        // The four figures are computed from the range on each call, not read from the record.
        int urinationCount = repository.countDiariesWithFlag(dateFrom, dateTo, patientId, null, "urination");
        int leakageCount = repository.countDiariesWithFlag(dateFrom, dateTo, patientId, null, "leakage");
        float avg = repository.averageVoidingField(dateFrom, dateTo, patientId, null, "forcing");
        float sum = repository.totalVoidingField(dateFrom, dateTo, patientId, null, "amount");

        holder.urinationView.setText(String.valueOf(urinationCount) + "x");
        holder.leakageView.setText(String.valueOf(leakageCount) + "x");
        // The average is shown as a float after a symbol prefix and the total with an " l" suffix,
        // so a total of 1.5 shows as "1.5 l".
        holder.forcingView.setText("\u2205 " + String.valueOf(avg));
        holder.amountView.setText(String.valueOf(sum) + " l");

        return convertView;
    }
}
