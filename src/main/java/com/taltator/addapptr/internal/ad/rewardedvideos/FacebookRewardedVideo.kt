/*
 * Loads and shows an Audience Network rewarded video and maps its listener callbacks onto the
 * RewardedVideoAd base notifications. loadInternal refuses to load when consent is required and
 * withheld for Facebook, initializes the SDK if needed, and keeps the created ad so showInternal
 * and unloadInternal can reach it.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity

import androidx.annotation.RestrictTo

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.RewardedVideoAdListener
import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.NonIABConsent
import com.taltator.addapptr.internal.ConsentHelper
import com.taltator.addapptr.internal.ad.RewardedVideoAd

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
class FacebookRewardedVideo : RewardedVideoAd() {

    private var rewardedVideo: com.facebook.ads.RewardedVideoAd? = null

    override fun loadInternal(activity: Activity, adId: String): Boolean {
        // Both checks must hold: withheld consent blocks the load only when ConsentHelper says
        // consent is required, and then false is returned.
        if (ConsentHelper.isConsentRequired && ConsentHelper.getConsentForNetwork(AdNetwork.FACEBOOK) === NonIABConsent.WITHHELD) {
            notifyListenerThatAdFailedToLoad("GDPR consent witheld. Facebook ads will not load.")
            return false
        }

        // Initialization runs only while the SDK reports it is not yet initialized; later loads
        // skip it.
        if (!AudienceNetworkAds.isInitialized(activity)) {
            AudienceNetworkAds.buildInitSettings(activity).initialize()
        }

        val rewardedVideo = com.facebook.ads.RewardedVideoAd(activity, adId)
        val loadConfig =
            rewardedVideo.buildLoadAdConfig()
                .withAdListener(createRewardedVideoListener())
                .build()
        rewardedVideo.loadAd(loadConfig)
        // Stored after loadAd is called; the load result arrives through the listener.
        this.rewardedVideo = rewardedVideo
        return true
    }

    private fun createRewardedVideoListener(): RewardedVideoAdListener {
        return object : RewardedVideoAdListener {
            override fun onRewardedVideoCompleted() {
                // Finishing the video grants the reward, with no reward details.
                notifyListenerThatUserEarnedIncentive(null)
            }

            override fun onRewardedVideoClosed() {}

            override fun onError(ad: Ad, adError: AdError) {
                notifyListenerThatAdFailedToLoad(adError.errorMessage)
            }

            override fun onAdLoaded(ad: Ad) {
                notifyListenerThatAdWasLoaded()
            }

            override fun onAdClicked(ad: Ad) {
                notifyListenerThatAdWasClicked()
            }

            override fun onLoggingImpression(ad: Ad) {}
        }
    }

    override fun showInternal(): Boolean {
        rewardedVideo?.let { video ->
            if (video.isAdLoaded) {
                notifyListenerPauseForAd()
                notifyListenerThatAdIsShown()
                video.show()
                return true
            }
        }
        return false
    }

    override fun unloadInternal() {
        rewardedVideo?.destroy()
    }
}
