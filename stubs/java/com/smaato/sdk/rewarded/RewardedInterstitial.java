// Stand-in for the Smaato SDK (com.smaato.sdk) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package com.smaato.sdk.rewarded;

import android.os.Handler;
import android.os.Looper;

public final class RewardedInterstitial {
    /** Answers "no fill". */
    public static void loadAd(String adSpaceId, EventListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onAdFailedToLoad(new RewardedRequestError(RewardedError.NO_AD_AVAILABLE)));
    }
}
