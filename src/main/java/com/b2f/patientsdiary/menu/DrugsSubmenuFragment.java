/*
 * Shows four submenu buttons (drugs, vaccination, allergy, reminders) and reports the user's
 * choice to the host activity. onCreateView inflates the layout, caches the buttons and wires each
 * one to a small listener class that calls selectType with that button's SubmenuType. selectType
 * and highlight both reset every icon before activating one, but only selectType forwards the
 * choice through the DrugsSubmenuListener captured in onAttach and cleared in onDetach.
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

public class DrugsSubmenuFragment extends Fragment {

    /**
     * Host activity cast in onAttach and null again after onDetach; selectType dereferences it, so
     * it relies on clicks arriving only while the fragment is attached.
     */
    private DrugsSubmenuListener listener;
    private Button drugsButton;
    private Button vaccinationButton;
    private Button allergyButton;
    private Button remindersButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_drugs_submenu, container, false);
        drugsButton = v.findViewById(R.id.drugs_btn);
        vaccinationButton = v.findViewById(R.id.vaccination_btn);
        allergyButton = v.findViewById(R.id.allergy_btn);
        remindersButton = v.findViewById(R.id.reminders_btn);
        setListeners();
        return v;
    }

    /**
     * Each listener keeps a reference to this fragment and passes a fixed type, e.g. the allergy
     * button ends in selectType(SubmenuType.Allergy).
     */
    private void setListeners(){
        drugsButton.setOnClickListener(new DrugsClickListener(this));
        vaccinationButton.setOnClickListener(new VaccinationClickListener(this));
        allergyButton.setOnClickListener(new AllergyClickListener(this));
        remindersButton.setOnClickListener(new RemindersClickListener(this));
    }

    // Highlights the clicked button and notifies the hosting activity
    void selectType(SubmenuType type){
        // Resetting all icons first leaves only the chosen one active; e.g. going from Drugs to
        // Allergy puts icon_drugs_inactive back before icon_allergy is set.
        resetIcons();
        // AllergyBuilder matches no case, so it leaves all four icons inactive and sends no
        // callback.
        switch (type){
            case Drugs:
                drugsButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_drugs, 0, 0);
                listener.onSubmenuSelected(SubmenuType.Drugs);
                break;
            case Vaccination:
                vaccinationButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_vaccination, 0, 0);
                listener.onSubmenuSelected(SubmenuType.Vaccination);
                break;
            case Allergy:
                allergyButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_allergy, 0, 0);
                listener.onSubmenuSelected(SubmenuType.Allergy);
                break;
            case Reminders:
                remindersButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_reminder, 0, 0);
                listener.onSubmenuSelected(SubmenuType.Reminders);
                break;
        }
    }

    /**
     * Sets each button's top drawable to its inactive variant; the zero arguments leave the left,
     * right and bottom slots empty.
     */
    private void resetIcons(){
        drugsButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_drugs_inactive, 0, 0);
        vaccinationButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_vaccination_inactive, 0, 0);
        allergyButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_allergy_inactive, 0, 0);
        remindersButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_reminder_inactive, 0, 0);
    }

    /**
     * Updates the icons exactly like selectType but never calls the listener, so calling it from
     * the host triggers no onSubmenuSelected callback.
     */
    public void highlight(SubmenuType type){
        resetIcons();
        switch (type){
            case Drugs:
                drugsButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_drugs, 0, 0);
                break;
            case Vaccination:
                vaccinationButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_vaccination, 0, 0);
                break;
            case Allergy:
                allergyButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_allergy, 0, 0);
                break;
            case Reminders:
                remindersButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_reminder, 0, 0);
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement DrugsSubmenuListener fails here with a
            // ClassCastException whose message starts with the activity's toString.
            listener = (DrugsSubmenuListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnDrugsSubmenuButtonClickListener");
        }
    }

    @Override
    public void onDetach(){
        super.onDetach();
        listener = null;
    }
}
