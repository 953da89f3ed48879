// A plain stand-in for the Fabric crash-reporting SDK (not served): only what the project's com/crashlytics files use.
package io.fabric.sdk.android;

/** Kit: a part of the SDK with a version, an identifier and a background start-up job. */
public abstract class p {

    public p() {
    }

    /** doInBackground() */
    protected abstract Object e();

    /** getVersion() */
    public abstract String a();

    /** getIdentifier() */
    public abstract String b();
}
