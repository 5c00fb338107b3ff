/* Stand-in for the Unity Ads SDK: no ad server here, so nothing is ever ready and every banner answers an error. */
package com.unity3d.ads;

public class UnityAds {
    public enum FinishState {
        ERROR
    }
}
