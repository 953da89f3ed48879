// A plain stand-in for the Fabric crash-reporting SDK (not served): only what the project's com/crashlytics files use.
package com.crashlytics.android.answers;

import io.fabric.sdk.android.Kit;

public class Answers extends Kit<Boolean> {
}
