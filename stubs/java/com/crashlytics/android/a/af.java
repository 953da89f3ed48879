// A plain stand-in for the Fabric crash-reporting SDK (not served): only what the project's com/crashlytics files use.
package com.crashlytics.android.a;

/** SessionEventMetadata: the app and device data sent with every session event. */
final class af {

    public final String appBundleId;
    public final String executionId;
    public final String installationId;
    public final String androidId;
    public final String advertisingId;
    public final Boolean limitAdTrackingEnabled;
    public final String betaDeviceToken;
    public final String buildId;
    public final String osVersion;
    public final String deviceModel;
    public final String appVersionCode;
    public final String appVersionName;

    public af(String appBundleId, String executionId, String installationId, String androidId, String advertisingId,
              Boolean limitAdTrackingEnabled, String betaDeviceToken, String buildId, String osVersion,
              String deviceModel, String appVersionCode, String appVersionName) {
        this.appBundleId = appBundleId;
        this.executionId = executionId;
        this.installationId = installationId;
        this.androidId = androidId;
        this.advertisingId = advertisingId;
        this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        this.betaDeviceToken = betaDeviceToken;
        this.buildId = buildId;
        this.osVersion = osVersion;
        this.deviceModel = deviceModel;
        this.appVersionCode = appVersionCode;
        this.appVersionName = appVersionName;
    }
}
