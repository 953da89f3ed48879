// A plain stand-in for the Fabric crash-reporting SDK (not served): only what the project's com/crashlytics files use.
package com.crashlytics.android.a;

import io.fabric.sdk.android.p;

/** Answers: a kit with nothing to do in the background here. */
public class a_2 extends p {

    public a_2() {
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
        return "com.crashlytics.sdk.android:answers";
    }
}
