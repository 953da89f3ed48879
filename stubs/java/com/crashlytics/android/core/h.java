// A plain stand-in for the Fabric crash-reporting SDK (not served): only what the project's com/crashlytics files use.
package com.crashlytics.android.core;

import io.fabric.sdk.android.p;

/** CrashlyticsCore: a kit with nothing to do here. */
public class h extends p {
}
