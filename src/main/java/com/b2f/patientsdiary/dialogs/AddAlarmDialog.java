package com.b2f.patientsdiary.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;

import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.Utils.CommunicationUtils;
import com.b2f.patientsdiary.database.DatabaseHelper;
import com.b2f.patientsdiary.database.DiaryDao;

import java.util.HashMap;
import java.util.Map;


/**
 * This class implements display of Alarm Dialog Window
 * Allows entering data for new Alarm and also editing previously set alarms
 */
public class AddAlarmDialog extends android.support.v4.app.DialogFragment {
    private Button doneButton;
    private Button cancelButton;

    private EditText alarmNameField;
    private EditText alarmNoteField;
    private EditText smsField;
    private EditText callField;
    private EditText emailField;

    private Switch addGpsSwitch;
    private Switch activeSwitch;

    //database access
    private DatabaseHelper database;
    DiaryDao alarmRepository;

    //Mode of behavior: editing existing alarm or adding completely new one?
    boolean editMode;
    int patientId;
    int alarmId;
    Map alarmData;

    //activity (context) that starts this dialog
    OnAlarmDataChangedListener alarmListener;

    /**
     * Reads its mode and ids from the arguments each time the view is created; edit_mode defaults
     * to false and a missing patient_id or alarm_id becomes -1.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //get saved (or loaded) instance of database at Dialog window creation
        database = new DatabaseHelper(getActivity().getApplicationContext());
        alarmRepository = new DiaryDao(getActivity().getApplicationContext(), database);
        //check mode of behavior and id of edited patient
        editMode = getArguments().getBoolean("edit_mode", false);
        patientId = getArguments().getInt("patient_id", -1);
        alarmId = getArguments().getInt("alarm_id", -1);
        View view = inflater.inflate(R.layout.add_alarm_dialog, container, false);
        //set reference to the switch layout object
        addGpsSwitch = view.findViewById(R.id.add_location_sw);
        //set reference to Active switch object
        activeSwitch = view.findViewById(R.id.active_sw);
        //get reference to GUI edit objects
        alarmNameField = view.findViewById(R.id.alarm_name_et);
        alarmNoteField = view.findViewById(R.id.alarm_note_et);
        smsField = view.findViewById(R.id.send_sms_et);
        callField = view.findViewById(R.id.call_et);
        emailField = view.findViewById(R.id.send_email_et);
        //set reference to the buttons
        doneButton = view.findViewById(R.id.done_btn);
        cancelButton = view.findViewById(R.id.cancel_btn);
        //set listener to the button clicks
        doneButton.setOnClickListener(new AlarmSaveClickListener(this));
        cancelButton.setOnClickListener(new AlarmCancelClickListener(this));

        //setup alarm dynamically, if in edit mode, otherwise prepare for adding empty one manually by user
        if (editMode) {
            //set window title
            getDialog().setTitle(R.string.edit_alarm_dialog_title);
            //load previously saved alarm data into collection
            alarmData = alarmRepository.getAlarm(alarmId, patientId);
            //put the data into the text edit fields of the dialog
            populateFields();
        } else {
            //set window title
            getDialog().setTitle(R.string.add_alarm_dialog_title);
        }
        // Runs after any stored values are loaded, so missing hardware overrides them. In edit
        // mode populateFields has already applied it, and repeating it changes nothing.
        updateHardwareAvailability();

        //make dialog window move up, so the keyboard dont hide it
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        //Dialog will not cancle on touch outside it
        getDialog().setCanceledOnTouchOutside(false);

        return view;

    }

    /**
     * Disable some components according to current hardware features such as GPS or telephony
     *
     */

    private void updateHardwareAvailability() {
        //Check if the phone HW has GPS
        if (!CommunicationUtils.hasGps(getActivity().getApplicationContext())) {
            //if no GPS, disable relevant fields in the view
            addGpsSwitch.setChecked(false);
            // Unchecked before being disabled, so on devices without GPS collectAlarmData stores
            // addGPS as "false" whatever was saved before.
            addGpsSwitch.setEnabled(false);
        }
        //Check if the phone has telephony hardware and functions
        if (!CommunicationUtils.hasTelephony(getActivity().getApplicationContext())) {
            //if no telephony, clear and disable fields for sending sms and calling
            smsField.setText("");
            // Clearing the text makes collectAlarmData store the sms and call flags as "false",
            // because those flags follow only whether the field is empty.
            smsField.setEnabled(false);
            callField.setText("");
            callField.setEnabled(false);
        }
    }


    /**
     * Check if the new alarm name is OK, non-empty
     * @param alarmData key / value collection of alarm entered by the user
     * @return true, if the name is non-empty, false otherwise
     */
    boolean isNameValid(Map alarmData) {
        //alarm name must non-empty
        if (((String)alarmData.get("name")).length()<=0) {
            // Only a zero-length name fails. Nothing is trimmed, so a name of spaces passes.
            return false;
        }

        return true;
    }


    /**
     * Fill data into input fields in the Edit Alarm View
     */

    private void populateFields() {
        // Boolean.valueOf gives true only for "true" in any letter case; a missing key or any
        // other text leaves the switch off.
        addGpsSwitch.setChecked(Boolean.valueOf((String) alarmData.get("addGPS")));
        activeSwitch.setChecked(Boolean.valueOf((String) alarmData.get("active")));
        alarmNameField.setText((CharSequence) alarmData.get("name"));
        alarmNoteField.setText((CharSequence) alarmData.get("note"));
        smsField.setText((CharSequence) alarmData.get("smsName"));
        callField.setText((CharSequence) alarmData.get("callName"));
        emailField.setText((CharSequence) alarmData.get("emailName"));
         // updating the view according to current hardware
        updateHardwareAvailability();
    }


    /**
     * Collect new alarm data into key / value collection
     * @return Map of the user-entered Alarm data
     */

    final Map collectAlarmData() {

        // A new map is built on each call. This local hides the alarmData field, so the caller
        // must assign the result itself.
        Map alarmData = new HashMap();
        //if active swith was checked, deactivate all other alarms
        if (activeSwitch.isChecked()) {
            // Only one alarm per patient is kept active. Every alarm of this patient is
            // deactivated here, a database write made while collecting, before the caller saves
            // the new data.
            alarmRepository.deactivateAlarms(patientId);
        }

        //store all the entered data into collection
        alarmData.put("addGPS", String.valueOf(addGpsSwitch.isChecked()));
        // Booleans are stored as the strings "true" and "false", the form populateFields reads
        // back with Boolean.valueOf.
        alarmData.put("active", String.valueOf(activeSwitch.isChecked()));
        alarmData.put("name", alarmNameField.getText().toString());
        alarmData.put("note", alarmNoteField.getText().toString());

        String smsText = smsField.getText().toString();
        // The flag is derived from the text: "" gives "false", any number gives "true".
        alarmData.put("sms", String.valueOf(!smsText.isEmpty()));
        alarmData.put("smsName", smsText);

        String callName = callField.getText().toString();
        alarmData.put("call", String.valueOf(!callName.isEmpty()));
        alarmData.put("callName", callName);

        String emailName = emailField.getText().toString();
        alarmData.put("email", String.valueOf(!emailName.isEmpty()));
        alarmData.put("emailName", emailName);

        return alarmData;
    }



    /**
     * Keep the activity the fragment is attached to as the listener for alarm data changes
     * @param context activity that must implement OnAlarmDataChangedListener
     */
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        //attach the fragment to the context (activity it appears in)
        try {
            // The host activity must implement OnAlarmDataChangedListener, otherwise attaching
            // fails with a message naming the activity.
            alarmListener = (OnAlarmDataChangedListener) context;

        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnAlarmDataChangedListener");
        }
    }

    /**
     * Release the listener reference
     *
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps the dialog from holding the activity; alarmListener is null
        // from here on.
        alarmListener = null;
    }
}
