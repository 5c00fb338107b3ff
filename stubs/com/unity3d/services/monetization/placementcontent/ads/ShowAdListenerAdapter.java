/* Stand-in for the Unity Ads SDK: no ad server here, so nothing is ever ready and every banner answers an error. */
package com.unity3d.services.monetization.placementcontent.ads;

import com.unity3d.ads.UnityAds;

public class ShowAdListenerAdapter {
    public void onAdFinished(String placementId, UnityAds.FinishState state) {
    }

    public void onAdStarted(String placementId) {
    }
}
