/*
 * Lists the medical links stored in the repository, which are not tied to any patient. Each row
 * shows a logo image read from the app's assets, a note and a URL. getCount and getItemId ask the
 * repository by position, and getView loads the link's map by that id.
 */
package com.b2f.patientsdiary.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.database.DiaryDao;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class MedLinkListAdapter extends BaseAdapter {
    private Context context;
    private DiaryDao repository;
    private LayoutInflater inflater;
    private ImageView logoIv;
    private TextView noteTv;
    private TextView urlTv;
    private String url;

    /**
     * Unlike the other adapters, this constructor does not fetch an inflater; getView gets one the
     * first time it must inflate a row.
     */
    public MedLinkListAdapter(Context context, DiaryDao repository) {
        this.context = context;
        this.repository = repository;
    }

    @Override
    public int getCount() {
        return repository.countMedLinks();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The repository maps a list position to a link id, and getView uses that id to look the
        // link up.
        return repository.medLinkIdAt(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.medlink_list, null);
        }
        noteTv = rowView.findViewById(R.id.medlink_text_tv);
        urlTv = rowView.findViewById(R.id.medlink_url_tv);
        logoIv = rowView.findViewById(R.id.logo_iv);

        int linkId = (int)getItemId(position);
        Map item = repository.getMedLink(linkId);

        String fn = (String)item.get("imageFN");
        Drawable d = null;
        try {
            // Logos are read from the "medlink_logos/" assets folder using the file name stored in
            // the row's "imageFN" value.
            InputStream ims = context.getAssets().open("medlink_logos/" + fn);
            d = Drawable.createFromStream(ims, null);
            ims.close();

        }
        catch(IOException ex) {
            // When the asset cannot be opened, d stays null and the logo view is cleared instead
            // of showing an older image.
            ex.printStackTrace();
        }
        logoIv.setImageDrawable(d);
        String note = (String)item.get("note");
        noteTv.setText(note);
        // The url field holds the URL of the row bound most recently, so it changes with every
        // getView call.
        url = (String)item.get("url");
        urlTv.setText(url);
        return rowView;
    }
}
