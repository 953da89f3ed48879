package com.b2f.patientsdiary.adapter;

import android.view.View;

import java.util.Map;

class LeakageClickListener implements View.OnClickListener {

    final UroListAdapter adapter;
    final StatViews sv;
    final Map<String, Object> map;
    final int position;

    LeakageClickListener(UroListAdapter adapter, StatViews sv, Map<String, Object> map, int position) {
        this.adapter = adapter;
        this.sv = sv;
        this.map = map;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        // Same toggle as urination: an empty cell becomes "X" and "1", anything else becomes empty
        // and "0".
        if( sv.leakageView.getText().toString().equals("") ) {
            sv.leakageView.setText("X");
            map.put("leakage", "1");
        } else {
            sv.leakageView.setText("");
            map.put("leakage", "0");

        }
        // Every toggle writes to the database at once, then the helper's onDataChanged runs so
        // other views pick up the change.
        this.adapter.database.updateVoidingDiary(map, this.position);

        this.adapter.helper.onDataChanged();
    }

}
