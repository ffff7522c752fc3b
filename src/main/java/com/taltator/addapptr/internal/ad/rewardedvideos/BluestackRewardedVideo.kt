/*
 * Loads and shows Bluestack rewarded videos, mapping MAdvertiseRewardedVideo callbacks onto the
 * base class's listener notifications. loadInternal splits the ad id into app id and placement id
 * and initializes the SDK through BluestackHelper. It then reserves the placement so no other
 * instance loads it at the same time, and starts the load; each failure reports a load failure and
 * returns false. The listener reports load, display, click, reward and errors, and unloadInternal
 * frees the video and releases the reserved placement.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import android.util.Log

import androidx.annotation.RestrictTo

import com.taltator.addapptr.AATKitReward
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.BluestackHelper
import com.taltator.addapptr.internal.module.Logger
import com.mngads.MAdvertiseRewardedVideo
import com.mngads.listener.MAdvertiseRewardedVideoListener
import com.mngads.models.MAdvertiseVideoReward

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
class BluestackRewardedVideo : RewardedVideoAd() {

    private var mAdvertiseRewardedVideo: MAdvertiseRewardedVideo? = null
    private var placementId: String? = null

    override fun loadInternal(activity: Activity, adId: String): Boolean {
        val adIdComponents = adId.split(":").toTypedArray()
        // The id must be "appId:placementId"; a single part is logged as a warning when logging
        // allows, and the load fails.
        if (adIdComponents.size < 2) {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.w(
                    BluestackRewardedVideo::class.java,
                    "Not enough arguments for Bluestack config! Check your network key configuration.")
            }
            notifyListenerThatAdFailedToLoad("AdId does not have two required parts")
            return false
        }

        val appId = adIdComponents[0]
        val placementId = adIdComponents[1]

        try {
            if (!BluestackHelper.initialize(activity, appId)) {
                notifyListenerThatAdFailedToLoad("Failed to initialise Bluestack SDK")
                return false
            }

            // For example appId "abc" and placementId "123" give "/abc/123"; only the short
            // placementId is reserved below.
            val placementIdFull = String.format("/%s/%s", appId, placementId)
            val mngPreference = BluestackHelper.createMngPreference(activity, targetingInformation)

            if (!BluestackHelper.addPlacementIdInUse(placementId)) {
                notifyListenerThatAdFailedToLoad("placementId $placementId is already in use")
                return false
            }
            // Stored right after reservation so unloadInternal releases it even if a later step
            // throws.
            this.placementId = placementId

            mAdvertiseRewardedVideo = MAdvertiseRewardedVideo (activity).apply {
                setPlacementId(placementIdFull)
                setRewardedVideoListener(createMAdvertiseRewardedVideoListener())
                loadRewardedVideo (mngPreference)
            }
            return true
        } catch (e: Exception) {
            notifyListenerThatAdFailedToLoad(e.message)
            return false
        }
    }

    override fun showInternal() =
        if (mAdvertiseRewardedVideo != null && mAdvertiseRewardedVideo!!.isRewardedVideoReady) {
            mAdvertiseRewardedVideo!!.showRewardedVideo()
        } else {
            false
        }

    override fun unloadInternal() {
        mAdvertiseRewardedVideo?.releaseMemory()
        mAdvertiseRewardedVideo = null

        placementId?.let {
            BluestackHelper.removePlacementIdInUse(it)
            placementId = null
        }
    }

    private fun createMAdvertiseRewardedVideoListener(): MAdvertiseRewardedVideoListener {
        return object : MAdvertiseRewardedVideoListener {
            override fun onRewardedVideoLoaded() {
                notifyListenerThatAdWasLoaded()
            }

            override fun onRewardedVideoCompleted(videoReward: MAdvertiseVideoReward?) {
                // With no reward object, the incentive is still reported, with a null reward.
                videoReward?.let {
                    val reward = AATKitReward(videoReward.type, videoReward.amount.toString())
                    notifyListenerThatUserEarnedIncentive(reward)
                } ?: run {
                    notifyListenerThatUserEarnedIncentive(null)
                }
            }

            override fun onRewardedVideoError(e: Exception) {
                // Any error, including one after loading, is reported as a load failure.
                notifyListenerThatAdFailedToLoad(e.localizedMessage)
            }

            override fun onRewardedVideoClosed() {}

            override fun onRewardedVideoAppeared() {
                // Pause and shown are reported when the video appears, not when showInternal is
                // called.
                notifyListenerPauseForAd()
                notifyListenerThatAdIsShown()
            }

            override fun onRewardedVideoClicked() {
                notifyListenerThatAdWasClicked()
            }
        }
    }

}
