/*
 * Lists the saved links of one patient, with no filter. The DAO gives the count and maps each
 * position to a link id, and getView loads that link's map to fill the name, URL and note views of
 * a recycled or newly inflated bookmark_list row.
 */
package com.b2f.patientsdiary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.database.DiaryDao;

import java.util.Map;

public class BookmarkAdapter extends android.widget.BaseAdapter
{
    private android.view.LayoutInflater inflater;
    private Context context;
    private DiaryDao database;
    private int patientId;
    private TextView nameView;
    private TextView urlView;
    private TextView noteView;

    public BookmarkAdapter(Context ctx, DiaryDao db, int patId)
    {
        this.context = ctx;
        this.database = db;
        this.patientId = patId;
        inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override public int getCount()
    {
        return database.countUserLinks(patientId);
    }

    /**
     * No row object is exposed; getView looks each row up by id instead.
     */
    @Override public Object getItem(int idx)
    {
        return null;
    }

    @Override public long getItemId(int idx)
    {
        return database.userLinkIdAt(idx, patientId);
    }

    @Override public View getView(int idx, View crView, ViewGroup viewGroup)
    {
        View view = crView;
        if (view == null)
        {
            view = inflater.inflate(R.layout.bookmark_list, null);
        }

        nameView = view.findViewById(R.id.bookmark_name_tv);
        urlView = view.findViewById(R.id.url_tv);

        // The long id is narrowed to int for the lookup by getUserLink.
        int id = (int)getItemId(idx);
        Map map = database.getUserLink(id);

        // The condition always holds, so the note is always written and bookmark_list needs a
        // note_tv view.
        if ("tablet".startsWith("tablet"))
        {
            noteView = view.findViewById(R.id.note_tv);
            CharSequence description = (CharSequence)map.get("note");
            noteView.setText(description);
        }

        nameView.setText((CharSequence)map.get("name"));
        urlView.setText((CharSequence)map.get("url"));

        return view;
    }
}
