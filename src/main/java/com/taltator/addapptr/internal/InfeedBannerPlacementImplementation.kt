package com.taltator.addapptr.internal

import com.taltator.addapptr.AdType
import com.taltator.addapptr.BannerConfiguration
import com.taltator.addapptr.BannerPlacementLayout
import com.taltator.addapptr.BannerRequest
import com.taltator.addapptr.BannerRequestCompletionListener
import com.taltator.addapptr.BannerRequestError
import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.InfeedBannerPlacement
import com.taltator.addapptr.InfeedBannerPlacementListener
import com.taltator.addapptr.internal.ad.BannerAd
import com.taltator.addapptr.internal.module.LifecycleHelper

/**
 * A banner placement for feeds and caches: each request runs a mediation cycle over the banner
 * rules that fit the request's sizes and answers with a [BannerPlacementLayout] or an error.
 */
internal class InfeedBannerPlacementImplementation(
    name: String,
    private val configuration: BannerConfiguration?,
    private val placementData: InfeedPlacementData,
) : PlacementImplementation(name, AdType.BANNER), InfeedBannerPlacement {
    val requestConfigHandler: InfeedBannerConfigsHandler get() = placementData.configHandler
    val size: BannerSize get() = placementData.size
    private var listener: InfeedBannerPlacementListener? = null
    private val running = LinkedHashMap<BannerRequest, BannerRequestCompletionListener>()
    private var loadedCount = 0

    override val loadedAdNames: String
        get() = if (loadedCount > 0) "$loadedCount banners delivered" else "None"

    override fun setListener(listener: InfeedBannerPlacementListener?) {
        this.listener = listener
    }

    override fun countAdSpace() {
        super.countAdSpace()
    }

    override fun requestAd(request: BannerRequest, completionListener: BannerRequestCompletionListener) {
        if (configuration?.isManualAdSpaceCounting != true) countAdSpace()
        running[request] = completionListener
        val targetingManager = InFeedPlacementTargetingInformationManager(request)
        requestAd(
            filter = { configs -> requestConfigHandler.filterRequestConfigs(configs, request).filterIsInstance<com.taltator.addapptr.internal.config.AdConfig>() },
            load = { ad, activity, config ->
                (ad as? BannerAd)?.load(
                    activity, config, targetingManager.extractTargetingInfo(ad, placementData.useGlobalTargeting),
                    config.bannerSize ?: size, null,
                ) ?: false
            },
            onResult = { ad ->
                val listener = running.remove(request) ?: return@requestAd
                if (request.isCancelled) return@requestAd
                val activity = LifecycleHelper.currentActivity
                if (ad is BannerAd && activity != null) {
                    loadedCount++
                    countImpression(ad)
                    listener.onRequestCompleted(BannerPlacementLayout(activity, ad), null)
                } else {
                    listener.onRequestCompleted(null, BannerRequestError("No ad available"))
                }
            },
        )
    }

    override fun cancel(request: BannerRequest) {
        request.setCancelled(true)
        if (running.remove(request) != null && running.isEmpty()) cancelRequest()
    }
}
