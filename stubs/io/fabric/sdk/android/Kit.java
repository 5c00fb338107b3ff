/* Stand-in for the Fabric/Crashlytics crash-report SDK: no report service here, so it keeps and sends nothing. */
package io.fabric.sdk.android;

public abstract class Kit {
}
