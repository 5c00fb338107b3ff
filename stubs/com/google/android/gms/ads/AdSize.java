/* Stand-in for Google Mobile Ads: no ad server here, so every request answers "no fill". */
package com.google.android.gms.ads;

public enum AdSize {
    BANNER
}
