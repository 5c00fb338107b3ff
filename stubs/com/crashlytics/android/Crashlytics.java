/* Stand-in for the Fabric/Crashlytics crash-report SDK: no report service here, so it keeps and sends nothing. */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
