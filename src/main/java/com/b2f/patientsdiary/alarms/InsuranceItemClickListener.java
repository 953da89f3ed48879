/*
 * Forwards a tap on a list row to InsuranceListFragment.editInsurance with the row's position, so
 * a tap opens the same edit dialog as the context menu's Edit.
 */
package com.b2f.patientsdiary.alarms;

import android.view.View;
import android.widget.AdapterView;

class InsuranceItemClickListener implements AdapterView.OnItemClickListener
{
	final InsuranceListFragment insuranceFragment;

	InsuranceItemClickListener(InsuranceListFragment insuranceFragment)
	{
		this.insuranceFragment = insuranceFragment;
	}

	@Override
	public void onItemClick(AdapterView adapter, View item, int pos, long id)
	{
		insuranceFragment.editInsurance(pos);
	}
}
