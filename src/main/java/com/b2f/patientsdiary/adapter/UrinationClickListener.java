/*
 * Toggles a diary row's urination mark: an empty cell becomes "X" with stored value "1", and any
 * other text is cleared with "0". Each tap is saved and reported to the helper at once.
 */
package com.b2f.patientsdiary.adapter;

import android.view.View;

import java.util.Map;

class UrinationClickListener implements View.OnClickListener {

    final UroListAdapter adapter;
    final StatViews sv;
    final Map<String, Object> map;
    final int position;

    UrinationClickListener(UroListAdapter adapter, StatViews sv, Map<String, Object> map, int position) {
        this.adapter = adapter;
        this.sv = sv;
        this.map = map;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        if( sv.urinationView.getText().toString().equals("") ) {
            sv.urinationView.setText("X");
            map.put("urination", "1");
        } else {
            sv.urinationView.setText("");
            map.put("urination", "0");

        }
        this.adapter.database.updateVoidingDiary(map, this.position);
        this.adapter.helper.onDataChanged();
    }

}
