/*
 * Shows banners one after another on the owner's ImageView. Each run takes the next item, picks
 * its image for the owner's tablet and wideScreen flags, shows it with a click handler, and then
 * reposts itself on the owner's handler. After the last item it wraps back to index 0.
 */
package com.b2f.patientsdiary;

import java.util.List;

class BannerCycler implements Runnable {
    final List items;
    int index;
    BannerItem current;
    String currentUrl;
    final BannerManager owner;

    BannerCycler(BannerManager owner, List items) {
        this.owner = owner;
        this.items = items;
        current = null;
        currentUrl = null;
        index = 0;
    }

    @Override
    public void run() {
        int delay = 0;

        if (index < items.size()) {
            current = (BannerItem) items.get(index);
            if (owner.tablet) {
                if (owner.wideScreen) {
                    currentUrl = current.getTabletLargeImage();
                } else {
                    currentUrl = current.getTabletSmallImage();
                }
            } else {
                if (owner.wideScreen) {
                    currentUrl = current.getPhoneLargeImage();
                } else {
                    currentUrl = current.getPhoneSmallImage();
                }
            }
            // An empty image name leaves delay at 0, so the next item is tried at once; a duration
            // of 5 gives 5000 ms before the next run.
            if (!currentUrl.isEmpty()) {
                delay = current.getDelay() * 1000;
                owner.imageView.setOnClickListener(new BannerClickListener(this));
                owner.imageView.setImageDrawable(owner.loadDrawable(currentUrl));
            }
            index++;
            if (index >= items.size()) {
                index = 0;
            }
        }
        owner.handler.postDelayed(this, delay);
    }
}
