/*
 * Fills a list with alarm rows read from DiaryDao, filtered by the mode given at construction.
 * getCount and getItemId ask the data source for the count and for the id at each position.
 * getView loads that alarm's map by id and binds its name, recipients, note and active icon.
 * getItem always returns null, so callers work with ids.
 */
package com.b2f.patientsdiary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.database.DiaryDao;

import java.util.Map;

public class AlarmListAdapter extends BaseAdapter {

	private Context context;
	private DiaryDao manager;
	/**
	 * Passed unchanged to every DiaryDao call, so the count, the ids and the rows come from the
	 * same set.
	 */
	private int mode;
	private LayoutInflater inflater;
	/**
	 * These view fields are reassigned on every getView call and refer only to the row bound last.
	 */
	private ImageView activeIcon;
	private TextView alarmNameText;
	private TextView emailText;
	private TextView smsText;
	private TextView callText;
	private TextView noteText;

	public AlarmListAdapter(final Context context, final DiaryDao dataSource, final int mode) {
		this.context = context;
		manager = dataSource;
		this.mode = mode;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return manager.countAlarms(mode);
	}

	@Override
	public Object getItem(final int position) {
		return null;
	}

	@Override
	public long getItemId(final int index) {
		return manager.alarmIdAt(index, mode);
	}

	@Override
	public View getView(final int index, View view, final ViewGroup parent) {
		View rowView = view;
		if (rowView==null) {
			rowView = inflater.inflate(R.layout.alarm_list, null);
		}
		
		// Riunisco in una riga gli elementi che compongono un allarme: nome, reminder, destinatario.
		activeIcon = rowView.findViewById(R.id.active_iv);
		alarmNameText = rowView.findViewById(R.id.alarm_name_tv);
		emailText = rowView.findViewById(R.id.send_email_tv);
		smsText = rowView.findViewById(R.id.send_sms_tv);
		callText = rowView.findViewById(R.id.call_number_tv);
		// Trasferisco nelle corrispondenti view i valori del nome, reminder attivo oppure no, e dei destinatari
		final int alarmId = (int) getItemId(index);
		final Map alarm = manager.getAlarm(alarmId, mode);
		// Boolean.valueOf gives true only for "true" in any letter case. Any other value, or a
		// missing key, shows the inactive icon.
		if (Boolean.valueOf((String) alarm.get("active")))
			activeIcon.setImageResource(R.drawable.icon_list_alarm);
		else
			activeIcon.setImageResource(R.drawable.icon_list_alarm_inactive);
		alarmNameText.setText((CharSequence) alarm.get("name"));
		emailText.setText((CharSequence) alarm.get("emailName"));
		smsText.setText((CharSequence) alarm.get("smsName"));
		callText.setText((CharSequence) alarm.get("callName"));
		// This condition is always true, so each inflated alarm_list row must contain note_tv.
		if ("tablet".startsWith("tablet")) {
			noteText = rowView.findViewById(R.id.note_tv);
			noteText.setText((CharSequence) alarm.get("note"));
		}
		return rowView;
	}

}
