/*
 * Saves the amount field into the row's map, the database and the helper's change callback when
 * the field loses focus, so an edit left without Done is stored too.
 */
package com.b2f.patientsdiary.adapter;

import android.view.View;

import java.util.Map;

class AmountFocusListener implements View.OnFocusChangeListener {

    final UroListAdapter adapter;
    final Map<String, Object> map;
    final StatViews sv;
    final int position;

    AmountFocusListener(UroListAdapter adapter, Map<String, Object> map, StatViews sv, int position) {
        this.adapter = adapter;
        this.map = map;
        this.sv = sv;
        this.position = position;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus){
        if(!hasFocus){
            map.put("amount", sv.amountView.getText().toString());
            this.adapter.database.updateVoidingDiary(map, this.position);
            this.adapter.helper.onDataChanged();
        }
    }

}
