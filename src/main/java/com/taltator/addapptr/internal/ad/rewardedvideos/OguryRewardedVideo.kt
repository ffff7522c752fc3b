/*
 * Adapts an Ogury opt-in video ad to the RewardedVideoAd contract. loadInternal initialises Ogury
 * through OguryHelper, builds the ad from the parsed ad unit id, attaches a listener and starts
 * loading. The listener forwards SDK callbacks to the base class's notify methods. showInternal
 * shows only a loaded ad and arms shouldNotifyResume. onAdClosed consumes that flag to report one
 * dismissal, and pause and resume disarm it.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity

import androidx.annotation.RestrictTo

import com.taltator.addapptr.AATKitReward
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.OguryHelper
import com.ogury.core.OguryError
import com.ogury.ed.OguryOptinVideoAd
import com.ogury.ed.OguryOptinVideoAdListener
import com.ogury.ed.OguryReward

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
class OguryRewardedVideo : RewardedVideoAd() {
    private var rewardedVideo: OguryOptinVideoAd? = null
    /**
     * Set to true only by showInternal, and cleared by onAdClosed, pause and resume; onAdClosed
     * reports a dismissal only while it is true.
     */
    private var shouldNotifyResume = false

    override fun loadInternal(activity: Activity, adId: String): Boolean {
        // A null result means initialisation or key parsing failed; then no ad object is created,
        // the failure is reported at once and false is returned.
        val arguments = OguryHelper.initAndParseKey(activity.application, adId)
        if (arguments != null) {
            rewardedVideo = OguryOptinVideoAd(activity, arguments.adUnitId)
            // The listener is attached before load() so that the load outcome reaches it.
            rewardedVideo!!.setListener(createRewardedVideoListener())
            rewardedVideo!!.load()
            return true
        }

        notifyListenerThatAdFailedToLoad("Failed to initialise Ogury SDK")
        return false
    }

    private fun createRewardedVideoListener(): OguryOptinVideoAdListener {
        return object : OguryOptinVideoAdListener {
            override fun onAdRewarded(oguryReward: OguryReward) {
                // The Ogury reward's name and value are passed through unchanged.
                notifyListenerThatUserEarnedIncentive(AATKitReward(oguryReward.name, oguryReward.value))
            }

            override fun onAdLoaded() {
                notifyListenerThatAdWasLoaded()
            }

            override fun onAdDisplayed() {
                // The pause notification always goes out before the shown notification.
                notifyListenerPauseForAd()
                notifyListenerThatAdIsShown()
            }

            override fun onAdClicked() {
                notifyListenerThatAdWasClicked()
            }

            override fun onAdClosed() {
                // report the dismissal only once per shown ad
                if (shouldNotifyResume) {
                    shouldNotifyResume = false
                    fallbackNotifyListenerThatAdWasDismissed()
                }
            }

            override fun onAdError(oguryError: OguryError) {
                // Every SDK error is forwarded as a load failure carrying the error's localized
                // message, whatever stage it came from.
                notifyListenerThatAdFailedToLoad(oguryError.localizedMessage)
            }
        }
    }

    override fun pause() {
        // Once this is cleared, a close that arrives after pause or resume produces no dismissal
        // from onAdClosed.
        shouldNotifyResume = false
        super.pause()
    }

    override fun resume(activity: Activity) {
        shouldNotifyResume = false
        super.resume(activity)
    }

    override fun showInternal(): Boolean {
        // Returns false without showing when nothing was created or the ad has not finished
        // loading; only the show path arms the flag.
        return if (rewardedVideo != null && rewardedVideo!!.isLoaded) {
            shouldNotifyResume = true
            rewardedVideo!!.show()
            true
        } else false
    }

    override fun unloadInternal() {
        rewardedVideo = null
    }
}
