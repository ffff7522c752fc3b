// Stand-in for the Vungle SDK 6 (com.vungle.warren) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vungle.warren.error.VungleException;

public class Vungle {
    private static boolean initialized;

    public static void init(String appId, Context context, InitCallback callback) {
        initialized = true;
        new Handler(Looper.getMainLooper()).post(callback::onSuccess);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean canPlayAd(String placementId) {
        return false;
    }

    /** Answers "no fill". */
    public static void loadAd(String placementId, AdConfig config, LoadAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onError(placementId, new VungleException(VungleException.NO_SERVE)));
    }

    public static void playAd(String placementId, AdConfig config, PlayAdCallback callback) {
    }
}
