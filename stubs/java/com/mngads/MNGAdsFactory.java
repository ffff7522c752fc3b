// Stand-in for the Bluestack (MngAds) SDK (com.mngads) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package com.mngads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mngads.listener.MNGBannerListener;
import com.mngads.listener.MNGClickListener;
import com.mngads.listener.MNGInterstitialListener;
import com.mngads.listener.MNGNativeListener;
import com.mngads.util.MNGAdSize;
import com.mngads.util.MNGPreference;

public class MNGAdsFactory {
    private static boolean initialized;
    private String placementId;
    private MNGBannerListener bannerListener;
    private MNGClickListener clickListener;
    private MNGInterstitialListener interstitialListener;
    private MNGNativeListener nativeListener;

    public MNGAdsFactory(Context context) {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initialize(Context context, String appId) {
        initialized = true;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public MNGBannerListener getBannerListener() {
        return bannerListener;
    }

    public void setBannerListener(MNGBannerListener listener) {
        bannerListener = listener;
    }

    public MNGClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(MNGClickListener listener) {
        clickListener = listener;
    }

    public void setInterstitialListener(MNGInterstitialListener listener) {
        interstitialListener = listener;
    }

    public void setNativeListener(MNGNativeListener listener) {
        nativeListener = listener;
    }

    /** Answers "no fill". */
    public boolean loadBanner(MNGAdSize size, MNGPreference preference) {
        post(() -> { if (bannerListener != null) bannerListener.bannerDidFail(new Exception("no fill")); });
        return true;
    }

    /** Answers "no fill". */
    public boolean loadInterstitial(MNGPreference preference, boolean autoDisplay) {
        post(() -> { if (interstitialListener != null) interstitialListener.interstitialDidFail(new Exception("no fill")); });
        return true;
    }

    /** Answers "no fill". */
    public boolean loadNative(MNGPreference preference) {
        post(() -> { if (nativeListener != null) nativeListener.nativeObjectDidFail(new Exception("no fill")); });
        return true;
    }

    public boolean isInterstitialReady() {
        return false;
    }

    public boolean displayInterstitial() {
        return false;
    }

    public void releaseMemory() {
        bannerListener = null;
        interstitialListener = null;
        nativeListener = null;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
