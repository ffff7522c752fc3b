/*
 * Wraps a Google Mobile Ads rewarded ad in the RewardedVideoAd base class. loadInternal sets the
 * global MobileAds state (mute and child-directed tag) and starts an asynchronous load. The load
 * callback stores the RewardedAd, attaches the full-screen and paid-event callbacks, then reports
 * the load. showInternal can only show a stored ad, and reward, show, dismissal and show-failure
 * events are passed on through the base-class notify methods. Once the ad is on screen, a
 * lifecycle listener reports the app going to the background as a click, and unloadInternal
 * removes that listener and drops the ad.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import android.os.Bundle
import androidx.annotation.RestrictTo
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.taltator.addapptr.AATKitNetworkImpression
import com.taltator.addapptr.AATKitReward
import com.taltator.addapptr.NonIABConsent
import com.taltator.addapptr.internal.ConsentHelper
import com.taltator.addapptr.internal.ConsentImplementation
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.GoogleHelper
import com.taltator.addapptr.internal.module.ChildNetworkStopList
import com.taltator.addapptr.internal.module.LifecycleHelper
import com.taltator.addapptr.internal.module.TargetingInformation

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
class AdMobRewardedVideo : RewardedVideoAd() {

    private var rewardedAd: RewardedAd? = null
    private var lifecycleListener: LifecycleHelper.Listener? = null

    override fun loadInternal(activity: Activity, adId: String): Boolean {

        // An id "a:b" yields the unit "b", and an id with no colon is used whole; any parts after
        // the second are ignored.
        val parts = adId.split(":")
        val adUnitId = if (parts.size >= 2) parts[1] else parts[0]

        MobileAds.initialize(this.activity)
        MobileAds.setAppMuted(isMuteVideoAds)
        // The current configuration is copied and only the child-directed tag is replaced, so
        // other settings made on MobileAds are kept.
        MobileAds.getRequestConfiguration().toBuilder()
            .setTagForChildDirectedTreatment(
                if (ChildNetworkStopList.isChildDirected) {
                    RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE
                } else {
                    RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE
                }
            ).build().also {
                MobileAds.setRequestConfiguration(it)
            }
        RewardedAd.load(
            activity.applicationContext,
            adUnitId,
            getAdRequest(targetingInformation),
            createRewardedAdLoadCallback()
        )
        // True means only that the request started; success or failure comes later through the
        // load callback.
        return true
    }

    private fun getAdRequest(targetingInformation: TargetingInformation?): AdRequest {
        val builder = AdRequest.Builder().setRequestAgent("AddApptr")
        // The extras are added only when consent is required, the consent string is not version 2
        // and consent for this network is withheld; in every other case the request carries no
        // extras.
        if (ConsentHelper.isConsentRequired() &&
            ConsentHelper.consentStringVersion != ConsentImplementation.ConsentStringVersion.CONSENT_VERSION_2 &&
            ConsentHelper.getConsentForNetwork(config.network) == NonIABConsent.WITHHELD) {
            val extras = Bundle()
            extras.putString("npa", "1")
            extras.putInt("rdp", 1)
            builder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
        }
        // Map keys are dropped and all keyword lists are flattened, so {"a": ["x", "y"], "b":
        // ["z"]} adds x, y and z.
        targetingInformation?.keywordTargetingMap?.values?.forEach { list ->
            list.forEach { keyword ->
                builder.addKeyword(keyword)
            }
        }
        targetingInformation?.contentTargetingUrl?.let { url ->
            builder.setContentUrl(url)
        }
        return builder.build()
    }

    override fun showInternal(): Boolean {
        // Returns false while no ad is stored, which covers a load still running, a failed load
        // and an unloaded ad.
        rewardedAd?.let {
            it.show(activity, createOnUserEarnedRewardListener())
            return true
        }

        return false
    }

    override fun unloadInternal() {
        lifecycleListener?.let {
            LifecycleHelper.removeListener(it)
        }
        // Detaching the callback first means the SDK has no callback on this instance to invoke
        // for the dropped ad.
        rewardedAd?.fullScreenContentCallback = null
        rewardedAd = null
    }

    private fun createRewardedAdLoadCallback() = object : RewardedAdLoadCallback() {

        override fun onAdLoaded(rewardedAd: RewardedAd) {
            super.onAdLoaded(rewardedAd)
            // The ad is stored before the loaded notification, so a showInternal call made from
            // inside that notification finds it.
            this@AdMobRewardedVideo.rewardedAd = rewardedAd
            rewardedAd.fullScreenContentCallback = createFullScreenContentCallback()
            notifyListenerThatAdWasLoaded()
            this@AdMobRewardedVideo.rewardedAd?.setOnPaidEventListener {
                // The price is valueMicros divided by 1000, so 2,500,000 micros gives 2500.0.
                notifyListenerNetworkImpression(
                    AATKitNetworkImpression(
                        price = it.valueMicros / 1_000.0,
                        precisionType = GoogleHelper.aatKitPrecisionFrom(it.precisionType),
                        currencyCode = it.currencyCode
                    )
                )
            }
        }

        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            super.onAdFailedToLoad(loadAdError)
            notifyListenerThatAdFailedToLoad(loadAdError.message)
        }
    }

    /**
     * The amount is passed on as text, so an amount of 10 becomes "10".
     */
    private fun createOnUserEarnedRewardListener() = OnUserEarnedRewardListener { rewardItem ->
        notifyListenerThatUserEarnedIncentive(
            AATKitReward(rewardItem.type, rewardItem.amount.toString()))
    }

    private fun createFullScreenContentCallback() = object : FullScreenContentCallback() {

        override fun onAdDismissedFullScreenContent() {
            fallbackNotifyListenerThatAdWasDismissed()
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            // A show failure is reported through the load-failure notification, with the SDK's
            // error message.
            notifyListenerThatAdFailedToLoad(adError.message)
        }

        override fun onAdShowedFullScreenContent() {
            notifyListenerPauseForAd()
            notifyListenerThatAdIsShown()
            // The listener is only created once the ad is shown, so a background transition before
            // that is not counted as a click.
            lifecycleListener = object : LifecycleHelper.Listener {
                override fun onActivityResume() {}
                override fun onActivityPause() {}
                override fun onAppWillPause() {
                    notifyListenerThatAdWasClicked()
                }
                override fun onAppPaused() {}
            }.also {
                LifecycleHelper.addListener(it)
            }
        }
    }
}
