/*
 * Loads and shows a Unity Ads rewarded video for one placement, and turns the Unity SDK's load and
 * show callbacks into the base ad's listener notifications. Loading first asks UnityHelper to
 * initialise and extract a placement id from the ad id. It then registers that id as in use before
 * calling UnityAds.load, and usedPlacementId records whether unloadInternal must undo that
 * registration. Show callbacks act only when their placement name equals the stored placementId.
 * waitingForRewardCallback marks the span from show start to show completion.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity

import androidx.annotation.RestrictTo

import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.UnityHelper
import com.taltator.addapptr.internal.module.ActionResult
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
class UnityRewardedVideo : RewardedVideoAd() {

    /**
     * Holds the value from a successful addPlacementIdInUse. unloadInternal calls
     * removePlacementIdInUse only while this is true, then resets it, so a second unload does
     * nothing.
     */
    private var usedPlacementId = false
    private var placementId: String? = null
    /**
     * Set when a show starts and cleared when it completes. shouldClearInteractionListener returns
     * its negation, so it reports false while a show is in progress.
     */
    private var waitingForRewardCallback = false

    override fun loadInternal(activity: Activity, adId: String): Boolean {
        // On Error the failure is reported and control falls through to return false. On Success
        // the value is the placement id to use.
        when (val initResult = UnityHelper.initAndExtractPlacementId(adId, activity)) {
            is ActionResult.Error -> {
                notifyListenerThatAdFailedToLoad(initResult.message)
            }
            is ActionResult.Success -> {
                this.placementId = initResult.value

                // A successful init can still yield a null id. That is treated as a load failure
                // before anything is registered as in use.
                if (this.placementId == null) {
                    notifyListenerThatAdFailedToLoad("Unity Ads default placement is not initialized")
                    return false
                }

                // The non-null assertion rests on the null check just above.
                when (val addPlacementInUseResult = UnityHelper.addPlacementIdInUse(this.placementId!!)) {
                    is ActionResult.Error -> {
                        notifyListenerThatAdFailedToLoad(addPlacementInUseResult.message)
                        return false
                    }
                    is ActionResult.Success -> {
                        usedPlacementId = addPlacementInUseResult.value
                    }
                }
                // Returning true only means the request was issued; the actual outcome arrives
                // later through the load listener.
                UnityAds.load(placementId, createIUnityAdsLoadListener())
                return true
            }
        }
        return false
    }

    private fun createIUnityAdsLoadListener(): IUnityAdsLoadListener {
        return object : IUnityAdsLoadListener {
            /**
             * Unlike the show listener, the load listener does not compare the reported placement
             * id with the stored one.
             */
            override fun onUnityAdsAdLoaded(placementId: String?) {
                notifyListenerThatAdWasLoaded()
            }

            override fun onUnityAdsFailedToLoad(
                placementId: String?,
                error: UnityAds.UnityAdsLoadError?,
                message: String?
            ) {
                // The error and message are joined with a comma, so error X with message m becomes
                // "X, m"; either part may print as null.
                notifyListenerThatAdFailedToLoad("$error, $message")
            }
        }
    }

    private fun createIUnityAdsShowListener(): IUnityAdsShowListener {
        return object : IUnityAdsShowListener {
            override fun onUnityAdsShowFailure(
                placementName: String,
                unityAdsShowError: UnityAds.UnityAdsShowError,
                s1: String
            ) {
                // no interaction
            }

            override fun onUnityAdsShowStart(placementName: String) {
                // Unity reports show events by placement name, so events for any other placement
                // are ignored.
                if (this@UnityRewardedVideo.placementId == placementName) {
                    // Pause is notified before shown, and the reward wait begins here, so
                    // shouldClearInteractionListener returns false until completion.
                    notifyListenerPauseForAd()
                    notifyListenerThatAdIsShown()
                    waitingForRewardCallback = true
                }
            }

            override fun onUnityAdsShowClick(placementName: String) {
                if (this@UnityRewardedVideo.placementId == placementName) {
                    notifyListenerThatAdWasClicked()
                }
            }

            override fun onUnityAdsShowComplete(
                placementName: String,
                unityAdsShowCompletionState: UnityAds.UnityAdsShowCompletionState
            ) {
                if (this@UnityRewardedVideo.placementId == placementName) {
                    // Only the COMPLETED state grants the reward, but any other completion state
                    // still ends the wait below.
                    if (unityAdsShowCompletionState == UnityAds.UnityAdsShowCompletionState.COMPLETED) {
                        notifyListenerThatUserEarnedIncentive(null)
                    }
                    waitingForRewardCallback = false
                    // Clearing the listener is posted rather than done inline, so it runs after
                    // this callback and its reward notification have returned.
                    handler.post { setInteractionListener(null) }
                }
            }
        }
    }

    override fun showInternal(): Boolean {
        // This always reports success. A show failure arrives in onUnityAdsShowFailure, which
        // sends no notification.
        UnityAds.show(activity, this.placementId, createIUnityAdsShowListener())
        return true
    }

    override fun shouldClearInteractionListener(): Boolean {
        return !waitingForRewardCallback
    }

    override fun unloadInternal() {
        if (usedPlacementId) {
            // The assertion relies on usedPlacementId becoming true only after placementId was set
            // non-null in loadInternal.
            UnityHelper.removePlacementIdInUse(this.placementId!!)
            usedPlacementId = false
        }
    }
}
