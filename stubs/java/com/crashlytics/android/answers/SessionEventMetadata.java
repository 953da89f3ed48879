// A plain stand-in for the Fabric crash-reporting SDK (not served): only what the project's com/crashlytics files use.
package com.crashlytics.android.answers;

final class SessionEventMetadata {

    /**
     * This constructor ignores its arguments, while Fabric's keeps each one in a field.
     */
    public SessionEventMetadata(String appBundleId, String executionId, String installationId, String androidId, String advertisingId,
              Boolean limitAdTrackingEnabled, String betaDeviceToken, String buildId, String osVersion,
              String deviceModel, String appVersionCode, String appVersionName) {
    }
}
