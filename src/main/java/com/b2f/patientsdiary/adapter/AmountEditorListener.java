/*
 * Saves a diary row's amount when the user confirms the amount field from the keyboard. The text
 * goes into the row's map, the map is written at the stored position, and the helper is told the
 * data changed.
 */
package com.b2f.patientsdiary.adapter;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.util.Map;

class AmountEditorListener implements TextView.OnEditorActionListener {

    final UroListAdapter adapter;
    final Map<String, Object> map;
    final StatViews sv;
    final int position;

    AmountEditorListener(UroListAdapter adapter, Map<String, Object> map, StatViews sv, int position) {
        this.adapter = adapter;
        this.map = map;
        this.sv = sv;
        this.position = position;
    }

    @Override
    public boolean onEditorAction( TextView v, int actionId, KeyEvent event) {
        // The event can be null when the keyboard's action button fires, so it is checked before
        // use.
        if (actionId == EditorInfo.IME_ACTION_DONE ||
                event != null &&
                event.getAction() == KeyEvent.ACTION_DOWN &&
                        event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

            map.put("amount", sv.amountView.getText().toString());

            this.adapter.database.updateVoidingDiary(map, this.position);
            this.adapter.helper.onDataChanged();
        }
        // Returning false leaves the action unconsumed, so the field's default handling still
        // runs.
        return false;
    }

}
