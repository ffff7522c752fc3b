// Stand-in for the Bluestack (MngAds) SDK (com.mngads) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package com.mngads.listener;

public interface MNGInterstitialListener {
    void interstitialDidLoad();
    void interstitialDidFail(Exception e);
    void interstitialDidShown();
    void interstitialDisappear();
}
