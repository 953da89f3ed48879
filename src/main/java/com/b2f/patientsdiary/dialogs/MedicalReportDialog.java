/*
 * Dialog fragment for adding or editing one patient's medical report and its image attachments.
 * onCreateView reads edit mode, patient id and report id from the arguments, binds the form and
 * wires the package's listener classes, which reach back into package-private fields such as
 * repository, medRepData, imagePath and dateEditText. Saving, exporting and the name check all
 * start from collectFormData, which turns the widgets into a map of strings. Images arrive through
 * onActivityResult from the gallery chooser (201) or the camera (202) and are inserted as
 * attachments at once under medRepId. The host activity must implement
 * OnMedRepDataChangedListener.
 */
package com.b2f.patientsdiary.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.Utils.CommunicationUtils;
import com.b2f.patientsdiary.Utils.DateTimeUtils;
import com.b2f.patientsdiary.Utils.ImageUtils;
import com.b2f.patientsdiary.Widgets.DatePickerFragment;
import com.b2f.patientsdiary.Widgets.DatePickerListener;
import com.b2f.patientsdiary.Widgets.SpinnerFocusListener;
import com.b2f.patientsdiary.adapter.AttachmentAdapter;
import com.b2f.patientsdiary.database.DatabaseHelper;
import com.b2f.patientsdiary.database.DiaryDao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MedicalReportDialog extends DialogFragment implements DatePickerListener{

    /**
     * Report id from the "medrep_id" argument, -1 when missing; addAttachment files new attachment
     * rows under this value.
     */
    int medRepId;
    int patientId;
    /**
     * Chooses update versus insert on save and whether the form is prefilled from the repository.
     */
    boolean editMode;
    /**
     * Form snapshot of string values, loaded from the repository in edit mode and replaced by
     * collectFormData on save.
     */
    Map medRepData;

    private Button exportButton;
    private Button photoButton;
    private Button galleryButton;
    private Button doneButton;
    private Button cancelButton;


    private com.b2f.patientsdiary.adapter.AttachmentAdapter attachmentAdapter;

    /**
     * File name, not full path, of the latest image, relative to the external attachments
     * directory; PhotoClickListener sets it before the camera starts, and it survives recreation
     * via onSaveInstanceState.
     */
    String imagePath;

    private Spinner specializationSpinner;
    private Spinner physicianSpinner;
    private Spinner reportTypeSpinner;

    private EditText nameEditText;
    EditText dateEditText;
    private EditText diagnosisCodeEditText;
    private EditText drugNoteEditText;

    private ListView attachmentListView;

    /**
     * Package-private so the listener classes save and query through the same DAO.
     */
    DiaryDao repository;
    private DatabaseHelper dbHelper;

    /**
     * Host activity, set in onAttach and cleared in onDetach; MedRepSaveClickListener calls it
     * after writing.
     */
    OnMedRepDataChangedListener listener;



    /**
     * Requires arguments to be set before the dialog is shown, since getArguments() is read
     * without a check.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dbHelper = new DatabaseHelper(getActivity().getApplicationContext());
        repository = new DiaryDao(getActivity(), dbHelper);
        editMode = getArguments().getBoolean("edit_mode", false);
        patientId = getArguments().getInt("patient_id", -1);
        medRepId = getArguments().getInt("medrep_id", -1);
        View rootView = inflater.inflate(R.layout.add_medrep_dialog, container, false);
        specializationSpinner = rootView.findViewById(R.id.specialization_sp);
        physicianSpinner= rootView.findViewById(R.id.medrep_physician_sp);
        reportTypeSpinner= rootView.findViewById(R.id.report_type_sp);
        nameEditText = rootView.findViewById(R.id.medrep_name_et);
        dateEditText = rootView.findViewById(R.id.report_date_et);
        diagnosisCodeEditText = rootView.findViewById(R.id.diagnosis_code_et);
        drugNoteEditText = rootView.findViewById(R.id.drug_note_et);
        attachmentListView= rootView.findViewById(R.id.list_lv);
        exportButton = rootView.findViewById(R.id.export_btn);
        photoButton = rootView.findViewById(R.id.photo_btn);
        galleryButton = rootView.findViewById(R.id.gallery_btn);
        doneButton = rootView.findViewById(R.id.done_btn);
        cancelButton = rootView.findViewById(R.id.cancel_btn);

        // Set adapter to attachment list view
        attachmentAdapter = new AttachmentAdapter(getActivity(), repository, medRepId);
        attachmentListView.setAdapter(attachmentAdapter);
        // Returning false leaves the list's own click and long-press handling intact while the
        // parent is kept from stealing the gesture.
        attachmentListView.setOnTouchListener(new AbsListView.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Disallow ScrollView to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_UP:
                        // Allow ScrollView to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });
        attachmentListView.setOnItemClickListener(new AttachmentClickListener(this));

        // Long-pressing a row opens the menu built in onCreateContextMenu.
        registerForContextMenu(attachmentListView);
        attachmentListView.setOnCreateContextMenuListener(this);


        // Spinner positions, not labels, are stored, so the order of these resource arrays must
        // stay in line with saved "spec" and "type" values and with the lookups in exportReport.
        ArrayAdapter<CharSequence> adapterSpec = ArrayAdapter.createFromResource(getActivity(),
                R.array.medical_category_aray, android.R.layout.simple_spinner_item);
        adapterSpec.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        specializationSpinner.setAdapter(adapterSpec);


        ArrayAdapter<CharSequence> adapterType = ArrayAdapter.createFromResource(getActivity(),
                R.array.report_type_array, android.R.layout.simple_spinner_item);
        adapterType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        reportTypeSpinner.setAdapter(adapterType);

        List doctorList = repository.listDoctorNames();

        // With no doctors the physician spinner gets no adapter, so getSelectedItem returns null
        // and collectFormData stores "-1"; touches go to MedRepPhysicianTouchListener instead.
        if (doctorList.isEmpty()) {

            physicianSpinner.setOnTouchListener(new MedRepPhysicianTouchListener(this));

        } else {

            ArrayAdapter<String> adapterDoc = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, doctorList);

            adapterDoc.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            physicianSpinner.setAdapter(adapterDoc);
        }


        doneButton.setOnClickListener(new MedRepSaveClickListener(this));
        cancelButton.setOnClickListener(new MedRepCancelClickListener(this));

        exportButton.setOnClickListener(new MedRepExportClickListener(this));

        photoButton.setOnClickListener(new PhotoClickListener(this));

        galleryButton.setOnClickListener(new GalleryClickListener(this));

        dateEditText.setOnClickListener(new ReportDateClickListener(this));


        // Today is the default date; fillFields overwrites it in edit mode.
        dateEditText.setText(DateTimeUtils.formatDate(DateTimeUtils.now()));




        // medRepData must be loaded before fillFields, which reads every field from it.
        if(editMode) {
            getDialog().setTitle(R.string.edit_medrep_dialog_title);
            medRepData = repository.getMedicalReport(medRepId, patientId);
            fillFields();
        } else {
            getDialog().setTitle(R.string.add_medrep_dialog_title);
        }


        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Touching outside the dialog does not discard the form.
        getDialog().setCanceledOnTouchOutside(false);

        specializationSpinner.setOnItemSelectedListener(new SpinnerFocusListener(specializationSpinner));
        physicianSpinner.setOnItemSelectedListener(new SpinnerFocusListener(physicianSpinner));
        reportTypeSpinner.setOnItemSelectedListener(new SpinnerFocusListener(reportTypeSpinner));

        nameEditText.requestFocus();

        return rootView;
    }



    /**
     * Redraws the list after an attachment was added or deleted; does nothing if onCreateView has
     * not created the adapter yet.
     */
    private void refreshAttachments() {
        if (attachmentAdapter != null) {
            attachmentAdapter.notifyDataSetChanged();
        }
    }



    /**
     * Builds a plain-text summary of the current form, not the saved record, and passes it with
     * the absolute paths of this report's stored attachments to CommunicationUtils.sendEmail with
     * an empty recipient. Spinner indexes are turned back into labels through the resource arrays.
     */
    final void exportReport() {

        Map form = collectFormData();
        String[] specArray = getResources().getStringArray(R.array.medical_category_aray);
        String[] typeArray = getResources().getStringArray(R.array.report_type_array);
        // The "doctor" value is the id found by findDoctorIdByName, or -1 when no physician is
        // selected, which leaves the name empty.
        int listPosition = Integer.valueOf((String)form.get("doctor"));
        String doctor = "";
        if(listPosition != -1){ doctor = repository.getDoctorName(listPosition);}

        String emailText = getResources().getString(R.string.report_name) + ": " + (String)form.get("name") + "\n";
        String dateString = (String)form.get("date");
        // collectFormData stored the date in ISO form, so it is parsed back here before formatting
        // for display.
        Date date = DateTimeUtils.parseIsoDate(dateString);

        emailText += getResources().getString(R.string.report_date) + ": "
                + DateTimeUtils.formatDate(date) + "\n";

        emailText += getResources().getString(R.string.specialization) + ": "
                + specArray[Integer.valueOf((String)form.get("spec"))] + "\n";

        emailText += getResources().getString(R.string.physician) + ": " + doctor + "\n";

        emailText += getResources().getString(R.string.report_type) + ": " + typeArray[Integer.valueOf((String)form.get("type"))] + "\n";

        emailText += getResources().getString(R.string.diagnosis_code) + ": " + (String)form.get("diagnosisCode") + "\n";

        emailText += getResources().getString(R.string.note) + ": " + (String)form.get("note") + "\n";

        String subject = getResources().getString(R.string.app_name) + " " + getResources().getString(R.string.medrep);


        // Only attachment rows already inserted for medRepId are listed; their ids arrive as
        // strings.
        List attachmentIds = repository.listAttachmentIds(medRepId);

        List attachments = new ArrayList();

        for (Iterator it = attachmentIds.iterator(); it.hasNext();) {

            Map attachment = repository.getAttachment(Integer.valueOf((String) it.next()));

            File image = new File(getActivity().getApplicationContext().getExternalFilesDir("attachments"), (String) attachment.get("document"));

            attachments.add(image.getAbsolutePath());

        }

        CommunicationUtils.sendEmail(getActivity(), "", subject, emailText, attachments);


    }


        /**
         * True when "name" has at least one character, so whitespace-only names pass;
         * collectFormData always fills "name" from the text field.
         */
        @SuppressWarnings({ "unchecked", "rawtypes" })
    boolean isNameFilled(Map medicalReport) {
        return ((String) medicalReport.get("name")).length() > 0;
    }


    /**
     * Copies medRepData into the widgets after the spinner adapters are set, since selections are
     * positions in them.
     */
    private void fillFields() {
        specializationSpinner.setSelection(Integer.valueOf((String) medRepData.get("spec")));
        reportTypeSpinner.setSelection(Integer.valueOf((String) medRepData.get("type")));

        // The stored "doctor" is an id that findDoctorPosition turns into a list position; -1
        // leaves the spinner at its default.
        int i = Integer.valueOf((String) medRepData.get("doctor"));

        if(i != - 1){
            physicianSpinner.setSelection(repository.findDoctorPosition(i));
        }


        nameEditText.setText((CharSequence) medRepData.get("name"));

        String s = (String) medRepData.get("date");

        // An empty stored date falls back to today instead of being parsed.
        if (s.isEmpty()) {
            dateEditText.setText(DateTimeUtils.formatDate(DateTimeUtils.now()));
        } else {
            dateEditText.setText(DateTimeUtils.formatDate(DateTimeUtils.parseIsoDate(s)));

        }

        diagnosisCodeEditText.setText((CharSequence) medRepData.get("diagnosisCode"));
        drugNoteEditText.setText((CharSequence) medRepData.get("note"));

    }

    /**
     * Reads the widgets into a new map of strings on each call. Spinners give positions, the
     * physician is stored as the id matched by its shown name, and the shown date is parsed and
     * written back in ISO form for storage. Example: with no physician adapter, getSelectedItem is
     * null and "doctor" becomes "-1".
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    final Map collectFormData() {
        Map medicalReport = new HashMap();

        medicalReport.put("spec", String.valueOf(specializationSpinner.getSelectedItemPosition()));
        medicalReport.put("type", String.valueOf(reportTypeSpinner.getSelectedItemPosition()));

        if (physicianSpinner.getSelectedItem() == null) {

            medicalReport.put("doctor", "-1");

        } else{

            String doc = (physicianSpinner.getSelectedItem()).toString();
            int docId = repository.findDoctorIdByName(doc);
            medicalReport.put("doctor", String.valueOf(docId));

        }
        medicalReport.put("name", nameEditText.getText().toString());
        Date parsedDate = DateTimeUtils.parseDate(dateEditText.getText().toString());
        String sqlDateString = DateTimeUtils.formatIsoDate(parsedDate);
        medicalReport.put("date", sqlDateString);
        medicalReport.put("diagnosisCode", diagnosisCodeEditText.getText().toString());
        medicalReport.put("note", drugNoteEditText.getText().toString());


        return medicalReport;

    }

    /**
     * Fails at once with a ClassCastException naming the activity if it does not implement
     * OnMedRepDataChangedListener.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (OnMedRepDataChangedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnMedRepDataChangedListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        // Photos of a new report closed unsaved are dropped; a dialog being recreated keeps them.
        if (!getActivity().isChangingConfigurations())
            repository.deletePendingAttachments();
    }




    /**
     * DatePickerFragment calls this through DatePickerListener because showDatePicker makes this
     * fragment its target.
     */
    @Override
    public void setDate(int year, int month, int day) {
        Date date = DateTimeUtils.createDate(year, month, day);
        dateEditText.setText(DateTimeUtils.formatDate(date));
    }

    /**
     * Opens a DatePickerFragment targeted at this fragment. Non-empty text is converted by
     * toCalendarDate and passed as year, Calendar.MONTH (zero-based) and day arguments; empty text
     * leaves the picker without arguments.
     */
    void showDatePicker(String dateText) {
        DialogFragment dialog = new DatePickerFragment();
        dialog.setTargetFragment(MedicalReportDialog.this, 0);

        if(!dateText.isEmpty()){
            Calendar calendar = DateTimeUtils.toCalendarDate(dateText);
            Bundle bundle = new Bundle();
            bundle.putInt("year", calendar.get(Calendar.YEAR));
            bundle.putInt("month", calendar.get(Calendar.MONTH));
            bundle.putInt("day", calendar.get(Calendar.DAY_OF_MONTH));
            dialog.setArguments(bundle);
        }
        dialog.show(getActivity().getSupportFragmentManager(), "datePicker");
    }


    /**
     * Reuses the shared context menu with the edit item removed, and gives every item a
     * MedRepMenuItemClickListener so clicks reach this fragment's onContextItemSelected.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getActivity().getMenuInflater();
        inflater.inflate(R.menu.context_menu, menu);
        menu.removeItem(R.id.item_edit);

        MenuItem.OnMenuItemClickListener listener = new MedRepMenuItemClickListener(this);

        for (int i = 0, n = menu.size(); i < n; i++)
            menu.getItem(i).setOnMenuItemClickListener(listener);
    }




    /**
     * Deletes the long-pressed attachment: info.position is mapped to an attachment id of this
     * report, the row is deleted and the list redrawn; other items go to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId()) {
            case R.id.item_delete:
                int i = (int) repository.attachmentIdAt(info.position, medRepId);
                repository.deleteAttachment(i);
                refreshAttachments();
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }






    /**
     * Handles both image sources only when the result is OK. For the gallery the picked URI is
     * decoded into a Bitmap and re-saved by saveImage; for the camera the photo is already in the
     * file PhotoClickListener prepared, so only imagePath is recorded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // These must match the codes used by GalleryClickListener and PhotoClickListener.
        int chooseImageId = 201;
        int takePhotoId = 202;

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == chooseImageId && data != null && data.getData() != null) {
                Uri uri = data.getData();

                try (InputStream in = getActivity().getContentResolver().openInputStream(uri)) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    saveImage(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(requestCode == takePhotoId) {
                // A null imagePath shows an error and returns before the list refresh and the
                // superclass call.
                if((imagePath == null)){
                    Toast.makeText(getActivity(), R.string.error_photo, Toast.LENGTH_LONG).show();
                    return;
                } else {
                    addAttachment(imagePath);
                }
            }

            refreshAttachments();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Writes the bitmap as JPEG at quality 95 into a new file from
     * ImageUtils.createAttachmentFile, then records its name and inserts the attachment row. A
     * null file skips both, and any exception is only printed, so nothing is recorded.
     */
    private void saveImage(Bitmap image){
        try {
            File file = ImageUtils.createAttachmentFile(getActivity());
            if (file != null) {
                try (FileOutputStream out = new FileOutputStream(file)) {
                    image.compress(Bitmap.CompressFormat.JPEG, 95, out);
                    out.flush();
                }

                // Only the name is kept; readers rebuild the full path under the external
                // attachments directory.
                imagePath = file.getName();
                addAttachment(imagePath);

            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Inserts an attachment row linking the file name to medRepId, both as strings.
     */
    public void addAttachment(String path) {
        Map attachment = new HashMap();
        attachment.put("document", path);
        attachment.put("medicalReport", String.valueOf(medRepId));
        repository.insertAttachment(attachment);
    }

    /**
     * Stores imagePath under "img_path", with null written as an empty string, so a camera result
     * can still find its file after recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        String valueToSave;
        if (imagePath == null) {
            valueToSave = "";
        } else {
            valueToSave = imagePath;
        }

        outState.putString("img_path", valueToSave);
    }

    /**
     * Reverses onSaveInstanceState, turning an empty string back into null; a fresh dialog with no
     * saved state keeps imagePath null.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            String pathFromBundle = savedInstanceState.getString("img_path", "");
            if (pathFromBundle.isEmpty()) {
                imagePath = null;
            } else {
                imagePath = pathFromBundle;
            }

        }
    }

}
