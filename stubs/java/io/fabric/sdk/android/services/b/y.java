// A plain stand-in for the Fabric crash-reporting SDK (not served): only what the project's com/crashlytics files use.
package io.fabric.sdk.android.services.b;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** IdManager: the identifiers of the app and the device. */
public class y {

    private final Context context;
    private final String installId = UUID.randomUUID().toString();

    public y(Context context) {
        this.context = context;
    }

    /** getDeviceIdentifiers() */
    public Map i() {
        Map ids = new HashMap();
        ids.put(z.ANDROID_ID, Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        return ids;
    }

    /** getAppIdentifier() */
    public String c() {
        return context.getPackageName();
    }

    /** getAppInstallIdentifier() */
    public String b() {
        return installId;
    }

    /** isLimitAdTrackingEnabled(); unknown here */
    public Boolean l() {
        return null;
    }

    /** getOsVersionString() */
    public String d() {
        return Build.VERSION.RELEASE;
    }

    /** getModelName() */
    public String g() {
        return Build.MANUFACTURER + "/" + Build.MODEL;
    }
}
