/*
 * Shows a caller-supplied list of ListEntry items, each row giving a title and a text, with a row
 * layout chosen by the caller. Ids, keys and texts are read straight from the entries by position,
 * so the list must hold only ListEntry objects.
 */
package com.b2f.patientsdiary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.ui.info.ListEntry;

import java.util.List;

public class TitleTextAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private int layoutId;
    private List items;
    private TextView titleTv;
    private TextView textTv;

    /**
     * The layout passed in must contain views with the ids title_heading_tv and text_tv, which
     * getView looks up.
     */
    public TitleTextAdapter(Context context, int layoutId, List items) {
        this.context = context;
        this.layoutId = layoutId;
        // The list is stored as given and not copied. If the caller changes it, getCount reads the
        // new size on its next call.
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The row id is the entry's own id rather than its position, so ids remain the same if the
        // list is reordered.
        ListEntry listEntry = (ListEntry)items.get(position);
        return listEntry.getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            rowView = inflater.inflate(layoutId, null);
        }
        titleTv = rowView.findViewById(R.id.title_heading_tv);
        textTv = rowView.findViewById(R.id.text_tv);
        ListEntry entry = (ListEntry) getItem(position);
        titleTv.setText(entry.getTitle());
        textTv.setText(entry.getText());

        return rowView;
    }

    /**
     * Returns the entry's key so a caller can tell which entry a clicked position refers to.
     */
    public String getItemKey(int position) {
        ListEntry listEntry = (ListEntry)items.get(position);
        return listEntry.getKey();
    }

    public String getText(int position) {
        return ((ListEntry) items.get(position)).getText();
    }
}
