/*
 * Loads and shows InMobi full-screen ads as rewarded videos. The adId is a colon-separated string
 * whose second and third fields hold the account key and the numeric placement. Loading validates
 * them, checks a per-placement reload delay through InMobiHelper, initialises the SDK and may pass
 * on the device location. It then creates and loads an InMobiInterstitial whose listener reports
 * load, display, reward and click events. Showing needs that interstitial to be ready, and
 * unloading drops it and resets click tracking.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import android.util.Log
import androidx.annotation.RestrictTo
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener
import com.inmobi.sdk.InMobiSdk
import com.taltator.addapptr.AATKitReward
import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.NonIABConsent
import com.taltator.addapptr.internal.ConsentHelper
import com.taltator.addapptr.internal.ConsentImplementation
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.InMobiHelper
import com.taltator.addapptr.internal.module.LocationUtils
import com.taltator.addapptr.internal.module.Logger

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
class InMobiRewardedVideo : RewardedVideoAd() {

    private var interstitial: InMobiInterstitial? = null
    /**
     * Set by the first click so later clicks are not reported; only unload resets it.
     */
    private var wasClicked = false

    public override fun showInternal(): Boolean {
        if (interstitial?.isReady() == true) {
            interstitial!!.show()
            return true
        }
        return false
    }

    override fun loadInternal(activity: Activity, adId: String): Boolean {
        // For example, "x:abc123:1234567" splits into three fields; field zero is never read, so
        // only its presence matters.
        val args = adId.split(":")

        // Fewer than three fields fail the load at once, and any fields after the third are
        // ignored.
        if (args.size < 3) {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.w(
                    this,
                    "not enough arguments for InMobi config! Check your network key configuration."
                )
            }
            notifyListenerThatAdFailedToLoad("not enough arguments in adId")
            return false
        }

        val inmobiAccountKey = args[1]
        val placementIdString = args[2]

        var placementId: Long

        // The reload-delay check uses the raw placement text and runs before that text is parsed
        // as a number.
        if (!InMobiHelper.tryKey(placementIdString)) {
            notifyListenerThatAdFailedToLoad("Delay between reloads for placementId: $placementIdString not reached.")
            return false
        }

        try {
            // Text such as "12ab", or a number outside the Long range, throws here and fails the
            // load with the parser's message.
            placementId = placementIdString.toLong()
        } catch (e: NumberFormatException) {
            notifyListenerThatAdFailedToLoad("Cannot parse placement ID for InMobi fullscreen ad: ${e.message}")
            return false
        }

        InMobiHelper.initInMobiSDK(activity, inmobiAccountKey)

        // Location is left out only when consent is required, the consent string is not version 2
        // and InMobi's non-IAB consent is WITHHELD; in every other case a known location is passed
        // to the SDK.
        if (ConsentHelper.isConsentRequired &&
            ConsentHelper.consentStringVersion != ConsentImplementation.ConsentStringVersion.CONSENT_VERSION_2 &&
            ConsentHelper.getConsentForNetwork(AdNetwork.INMOBI) == NonIABConsent.WITHHELD
        ) {
            // do not set location
        } else {
            val location = LocationUtils.location
            if (null != location) {
                InMobiSdk.setLocation(location)
            }
        }

        interstitial = InMobiInterstitial(activity, placementId, createListener())
        // Set before load() is called; with no targeting information or URL, nothing is set.
        targetingInformation?.contentTargetingUrl?.let {
            interstitial!!.setContentUrl(it)
        }
        interstitial!!.load()
        return true
    }

    private fun createListener() = object : InterstitialAdEventListener() {
        override fun onAdLoadFailed(
            inMobiInterstitial: InMobiInterstitial,
            inMobiAdRequestStatus: InMobiAdRequestStatus
        ) {
            notifyListenerThatAdFailedToLoad(inMobiAdRequestStatus.message)
        }

        override fun onAdLoadSucceeded(
            inMobiInterstitial: InMobiInterstitial,
            adMetaInfo: AdMetaInfo
        ) {
            notifyListenerThatAdWasLoaded()
        }


        override fun onRewardsUnlocked(
            inMobiInterstitial: InMobiInterstitial,
            map: Map<Any, Any>
        ) {
            // Both values are looked up by key and turned into text, so a missing key gives the
            // string "null".
            notifyListenerThatUserEarnedIncentive(
                AATKitReward(
                    map["name"].toString(),
                    map["value"].toString()
                )
            )
        }

        override fun onAdDisplayFailed(inMobiInterstitial: InMobiInterstitial) {
            notifyListenerThatAdFailedToLoad("Faild to display ad")
        }

        override fun onAdDisplayed(inMobiInterstitial: InMobiInterstitial, adMetaInfo: AdMetaInfo) {
            notifyListenerPauseForAd()
            notifyListenerThatAdIsShown()
        }

        override fun onAdClicked(inMobiInterstitial: InMobiInterstitial, map: Map<Any, Any>) {
            // report only the first click
            if (!wasClicked) {
                wasClicked = true
                notifyListenerThatAdWasClicked()
            }
        }
    }

    public override fun unloadInternal() {
        interstitial = null
        wasClicked = false
    }
}
