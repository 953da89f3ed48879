/*
 * Shows eight measure buttons and reports a tap up to the hosting activity. Each button's listener
 * calls selectMeasure, which greys out every icon, lights the tapped one and passes the
 * MeasureType on through OnMeasureSubmenuButtonClickListener. That callback is taken from the
 * activity in onAttach and dropped in onDetach. A measure name stored with setSelectedMeasure is
 * replayed in onResume and cleared in onPause.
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

//Buttons for Measure actions submenu
public class MeasureSubmenuFragment extends Fragment {

    /**
     * The framework recreates fragments through a public no-argument constructor, so nothing may
     * be passed in through constructors.
     */
    public MeasureSubmenuFragment() {   }

    /**
     * Set in onAttach and null after onDetach; selectMeasure calls it without a check, so a
     * selection works only while the fragment is attached.
     */
    private OnMeasureSubmenuButtonClickListener listener;

    /**
     * Must match a MeasureType constant name exactly, e.g. "Glyco", because onResume converts it
     * with valueOf; any other text throws IllegalArgumentException there.
     */
    private String selectedMeasure; //in case returning here from a different activity
    private Button bmiButton, menstrCalButton, cardioButton, uroButton, epiButton, remindersButton, glycoButton, rsButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_measure_submenu, container, false);

        // These lookups must come before setButtonListeners, which attaches listeners to these
        // fields.
        bmiButton = rootView.findViewById(R.id.bmi_btn);
        menstrCalButton = rootView.findViewById(R.id.menstrcal_btn);
        uroButton = rootView.findViewById(R.id.uro_btn);
        epiButton = rootView.findViewById(R.id.epi_btn);
        remindersButton = rootView.findViewById(R.id.reminders_btn);
        glycoButton = rootView.findViewById(R.id.glyco_btn);
        cardioButton = rootView.findViewById(R.id.cardio_btn);
        rsButton = rootView.findViewById(R.id.rs_btn);

        setButtonListeners();

        return rootView;
    }

    /**
     * Each listener calls back into selectMeasure with its own MeasureType.
     */
    private void setButtonListeners() {
        bmiButton.setOnClickListener(new BmiButtonListener(this));
        menstrCalButton.setOnClickListener(new MenstrCalButtonListener(this));
        uroButton.setOnClickListener(new UroButtonListener(this));
        epiButton.setOnClickListener(new EpiButtonListener(this));
        remindersButton.setOnClickListener(new RemindersButtonListener(this));
        glycoButton.setOnClickListener(new GlycoButtonListener(this));
        cardioButton.setOnClickListener(new CardioButtonListener(this));
        rsButton.setOnClickListener(new RsButtonListener(this));
    }

    public void selectMeasure(MeasureType measure) {
        // Every icon goes inactive first, so only the chosen button ends up lit; for a type with
        // no case, e.g. RSReport, all icons stay inactive and the activity is not told.
        resetButtonIcons();
        switch (measure) {
            case BMI:
                bmiButton.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.icon_bmi, 0, 0);
                // The second argument is always null from this menu.
                listener.onMeasureSelected(MeasureType.BMI, null);
                break;
            case MenstrCal:
                menstrCalButton.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.icon_menstrcal, 0, 0);
                listener.onMeasureSelected(MeasureType.MenstrCal, null);
                break;
            case URO:
                uroButton.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.icon_uro, 0, 0);
                listener.onMeasureSelected(MeasureType.URO, null);
                break;
            case EPI:
                epiButton.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.icon_epi, 0, 0);
                listener.onMeasureSelected(MeasureType.EPI, null);
                break;
            // EPIQuiz lights the same epi button as EPI but reports its own type to the activity.
            case EPIQuiz:
                epiButton.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.icon_epi, 0, 0);
                listener.onMeasureSelected(MeasureType.EPIQuiz, null);
                break;
            case Reminders:
                remindersButton.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.icon_reminder, 0, 0);
                listener.onMeasureSelected(MeasureType.Reminders, null);
                break;
            case Glyco:
                glycoButton.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.icon_glyco, 0, 0);
                listener.onMeasureSelected(MeasureType.Glyco, null);
                break;
            case Cardio:
                cardioButton.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.icon_kardio, 0, 0);
                listener.onMeasureSelected(MeasureType.Cardio, null);
                break;
            case RS:
                rsButton.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.icon_rs, 0, 0);
                listener.onMeasureSelected(MeasureType.RS, null);
                break;
            default:
                break;
        }
    }

    private void resetButtonIcons() {
        bmiButton.setCompoundDrawablesWithIntrinsicBounds(
                0, R.drawable.icon_bmi_inactive, 0, 0);
        menstrCalButton.setCompoundDrawablesWithIntrinsicBounds(
                0, R.drawable.icon_menstrcal_inactive, 0, 0);
        uroButton.setCompoundDrawablesWithIntrinsicBounds(
                0, R.drawable.icon_uro_inactive, 0, 0);
        epiButton.setCompoundDrawablesWithIntrinsicBounds(
                0, R.drawable.icon_epi_inactive, 0, 0);
        remindersButton.setCompoundDrawablesWithIntrinsicBounds(
                0, R.drawable.icon_reminder_inactive, 0, 0);
        glycoButton.setCompoundDrawablesWithIntrinsicBounds(
                0, R.drawable.icon_glyco_inactive, 0, 0);
        cardioButton.setCompoundDrawablesWithIntrinsicBounds(
                0, R.drawable.icon_kardio_inactive, 0, 0);
        rsButton.setCompoundDrawablesWithIntrinsicBounds(
                0, R.drawable.icon_rs_inactive, 0, 0);
    }

    //interface for passing button clicks up to main activity
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The host activity itself must implement the callback; otherwise the cast fails and
            // is rethrown with a message naming the activity.
            listener = (OnMeasureSubmenuButtonClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnMeasureSubmenuButtonClickListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView, so the buttons exist; replaying the selection also calls the
        // activity's onMeasureSelected again.
        if (selectedMeasure != null) {
            MeasureType measure = MeasureType.valueOf(selectedMeasure);
            selectMeasure(measure);
        }
    }

    @Override
    public void onPause() {
        super.onPause(); //clear selected measure, already highlighted
        // Cleared so that a later resume does not reselect the measure unless setSelectedMeasure
        // is called again.
        selectedMeasure = null;
    }

    /**
     * Read by the next onResume; a value set while the fragment is resumed is cleared by the
     * following onPause before it is read.
     */
    public void setSelectedMeasure(String selectedMeasure) {
        this.selectedMeasure = selectedMeasure;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the activity reference taken in onAttach.
        listener = null;
    }
}
