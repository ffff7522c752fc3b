package com.taltator.addapptr.internal

import com.taltator.addapptr.AdType
import com.taltator.addapptr.NativeAdPlacement
import com.taltator.addapptr.NativePlacementListener
import com.taltator.addapptr.ad.NativeAdData
import com.taltator.addapptr.internal.ad.NativeAd
import com.taltator.addapptr.internal.module.Logger
import com.taltator.addapptr.internal.module.TargetingInformation

/** A native ad placement: [reload] runs a mediation cycle over the native rules. */
internal class NativePlacementImplementation(
    name: String,
    private val supportsMainImage: Boolean,
) : PlacementImplementation(name, AdType.NATIVE), NativeAdPlacement {
    private var listener: NativePlacementListener? = null
    private var targetingInfo: Map<String, List<String>>? = null
    private var contentTargetingUrl: String? = null
    private val loadedAds = ArrayDeque<NativeAd>()
    val adsAttachedToLayout: List<NativeAd>
        get() = loadedAds.filter { it.isAttachedToLayout }
    var lastShownAdName: String? = null
        private set

    override val loadedAdNames: String
        get() = loadedAds.joinToString { it.config.network.name }.ifEmpty { "None" }

    override fun setTargetingInfo(targetingInfo: Map<String, List<String>>?) {
        this.targetingInfo = targetingInfo
    }

    override fun setContentTargetingUrl(contentTargetingUrl: String?) {
        this.contentTargetingUrl = contentTargetingUrl
    }

    override fun setListener(listener: NativePlacementListener?) {
        this.listener = listener
    }

    override fun hasAd(): Boolean = loadedAds.any { !it.isExpired }

    override val nativeAd: NativeAdData?
        get() {
            val ad = loadedAds.firstOrNull { !it.isExpired } ?: return null
            loadedAds.remove(ad)
            lastShownAdName = ad.config.network.name
            countImpression(ad)
            return ad
        }

    override fun reload(): Boolean {
        if (provider?.isLoading == true) {
            Logger.v(this, "Placement $name is already loading an ad")
            return false
        }
        val targetingManager = PlacementTargetingInformationManager(
            if (targetingInfo != null || contentTargetingUrl != null) TargetingInformation(targetingInfo, contentTargetingUrl) else null
        )
        requestAd(
            filter = { configs -> configs },
            load = { ad, activity, config ->
                ad.load(activity, config, targetingManager.extractTargetingInfo(ad, true))
            },
            onResult = { ad ->
                if (ad is NativeAd) {
                    loadedAds.addLast(ad)
                    listener?.onHaveAd(this)
                } else {
                    listener?.onNoAd(this)
                }
            },
        )
        return true
    }
}
