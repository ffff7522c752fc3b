// Stand-in for the Ogury SDK (com.ogury) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package com.ogury.ed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ogury.core.OguryError;

public class OguryOptinVideoAd {
    private OguryOptinVideoAdListener listener;

    public OguryOptinVideoAd(Context context, String adUnitId) {
    }

    public void setListener(OguryOptinVideoAdListener listener) {
        this.listener = listener;
    }

    /** Answers "no fill". */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdError(new OguryError(OguryError.NO_AD_LOADED, "No ad loaded"));
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
