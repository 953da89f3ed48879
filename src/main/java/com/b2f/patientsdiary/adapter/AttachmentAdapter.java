/*
 * Each list position is turned into an attachment id for the report given at construction, and the
 * attachment record supplies a file name. That file, under the app's external "attachments"
 * directory, is decoded at a size derived from the screen width and shown in the row's image view.
 * Rows with no file name get their image cleared.
 */
package com.b2f.patientsdiary.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.Utils.ImageUtils;
import com.b2f.patientsdiary.database.DiaryDao;

import java.io.File;

/**
 * Shows one medical report's attachments as thumbnails that are decoded from files.
 */
public class AttachmentAdapter extends android.widget.BaseAdapter
{
    private android.view.LayoutInflater inflater;

    private Context context;
    private DiaryDao database;
    private int reportId;

    private int thumbSize;
    private ImageView imageView;

    public AttachmentAdapter(Context ctx, DiaryDao db, int reportId)
    {
        this.context = ctx;
        this.database = db;
        this.reportId = reportId;
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Thumbnails target a quarter of the screen width in pixels, so a 1080-pixel-wide display
        // gives 270.
        thumbSize = metrics.widthPixels / 4;
        inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override public int getCount()
    {
        return database.countAttachmentsForReport(reportId);
    }

    @Override public Object getItem(int idx)
    {
        return null;
    }

    @Override public long getItemId(int idx)
    {
        // Maps a list position to an attachment id of this report.
        return database.attachmentIdAt(idx, reportId);
    }

    @Override public View getView(int idx, View crView, ViewGroup viewGroup)
    {
        View view = crView;
        if (view == null)
        {
            view = inflater.inflate(R.layout.attachment_list, null);
        }

        imageView = view.findViewById(R.id.image_iv);

        int id = (int)getItemId(idx);
        String filename = (String)database.getAttachment(id).get("document");
        // Without the clearing in the else branch, a recycled row would keep the previous
        // attachment's bitmap.
        if (filename != null && !filename.isEmpty())
        {
            File file = new File(context.getExternalFilesDir("attachments"), filename);
            // The file path and target size go to ImageUtils, which returns the bitmap shown; the
            // size is thumbSize, computed once in the constructor.
            Bitmap bmp = ImageUtils.decodeSampledBitmap(file.getAbsolutePath(), thumbSize);
            imageView.setImageBitmap(bmp);
        }
        else
        {
            imageView.setImageBitmap(null);
        }

        return view;
    }
}
