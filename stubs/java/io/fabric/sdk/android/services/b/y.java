// A plain stand-in for the Fabric crash-reporting SDK (not served): only what the project's com/crashlytics files use.
package io.fabric.sdk.android.services.b;

import java.util.Map;

public class y {

    public Map i() {
        return null;
    }

    public String c() {
        return null;
    }

    public String b() {
        return null;
    }

    public Boolean l() {
        return null;
    }

    public String d() {
        return null;
    }

    public String g() {
        return null;
    }
}
