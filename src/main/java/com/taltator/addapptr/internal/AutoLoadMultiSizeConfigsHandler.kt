/*
 * Narrows auto-load handling to configs that declare a banner size, both when checking a single
 * config and when filtering a request's list.
 */
package com.taltator.addapptr.internal

import com.taltator.addapptr.BannerRequest
import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.internal.config.AbstractAdConfig
import com.taltator.addapptr.internal.config.AdConfig

internal class AutoLoadMultiSizeConfigsHandler : AutoLoadConfigsHandler() {
  override fun isConfigSupported(config: AdConfig, placementBannerSize: BannerSize?): Boolean {
    return config.bannerSize != null
  }

  override fun filterRequestConfigs(
    configs: List<AbstractAdConfig>,
    request: BannerRequest
  ): List<AbstractAdConfig> {
    // A combined config is rebuilt with the same priority, keeping only its members that have a
    // size. For example, one sized and one unsized member give a copy with one member, while a
    // combined config with no sized members is dropped. Any other config type is also dropped.
    return configs.flatMap {
      if (it is CombinedRtaAdConfig) {
        val combinedConfig = CombinedRtaAdConfig(it.priority)
        it.adConfigs.forEach { config ->
          if (config.bannerSize != null) {
            combinedConfig.addConfig(config)
          }
        }
        if (combinedConfig.adConfigs.isNotEmpty()) listOf(combinedConfig) else emptyList()
      } else if (it is AdConfig && it.bannerSize != null) {
        listOf(it)
      } else emptyList()
    }
  }
}
