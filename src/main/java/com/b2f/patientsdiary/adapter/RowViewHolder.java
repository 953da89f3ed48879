package com.b2f.patientsdiary.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/*
* Row for ListView is being recycled in getView() method of ListAdapter.
* Here we put references to the Views, so we only need to find them by id once and keep references to them in memory.
*/
 class RowViewHolder {
	/**
	 * Cached child views of one recycled list row, looked up once when the row is inflated.
	 */
	public ImageView icon;
	public TextView firstText;
	public TextView secondText;
	public TextView thirdText;
}
