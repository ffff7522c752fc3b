// Stand-in for the FeedAd SDK (com.feedad.android) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package com.feedad.android;

public interface InterstitialAdPlaybackListener {
    void onPlacementComplete();
    void onCanceled();
    void onSkipped();
    void onError(FeedAdError error);
    void onOpened();
}
