/*
 * Opens the link of the banner the cycler picked most recently in whatever app handles ACTION_VIEW
 * for that URL.
 */
package com.b2f.patientsdiary;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class BannerClickListener implements View.OnClickListener {
    final BannerCycler rotator;

    BannerClickListener(BannerCycler rotator) {
        this.rotator = rotator;
    }

    @Override
    public void onClick(View view) {
        Uri uri = Uri.parse(rotator.current.getUrl());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the opened activity off the back stack once left; NEW_TASK lets it
        // start from a plain Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        rotator.owner.context.startActivity(intent);
    }
}
