/*
 * Keeps a FIFO queue of preloaded banners for one infeed placement and refills it up to the
 * configured size. Construction creates the placement through AATKit. If that placement is null,
 * every guarded public method logs and returns early. consume takes the oldest banner, subject to
 * frequency caps and a minimum delay between consumptions, then calls fillCache, which calls
 * requestAd once per free slot. Each request's completion listener either queues the banner or
 * posts a delayed retry on the handler. onPause cancels in-flight requests and posted retries, and
 * onResume resets the failure count and refills.
 */
package com.taltator.addapptr.internal

import android.app.Application
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.taltator.addapptr.AATKit
import com.taltator.addapptr.BannerCache
import com.taltator.addapptr.BannerCacheConfiguration
import com.taltator.addapptr.BannerConfiguration
import com.taltator.addapptr.BannerPlacementLayout
import com.taltator.addapptr.BannerRequest
import com.taltator.addapptr.BannerRequestCompletionListener
import com.taltator.addapptr.BannerRequestError
import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.ImpressionListener
import com.taltator.addapptr.InfeedBannerPlacement
import com.taltator.addapptr.internal.config.PlacementConfig
import com.taltator.addapptr.internal.module.Logger
import com.taltator.addapptr.internal.module.Timer
import java.util.LinkedList
import java.util.Queue

/**
 * Whether a FrequencyCappingHandler exists depends on infeedPlacementData.appendToCaches, which
 * init checks.
 */
internal class BannerCacheImplementation(
    cacheConfiguration: BannerCacheConfiguration,
    infeedPlacementData: InfeedPlacementData =
        InfeedPlacementData(
            InfeedConfigsHandler(),
            BannerSize.MultipleSizes,
            false,
            true
        )
) : BannerCache, ConfigUpdateListener {
    /**
     * Oldest first: poll in consume returns banners in load order. Each queued banner keeps an
     * expiration listener until it is consumed.
     */
    internal val loadedBanners: Queue<BannerPlacementLayout> = LinkedList()
    /**
     * Built from the caller's configuration. destroy later nulls its delegate and request
     * configuration.
     */
    private val configuration = BannerCacheConfiguration(cacheConfiguration)
    /**
     * Bound to the creating thread's looper, or to the main looper if that thread has none. Retry
     * runnables run on it.
     */
    private val handler: Handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())
    /**
     * Requests sent but not yet completed. fillCache counts them as filled slots so that requests
     * are not duplicated.
     */
    private val runningRequests: MutableList<BannerRequest> = ArrayList()
    /**
     * Retries posted to the handler but not yet run. They also count as occupied slots in
     * fillCache and in the requestAd throttle.
     */
    internal val bannerReloadRunnables: MutableList<Runnable> = ArrayList()
    /**
     * Null when placement creation failed in init. checkDestroyedOrFailedToInitialize then makes
     * every guarded method return early.
     */
    internal val bannerPlacement: InfeedBannerPlacement?
    private var shouldNotifyDelegate = true
    /**
     * Time of the last consume that actually returned a banner. The initial value of 0 lets the
     * first consume pass the delay check.
     */
    private var consumptionTimestamp: Long = 0
    /**
     * Copied from the companion value at construction, so init(application) only affects caches
     * created after it runs.
     */
    internal var retryInterval: Int = onFailedBannerReloadInterval
    /**
     * Consecutive failed loads. It is reset by a successful load or by onResume, and requestAd
     * throttles retries once it reaches the cache size.
     */
    private var noFills = 0
    private val frequencyCapHandler: FrequencyCappingHandler?
    private var destroyed = false
    /**
     * Set when a frequency cap blocks loading. onPause destroys it so that no refill fires while
     * paused.
     */
    var fillCacheFCTimer: Timer? = null

    override var impressionListener: ImpressionListener?
        get() = bannerPlacement?.impressionListener
        set(listener) {
            // Returns early without storing the listener if the cache is destroyed or has no
            // placement.
            if (checkDestroyedOrFailedToInitialize("setImpressionListener")) {
                return
            }
            if (Logger.isLoggable(Log.VERBOSE)) {
                Logger.v(
                    this@BannerCacheImplementation,
                    "Setting impression listener $listener for cache $this"
                )
            }
            bannerPlacement?.impressionListener = listener
        }

    override var statisticsListener: AATKit.StatisticsListener?
        get() = bannerPlacement?.statisticsListener
        set(listener) {
            if (checkDestroyedOrFailedToInitialize("setStatisicsListener")) {
                return
            }
            if (Logger.isLoggable(Log.VERBOSE)) {
                Logger.v(
                    this@BannerCacheImplementation,
                    "Setting statistics listener $listener for cache $this."
                )
            }
            bannerPlacement?.statisticsListener = listener
        }

    override fun updateRequestConfiguration(
        requestConfiguration: BannerRequest?,
        shouldRefresh: Boolean
    ) {
        if (checkDestroyedOrFailedToInitialize("updateRequestConfiguration")) {
            return
        }
        if (Logger.isLoggable(Log.VERBOSE)) {
            Logger.v(
                this@BannerCacheImplementation, "Updating request configuration with " +
                        "configuration:$requestConfiguration, shouldRefresh:" +
                        "$shouldRefresh for cache:$this"
            )
        }
        // Stored even without a refresh, so later requests built in requestAd use the new
        // targeting and sizes.
        configuration.requestConfiguration = requestConfiguration
        if (shouldRefresh) {
            // Reset so that the first banner loaded after the refresh triggers firstBannerLoaded
            // again. The old banners are destroyed and pending requests are cancelled before
            // refilling.
            shouldNotifyDelegate = true
            clearCache()
            cancelRunningRequests()
            fillCache()
        }
    }

    @Synchronized
    override fun consume(): BannerPlacementLayout? {
        // Goes through consume(false), so this overload also counts an ad space and does not
        // bypass the minimum delay.
        return consume(false)
    }

    @Synchronized
    override fun consume(force: Boolean): BannerPlacementLayout? {
        // Both public overloads count an ad space. Only internal callers can skip counting through
        // the two-argument version.
        return consume(true, force)
    }

    /**
     * Returns null when the cache is destroyed, when the impression cap is reached, when the
     * minimum delay has not elapsed and force is false, or when the queue is empty. Only the delay
     * case skips the refill.
     */
    internal fun consume(
        shouldCountAdSpace: Boolean,
        force: Boolean
    ): BannerPlacementLayout? {
        if (checkDestroyedOrFailedToInitialize("consume")) {
            return null
        }
        var banner: BannerPlacementLayout? = null
        if (Logger.isLoggable(Log.VERBOSE)) {
            Logger.v(this@BannerCacheImplementation, "Called consume method with param force=$force")
        }
        if (frequencyCapHandler != null && frequencyCapHandler.isImpressionFrequencyCapReached()) {
            if (Logger.isLoggable(Log.VERBOSE)) {
                Logger.v(this@BannerCacheImplementation, "Frequency cap reached, consume method returning null")
            }

            return null
        }
        val now = System.currentTimeMillis()
        // Example: with minDelayMillis 5000 and the last banner taken at 10000, a call at 12000
        // gives 2000 < 5000 and returns null without refilling. The same call with force=true
        // continues.
        if (now - consumptionTimestamp < configuration.minDelayMillis && !force) {
            if (Logger.isLoggable(Log.VERBOSE)) {
                Logger.v(
                    this@BannerCacheImplementation, "Minimum delay between \"consume\" calls not reached, " +
                            "returning null"
                )
            }
        } else {
            if (shouldCountAdSpace) {
                // The ad space is counted before polling, so an attempt on an empty queue still
                // counts unless the ad-space cap is already reached.
                if (frequencyCapHandler == null || !frequencyCapHandler.isAdspaceFrequencyCapReached()) {
                    bannerPlacement?.countAdSpace()
                    frequencyCapHandler?.onNewAdspaceDuringSession()
                    frequencyCapHandler?.onNewAdspace()
                }
            }
            banner = loadedBanners.poll()
            if (Logger.isLoggable(Log.VERBOSE)) {
                Logger.v(
                    this@BannerCacheImplementation, "Consuming banner from cache:" +
                            "$this, returning:$banner"
                )
            }
            banner?.let {
                // Detaching the listener means the banner's expiry can no longer make
                // handleAdExpired remove and destroy it after it has been handed out.
                it.expirationListener = null
                // Updated only when a banner is returned, so empty polls do not restart the
                // minimum delay.
                consumptionTimestamp = now
                frequencyCapHandler?.handleAdShown()
            }
            // Runs after every attempt that passed the delay check, whether or not a banner was
            // returned.
            fillCache()
        }
        return banner
    }

    override fun destroy() {
        // A second call returns here because destroyed is already true, so destruction runs at
        // most once.
        if (checkDestroyedOrFailedToInitialize("destroy")) {
            return
        }
        if (Logger.isLoggable(Log.VERBOSE)) {
            Logger.v(this@BannerCacheImplementation, "Destroying cache:$this")
        }
        AATKit.destroyBannerCache(this)
        cancelRunningRequests()
        clearCache()
        configuration.delegate = null
        configuration.requestConfiguration = null
        // Set last. handleAdExpired and requestAd check this flag to ignore late expiries and
        // retries.
        destroyed = true
    }

    internal fun onResume() {
        frequencyCapHandler?.onResume()
        // Clearing failures lifts the requestAd throttle, so the refill can issue a full batch
        // again.
        noFills = 0
        fillCache()
    }

    internal fun onPause() {
        frequencyCapHandler?.onPause()
        // Cached banners are kept. Only in-flight requests, posted retries and the cap timer are
        // stopped.
        cancelRunningRequests()
        fillCacheFCTimer?.destroy()
        fillCacheFCTimer = null
    }

    /**
     * True while any request is in flight or any retry is posted.
     */
    internal val isRunning: Boolean
        get() = runningRequests.isNotEmpty() || bannerReloadRunnables.isNotEmpty()

    /**
     * Returns true when the placement is missing, logged as an error, or when the cache is
     * destroyed, logged as a warning.
     */
    private fun checkDestroyedOrFailedToInitialize(methodName: String): Boolean {
        if (bannerPlacement == null) {
            if (Logger.isLoggable(Log.ERROR)) {
                Logger.e(
                    this@BannerCacheImplementation,
                    "Cannot execute method $methodName, BannerCache was not created properly."
                )
            }
            return true
        } else if (destroyed && Logger.isLoggable(Log.WARN)) {
            Logger.w(
                this@BannerCacheImplementation,
                "Cannot execute method $methodName, BannerCache is already destroyed!"
            )
        }
        return destroyed
    }

    /**
     * Missing slots = size − queued − in flight − posted retries. Example: size 3 with 1 queued, 1
     * running and 0 retries requests 1 banner, or 2 if the extra start ad is still pending.
     */
    @Synchronized
    private fun fillCache() {
        // When caching is blocked by a frequency cap, a timer is armed to retry filling later
        // instead of requesting now.
        if (frequencyCapHandler != null && !frequencyCapHandler.canLoadAdsForCache()) {
            if (Logger.isLoggable(Log.VERBOSE)) {
                Logger.v(this@BannerCacheImplementation, "Frequency cap reached, ads will not be loaded")
            }
            prepareFrequencyCapTimer()
            return
        }
        // Proceeds unless the placement reports a paused activity. Because the check is != false,
        // a null placement also passes.
        if ((bannerPlacement as PlacementImplementation?)?.isActivityResumed != false) {
            val requestCount = configuration.size
                .minus(loadedBanners.size)
                .minus(runningRequests.size)
                .minus(bannerReloadRunnables.size)
            if (requestCount > 0) {
                var finalRequestCount = requestCount
                if (configuration.shouldCacheAdditionalAdAtStart()) {
                    ++finalRequestCount
                }
                if (Logger.isLoggable(Log.VERBOSE)) {
                    Logger.v(
                        this@BannerCacheImplementation, "Banner cache " + this + " will request:" +
                                finalRequestCount + " banners."
                    )
                }
                // Cleared before the loop, so the extra start-up ad is added at most once per
                // cache.
                configuration.setShouldCacheAdditionalAdAtStart(false)
                for (i in 0 until finalRequestCount) {
                    // Each call may still return without requesting because of the pause, destroy
                    // or no-fill checks in requestAd.
                    requestAd()
                }
            }
        } else if (Logger.isLoggable(Log.VERBOSE)) {
            Logger.v(this@BannerCacheImplementation, "Cannot fill cache, activity is paused")
        }
    }

    private fun prepareFrequencyCapTimer() {
        // Does nothing when there is no cap handler or it returns null.
        val frequencyCapEnd = frequencyCapHandler?.frequencyCapEndsAfter()
        frequencyCapEnd?.let {
            // start refilling one minute before the frequency cap ends
            val cacheFillTime = frequencyCapEnd - 60_000
            if (Logger.isLoggable(Log.VERBOSE)) {
                Logger.v(this@BannerCacheImplementation, "Will try filling the cache after ${cacheFillTime/1000}s")
            }
            fillCacheFCTimer =
                Timer(cacheFillTime, this::fillCache, false, false)
                    .also { it.start() }
        }
    }

    @Synchronized
    private fun clearCache() {
        // Each queued banner is destroyed before the queue is emptied. This is used by the refresh
        // path and by destroy.
        for (placement in loadedBanners) {
            placement.destroy()
        }
        loadedBanners.clear()
    }

    @Synchronized
    private fun cancelRunningRequests() {
        if (Logger.isLoggable(Log.VERBOSE)) {
            Logger.v(this@BannerCacheImplementation, "Canceling running requests")
        }
        // Copied and cleared first, so the loop never iterates the list that the completion
        // listener removes from. Because the cancelled requests report isCancelled, their
        // completions post no retry.
        val requests = ArrayList(runningRequests)
        runningRequests.clear()
        for (request in requests) {
            bannerPlacement?.cancel(request)
        }
        for (runnable in bannerReloadRunnables) {
            // Removes retries that are still waiting on the handler, so none fires after pause or
            // destroy.
            handler.removeCallbacks(runnable)
        }
        bannerReloadRunnables.clear()
    }

    @Synchronized
    internal fun handleAdExpired(layout: BannerPlacementLayout) {
        if (destroyed) {
            if (Logger.isLoggable(Log.VERBOSE)) {
                Logger.v(this@BannerCacheImplementation, "Ad expiration ignored, banner cache has been destroyed")
            }
            return
        }
        if (Logger.isLoggable(Log.VERBOSE)) {
            Logger.v(this@BannerCacheImplementation, "Ad has expired ad will be removed from cache")
        }
        // The expired banner is removed and destroyed. A replacement is requested only when the
        // placement reports resumed (== true), so a null placement gets none.
        loadedBanners.remove(layout)
        layout.destroy()
        if ((bannerPlacement as PlacementImplementation?)?.isActivityResumed == true) {
            requestAd()
        }
    }

    @Synchronized
    internal fun requestAd() {
        // Because the check is == false, a null placement is not stopped here.
        if ((bannerPlacement as PlacementImplementation?)?.isActivityResumed == false) {
            if (Logger.isLoggable(Log.VERBOSE)) {
                Logger.v(this@BannerCacheImplementation, "Cannot request ad, activity is paused")
            }
            return
        }
        if (destroyed) {
            if (Logger.isLoggable(Log.VERBOSE)) {
                Logger.v(this@BannerCacheImplementation, "Cannot request ad, cache is destroyed")
            }
            return
        }
        // Throttle: once failures reach the cache size, only one request or retry is allowed at a
        // time. Example: with size 2, noFills 2 and one retry posted, this call returns.
        if (noFills >= configuration.size) {
            if (runningRequests.size + bannerReloadRunnables.size >= 1) {
                if (Logger.isLoggable(Log.VERBOSE)) {
                    Logger.v(
                        this@BannerCacheImplementation,
                        "Ad will not be requested due to number of failed requests:" +
                                "$noFills and reload request already being posted " +
                                "(Running requests: ${runningRequests.size}, reload runnables posted: " +
                                "${bannerReloadRunnables.size})."
                    )
                }
                return
            }
        }
        // A fresh request copies the delegate, sizes, targeting and URL from the stored
        // configuration. A null configuration leaves those fields null.
        val request = BannerRequest(configuration.requestConfiguration?.delegate)
        request.setBannerSizes(configuration.requestConfiguration?.bannerSizes)
        request.targetingInformation = configuration.requestConfiguration?.targetingInformation
        request.contentTargetingUrl = configuration.requestConfiguration?.contentTargetingUrl
        // Added before the placement call so that fillCache counts it as occupied while it is in
        // flight.
        runningRequests.add(request)
        bannerPlacement?.requestAd(request, object : BannerRequestCompletionListener {
            override fun onRequestCompleted(layout: BannerPlacementLayout?, error: BannerRequestError?) {
                // The callback locks on the cache, the same monitor that the @Synchronized methods
                // use.
                synchronized(this@BannerCacheImplementation) {
                    runningRequests.remove(request)
                    if (layout != null) {
                        // A success resets the failure count, which lifts the throttle in
                        // requestAd.
                        noFills = 0
                        if (Logger.isLoggable(Log.VERBOSE)) {
                            Logger.v(
                                this@BannerCacheImplementation,
                                "Banner:$layout added to cache:${this@BannerCacheImplementation}"
                            )
                        }
                        layout.expirationListener = object : AdExpirationListener {
                            override fun onAdExpired() {
                                handleAdExpired(layout)
                            }
                        }
                        loadedBanners.add(layout)
                        // Only the first banner since creation or refresh reaches
                        // firstBannerLoaded. Later loads go to bannerAdLoaded when the delegate is
                        // a BannerCacheInternalDelegate.
                        if (shouldNotifyDelegate && configuration.delegate != null) {
                            if (Logger.isLoggable(Log.VERBOSE)) {
                                Logger.v(
                                    this@BannerCacheImplementation, "Banner cache:" + this@BannerCacheImplementation +
                                            " notifying delegate:" + configuration.delegate
                                )
                            }
                            configuration.delegate?.firstBannerLoaded()
                        } else {
                            (configuration.delegate as? BannerCacheInternalDelegate)?.bannerAdLoaded()
                        }
                        shouldNotifyDelegate = false
                        // Loading continues one completion at a time until the queue and the
                        // pending slots reach the configured size.
                        fillCache()
                    } else if (!request.isCancelled) {
                        (configuration.delegate as? BannerCacheInternalDelegate)?.bannerAdFailedToLoad()
                        // Cancelled requests end silently. Other failures count toward noFills and
                        // schedule a retry after retryInterval ms, which is 10 s by default.
                        ++noFills
                        if (Logger.isLoggable(Log.VERBOSE)) {
                            Logger.v(
                                this@BannerCacheImplementation,
                                "Failed to load banner for queue, error:" + error?.message
                            )
                        }
                        val runnable: Runnable = object : Runnable {
                            override fun run() {
                                synchronized(this@BannerCacheImplementation) {
                                    // The runnable removes itself before requestAd, so the
                                    // throttle does not count it as pending. Without this, a retry
                                    // would block its own request.
                                    bannerReloadRunnables.remove(this)
                                }
                                requestAd()
                            }
                        }
                        bannerReloadRunnables.add(runnable)
                        handler.postDelayed(runnable, retryInterval.toLong())
                    }
                }
            }
        })
    }

    companion object {
        /**
         * In milliseconds. It is used when the manifest provides no positive value.
         */
        private const val ON_FAILED_BANNER_RELOAD_INTERVAL_DEFAULT = 10_000
        private var onFailedBannerReloadInterval = ON_FAILED_BANNER_RELOAD_INTERVAL_DEFAULT
        private const val BANNER_CACHE_RELOAD_INTERVAL_METADATA_TAG =
            "com.taltator.addapptr.banner_cache_reload_interval"

        /**
         * Reads an int meta-data value in seconds from the manifest. Bundle.getInt yields 0 for a
         * missing key, which keeps the default, and a null metaData bundle throws an exception
         * that is caught and logged.
         */
        internal fun init(application: Application) {
            try {
                val app = application.packageManager.getApplicationInfo(
                    application.packageName,
                    PackageManager.GET_META_DATA
                )
                val reloadInterval = app.metaData.getInt(BANNER_CACHE_RELOAD_INTERVAL_METADATA_TAG)
                if (reloadInterval > 0) {
                    if (Logger.isLoggable(Log.VERBOSE)) {
                        Logger.v(
                            BannerCacheImplementation::class.java, "Found value:$reloadInterval for " +
                                    "BannerCache banner reload interval."
                        )
                    }
                    // Example: a meta-data value of 30 becomes 30000 ms between retries.
                    onFailedBannerReloadInterval = reloadInterval * 1000
                } else if (Logger.isLoggable(Log.VERBOSE)) {
                    Logger.v(BannerCacheImplementation::class.java, "No value for BannerCache banner reload interval found.")
                }
            } catch (e: Exception) {
                if (Logger.isLoggable(Log.WARN)) {
                    Logger.w(
                        BannerCacheImplementation::class.java, "Exception when looking for " +
                                "BannerCache banner reload interval in manifest", e
                    )
                }
            }
        }
    }

    init {
        val bannerConfig = BannerConfiguration()
        // Manual counting leaves the decision about when an ad space is counted to consume.
        bannerConfig.isManualAdSpaceCounting = true
        frequencyCapHandler = if (infeedPlacementData.appendToCaches) {
            FrequencyCappingHandler(cacheConfiguration.placementName)
        } else {
            null
        }
        // Returns either null or a pair of the placement and a flag that says whether to resume
        // immediately.
        val result = AATKit.createBannerPlacementForCache(
            cacheConfiguration.placementName, bannerConfig, this,
            infeedPlacementData
        )
        if (result == null) {
            bannerPlacement = null
            if (Logger.isLoggable(Log.ERROR)) {
                Logger.e(
                    this@BannerCacheImplementation, "Failed to create banner placement " +
                            "with name:${cacheConfiguration.placementName} for banner cache:" +
                            this@BannerCacheImplementation + ", cache will not work."
                )
            }
        } else {
            bannerPlacement = result.first as InfeedBannerPlacement?
            if (bannerPlacement == null) {
                if (Logger.isLoggable(Log.ERROR)) {
                    Logger.e(
                        this@BannerCacheImplementation, "Failed to create banner placement " +
                                "with name:${cacheConfiguration.placementName} for banner cache:" +
                                this@BannerCacheImplementation + ", cache will not work."
                    )
                }
            } else {
                if (Logger.isLoggable(Log.VERBOSE)) {
                    Logger.v(
                        this@BannerCacheImplementation, "Created banner cache:" +
                                this@BannerCacheImplementation + " with placement name:" +
                                cacheConfiguration.placementName
                    )
                }
            }
            val shouldResume = result.second
            if (shouldResume) {
                // Starts the first fill right away, without waiting for a lifecycle resume.
                onResume()
            }
        }
    }

    override fun onConfigUpdated(placementConfig: PlacementConfig) {
        // Forwards the placement config to frequency capping. Nothing happens when the cache has
        // no cap handler.
        frequencyCapHandler?.applyPlacementConfig(placementConfig)
    }

    override fun toString(): String {
        // Prints only the configuration.
        return "BannerCache{" +
                "configuration=" + configuration +
                '}'
    }
}
