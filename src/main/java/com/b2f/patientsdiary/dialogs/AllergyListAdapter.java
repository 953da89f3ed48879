/*
 * Adapter for the allergy builder list that shows one string per row and uses the row position as
 * its id. When the flag is set, the last row is drawn in red and all other rows in black.
 */
package com.b2f.patientsdiary.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.b2f.patientsdiary.R;

import java.util.List;

class AllergyListAdapter extends BaseAdapter {
    List items;
    Context context;
    private boolean lastItemHighlighted = false;

    public AllergyListAdapter(Context context, List items, boolean lastItemHighlighted) {
        this.items = items;
        this.context = context;
        this.lastItemHighlighted = lastItemHighlighted;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // The item for a row is its string itself.
        return this.getItemText(position);
    }

    public String getItemText(int position) {
        return (String) this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new row view is inflated on every call, and the passed-in view is not reused.
        View item = View.inflate(this.context, R.layout.allergy_builder_dialog_list_item, null);
        TextView itemTextView = item.findViewById(R.id.allergy_builder_dialog_item_tv);
        itemTextView.setText((CharSequence) this.items.get(position));
        // With four items and the flag on, only position 3 turns red.
        if (lastItemHighlighted && position == (this.getCount() - 1)) {
            itemTextView.setTextColor(Color.RED);
        } else {
            itemTextView.setTextColor(Color.BLACK);
        }
        return item;
    }
}
