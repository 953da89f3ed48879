/*
 * Lists a patient's epilepsy quiz entries and shows only each entry's formatted date. The count
 * and the position-to-id mapping come from the DAO for patientId and the current date, and each
 * row loads its quiz by id. Rows are inflated with the layout inflater of the context cast to
 * MyDataActivity, so the adapter must be created with that activity, or the first inflation throws
 * ClassCastException.
 */
package com.b2f.patientsdiary.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.b2f.patientsdiary.MyDataActivity;
import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.Utils.DateTimeUtils;
import com.b2f.patientsdiary.database.DiaryDao;

import java.util.Map;

public class EpiQuizListAdapter extends BaseAdapter {
    private Context context;
    private DiaryDao dataAccess;
    private int patientId;
    private String date;
    /* Views of a quiz entry */
    private TextView dateView;

    public EpiQuizListAdapter(Context context, DiaryDao dataAccess,
            int patientId, String date) {
        this.context = context;
        this.dataAccess = dataAccess;
        this.patientId = patientId;
        this.date = date;
    }

    /**
     * All later count and id queries use the new date, and the notify makes the list redraw with
     * it.
     */
    public void setDate(String date) {
        this.date = date;
        notifyDataSetChanged();
    }

    /**
     * The count is read from the database on every call.
     */
    public int getCount() {
        return dataAccess.countEpiQuizzesBefore(patientId, date);
    }

    public Object getItem(int position) {
        return null;
    }

    /**
     * The position is resolved to a quiz id for this patient and date; getView then loads the quiz
     * by that id alone.
     */
    public long getItemId(int position) {
        return dataAccess.epiQuizIdBefore(position, patientId, date);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        int quizId;
        Map<String, String> quizData;
        String dateString;

        if (convertView == null) {
            /* Inflate the layout */
            view = ((MyDataActivity)context).getLayoutInflater()
              .inflate(R.layout.epi_quiz_list, null);
        }

        /* Initialise the views and fill with data */
        dateView = view.findViewById(R.id.date_tv);

        /* Read the data from the database */
        quizId = (int)getItemId(position);
        quizData = dataAccess.getEpiQuiz(quizId);
        /* Fill views with data */
        dateString = quizData.get("date");
        dateView.setText(DateTimeUtils.formatDate(DateTimeUtils
          .parseIsoDate(dateString)));

        return view;
    }
}
