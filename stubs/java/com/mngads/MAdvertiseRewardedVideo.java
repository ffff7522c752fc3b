// Stand-in for the Bluestack (MngAds) SDK (com.mngads) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package com.mngads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.mngads.listener.MAdvertiseRewardedVideoListener;
import com.mngads.util.MNGPreference;

public class MAdvertiseRewardedVideo {
    private MAdvertiseRewardedVideoListener listener;

    public MAdvertiseRewardedVideo(Activity activity) {
    }

    public void setPlacementId(String placementId) {
    }

    public void setRewardedVideoListener(MAdvertiseRewardedVideoListener listener) {
        this.listener = listener;
    }

    /** Answers "no fill". */
    public void loadRewardedVideo(MNGPreference preference) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onRewardedVideoError(new Exception("no fill"));
        });
    }

    public boolean isRewardedVideoReady() {
        return false;
    }

    public boolean showRewardedVideo() {
        return false;
    }

    public void releaseMemory() {
        listener = null;
    }
}
