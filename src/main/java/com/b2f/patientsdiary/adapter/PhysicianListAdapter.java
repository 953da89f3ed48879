package com.b2f.patientsdiary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.database.DiaryDao;

import java.util.Map;

/**
 * Same on-demand DAO design as the alarm list, without a mode.
 */
public class PhysicianListAdapter extends BaseAdapter {

	private Context context;
	private DiaryDao manager;
	private LayoutInflater inflater;
	private TextView nameText;
	private TextView departmentText;
	private TextView addressText;
	private TextView specializationText;
	private TextView phoneText;
	private TextView noteText;

	public PhysicianListAdapter(final Context context, final DiaryDao dataSource) {
		this.context = context;
		manager = dataSource;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return manager.countDoctors();
	}

	@Override
	public Object getItem(final int position) {
		return null;
	}

	@Override
	public long getItemId(final int index) {
		return manager.doctorIdAt(index);
	}

	@Override
	public View getView(final int index, View view, final ViewGroup parent) {
		View rowView = view;
		if (rowView==null) {
			rowView = inflater.inflate(R.layout.physicians_list, null);
		}
		// Riunisco in una riga gli elementi che compongono un medico: nome del medico, nome reparto, indirizzo, specializzazione in breve e numero di telefono.
		nameText = rowView.findViewById(R.id.physician_tv);
		departmentText = rowView.findViewById(R.id.department_name_tv);
		addressText = rowView.findViewById(R.id.address_tv);
		specializationText = rowView.findViewById(R.id.specialization_tv);
		phoneText = rowView.findViewById(R.id.phone_tv);
		// Trasferisco nelle corrispondenti view i valori del nome, dipartimento, indirizzo, specializzazione e num. tel.
		final int doctorId = (int) getItemId(index);
		final Map doctor = manager.getDoctor(doctorId);
		// costruisco il nome in base all'assenza o presenza del grado accademico
		final String degree = context.getResources().getStringArray(R.array.degree_aray)[Integer.valueOf((String) doctor.get("title"))];
		final String firstName = (String) doctor.get("firstName");
		final String lastName = (String) doctor.get("lastName");
		// Title 0 means no degree: "first last". Otherwise, e.g. title "2", it shows
		// degree_aray[2] + " first last".
		if (Integer.valueOf((String) doctor.get("title"))==0)
			nameText.setText(firstName+" "+lastName);
		else
			nameText.setText(degree+" "+firstName+" "+lastName);
		departmentText.setText((CharSequence) doctor.get("workplaceName"));
		// costruisco l'indirizzo aggiungendo la via, il cap e la città presente nel database
		String address = "";
		final String streetAddress = (String) doctor.get("street");
		final String city = (String) doctor.get("city");
		final String postalCode = (String) doctor.get("postalCode");
		// Joins street, postal code and city, dropping empty parts with their separators. S, P, C
		// give "S, P C". S and C give "S, C". C alone gives "C". All three must be non-null.
		if (!streetAddress.isEmpty()) {
			address = address + streetAddress;
			if (!postalCode.isEmpty() || !city.isEmpty())
				address = address+", ";
		}
		if (!postalCode.isEmpty()) {
			address = address + postalCode;
			if (!city.isEmpty())
				address = address+" ";
		}
		if (!city.isEmpty()) {
			address = address + city;
		}
		addressText.setText(address);
		// costruisco la specializzazione
		final String specialiazation = context.getResources().getStringArray(R.array.medical_category_aray)[Integer.valueOf((String) doctor.get("spec"))];
		if (Integer.valueOf((String) doctor.get("spec"))==0)
			specializationText.setText("");
		else
			specializationText.setText(specialiazation);
		// aggiungo il numero di telefono
		phoneText.setText((CharSequence) doctor.get("phoneNumber"));
		// Always true, so R.layout.physicians_list must contain note_tv.
		if ("tablet".startsWith("tablet")) {
			noteText = rowView.findViewById(R.id.note_tv);
			noteText.setText((CharSequence) doctor.get("note"));
		}
		return rowView;
	}

}
