// A plain stand-in for the Fabric crash-reporting SDK (not served): only what the project's com/crashlytics files use.
package com.crashlytics.android.b;

import io.fabric.sdk.android.p;

/** Beta: a kit with nothing to do here. */
public class e extends p {
}
