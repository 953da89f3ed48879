/*
 * Holds one banner: four image file names (small and large, for tablet and phone), the link opened
 * on click, and how long it is shown in seconds, which BannerCycler multiplies by 1000. Items are
 * built from the downloaded JSON with original set to false, or from the bundled plist with that
 * entry's flag. The owner and original flag are stored, but no getter returns them.
 */
package com.b2f.patientsdiary;

public class BannerItem {
    String tabletSmallImage;
    String tabletLargeImage;
    String phoneSmallImage;
    String phoneLargeImage;
    private String url;
    private int delay;
    private boolean original;
    final BannerManager owner;

    public BannerItem(BannerManager owner, boolean original, String tabletSmallImage, String tabletLargeImage, String phoneSmallImage, String phoneLargeImage, String url, int delay) {
        this.owner = owner;
        this.original = original;
        this.tabletSmallImage = tabletSmallImage;
        this.tabletLargeImage = tabletLargeImage;
        this.phoneSmallImage = phoneSmallImage;
        this.phoneLargeImage = phoneLargeImage;
        this.url = url;
        this.delay = delay;
    }

    public String getTabletSmallImage() {
        return tabletSmallImage;
    }

    public String getTabletLargeImage() {
        return tabletLargeImage;
    }

    public String getPhoneSmallImage() {
        return phoneSmallImage;
    }

    public String getPhoneLargeImage() {
        return phoneLargeImage;
    }

    public String getUrl() {
        return url;
    }

    public int getDelay() {
        return delay;
    }
}
