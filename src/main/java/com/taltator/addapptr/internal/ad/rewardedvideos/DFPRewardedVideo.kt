/*
 * Loads and shows a Google Ad Manager rewarded ad, optionally preceded by a Prebid demand fetch,
 * and forwards the SDK's callbacks to the RewardedVideoAd base notifications. loadInternal
 * configures MobileAds and builds the request, then either loads at once or goes through
 * requestAdFromPrebid, where a timer and the fetchDemand response race so that only the first of
 * them starts RewardedAd.load. The load callback stores the ad and attaches the full-screen and
 * paid-event callbacks; showInternal needs that stored ad. Once the ad is shown a lifecycle
 * listener is registered, and unloadInternal removes it and drops the ad.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity

import androidx.annotation.RestrictTo

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE
import com.google.android.gms.ads.RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.taltator.addapptr.AATKitNetworkImpression
import com.taltator.addapptr.AATKitReward
import com.taltator.addapptr.ad.networkhelpers.PrebidHelper
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.DFPHelper
import com.taltator.addapptr.internal.ad.networkhelpers.GoogleHelper
import com.taltator.addapptr.internal.module.ChildNetworkStopList
import com.taltator.addapptr.internal.module.LifecycleHelper
import com.taltator.addapptr.internal.module.Logger
import com.taltator.addapptr.internal.module.Timer

import org.prebid.mobile.RewardedVideoAdUnit
import org.prebid.mobile.Signals
import org.prebid.mobile.VideoBaseAdUnit

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
class DFPRewardedVideo : RewardedVideoAd() {

    /**
     * Set only in onAdLoaded; it is null before that and after unloadInternal, which makes
     * showInternal return false.
     */
    private var rewardedAd: RewardedAd? = null
    /**
     * Registered when the ad goes full screen and kept so unloadInternal can remove the same
     * instance from LifecycleHelper.
     */
    private var lifecycleListener: LifecycleHelper.Listener? = null

    // prebid
    private var prebidRequestStatus: PrebidHelper.PrebidRequestStatus = PrebidHelper.PrebidRequestStatus.IDLE
    /**
     * Together with prebidRequestStatus (IDLE, then REQUESTED, then RESPONDED or TIMEOUT), this
     * timer decides whether the timeout or the fetchDemand response starts the ad load.
     */
    private var prebidTimeout: Timer? = null

    override fun loadInternal(activity: Activity, adId: String): Boolean {
        // The adjusted key shadows the parameter, and it is what every RewardedAd.load call below
        // receives.
        val adId = DFPHelper.addChildAccountIdToKey(adId)

        MobileAds.initialize(this.activity);
        MobileAds.setAppMuted(isMuteVideoAds)

        // Copies the current global request configuration and overrides only the child-directed
        // tag from ChildNetworkStopList, so the tag is rewritten on each load and applies to later
        // Google requests too.
        val configuration = MobileAds.getRequestConfiguration().toBuilder()
            .setTagForChildDirectedTreatment(if (ChildNetworkStopList.isChildDirected) TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE else TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE)
            .build()
        MobileAds.setRequestConfiguration(configuration)

        val adRequest = DFPHelper.getAdRequest(targetingInformation)

        // A non-null Prebid ad unit from config.extraInfo sends the load through
        // requestAdFromPrebid; otherwise the ad is requested right away.
        val prebidAdUnit = PrebidHelper.initAndExtractAdUnit(activity.applicationContext, config.extraInfo)
        if (prebidAdUnit != null) {
            requestAdFromPrebid(adRequest, prebidAdUnit, activity, adId)
        } else {
            RewardedAd.load(activity.applicationContext, adId, adRequest, createRewardedAdLoadCallback())
        }
        // Returns true once a request has started; the outcome arrives later through the load
        // callback.
        return true
    }

    private fun requestAdFromPrebid(adRequest: AdManagerAdRequest, prebidAdUnit: String, activity: Activity, adId: String) {
        // Stops a timer left over from an earlier load so that it cannot start a second
        // RewardedAd.load.
        prebidTimeout?.stop()
        prebidTimeout = Timer(3500L, {
            // If the response already set RESPONDED, the timer does nothing. Otherwise it marks
            // TIMEOUT, so the late response is ignored, and starts the ad load itself.
            if (prebidRequestStatus != PrebidHelper.PrebidRequestStatus.RESPONDED) {
                if (Logger.isLoggable(2)) {
                    Logger.v(this, "Prebid request timed out.")
                }
                prebidRequestStatus = PrebidHelper.PrebidRequestStatus.TIMEOUT
                RewardedAd.load(activity.applicationContext, adId, adRequest, createRewardedAdLoadCallback())
            }
        }, false, false).apply { start() }

        // Marks the fetch as pending; only RESPONDED and TIMEOUT change what the two callbacks do.
        prebidRequestStatus = PrebidHelper.PrebidRequestStatus.REQUESTED

        val adUnit = RewardedVideoAdUnit(prebidAdUnit)
        val videoAdUnitParameters = VideoBaseAdUnit.Parameters()
        // Requested video constraints are FLV or MP4 files, VAST 2.0 or 3.0, and an autoplay mode
        // that matches isMuteVideoAds.
        videoAdUnitParameters.mimes = listOf("video/x-flv", "video/mp4")
        if (isMuteVideoAds) {
            videoAdUnitParameters.playbackMethod = listOf(Signals.PlaybackMethod.AutoPlaySoundOff)
        } else {
            videoAdUnitParameters.playbackMethod = listOf(Signals.PlaybackMethod.AutoPlaySoundOn)
        }
        videoAdUnitParameters.protocols = listOf(Signals.Protocols.VAST_2_0, Signals.Protocols.VAST_3_0)
        adUnit.parameters = videoAdUnitParameters

        // fetchDemand gets the same adRequest that RewardedAd.load receives afterwards.
        adUnit.fetchDemand(adRequest) { resultCode ->
            if (Logger.isLoggable(2)) {
                Logger.v(this.javaClass, "Prebid result code: $resultCode")
            }
            // Destroys the timer first so it cannot fire after this response. If the timer already
            // fired (TIMEOUT), the ad load was started there and this response is dropped.
            prebidTimeout?.destroy()
            if (prebidRequestStatus == PrebidHelper.PrebidRequestStatus.TIMEOUT) {
                if (Logger.isLoggable(2)) {
                    Logger.v(this, "Got prebid response for timed out request")
                }
                return@fetchDemand
            }
            prebidRequestStatus = PrebidHelper.PrebidRequestStatus.RESPONDED
            RewardedAd.load(activity.applicationContext, adId, adRequest, createRewardedAdLoadCallback())
        }
    }

    override fun unloadInternal() {
        // Removes the listener registered in onAdShowedFullScreenContent, so a later app pause is
        // no longer reported as a click for this ad.
        lifecycleListener?.let {
            LifecycleHelper.removeListener(it)
            lifecycleListener = null
        }
        // Detaches the content callback before dropping the reference so the released ad no longer
        // reaches this instance's notifications.
        rewardedAd?.fullScreenContentCallback = null
        rewardedAd = null
    }

    override fun showInternal(): Boolean {
        // Shows on the stored activity, not the one passed to loadInternal, and returns false when
        // nothing has loaded yet.
        return rewardedAd?.let {
            it.show(activity, createOnUserEarnedRewardListener())
            true
        } ?: false
    }

    private fun createRewardedAdLoadCallback(): RewardedAdLoadCallback {
        return object : RewardedAdLoadCallback() {
            override fun onAdLoaded(rewardedAd: RewardedAd) {
                super.onAdLoaded(rewardedAd)
                this@DFPRewardedVideo.rewardedAd = rewardedAd
                // Attaches the full-screen callback before reporting the load, so it is in place
                // before any caller reacts by showing.
                this@DFPRewardedVideo.rewardedAd?.fullScreenContentCallback = createFullScreenContentCallback()
                notifyListenerThatAdWasLoaded()
                this@DFPRewardedVideo.rewardedAd?.setOnPaidEventListener {
                    // Divides valueMicros by 1000.0, so for example 2,500,000 becomes 2500.0, and
                    // passes it with the currency and the mapped precision as a network
                    // impression.
                    val revenue = it.valueMicros / 1000.0
                    notifyListenerNetworkImpression(AATKitNetworkImpression(revenue, it.currencyCode, GoogleHelper.aatKitPrecisionFrom(it.precisionType)))
                }

            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                notifyListenerThatAdFailedToLoad(loadAdError.message)
            }
        }
    }

    private fun createOnUserEarnedRewardListener(): OnUserEarnedRewardListener {
        // The reward amount is passed as a string, so an amount of 10 becomes "10".
        return OnUserEarnedRewardListener { rewardItem ->
            notifyListenerThatUserEarnedIncentive(
                AATKitReward(rewardItem.type, rewardItem.amount.toString())
            )
        }
    }

    private fun createFullScreenContentCallback(): FullScreenContentCallback {
        return object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                fallbackNotifyListenerThatAdWasDismissed()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                super.onAdFailedToShowFullScreenContent(adError)
                notifyListenerThatAdFailedToLoad(adError.message)
            }

            /**
             * Pauses and reports the show, then registers a listener whose onAppWillPause counts
             * as a click: leaving the app while the ad is on screen is treated as the user tapping
             * it.
             */
            override fun onAdShowedFullScreenContent() {
                notifyListenerPauseForAd()
                notifyListenerThatAdIsShown()

                lifecycleListener = object : LifecycleHelper.Listener {
                    override fun onAppWillPause() {
                        notifyListenerThatAdWasClicked()
                    }

                    override fun onActivityPause() {}
                    override fun onActivityResume() {}
                    override fun onAppPaused() {}
                }
                // The listener is stored so that unloadInternal can remove it later.
                LifecycleHelper.addListener(lifecycleListener!!)
            }
        }
    }

}
