// Stand-in for the Smaato SDK (com.smaato.sdk) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package com.smaato.sdk.rewarded;

/** Never created here: no rewarded ad is filled. */
public abstract class RewardedInterstitialAd {
    public abstract void showAd();
}
