/*
 * Shows a fixed list of side effects from two parallel string resources, headings and
 * descriptions, with one row per heading. Nothing reads the database, and positions are array
 * indexes that also serve as item ids.
 */
package com.b2f.patientsdiary.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.b2f.patientsdiary.R;

public class SideEffectListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	
	private TextView headingTv;
	private String[] headings;
	private TextView descTv;
	private String[] descriptions;
	
	public SideEffectListAdapter(Context context) {
		this.context = context;

		Resources res = context.getResources();
		headings = res.getStringArray(R.array.epi_side_effect_heading_array);
		descriptions = res.getStringArray(R.array.epi_side_effect_desc_array);

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The heading array sets the row count, so the description array needs at least as many
		// entries or getView throws on the extra rows.
		return headings.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the heading text itself, unlike the database adapters here, which return null.
		return headings[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		
		if (row == null) {
			// we attach the custom layout
			row = inflater.inflate(R.layout.side_effect_list, null);
		}

		// now we fetch references to all components of row

		// heading
		headingTv = row.findViewById(R.id.heading_tv);

		// description
		descTv = row.findViewById(R.id.desc_tv);


		// and update components of row

		// heading
		headingTv.setText(headings[position]);

		// description
		descTv.setText(descriptions[position]);

		return row;

	}

}
