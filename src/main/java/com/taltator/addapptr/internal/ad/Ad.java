package com.taltator.addapptr.internal.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.taltator.addapptr.AATKitNetworkImpression;
import com.taltator.addapptr.AATKitReward;
import com.taltator.addapptr.internal.config.AdConfig;
import com.taltator.addapptr.internal.module.TargetingInformation;

/**
 * One network's ad in the mediation. The placement loads it with {@link #load}; the network
 * adapter answers through the notify methods, which reach the placement's {@link Listener} on the
 * main thread.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public abstract class Ad<T> {

    /** The placement's side of an ad. */
    public interface Listener {
        void onAdLoaded(Ad<?> ad);

        void onAdFailedToLoad(Ad<?> ad, String reason);

        void onAdShown(Ad<?> ad);

        void onAdClicked(Ad<?> ad);

        void onPauseForAd(Ad<?> ad);

        void onResumeAfterAd(Ad<?> ad);

        void onUserEarnedIncentive(Ad<?> ad, @Nullable AATKitReward reward);

        void onNetworkImpression(Ad<?> ad, AATKitNetworkImpression impression);
    }

    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected Activity activity;
    protected AdConfig config;
    @Nullable
    protected TargetingInformation targetingInformation;
    protected boolean isMuteVideoAds;
    /** The supply chain object (schain) handed to networks that take one; none is set in this build. */
    @Nullable
    protected String supplyChainData;
    @Nullable
    private Listener listener;
    private boolean pausedForAd;

    public AdConfig getConfig() {
        return config;
    }

    /** The rule the ad is made for; set when it is created, so its targeting can be worked out before the load. */
    public void setConfig(AdConfig config) {
        this.config = config;
    }

    public Activity getActivity() {
        return activity;
    }

    @Nullable
    public TargetingInformation getTargetingInformation() {
        return targetingInformation;
    }

    public boolean isMuteVideoAds() {
        return isMuteVideoAds;
    }

    public void setInteractionListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    /** Starts loading; false when the request could not be made. */
    public boolean load(Activity activity, AdConfig config, @Nullable TargetingInformation targetingInformation) {
        this.activity = activity;
        this.config = config;
        this.targetingInformation = targetingInformation;
        return loadInternal(activity, config.getAdId());
    }

    protected boolean loadInternal(Activity activity, String adId) {
        return false;
    }

    /** The ad's price when the network bid for it (header bidding), else 0. */
    public double getPrice() {
        return 0.0;
    }

    public boolean show() {
        return showInternal();
    }

    protected boolean showInternal() {
        return false;
    }

    public void unload() {
        unloadInternal();
        listener = null;
    }

    protected void unloadInternal() {
    }

    public void pause() {
    }

    public void resume(Activity activity) {
        this.activity = activity;
    }

    protected boolean shouldClearInteractionListener() {
        return true;
    }

    private void post(Runnable runnable) {
        handler.post(runnable);
    }

    protected void notifyListenerThatAdWasLoaded() {
        post(() -> { if (listener != null) listener.onAdLoaded(this); });
    }

    protected void notifyListenerThatAdFailedToLoad(@Nullable String reason) {
        post(() -> { if (listener != null) listener.onAdFailedToLoad(this, reason); });
    }

    protected void notifyListenerThatAdIsShown() {
        post(() -> { if (listener != null) listener.onAdShown(this); });
    }

    protected void notifyListenerThatAdWasClicked() {
        post(() -> { if (listener != null) listener.onAdClicked(this); });
    }

    protected void notifyListenerPauseForAd() {
        pausedForAd = true;
        post(() -> { if (listener != null) listener.onPauseForAd(this); });
    }

    /** Tells the placement the fullscreen ad has gone, unless it was told already. */
    protected void fallbackNotifyListenerThatAdWasDismissed() {
        if (!pausedForAd) return;
        pausedForAd = false;
        post(() -> {
            if (listener != null) {
                Listener current = listener;
                if (shouldClearInteractionListener()) listener = null;
                current.onResumeAfterAd(this);
            }
        });
    }

    protected void notifyListenerThatUserEarnedIncentive(@Nullable AATKitReward reward) {
        post(() -> { if (listener != null) listener.onUserEarnedIncentive(this, reward); });
    }

    protected void notifyListenerNetworkImpression(AATKitNetworkImpression impression) {
        post(() -> { if (listener != null) listener.onNetworkImpression(this, impression); });
    }
}
