/*
 * Groups the fixed settings one infeed banner placement is built with; as a data class it gets
 * value equality and copy().
 */
package com.taltator.addapptr.internal

import com.taltator.addapptr.BannerSize

internal data class InfeedPlacementData(
    val configHandler: InfeedBannerConfigsHandler,
    /**
     * Public BannerSize, one of the predefined sizes
     */
    val size: BannerSize,
    val useGlobalTargeting: Boolean,
    val appendToCaches: Boolean,
    val refreshConfigDelegate: BannerRefreshConfigDelegate? = null,
)
