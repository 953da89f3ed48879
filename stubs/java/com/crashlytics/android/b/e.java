// A plain stand-in for the Fabric crash-reporting SDK (not served): only what the project's com/crashlytics files use.
package com.crashlytics.android.b;

import io.fabric.sdk.android.p;

public class e extends p {
}
