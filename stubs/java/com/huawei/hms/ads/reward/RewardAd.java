// Stand-in for the Huawei Ads Kit (com.huawei.hms:ads-lite) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.ads.AdParam;

public class RewardAd {
    /** The SDK's error code for a request that got no ad. */
    public static final int AD_REQUEST_NO_AD = 3;

    public RewardAd(Context context, String adId) {
    }

    /** Answers "no fill". */
    public void loadAd(AdParam param, RewardAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onRewardAdFailedToLoad(AD_REQUEST_NO_AD));
    }

    public boolean isLoaded() {
        return false;
    }

    public void show(Activity activity, RewardAdStatusListener listener) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
