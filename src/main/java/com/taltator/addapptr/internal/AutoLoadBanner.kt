/*
 * Runs one banner placement that reloads itself on a timer. It builds a banner cache when first
 * needed and takes a banner from it when the timer fires or when an awaited ad arrives. It hands
 * that banner to the subclass to present, and re-sends cache callbacks to the app's listeners.
 * Each assignment of the private loading state runs its setter, which starts or stops the timer
 * and cache, so assigning the state is how every transition happens. startAutoReload and
 * stopAutoReload work together with onResume and onPause: a start made while paused is parked as
 * AUTORELOADING_PAUSED and turns into AUTORELOADING on the next resume.
 */
package com.taltator.addapptr.internal

import com.taltator.addapptr.AATKit
import com.taltator.addapptr.AATKitImpression
import com.taltator.addapptr.AdDisplayListener
import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.BannerCacheConfiguration
import com.taltator.addapptr.BannerPlacementLayout
import com.taltator.addapptr.BannerRequest
import com.taltator.addapptr.BannerRequestDelegate
import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.ImpressionListener
import com.taltator.addapptr.InfeedBannerPlacement
import com.taltator.addapptr.InfeedBannerPlacementListener
import com.taltator.addapptr.NoAdListener
import com.taltator.addapptr.Placement
import com.taltator.addapptr.internal.module.Logger
import com.taltator.addapptr.internal.module.Timer

/**
 * Serves as the delegate, placement listener, refresh-config delegate and impression/statistics
 * listener for its own cache, so every cache callback arrives here and is re-sent with this object
 * as the placement.
 */
internal abstract class AutoLoadBanner(val placementName: String, val size: BannerSize) : Placement,
    BannerCacheInternalDelegate, BannerRequestDelegate, InfeedBannerPlacementListener,
    BannerRefreshConfigDelegate, ImpressionListener,
    AATKit.StatisticsListener {

    private val bannerCacheRetryInterval = 4000


    /**
     * Created by prepareBannerCache on entering AUTORELOADING and reused after that; destroy
     * clears it, so the next start builds a new one.
     */
    private var bannerCache: BannerCacheImplementation? = null

    /**
     * The setter runs updateLoadingState even when the value does not change, so assigning IDLE
     * twice destroys the timer and pauses the cache twice.
     */
    private var loadingState: LoadingState = LoadingState.IDLE
        set(value) {
            field = value
            updateLoadingState()
        }

    /**
     * Set when a consume finds the cache empty; bannerAdLoaded then shows the next loaded banner
     * at once instead of leaving it for the timer.
     */
    private var isAwaitingAd: Boolean = false
    /**
     * Set only by onResume and onPause; it gates startAutoReload and decides whether the cache may
     * be resumed.
     */
    private var isActivityResumed: Boolean = false
    /**
     * Set by the first load result of either kind; after that, failures no longer reach onNoAd
     * through bannerAdFailedToLoad.
     */
    private var didNotifyWithFirstLoad = false

    /**
     * Replaced after each firing by validateAutoReloadState, so reloads chain one pending timer at
     * a time.
     */
    private var autoReloadTimer: Timer? = null

    /**
     * Milliseconds between consumes; always passed through validateRefreshInterval before use,
     * e.g. 30000 stays 30000 and 5000 becomes 10000.
     */
    private var autoReloadIntervals: Long = 30000

    internal var noAdListener: NoAdListener? = null
    internal var displayListener: AdDisplayListener? = null
    var impressionListener: ImpressionListener? = null
    var statisticsListener: AATKit.StatisticsListener? = null

    var targetingInfo: Map<String, List<String>>? = null
    var contentTargetingUrl: String? = null

    internal abstract fun presentAd(bannerView: BannerPlacementLayout)

    internal abstract fun notifyListenerWithSuccessfulLoad(placement: Placement, adView: BannerPlacementLayout)

    /**
     * Always true, so every request from this cache uses targeting whatever the network.
     */
    override fun shouldUseTargeting(request: BannerRequest, network: AdNetwork?) = true

    private enum class LoadingState {
        IDLE, AUTORELOADING, AUTORELOADING_PAUSED
    }

    private fun notifyListenerWithFailedLoad() {
        Logger.v(this, "Failed to load ad for placement $placementName")
        Logger.d(this, "Calling no ad listener method: onNoAd($this)")
        noAdListener?.onNoAd(this)
    }

    /**
     * The old timer is destroyed first so it cannot fire as well. On firing, the callback counts
     * an ad space, consumes, and only then decides whether to schedule the next timer.
     */
    private fun prepareAutoReloadConsumeTimer(interval: Long) {
        autoReloadTimer?.destroy()
        autoReloadTimer = Timer(
            interval, {
                Logger.v(this, "Placement $placementName auto-reload time passed. Consume banner if available.")
                bannerCache?.bannerPlacement?.countAdSpace()
                consumeFromCache()
                validateAutoReloadState()
            }, false, false
        )
        autoReloadTimer?.start()
    }

    /**
     * Returns early when a cache exists, so repeated starts keep the loaded banners. MultipleSizes
     * gets its own configs handler, and this object is wired as every listener so all cache events
     * come here.
     */
    private fun prepareBannerCache() {
        if (bannerCache != null) {
            Logger.v(this, "Will reuse the current banner cache for placement $placementName")
            return
        }
        Logger.v(this, "Creating new banner cache for placement $placementName")
        val configsHandler = if (size == BannerSize.MultipleSizes) {
            AutoLoadMultiSizeConfigsHandler()
        } else {
            AutoLoadConfigsHandler()
        }
        bannerCache = BannerCacheImplementation(
            prepareBannerCacheConfiguration(),
            InfeedPlacementData(configsHandler, size, useGlobalTargeting = true, appendToCaches = false, this)
        )
        bannerCache?.statisticsListener = this
        bannerCache?.impressionListener = this
        bannerCache?.retryInterval = bannerCacheRetryInterval
        bannerCache?.bannerPlacement?.setListener(this)
    }

    /**
     * No extra ad is cached at start, so the first banner is the one the cache loads after being
     * resumed.
     */
    private fun prepareBannerCacheConfiguration(): BannerCacheConfiguration {
        return BannerCacheConfiguration(
            placementName,
            1
        ).apply {
            setShouldCacheAdditionalAdAtStart(false)
            setDelegate(this@AutoLoadBanner)
            setRequestConfiguration(prepareBannerRequest())
        }
    }

    /**
     * targetingInfo and contentTargetingUrl are read only here, when the cache is created;
     * assigning them later does not change an existing cache's request.
     */
    private fun prepareBannerRequest(): BannerRequest {
        return BannerRequest(this).apply {
            setTargetingInformation(targetingInfo)
            setContentTargetingUrl(this@AutoLoadBanner.contentTargetingUrl)
            setBannerSizes(setOf(size))
        }
    }

    /**
     * consume is told not to count ad space because both callers, the timer callback and
     * switchToAutoReloadState, count it just before. An empty cache gives onNoAd and sets
     * isAwaitingAd; a banner is presented and then reported as loaded.
     */
    private fun consumeFromCache() {
        val placement = (bannerCache?.bannerPlacement as? Placement)
        if (placement == null) {
            Logger.e(this, "Banner cache for placement $placementName has no placement")
            return
        }
        val bannerView = bannerCache?.consume(
            shouldCountAdSpace = false,
            force = false
        )
        if (bannerView == null) {
            Logger.v(this, "Trying to consume a banner for placement $placementName ad but the cache is empty")
            notifyListenerWithFailedLoad()
            isAwaitingAd = true
            return
        }
        Logger.v(this, "Consumed banner ad for placement $placementName")
        isAwaitingAd = false
        presentAd(bannerView)
        notifyListenerWithSuccessfulLoad(placement, bannerView)
    }

    /**
     * Keeps the timer chain going only while AUTORELOADING; any other state is reassigned as IDLE,
     * which destroys the timer and pauses the cache.
     */
    private fun validateAutoReloadState() {
        if (loadingState != LoadingState.AUTORELOADING) {
            loadingState = LoadingState.IDLE
            return
        }
        prepareAutoReloadConsumeTimer(autoReloadIntervals)
    }

    /**
     * Raises only, with a warning: 5000 becomes 10000, while 10000 and above pass unchanged; there
     * is no upper bound.
     */
    private fun validateRefreshInterval(interval: Long): Long {
        var reloadInterval = interval
        if (reloadInterval < AUTORELOADING_INTERVAL_MIN) {
            Logger.w(
                this,
                "Set reload interval $reloadInterval is too low. Min allowed interval: ${AUTORELOADING_INTERVAL_MIN / 1000}s will be used instead."
            )
            reloadInterval = AUTORELOADING_INTERVAL_MIN
        }
        return reloadInterval
    }

    private fun isPreparedForLoad(): Boolean = isActivityResumed

    /**
     * A null cache counts as having no ad.
     */
    private fun cacheHasAd(): Boolean = !bannerCache?.loadedBanners.isNullOrEmpty()

    /**
     * The first banner is consumed at once, whether or not a consume was awaiting it.
     */
    override fun firstBannerLoaded() {
        didNotifyWithFirstLoad = true
        consumeFromCache()
    }

    /**
     * Later banners are shown at once only if an earlier consume came up empty; otherwise they
     * stay in the cache until the timer consumes them.
     */
    override fun bannerAdLoaded() {
        didNotifyWithFirstLoad = true
        if (isAwaitingAd) {
            consumeFromCache()
        }
    }

    /**
     * Reports onNoAd only when no load result has been reported yet, and only if the cache has a
     * placement.
     */
    override fun bannerAdFailedToLoad() {
        if (didNotifyWithFirstLoad) {
            return
        }
        if (bannerCache?.bannerPlacement !is Placement) {
            Logger.e(this, "Banner cache for $placementName has no placement")
            return
        }
        didNotifyWithFirstLoad = true
        notifyListenerWithFailedLoad()
    }

    /**
     * The new interval applies from the next timer scheduled; a pending timer keeps its old
     * interval.
     */
    override fun configUpdatedWithRefreshTime(refreshTime: Long) {
        Logger.v(this, "Got new refresh time: ${refreshTime / 1000} for banner placement $placementName")
        autoReloadIntervals = validateRefreshInterval(refreshTime)
    }

    /**
     * Not resumed: parked as AUTORELOADING_PAUSED. Already running: warning only. Otherwise the
     * interval is clamped and AUTORELOADING is assigned, whose setter does the real start.
     */
    fun startAutoReload() {
        if (!isPreparedForLoad()) {
            Logger.v(
                this,
                "Activity is paused, autoreloading for placement $placementName will be started after onActivityResume call."
            )
            loadingState = LoadingState.AUTORELOADING_PAUSED
            return
        }
        if (loadingState == LoadingState.AUTORELOADING) {
            Logger.w(this, "Cannot start autoreloading for placement $placementName, it is already started")
            return
        }
        autoReloadIntervals = validateRefreshInterval(autoReloadIntervals)
        Logger.v(this, "Will start autoreloading for placement $placementName with interval: ${autoReloadIntervals / 1000}")
        loadingState = LoadingState.AUTORELOADING
    }

    /**
     * The setter destroys the timer and pauses the cache, but the cache and its banners are kept
     * for the next start.
     */
    fun stopAutoReload() {
        loadingState = LoadingState.IDLE
    }

    /**
     * Leaves loadingState as it is; a later switch to AUTORELOADING builds a new cache through
     * prepareBannerCache.
     */
    fun destroy() {
        autoReloadTimer?.destroy()
        autoReloadTimer = null
        bannerCache?.destroy()
        bannerCache = null
    }

    /**
     * A parked start resumes here; any other state is reassigned as IDLE.
     */
    fun onResume() {
        isActivityResumed = true
        if (loadingState == LoadingState.AUTORELOADING_PAUSED) {
            loadingState = LoadingState.AUTORELOADING
        } else {
            loadingState = LoadingState.IDLE
        }
    }

    /**
     * A running autoreload is parked so that the next onResume restarts it; any other state
     * becomes IDLE.
     */
    fun onPause() {
        isActivityResumed = false
        loadingState = if (loadingState == LoadingState.AUTORELOADING) {
            LoadingState.AUTORELOADING_PAUSED
        } else {
            LoadingState.IDLE
        }
    }

    /**
     * This and the callbacks below replace the placement argument with this object, so app
     * listeners see the auto-load banner and not the cache's internal placement.
     */
    override fun onPauseForAd(placement: Placement) {
        Logger.d(this, "Calling ad display listener method: onPauseForAd($this)")
        displayListener?.onPauseForAd(this)
    }

    override fun onResumeAfterAd(placement: Placement) {
        Logger.d(this, "Calling ad display listener method: onResumeAfterAd($this)")
        displayListener?.onResumeAfterAd(this)
    }

    override fun didCountImpression(placement: Placement, impression: AATKitImpression) {
        Logger.d(this, "Calling impression listener method: didCountImpression($this, $impression)")
        impressionListener?.didCountImpression(this, impression)
    }

    override fun countedAdSpace(placement: Placement) {
        Logger.d(this, "Calling statistics listener method: countedAdSpace($this)")
        statisticsListener?.countedAdSpace(this)
    }

    override fun countedMediationCycle(placement: Placement) {
        Logger.d(this, "Calling statistics listener method: countedMediationCycle($this)")
        statisticsListener?.countedMediationCycle(this)
    }

    override fun countedRequest(placement: Placement, network: AdNetwork) {
        Logger.d(this, "Calling statistics listener method: countedRequest($this, $network)")
        statisticsListener?.countedRequest(this, network)
    }

    override fun countedResponse(placement: Placement, network: AdNetwork) {
        Logger.d(this, "Calling statistics listener method: countedResponse($this, $network)")
        statisticsListener?.countedResponse(this, network)
    }

    override fun countedImpression(placement: Placement, network: AdNetwork) {
        Logger.d(this, "Calling statistics listener method: countedImpression($this, $network)")
        statisticsListener?.countedImpression(this, network)
    }

    override fun countedVimpression(placement: Placement, network: AdNetwork) {
        Logger.d(this, "Calling statistics listener method: countedVimpression($this, $network)")
        statisticsListener?.countedVimpression(this, network)
    }

    override fun countedNimpression(placement: Placement, network: AdNetwork) {
        Logger.d(this, "Calling statistics listeneer method: countedNimpression($this, $network)")
        statisticsListener?.countedNimpression(this, network)
    }

    override fun countedDirectDealImpression(placement: Placement, network: AdNetwork) {
        Logger.d(this, "Calling statistics listener method: countedDirectDealImpression($this, $network)")
        statisticsListener?.countedDirectDealImpression(this, network)
    }

    override fun countedClick(placement: Placement, network: AdNetwork) {
        Logger.d(this, "Calling statistics listener method: countedClick($this, $network)")
        statisticsListener?.countedClick(this, network)
    }

    /**
     * Called from the loadingState setter on each assignment, so each state's side effects run
     * even if the state was already set.
     */
    private fun updateLoadingState() {
        when (loadingState) {
            LoadingState.AUTORELOADING -> {
                Logger.v(this, "Placement $placementName switching to autoreloading state")
                switchToAutoReloadState()
            }
            LoadingState.AUTORELOADING_PAUSED -> {
                Logger.v(this, "Placement $placementName switching to pause autoreload state.")
                switchToAutoReloadPausedState()
            }
            LoadingState.IDLE -> {
                Logger.v(this, "Placement $placementName switching to idle state")
                switchToIdleState()
            }
        }
    }

    private fun switchToIdleState() {
        autoReloadTimer?.destroy()
        autoReloadTimer = null
        bannerCache?.onPause()
    }

    /**
     * Order matters: the cache must exist before an ad space is counted and its contents checked;
     * it is resumed after the consume so it can load more, and the timer is scheduled last.
     */
    private fun switchToAutoReloadState() {
        prepareBannerCache()
        bannerCache?.bannerPlacement?.countAdSpace()
        if (cacheHasAd()) {
            Logger.v(this, "")
            consumeFromCache()
        } else {
            // With no ad ready to consume, the next loaded banner is shown at once.
            isAwaitingAd = true
        }
        resumeCache()
        validateAutoReloadState()
    }

    /**
     * Stops only the timer; the cache and isAwaitingAd are left as they are for the resume.
     */
    private fun switchToAutoReloadPausedState() {
        autoReloadTimer?.destroy()
        autoReloadTimer = null
    }

    /**
     * The cache is resumed only while the activity is resumed; otherwise it is left as it is.
     */
    private fun resumeCache() {
        if (isActivityResumed) {
            bannerCache?.onResume()
        } else {
            Logger.v(this, "Will not resume cache for placement $placementName, activity is paused")
        }
    }

    companion object {
        /**
         * Milliseconds, logged as 10s by dividing by 1000.
         */
        private const val AUTORELOADING_INTERVAL_MIN = 10000L
    }
}
