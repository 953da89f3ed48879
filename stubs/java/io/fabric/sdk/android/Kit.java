// A plain stand-in for the Fabric crash-reporting SDK (not served): only what the project's com/crashlytics files use.
package io.fabric.sdk.android;

public abstract class Kit<Result> {

    /**
     * These three return null here, while Fabric's Kit leaves them abstract for each kit to
     * supply.
     */
    protected Result doInBackground() {
        return null;
    }

    public String getVersion() {
        return null;
    }

    public String getIdentifier() {
        return null;
    }
}
