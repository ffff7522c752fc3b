// Stand-in for the FeedAd SDK (com.feedad.android) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package com.feedad.android;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class FeedAd {
    private static boolean initialized;

    public static void init(Application application, String clientToken) {
        initialized = true;
    }

    public static boolean canRequestAd(String placementId) {
        return initialized;
    }

    /** Answers "no fill". */
    public static InterstitialAd requestInterstitialAd(Context context, String placementId, InterstitialAdRequestListener listener, AdRequestOptions options) {
        InterstitialAd ad = new InterstitialAd();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!ad.isCanceled()) listener.onError(new FeedAdError("No fill"));
        });
        return ad;
    }
}
