package com.taltator.addapptr.internal

import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.AdType
import com.taltator.addapptr.internal.ad.Ad
import com.taltator.addapptr.internal.ad.rewardedvideos.AdMobRewardedVideo
import com.taltator.addapptr.internal.config.AdConfig

/** The network adapters of this build, by network and ad type. */
internal object AdFactory {
    private val adapters: Map<Pair<AdNetwork, AdType>, () -> Ad<*>> = mapOf(
        (AdNetwork.ADMOB to AdType.REWARDED) to ::AdMobRewardedVideo,
    )

    fun create(config: AdConfig): Ad<*>? {
        if (!SupportedNetworks.isNetworkEnabled(config.network)) return null
        return adapters[config.network to config.size]?.invoke()
    }
}
