/*
 * Drives the banner strip. At construction it loads bundled defaults from a plist, starts rotating
 * either a banners.json kept from an earlier run or the defaults, and enqueues a fresh JSON
 * download. When that download finishes, DownloadCompleteReceiver swaps the file in, reloads the
 * list and asks for missing images; once none are outstanding, rotation switches to the downloaded
 * set. BannerCycler runs on the single handler and reads tablet, wideScreen, imageView and
 * loadDrawable from here. register must be called before completions can arrive, and unregister
 * releases the receiver.
 */
package com.b2f.patientsdiary;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.JsonReader;
import android.widget.ImageView;

import com.dd.plist.NSArray;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BannerManager {
    Context context;
    ImageView imageView;
    DownloadManager downloadManager;
    /**
     * The list is downloaded under newJsonFileName and moved over jsonFileName only after it
     * completes, so the file being parsed is never half-written.
     */
    String jsonFileName = "banners.json";
    String newJsonFileName = "banners.json.new";
    File jsonFile, pendingFile;
    /**
     * Id of the JSON request; the receiver compares each completion id with it to tell the list
     * apart from image downloads.
     */
    long downloadId;
    /**
     * Ids of image requests still outstanding; when it empties, the receiver switches rotation to
     * the downloaded banners.
     */
    List<Long> pendingDownloads;
    Handler handler;
    List banners;
    private List defaultBanners;
    BroadcastReceiver downloadReceiver;
    IntentFilter downloadFilter;
    private String bannersUrl = "https://www.app-vendor.example/inc/banners.php";
    private String imageBaseUrl = "https://www.app-vendor.example/admin/banners/";
    /**
     * Chooses the image source in loadDrawable (the external banners folder or the app assets) and
     * the list that refresh restarts.
     */
    boolean usingDownloaded;
    private Runnable rotator;
    /**
     * Set once the default banners are loaded; refresh does nothing before then.
     */
    private volatile boolean ready;
    boolean tablet;
    boolean wideScreen;

    public BannerManager(Context context, ImageView imageView) {
        this.context = context;
        this.imageView = imageView;
        // new Handler() binds to the calling thread's Looper, so the constructor must run on a
        // thread that has one; every startRotation posts to it.
        handler = new Handler();
        ready = false;
        defaultBanners = new ArrayList();
        banners = new ArrayList();
        pendingDownloads = new ArrayList();
        usingDownloaded = false;
        tablet = "tablet".startsWith("tablet");
        int widthBreakpoint;
        if (tablet) {
            widthBreakpoint = 1024;
        } else {
            widthBreakpoint = 320;
        }
        // Raw pixel width is compared with the breakpoint: with 1024, a 1280-pixel-wide display
        // counts as wide and an 800-pixel one does not.
        wideScreen = context.getResources().getDisplayMetrics().widthPixels > widthBreakpoint;

        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        loadDefaultBanners();
        ready = true;
        jsonFile = new File(context.getExternalFilesDir(null), jsonFileName);
        // Clears anything already posted, so only the cycler started below runs.
        cancelRotation();
        // A banners.json kept from an earlier run is shown at once, with images read from the
        // external banners folder.
        if (jsonFile.exists()) {
            usingDownloaded = true;
            loadBannersFromJson();
            startRotation(banners);
        } else {
            startRotation(defaultBanners);
        }
        // Enqueued every time the manager is built; the result arrives through the receiver
        // installed by register.
        downloadBannersJson();
    }

    /**
     * A request is made only when external storage is mounted read/write; otherwise downloadId
     * keeps its previous value, which is 0 for a new manager.
     */
    private void downloadBannersJson() {
        if (isStorageMounted()) {
            Uri uri = Uri.parse(bannersUrl);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setDestinationInExternalFilesDir(context, null, newJsonFileName);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
            downloadId = downloadManager.enqueue(request);
        }
    }

    /**
     * Must be paired with unregister. The receiver gets download completion broadcasts and filters
     * them by id.
     */
    public void register() {
        downloadFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        downloadReceiver = new DownloadCompleteReceiver(this);
        context.registerReceiver(downloadReceiver, downloadFilter);
    }

    /**
     * Linear scan; i.equals(id) boxes id to a Long, so values are compared, not references.
     */
    boolean isPendingDownload(long id) {
        boolean isPending = false;

        for (Long i : pendingDownloads) {
            if (i.equals(id)) {
                isPending = true;
                break;
            }
        }
        return isPending;
    }

    /**
     * Called after the list is reloaded. It deletes stale files and enqueues one request per
     * missing image. It switches rotation at once only if nothing had to be fetched; otherwise the
     * receiver switches after the last image arrives.
     */
    final void downloadMissingImages() {
        int toDownload = 0;

        if (!isStorageMounted()) {
            usingDownloaded = false;
            startRotation(defaultBanners);
        } else {
            File bannerImages = new File(context.getExternalFilesDir(null), "banners");
            // mkdir does nothing when the folder already exists; list() then gives the names of
            // the files in it.
            bannerImages.mkdir();
            for (String fileName : bannerImages.list()) {
                File f = new File(bannerImages, fileName);
                // A file is kept only if its name equals some banner's tablet small or tablet
                // large image name; every other file in the folder is deleted.
                if (!isCurrentBanner(fileName)) {
                    f.delete();
                }
            }
            // Each banner's image is chosen by the same tablet and wideScreen test as in
            // BannerCycler, so the files fetched are the ones it will ask loadDrawable for.
            for (Object o : banners) {
                String imageName;
                BannerItem b = (BannerItem) o;
                if (tablet) {
                    if (wideScreen) {
                        imageName = b.getTabletLargeImage();
                    } else {
                        imageName = b.getTabletSmallImage();
                    }
                } else {
                    if (wideScreen) {
                        imageName = b.getPhoneLargeImage();
                    } else {
                        imageName = b.getPhoneSmallImage();
                    }
                }
                File f = new File(bannerImages, imageName);
                // Skips images already on disk, empty names, and names that resolve outside the
                // folder, such as ../x.png.
                if (!f.exists() && !imageName.isEmpty() && isInsideFolder(bannerImages, f)) {
                    toDownload += 1;
                    Uri imageUri = Uri.parse(imageBaseUrl + imageName);
                    DownloadManager.Request request = new DownloadManager.Request(imageUri);
                    request.setDestinationInExternalFilesDir(context, null, "banners" + "/" + imageName);
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
                    pendingDownloads.add(downloadManager.enqueue(request));
                }
            }
            if (toDownload == 0) {
                usingDownloaded = true;
                cancelRotation();
                startRotation(banners);
            }
        }
    }

    /**
     * Canonical paths resolve .. segments first. The appended separator stops a sibling such as
     * banners2/a.png from matching the prefix banners, and any IOException counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private boolean isCurrentBanner(String imageName) {
        boolean isCurrent = false;

        for (Object o : banners) {
            BannerItem banner = (BannerItem) o;
            if (imageName.equals(banner.getTabletSmallImage()) || imageName.equals(banner.getTabletLargeImage())) {
                isCurrent = true;
                break;
            }
        }
        return isCurrent;
    }

    /**
     * Rebuilds banners from banners.json, which must be an array of objects. Keys file1 to file4
     * fill tablet small, tablet large, phone small and phone large images, url gives the link and
     * duration the seconds shown, and other keys are skipped.
     */
    final void loadBannersFromJson() {
        if (!isStorageReadable()) {
            usingDownloaded = false;
            startRotation(defaultBanners);
        } else {
            String tabletSmallImage = "", tabletLargeImage = "", phoneSmallImage = "", phoneLargeImage = "", url = "";
            int delay = 0;

            jsonFile = new File(context.getExternalFilesDir(null), jsonFileName);
            // A newer banners.json replaces the list instead of adding to it.
            banners.clear();
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(jsonFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // The list was already cleared, so a missing file leaves banners empty.
            if (inputStream == null) {
                return;
            }

            JsonReader reader = new JsonReader(new InputStreamReader(inputStream));

            try {
                reader.beginArray();
                while (reader.hasNext()) {
                    reader.beginObject();
                    // Each entry starts from empty fields; a missing one takes nothing from the
                    // entry before.
                    tabletSmallImage = tabletLargeImage = phoneSmallImage = phoneLargeImage = url = "";
                    delay = 0;
                    while (reader.hasNext()) {
                        String name = reader.nextName();
                        if (name.equals("file1")) {
                            tabletSmallImage = reader.nextString();
                        } else if (name.equals("file2")) {
                            tabletLargeImage = reader.nextString();
                        } else if (name.equals("file3")) {
                            phoneSmallImage = reader.nextString();
                        } else if (name.equals("file4")) {
                            phoneLargeImage = reader.nextString();
                        } else if (name.equals("url")) {
                            url = reader.nextString();
                        } else if (name.equals("duration")) {
                            delay = reader.nextInt();
                        } else {
                            reader.skipValue();
                        }
                    }
                    reader.endObject();
                    BannerItem banner = new BannerItem(this, false, tabletSmallImage, tabletLargeImage, phoneSmallImage, phoneLargeImage, url, delay);
                    banners.add(banner);
                }
                reader.endArray();
            } catch (IOException e) {
                // A read error or malformed JSON stops parsing; entries added before it stay in
                // the list.
                e.printStackTrace();
            } finally {
                // Closing the reader also closes the FileInputStream beneath it.
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void loadDefaultBanners() {
        try {
            NSArray root = (NSArray) com.dd.plist.PropertyListParser.parse(context.getResources().openRawResource(R.raw.banners));
            for (int index = 0; index < root.count(); index++) {
                Map dict = (Map) root.objectAtIndex(index).toJavaObject();
                boolean original = (Boolean) dict.get("original");
                String tabletLargeImage = (String) dict.get("fileName");
                StringBuilder sb = new StringBuilder(tabletLargeImage);
                sb.insert(tabletLargeImage.lastIndexOf('.'), "@2x");
                String tabletSmallImage = sb.toString();
                String url = (String) dict.get("url");
                int delay = (Integer) dict.get("delay");
                BannerItem bannerItem = new BannerItem(this, original, tabletLargeImage, tabletSmallImage, "", "", url, delay);
                defaultBanners.add(bannerItem);
            }
        } catch (Exception e) {
            // Reached on any failure, such as a missing key unboxing null or a name with no dot
            // making insert throw; defaults parsed before it remain.
            e.printStackTrace();
        }
    }

    public void unregister() {
        context.unregisterReceiver(downloadReceiver);
    }

    /**
     * Downloaded images come from the external banners folder after the containment check, and
     * defaults come from the assets under banners/. d stays null when the path falls outside the
     * folder or the asset cannot be opened.
     */
    final Drawable loadDrawable(String filename) {
        Drawable d = null;

        if (usingDownloaded) {
            File bannerImages = new File(context.getExternalFilesDir(null), "banners");
            File image = new File(bannerImages, filename);
            if (isInsideFolder(bannerImages, image)) {
                d = Drawable.createFromPath(image.getAbsolutePath());
            }
        } else {
            try {
                InputStream bitmap = context.getAssets().open("banners" + "/" + filename);
                d = Drawable.createFromStream(bitmap, null);
                bitmap.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return d;
    }

    /**
     * Removes every callback and message on this handler, which stops the cycler that is running.
     */
    public void cancelRotation() {
        handler.removeCallbacksAndMessages(null);
    }

    public void deleteCachedImages() {
        if (usingDownloaded) {
            // Deletes what CachedImageFilter accepts in the external files folder, and only while
            // downloaded banners are in use.
            File[] cached = context.getExternalFilesDir(null).listFiles(new CachedImageFilter(this));

            for (File aCached : cached) {
                aCached.delete();
            }
        }
    }

    /**
     * Restarts rotation from the first banner. Downloaded banners are used only if they were
     * already in use and storage can still be read.
     */
    public void refresh() {
        cancelRotation();
        if (ready) {
            if (usingDownloaded && isStorageReadable()) {
                startRotation(banners);
            } else {
                startRotation(defaultBanners);
            }
        }
    }

    /**
     * Each call makes a new cycler starting at index 0 and posts its first run after 1 ms. It does
     * not remove an earlier cycler itself, so callers that replace one cancel first.
     */
    void startRotation(List bannerList) {
        rotator = new BannerCycler(this, bannerList);
        handler.postDelayed(rotator, 1);
    }

    /**
     * True only for storage mounted read/write, which downloads need.
     */
    public boolean isStorageMounted() {
        String state = Environment.getExternalStorageState();

        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * Read-only media is enough here, since this is used only before reading banners.json and
     * images.
     */
    public boolean isStorageReadable() {
        boolean mExternalStorageAvailable = false;
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            mExternalStorageAvailable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
            mExternalStorageAvailable = true;
        } else {
            // Something else is wrong. It may be one of many other states, but all we need
            //  to know is we can neither read nor write
            mExternalStorageAvailable = false;
        }
        return mExternalStorageAvailable;
    }
}
