// A plain stand-in for the Fabric crash-reporting SDK (not served): only what the project's com/crashlytics files use.
package com.crashlytics.android.b;

import io.fabric.sdk.android.p;

/** Beta: a kit with nothing to do in the background here. */
public class e extends p {

    public e() {
    }

    @Override
    protected Object e() {
        return null;
    }

    @Override
    public String a() {
        return "0";
    }

    @Override
    public String b() {
        return "com.crashlytics.sdk.android:beta";
    }
}
