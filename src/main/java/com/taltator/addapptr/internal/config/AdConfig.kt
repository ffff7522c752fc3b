package com.taltator.addapptr.internal.config

import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.AdType
import com.taltator.addapptr.BannerSize

/**
 * One mediation rule: which network serves which ad type (and banner size) with which key, for
 * one placement (placementName) or for every placement that accepts general rules.
 */
data class AdConfig(
    val network: AdNetwork,
    val adId: String,
    val size: AdType,
    val bannerSize: BannerSize? = null,
    val placementName: String? = null,
    override val priority: Int = 0,
    override val percentage: Int = 0,
    val extraInfo: String? = null,
    val isRtaRule: Boolean = false,
) : AbstractAdConfig(priority, percentage) {
    val supportedPlacementSizes: Set<BannerSize>
        get() = setOfNotNull(bannerSize)
}
