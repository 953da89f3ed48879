/*
 * Dialog that shows six body-site images and reports the site the user taps. Each image gets its
 * own click listener holding this fragment, and SiteChoiceClick0, on the front right thigh,
 * reports site 0 and then dismisses the dialog. In onCreate the listener is resolved from the
 * target fragment first and from the host activity second, so it is set before any image can be
 * tapped. onCreateDialog only adds the title.
 */
package com.b2f.patientsdiary.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.b2f.patientsdiary.R;

public class AvonexInjectionDialog extends DialogFragment {

    /**
     * Receives the chosen site index; the click listeners call it directly.
     */
    ApSiteListener listener;
    private ImageView frontLeftThighImage;
    private ImageView frontRightThighImage;
    private ImageView outerLeftThighImage;
    private ImageView outerRightThighImage;
    private ImageView leftShoulderImage;
    private ImageView rightShoulderImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.avonex_ap_injection_dialog, container, false);
        frontRightThighImage = view.findViewById(R.id.inj_front_right_thigh_iv);
        frontLeftThighImage = view.findViewById(R.id.inj_front_left_thigh_iv);
        outerRightThighImage = view.findViewById(R.id.inj_outer_right_thigh_iv);
        outerLeftThighImage = view.findViewById(R.id.inj_outer_left_thigh_iv);
        rightShoulderImage = view.findViewById(R.id.inj_right_shoulder_iv);
        leftShoulderImage = view.findViewById(R.id.inj_left_shoulder_iv);
        // The listener number, not the order of the fields, decides which index a site reports.
        frontRightThighImage.setOnClickListener(new SiteChoiceClick0(this));
        frontLeftThighImage.setOnClickListener(new SiteChoiceClick1(this));
        outerRightThighImage.setOnClickListener(new SiteChoiceClick2(this));
        outerLeftThighImage.setOnClickListener(new SiteChoiceClick3(this));
        rightShoulderImage.setOnClickListener(new SiteChoiceClick4(this));
        leftShoulderImage.setOnClickListener(new SiteChoiceClick5(this));
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Verify that the host implements the callback interface
        super.onCreate(savedInstanceState);
        try {
            /** Instantiate the ApSiteListener so we can
             * send events to the host
             **/
            listener = (ApSiteListener) getTargetFragment();
            // If no target fragment is set, the host activity must implement ApSiteListener
            // instead; if the cast fails, the ClassCastException below is thrown.
            if (listener == null) {
                listener = (ApSiteListener) getActivity();
            }
        } catch (ClassCastException e) {
            // The host doesn't implement the interface, throw exception
            throw new ClassCastException("Calling fragment must implement AvonexAPInjectionListener interface");
        }
    }

    /**
     * Sets the dialog title
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The superclass must build the dialog first, before the title can be set on it.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle(R.string.select_application_place);
        return dialog;

    }


}
