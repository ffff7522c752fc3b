// Stand-in for the Smaato SDK (com.smaato.sdk) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package com.smaato.sdk.rewarded;

public class RewardedRequestError {
    private final RewardedError rewardedError;

    public RewardedRequestError(RewardedError rewardedError) {
        this.rewardedError = rewardedError;
    }

    public RewardedError getRewardedError() {
        return rewardedError;
    }
}
