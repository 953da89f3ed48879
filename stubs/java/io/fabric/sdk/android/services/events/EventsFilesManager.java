// A plain stand-in for the Fabric crash-reporting SDK (not served): only what the project's com/crashlytics files use.
package io.fabric.sdk.android.services.events;

import android.content.Context;

import io.fabric.sdk.android.services.common.CurrentTimeProvider;

public abstract class EventsFilesManager {

    protected CurrentTimeProvider currentTimeProvider;

    /**
     * This constructor ignores its arguments and the limits below return 0, unlike Fabric's.
     */
    public EventsFilesManager(Context context, Object transform, CurrentTimeProvider currentTimeProvider, EventsStorage eventsStorage, int defaultMaxFilesToKeep) {
    }

    protected abstract String generateUniqueRollOverFileName();

    protected int getMaxFilesToKeep() {
        return 0;
    }

    protected int getMaxByteSizePerFile() {
        return 0;
    }
}
