// Stand-in for the Mintegral SDK (com.mbridge.msdk) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package com.mbridge.msdk.newinterstitial.out;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

public interface NewInterstitialListener {
    void onLoadCampaignSuccess(MBridgeIds ids);
    void onResourceLoadSuccess(MBridgeIds ids);
    void onResourceLoadFail(MBridgeIds ids, String message);
    void onAdShow(MBridgeIds ids);
    void onShowFail(MBridgeIds ids, String message);
    void onAdClose(MBridgeIds ids, RewardInfo rewardInfo);
    void onAdClicked(MBridgeIds ids);
    void onVideoComplete(MBridgeIds ids);
    void onEndcardShow(MBridgeIds ids);
    void onAdCloseWithNIReward(MBridgeIds ids, RewardInfo rewardInfo);
}
