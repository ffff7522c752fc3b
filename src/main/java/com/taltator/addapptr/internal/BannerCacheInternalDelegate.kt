package com.taltator.addapptr.internal

import com.taltator.addapptr.BannerCache

/** What a banner cache tells its owner beyond the first banner. */
internal interface BannerCacheInternalDelegate : BannerCache.CacheDelegate {
    fun bannerAdLoaded()
    fun bannerAdFailedToLoad()
}
