// Stand-in for the Ogury SDK (com.ogury) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package com.ogury.ed;

import com.ogury.core.OguryError;

public interface OguryOptinVideoAdListener {
    void onAdLoaded();
    void onAdDisplayed();
    void onAdClicked();
    void onAdClosed();
    void onAdError(OguryError error);
    void onAdRewarded(OguryReward reward);
}
