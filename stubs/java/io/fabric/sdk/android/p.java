// A plain stand-in for the Fabric crash-reporting SDK (not served): only what the project's com/crashlytics files use.
package io.fabric.sdk.android;

public abstract class p {

    protected Object e() {
        return null;
    }

    public String a() {
        return null;
    }

    public String b() {
        return null;
    }
}
