// A plain stand-in for the Fabric crash-reporting SDK (not served): only what the project's com/crashlytics files use.
package io.fabric.sdk.android;

/** Kit: a part of the SDK with a version, an identifier and a background start-up job; here none is run. */
public abstract class p {

    /** doInBackground() */
    protected Object e() {
        return null;
    }

    /** getVersion() */
    public String a() {
        return null;
    }

    /** getIdentifier() */
    public String b() {
        return null;
    }
}
