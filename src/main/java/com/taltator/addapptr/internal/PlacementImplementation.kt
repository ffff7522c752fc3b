package com.taltator.addapptr.internal

import android.app.Activity
import com.taltator.addapptr.AATKit
import com.taltator.addapptr.AATKitImpression
import com.taltator.addapptr.AdType
import com.taltator.addapptr.ImpressionListener
import com.taltator.addapptr.Placement
import com.taltator.addapptr.internal.ad.Ad
import com.taltator.addapptr.internal.config.AdConfig
import com.taltator.addapptr.internal.module.LifecycleHelper
import com.taltator.addapptr.internal.module.Logger

/**
 * The mediation side of a placement: the rules (configs) that match it, its statistics, and the
 * [AdProvider] that tries the networks one after another.
 */
internal abstract class PlacementImplementation(override val name: String, val adType: AdType) : Placement {
    val realName: String get() = name
    val reportingName: String get() = name
    val type: AdType get() = adType
    var isAcceptsGeneralRules: Boolean = true
    val isActivityResumed: Boolean get() = LifecycleHelper.isActivityResumed
    open var impressionListener: ImpressionListener? = null
    open var statisticsListener: AATKit.StatisticsListener? = null
    val stats = PlacementStats()
    val configs = ArrayList<AdConfig>()
    var provider: AdProvider? = null
        private set

    /** Names of the networks whose ads this placement holds, for the debug screen. */
    abstract val loadedAdNames: String

    fun addConfig(config: AdConfig) {
        configs.add(config)
    }

    open fun countAdSpace() {
        statisticsListener?.countedAdSpace(this)
    }

    /** Runs one mediation cycle; [onResult] gets the loaded ad, or null when no network filled. */
    protected fun requestAd(
        filter: (List<AdConfig>) -> List<AdConfig>,
        load: (Ad<*>, Activity, AdConfig) -> Boolean,
        onResult: (Ad<*>?) -> Unit,
    ) {
        statisticsListener?.countedMediationCycle(this)
        val activity = LifecycleHelper.currentActivity
        if (activity == null) {
            Logger.v(this, "No resumed activity, placement $name cannot load an ad")
            onResult(null)
            return
        }
        provider = AdProvider(this, activity, filter(configs), load) { ad ->
            provider = null
            onResult(ad)
        }.also { it.start() }
    }

    protected fun cancelRequest() {
        provider?.cancel()
        provider = null
    }

    protected fun countImpression(ad: Ad<*>) {
        stats.countImpression(ad.config)
        statisticsListener?.countedImpression(this, ad.config.network)
        impressionListener?.didCountImpression(
            this,
            AATKitImpression(null, adType, ad.config.network.name, false),
        )
    }

    override fun toString() = "${javaClass.simpleName}($name)"
}
