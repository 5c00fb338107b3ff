/* Stand-in for the Unity Ads SDK: no ad server here, so nothing is ever ready and every banner answers an error. */
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnityBanners {
    private static IUnityBannerListener listener;

    public static void setBannerListener(IUnityBannerListener bannerListener) {
        listener = bannerListener;
    }

    /** Calls back later on the main thread, as the SDK does, with the listener set by then. */
    public static void loadBanner(Activity activity, final String placementId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onUnityBannerError("No fill for placement " + placementId);
            }
        });
    }
}
