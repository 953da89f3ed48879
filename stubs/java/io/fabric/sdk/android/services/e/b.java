// A plain stand-in for the Fabric crash-reporting SDK (not served): only what the project's com/crashlytics files use.
package io.fabric.sdk.android.services.e;

/** AnalyticsSettingsData: the two limits the events files manager reads. */
public class b {

    /** maxByteSizePerFile */
    public int c;

    /** maxPendingSendFileCount */
    public int e;
}
