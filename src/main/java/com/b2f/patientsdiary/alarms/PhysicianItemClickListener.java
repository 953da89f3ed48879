/*
 * Forwards a tap on a list row to PhysicianListFragment.editPhysician with the row's position, so
 * a tap opens the same edit dialog as the context menu's Edit.
 */
package com.b2f.patientsdiary.alarms;

import android.view.View;
import android.widget.AdapterView;

class PhysicianItemClickListener implements AdapterView.OnItemClickListener
{
	final PhysicianListFragment physicianFragment;

	PhysicianItemClickListener(PhysicianListFragment physicianFragment)
	{
		this.physicianFragment = physicianFragment;
	}

	@Override
	public void onItemClick(AdapterView adapter, View item, int pos, long id)
	{
		physicianFragment.editPhysician(pos);
	}
}
