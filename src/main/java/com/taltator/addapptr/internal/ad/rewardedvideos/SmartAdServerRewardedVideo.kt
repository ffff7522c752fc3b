/*
 * Loads SmartAdServer rewarded videos for RewardedVideoAd, either directly or through header
 * bidding. loadInternal builds an SASAdPlacement from helper-prepared arguments, which include
 * targeting and supply chain data. When config.isRtaRule is true, a SASBiddingManager first
 * requests a bid in USD. Its listener records the CPM as the price and then builds the
 * SASRewardedVideoManager from the bidding response. Otherwise the manager is built from the
 * placement directly. Both paths attach the same video listener, which forwards loaded, failure,
 * shown, click and reward events. showInternal shows only a manager whose status is READY, and
 * unloadInternal destroys it and drops the reference.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import android.view.ViewGroup

import androidx.annotation.RestrictTo

import com.taltator.addapptr.AATKitReward
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.SmartAdServerHelper
import com.taltator.addapptr.internal.module.ActionResult
import com.smartadserver.android.library.headerbidding.SASBiddingAdResponse
import com.smartadserver.android.library.headerbidding.SASBiddingFormatType
import com.smartadserver.android.library.headerbidding.SASBiddingManager
import com.smartadserver.android.library.model.SASAdElement
import com.smartadserver.android.library.model.SASAdPlacement
import com.smartadserver.android.library.model.SASAdStatus
import com.smartadserver.android.library.model.SASReward
import com.smartadserver.android.library.rewarded.SASRewardedVideoManager

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
class SmartAdServerRewardedVideo : RewardedVideoAd() {
    private var rewardedVideoManager: SASRewardedVideoManager? = null
    /**
     * Written only by the bidding listener, from the bid's CPM. A direct load never changes it, so
     * it stays 0.0 unless a bidding load has succeeded on this instance.
     */
    private var price = 0.0

    /**
     * Returns the recorded bid price, or 0.0 when no bid was recorded.
     */
    override fun getPrice(): Double {
        return price
    }

    override fun loadInternal(activity: Activity, adId: String): Boolean {
        // Targeting information and supply chain data go to the helper, which folds them into the
        // arguments used for the placement.
        val result = SmartAdServerHelper.initAndPrepareSmartAdServerArguments(activity, adId, targetingInformation, supplyChainData)
        when (result) {
            is ActionResult.Error -> {
                notifyListenerThatAdFailedToLoad(result.message)
                return false
            }
            is ActionResult.Success -> {
                val arguments = result.value
                val adPlacement = SASAdPlacement(arguments.siteId, arguments.pageId, arguments.formatId, arguments.target, arguments.supplyChainObject)
                if (config.isRtaRule) {
                    // The bidding manager is not kept; until its listener builds a video manager,
                    // rewardedVideoManager stays null and showInternal returns false.
                    SASBiddingManager(activity, adPlacement, SASBiddingFormatType.REWARDED_VIDEO, "USD", createSasBiddingManagerListener()).load()
                } else {
                    // apply attaches the listener before loadRewardedVideo() starts the request.
                    rewardedVideoManager = SASRewardedVideoManager(activity, adPlacement).apply {
                        setRewardedVideoListener(createVideoListener())
                        loadRewardedVideo()
                    }
                }
            }
        }
        // True means a request was started, not that an ad has loaded.
        return true
    }

    private fun createVideoListener(): SASRewardedVideoManager.RewardedVideoListener {
        return object : SASRewardedVideoManager.RewardedVideoListener {
            /**
             * Raw event codes are ignored.
             */
            override fun onRewardedVideoEvent(sasRewardedVideoManager: SASRewardedVideoManager, event: Int) {}
            override fun onRewardedVideoAdLoaded(sasRewardedVideoManager: SASRewardedVideoManager, sasAdElement: SASAdElement) {
                notifyListenerThatAdWasLoaded()
            }
            override fun onRewardedVideoAdFailedToLoad(sasRewardedVideoManager: SASRewardedVideoManager, e: Exception) {
                notifyListenerThatAdFailedToLoad(e.message)
            }
            /**
             * Show failures, closes and end-card displays produce no notification.
             */
            override fun onRewardedVideoAdFailedToShow(sasRewardedVideoManager: SASRewardedVideoManager, e: Exception) {}
            override fun onRewardedVideoAdShown(sasRewardedVideoManager: SASRewardedVideoManager) {
                notifyListenerPauseForAd()
                notifyListenerThatAdIsShown()
            }
            override fun onRewardedVideoAdClosed(sasRewardedVideoManager: SASRewardedVideoManager) {}
            override fun onRewardReceived(sasRewardedVideoManager: SASRewardedVideoManager, sasReward: SASReward) {
                // The reward's currency becomes the reward name, and its amount is converted to a
                // string.
                notifyListenerThatUserEarnedIncentive(AATKitReward(sasReward.currency, sasReward.amount.toString()))
            }
            override fun onRewardedVideoAdClicked(sasRewardedVideoManager: SASRewardedVideoManager) {
                notifyListenerThatAdWasClicked()
            }
            override fun onRewardedVideoEndCardDisplayed(sasRewardedVideoManager: SASRewardedVideoManager, viewGroup: ViewGroup) { }
        }
    }

    private fun createSasBiddingManagerListener(): SASBiddingManager.SASBiddingManagerListener {
        return object : SASBiddingManager.SASBiddingManagerListener {
            override fun onBiddingManagerAdLoaded(sasBiddingAdResponse: SASBiddingAdResponse) {
                // The price is recorded before the video manager loads, so it holds the bid's CPM
                // even if the video load later fails.
                price = sasBiddingAdResponse.biddingAdPrice.cpm
                // Uses getActivity() because the load method's activity argument is not in scope
                // in this callback.
                rewardedVideoManager = SASRewardedVideoManager(getActivity(), sasBiddingAdResponse).apply {
                    setRewardedVideoListener(createVideoListener())
                    loadRewardedVideo()
                }
            }

            override fun onBiddingManagerAdFailedToLoad(e: Exception) {
                // A bidding failure is reported as a load failure, and no video manager is
                // created.
                notifyListenerThatAdFailedToLoad(e.message)
            }
        }
    }

    override fun showInternal(): Boolean {
        // Returns false while a bid is pending, after unload, or whenever the manager's status is
        // not READY.
        return if (rewardedVideoManager != null && rewardedVideoManager!!.adStatus == SASAdStatus.READY) {
            rewardedVideoManager?.showRewardedVideo()
            true
        } else false
    }

    override fun unloadInternal() {
        // The manager is destroyed before the reference is dropped, so no later call reaches a
        // destroyed manager through this field.
        rewardedVideoManager?.onDestroy()
        rewardedVideoManager = null
    }
}
