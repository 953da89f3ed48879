/*
 * Lets the user pick a forcing value for a diary row from a list dialog built from a string-array
 * resource. ForcingItemListener handles the tap through this listener's fields.
 */
package com.b2f.patientsdiary.adapter;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.view.View;

import com.b2f.patientsdiary.R;

import java.util.Map;

class ForcingClickListener implements View.OnClickListener {

    final UroListAdapter adapter;
    final StatViews sv;
    final Map<String, Object> map;
    final int position;

    ForcingClickListener(UroListAdapter adapter, StatViews sv, Map<String, Object> map, int position) {
        this.adapter = adapter;
        this.sv = sv;
        this.map = map;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Resources res = adapter.context.getResources();
        String[] customTitles = res.getStringArray(R.array.uro_forcing_array);
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        builder.setTitle(R.string.forcing);
        // The order of the array entries defines the stored value, since the item listener saves
        // the tapped index rather than its text.
        builder.setItems(customTitles, new ForcingItemListener(this)).show();
    }

}
