package com.b2f.patientsdiary.menu;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.Utils.CommunicationUtils;
import com.b2f.patientsdiary.Utils.DateTimeUtils;
import com.b2f.patientsdiary.database.DatabaseHelper;
import com.b2f.patientsdiary.database.DiaryDao;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows a 6-second countdown for the patient's active alarm, then logs it and contacts the chosen
 * people, with or without a location fix.
 */
public class AlarmFragment extends Fragment {

    LocationManager locationManager; //provide access to the system location
    private LocationListener locationListener = new AlarmLocationListener(this);
    TimerTask gpsTimeoutTask; //disable GPS location check if taking too long
    private Timer gpsTimer;

    private int patientId;
    TextView countdownText, cancelText;
    CountDownTimer countDownTimer;
    boolean timerRunning, locationReceived;
    /**
     * Raw maps keyed by the strings read below. messageData collects the log record that insertLog
     * stores.
     */
    private Map alarmData, messageData; //the first active alarm, if any found
    private boolean hasAlarms; //true if any active alarm found
    private Double latitude, longitude; //alarm phone location coordinates
    private DiaryDao alarmStore;
    private DatabaseHelper database;

    public AlarmFragment() {    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_alarm, container, false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // -1 when the key is absent. Without any arguments patientId stays 0.
            patientId = bundle.getInt("patient_id", -1);
        };

        //get the alarm persistent data
        database = new DatabaseHelper(getActivity());
        alarmStore = new DiaryDao(getActivity(), database);

        countdownText = rootView.findViewById(R.id.alarm_countdown_tv);
        cancelText = rootView.findViewById(R.id.cancel_tv);

        cancelText.setOnClickListener(new AlarmCancelListener(this));

        //to get location
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Created once per view. A TimerTask can be scheduled only once, so the GPS timeout can be
        // armed at most once per onCreateView.
        gpsTimeoutTask = new AlarmCheckTask(this);

        timerRunning = false;

        // 6sec timer
        countDownTimer = new AlarmCountdownTimer(this, 6000, 1000);

        // Read once here. onResume decides from this map whether anything is armed.
        alarmData = alarmStore.getActiveAlarm(patientId);

        messageData = new HashMap();

        return rootView;
    }

    //send notification out
    final void notifyContacts() {
        //build notification message(s) with or without GPS
        String contactEmailName = (String) alarmData.get("emailName");
        String contactSmsName = (String) alarmData.get("smsName");
        String contactCallName = (String) alarmData.get("callName");
        String title = (String) alarmData.get("name");
        String body = (String) alarmData.get("note");

        // Comma-separated list of enabled channels, each as its label, ": " and the contact name,
        // e.g. "<send_email>: A, <send_sms>: B".
        String toc = "";
        if (boolValue((String) alarmData.get("email"))) {
            if (!toc.isEmpty()) {
                toc += ", ";
            }
            toc += getActivity().getResources().getString(R.string.send_email)+": "+contactEmailName;
        }
        if (boolValue((String) alarmData.get("sms"))) {
            if (!toc.isEmpty()) {
                toc += ", ";
            }
            toc += getActivity().getResources().getString(R.string.send_sms)+": "+contactSmsName;
        }
        if (boolValue((String) alarmData.get("call"))) {
            if (!toc.isEmpty()) {
                toc += ", ";
            }
            toc += getActivity().getResources().getString(R.string.call)+": "+contactCallName;
        }

        messageData.put("alarm", alarmData.get("name")); //full name of selected alarm
        messageData.put("name", alarmData.get("name")); //is actually title for the alarm message
        messageData.put("patient", alarmData.get("patient"));
        messageData.put("to_c", toc); //actual method(s) of alarm notification
        messageData.put("note", alarmData.get("note")); //body for the alarm message
        messageData.put("date", DateTimeUtils.formatDateMinute(DateTimeUtils.now()));

        //get GPS location
        if (boolValue((String) alarmData.get("addGPS"))) {
            // Logging, sending and finishing all happen in finishWithLocation, so this branch must
            // not repeat them.
            startLocationLookup();
        } else {
            //save record
            alarmStore.insertLog(messageData);

            //send out via selected methods
            if (boolValue((String) alarmData.get("email"))) {
                sendEmail(contactEmailName, title, body, "");
            }
            if (boolValue((String) alarmData.get("sms"))) {
                sendSms(contactSmsName, title, body, "");
            }
            if (boolValue((String) alarmData.get("call"))) {
                String contactName = (String) alarmData.get("callName");
                CommunicationUtils.dial(getActivity(), contactName);
            }
            //clean up
            getActivity().finish();
        }

    }

    /**
     * GPS is preferred over network. With neither enabled, the provider stays null and the alarm
     * goes out without coordinates.
     */
    private void startLocationLookup() { //first check for provider availability
        String provider = null;
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        }
        countdownText.setText(R.string.waiting_for_location);
        // Hidden because the alarm is already committed and can no longer be cancelled while
        // waiting.
        cancelText.setVisibility(View.INVISIBLE);
        requestLocation(provider);
    }

    void requestLocation(String provider) {
        LocationManager locationManager =
                (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        if (provider == null) { //finish with null location
            finishWithLocation(null);
        } else if (locationManager.isProviderEnabled(provider)) {
            // A null looper delivers the callback on the calling thread's looper.
            locationManager.requestSingleUpdate(provider, locationListener, null);
            // Each provider gets a timeout: after GPS the network is asked, after the network the
            // alarm goes out without a location.
            if (provider.equals(LocationManager.GPS_PROVIDER)) {
                // cancel search for this provider in 15sec
                // in case any location search takes too long
                gpsTimer = new Timer();
                gpsTimer.schedule(gpsTimeoutTask, 15000);
            } else {
                gpsTimer = new Timer();
                gpsTimer.schedule(new AlarmCheckTask(this), 15000);
            }
        } else {
            finishWithLocation(null); //just in case provider is unavailable
        }
    }

    void stopLocationUpdates(LocationManager locationManager) {
        locationManager.removeUpdates(locationListener);
        gpsTimer.cancel();
        gpsTimer.purge();
        gpsTimer = null;
    }

    //got coordinates
    void finishWithLocation(Location location) {
        // Set before sending, so the flag is already true when finishing starts.
        locationReceived = true;
        // The timeout's timer thread ends with the alarm.
        if (gpsTimer != null) {
            gpsTimer.cancel();
        }

        // A null location leaves latitude and longitude at their earlier values.
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }

        // Without a fix no coordinates are stored, and the log shows no location.
        if (latitude != null) {
            messageData.put("latitude", String.valueOf(latitude));
            messageData.put("longitude", String.valueOf(longitude));
        }

        // E.g. 48.1 and 17.1 give "48.1, 17.1". It is appended to SMS and email bodies as "GPS:
        // 48.1, 17.1"; without a fix the bodies go unchanged.
        String gps = latitude == null ? "" : latitude+", "+longitude;

        //save record
        alarmStore.insertLog(messageData);

        String contactName, title, body;
        title = (String) alarmData.get("name");
        body = (String) alarmData.get("note");

        //send out via selected method(s)
        if (boolValue((String) alarmData.get("email"))) {
            contactName = (String) alarmData.get("emailName");
            sendEmail(contactName, title, body, gps);
        }
        if (boolValue((String) alarmData.get("sms"))) {
            contactName = (String) alarmData.get("smsName");
            sendSms(contactName, title, body, gps);
        }
        if (boolValue((String) alarmData.get("call"))) {
            // Despite the key name, this value is what gets dialled.
            String contactNumber = (String) alarmData.get("callName");
            CommunicationUtils.dial(getActivity(), contactNumber);
        }
        getActivity().finish(); //close alarm activity
    }

    //send sms out
    public void sendSms(String contactName, String title, String body, String gps) {
        // An empty gps string sends the body unchanged. Otherwise one line "GPS: " plus gps is
        // appended after a new line.
        if (gps.isEmpty()) {
            CommunicationUtils.sendSms(getActivity(), contactName, title, body);
        } else {
            String msg = body+"\n"+"GPS: "+gps;
            CommunicationUtils.sendSms(getActivity(), contactName, title, msg);
        }
    }

    //send email out
    public void sendEmail(String contactName, String title, String body, String gps) {
        if (gps.isEmpty()) {
            CommunicationUtils.sendEmail(getActivity(),
                    contactName, title, body, null);
        } else {
            String msg = body+"\n"+"GPS: "+gps;
            CommunicationUtils.sendEmail(getActivity(),
                    contactName, title, msg, null);
        }
    }

    //activate countdown timer
    @Override
    public void onResume() {
        super.onResume();

        // A null or empty map means no active alarm. The countdown then never starts and nothing
        // is sent from this screen. Once the countdown has ended (messageData is filled), the alarm
        // is under way and a return to the screen starts nothing again.
        hasAlarms = !((this.alarmData == null) || (alarmData.isEmpty()) );
        if (hasAlarms && messageData.isEmpty()) {
            cancelText.setVisibility(View.VISIBLE);
            countDownTimer.start(); //start the timer
            timerRunning = true;
        } else if (!hasAlarms) {
            cancelText.setVisibility(View.INVISIBLE);
            countdownText.setText(getResources().getString(R.string.no_active_alarms));
            timerRunning = false;
        }

        // Reset on every resume. Only finishWithLocation sets it to true.
        locationReceived = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (timerRunning) {
            countDownTimer.cancel();
            timerRunning = false;
        }
    }

    /**
     * Boolean.valueOf gives true only for "true" in any letter case. null, an empty string and any
     * other text count as false.
     */
    private boolean boolValue(String persistentBooleanval) {
        return Boolean.valueOf(persistentBooleanval);
    }
}
