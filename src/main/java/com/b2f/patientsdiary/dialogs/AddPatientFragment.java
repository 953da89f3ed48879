/*
 * Shows a dialog form for adding a patient or editing one, fills it from the repository in edit
 * mode, and turns the form back into a map of string values. onCreateView loads arguments, wires
 * adapters and listeners, and calls fillForm only after every spinner has an adapter, so stored
 * positions can be selected. collectFormData is the single reader of the form: both the email
 * export and, through the listeners, saving depend on it. Photos come back through
 * onActivityResult, are masked and written as PNG files under the app's external files directory,
 * and only the file name is kept in photoName. The path in photoFile survives recreation through
 * onSaveInstanceState and onCreate.
 */
package com.b2f.patientsdiary.dialogs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.Widgets.DatePickerFragment;
import com.b2f.patientsdiary.Widgets.DatePickerListener;
import com.b2f.patientsdiary.Widgets.MultiSpinner;
import com.b2f.patientsdiary.Widgets.SpinnerFocusListener;
import com.b2f.patientsdiary.Utils.DateTimeUtils;
import com.b2f.patientsdiary.Utils.ImageUtils;
import com.b2f.patientsdiary.database.DatabaseHelper;
import com.b2f.patientsdiary.database.DiaryDao;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Adds a new patient or edits info of an existing one.
 */
public class AddPatientFragment extends DialogFragment implements DatePickerListener {
    // Photo
    ImageView photoView;
    /**
     * File name only, resolved against getExternalFilesDir(null); an empty string means the
     * patient has no photo, and collectFormData stores it as is under "photo".
     */
    String photoName;
    /**
     * Image file read by the request-code-102 branch of onActivityResult; it is restored in
     * onCreate so that branch can still find it after the fragment is recreated.
     */
    File photoFile;
    private Button emptyPhotoButton;
    private Button galleryButton;
    private Button takePhotoButton;
    private Button exportButton;
    // Dropdowns
    private Spinner degreeSpinner;
    private Spinner genderSpinner;
    private Spinner statusSpinner;
    private MultiSpinner physiciansSpinner;
    private Spinner insuranceSpinner;
    private Spinner bloodGroupSpinner;
    private Spinner factorSpinner;
    // Input fields
    private EditText nameEdit;
    private EditText surnameEdit;
    EditText dobEdit;
    private EditText idNumberEdit;
    private EditText streetEdit;
    private EditText cityEdit;
    private EditText zipEdit;
    private EditText phoneEdit;
    private EditText emailEdit;
    private EditText insuranceNumberEdit;
    private EditText passwordEdit;
    private EditText passwordAgainEdit;
    private EditText motherAnamnesisEdit;
    private EditText fatherAnamnesisEdit;
    private EditText healthAnamnesisEdit;
    private EditText surgeriesEdit;
    private EditText noteEdit;
    // Buttons
    private Button doneButton;
    private Button cancelButton;
    // Data
    Map patientData;
    /**
     * Result of the last password comparison in collectFormData; it starts true and each call to
     * collectFormData sets it again.
     */
    boolean passwordsMatch;
    // Other
    OnPatientDataChangedListener listener;
    private DatabaseHelper database;
    // Repository
    DiaryDao repository;
    // Is in edit mode
    boolean editMode;
    /**
     * Defaults to -1 when the argument is absent, and savePhotoWithMask treats -1 as "no stored
     * patient", so it always generates a new file name.
     */
    int patientId;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // getArguments() must be non-null here: the dialog has to be created with a Bundle, even
        // an empty one, or these lines throw.
        database = new DatabaseHelper(getActivity().getApplicationContext());
        repository = new DiaryDao(getActivity(), database);
        editMode = getArguments().getBoolean("edit_mode", false);
        patientId = getArguments().getInt("patient_id", -1);
        passwordsMatch = true;
        // Starts with no photo; fillForm replaces it in edit mode, and onActivityResult replaces
        // it after a successful image result.
        photoName = "";

        final View view = inflater.inflate(R.layout.add_patient_dialog, container, false);

        // Find views
        this.photoView = view.findViewById(R.id.photo_iv);
        this.emptyPhotoButton = view.findViewById(R.id.empty_btn);
        this.galleryButton = view.findViewById(R.id.gallery_btn);
        this.takePhotoButton = view.findViewById(R.id.photo_btn);
        this.exportButton = view.findViewById(R.id.export_btn);
        this.degreeSpinner = view.findViewById(R.id.degree_sp);
        this.genderSpinner = view.findViewById(R.id.gender_sp);
        this.statusSpinner = view.findViewById(R.id.status_sp);
        this.physiciansSpinner = view.findViewById(R.id.physicians_sp);
        this.insuranceSpinner = view.findViewById(R.id.insurance_company_sp);
        this.bloodGroupSpinner = view.findViewById(R.id.blood_group_sp);
        this.factorSpinner = view.findViewById(R.id.factor_sp);
        this.nameEdit = view.findViewById(R.id.name_et);
        this.surnameEdit = view.findViewById(R.id.surname_et);
        this.dobEdit = view.findViewById(R.id.dob_et);
        this.idNumberEdit = view.findViewById(R.id.idnum_et);
        this.streetEdit = view.findViewById(R.id.street_et);
        this.cityEdit = view.findViewById(R.id.city_et);
        this.zipEdit = view.findViewById(R.id.zip_et);
        this.phoneEdit = view.findViewById(R.id.phone_et);
        this.emailEdit = view.findViewById(R.id.email_et);
        this.insuranceNumberEdit = view.findViewById(R.id.insurance_number_et);
        this.passwordEdit = view.findViewById(R.id.password_et);
        this.passwordAgainEdit = view.findViewById(R.id.password_again_et);
        this.motherAnamnesisEdit = view.findViewById(R.id.mother_anamnesis_et);
        this.fatherAnamnesisEdit = view.findViewById(R.id.father_anamnesis_et);
        this.healthAnamnesisEdit = view.findViewById(R.id.health_anamnesis_et);
        this.surgeriesEdit = view.findViewById(R.id.surgeries_et);
        this.noteEdit = view.findViewById(R.id.note_et);
        this.doneButton = view.findViewById(R.id.done_btn);
        this.cancelButton = view.findViewById(R.id.cancel_btn);
        // Init dropdown menus
        ArrayAdapter<CharSequence> degreeAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.degree_aray, android.R.layout.simple_spinner_item);
        degreeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        degreeSpinner.setAdapter(degreeAdapter);
        ArrayAdapter<CharSequence> genderAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.gender_array, android.R.layout.simple_spinner_item);
        genderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        genderSpinner.setAdapter(genderAdapter);
        ArrayAdapter<CharSequence> statusAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.status_array, android.R.layout.simple_spinner_item);
        statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        statusSpinner.setAdapter(statusAdapter);
        // With at least one doctor the multi-select spinner gets its items; with none it only gets
        // a touch listener, so it has no items to select and collectFormData finds no selected
        // doctor ids.
        List doctors = repository.listDoctorNames();
        if (!doctors.isEmpty()) {
            ArrayAdapter<String> doctorAdapter = new ArrayAdapter<>(getActivity(),
                    android.R.layout.simple_spinner_item, (List<String>) doctors);
            doctorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            physiciansSpinner.setAdapter(doctorAdapter);
            physiciansSpinner.setItems(doctors, getResources().getString(R.string.physicians), new NoOpMultiChoiceListener(this));
        } else {
            physiciansSpinner.setOnTouchListener(new PatientPhysicianTouchListener(this));
        }
        // Unlike the doctor list, this adapter is built even when the list is empty.
        List insurances = repository.listInsuranceNames();
        ArrayAdapter<String> insuranceAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, insurances);
        insuranceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        insuranceSpinner.setAdapter(insuranceAdapter);
        ArrayAdapter<CharSequence> bloodGroupAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.blood_group_array, android.R.layout.simple_spinner_item);
        bloodGroupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        bloodGroupSpinner.setAdapter(bloodGroupAdapter);
        ArrayAdapter<CharSequence> factorAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.factor_array, android.R.layout.simple_spinner_item);
        factorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        factorSpinner.setAdapter(factorAdapter);
        // Attach listeners
        this.doneButton.setOnClickListener(new PatientSaveClickListener(this));
        this.cancelButton.setOnClickListener(new PatientCancelClickListener(this));
        this.dobEdit.setOnClickListener(new BirthDateClickListener(this));
        // Today's date is the default; in edit mode fillForm overwrites it with the stored birth
        // date, or today again if none is stored.
        this.dobEdit.setText(DateTimeUtils.formatDate(DateTimeUtils.now()));
        this.emptyPhotoButton.setOnClickListener(new ClearImageClickListener(this));
        this.galleryButton.setOnClickListener(new PickImageClickListener(this));
        this.takePhotoButton.setOnClickListener(new CaptureImageClickListener(this));
        this.exportButton.setOnClickListener(new PatientExportClickListener(this));
        // If in edit mode, fill in the form
        if (editMode) {
            getDialog().setTitle(R.string.edit_patient_dialog_title);
            patientData = repository.getPatient(patientId);
            fillForm();
        } else {
            getDialog().setTitle(R.string.add_patient_dialog_title);
        }
        // Resize the dialog when the keyboard is shown
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Don't close the dialog on a tap outside of it
        getDialog().setCanceledOnTouchOutside(false);
        // Set focus listeners on spinners
        this.degreeSpinner.setOnItemSelectedListener(new SpinnerFocusListener(this.degreeSpinner));
        this.genderSpinner.setOnItemSelectedListener(new SpinnerFocusListener(this.genderSpinner));
        this.statusSpinner.setOnItemSelectedListener(new SpinnerFocusListener(this.statusSpinner));
        this.physiciansSpinner.setOnItemSelectedListener(
                new SpinnerFocusListener(this.physiciansSpinner)
        );
        this.insuranceSpinner.setOnItemSelectedListener(
                new SpinnerFocusListener(this.insuranceSpinner)
        );
        this.bloodGroupSpinner.setOnItemSelectedListener(
                new SpinnerFocusListener(this.bloodGroupSpinner)
        );
        this.factorSpinner.setOnItemSelectedListener(new SpinnerFocusListener(this.factorSpinner));
        this.physiciansSpinner.setOnItemSelectedListener(
                new SpinnerFocusListener(this.physiciansSpinner)
        );
        // Set focus on the name edit (also to trigger the keyboard)
        nameEdit.requestFocus();

        return view;
    }

    /**
     * Generate an email from the patient's data and send it.
     */
    final void sendPatientInfoEmail() {
        // collectFormData has side effects: when the two password fields differ it clears both
        // fields and sets passwordsMatch to false, even though the email does not include the
        // password.
        Map<String, String> viewVal = collectFormData();
        String[] genderArray = getResources().getStringArray(R.array.gender_array);
        String[] titleArray = getResources().getStringArray(R.array.degree_aray);
        String[] maritalArray = getResources().getStringArray(R.array.status_array);
        String[] bloodGroupArray = getResources().getStringArray(R.array.blood_group_array);
        String[] factorArray = new String[]{"+", "-"};
        String city;
        // The comma appears only when both parts are present, for example "12345" and "Town" give
        // "12345, Town", while "12345" with an empty city gives just "12345".
        if (viewVal.get("postalCode").isEmpty() || viewVal.get("city").isEmpty()) {
            city = viewVal.get("postalCode") + viewVal.get("city");
        } else {
            city = viewVal.get("postalCode") + ", " + viewVal.get("city");
        }
        // Spinner positions are stored as text and used here as array indexes; for example
        // bloodGroup "0" and bloodGroupFactor "1" give bloodGroupArray[0] followed by "-".
        String bloodGroup = bloodGroupArray[Integer.valueOf(viewVal.get("bloodGroup"))] +
                factorArray[Integer.valueOf(viewVal.get("bloodGroupFactor"))];
        String emailBody = getResources().getString(R.string.name_heading) + " " + viewVal.get("firstName") + '\n';
        emailBody += getResources().getString(R.string.surname_heading) + " " + viewVal.get("lastName") + '\n';
        emailBody += getResources().getString(R.string.title_heading) + " " +
                titleArray[Integer.valueOf(viewVal.get("title"))] + '\n';
        emailBody += getResources().getString(R.string.sex_heading) + " " +
                genderArray[Integer.valueOf(viewVal.get("gender"))] + '\n';
        emailBody += getResources().getString(R.string.status_heading) + " " +
                maritalArray[Integer.valueOf(viewVal.get("familyState"))] + '\n';
        // collectFormData stores the date in ISO form, so it is parsed back and shown in the
        // display format used by the date field.
        String rawDate = viewVal.get("dateOfBirth");
        emailBody += getResources().getString(R.string.dob_heading) + " " +
                DateTimeUtils.formatDate(DateTimeUtils.parseIsoDate(rawDate)) + '\n';
        emailBody += getResources().getString(R.string.street_heading) + " " + viewVal.get("street") + '\n';
        emailBody += getResources().getString(R.string.zipcity_heading) + " " + city + "\n\n";
        emailBody += getResources().getString(R.string.phone_heading) + " " + viewVal.get("phoneNumber") + '\n';
        emailBody += getResources().getString(R.string.email_heading) + " " + viewVal.get("email") + "\n\n";
        emailBody += getResources().getString(R.string.mother_anamnesis_heading) + "\n" +
                viewVal.get("familyAnamnesisM") + "\n\n";
        emailBody += getResources().getString(R.string.father_anamnesis_heading) + "\n" +
                viewVal.get("familyAnamnesisF") + "\n\n";
        emailBody += getResources().getString(R.string.anamnesis_heading) + " " +
                viewVal.get("healthAnamnesis") + "\n\n";
        emailBody += getResources().getString(R.string.surgeries_heading) + " " +
                viewVal.get("surgeries") + "\n\n";
        emailBody += getResources().getString(R.string.blood_group_heading) + " " +
                bloodGroup + "\n\n";
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The "message/rfc822" type limits the chooser to apps that register for mail messages.
        emailIntent.setType("message/rfc822");
        String subject = getResources().getString(R.string.app_name) + ": " +
                getResources().getString(R.string.patient_info);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, emailBody);
        // If no app can handle the intent, the ActivityNotFoundException is caught and a short
        // toast tells the user that no mail client is available.
        try {
            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity().getApplicationContext(),
                    getResources().getString(R.string.no_email_client),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Check if the patient has a name.
     * @param patientData Patient data map
     * @return True if the patient has a name and False otherwise
     */
    boolean hasName(Map patientData) {
        // Both keys must be present with String values; the check passes when either the first or
        // the last name is non-empty, for example "" and "Smith" gives true.
        String firstName = (String) patientData.get("firstName");
        String lastName = (String) patientData.get("lastName");

        return firstName.length() > 0 || lastName.length() > 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If everything is OK
        if(resultCode == Activity.RESULT_OK)
        {
            // The content URI from the result is opened through the ContentResolver, and the
            // stream is closed by try-with-resources; a decode failure leaves bitmap null and the
            // photo unchanged.
            if(requestCode == 101) {
                if(data != null && data.getData() != null) {
                    Uri targetUri = data.getData();
                    Bitmap bitmap = null;
                    try (java.io.InputStream photoStream = getActivity().getContentResolver().openInputStream(targetUri)) {
                        bitmap = BitmapFactory.decodeStream(photoStream);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if(bitmap != null) {
                        Resources res = getResources();
                        Bitmap maskImage = BitmapFactory.decodeResource(res, R.drawable.photo_mask);
                        // If savePhotoWithMask fails it returns "", decodeFile then yields null
                        // and new File("").getName() is "", so both the preview and photoName are
                        // cleared.
                        String photoPath = savePhotoWithMask(bitmap, maskImage);
                        photoView.setImageBitmap(BitmapFactory.decodeFile(photoPath));
                        this.photoName = new File(photoPath).getName();
                    }
                }
            }
            // This branch reads the image from photoFile, not from the intent, so photoFile must
            // have been set before the result arrives; if it is null the method shows a toast and
            // returns before calling super.
            if(requestCode == 102) {
                if(this.photoFile == null) {
                    Toast toast = Toast.makeText(getActivity(), R.string.error_photo, Toast.LENGTH_LONG);
                    toast.show();
                    return;
                } else {
                    Resources res = getResources();
                    Bitmap maskImage = BitmapFactory.decodeResource(res, R.drawable.photo_mask);
                    // The image is decoded at a reduced size, with the mask's width as the target
                    // width, so a large file is never loaded in full before masking.
                    Bitmap bitmap = ImageUtils.decodeSampledBitmap(this.photoFile.getAbsolutePath(),
                                                                   maskImage.getWidth());
                    String photoPath = savePhotoWithMask(bitmap, maskImage);
                    photoView.setImageBitmap(BitmapFactory.decodeFile(photoPath));
                    this.photoName = new File(photoPath).getName();

                    // Once the masked PNG is written, the original file is no longer needed and is
                    // removed.
                    if(photoFile.exists()) {
                        photoFile.delete();
                    }
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Apply a mask on an image (bitmap) and save the result as PNG file.
     *
     * @param image photo as Bitmap
     * @param mask mask as Bitmap image
     * @return absolute path to the file image
     */
    public String savePhotoWithMask(Bitmap image, Bitmap mask) {
        // "" signals failure to callers, who pass it straight to decodeFile and File.
        if(image == null || mask == null) {
            return "";
        }

        image = ImageUtils.maskBitmap(image, mask);

        File file;

        // Get photo path
        if(this.patientId == -1) { // create new photo name
            Random generator = new Random();
            do { // a number that no other patient's photo file has
                int num = generator.nextInt(10000);
                file = new File(getActivity().getExternalFilesDir(null), "photo_patient_" + String.valueOf(num) + ".png");
            } while (file.exists());
        } else { // get saved photo name
            String[] params = new String[1];
            params[0] = String.valueOf(this.patientId);
            // The name stored in the patient row is reused, so each later edit overwrites the same
            // file instead of adding a new one.
            String photoName = this.repository.queryStringColumn("patient",
                                                    "photo",
                                                    new String[]{"photo"},
                                                    "id = ?",
                                                    params);
            // new photo:
            if(photoName.isEmpty()) {
                Random generator = new Random();
                do { // a number that no other patient's photo file has
                    int num = generator.nextInt(10000);
                    file = new File(getActivity().getExternalFilesDir(null), "photo_patient_" + String.valueOf(num) + ".png");
                } while (file.exists());
            } else {
                file = new File(getActivity().getExternalFilesDir(null), photoName);
            }
        }

        // The target is deleted first, so a new PNG replaces any old image with that name.
        if(file.exists()) {
            file.delete();
        }

        try {
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            image.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            return "";
        } catch (IOException e) {
            return "";
        }

        return file.getAbsolutePath();
    }

    /**
     * Fill in the form with patient data.
     */
    private void fillForm() {
        // Each stored value is the position text written by collectFormData, so the round trip
        // restores the same spinner entries as long as the resource arrays keep their order.
        this.degreeSpinner.setSelection(Integer.valueOf((String) this.patientData.get("title")));
        this.genderSpinner.setSelection(Integer.valueOf((String) this.patientData.get("gender")));
        this.statusSpinner.setSelection(Integer.valueOf((String) this.patientData.get("familyState")));
        this.bloodGroupSpinner.setSelection(Integer.valueOf((String) this.patientData.get("bloodGroup")));
        this.factorSpinner.setSelection(
                Integer.valueOf((String) this.patientData.get("bloodGroupFactor"))
        );
        // The multi-select items are set again here before the stored selections are applied,
        // because selection is by position within this list.
        if(this.repository.countDoctors() > 0) {
            List doctorItems = this.repository.listDoctorNames();
            NoOpMultiChoiceListener selectionListener = new NoOpMultiChoiceListener(this);
            this.physiciansSpinner.setItems(
                    doctorItems, getResources().getString(R.string.physicians), selectionListener
            );
            // Each stored doctor id is mapped to its position in the current doctor list, and ids
            // that findDoctorPosition reports as -1 are skipped, so a doctor missing from the list
            // simply stays unselected.
            List doctors = java.util.Arrays.asList(this.repository.parseIdList((String) this.patientData.get("doctors")));
            Iterator doctorIt = doctors.iterator();
            while(doctorIt.hasNext()) {
                Integer doctorId = Integer.valueOf((String) doctorIt.next());
                int pos = this.repository.findDoctorPosition(doctorId);
                if(pos != -1) {
                    this.physiciansSpinner.setSelectedAtPosition(pos);
                }
            }
        }
        // An insurance id of -1 leaves the spinner at its default first entry.
        int insurance_id = Integer.valueOf((String) this.patientData.get("insurance"));
        if(insurance_id != -1) {
            int insurance_index = this.repository.insurancePositionOf(insurance_id);
            this.insuranceSpinner.setSelection(insurance_index);
        }
        this.photoName = (String) this.patientData.get("photo");
        if(!this.photoName.isEmpty()) {
            // With COMPLEX_UNIT_PX, applyDimension returns the value unchanged, so these give 150
            // and 120 pixels regardless of screen density.
            float photoWidth = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_PX, 150, getActivity().getApplicationContext().getResources().getDisplayMetrics()
            );
            float photoHeight = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_PX, 120, getActivity().getApplicationContext().getResources().getDisplayMetrics()
            );
            int android_width_max = (int) photoWidth;
            if (!"tablet".startsWith("tablet"))
                android_width_max = (int) photoHeight;
            // Only the file name is stored, so the full path is rebuilt from the app's external
            // files directory, the same directory savePhotoWithMask writes to.
            File photoFile = new File(getActivity().getApplicationContext().getExternalFilesDir(null),
                    this.photoName);
            this.photoView.setImageBitmap(ImageUtils.decodeSampledBitmap(
                    photoFile.getAbsolutePath(),
                    android_width_max));
        } else {
            this.photoView.setImageBitmap(null);
        }
        this.nameEdit.setText((CharSequence) this.patientData.get("firstName"));
        this.surnameEdit.setText((CharSequence) this.patientData.get("lastName"));
        // An empty stored date falls back to today, as in onCreateView; otherwise the ISO value is
        // converted to the display format that collectFormData parses back.
        String dob = (String) this.patientData.get("dateOfBirth");
        if(dob.isEmpty()) {
            this.dobEdit.setText(DateTimeUtils.formatDate(DateTimeUtils.now()));
        } else {
            this.dobEdit.setText(DateTimeUtils.formatDate(DateTimeUtils.parseIsoDate(dob)));
        }
        this.idNumberEdit.setText((CharSequence) this.patientData.get("idNumber"));
        this.streetEdit.setText((CharSequence) this.patientData.get("street"));
        this.cityEdit.setText((CharSequence) this.patientData.get("city"));
        this.zipEdit.setText((CharSequence) this.patientData.get("postalCode"));
        this.phoneEdit.setText((CharSequence) this.patientData.get("phoneNumber"));
        this.emailEdit.setText((CharSequence) this.patientData.get("email"));
        this.insuranceNumberEdit.setText((CharSequence) this.patientData.get("insuranceNumber"));
        // Both password fields get the same stored value, so collectFormData sees them match
        // unless the user edits one of them.
        this.passwordEdit.setText((CharSequence) this.patientData.get("passwd"));
        this.passwordAgainEdit.setText((CharSequence) this.patientData.get("passwd"));
        this.motherAnamnesisEdit.setText((CharSequence) this.patientData.get("familyAnamnesisM"));
        this.fatherAnamnesisEdit.setText((CharSequence) this.patientData.get("familyAnamnesisF"));
        this.healthAnamnesisEdit.setText((CharSequence) this.patientData.get("healthAnamnesis"));
        this.surgeriesEdit.setText((CharSequence) this.patientData.get("surgeries"));
        this.noteEdit.setText((CharSequence) this.patientData.get("note"));
    }

    /**
     * Every value in the returned map is a String; spinner entries are stored by position, not by
     * label, which fillForm and sendPatientInfoEmail both rely on.
     */
    final Map collectFormData() {
        Map map = new HashMap();
        map.put("title", String.valueOf(this.degreeSpinner.getSelectedItemPosition()));
        map.put("gender", String.valueOf(this.genderSpinner.getSelectedItemPosition()));
        map.put("familyState", String.valueOf(this.statusSpinner.getSelectedItemPosition()));
        map.put("bloodGroup", String.valueOf(this.bloodGroupSpinner.getSelectedItemPosition()));
        map.put("bloodGroupFactor", String.valueOf(this.factorSpinner.getSelectedItemPosition()));
        int k;
        List doctorsIds = new ArrayList();
        // Each selected position is turned into its displayed name and then into a doctor id by
        // name lookup, so two doctors with the same name resolve to whichever id
        // findDoctorIdByName returns.
        Iterator iterator = this.physiciansSpinner.getSelectedItemsIds().iterator();
        while(iterator.hasNext()) {
            k = (int) iterator.next();
            String doctorName = this.physiciansSpinner.getItemText(k);
            int doctor_id = this.repository.findDoctorIdByName(doctorName);
            doctorsIds.add(doctor_id);
        }
        // The ids are stored as the list's toString form, for example "[3, 7]", or "[]" when no
        // doctor is selected.
        map.put("doctors", doctorsIds.toString());
        // The insurance is stored by id, looked up from the selected name, which requires the
        // spinner to have a selected item.
        String selected = this.insuranceSpinner.getSelectedItem().toString();
        int insurance_id = this.repository.findInsuranceId(selected);
        map.put("insurance", String.valueOf(insurance_id));
        map.put("photo", this.photoName);
        map.put("firstName", this.nameEdit.getText().toString());
        map.put("lastName", this.surnameEdit.getText().toString());
        String rawDob = this.dobEdit.getText().toString();
        // The date field holds display-format text, set either by setDate or by fillForm, and it
        // is saved in ISO form.
        map.put("dateOfBirth", DateTimeUtils.formatIsoDate(DateTimeUtils.parseDate(rawDob)));
        map.put("idNumber", idNumberEdit.getText().toString());
        map.put("street", streetEdit.getText().toString());
        map.put("city", cityEdit.getText().toString());
        map.put("postalCode", zipEdit.getText().toString());
        map.put("phoneNumber", phoneEdit.getText().toString());
        map.put("email", emailEdit.getText().toString());
        map.put("insuranceNumber", insuranceNumberEdit.getText().toString());
        String passwd1 = passwordEdit.getText().toString();
        String passwd2 = passwordAgainEdit.getText().toString();
        // On a mismatch both fields are cleared and an empty password is put in the map; callers
        // must check passwordsMatch to tell this apart from a password that was deliberately left
        // empty.
        if (passwd1.equals(passwd2)) {
            map.put("passwd", passwd1);
            this.passwordsMatch = true;
        } else {
            this.passwordsMatch = false;
            this.passwordEdit.setText("");
            this.passwordAgainEdit.setText("");
            map.put("passwd", "");
        }
        map.put("familyAnamnesisM", motherAnamnesisEdit.getText().toString());
        map.put("familyAnamnesisF", fatherAnamnesisEdit.getText().toString());
        map.put("healthAnamnesis", healthAnamnesisEdit.getText().toString());
        map.put("surgeries", surgeriesEdit.getText().toString());
        map.put("note", noteEdit.getText().toString());
        return map;
    }

    @Override
    public void setDate(int year, int month, int day) {
        // Called back by the date picker; the same display format is used so collectFormData can
        // parse the text again.
        Date d = DateTimeUtils.createDate(year, month, day);
        dobEdit.setText(DateTimeUtils.formatDate(d));
    }

    /**
     * Make sure Activity implements the listener interface.
     * @param activity calling activity
     */
    @Override
    public void onAttach(Activity activity) {
        // The cast below is the only place listener is set, and onDetach clears it again.
        super.onAttach(activity);
        try {
            // The host activity must implement OnPatientDataChangedListener. Attaching to any other
            // activity fails here.
            this.listener = (OnPatientDataChangedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnPatientDataChangedListener");
        }
    }

    /**
     * Drop the reference to the listener.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    /**
     * Display datepicker dialog fragment.
     */
    void showDatePicker(String patientDob) {
        // The picker returns its result through setDate on this fragment, which implements
        // DatePickerListener.
        DatePickerFragment picker = new DatePickerFragment();
        // Set the calling parent fragment as the listener to receive dialog events
        picker.setTargetFragment(this, 0);
        // Preset the picker to the given date
        if(!patientDob.isEmpty()) { // Show DOB provided
            // patientDob must be a form that toCalendarDate accepts; the month placed in args is
            // Calendar.MONTH, which counts from 0 for January.
            Calendar cal = DateTimeUtils.toCalendarDate(patientDob);
            Bundle args = new Bundle();
            args.putInt("year", cal.get(Calendar.YEAR));
            args.putInt("month", cal.get(Calendar.MONTH));
            args.putInt("day", cal.get(Calendar.DAY_OF_MONTH));
            picker.setArguments(args); // set arguments
        }
        // Show the date picker dialog
        picker.show(getActivity().getSupportFragmentManager(), "datePicker");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // An empty string stands for "no file", because a Bundle string cannot carry the null
        // check that onCreate does.
        outState.putString("img_path", this.photoFile != null ? this.photoFile.getAbsolutePath() : "");
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // savedInstance is null on first creation, so photoFile stays null until it is set
        // elsewhere.
        if(savedInstance != null) {
            String path = savedInstance.getString("img_path", "");
            this.photoFile = path.isEmpty() ? null : new File(path);
        }
    }
}
