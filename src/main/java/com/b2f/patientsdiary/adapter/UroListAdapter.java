package com.b2f.patientsdiary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.Utils.DateTimeUtils;
import com.b2f.patientsdiary.database.DiaryDao;
import com.b2f.patientsdiary.fragments.UroDataListener;

import java.util.Date;
import java.util.Map;

/**
 * Lists the voiding diary records of one patient on one date, split by mode into before and after
 * bedtime.
 */
public class UroListAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	DiaryDao database;
	Date date;

	private int mode;
	private String modeName;
	UroDataListener helper;
	private int patientId;

	public UroListAdapter(Context context, DiaryDao database, int patientId, Date date, int mode, UroDataListener helper) {

		this.context = context;
		this.database = database;
		this.patientId = patientId;
		this.date = date;

		setMode(mode);

		this.helper = helper;

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setDate(Date date) {
		// setDate does not notify the list, so callers must call notifyDataSetChanged after
		// changing the date.
		this.date = date;
	}

	// mode 0 lists records before bedtime, mode 1 after bedtime
	public void setMode(int mode) {
		// A mode other than 0 or 1 keeps the previous modeName, which is still null if this is the
		// first call.
		this.mode = mode;
		if (this.mode == 0)
			modeName = "before";
		else if (this.mode == 1)
			modeName = "after";
	}



	@Override
	public int getCount() {
		// The date is formatted to minute precision. The count and id lookups use the same date
		// and mode.
		return database.countVoidingDiariesOn(DateTimeUtils.formatDateMinute(date), patientId, modeName);
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return database.voidingDiaryIdOn(position, DateTimeUtils.formatDateMinute(date), patientId, modeName);
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {


		// now we fetch data for this row
		int recordId = (int) getItemId(position);

		// The record is loaded before the row check, so the row's listeners get it and its id.
		final Map<String, String> record = database.getVoidingDiary(recordId, patientId, modeName);

		final StatViews views;

		if (row == null) {

			// we create a View and set it to the row
			row = inflater.inflate(R.layout.uro_list_record, null);

			views = new StatViews();

			// fetch and save references to all components of row

			// time
			views.fromView = (TextView) row.findViewById(R.id.time_tv);

			// urination checkbox
			views.urinationView = (TextView) row.findViewById(R.id.urination_tv);

			// forcing spinner
			views.forcingView = (TextView) row.findViewById(R.id.forcing_tv);

			// leakage checkbox
			views.leakageView = (TextView) row.findViewById(R.id.leakage_tv);

			// amount field
			views.amountView = (EditText) row.findViewById(R.id.fluid_et);

			// store references to all components of row in invisible field
			row.setTag(views);

		} else {
			// fetch references saved in field
			views = (StatViews) row.getTag();
		}

		// Listeners are attached on every bind, so a recycled row acts on its current record.
		views.urinationView.setOnClickListener(new UrinationClickListener(this, views, (Map) record, recordId));
		views.leakageView.setOnClickListener(new LeakageClickListener(this, views, (Map) record, recordId));

		views.amountView.setOnFocusChangeListener(new AmountFocusListener(this, (Map) record, views, recordId));
		views.amountView.setOnEditorActionListener(new AmountEditorListener(this, (Map) record, views, recordId));

		views.fromView.setOnClickListener(new TimePickerClickListener(this, views, (Map) record, recordId));
		views.forcingView.setOnClickListener(new ForcingClickListener(this, views, (Map) record, recordId));

		// update components of row

		// time

		Date time = DateTimeUtils.parseDateMinute(record.get("date"));
		views.fromView.setText(DateTimeUtils.formatTime(time));
		boolean marked;

		// urination checkbox
		marked = (Integer.valueOf(record.get("urination")) != 0);
		// Any non-zero urination value shows X. A non-numeric value throws NumberFormatException.
		if (marked)
			views.urinationView.setText("X");
		else
			views.urinationView.setText("");

		// leakage checkbox
		marked = (Integer.valueOf(record.get("leakage")) != 0);
		// Leakage follows the same rule: any non-zero value shows X.
		if (marked)
			views.leakageView.setText("X");
		else
			views.leakageView.setText("");

		// forcing text
		String forcing = record.get("forcing");
		views.forcingView.setText(forcing);

		// amount field
		String amount = record.get("amount");
		// The amount is set on every bind, replacing whatever text a recycled row last held.
		views.amountView.setText(amount);


		return row;

	}
}
