package com.taltator.addapptr.internal

import com.taltator.addapptr.BannerRequest
import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.internal.config.AbstractAdConfig
import com.taltator.addapptr.internal.config.AdConfig

/**
 * Config selection for in-feed banners, whose size comes from each request rather than from the
 * placement.
 */
internal interface InfeedBannerConfigsHandler {
    /**
     * Returns whether the passed configuration can be used by a banner of the passed size.
     *
     * @param config Configuration in question.
     * @param placementBannerSize Size of the banner.
     * @return true if the configuration can be used by the banner, false otherwise.
     */
    fun isConfigSupported(config: AdConfig, placementBannerSize: BannerSize?): Boolean

    /**
     * Filters passed [configs] into a new list of ad configs that match request parameters.
     */
    fun filterRequestConfigs(configs: List<AbstractAdConfig>, request: BannerRequest): List<AbstractAdConfig>
}
