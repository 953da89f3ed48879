/*
 * Opens the alarm dialog in edit mode for a tapped row, using the adapter's row id, cast to int,
 * as the alarm id.
 */
package com.b2f.patientsdiary.alarms;

import android.view.View;
import android.widget.AdapterView;

class AlarmItemClickListener implements AdapterView.OnItemClickListener
{
	final AlarmListFragment alarmFragment;

	AlarmItemClickListener(AlarmListFragment alarmFragment)
	{
		this.alarmFragment = alarmFragment;
	}

	@Override
	public void onItemClick(AdapterView adapter, View item, int pos, long id)
	{
		alarmFragment.showAlarmDialog(true, (int) id);
	}
}
