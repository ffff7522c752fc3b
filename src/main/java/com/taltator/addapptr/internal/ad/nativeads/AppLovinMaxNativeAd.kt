package com.taltator.addapptr.internal.ad.nativeads

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RestrictTo
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.sdk.AppLovinMediationProvider
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkSettings
import com.taltator.addapptr.internal.ad.NativeAd
import com.taltator.addapptr.internal.ad.banners.AppLovinMaxBanner
import com.taltator.addapptr.internal.module.ChildNetworkStopList
import com.taltator.addapptr.internal.module.Logger

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
internal class AppLovinMaxNativeAd : NativeAd() {
    private var nativeAdLoader: MaxNativeAdLoader? = null
    private var nativeAd: MaxAd? = null

    /**
     * @inheritDoc
     */
    override fun getTitle(): String? {
        //title will be displayed on layout through nativeAd view when mediation view is attached to layout
        return null
    }

    /**
     * @inheritDoc
     */
    override fun getDescription(): String? {
        //description will be displayed on layout through nativeAd view when mediation view is attached to layout
        return null
    }

    /**
     * @inheritDoc
     */
    override fun getCallToAction(): String? {
        //call to action will be displayed on layout through nativeAd view when mediation view is attached to layout
        return null
    }

    /**
     * @inheritDoc
     */
    override fun getIconUrl(): String? {
        //icon will be displayed on layout through nativeAd view when mediation view is attached to layout
        return null
    }

    /**
     * @inheritDoc
     */
    override fun getImageUrl(): String? {
        //image url will be displayed on layout through nativeAd view when mediation view is attached to layout
        return null
    }

    private var expired = false

    /**
     * @inheritDoc
     */
    override fun isExpired(): Boolean {
        // Nothing in this class sets this flag, so it stays false.
        return expired
    }

    /**
     * @inheritDoc
     */
    override fun isReady(): Boolean {
        // Ready as soon as a MaxAd has arrived; a failed load leaves this false.
        return nativeAd != null
    }

    override fun loadInternal(activity: Activity, adId: String): Boolean {
        // Expected format is "sdkKey:adUnitId"; any parts after the second are ignored, so
        // "key:unit:extra" still loads.
        val ids = adId.split(":").toTypedArray()
        if (ids.size >= 2) {
            val sdkKey = ids[0]
            val adUnitId = ids[1]
            val sdk = AppLovinSdk.getInstance(
                sdkKey,
                AppLovinSdkSettings(activity),
                activity
            )
            sdk.mediationProvider = AppLovinMediationProvider.MAX
            // Applied on every load so a change in the child-directed setting reaches AppLovin
            // before the next request.
            AppLovinPrivacySettings.setIsAgeRestrictedUser(ChildNetworkStopList.isChildDirected, activity)

            val loader = MaxNativeAdLoader(
                adUnitId,
                sdk,
                activity
            )
            loader.setNativeAdListener(object : MaxNativeAdListener() {
                // A new load replaces the previous ad, so the old MaxAd is destroyed through the
                // same loader before the reference is overwritten.
                override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, loadedAd: MaxAd?) {
                    nativeAd?.let {
                        loader.destroy(it)
                    }

                    nativeAd = loadedAd
                    notifyListenerThatAdWasLoaded()
                }

                override fun onNativeAdLoadFailed(adUnitId: String?, error: MaxError?) {
                    notifyListenerThatAdFailedToLoad(adUnitId)
                }

                override fun onNativeAdClicked(ad: MaxAd?) {
                    notifyListenerPauseForAd()
                    notifyListenerThatAdWasClicked()
                }
            })
            nativeAdLoader = loader
            loader.loadAd()
            return true
        }
        if (Logger.isLoggable(Log.WARN)) {
            Logger.w(
                AppLovinMaxBanner::class.java,
                "Not enough arguments for AppLovinMax config! Check your network key configuration."
            )
        }
        // Listeners are told about the failure as well as getting false back, so both paths see
        // it.
        notifyListenerThatAdFailedToLoad("AdId does not have two required parts")
        return false
    }

    override fun getBrandingLogo(): View? {
        //Branding logo will be displayed on layout through nativeAd view when mediation view is attached to layout
        return null
    }

    override fun getAdvertiser(): String? {
        //advertiser will be displayed on layout through nativeAd view when mediation view is attached to layout
        return null
    }

    override fun attachToLayout(
        layout: ViewGroup,
        mainImageView: View?,
        iconView: View?,
        ctaView: View?
    ) {
        super.attachToLayout(layout, mainImageView, iconView, ctaView)
        // Rendering needs the loader, so before a successful loadInternal nothing is drawn; the
        // layout must be a MaxNativeAdView or the cast throws.
        nativeAdLoader?.let { loader ->
            loader.render(layout as MaxNativeAdView, nativeAd)
        }
    }

    override fun unloadInternal() {
        super.unloadInternal()
        // The loaded ad is destroyed before the loader itself, since destroying an ad goes through
        // the loader.
        nativeAd?.let { nativeAd ->
            nativeAdLoader?.destroy(nativeAd)
        }
        nativeAdLoader?.destroy()
        nativeAd = null
        nativeAdLoader = null
    }
}
