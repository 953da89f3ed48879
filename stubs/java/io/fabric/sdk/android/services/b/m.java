// A plain stand-in for the Fabric crash-reporting SDK (not served): only what the project's com/crashlytics files use.
package io.fabric.sdk.android.services.b;

import android.content.Context;

public class m {

    public static String m(Context context) {
        return null;
    }
}
