/*
 * Loads a Bluestack banner through MNGAdsFactory and exposes the view it delivers. The ad id is
 * split on colons into an app key and a slot id, and the SDK is initialized with the key. A
 * factory then gets a placement path and both listeners before loadBanner is called with an MNG
 * size and targeting preferences. The banner listener later stores the view and reports a load or
 * a failure, while the click listener reports clicks. unloadInternal releases the factory and
 * drops both references.
 */
package com.taltator.addapptr.internal.ad.banners

import android.app.Activity
import android.util.Log
import android.view.View
import androidx.annotation.RestrictTo
import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.internal.AdCollapsableBannerLoader
import com.taltator.addapptr.internal.ad.BannerAd
import com.taltator.addapptr.internal.ad.networkhelpers.BluestackHelper
import com.taltator.addapptr.internal.module.Logger
import com.mngads.MNGAdsFactory
import com.mngads.listener.MNGBannerListener
import com.mngads.listener.MNGClickListener
import com.mngads.util.MNGAdSize
import com.mngads.util.MNGFrame

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
internal class BluestackBanner : BannerAd() {

    /**
     * Set only by bannerDidLoad, so getBannerView returns null until the banner has loaded.
     */
    private var bannerView: View? = null
    /**
     * Kept so unloadInternal can release the factory's memory.
     */
    private var bluestackBannerAdsFactory: MNGAdsFactory? = null

    override fun getBannerView(): View? = bannerView

    override fun loadInternal(
        activity: Activity,
        adId: String,
        size: BannerSize,
        collapsibleBannerPosition: AdCollapsableBannerLoader.CollapsiblePosition?,
    ): Boolean {
        try {
            val rawData = adId.split(":").toTypedArray()
            // Parts after the second are ignored. For example, "key:slot:x" gives appKey "key" and
            // slotId "slot", while "key" alone fails here.
            if (rawData.size < 2) {
                if (Logger.isLoggable(Log.WARN)) {
                    Logger.w(BluestackBanner::class.java, "Not enough arguments for Bluestack config! Check your network key configuration.")
                }
                notifyListenerThatAdFailedToLoad("AdId does not have two required parts")
                return false
            }

            val appKey = rawData[0]
            val slotId = rawData[1]
            val initialized = BluestackHelper.initialize(activity, appKey)
            if (!initialized) {
                notifyListenerThatAdFailedToLoad("Failed to initialise Bluestack SDK")
                return false
            }

            // For example, appKey "a" and slotId "b" give the placement "/a/b".
            val placementId = "/%s/%s".format(appKey, slotId)

            val bannerAdsFactory = MNGAdsFactory(activity)
            bannerAdsFactory.placementId = placementId
            bannerAdsFactory.bannerListener = createMngBannerListener()
            bannerAdsFactory.clickListener = createMngClickListener()
            // The factory is stored before the size check and the load, so unloadInternal can
            // release it even when the size is unsupported or the load is still pending.
            this.bluestackBannerAdsFactory = bannerAdsFactory

            val preferences = BluestackHelper.createMngPreference(activity, targetingInformation)
            // Five requested sizes map to an MNG size. Any other size fails without loading, but
            // the configured factory stays stored until unload.
            when (size) {
                BannerSize.Banner320x50, BannerSize.Banner320x53 -> bannerAdsFactory.loadBanner(MNGAdSize.MNG_BANNER, preferences)
                BannerSize.Banner300x250 -> bannerAdsFactory.loadBanner(MNGAdSize.MNG_MEDIUM_RECTANGLE, preferences)
                BannerSize.Banner320x100 -> bannerAdsFactory.loadBanner(MNGAdSize.MNG_LARGE_BANNER, preferences)
                BannerSize.Banner468x60 -> bannerAdsFactory.loadBanner(MNGAdSize.MNG_FULL_BANNER, preferences)
                BannerSize.Banner768x90 -> bannerAdsFactory.loadBanner(MNGAdSize.MNG_LEADERBOARD, preferences)
                else -> {
                    notifyListenerThatAdFailedToLoad("unsupported size")
                    return false
                }
            }

            return true
        } catch (e: Exception) {
            notifyListenerThatAdFailedToLoad(e.message)
            return false
        }
    }

    public override fun unloadInternal() {
        bluestackBannerAdsFactory?.releaseMemory()
        bluestackBannerAdsFactory = null
        bannerView = null
    }

    private fun createMngBannerListener(): MNGBannerListener = object : MNGBannerListener {
        override fun bannerDidLoad(view: View, i: Int) {
            bannerView = view
            notifyListenerThatAdWasLoaded()
        }

        // Resize notices are ignored, and the stored view is left unchanged.
        override fun bannerResize(mngFrame: MNGFrame) = Unit

        override fun bannerDidFail(e: Exception) = notifyListenerThatAdFailedToLoad(e.localizedMessage)
    }

    /**
     * Pause is signalled before the click is reported.
     */
    private fun createMngClickListener() = MNGClickListener {
        notifyListenerPauseForAd()
        notifyListenerThatAdWasClicked()
    }
}
