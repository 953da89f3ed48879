/*
 * Lists a patient's reminders for a date string in a ListView and reads everything from the
 * database on demand instead of caching rows. getCount and getItemId query the DAO with the
 * current patientId and dateString. getView turns a position into a reminder id, loads that
 * reminder as a string map and fills the row's text views. setDate swaps the filter and asks the
 * list to redraw, so the count and ids follow the new date on the next layout.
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

public class ReminderListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private DiaryDao database;

	private TextView nameTv;
	private TextView typeTv;
	private TextView dateStartTv;
	private String dateString;
	private TextView repeatingTv;
	private TextView noteTv;
	private int patientId;

	public ReminderListAdapter(Context context, DiaryDao database, int patientId, String dateString) {
		this.context = context;
		this.database = database;
		this.patientId = patientId;
		setDate(dateString);

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public void setDate(String dateString) {
		this.dateString = dateString;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return database.countRemindersBefore(patientId, dateString);
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Returns the DAO's id for the reminder at this position under the same patient and date
		// as getCount, so positions line up with the count. getItem returns null, so callers rely
		// on this id.
		return database.findReminderIdBefore(position, patientId, dateString);
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {

		if (row == null) {
			// we attach the custom layout
			row = inflater.inflate(R.layout.reminder_list, null);
		}

		// now we fetch references to all components of a row

		//name
		nameTv = row.findViewById(R.id.reminder_name_tv);

		//reminder_type
		typeTv = row.findViewById(R.id.reminder_type_tv);

		//dateStart
		dateStartTv = row.findViewById(R.id.date_start_tv);

		// repeating
		repeatingTv = row.findViewById(R.id.repeating_tv);


		// now we fetch data for this row
		int reminderId = (int)getItemId(position);
		Map<String, String> map = database.getReminder(reminderId, patientId);

		// and update components of row

		//name
		nameTv.setText(map.get("name"));

		//type
		String[] reminderTypes = context.getResources().getStringArray(R.array.reminder_type_array);
		// The stored type is a number used as an index into the reminder type array. A value past
		// the array's end, or a non-numeric string, throws.
		typeTv.setText(reminderTypes[Integer.valueOf(map.get("type"))]);

		//repeating
		String[] repeatingTypes = context.getResources().getStringArray(R.array.repeating_array);
		repeatingTv.setText(repeatingTypes[Integer.valueOf(map.get("repeating"))]);

		//dateStart
		Date dateStart = DateTimeUtils.parseDateMinute(map.get("dateBegin"));

		// split start date into time and date for tablet screen
		if ("tablet".startsWith("tablet")) {
			dateStartTv.setText(DateTimeUtils.formatDate(dateStart)+"\n"+DateTimeUtils.formatTime(dateStart));

			//note
			noteTv = row.findViewById(R.id.note_tv);
			noteTv.setText(map.get("note"));
		} else
			// otherwise combine time and date into one line
			dateStartTv.setText(DateTimeUtils.formatDateTime(dateStart));

		return row;
	}

}
