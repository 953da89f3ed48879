// A plain stand-in for the Fabric crash-reporting SDK (not served): only what the project's com/crashlytics files use.
package io.fabric.sdk.android.services.b;

import android.content.Context;

/** CommonUtils */
public class m {

    /** resolveBuildId(Context): the "com.crashlytics.android.build_id" string resource, or null. */
    public static String m(Context context) {
        int id = context.getResources().getIdentifier("com.crashlytics.android.build_id", "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
}
