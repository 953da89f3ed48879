// A plain stand-in for the Fabric crash-reporting SDK (not served): only what the project's com/crashlytics files use.
package com.crashlytics.android.a;

import io.fabric.sdk.android.p;

public class a_2 extends p {
}
