/*
 * Wraps Smaato's RewardedInterstitial behind RewardedVideoAd. loadInternal initialises the SDK
 * through SmaatoHelper, extracts the ad space id and requests an ad with a listener held in
 * rewardevEventListener. The ad object reaches this class only through onAdLoaded, which stores it
 * in rewardedInterstitialAd for showInternal to use. The listener maps load results, start, click
 * and reward to base class notifications. TTL expiry and close have no handling, and
 * unloadInternal clears both fields.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity

import androidx.annotation.RestrictTo

import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.SmaatoHelper
import com.taltator.addapptr.internal.module.ActionResult
import com.smaato.sdk.rewarded.EventListener
import com.smaato.sdk.rewarded.RewardedError
import com.smaato.sdk.rewarded.RewardedInterstitial
import com.smaato.sdk.rewarded.RewardedInterstitialAd
import com.smaato.sdk.rewarded.RewardedRequestError

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
class SmaatoRewardedVideo : RewardedVideoAd() {
    private var rewardedInterstitialAd: RewardedInterstitialAd? = null
    /**
     * Held for as long as the request may call back, and cleared on unload.
     */
    private var rewardevEventListener: EventListener? = null

    override fun loadInternal(activity: Activity, adId: String): Boolean {
        // Initialisation uses the application of getActivity() rather than the activity argument.
        // On error the helper's message is reported as a load failure and false is returned.
        val result = SmaatoHelper.initAndExtractAdSpaceId(adId, getActivity().application)
        when (result) {
            is ActionResult.Error -> {
                notifyListenerThatAdFailedToLoad(result.message)
                return false
            }
            is ActionResult.Success -> {
                rewardevEventListener = createRewardedEventListener()
                // No ad object is returned here; it is delivered later to onAdLoaded.
                RewardedInterstitial.loadAd(result.value, rewardevEventListener!!)
            }
        }
        return true
    }

    override fun showInternal(): Boolean {
        // Shows only once onAdLoaded has stored an ad.
        rewardedInterstitialAd?.showAd()
        return true
    }

    override fun unloadInternal() {
        // nil out rewardee-related fields
        rewardevEventListener = null
        if (rewardedInterstitialAd != null) {
            rewardedInterstitialAd = null
        }
    }

    private fun createRewardedEventListener(): EventListener {
        return object : EventListener {
            override fun onAdLoaded(ad: RewardedInterstitialAd) {
                rewardedInterstitialAd = ad
                notifyListenerThatAdWasLoaded()
            }

            override fun onAdFailedToLoad(rewardedRequestError: RewardedRequestError) {
                // Reports the string form of the nested rewardedError.
                notifyListenerThatAdFailedToLoad(rewardedRequestError.rewardedError.toString())
            }

            override fun onAdError(rewardedInterstitialAd: RewardedInterstitialAd, rewardedError: RewardedError) {
                // Errors on an already loaded ad are also reported through the load-failure path.
                notifyListenerThatAdFailedToLoad(rewardedError.toString())
            }

            override fun onAdStarted(rewardedInterstitialAd: RewardedInterstitialAd) {
                // The pause notification is sent before the shown notification.
                notifyListenerPauseForAd()
                notifyListenerThatAdIsShown()
            }

            /**
             * TTL expiry and close produce no notification.
             */
            override fun onAdTTLExpired(rewardedInterstitialAd: RewardedInterstitialAd) {}
            override fun onAdClosed(rewardedInterstitialAd: RewardedInterstitialAd) { }
            override fun onAdClicked(rewardedInterstitialAd: RewardedInterstitialAd) {
                notifyListenerThatAdWasClicked()
            }

            override fun onAdReward(rewardedInterstitialAd: RewardedInterstitialAd) {
                // Smaato's callback carries no reward details to forward, so the incentive is
                // reported as null.
                notifyListenerThatUserEarnedIncentive(null)
            }
        }
    }
}
