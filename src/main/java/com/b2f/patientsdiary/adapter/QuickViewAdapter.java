/*
 * Lists a patient's diary records of several types as rows with an icon, a label, a date and an
 * optional note. getCount and getItemId pass the same patient id, search text and category filter
 * to DiaryDao, so positions and ids agree. Changing either filter through its setter notifies the
 * list to query again. getView maps each record's type string to a RecordType, picks the label and
 * icon per type, and reuses row views through a RowViewHolder stored as the view's tag.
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
import com.b2f.patientsdiary.Utils.DateTimeUtils;
import com.b2f.patientsdiary.database.DiaryDao;
import com.b2f.patientsdiary.database.RecordType;

import java.util.Map;

public class QuickViewAdapter extends BaseAdapter {

	private Context context;
	private DiaryDao dataSource;
	private LayoutInflater inflater;
	private RowViewHolder holder;
	/**
	 * Indexed by the number stored in a Menstruation record's info column; for example, info "2"
	 * gives R.string.medium.
	 */
	private int[] menstruationLabels = {R.string.empty, R.string.strong, R.string.medium, R.string.minor, R.string.vaginal_discharge, R.string.sexual_intercourse};
	/**
	 * Indexed by the number in an EPI record's info column, 0 to 9; info "0" gives
	 * R.string.seizure.
	 */
	private int[] epiLabels = {R.string.seizure, R.string.incidental_drug_use, R.string.own_event, R.string.side_effect, R.string.mood,
			R.string.pregnancy, R.string.menstruation_cycle, R.string.stimulants, R.string.illness, R.string.sleep_rythm};
	private int patientId;
	private String searchText;
	/**
	 * Each QuickViewAdapter keeps its own filter.
	 */
	private String categoryFilter;
	  
	public QuickViewAdapter(final Context context, final DiaryDao dataSource, final int patientId, final String searchText, final String categoryFilter) {
		this.context = context;
		this.dataSource = dataSource;
		this.patientId = patientId;
		// The setters also call notifyDataSetChanged, which has no observers to reach this early.
		setSearchText(searchText);
		setCategoryFilter(categoryFilter);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setSearchText(final String text) {
		searchText = text;
		// Tells attached views to query the count and ids again with the new text.
		notifyDataSetChanged();
	}
	
	public void setCategoryFilter(final String value) {
		categoryFilter = value;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return dataSource.countQuickViewsAfter(patientId, searchText, categoryFilter);
	}

	@Override
	public Object getItem(final int position) {
		return null;
	}

	@Override
	public long getItemId(final int index) {
		return dataSource.quickViewIdAfter(index, patientId, searchText, categoryFilter);
	}

	@Override
	public View getView(final int index, View view, final ViewGroup parent) {
		View rowView = view;
		if (rowView==null) {
			rowView = inflater.inflate(R.layout.quickview_list, null);
			// A new holder is made only for a freshly inflated row; recycled rows bring theirs
			// back from the tag.
			holder = new RowViewHolder();
			holder.firstText = (TextView) rowView.findViewById(R.id.name_tv);
			holder.secondText = (TextView) rowView.findViewById(R.id.date_tv);
			if ("tablet".startsWith("tablet")) {
				holder.thirdText = (TextView) rowView.findViewById(R.id.note_tv);
			} 
			holder.icon = (ImageView) rowView.findViewById(R.id.icon_iv);
			rowView.setTag(holder);
		} else {
			holder = (RowViewHolder) rowView.getTag();
		}
		final int quickViewId = (int) getItemId(index);
		final Map quickview = dataSource.getQuickView(quickViewId);
		// Stays empty if the type matches none of the cases below.
		String icon_text = "";
		// valueOf needs the stored string to match an enum constant name exactly; otherwise it
		// throws IllegalArgumentException.
		final RecordType recordType = RecordType.valueOf((String) quickview.get("type"));
		switch (recordType) {
		// Drug, Vaccination and Allergy share one icon and differ only in label, each followed by
		// the info text.
		case Drug:
			icon_text = context.getResources().getString(R.string.drug)+": "+(String) quickview.get("info");
			holder.icon.setImageResource(R.drawable.icon_qv_drugs);
			break;
		case Vaccination:
			icon_text = context.getResources().getString(R.string.vaccination)+": "+(String) quickview.get("info");
			holder.icon.setImageResource(R.drawable.icon_qv_drugs);
			break;
		case Allergy:
			icon_text = context.getResources().getString(R.string.allergy)+": "+(String) quickview.get("info");
			holder.icon.setImageResource(R.drawable.icon_qv_drugs);
			break;
		case BMI:
			// BMI shows a fixed label without the info text.
			icon_text = context.getResources().getString(R.string.weight_height_bmi);
			holder.icon.setImageResource(R.drawable.icon_qv_measure);
			break;
		case Menstruation:
			final int menstruation_id = Integer.valueOf((String) quickview.get("info"));	// the id is taken from the info column
			// An info value outside 0 to 5 falls outside menstruationLabels and throws
			// ArrayIndexOutOfBoundsException.
			final String menstruation_name = context.getResources().getString(menstruationLabels[menstruation_id]);
			icon_text = context.getResources().getString(R.string.menstruation_cal_title) + ": " +
					menstruation_name;
			holder.icon.setImageResource(R.drawable.icon_qv_measure);
			break;
		case EPI:
			final int epi_id = Integer.valueOf((String) quickview.get("info"));	// the id is taken from the info column
			// Info must be between 0 and 9 here, within the length of epiLabels.
			final String epi_name = context.getResources().getString(epiLabels[epi_id]);
			icon_text = context.getResources().getString(R.string.epi_record) + ": " +
					epi_name;
			holder.icon.setImageResource(R.drawable.icon_qv_measure);
			break;
		case EPIQuiz:
			icon_text = context.getResources().getString(R.string.epi_quiz_completed);
			holder.icon.setImageResource(R.drawable.icon_qv_measure);
			break;
		case MedRep:
			icon_text = context.getResources().getString(R.string.medrep)+": "+(String) quickview.get("info");
			holder.icon.setImageResource(R.drawable.icon_qv_medrep);
			break;
		case Log:
			// The alarm label and the info are joined with no separator, unlike the other types.
			icon_text = context.getResources().getString(R.string.alarm)+(String) quickview.get("info");
			holder.icon.setImageResource(R.drawable.icon_alarm);
			break;
		case URO:
			icon_text = context.getResources().getString(R.string.uro_qv_text);
			holder.icon.setImageResource(R.drawable.icon_qv_measure);
			break;
		case Glyco:
			icon_text = context.getResources().getString(R.string.glyco);
			holder.icon.setImageResource(R.drawable.icon_qv_measure);
			break;
		case Cardio:
			icon_text = context.getResources().getString(R.string.cardio);
			holder.icon.setImageResource(R.drawable.icon_qv_measure);
			break;
		case RS:
			icon_text = context.getResources().getString(R.string.avonex_dose);
			holder.icon.setImageResource(R.drawable.icon_qv_measure);
			break;
		case RS_TECFIDERA:
			icon_text = context.getResources().getString(R.string.tecfidera_dose);
			holder.icon.setImageResource(R.drawable.icon_qv_measure);
			break;
		}
		holder.firstText.setText(icon_text);
		final String date_string = (String) quickview.get("date");
		// DateTimeUtils parses the stored ISO date string and then reformats it for display.
		holder.secondText.setText(DateTimeUtils.formatDate(DateTimeUtils.parseIsoDate(date_string)));
		if ("tablet".startsWith("tablet")) {
			final String note = (String) quickview.get("note");
			// The note must be non-null. An empty note hides the third line with GONE, so the line
			// takes no space.
			if (note.isEmpty())
				holder.thirdText.setVisibility(View.GONE);
			else {
				// Visibility is set in both branches because a recycled row may still be GONE from
				// an earlier empty note.
				holder.thirdText.setVisibility(View.VISIBLE);
				holder.thirdText.setText(note);
			}
		}
		return rowView;
	}

}
