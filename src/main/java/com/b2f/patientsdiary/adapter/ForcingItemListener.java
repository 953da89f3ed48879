/*
 * Shows and stores the tapped entry's zero-based index as text, so the third entry becomes "2". It
 * then saves the row and signals the change.
 */
package com.b2f.patientsdiary.adapter;

import android.content.DialogInterface;

class ForcingItemListener implements DialogInterface.OnClickListener {

    final ForcingClickListener parent;

    ForcingItemListener(ForcingClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        parent.sv.forcingView.setText(String.valueOf(which));
        parent.map.put("forcing", String.valueOf(which));
        parent.adapter.database.updateVoidingDiary(parent.map, parent.position);
        parent.adapter.helper.onDataChanged();

        dialog.dismiss();
    }
}
