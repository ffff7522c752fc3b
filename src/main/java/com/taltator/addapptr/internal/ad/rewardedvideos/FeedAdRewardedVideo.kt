/*
 * Requests and plays a FeedAd interstitial as a rewarded video, reporting results through the
 * RewardedVideoAd base notifications. Loading happens in two steps: loadInternal starts a request
 * and keeps the InterstitialAd handle, and the request listener later supplies a presenter.
 * showInternal works only once that presenter exists. unloadInternal cancels the request and
 * clears both references, so a new load is needed before the next show.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity

import androidx.annotation.RestrictTo

import com.feedad.android.FeedAd
import com.feedad.android.FeedAdError
import com.feedad.android.InterstitialAd
import com.feedad.android.InterstitialAdPlaybackListener
import com.feedad.android.InterstitialAdPresenter
import com.feedad.android.InterstitialAdRequestListener
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.FeedAdHelper

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
class FeedAdRewardedVideo : RewardedVideoAd() {

    private var interstitialAd: InterstitialAd? = null
    private var feedAdInterstitialAdPresenter: InterstitialAdPresenter? = null

    override fun loadInternal(activity: Activity, adId: String): Boolean {
        // A null placement id means the helper could not set up FeedAd for this adId, and the load
        // fails at once.
        val placementId = FeedAdHelper.initAndExtractPlacementId(activity.application, adId)
        if (placementId == null) {
            notifyListenerThatAdFailedToLoad("Failed to initialise FeedAd")
            return false
        }

        // FeedAd can refuse a request for this placement; that case is reported as a load failure
        // and false is returned.
        if (FeedAd.canRequestAd(placementId)) {
            interstitialAd = FeedAd.requestInterstitialAd(
                activity,
                placementId,
                createInterstitialAdRequestListener(),
                FeedAdHelper.createAdRequestOptions(targetingInformation)
            )
            return true
        }

        notifyListenerThatAdFailedToLoad("FeedAd fullscreen can't be requested")
        return false
    }

    override fun unloadInternal() {
        // Cancelling the handle and clearing the presenter makes showInternal return false until
        // another load completes.
        interstitialAd?.cancel()
        interstitialAd = null
        feedAdInterstitialAdPresenter = null
    }

    override fun showInternal(): Boolean {
        return if (feedAdInterstitialAdPresenter != null) {
            // The playback listener supplies the reward, click and error events; the pause and
            // shown notifications follow the show call.
            feedAdInterstitialAdPresenter?.show(
                activity,
                createInterstitialAdPlaybackListener(),
                true
            )
            notifyListenerPauseForAd()
            notifyListenerThatAdIsShown()
            true
        } else false
    }

    private fun createInterstitialAdRequestListener(): InterstitialAdRequestListener {
        return object : InterstitialAdRequestListener {
            override fun onAdLoaded(interstitialAdPresenter: InterstitialAdPresenter) {
                feedAdInterstitialAdPresenter = interstitialAdPresenter
                notifyListenerThatAdWasLoaded()
            }

            override fun onError(feedAdError: FeedAdError) {
                notifyListenerThatAdFailedToLoad(feedAdError.errorMessage)
            }
        }
    }

    private fun createInterstitialAdPlaybackListener(): InterstitialAdPlaybackListener {
        return object : InterstitialAdPlaybackListener {

            override fun onPlacementComplete() {
                /**
                 * The user has finished watching the video ad and has earned a reward.
                 */
                notifyListenerThatUserEarnedIncentive(null)
            }

            override fun onCanceled() {}

            override fun onSkipped() {}

            override fun onError(feedAdError: FeedAdError) {
                // Playback errors go through the same load-failure notification as request errors.
                notifyListenerThatAdFailedToLoad(feedAdError.errorMessage)
            }

            override fun onOpened() {
                // onOpened is the only place where this class reports a click.
                notifyListenerThatAdWasClicked()
            }
        }
    }
}
