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
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.avonex_ap_pen_dialog, viewGroup, false);
        this.rightThighView = inflate.findViewById(R.id.pen_right_thigh_iv);
        this.leftThighView = inflate.findViewById(R.id.pen_left_thigh_iv);
        this.rightThighView.setOnClickListener(new PenRightClick(this));
        this.leftThighView.setOnClickListener(new PenLeftClick(this));
        return inflate;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        try {
            // Prefer the target fragment, fall back to the hosting activity
            this.listener = (ApPenSiteListener) getTargetFragment();
            // If getTargetFragment() yields null, getActivity() is cast instead. A host that implements neither ends in a
            // ClassCastException.
            if (this.listener == null) {
                this.listener = (ApPenSiteListener) getActivity();
            }
        } catch (ClassCastException unused) {
            throw new ClassCastException("Calling fragment must implement AvonexAPInjectionListener interface");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = super.onCreateDialog(bundle);
        // The title is set on the dialog that super.onCreateDialog builds, and everything else about it is left
        // as it is.
        dialog.setTitle(R.string.select_application_place);
        return dialog;
    }
}
