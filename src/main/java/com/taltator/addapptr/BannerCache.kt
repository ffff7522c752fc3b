package com.taltator.addapptr

/** Keeps banners preloaded for a placement; [consume] takes one. */
interface BannerCache {
    var impressionListener: ImpressionListener?
    var statisticsListener: AATKit.StatisticsListener?
    fun updateRequestConfiguration(requestConfiguration: BannerRequest?, shouldRefresh: Boolean)
    fun consume(): BannerPlacementLayout?
    fun consume(force: Boolean): BannerPlacementLayout?
    fun destroy()

    /** Told when the first banner of the cache has loaded. */
    interface CacheDelegate {
        fun firstBannerLoaded()
    }
}
