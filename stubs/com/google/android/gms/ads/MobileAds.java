/* Stand-in for Google Mobile Ads: no ad server here, so every request answers "no fill". */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
