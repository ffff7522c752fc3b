/*
 * Wraps an AppLovin MAX rewarded ad in the RewardedVideoAd base class. loadInternal needs an id of
 * the form "sdkKey:adUnitId". It sets the age-restriction flag and mute, claims the ad unit
 * through AppLovinMaxHelper, and starts the load. Results arrive on the MaxRewardedAdListener.
 * waitingForRewardCallback is true from a started load until unload, and while it is true
 * shouldClearInteractionListener stops the base class from clearing the interaction listener.
 * onUserRewarded clears that listener itself, and unloadInternal frees the unit and destroys the
 * ad.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import android.util.Log
import androidx.annotation.RestrictTo
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.MaxReward
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkSettings
import com.taltator.addapptr.AATKitReward
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.AppLovinMaxHelper
import com.taltator.addapptr.internal.module.ChildNetworkStopList
import com.taltator.addapptr.internal.module.Logger

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
class AppLovinMaxRewardedVideo : RewardedVideoAd() {

    private var rewardedAd: MaxRewardedAd? = null
    private var adUnitId: String? = null
    private var waitingForRewardCallback = false

    override fun loadInternal(activity: Activity, adId: String): Boolean {
        // For "k:u" the SDK key is "k" and the unit is "u", and extra parts are ignored. An id
        // without a colon takes the else branch and fails.
        val networkKeys = adId.split(":")
        if (networkKeys.size >= 2) {
            val sdkKey = networkKeys[0]
            val adUnitId = networkKeys[1]
            AppLovinPrivacySettings.setIsAgeRestrictedUser(ChildNetworkStopList.isChildDirected, activity)
            val settings = AppLovinSdkSettings(activity)
            val appLovinSdk = AppLovinSdk.getInstance(sdkKey, settings, activity)
            appLovinSdk.mediationProvider = "max"
            appLovinSdk.settings.isMuted = isMuteVideoAds

            // A false result from the helper is reported as a load failure, and no MAX ad is
            // created.
            if (!AppLovinMaxHelper.addUnitIdInUse(adUnitId)) {
                notifyListenerThatAdFailedToLoad("adUnitId already in use")
                return false
            }
            // Stored only once claimed, so unloadInternal never frees a unit another ad holds.
            this.adUnitId = adUnitId

            rewardedAd = MaxRewardedAd.getInstance(adUnitId, appLovinSdk, activity).also {
                it.setListener(
                    createMaxRewardedAdListener()
                )
                it.loadAd()
            }
            // The flag is set only after the load has started, so it is never set for either
            // failure path.
            waitingForRewardCallback = true
            return true
        } else {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.w(javaClass, "Not enough arguments for AppLovinMax config! Check your network key configuration.")
            }
            notifyListenerThatAdFailedToLoad("AdId does not have two required parts")
            return false
        }
    }

    override fun showInternal(): Boolean {
        // When the ad is not ready nothing is shown and false is returned.
        return if (rewardedAd?.isReady == true) {
            rewardedAd?.showAd()
            true
        } else {
            false
        }
    }

    override fun unloadInternal() {
        adUnitId?.let {
            AppLovinMaxHelper.removeUnitIdInUse(it)
        }
        rewardedAd?.destroy()
        rewardedAd = null
        waitingForRewardCallback = false
    }

    private fun createMaxRewardedAdListener() = object : MaxRewardedAdListener {

        override fun onRewardedVideoStarted(ad: MaxAd?) {
            // nothing to do
        }

        override fun onRewardedVideoCompleted(ad: MaxAd?) {
            // nothing to do
        }

        override fun onUserRewarded(ad: MaxAd?, reward: MaxReward?) {
            // A missing reward is still reported as earned, with a null reward.
            if (reward != null) {
                notifyListenerThatUserEarnedIncentive(
                    AATKitReward(reward.label, reward.amount.toString())
                )
            } else {
                notifyListenerThatUserEarnedIncentive(null)
            }

            // Clear the interaction listener on a later pass of the handler's queue
            handler.post {
                setInteractionListener(null)
            }
        }

        override fun onAdLoaded(ad: MaxAd?) {
            notifyListenerThatAdWasLoaded()
        }

        override fun onAdDisplayed(ad: MaxAd?) {
            notifyListenerPauseForAd()
            notifyListenerThatAdIsShown()
        }

        override fun onAdHidden(ad: MaxAd?) {
            // nothing to do
        }

        override fun onAdClicked(ad: MaxAd?) {
            notifyListenerThatAdWasClicked()
        }

        override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
            // The message passed on is null when MAX supplies no error.
            notifyListenerThatAdFailedToLoad(error?.message)
        }

        override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
            // nothing to do
        }
    }

    override fun shouldClearInteractionListener(): Boolean {
        // Returns false from a started load until unload, so the base class keeps the interaction
        // listener while a reward may still arrive.
        return !waitingForRewardCallback
    }
}
