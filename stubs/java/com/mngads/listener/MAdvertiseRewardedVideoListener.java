// Stand-in for the Bluestack (MngAds) SDK (com.mngads) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package com.mngads.listener;

import com.mngads.models.MAdvertiseVideoReward;

public interface MAdvertiseRewardedVideoListener {
    void onRewardedVideoLoaded();
    void onRewardedVideoCompleted(MAdvertiseVideoReward videoReward);
    void onRewardedVideoError(Exception e);
    void onRewardedVideoClosed();
    void onRewardedVideoAppeared();
    void onRewardedVideoClicked();
}
