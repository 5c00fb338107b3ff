/* Stand-in for Google Mobile Ads: no ad server here, so every request answers "no fill". */
package com.google.android.gms.ads;

import android.content.Context;

/** Loads through a banner stand-in, so it answers "no fill" the same way. */
public class InterstitialAd {
    private final AdView view;

    public InterstitialAd(Context context) {
        view = new AdView(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        view.setAdListener(listener);
    }

    public void loadAd(AdRequest request) {
        view.loadAd(request);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
