/*
 * Plays Mintegral rewarded videos through an MBRewardVideoHandler. Loading asks MintegralHelper to
 * initialise the SDK and extract the placement and unit IDs from the adId. It then builds the
 * handler with the chosen mute mode, attaches a listener and starts the load. Success is reported
 * only from the video-load callback, and a reward is reported on close only after a complete view.
 * Showing needs the handler to be ready, and unloading just drops the handler.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import androidx.annotation.RestrictTo
import com.taltator.addapptr.AATKitReward
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.MintegralHelper
import com.taltator.addapptr.internal.module.ActionResult
import com.mbridge.msdk.out.MBRewardVideoHandler
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo
import com.mbridge.msdk.out.RewardVideoListener
import com.mbridge.msdk.video.bt.module.b.g

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
class MintegralRewardedVideo : RewardedVideoAd() {

    /**
     * A new handler replaces this on every successful load; it is null before the first load and
     * after unload, and then show returns false.
     */
    private var mbRewardedVideoHandler: MBRewardVideoHandler? = null

    public override fun showInternal(): Boolean {
        return if (mbRewardedVideoHandler?.isReady == true) {
            mbRewardedVideoHandler!!.show()
            true
        } else {
            false
        }
    }

    override fun loadInternal(activity: Activity, adId: String): Boolean {
        // An Error result fails the load with the helper's message and creates no handler, so any
        // earlier handler stays in place.
        when (val value =
            MintegralHelper.initAndExtractMintegralValues(this.activity.application, adId)) {
            is ActionResult.Error -> {
                notifyListenerThatAdFailedToLoad(value.message)
                return false
            }
            is ActionResult.Success -> {
                val mintegralValues = value.value
                mbRewardedVideoHandler = MBRewardVideoHandler(
                    this.activity,
                    mintegralValues.placementId,
                    mintegralValues.unitId
                ).apply {
                    // 1 plays muted, 2 plays with sound
                    playVideoMute(if (isMuteVideoAds) 1 else 2)
                }
                mbRewardedVideoHandler?.setRewardVideoListener(createRewardVideoListener() as g?)
                // The listener is attached before load(), so the callbacks for this request reach
                // it.
                mbRewardedVideoHandler?.load()
                return true
            }
        }
    }

    public override fun unloadInternal() {
        mbRewardedVideoHandler = null
    }

    private fun createRewardVideoListener() = object : RewardVideoListener {
        // Left empty so that success is reported only once, from onVideoLoadSuccess.
        override fun onLoadSuccess(mBridgeIds: MBridgeIds?) {
        }

        override fun onVideoLoadSuccess(mBridgeIds: MBridgeIds?) {
            notifyListenerThatAdWasLoaded()
        }

        override fun onVideoLoadFail(mBridgeIds: MBridgeIds?, msg: String?) {
            notifyListenerThatAdFailedToLoad(msg)
        }

        override fun onAdShow(mBridgeIds: MBridgeIds?) {
            notifyListenerPauseForAd()
            notifyListenerThatAdIsShown()
        }

        override fun onAdClose(mBridgeIds: MBridgeIds?, rewardInfo: RewardInfo?) {
            // A close without a complete view, or without reward info, reports nothing; for
            // example, closing halfway through gives no incentive.
            if (rewardInfo?.isCompleteView == true) {
                notifyListenerThatUserEarnedIncentive(
                    AATKitReward(
                        rewardInfo.rewardName,
                        rewardInfo.rewardAmount
                    )
                )
            }
        }

        override fun onShowFail(mBridgeIds: MBridgeIds?, msg: String?) {
            notifyListenerThatAdFailedToLoad(msg)
        }

        // Completion and end-card events report nothing; whether a reward is given is decided in
        // onAdClose.
        override fun onVideoComplete(mBridgeIds: MBridgeIds?) {
        }

        override fun onEndcardShow(mBridgeIds: MBridgeIds?) {
        }

        override fun onVideoAdClicked(mBridgeIds: MBridgeIds?) {
            notifyListenerThatAdWasClicked()
        }
    }
}
