/*
 * Lists a patient's upcoming reminder tasks in a compact row, filtered by a date string and a
 * reminder filter. Count and per-position ids come from the DAO with both filters. getView loads
 * the task, follows its reminderId to the owning reminder, and shows that reminder's name and note
 * with the task's start time. Each setter stores its filter and notifies the list.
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

public class ReminderSmallListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private DiaryDao database;

	private TextView nameTv;
	private TextView dateStartTv;
	private String dateFilter;
	private TextView noteTv;
	/**
	 * Each adapter keeps its own filter, so setting it through one adapter changes only what that
	 * one counts and lists.
	 */
	private String reminderFilter;
	private int patientId;

	public ReminderSmallListAdapter(Context context, DiaryDao database, int patientId,
                                    String dateString, String filter) {
		this.context = context;
		this.database = database;
		this.patientId = patientId;
		setDateFilter(dateString);
		setReminderFilter(filter);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setDateFilter(String dateFilter) {
		this.dateFilter = dateFilter;
		notifyDataSetChanged();
	}

	public void setReminderFilter(String filter) {
		this.reminderFilter = filter;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return database.countUpcomingTasksMatching(patientId, dateFilter, reminderFilter);
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Uses the same three arguments as getCount, so each position maps to one of the counted
		// tasks.
		return database.upcomingTaskIdAt(position, patientId, dateFilter, reminderFilter);
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {

		if (row == null) {
			// we attach the custom layout
			row = inflater.inflate(R.layout.reminder_small_list, null);
		}

		// now we fetch references to all components of a row

		//name
		nameTv = row.findViewById(R.id.reminder_name_tv);


		//dateStart
		dateStartTv = row.findViewById(R.id.date_start_tv);


		// now we fetch data for this row
		int taskId = (int)getItemId(position);
		// Each row needs two lookups. The task supplies the start time and the id of its reminder,
		// and the reminder supplies the name and note.
		Map<String, String> task = database.getReminderTask(taskId);

		// get the reminder
		int reminderId = Integer.valueOf(task.get("reminderId"));
		Map<String, String> reminder = database.getReminder(reminderId, patientId);

		//name
		nameTv.setText(reminder.get("name"));
		//dateStart
		String dateStart = task.get("startDate");
		dateStartTv.setText(DateTimeUtils.formatDateTime(DateTimeUtils.parseDateMinute(dateStart)));


		//note
		if ("tablet".startsWith("tablet")) {
			noteTv = row.findViewById(R.id.note_tv);
			String note = reminder.get("note");
			// An empty note hides the view so the row collapses. The other branch sets it visible
			// again because a recycled row may arrive hidden.
			if (note.isEmpty())
				noteTv.setVisibility(View.GONE);
			else {
				noteTv.setVisibility(View.VISIBLE);
				noteTv.setText(note);
			}
		}

		return row;
	}

}
