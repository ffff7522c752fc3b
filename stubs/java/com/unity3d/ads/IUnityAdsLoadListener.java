// Stand-in for the Unity Ads SDK (com.unity3d.ads) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package com.unity3d.ads;

public interface IUnityAdsLoadListener {
    void onUnityAdsAdLoaded(String placementId);
    void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message);
}
