package com.b2f.patientsdiary.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.b2f.patientsdiary.R;

/**
 * Offers two pen sites: the right thigh reports index 0 and the left thigh reports index 1.
 */
public class AvonexApPenDialog extends DialogFragment {
    ApPenSiteListener listener;
    private ImageView rightThighView;
    private ImageView leftThighView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.avonex_ap_pen_dialog, container, false);
        this.rightThighView = view.findViewById(R.id.pen_right_thigh_iv);
        this.leftThighView = view.findViewById(R.id.pen_left_thigh_iv);
        this.rightThighView.setOnClickListener(new PenRightClick(this));
        this.leftThighView.setOnClickListener(new PenLeftClick(this));
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Prefer the target fragment, fall back to the hosting activity
            this.listener = (ApPenSiteListener) getTargetFragment();
            // If getTargetFragment() yields null, getActivity() is cast instead. A host that implements neither ends in a
            // ClassCastException.
            if (this.listener == null) {
                this.listener = (ApPenSiteListener) getActivity();
            }
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling fragment must implement AvonexAPInjectionListener interface");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title is set on the dialog that super.onCreateDialog builds, and everything else about it is left
        // as it is.
        dialog.setTitle(R.string.select_application_place);
        return dialog;
    }
}
