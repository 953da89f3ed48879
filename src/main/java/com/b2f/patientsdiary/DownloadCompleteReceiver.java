/*
 * Reacts to finished downloads for BannerManager. The JSON request's id swaps the new list file
 * in, reloads the list and requests missing images. Ids of image requests move the file into the
 * banners folder and, after the last one, switch rotation to the downloaded set. Ids of any other
 * downloads are ignored.
 */
package com.b2f.patientsdiary;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

class DownloadCompleteReceiver extends BroadcastReceiver {
    final BannerManager owner;

    DownloadCompleteReceiver(BannerManager owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 is the fallback when the broadcast carries no id; it is handled like the list
        // download, but no file is moved.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

        if (id == owner.downloadId || id == -1) {
            if (id == owner.downloadId) {
                owner.jsonFile = new File(context.getExternalFilesDir(null), owner.jsonFileName);
                owner.pendingFile = new File(context.getExternalFilesDir(null), owner.newJsonFileName);
                // A failed download leaves no new file, and the banner data in place stays.
                if (owner.pendingFile.exists()) {
                    owner.jsonFile.delete();
                    owner.pendingFile.renameTo(owner.jsonFile);
                }
                owner.downloadManager.remove(id);
            }
            owner.loadBannersFromJson();
            owner.downloadMissingImages();
        } else {
            if (owner.isPendingDownload(id)) {
                Uri uri = owner.downloadManager.getUriForDownloadedFile(id);
                if (uri != null) {
                    File f = new File(uri.getPath());
                    String filename = f.getName();
                    String newName = context.getExternalFilesDir(null).getAbsolutePath() + "/" + "banners" + "/" + filename;
                    f.renameTo(new File(newName));
                    // id is a long, so remove boxes it and removes by value rather than by index.
                    owner.pendingDownloads.remove(id);
                    owner.downloadManager.remove(id);
                }
                if (owner.pendingDownloads.isEmpty()) {
                    owner.usingDownloaded = true;
                    owner.cancelRotation();
                    owner.startRotation(owner.banners);
                }
            }
        }
    }
}
