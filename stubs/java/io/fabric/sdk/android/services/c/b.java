// A plain stand-in for the Fabric crash-reporting SDK (not served): only what the project's com/crashlytics files use.
package io.fabric.sdk.android.services.c;

import android.content.Context;

import io.fabric.sdk.android.services.b.r;

/** EventsFilesManager: rolls event files over and limits how many are kept. */
public abstract class b {

    protected final Context a;
    protected final Object b;
    protected final r c;
    protected final e d;
    private final int defaultMaxFilesToKeep;

    /** (context, eventTransform, currentTimeProvider, eventsStorage, defaultMaxFilesToKeep) */
    public b(Context context, Object transform, r currentTimeProvider, e eventsStorage, int defaultMaxFilesToKeep) {
        this.a = context.getApplicationContext();
        this.b = transform;
        this.c = currentTimeProvider;
        this.d = eventsStorage;
        this.defaultMaxFilesToKeep = defaultMaxFilesToKeep;
    }

    /** generateUniqueRollOverFileName() */
    protected abstract String a();

    /** getMaxFilesToKeep() */
    protected int b() {
        return defaultMaxFilesToKeep;
    }

    /** getMaxByteSizePerFile() */
    protected int c() {
        return 8000;
    }
}
