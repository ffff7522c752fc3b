/*
 * Loads and shows AppLovin rewarded videos through an incentivized interstitial, turning AppLovin
 * callbacks into the base class's listener notifications. loadInternal parses the ad id and
 * reserves either its zone id with AppLovinHelper or the single process-wide slot for a zoneless
 * video. It then starts a preload whose listener reports load success or failure. showInternal
 * attaches the reward and click listeners at show time, and unloadInternal gives back whichever
 * reservation load took, so load must come before show and unload.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity

import androidx.annotation.RestrictTo

import com.applovin.adview.AppLovinIncentivizedInterstitial
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdClickListener
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinAdRewardListener
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkSettings
import com.taltator.addapptr.AATKitReward
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.AppLovinHelper

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
class AppLovinRewardedVideo : RewardedVideoAd() {

    companion object {
        /**
         * Shared by all instances: true while some instance holds the one allowed zoneless video,
         * so a second zoneless load fails until the holder unloads.
         */
        private var usedRewardedVideoWithoutZoneId = false
    }

    private var ad: AppLovinAd? = null

    private var myIncent: AppLovinIncentivizedInterstitial? = null
    private var adWasClicked = false
    private var zoneId: String? = null
    /**
     * Set only on the instance that took the zoneless slot, so unloading another zoneless instance
     * whose load failed does not clear the shared flag.
     */
    private var holdsNoZoneFlag = false

    override fun loadInternal(activity: Activity, adId: String): Boolean {
        // adId is either "sdkKey" or "sdkKey:zoneId"
        val components = adId.split(":").toTypedArray()
        val sdkKey: String
        val zoneId: String?
        if (components.size >= 2) {
            sdkKey = components[0]
            zoneId = components[1]
        } else {
            sdkKey = components[0]
            zoneId = null
        }

        val settings = AppLovinSdkSettings(activity)
        val sdk = AppLovinSdk.getInstance(sdkKey, settings, activity)
        sdk.settings.setMuted(isMuteVideoAds)
        if (zoneId != null) {
            // Returns false when another instance already holds this zone, in which case the load
            // fails before an interstitial is created.
            if (AppLovinHelper.addZoneIdInUse(zoneId)) {
                this.zoneId = zoneId
                myIncent = AppLovinIncentivizedInterstitial.create(zoneId, sdk)
            } else {
                notifyListenerThatAdFailedToLoad("zoneId already in use")
                return false
            }
        } else {
            myIncent = AppLovinIncentivizedInterstitial.create(sdk)
            if (usedRewardedVideoWithoutZoneId) {
                notifyListenerThatAdFailedToLoad("AppLovin rewarded video is already used without zoneId")
                return false
            } else {
                usedRewardedVideoWithoutZoneId = true
                holdsNoZoneFlag = true
                myIncent = AppLovinIncentivizedInterstitial.create(sdk)
            }
        }
        myIncent?.preload(createAdLoadListener())
        return true
    }

    private fun createAdLoadListener(): AppLovinAdLoadListener {
        return object : AppLovinAdLoadListener {
            override fun adReceived(ad: AppLovinAd) {
                this@AppLovinRewardedVideo.ad = ad
                notifyListenerThatAdWasLoaded()
            }

            override fun failedToReceiveAd(errorCode: Int) {
                notifyListenerThatAdFailedToLoad("error code $errorCode")
            }
        }
    }

    private fun createAdClickListener(): AppLovinAdClickListener {
        return AppLovinAdClickListener {
            // Reports only the first click per instance; the flag is never reset in this class.
            if (!adWasClicked) {
                adWasClicked = true
                notifyListenerThatAdWasClicked()
            }
        }
    }

    override fun showInternal(): Boolean {
        myIncent?.let {
            it.show(activity, createRewardListener(), null, null, createAdClickListener())
            // Pause and shown are reported straight after calling show, without waiting for an
            // AppLovin display callback.
            notifyListenerPauseForAd()
            notifyListenerThatAdIsShown()
            return true
        }
        return false
    }

    private fun createRewardListener(): AppLovinAdRewardListener {
        return object: AppLovinAdRewardListener {
            override fun validationRequestFailed(appLovinAd: AppLovinAd, errorCode: Int) {}

            override fun userRewardRejected(appLovinAd: AppLovinAd?, map: Map<String, String>?) {}

            override fun userOverQuota(appLovinAd: AppLovinAd?, map: Map<String, String>?) {}

            override fun userRewardVerified(appLovinAd: AppLovinAd?, map: Map<String, String>?) {
                val reward = if (map != null) {
                    // A missing key gives the text "null" here, since toString on a null value
                    // returns that string.
                    AATKitReward(map["currency"].toString(), map["amount"].toString())
                } else {
                    null
                }
                notifyListenerThatUserEarnedIncentive(reward)
            }
        }
    }

    override fun unloadInternal() {
        // Releases the zone if one was reserved; otherwise clears the shared zoneless flag only if
        // this instance set it.
        zoneId?.let {
            AppLovinHelper.removeZoneIdInUse(it)
        } ?: run {
            if (holdsNoZoneFlag) {
                usedRewardedVideoWithoutZoneId = false
                holdsNoZoneFlag = false
            }
        }
    }

}
