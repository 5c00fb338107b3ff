/* Stand-in for the Fabric/Crashlytics crash-report SDK: no report service here, so it keeps and sends nothing. */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Kit... kits) {
    }
}
