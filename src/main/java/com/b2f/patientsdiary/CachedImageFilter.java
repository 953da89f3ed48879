/*
 * Decides, one directory entry at a time, whether a file name equals any of the four image names
 * of a banner that owner.banners holds when the directory is listed.
 */
package com.b2f.patientsdiary;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Matches the banner images that earlier downloads left in the root of the external files folder
 * (downloads now go to its banners folder), i.e. the image names of the owner's current banners.
 * Other files there (patient photos, backup.zip, banners.json) do not match.
 */
final class CachedImageFilter implements FilenameFilter {
    final BannerManager owner;

    CachedImageFilter(BannerManager owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(File dir, String name) {
        // An empty name never matches, whatever image names the banners hold.
        if (name.isEmpty()) {
            return false;
        }
        // The first banner with an equal image name ends the search; names are compared exactly,
        // including case.
        for (Object o : owner.banners) {
            BannerItem banner = (BannerItem) o;
            if (name.equals(banner.getTabletSmallImage()) || name.equals(banner.getTabletLargeImage())
                    || name.equals(banner.getPhoneSmallImage()) || name.equals(banner.getPhoneLargeImage())) {
                return true;
            }
        }
        return false;
    }
}
