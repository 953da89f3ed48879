package com.b2f.patientsdiary.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.l;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.b2f.patientsdiary.R;

/**
 * Offers two pen sites: the right thigh reports index 0 and the left thigh reports index 1.
 */
public class AvonexApPenDialog extends l {
    ApPenSiteListener listener;
    private ImageView rightThighView;
    private ImageView leftThighView;

    @Override
    public View a(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.avonex_ap_pen_dialog, viewGroup, false);
        this.rightThighView = (ImageView) inflate.findViewById(R.id.pen_right_thigh_iv);
        this.leftThighView = (ImageView) inflate.findViewById(R.id.pen_left_thigh_iv);
        this.rightThighView.setOnClickListener(new PenRightClick(this));
        this.leftThighView.setOnClickListener(new PenLeftClick(this));
        return inflate;
    }

    @Override
    public void a(Bundle bundle) {
        super.a(bundle);
        try {
            // Prefer the target fragment, fall back to the hosting activity
            this.listener = (ApPenSiteListener) k();
            // If k() yields null, m() is cast instead. A host that implements neither ends in a
            // ClassCastException.
            if (this.listener == null) {
                this.listener = (ApPenSiteListener) m();
            }
        } catch (ClassCastException unused) {
            throw new ClassCastException("Calling fragment must implement AvonexAPInjectionListener interface");
        }
    }

    @Override
    public Dialog c(Bundle bundle) {
        Dialog dialog = super.c(bundle);
        // The title is set on the dialog that super.c builds, and everything else about it is left
        // as it is.
        dialog.setTitle(R.string.select_application_place);
        return dialog;
    }
}
