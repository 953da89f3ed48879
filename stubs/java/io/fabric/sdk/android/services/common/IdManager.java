// A plain stand-in for the Fabric crash-reporting SDK (not served): only what the project's com/crashlytics files use.
package io.fabric.sdk.android.services.common;

import java.util.Map;

public class IdManager {

    public enum DeviceIdentifierType {
        ANDROID_ID, ANDROID_ADVERTISING_ID, FONT_TOKEN
    }

    /**
     * This and the getters below return null here, while Fabric's read these ids from the device.
     */
    public Map getDeviceIdentifiers() {
        return null;
    }

    public String getAppIdentifier() {
        return null;
    }

    public String getAppInstallIdentifier() {
        return null;
    }

    public Boolean isLimitAdTrackingEnabled() {
        return null;
    }

    public String getOsVersionString() {
        return null;
    }

    public String getModelName() {
        return null;
    }
}
