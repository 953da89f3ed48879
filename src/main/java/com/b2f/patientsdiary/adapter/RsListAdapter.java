/*
 * Lists a patient's RS records selected by a date string and reads each row from the database when
 * it is drawn. getCount and getItemId use countRsBefore and rsIdBefore with the same patient and
 * date. getView loads the record by id and shows its application place, feeling, date and note.
 * setDate replaces the filter and notifies the list.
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
import com.b2f.patientsdiary.Utils.DateTimeUtils;
import com.b2f.patientsdiary.database.DiaryDao;

import java.util.Map;

public class RsListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private DiaryDao database;
	private TextView applicationPlaceTv;
	private TextView feelingTv;
	private TextView dateTv;
	private String date;
	private TextView noteTv;
	private int patientId;

	/**
	 * Both arrays are loaded once in the constructor. app_place indexes into one of them, chosen
	 * by app_kind.
	 */
	private String[] injectionPlaces;
	private String[] penPlaces;

	public RsListAdapter(Context context, DiaryDao database, int patientId, String date) {
		this.context = context;
		this.database = database;
		this.patientId = patientId;
		setDate(date);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		Resources resources = context.getResources();
		injectionPlaces = resources
				.getStringArray(R.array.avonex_application_place_injection_array);
		penPlaces = resources.getStringArray(R.array.avonex_application_place_pen_array);
	}

	public void setDate(String date) {
		this.date = date;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return database.countRsBefore(patientId, date);
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return database.rsIdBefore(position, patientId, date);
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {

		if (row == null) {
			// we attach the custom layout
			row = inflater.inflate(R.layout.rs_list, null);
		}

		// now we fetch references to all components of a row

		// application_place
		applicationPlaceTv = row.findViewById(R.id.application_place_tv);

		// mood
		feelingTv = row.findViewById(R.id.feeling_tv);

		// date
		dateTv = row.findViewById(R.id.date_tv);


		// now we fetch data for this row
		int rsId = (int)getItemId(position);
		Map<String, String> map = database.getRs(rsId, patientId);

		// and update components of row

		// application_place
		String applicationPlace = "";
		// app_kind picks the lookup: 1 reads the injection places, 2 the pen places, and 0 shows
		// the none string. Any other kind leaves the place empty. For example, app_kind 2 with
		// app_place 3 shows the fourth pen place. A place index past the array's end throws.
		if (map.get("app_kind").equals("1"))
			applicationPlace = injectionPlaces[Integer.valueOf(map.get("app_place"))];
		else if (map.get("app_kind").equals("2"))
			applicationPlace = penPlaces[Integer.valueOf(map.get("app_place"))];
		else if (map.get("app_kind").equals("0")) // this means no application
			applicationPlace = context.getString(R.string.none);

		applicationPlaceTv.setText(applicationPlace);

		// mood
		feelingTv.setText(map.get("feeling"));

		// date
		String datetime = map.get("datetime");
		// The stored datetime is parsed as ISO, and only its date part is shown.
		dateTv.setText(DateTimeUtils.formatDate(DateTimeUtils.parseIsoDate(datetime)));

		//note
		noteTv = row.findViewById(R.id.note_tv);
		noteTv.setText(map.get("note"));

		return row;
	}

}
