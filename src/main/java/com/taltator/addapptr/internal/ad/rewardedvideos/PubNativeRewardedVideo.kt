/*
 * Wraps a HyBid rewarded ad behind RewardedVideoAd. loadInternal initialises PubNative and
 * extracts a zone id. It registers that id as in use with PubNativeHelper and only then creates
 * and loads the ad. unloadInternal destroys the ad and releases the same zone id. The listener
 * forwards load, open, click, reward and close events. onRewardedOpened arms shouldNotifyResume so
 * that onRewardedClosed reports one dismissal, and pause and resume clear the flag.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import android.util.Log

import androidx.annotation.RestrictTo

import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.PubNativeHelper
import com.taltator.addapptr.internal.module.ActionResult
import com.taltator.addapptr.internal.module.Logger

import net.pubnative.lite.sdk.rewarded.HyBidRewardedAd

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
class PubNativeRewardedVideo : RewardedVideoAd() {
    private var rewardedAd: HyBidRewardedAd? = null
    /**
     * Remembered so that unloadInternal releases exactly the zone id this instance registered
     * during load.
     */
    private var zoneIdForRV: String? = null
    private var shouldNotifyResume = false

    override fun loadInternal(activity: Activity, adId: String): Boolean {
        // An error result is logged only when error logging is enabled, and false is returned
        // without notifying the listener.
        val result = PubNativeHelper.initAndExtractZoneId(activity.application, adId)
        when (result) {
            is ActionResult.Error -> {
                if (Logger.isLoggable(Log.ERROR)) {
                    Logger.e(
                        PubNativeRewardedVideo::class.java,
                        "Failed to initialize PubNative library: " + result.message
                    )
                }
                return false
            }
            is ActionResult.Success -> {
                // If the helper rejects the zone id, nothing is created and false is returned. The
                // id is stored only on success, so unload releases only an id this instance
                // registered.
                when (PubNativeHelper.addZoneIdInUse(result.value)) {
                    is ActionResult.Error -> {
                        return false
                    }
                    is ActionResult.Success -> {
                        zoneIdForRV = result.value
                        rewardedAd = HyBidRewardedAd(activity, result.value, createHyBidRewardedAdListener())
                        rewardedAd!!.load()
                    }
                }
            }
        }
        // Reached only on the success path; true means the request was started, and its outcome
        // arrives through the listener.
        return true
    }

    override fun showInternal(): Boolean {
        return if (rewardedAd != null && rewardedAd!!.isReady) {
            rewardedAd!!.show()
            true
        } else false
    }

    override fun unloadInternal() {
        // Each part is null-checked, so unloading after an early return from loadInternal skips
        // whatever was never set.
        if (rewardedAd != null) {
            rewardedAd!!.destroy()
        }
        if (zoneIdForRV != null) {
            PubNativeHelper.removeZoneIdInUse(zoneIdForRV!!)
        }
    }

    override fun pause() {
        shouldNotifyResume = false
        super.pause()
    }

    override fun resume(activity: Activity) {
        shouldNotifyResume = false
        super.resume(activity)
    }

    private fun createHyBidRewardedAdListener(): HyBidRewardedAd.Listener {
        return object : HyBidRewardedAd.Listener {
            override fun onRewardedLoaded() {
                notifyListenerThatAdWasLoaded()
            }

            override fun onRewardedLoadFailed(throwable: Throwable) {
                // The throwable's message is reported with an "error code: " prefix.
                notifyListenerThatAdFailedToLoad("error code: " + throwable.localizedMessage)
            }

            override fun onRewardedOpened() {
                // The flag is armed when the ad actually opens, not in showInternal.
                shouldNotifyResume = true
                notifyListenerPauseForAd()
                notifyListenerThatAdIsShown()
            }

            override fun onRewardedClosed() {
                // report the dismissal only once per opened ad
                if (shouldNotifyResume) {
                    shouldNotifyResume = false
                    fallbackNotifyListenerThatAdWasDismissed()
                }
            }

            override fun onRewardedClick() {
                notifyListenerThatAdWasClicked()
            }

            override fun onReward() {
                // No reward details are passed here, so the incentive is reported as null.
                notifyListenerThatUserEarnedIncentive(null)
            }
        }
    }
}
