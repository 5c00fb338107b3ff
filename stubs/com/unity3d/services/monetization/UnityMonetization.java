/* Stand-in for the Unity Ads SDK: no ad server here, so nothing is ever ready and every banner answers an error. */
package com.unity3d.services.monetization;

import android.app.Activity;

import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public class UnityMonetization {
    public enum PlacementContentState {
        NOT_AVAILABLE
    }

    /** Makes nothing ready and calls nothing back. */
    public static void initialize(Activity activity, String gameId, IUnityMonetizationListener listener, boolean testMode) {
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    public static PlacementContent getPlacementContent(String placementId) {
        return null;
    }
}
