/*
 * Shows six settings buttons and marks the chosen one. Each button's listener calls showSubmenu,
 * which resets every button to its inactive icon, gives the chosen button its active icon and
 * reports the item to the hosting activity. The activity is taken as the
 * OnSettingsSubmenuButtonClickListener in onAttach and released in onDetach. A name passed to
 * setSelectedItem is reselected on the next onResume and forgotten at onPause.
 */
package com.b2f.patientsdiary.menu;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.b2f.patientsdiary.R;

public class SettingsSubmenuFragment extends Fragment {
    private Button physiciansButton;
    private Button insuranceButton;
    private Button backupButton;
    private Button restoreButton;
    private Button alarmsButton;
    private Button logsButton;

    /**
     * The attached activity; showSubmenu calls it without a null check, so showSubmenu can only
     * run between onAttach and onDetach.
     */
    private OnSettingsSubmenuButtonClickListener listener;
    /**
     * Name of an item to reselect on resume; a non-null string that matches no SettingsSubmenuItem
     * constant makes valueOf throw IllegalArgumentException.
     */
    private String selectedItemName;

    public SettingsSubmenuFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View layout = inflater.inflate(R.layout.fragment_settings_submenu, container, false);

        physiciansButton = layout.findViewById(R.id.physicians_btn);
        insuranceButton = layout.findViewById(R.id.insurance_btn);
        backupButton = layout.findViewById(R.id.backup_btn);
        restoreButton = layout.findViewById(R.id.restore_btn);
        alarmsButton = layout.findViewById(R.id.alarms_btn);
        logsButton = layout.findViewById(R.id.logs_btn);

        // Must follow the findViewById calls; each listener holds this fragment and calls
        // showSubmenu on it.
        bindClickListeners();

        return layout;
    }

    private void bindClickListeners() {
        physiciansButton.setOnClickListener(new PhysiciansButtonListener(this));
        insuranceButton.setOnClickListener(new InsuranceButtonListener(this));
        backupButton.setOnClickListener(new BackupButtonListener(this));
        restoreButton.setOnClickListener(new RestoreButtonListener(this));
        alarmsButton.setOnClickListener(new AlarmsButtonListener(this));
        logsButton.setOnClickListener(new LogsButtonListener(this));
    }

    /**
     * resetIcons runs first so that only the chosen button shows its active icon; after Backup
     * then Logs, Backup is back to its inactive icon. Every case also notifies the listener, so
     * reselecting the same item reports it again.
     */
    void showSubmenu(SettingsSubmenuItem item) {
        resetIcons();

        switch (item) {
            case Physicians:
                physiciansButton.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.icon_physicians, 0, 0);
                listener.onSubmenuItemSelected(SettingsSubmenuItem.Physicians);
                break;
            case Insurance:
                insuranceButton.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.icon_insurance, 0, 0);
                listener.onSubmenuItemSelected(SettingsSubmenuItem.Insurance);
                break;
            case Backup:
                backupButton.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.icon_backup, 0, 0);
                listener.onSubmenuItemSelected(SettingsSubmenuItem.Backup);
                break;
            case Restore:
                restoreButton.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.icon_restore, 0, 0);
                listener.onSubmenuItemSelected(SettingsSubmenuItem.Restore);
                break;
            case Alarms:
                alarmsButton.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.icon_alarm2, 0, 0);
                listener.onSubmenuItemSelected(SettingsSubmenuItem.Alarms);
                break;
            case Logs:
                logsButton.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.icon_log, 0, 0);
                listener.onSubmenuItemSelected(SettingsSubmenuItem.Logs);
                break;
        }
    }

    /**
     * Sets the top compound drawable of all six buttons to the inactive icon; the zeros leave the
     * left, right and bottom sides without a drawable.
     */
    private void resetIcons() {
        physiciansButton.setCompoundDrawablesWithIntrinsicBounds(
                0, R.drawable.icon_physicians_inactive, 0, 0);
        insuranceButton.setCompoundDrawablesWithIntrinsicBounds(
                0, R.drawable.icon_insurance_inactive, 0, 0);
        backupButton.setCompoundDrawablesWithIntrinsicBounds(
                0, R.drawable.icon_backup_inactive, 0, 0);
        restoreButton.setCompoundDrawablesWithIntrinsicBounds(
                0, R.drawable.icon_restore_inactive, 0, 0);
        alarmsButton.setCompoundDrawablesWithIntrinsicBounds(
                0, R.drawable.icon_alarm2_inactive, 0, 0);
        logsButton.setCompoundDrawablesWithIntrinsicBounds(
                0, R.drawable.icon_log_inactive, 0, 0);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        try {
            // Fails while attaching if the host activity lacks the callback; the rethrown
            // exception names the activity.
            listener = (OnSettingsSubmenuButtonClickListener) activity;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnSettingsSubmenuButtonClickListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment keeps no reference to the detached activity.
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replays a pending selection, which also calls the listener again.
        if (selectedItemName != null) {
            showSubmenu(SettingsSubmenuItem.valueOf(selectedItemName));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared on pause, so a stored selection is replayed at most once; setSelectedItem must
        // be called again before a later resume.
        selectedItemName = null;
    }

    /**
     * Takes effect at the next onResume, not at once; the name must match a constant exactly, for
     * example Alarms.
     */
    public void setSelectedItem(String selectedItemName) {
        this.selectedItemName = selectedItemName;
    }
}
