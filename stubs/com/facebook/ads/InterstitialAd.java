/* Stand-in for the Facebook Audience Network SDK: no ad server here, so every request answers "no fill". */
package com.facebook.ads;

import android.content.Context;

/** Loads through a banner stand-in, so it answers "no fill" the same way. */
public class InterstitialAd implements Ad {
    private final AdView view;

    public InterstitialAd(Context context, String placementId) {
        view = new AdView(context, placementId, AdSize.BANNER_HEIGHT_50);
    }

    public void setAdListener(InterstitialAdListener listener) {
        view.setAdListener(listener);
    }

    public void loadAd() {
        view.loadAd();
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
