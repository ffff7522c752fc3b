/*
 * Loads an AdColony banner and exposes the view it delivers to the shared banner lifecycle.
 * loadInternal reads the app and zone ids from the ad id, configures AdColony with the app id,
 * maps the requested size, and then asks AdColony for a view. The result arrives later through the
 * listener, which stores the view and reports a load, a failure or a click. getBannerView returns
 * the stored view, and unloadInternal destroys the view and clears it.
 */
package com.taltator.addapptr.internal.ad.banners

import android.app.Activity
import android.view.View
import androidx.annotation.RestrictTo
import com.adcolony.sdk.AdColony
import com.adcolony.sdk.AdColonyAdSize
import com.adcolony.sdk.AdColonyAdView
import com.adcolony.sdk.AdColonyAdViewListener
import com.adcolony.sdk.AdColonyZone
import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.internal.AdCollapsableBannerLoader
import com.taltator.addapptr.internal.ad.BannerAd
import com.taltator.addapptr.internal.ad.networkhelpers.AdColonyHelper

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
internal class AdColonyBanner : BannerAd() {

    /**
     * Null until a request is filled, and null again after unload.
     */
    private var adColonyBannerView: AdColonyAdView? = null

    override fun loadInternal(
        activity: Activity,
        adId: String,
        size: BannerSize,
        collapsibleBannerPosition: AdCollapsableBannerLoader.CollapsiblePosition?,
    ): Boolean {
        val adColonyValues = AdColonyHelper.parseKey(adId)
        // A null result means the ad id could not be read into the values used below, so the load
        // fails before AdColony is touched.
        if (adColonyValues == null) {
            notifyListenerThatAdFailedToLoad("Failed to parse AdColony key")
            return false
        }

        val configResult = AdColonyHelper.configure(activity, adColonyValues.appId)
        if (!configResult) {
            notifyListenerThatAdFailedToLoad("Failed to initialise AdColony with ${adColonyValues.appId} appId")
            return false
        }

        // Both 320-wide small sizes map to AdColony's standard banner. Any other size, such as
        // 320x100, reports a failure and returns false without making a request.
        val adSize = when (size) {
            BannerSize.Banner320x53, BannerSize.Banner320x50 -> AdColonyAdSize.BANNER
            BannerSize.Banner300x250 -> AdColonyAdSize.MEDIUM_RECTANGLE
            BannerSize.Banner768x90 -> AdColonyAdSize.LEADERBOARD
            else -> {
                notifyListenerThatAdFailedToLoad("unsupported size")
                return false
            }
        }

        // The request is asynchronous: returning true only means it was sent, and the view arrives
        // later in onRequestFilled.
        AdColony.requestAdView(
            adColonyValues.zoneId,
            createAdColonyAdViewListener(),
            adSize
        )
        return true
    }

    public override fun getBannerView(): View? {
        // Returns null until onRequestFilled has stored a view.
        return adColonyBannerView as? View
    }

    override fun unloadInternal() {
        adColonyBannerView?.destroy()
        adColonyBannerView = null
    }

    private fun createAdColonyAdViewListener(): AdColonyAdViewListener {
        return object : AdColonyAdViewListener() {
            override fun onRequestFilled(adColonyAdView: AdColonyAdView) {
                // The view is stored before the load is reported, so a listener that calls
                // getBannerView on load already gets it.
                adColonyBannerView = adColonyAdView
                notifyListenerThatAdWasLoaded()
            }

            override fun onRequestNotFilled(zone: AdColonyZone) {
                notifyListenerThatAdFailedToLoad("Request not filled")
            }

            override fun onClicked(ad: AdColonyAdView) {
                // The pause notice is sent before the click is reported.
                notifyListenerPauseForAd()
                notifyListenerThatAdWasClicked()
            }
        }
    }
}
