/*
 * Adapts the Huawei ads reward API to the shared rewarded-video flow. Loading initialises the SDK,
 * applies the mute and network request options, creates a RewardAd and starts its load with a
 * listener that reports success or failure. Showing needs the held RewardAd to report it is
 * loaded, and it attaches a second listener that reports opening and the earned reward. Pause,
 * resume and unload act on that same RewardAd, so they do nothing while none exists.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import androidx.annotation.RestrictTo
import com.huawei.hms.ads.AdParam
import com.huawei.hms.ads.HwAds
import com.huawei.hms.ads.reward.Reward
import com.huawei.hms.ads.reward.RewardAd
import com.huawei.hms.ads.reward.RewardAdLoadListener
import com.huawei.hms.ads.reward.RewardAdStatusListener
import com.taltator.addapptr.AATKitReward
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.HuaweiHelper

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
class HuaweiRewardedVideo : RewardedVideoAd() {
    /**
     * A new instance is created on each load and cleared on unload; null means there is no ad to
     * show, pause, resume or destroy.
     */
    private var rewardAd: RewardAd? = null

    override fun loadInternal(activity: Activity, adId: String): Boolean {
        HwAds.init(activity)
        HwAds.setVideoMuted(isMuteVideoAds)
        HuaweiHelper.setRequestOptions(config.network)
        val adParam = AdParam.Builder().build()
        rewardAd = RewardAd(activity, adId)
        rewardAd!!.loadAd(adParam, createRewardAdLoadListener())
        // True only means the request was started; the outcome arrives later through the load
        // listener.
        return true
    }

    public override fun showInternal(): Boolean {
        if (rewardAd != null && rewardAd!!.isLoaded) {
            rewardAd!!.show(activity, createRewardAdStatusListener())
            return true
        }
        return false
    }

    public override fun unloadInternal() {
        rewardAd?.destroy()
        rewardAd = null
    }

    override fun pause() {
        // The SDK ad is paused before the base class, while resume runs in the opposite order,
        // base class first.
        rewardAd?.pause()
        super.pause()
    }

    override fun resume(activity: Activity) {
        super.resume(activity)
        rewardAd?.resume()
    }

    private fun createRewardAdLoadListener() = object : RewardAdLoadListener() {
        override fun onRewardAdFailedToLoad(errorCode: Int) {
            notifyListenerThatAdFailedToLoad("error code $errorCode")
            super.onRewardAdFailedToLoad(errorCode)
        }

        override fun onRewardedLoaded() {
            super.onRewardedLoaded()
            notifyListenerThatAdWasLoaded()
        }
    }

    private fun createRewardAdStatusListener() = object : RewardAdStatusListener() {
        override fun onRewardAdOpened() {
            notifyListenerPauseForAd()
            notifyListenerThatAdIsShown()
            super.onRewardAdOpened()
        }

        override fun onRewarded(reward: Reward) {
            // The amount is passed on as text, so an amount of 10 becomes "10".
            notifyListenerThatUserEarnedIncentive(AATKitReward(reward.name, reward.amount.toString()))
            super.onRewarded(reward)
        }
    }
}
