/*
 * Runs ironSource rewarded videos through the SDK's static rewarded-video calls, with a companion
 * flag that lets only one instance use them at a time. Loading extracts the placement name, claims
 * the flag, installs this instance's listener in IronSourceHelper, and then either reports an
 * already available video as loaded or asks the SDK to load one. Showing needs an available video
 * on an uncapped placement. Closing the ad or unloading releases the listener and the flag.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import android.util.Log
import com.taltator.addapptr.AATKitReward
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.IronSourceHelper
import com.taltator.addapptr.internal.module.ActionResult
import com.taltator.addapptr.internal.module.Logger
import com.ironsource.mediationsdk.IronSource

class IronSourceRewardedVideo : RewardedVideoAd() {

    private var placementName: String? = null
    // True while this instance holds the shared slot; only the holder releases it.
    private var holdsRewardedSlot = false

    override fun loadInternal(activity: Activity, adId: String): Boolean {
        // The name is extracted before the in-use check, so an instance that is then refused still
        // keeps the name it extracted.
        when (val value = IronSourceHelper.initAndExtractPlacementName(activity, adId)) {
            is ActionResult.Error -> {
                notifyListenerThatAdFailedToLoad(value.message)
                return false
            }
            is ActionResult.Success -> placementName = value.value
        }

        // only one ironSource rewarded ad may be in use at a time
        if (rewardedInUse) {
            notifyListenerThatAdFailedToLoad("ironSource rewarded video ad already in use")
            return false
        }
        rewardedInUse = true
        holdsRewardedSlot = true

        // The listener is installed before loadRewardedVideo is called, so the helper already
        // routes the result to this instance.
        IronSourceHelper.setRewardedVideoListener(createRewardedVideoListener())

        // if a video is already available, report it as loaded
        if (IronSource.isRewardedVideoAvailable()) {
            notifyListenerThatAdWasLoaded()
        } else {
            IronSource.loadRewardedVideo()
        }
        return true
    }

    override fun showInternal(): Boolean {
        if (IronSource.isRewardedVideoAvailable() && !IronSource.isRewardedVideoPlacementCapped(placementName)) {
            IronSource.showRewardedVideo(placementName)
            return true
        }
        return false
    }

    override fun unloadInternal() {
        // A refused load never set holdsRewardedSlot, so its unload returns here and leaves the
        // other instance's listener and flag untouched.
        if (!holdsRewardedSlot) return
        holdsRewardedSlot = false
        IronSourceHelper.setRewardedVideoListener(null)
        rewardedInUse = false
        placementName = null
    }

    private fun createRewardedVideoListener() = object : IronSourceHelper.RewardedVideoListener() {
        override fun onAdLoaded() {
            notifyListenerThatAdWasLoaded()
        }

        override fun onAdFailedToLoad(errorMessage: String?) {
            notifyListenerThatAdFailedToLoad(errorMessage)
        }

        override fun onRewarded(reward: AATKitReward?) {
            notifyListenerThatUserEarnedIncentive(reward)
        }

        override fun onAdClicked() {
            notifyListenerThatAdWasClicked()
        }

        override fun onAdClosed() {
            // Closing releases the slot at once, so a later unload of this instance returns early.
            unloadInternal()
        }

        override fun onAdShowFailed(errorMessage: String?) {
            if (Logger.isLoggable(Log.ERROR)) {
                Logger.e(this@IronSourceRewardedVideo, "Failed to show ad, error: $errorMessage")
            }
            fallbackNotifyListenerThatAdWasDismissed()
        }

        override fun onAdOpened() {
            notifyListenerPauseForAd()
            notifyListenerThatAdIsShown()
        }
    }

    companion object {
        /**
         * One flag for all instances; it is true while some instance holds the slot.
         */
        var rewardedInUse = false
    }
}
