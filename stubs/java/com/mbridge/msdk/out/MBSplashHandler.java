// Stand-in for the Mintegral SDK (com.mbridge.msdk) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package com.mbridge.msdk.out;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MBSplashHandler {
    private final MBridgeIds ids;
    private MBSplashLoadListener loadListener;

    public MBSplashHandler(String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
    }

    public void setSplashLoadListener(MBSplashLoadListener listener) {
        loadListener = listener;
    }

    public void setSplashShowListener(MBSplashShowListener listener) {
    }

    /** Answers "no fill". */
    public void preLoad() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (loadListener != null) loadListener.onLoadFailed(ids, "no fill", 1);
        });
    }

    public boolean isReady() {
        return false;
    }

    public void show(Activity activity) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
        loadListener = null;
    }
}
