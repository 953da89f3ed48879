/*
 * Base fragment for the RS screens. It builds the shared options menu and shows only the groups of
 * modules the patient has unlocked. Menu picks go to the host through OnRsRecordChangeListener, to
 * showContent in a subclass, or to the reminder and unlock dialogs. Unlock codes are stored per
 * patient through DiaryDao. A correct code is saved, then invalidateOptionsMenu rebuilds the menu
 * so its group appears. The host must implement the listener, which onAttach checks.
 */
package com.b2f.patientsdiary.plot;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.database.DatabaseHelper;
import com.b2f.patientsdiary.database.DiaryDao;
import com.b2f.patientsdiary.dialogs.ReminderDialogFragment;
import com.b2f.patientsdiary.menu.MeasureType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RsFragment extends Fragment {

    /**
     * The host activity, cast in onAttach; menu handlers call it directly, so they need the
     * fragment attached.
     */
    protected OnRsRecordChangeListener listener;

    /**
     * Private, so each subclass opens its own copy; this one serves the menu, the reminder count
     * and unlocking.
     */
    private DatabaseHelper dataStore;
    private DiaryDao manager;

    /**
     * Also private: subclasses keep a separate patientId, read from the same argument.
     */
    private int patientId;

    public RsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // A missing key gives -1. If getArguments() is null, patientId stays 0.
            patientId = getArguments().getInt("patient_id", -1);
        }

        dataStore = new DatabaseHelper(getActivity().getApplicationContext());
        manager = new DiaryDao(getActivity(), dataStore);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The loop below only makes groups visible and never hides one, so a group's starting
        // visibility comes from the menu resource.
        inflater.inflate(R.menu.rs_actions, menu);

        // Queried from the store each time the menu is built, so a newly saved code shows up after
        // invalidateOptionsMenu.
        ArrayList unlockedCodes = getUnlockedModules();

        for (Iterator it = unlockedCodes.iterator(); it.hasNext(); ) {
            // Entries are boxed Integers from getUnlockedModules: 1 shows the first module's
            // group, 2 the second, and others are ignored. A duplicate just sets the same group
            // visible again.
            int i = (int) it.next();
            switch (i) {
                case 1:
                    menu.setGroupVisible(R.id.avonex_group, true);
                    break;
                case 2:
                    menu.setGroupVisible(R.id.tecfidera_group, true);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Maps each stored code for the patient to a module number: the first fixed code gives 1, the
     * second gives 2, and others are skipped. Matching uses equals, so it is exact and
     * case-sensitive, and a code stored twice yields its number twice.
     */
    protected ArrayList getUnlockedModules() {

        ArrayList unlockedModules = new ArrayList();

        List<String> codes = manager.listRsCodes(patientId);

        for (Iterator it = codes.iterator(); it.hasNext(); ) {

            String code = (String) it.next();

            if (code.equals("Avo3nex5")) {
                unlockedModules.add(1);
            } else if (code.equals("Tec5fidera9")) {
                unlockedModules.add(2);
            }
        }

        return unlockedModules;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        boolean rc = true;

        switch (id) {
            case R.id.avonex_records:
                listener.onMeasureSelected(MeasureType.RSRecord, null);
                break;
            case R.id.tecfidera_records:
                listener.onMeasureSelected(MeasureType.RSTecfideraCal, null);
                break;
            case R.id.action_report:
                listener.onMeasureSelected(MeasureType.RSReport, null);
                break;
            case R.id.avonex_general_info:
                // Content items both notify the host with the sub-item and call showContent with
                // the same number; the base showContent does nothing, while RsContentFragment
                // loads the page.
                listener.onMeasureSelected(MeasureType.RS, 2);
                showContent(2);
                break;
            case R.id.avonex_reminder:
                showAddReminderDialog();
                break;
            case R.id.avonex_injection:
                listener.onMeasureSelected(MeasureType.RS, 3);
                showContent(3);
                break;
            case R.id.avonex_pen:
                listener.onMeasureSelected(MeasureType.RS, 4);
                showContent(4);
                break;
            case R.id.tecfidera_general_info:
                listener.onMeasureSelected(MeasureType.RS, 5);
                showContent(5);
                break;
            case R.id.tecfidera_prevention:
                listener.onMeasureSelected(MeasureType.RS, 6);
                showContent(6);
                break;
            case R.id.tecfidera_reminder_first:
            case R.id.tecfidera_reminder_second:
                // Both special reminder items share one limit: with two or more special reminders
                // already saved, a toast is shown instead of a dialog. Otherwise the first item
                // pre-fills type 2 and the second type 3. With one saved reminder, picking the
                // second item opens the dialog with prefill 3.
                if(manager.countSpecialReminders(patientId) >= 2)
                    Toast.makeText(getActivity(), R.string.already_two_reminders, Toast.LENGTH_LONG).show();
                else
                    showPrefilledReminderDialog((id == R.id.tecfidera_reminder_first) ? 2 : 3);
                break;
            case R.id.action_unlock:
                showUnlockDialog();
                break;
            default:
                rc = super.onOptionsItemSelected(item);
        }

        return rc;
    }

    /**
     * True once the patient has at least one stored unlock code, as counted by countRsCodes.
     */
    public boolean hasReminders() {
        return manager.countRsCodes(patientId) > 0;
    }

    /**
     * Opens the reminder dialog in add mode with prefill 1; showPrefilledReminderDialog builds the
     * same arguments with a prefill chosen by the caller.
     */
    private void showAddReminderDialog() {

        android.support.v4.app.FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

        Bundle args = new Bundle();
        args.putBoolean("edit_mode", false);
        args.putInt("patient_id", patientId);
        args.putInt("reminder_prefill", 1);

        ReminderDialogFragment instance = new ReminderDialogFragment();
        instance.setArguments(args);
        instance.show(fragmentManager, "AddReminderDialogFragment");
    }

    private void showPrefilledReminderDialog(int prefillType) {

        android.support.v4.app.FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

        Bundle args = new Bundle();
        args.putBoolean("edit_mode", false);
        args.putInt("patient_id", patientId);
        args.putInt("reminder_prefill", prefillType);

        ReminderDialogFragment instance = new ReminderDialogFragment();
        instance.setArguments(args);
        instance.show(fragmentManager, "AddReminderDialogFragment");
    }

    /**
     * Hook for subclasses; the base does nothing, so content items only notify the host unless a
     * subclass overrides it.
     */
    protected void showContent(int contentType) {
    }

    /**
     * Pressing the positive button passes the entered text to verifyCode; cancel closes the dialog
     * with no effect.
     */
    private void showUnlockDialog() {

        LinearLayout input = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.input_field, null);

        final EditText inputEt = input.findViewById(R.id.input_et);

        AlertDialog.Builder unlockAlert = new AlertDialog.Builder(getActivity());
        unlockAlert.setTitle(R.string.input_code)
                   .setMessage(R.string.contact_doctor_msg)
                   .setView(input)
                   .setPositiveButton(R.string.input, new DialogInterface.OnClickListener() {
                       public void onClick(DialogInterface dialog, int whichButton) {
                           String code = inputEt.getText().toString();
                           verifyCode(code);
                       }
                   })
                   .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                       public void onClick(DialogInterface dialog, int whichButton) {
                           // Canceled.
                       }
                   }).show();
    }

    /**
     * Compares against the two fixed codes with exact, case-sensitive string matching, so
     * surrounding spaces make a code wrong. A match unlocks module 1 or 2, and anything else shows
     * a wrong-code alert.
     */
    private void verifyCode(String code) {

        switch(code) {
            case "Avo3nex5":
                unlockModule(1);
                break;
            case "Tec5fidera9":
                unlockModule(2);
                break;
            default:
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.wrong_code)
                        .setMessage(R.string.wrong_code_msg)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                        .show();
                break;
        }
    }

    /**
     * Saves the module's code for the patient, then shows a confirmation naming the module; its OK
     * button opens a second warning dialog.
     */
    private void unlockModule(int module) {
        Map unlockInfo = new HashMap();

        String moduleName = "";

        switch(module) {
            case 1:
                unlockInfo.put("code", "Avo3nex5");
                moduleName = "Avonex\u00ae";
                break;
            case 2:
                unlockInfo.put("code", "Tec5fidera9");
                moduleName = "Tecfidera\u00ae";
                break;
            default:
                break;
        }

        manager.insertRsCode(unlockInfo, patientId);
        
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.module_unlocked)
                .setMessage(getResources().getString(R.string.module_unlocked_msg) + " " + moduleName)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        new AlertDialog.Builder(getActivity())
                                .setTitle(R.string.warning)
                                .setMessage(R.string.rs_warning)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                    }
                                })
                                .show();
                    }
                })
                .show();

        // Rebuilds the options menu, so onCreateOptionsMenu reads the new code and shows the
        // module's group at once.
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A host that does not implement the listener fails here with a message naming the
        // activity, rather than on the first menu pick.
        try {
            listener = (OnRsRecordChangeListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnRSRecordChangeListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared here, and set again only in onAttach(Activity).
        listener = null;
    }
}
