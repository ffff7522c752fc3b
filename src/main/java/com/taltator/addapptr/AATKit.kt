package com.taltator.addapptr

import android.app.Activity
import android.app.Application
import com.taltator.addapptr.internal.AdController
import com.taltator.addapptr.internal.BannerCacheImplementation
import com.taltator.addapptr.internal.ConsentHelper
import com.taltator.addapptr.internal.InfeedBannerPlacementImplementation
import com.taltator.addapptr.internal.InfeedConfigsHandler
import com.taltator.addapptr.internal.InfeedPlacementData
import com.taltator.addapptr.internal.NativePlacementImplementation
import com.taltator.addapptr.internal.PlacementImplementation
import com.taltator.addapptr.internal.SupportedNetworks
import com.taltator.addapptr.internal.http.AdRequestParams
import com.taltator.addapptr.internal.module.ChildNetworkStopList
import com.taltator.addapptr.internal.module.DebugScreenHelper
import com.taltator.addapptr.internal.module.LifecycleHelper
import com.taltator.addapptr.internal.module.Logger
import com.taltator.addapptr.internal.module.SharedPreferencesHelper

/** Entry point of the ad-mediation SDK. */
object AATKit {

    /** Told of the counted ad spaces, mediation cycles, requests, responses and impressions. */
    interface StatisticsListener {
        fun countedAdSpace(placement: Placement)
        fun countedMediationCycle(placement: Placement)
        fun countedRequest(placement: Placement, network: AdNetwork)
        fun countedResponse(placement: Placement, network: AdNetwork)
        fun countedImpression(placement: Placement, network: AdNetwork)
        fun countedVimpression(placement: Placement, network: AdNetwork)
        fun countedNimpression(placement: Placement, network: AdNetwork)
        fun countedDirectDealImpression(placement: Placement, network: AdNetwork)
        fun countedClick(placement: Placement, network: AdNetwork)
    }

    private var application: Application? = null
    internal val bannerCaches = mutableListOf<BannerCache>()
    private var debugScreenHelper: DebugScreenHelper? = null

    @JvmStatic
    fun init(configuration: AATKitConfiguration) {
        val app = configuration.application
        // Once an application: a process that starts another one (as a test host does) sets AATKit up for it
        if (application === app) {
            Logger.w(this, "AATKit is already initialized")
            return
        }
        application = app
        SharedPreferencesHelper.init(app)
        ConsentHelper.init(app)
        AdRequestParams.init(app)
        ChildNetworkStopList.isChildDirected = configuration.isChildDirected
        BannerCacheImplementation.init(app)
        if (configuration.isUseDebugShake) {
            debugScreenHelper = DebugScreenHelper(object : DebugScreenHelper.Delegate {
                override val application: Application get() = app
                override val activity: Activity? get() = LifecycleHelper.currentActivity
                override val placements: List<PlacementImplementation> get() = AdController.placements
            }).apply { enableDebugScreen(false) }
        }
        AdController.loadRules()
    }

    @JvmStatic
    fun isInitialized(): Boolean = application != null

    @JvmStatic
    fun setNetworkEnabled(network: AdNetwork, enabled: Boolean) {
        SupportedNetworks.setNetworkEnabled(network, enabled)
    }

    @JvmStatic
    fun isNetworkEnabled(network: AdNetwork): Boolean = SupportedNetworks.isNetworkEnabled(network)

    @JvmStatic
    fun setManagedConsent(managedConsent: ManagedConsent?) {
        ConsentHelper.managedConsent = managedConsent
    }

    @JvmStatic
    fun onActivityResume(activity: Activity) {
        LifecycleHelper.onActivityResume(activity)
        debugScreenHelper?.run {
            handleActivityResume()
            onActivityResume(activity)
        }
    }

    @JvmStatic
    fun onActivityPause(activity: Activity) {
        LifecycleHelper.onActivityPause(activity)
        debugScreenHelper?.handleActivityPause()
    }

    /** A native placement, or null before [init]. The same name gives the same placement. */
    @JvmStatic
    fun createNativeAdPlacement(name: String, supportsMainImage: Boolean): NativeAdPlacement? {
        if (!isInitialized()) {
            Logger.e(this, "AATKit is not initialized, cannot create placement $name")
            return null
        }
        AdController.placements.firstOrNull { it.name == name && it is NativeAdPlacement }
            ?.let { return it as NativeAdPlacement }
        return NativePlacementImplementation(name, supportsMainImage).also { AdController.addPlacement(it) }
    }

    /** An in-feed banner placement, or null before [init]. */
    @JvmStatic
    fun createInfeedBannerPlacement(name: String, configuration: BannerConfiguration?): InfeedBannerPlacement? {
        if (!isInitialized()) {
            Logger.e(this, "AATKit is not initialized, cannot create placement $name")
            return null
        }
        return InfeedBannerPlacementImplementation(
            name, configuration, InfeedPlacementData(InfeedConfigsHandler(), BannerSize.MultipleSizes, true, false),
        ).also { AdController.addPlacement(it) }
    }

    @JvmStatic
    fun createBannerCache(configuration: BannerCacheConfiguration): BannerCache? =
        if (isInitialized()) BannerCacheImplementation(configuration) else null

    /** The placement behind a banner cache, and whether the cache should start loading at once. */
    internal fun createBannerPlacementForCache(
        name: String,
        configuration: BannerConfiguration,
        cache: BannerCacheImplementation,
        placementData: InfeedPlacementData,
    ): Pair<Any?, Boolean>? {
        if (!isInitialized()) return null
        bannerCaches.add(cache)
        AdController.placementConfigs[name]?.let(cache::onConfigUpdated)
        val placement = InfeedBannerPlacementImplementation(name, configuration, placementData)
        AdController.addPlacement(placement)
        return placement to LifecycleHelper.isActivityResumed
    }

    internal fun destroyBannerCache(cache: BannerCache) {
        bannerCaches.remove(cache)
    }
}
