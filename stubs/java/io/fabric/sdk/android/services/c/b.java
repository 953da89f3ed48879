// A plain stand-in for the Fabric crash-reporting SDK (not served): only what the project's com/crashlytics files use.
package io.fabric.sdk.android.services.c;

import android.content.Context;

import io.fabric.sdk.android.services.b.r;

public abstract class b {

    protected r c;

    public b(Context context, Object transform, r currentTimeProvider, e eventsStorage, int defaultMaxFilesToKeep) {
    }

    protected abstract String a();

    protected int b() {
        return 0;
    }

    protected int c() {
        return 0;
    }
}
