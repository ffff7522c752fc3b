// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads, not served here):
// only the members the code calls; every request answers "no fill".
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {}
    public void onAdFailedToShowFullScreenContent(AdError adError) {}
    public void onAdShowedFullScreenContent() {}
    public void onAdImpression() {}
    public void onAdClicked() {}
}
