/*
 * Decides which configs can fill an auto-load placement of a given banner size, and passes request
 * configs through without filtering them.
 */
package com.taltator.addapptr.internal

import com.taltator.addapptr.BannerRequest
import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.internal.config.AbstractAdConfig
import com.taltator.addapptr.internal.config.AdConfig

internal open class AutoLoadConfigsHandler : InfeedBannerConfigsHandler {
  override fun isConfigSupported(config: AdConfig, placementBannerSize: BannerSize?): Boolean {
    // For example, a 320x53 config is accepted for a 320x50 placement, and a config with no size
    // fits any placement.
    return config.bannerSize == null
        || config.bannerSize == placementBannerSize
        || (config.bannerSize == BannerSize.Banner320x53 && placementBannerSize == BannerSize.Banner320x50)
  }

  override fun filterRequestConfigs(
    configs: List<AbstractAdConfig>,
    request: BannerRequest
  ): List<AbstractAdConfig> {
    return configs
  }
}
