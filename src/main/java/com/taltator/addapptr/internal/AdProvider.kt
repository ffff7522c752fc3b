package com.taltator.addapptr.internal

import android.app.Activity
import com.taltator.addapptr.AATKitNetworkImpression
import com.taltator.addapptr.AATKitReward
import com.taltator.addapptr.internal.ad.Ad
import com.taltator.addapptr.internal.config.AdConfig
import com.taltator.addapptr.internal.module.ChildNetworkStopList
import com.taltator.addapptr.internal.module.Logger

/**
 * One mediation cycle of a placement: picks the rules in the [AdConfigPicker]'s order, asks each
 * network in turn, and ends with the first loaded ad or with null when every network failed.
 */
internal class AdProvider(
    private val placement: PlacementImplementation,
    private val activity: Activity,
    configs: List<AdConfig>,
    private val load: (Ad<*>, Activity, AdConfig) -> Boolean,
    private val onFinished: (Ad<*>?) -> Unit,
) : Ad.Listener {
    private val picker = AdConfigPicker().apply { configurations = ArrayList(configs) }
    private var current: Ad<*>? = null
    var isLoading: Boolean = false
        private set

    fun start() {
        isLoading = true
        next()
    }

    fun cancel() {
        isLoading = false
        current?.unload()
        current = null
    }

    private fun next() {
        if (!isLoading) return
        val config = picker.pickAdConfig(placement.stats) as? AdConfig
        if (config == null) {
            finish(null)
            return
        }
        picker.removeConfig(config)
        config.lastTryTimestamp = System.currentTimeMillis()
        val ad = if (ChildNetworkStopList.shouldSkipNetwork(config.network)) null else AdFactory.create(config)
        if (ad == null) {
            Logger.v(this, "No adapter for ${config.network} (${config.size}), trying the next rule")
            next()
            return
        }
        current = ad
        ad.setInteractionListener(this)
        placement.stats.countRequest(config)
        placement.statisticsListener?.countedRequest(placement, config.network)
        if (!load(ad, activity, config)) {
            ad.setInteractionListener(null)
            current = null
            next()
        }
    }

    private fun finish(ad: Ad<*>?) {
        isLoading = false
        current = null
        onFinished(ad)
    }

    override fun onAdLoaded(ad: Ad<*>) {
        if (ad !== current) return
        placement.stats.countResponse(ad.config)
        placement.statisticsListener?.countedResponse(placement, ad.config.network)
        finish(ad)
    }

    override fun onAdFailedToLoad(ad: Ad<*>, reason: String?) {
        if (ad !== current) return
        Logger.v(this, "${ad.config.network} failed to load for ${placement.name}: $reason")
        ad.unload()
        current = null
        next()
    }

    override fun onAdShown(ad: Ad<*>) {}
    override fun onAdClicked(ad: Ad<*>) {}
    override fun onPauseForAd(ad: Ad<*>) {}
    override fun onResumeAfterAd(ad: Ad<*>) {}
    override fun onUserEarnedIncentive(ad: Ad<*>, reward: AATKitReward?) {}
    override fun onNetworkImpression(ad: Ad<*>, impression: AATKitNetworkImpression) {}
}
