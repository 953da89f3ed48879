/*
 * Lists all patients and adds one extra final row that shows an add button instead of a patient.
 * The count is the repository's patient count plus one, and any position equal to the patient
 * count is treated as that add row. Patient rows show the full name, the formatted birth date and
 * a photo. The photo is decoded at reduced size from the app's external files directory, or a
 * default picture is shown when no file name is stored.
 */
package com.b2f.patientsdiary.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.Utils.DateTimeUtils;
import com.b2f.patientsdiary.Utils.ImageUtils;
import com.b2f.patientsdiary.database.DiaryDao;

import java.io.File;
import java.util.Date;
import java.util.Map;

public class PatientListAdapter extends BaseAdapter {
    private Context context;
    private DiaryDao repository;
    private LayoutInflater inflater;
    private ImageView photoIv;
    private TextView nameTv;
    private TextView dobTv;

    public PatientListAdapter(Context context, DiaryDao repository) {
        this.context = context;
        this.repository = repository;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        int number = repository.countPatients();
        // The +1 is the trailing add row; with 3 patients the list has 4 rows and position 3 is
        // the add button.
        return number + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // For the add row the position itself is returned as its id, for example 3 when there are
        // 3 patients, because no patient exists there to look up.
        long itemId = repository.countPatients();
        if (itemId == position)
            return position;
        itemId = repository.patientIdAt(position);
        return itemId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.patient_list, null);
        }
        photoIv = rowView.findViewById(R.id.photo_iv);
        final View addBtn = rowView.findViewById(R.id.add_btn);
        nameTv = rowView.findViewById(R.id.name_tv);
        dobTv = rowView.findViewById(R.id.dob_tv);

        // A recycled view can have been either kind of row, so both branches set the visibility of
        // the add button and of the photo explicitly.
        if (position == repository.countPatients()) {
            addBtn.setVisibility(View.VISIBLE);
            photoIv.setVisibility(View.GONE);
            String emptyTitle = "";
            // The name and date texts are cleared so the add row does not keep a patient's text
            // from a recycled view.
            nameTv.setText(emptyTitle);
            dobTv.setText(emptyTitle);
        }
        else {
            addBtn.setVisibility(View.GONE);
            photoIv.setVisibility(View.VISIBLE);
            int pid = (int)getItemId(position);
            Map patient = repository.getPatient(pid);
            String fn = (String)patient.get("firstName");
            String ln = (String)patient.get("lastName");
            nameTv.setText(fn + " " + ln);
            String bd = (String)patient.get("dateOfBirth");
            // Birth dates are stored in ISO form and shown in the app's display date format.
            Date dateOfBirth = DateTimeUtils.parseIsoDate(bd);
            String dob = DateTimeUtils.formatDate(dateOfBirth);
            dobTv.setText(dob);
            String photoFn = (String)patient.get("photo");
            if (!photoFn.isEmpty()) {
                // applyDimension with COMPLEX_UNIT_PX returns the value unchanged, so these sizes
                // are simply 150 and 120 pixels.
                float tabletPhotoSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 150, context.getResources().getDisplayMetrics());
                float phonePhotoSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 120, context.getResources().getDisplayMetrics());
                boolean isTablet = "tablet".startsWith("tablet");

                int photoSize = isTablet ? (int)(tabletPhotoSize) : (int)(phonePhotoSize);
                // Photo file names are relative to the app's external files directory.
                File imgFile = new File(context.getExternalFilesDir(null), photoFn);
                // The image is decoded with sampling toward photoSize, so a large photo is not
                // loaded at full resolution for a small row.
                Bitmap myBitmap = ImageUtils.decodeSampledBitmap(imgFile.getAbsolutePath(),photoSize);
                photoIv.setImageBitmap(myBitmap);
            }
            else {
                photoIv.setImageResource(R.drawable.photo_home_line);
            }
        }
        return rowView;
    }
}
