/*
 * Loads and shows a Mintegral fullscreen ad, either as an app-open splash or as an interstitial,
 * for the fullscreen ad pipeline. loadInternal gets the placement and unit ids from
 * MintegralHelper. It picks the splash path when the config's extra info marks app open and
 * otherwise builds an interstitial handler, so each load creates only one of the two handlers.
 * Listener objects turn the SDK callbacks into the base class's loaded, failed, shown, clicked and
 * dismissed notifications. pause and resume pass lifecycle events to the splash handler, and
 * unloadInternal destroys it and drops both handlers.
 */
package com.taltator.addapptr.internal.ad.fullscreens

import android.app.Activity
import androidx.annotation.RestrictTo
import com.taltator.addapptr.internal.ad.FullscreenAd
import com.taltator.addapptr.internal.ad.networkhelpers.MintegralHelper
import com.taltator.addapptr.internal.module.ActionResult
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener
import com.mbridge.msdk.out.MBSplashHandler
import com.mbridge.msdk.out.MBSplashLoadListener
import com.mbridge.msdk.out.MBSplashShowListener
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
internal class MintegralFullscreen : FullscreenAd() {
    /**
     * Set only on the interstitial path; it stays null when the ad was loaded as app open.
     */
    private var mbNewInterstitialHandler: MBNewInterstitialHandler? = null

    // app open
    private var mbSplashHandler: MBSplashHandler? = null

    override fun showInternal(): Boolean {
        // The interstitial is checked first, and the splash is shown only when no interstitial is
        // ready; false comes back when neither handler exists or is ready.
        return if (mbNewInterstitialHandler?.isReady == true) {
            mbNewInterstitialHandler?.show()
            true
        } else if (mbSplashHandler?.isReady == true) {
            // Unlike the interstitial handler, the splash handler is given the activity to show
            // in.
            mbSplashHandler?.show(activity)
            true
        } else false

    }

    override fun loadInternal(activity: Activity, adId: String): Boolean {
        val helper = MintegralHelper
        // An Error result reports the helper's message as a load failure and returns false without
        // creating any handler.
        return when (val result = helper.initAndExtractMintegralValues(this.activity.application, adId)) {
            is ActionResult.Error -> {
                notifyListenerThatAdFailedToLoad(result.message)
                false
            }

            is ActionResult.Success -> {
                // The choice between splash and interstitial comes from config.extraInfo, not from
                // the ad id.
                if (helper.isAppOpen(config.extraInfo)) {
                    val mintegralValues = result.value
                    mbSplashHandler = MBSplashHandler(mintegralValues.placementId, mintegralValues.unitId)
                    mbSplashHandler?.setSplashLoadListener(createSplashLoadListener())
                    mbSplashHandler?.setSplashShowListener(createSplshShowListener())

                    // preLoad only starts the splash load; its result arrives later through the
                    // splash load listener.
                    @Suppress("DEPRECATION")
                    mbSplashHandler?.preLoad()
                } else {
                    val mintegralValues = result.value
                    val newInterstitialHandler = MBNewInterstitialHandler(activity, mintegralValues.placementId, mintegralValues.unitId)
                    // playVideoMute receives 1 when isMuteVideoAds is set and 2 otherwise.
                    newInterstitialHandler.playVideoMute(if (isMuteVideoAds) 1 else 2)
                    mbNewInterstitialHandler = newInterstitialHandler
                    // The listener is set before load is called, so onLoadCampaignSuccess reaches
                    // notifyListenerThatAdWasLoaded.
                    mbNewInterstitialHandler?.setInterstitialVideoListener(createNewInterstitialListener())
                    mbNewInterstitialHandler?.load()
                }
                // True means a load request was started on either path; the final outcome is
                // reported later through the listeners.
                true
            }
        }
    }

    private fun createNewInterstitialListener(): NewInterstitialListener {
        return object : NewInterstitialListener {
            /**
             * Loaded is reported as soon as the campaign loads, without waiting for
             * onResourceLoadSuccess.
             */
            override fun onLoadCampaignSuccess(mBridgeIds: MBridgeIds?) {
                notifyListenerThatAdWasLoaded()
            }

            override fun onResourceLoadSuccess(mBridgeIds: MBridgeIds?) {
                return
            }

            override fun onResourceLoadFail(mBridgeIds: MBridgeIds?, errorMsg: String?) {
                return
            }

            /**
             * Pause is notified before shown, the same order as in the splash show listener and in
             * the Bluestack adapter.
             */
            override fun onAdShow(mBridgeIds: MBridgeIds?) {
                notifyListenerPauseForAd()
                notifyListenerThatAdIsShown()
            }

            override fun onShowFail(mBridgeIds: MBridgeIds?, errorMsg: String?) {
                notifyListenerThatAdFailedToLoad(errorMsg)
            }

            override fun onAdClose(mBridgeIds: MBridgeIds?, rewardInfo: RewardInfo?) {
                return
            }

            override fun onAdClicked(mBridgeIds: MBridgeIds?) {
                notifyListenerThatAdWasClicked()
            }

            override fun onVideoComplete(mBridgeIds: MBridgeIds?) {
                return
            }

            override fun onEndcardShow(mBridgeIds: MBridgeIds?) {
                return
            }

            override fun onAdCloseWithNIReward(mBridgeIds: MBridgeIds?, rewardInfo: RewardInfo?) {
                return
            }
        }
    }

    override fun pause() {
        super.pause()
        // Runs after the base class has paused; nothing happens here when no splash handler
        // exists.
        mbSplashHandler?.onPause()
    }

    override fun resume(activity: Activity) {
        super.resume(activity)
        mbSplashHandler?.onResume()
    }

    private fun createSplashLoadListener(): MBSplashLoadListener {
        return object : MBSplashLoadListener {
            override fun onLoadSuccessed(mBridgeIds: MBridgeIds?, i: Int) {
                notifyListenerThatAdWasLoaded()
            }

            override fun onLoadFailed(mBridgeIds: MBridgeIds?, errorMsg: String?, i: Int) {
                notifyListenerThatAdFailedToLoad(errorMsg)
            }

            override fun isSupportZoomOut(mBridgeIds: MBridgeIds?, b: Boolean) {
                return
            }
        }
    }

    private fun createSplshShowListener(): MBSplashShowListener {
        return object : MBSplashShowListener {
            override fun onShowSuccessed(mBridgeIds: MBridgeIds?) {
                notifyListenerPauseForAd()
                notifyListenerThatAdIsShown()
            }

            override fun onShowFailed(mBridgeIds: MBridgeIds?, errorMsg: String?) {
                notifyListenerThatAdFailedToLoad(errorMsg)
            }

            override fun onAdClicked(mBridgeIds: MBridgeIds?) {
                notifyListenerThatAdWasClicked()
            }

            /**
             * Only the splash path reports a dismissal here; the interstitial listener's onAdClose
             * does nothing.
             */
            override fun onDismiss(mBridgeIds: MBridgeIds?, i: Int) {
                fallbackNotifyListenerThatAdWasDismissed()
            }

            override fun onZoomOutPlayStart(mBridgeIds: MBridgeIds?) {
                return
            }

            override fun onZoomOutPlayFinish(mBridgeIds: MBridgeIds?) {
                return
            }

            override fun onAdTick(mBridgeIds: MBridgeIds?, i: Long) {
                return
            }
        }
    }

    override fun unloadInternal() {
        // onDestroy is called on the splash handler before it is dropped, while the interstitial
        // handler is simply set to null.
        mbNewInterstitialHandler = null
        mbSplashHandler?.onDestroy()
        mbSplashHandler = null
    }
}
