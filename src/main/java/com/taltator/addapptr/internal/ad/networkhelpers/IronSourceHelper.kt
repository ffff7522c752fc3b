package com.taltator.addapptr.internal.ad.networkhelpers

import android.app.Activity
import androidx.annotation.RestrictTo
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener
import com.taltator.addapptr.AATKitReward
import com.taltator.addapptr.internal.module.ActionResult

/** ironSource keys ("appKey:placementName"), the SDK start and the one rewarded video listener it serves. */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
object IronSourceHelper {

    /** The rewarded video events of the ad that holds the SDK's single rewarded slot. */
    abstract class RewardedVideoListener {
        open fun onAdLoaded() {}
        open fun onAdFailedToLoad(errorMessage: String?) {}
        open fun onRewarded(reward: AATKitReward?) {}
        open fun onAdClicked() {}
        open fun onAdClosed() {}
        open fun onAdShowFailed(errorMessage: String?) {}
        open fun onAdOpened() {}
    }

    private var appKeyInUse: String? = null
    private var rewardedVideoListener: RewardedVideoListener? = null

    private val levelPlayListener = object : LevelPlayRewardedVideoManualListener {
        override fun onAdReady(adInfo: AdInfo?) { rewardedVideoListener?.onAdLoaded() }
        override fun onAdLoadFailed(error: IronSourceError?) { rewardedVideoListener?.onAdFailedToLoad(error?.errorMessage) }
        override fun onAdOpened(adInfo: AdInfo?) { rewardedVideoListener?.onAdOpened() }
        override fun onAdShowFailed(error: IronSourceError?, adInfo: AdInfo?) { rewardedVideoListener?.onAdShowFailed(error?.errorMessage) }
        override fun onAdClicked(placement: Placement?, adInfo: AdInfo?) { rewardedVideoListener?.onAdClicked() }
        override fun onAdRewarded(placement: Placement?, adInfo: AdInfo?) {
            rewardedVideoListener?.onRewarded(placement?.let { AATKitReward(it.rewardName, it.rewardAmount.toString()) })
        }
        override fun onAdClosed(adInfo: AdInfo?) { rewardedVideoListener?.onAdClosed() }
    }

    /** Starts the SDK for rewarded videos once (another app key is refused) and gives the placement name. */
    @Synchronized
    fun initAndExtractPlacementName(activity: Activity, adId: String): ActionResult<String?> {
        val parts = adId.split(":")
        val appKey = parts[0]
        if (appKey.isEmpty()) return ActionResult.Error("AdId has no appKey")
        if (appKeyInUse != null && appKeyInUse != appKey) {
            return ActionResult.Error("ironSource already initialized with a different appKey")
        }
        if (appKeyInUse == null) {
            appKeyInUse = appKey
            IronSource.setLevelPlayRewardedVideoManualListener(levelPlayListener)
            IronSource.init(activity, appKey, IronSource.AD_UNIT.REWARDED_VIDEO)
        }
        return ActionResult.Success(parts.getOrNull(1))
    }

    fun setRewardedVideoListener(listener: RewardedVideoListener?) {
        rewardedVideoListener = listener
    }
}
