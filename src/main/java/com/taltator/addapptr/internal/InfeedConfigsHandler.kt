/*
 * Selects ad configs for in-feed banners by banner size alone, matching each config against the
 * sizes the request lists. Combined RTA configs are rebuilt with the same priority and only their
 * matching children, and are dropped when no child matches. Plain ad configs are kept or dropped
 * whole. The input list is left unchanged and a new list is returned.
 */
package com.taltator.addapptr.internal

import com.taltator.addapptr.BannerRequest
import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.internal.config.AbstractAdConfig
import com.taltator.addapptr.internal.config.AdConfig

internal class InfeedConfigsHandler : InfeedBannerConfigsHandler {

    /**
     * placementBannerSize is ignored here. Any config that has a banner size is accepted.
     */
    override fun isConfigSupported(config: AdConfig, placementBannerSize: BannerSize?): Boolean {
        return config.bannerSize != null
    }

    override fun filterRequestConfigs(configs: List<AbstractAdConfig>, request: BannerRequest): List<AbstractAdConfig> {
        val filteredAdConfigs: MutableList<AbstractAdConfig> = arrayListOf()

        // With requested sizes, a config matches when its size is in the list. Banner320x53 also
        // matches a request for Banner320x50. Example: sizes [Banner320x50] keep a Banner320x53
        // config and drop any config whose size is not listed.
        request.bannerSizes?.let { bannerSizes ->
            for (abstractAdConfig in configs) {
                // A config of any other AbstractAdConfig subtype matches neither branch and is
                // left out.
                when (abstractAdConfig) {
                    is CombinedRtaAdConfig -> {
                        val combinedRtaAdConfig = CombinedRtaAdConfig(abstractAdConfig.priority)
                        abstractAdConfig.adConfigs.forEach {
                            if (bannerSizes.contains(it.bannerSize) ||
                                    (it.bannerSize == BannerSize.Banner320x53 && bannerSizes.contains(BannerSize.Banner320x50))) {
                                combinedRtaAdConfig.addConfig(it)
                            }
                        }
                        if (combinedRtaAdConfig.adConfigs.isNotEmpty()) {
                            filteredAdConfigs.add(combinedRtaAdConfig)
                        }
                    }
                    is AdConfig -> {
                        if (bannerSizes.contains(abstractAdConfig.bannerSize) ||
                                (abstractAdConfig.bannerSize == BannerSize.Banner320x53 && bannerSizes.contains(BannerSize.Banner320x50))) {
                            filteredAdConfigs.add(abstractAdConfig)
                        }
                    }
                }
            }
        } ?: run {
            // Without requested sizes, every config or child that has a banner size is kept.
            for (abstractAdConfig in configs) {
                when (abstractAdConfig) {
                    is CombinedRtaAdConfig -> {
                        val combinedRtaAdConfig = CombinedRtaAdConfig(abstractAdConfig.priority)
                        abstractAdConfig.adConfigs.forEach {
                            if (it.bannerSize != null) {
                                combinedRtaAdConfig.addConfig(it)
                            }
                        }
                        if (combinedRtaAdConfig.adConfigs.isNotEmpty()) {
                            filteredAdConfigs.add(combinedRtaAdConfig)
                        }
                    }
                    is AdConfig -> {
                        if (abstractAdConfig.bannerSize != null) {
                            filteredAdConfigs.add(abstractAdConfig)
                        }
                    }
                }
            }
        }

        return filteredAdConfigs
    }
}
