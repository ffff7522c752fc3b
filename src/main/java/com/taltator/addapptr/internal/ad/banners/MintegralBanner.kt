/*
 * Loads a Mintegral MBBannerView and ties it to the banner lifecycle. loadInternal has
 * MintegralHelper initialize the SDK and extract placement and unit ids from the ad id. It then
 * maps the requested size, creates and initializes the view, sets a refresh time and a listener,
 * and starts the load. The view is stored as soon as it is created, so getBannerView returns it
 * even before success is reported. pause and resume forward to the view after the base class runs,
 * and unloadInternal releases the view and clears it.
 */
package com.taltator.addapptr.internal.ad.banners

import android.app.Activity
import android.view.View
import androidx.annotation.RestrictTo
import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.internal.AdCollapsableBannerLoader
import com.taltator.addapptr.internal.ad.BannerAd
import com.taltator.addapptr.internal.ad.networkhelpers.MintegralHelper
import com.taltator.addapptr.internal.module.ActionResult
import com.mbridge.msdk.out.BannerAdListener
import com.mbridge.msdk.out.MBBannerView
import com.mbridge.msdk.out.MBridgeIds

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
internal class MintegralBanner : BannerAd() {

    private var mbBannerView: MBBannerView? = null

    override fun getBannerView(): View? = mbBannerView

    override fun loadInternal(
        activity: Activity,
        adId: String,
        size: BannerSize,
        collapsibleBannerPosition: AdCollapsableBannerLoader.CollapsiblePosition?,
    ): Boolean {
        // This uses the application from getActivity() rather than the activity parameter. An
        // Error result fails the load with the helper's message.
        val params = MintegralHelper.initAndExtractMintegralValues(getActivity().application, adId)
        if (params is ActionResult.Error) {
            notifyListenerThatAdFailedToLoad(params.message)
            return false
        }

        // Mintegral banner type ids
        val bannerSize = when (size) {
            BannerSize.Banner320x50, BannerSize.Banner320x53 -> com.mbridge.msdk.out.BannerSize(3, 0, 0)
            BannerSize.Banner320x100 -> com.mbridge.msdk.out.BannerSize(1, 0, 0)
            BannerSize.Banner300x250 -> com.mbridge.msdk.out.BannerSize(2, 0, 0)
            else -> {
                notifyListenerThatAdFailedToLoad("unsupported size")
                return false
            }
        }

        mbBannerView = MBBannerView(activity).also {
            it.init(
                bannerSize,
                (params as ActionResult.Success).value.placementId,
                params.value.unitId
            )
        }
        // The refresh time and the listener are both set before load(), so callbacks from this
        // load reach the listener.
        mbBannerView?.setRefreshTime(0)
        mbBannerView?.setBannerAdListener(createBannerAdListener())
        mbBannerView?.load()
        return true
    }

    override fun pause() {
        super.pause()
        mbBannerView?.onPause()
    }

    override fun resume(activity: Activity) {
        super.resume(activity)
        mbBannerView?.onResume()
    }

    override fun unloadInternal() {
        mbBannerView?.release()
        mbBannerView = null
    }

    private fun createBannerAdListener() = object : BannerAdListener {
        override fun onLoadFailed(p0: MBridgeIds?, p1: String?) {
            notifyListenerThatAdFailedToLoad(p1)
        }

        override fun onLoadSuccessed(p0: MBridgeIds?) {
            // The view was already stored when it was created, so only the notification is needed
            // here.
            notifyListenerThatAdWasLoaded()
        }

        override fun onClick(p0: MBridgeIds?) {
            notifyListenerPauseForAd()
            notifyListenerThatAdWasClicked()
        }

        // The remaining events are ignored; only load outcomes and clicks are reported.
        override fun onCloseBanner(p0: MBridgeIds?) = Unit
        override fun onLogImpression(p0: MBridgeIds?) = Unit
        override fun showFullScreen(p0: MBridgeIds?) = Unit
        override fun closeFullScreen(p0: MBridgeIds?) = Unit
        override fun onLeaveApp(p0: MBridgeIds?) = Unit
    }

}
