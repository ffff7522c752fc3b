/*
 * Loads and plays a Vungle rewarded video and turns Vungle's callbacks into the base ad's listener
 * notifications. Loading goes through VungleHelper.makeRequest, whose listener receives the
 * placement id. loadVungleAd then either reports the ad as loaded at once, when Vungle can already
 * play it, or starts Vungle.loadAd. unloadInternal sets the destroyed flag, which stops later
 * helper results from starting a load or reporting a failure. notifiedAdLoaded limits the loaded
 * notification to once per instance, and playback callbacks act only for the stored placement id.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity

import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.VungleHelper
import com.vungle.warren.AdConfig
import com.vungle.warren.LoadAdCallback
import com.vungle.warren.PlayAdCallback
import com.vungle.warren.Vungle
import com.vungle.warren.error.VungleException

internal class VungleRewardedVideo : RewardedVideoAd() {
    /**
     * Set on the first loaded notification. After that, further load results for the placement,
     * success or error, are ignored.
     */
    private var notifiedAdLoaded = false
    private var destroyed = false
    /**
     * Stored by loadVungleAd, then used by showInternal and to filter every Vungle callback.
     */
    private var placementId: String? = null

    override fun loadInternal(activity: Activity, adId: String): Boolean {
        // The returned Boolean is whatever makeRequest returns; the placement id arrives
        // asynchronously in the listener.
        return VungleHelper.makeRequest(activity, adId, object : VungleHelper.LoadListener {
            override fun onSucceeded(placementId: String?) {
                // This check runs before the destroyed check, so a null id is reported whether or
                // not the ad was unloaded.
                if (placementId == null) {
                    notifyListenerThatAdFailedToLoad("null received as placementId")
                    return
                }

                if (!destroyed) {
                    loadVungleAd(placementId)
                }
            }

            override fun onFailed(reason: String) {
                if (!destroyed) {
                    notifyListenerThatAdFailedToLoad(reason)
                }
            }
        })
    }

    private fun loadVungleAd(placementId: String) {
        this.placementId = placementId
        // When Vungle already holds a playable ad for the placement, no load request is made and
        // loaded is reported immediately.
        if (Vungle.canPlayAd(placementId)) {
            notifiedAdLoaded = true
            notifyListenerThatAdWasLoaded()
        } else {
            Vungle.loadAd(placementId, null, createLoadCallback())
        }
    }

    private fun createLoadCallback(): LoadAdCallback {
        return object : LoadAdCallback {
            override fun onAdLoad(placementReferenceId: String) {
                // Reports only for this placement and only once. For example, a second onAdLoad
                // for the same id is dropped.
                if (!notifiedAdLoaded && placementReferenceId == placementId) {
                    notifiedAdLoaded = true
                    notifyListenerThatAdWasLoaded()
                }
            }

            override fun onError(placementReferenceId: String, e: VungleException) {
                // An error that arrives after a loaded notification is ignored, so a reported load
                // is never followed by a load failure.
                if (!notifiedAdLoaded && placementReferenceId == placementId) {
                    notifyListenerThatAdFailedToLoad(e.localizedMessage)
                }
            }
        }
    }

    private fun createPlaybackListener(): PlayAdCallback {
        return object : PlayAdCallback {
            /**
             * Callbacks with empty bodies produce no notification.
             */
            override fun onAdEnd(placementId: String) {}
            override fun onAdEnd(placementReferenceId: String, completed: Boolean, isCTAClicked: Boolean) {}
            override fun onAdStart(placementReferenceId: String) {
                if (placementReferenceId == this@VungleRewardedVideo.placementId) {
                    notifyListenerPauseForAd()
                    notifyListenerThatAdIsShown()
                }
            }

            override fun onAdViewed(placementId: String) {}
            override fun onAdClick(placementReferenceId: String) {
                if (placementReferenceId == this@VungleRewardedVideo.placementId) {
                    notifyListenerThatAdWasClicked()
                }
            }

            override fun creativeId(creativeId: String) {}
            /**
             * The reward is reported from this callback, not from the completed flag of onAdEnd.
             */
            override fun onAdRewarded(placementReferenceId: String) {
                if (placementReferenceId == this@VungleRewardedVideo.placementId) {
                    notifyListenerThatUserEarnedIncentive(null)
                }
            }

            override fun onAdLeftApplication(placementId: String) {}
            override fun onError(placementReferenceId: String, e: VungleException) {
                if (placementReferenceId == this@VungleRewardedVideo.placementId) {
                    // Playback errors reuse the load-failure notification, with a "Failed to play:
                    // " prefix.
                    notifyListenerThatAdFailedToLoad("Failed to play: " + e.localizedMessage)
                }
            }
        }
    }

    override fun showInternal(): Boolean {
        val localId = placementId
        // Copied to a local so the null check and the calls see the same value. Returns false when
        // nothing was loaded or Vungle says the ad is no longer playable.
        if (localId != null && Vungle.canPlayAd(localId)) {
            Vungle.playAd(localId, AdConfig(), createPlaybackListener())
            return true
        }
        return false
    }

    override fun unloadInternal() {
        // Only sets the flag read by the makeRequest listener. The Vungle load and play callbacks
        // do not check it.
        destroyed = true
    }
}
