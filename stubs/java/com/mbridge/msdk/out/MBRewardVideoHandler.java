// Stand-in for the Mintegral SDK (com.mbridge.msdk) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mbridge.msdk.video.bt.module.b.g;

public class MBRewardVideoHandler {
    private final MBridgeIds ids;
    private g listener;

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
    }

    public void playVideoMute(int muteMode) {
    }

    public void setRewardVideoListener(g listener) {
        this.listener = listener;
    }

    /** Answers "no fill". */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener instanceof RewardVideoListener) ((RewardVideoListener) listener).onVideoLoadFail(ids, "no fill");
        });
    }

    public boolean isReady() {
        return false;
    }

    public void show() {
    }
}
