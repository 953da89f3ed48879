/*
 * Shows a header with the patient's full name, formatted date of birth and photo. The patient id
 * comes from the fragment arguments in onCreate, which also opens the DAO. onCreateView fills the
 * header at once and makes the photo open the patient edit dialog through PhotoClickListener.
 */
package com.b2f.patientsdiary.menu;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.Utils.DateTimeUtils;
import com.b2f.patientsdiary.database.DatabaseHelper;
import com.b2f.patientsdiary.database.DiaryDao;

import java.io.File;
import java.util.Map;

public class PatientSummaryFragment extends Fragment {
    // Patient details
    int patientId;
    private TextView nameView, dobView;
    private ImageView photoView;

    // Data source providing details
    private DatabaseHelper dbHelper;
    private DiaryDao dataSource;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // extract data from the fragment arguments
        if (getArguments() != null) {
            // Defaults to -1 when the key is missing. The field is package-private so
            // PhotoClickListener can read it.
            patientId = getArguments().getInt("patient_id", -1);
        }

        // init database
        dbHelper = new DatabaseHelper(getActivity().getApplicationContext());
        dataSource = new DiaryDao(getActivity(), dbHelper);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.patient_list, container, false);

        photoView = view.findViewById(R.id.photo_iv);
        nameView = view.findViewById(R.id.name_tv);
        dobView = view.findViewById(R.id.dob_tv);

        // Called after the views are bound, because it writes into them.
        showPatientHeader();

        photoView.setOnClickListener(new PhotoClickListener(this));
        return view;
    }

    public void showPatientHeader() {
        Map patientData = dataSource.getPatient(patientId);
        String firstName = (String) patientData.get("firstName");
        String lastName = (String) patientData.get("lastName");
        nameView.setText(firstName + " " + lastName);
        String dob = (String) patientData.get("dateOfBirth");
        dobView.setText(DateTimeUtils.formatDate(DateTimeUtils.parseIsoDate(dob)));

        // load the photo file from external storage, or show the placeholder image
        String photoPath = (String) patientData.get("photo");
        // The stored path is resolved relative to the app's external files directory; an empty
        // path shows the placeholder drawable. The value must be non-null, since isEmpty is called
        // on it.
        if (!photoPath.isEmpty()) {
            File patientPhotoFile = new File(getActivity().getApplicationContext().getExternalFilesDir(null), photoPath);
            Bitmap myBitmap = BitmapFactory.decodeFile(patientPhotoFile.getAbsolutePath());
            photoView.setImageBitmap(myBitmap);
        } else {
            photoView.setImageResource(R.drawable.photo_home_line);
        }
    }
}
