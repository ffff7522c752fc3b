/*
 * Hands ad configs to one placement. Each config whose size equals the placement's ad type is
 * considered, in list order. Banner configs must first pass a size check: infeed placements ask
 * their request config handler, and classic banners need their size in the config's supported
 * sizes. Surviving configs then go through name matching, which decides whether
 * placement.addConfig is called.
 */
package com.taltator.addapptr.internal

import android.util.Log
import com.taltator.addapptr.AdType
import com.taltator.addapptr.internal.config.AdConfig
import com.taltator.addapptr.internal.module.Logger

/**
 * Filters ad configs and matches them with placements, shared for all placement types.
 */
internal object PlacementGeneralConfigsHandler {
    /**
     * Iterate through configs and match all relevant for the placement [placement]
     */
    fun filterAdConfigs(placement: PlacementImplementation, config: ArrayList<AdConfig>) {
        for (entry in config) {
            // Configs are keyed by ad type through their size field, so a config for another type
            // is skipped before any matching.
            if (placement.adType == entry.size) {
                when (placement.adType) {
                    AdType.BANNER -> filterWithBannerAdConfig(placement, entry)
                    // Ad types outside these four branches get no configs at all.
                    AdType.FULLSCREEN, AdType.REWARDED, AdType.NATIVE -> matchPlacementWithConfig(placement, entry)
                    else -> {}
                }
            }
        }
    }

    private fun filterWithBannerAdConfig(placement: PlacementImplementation, adConfig: AdConfig) {
        // Only the two banner placement kinds are handled; any other banner placement is logged as
        // an error and gets nothing.
        when (placement) {
            is ClassicBannerPlacementAbstract -> filterStickyBannerPlacement(adConfig, placement)
            is InfeedBannerPlacementImplementation -> filterInfeedBannerPlacement(
                adConfig,
                placement
            )
            else -> {
                if (Logger.isLoggable(Log.ERROR)) {
                    Logger.e(this, "Invalid placement type $placement")
                }
            }
        }
    }

    private fun filterInfeedBannerPlacement(
        adConfig: AdConfig,
        placement: InfeedBannerPlacementImplementation
    ) {
        // The size decision belongs to the placement's own handler, which is given the placement
        // size.
        if (placement.requestConfigHandler.isConfigSupported(adConfig, placement.size)) {
            matchPlacementWithConfig(placement, adConfig)
        } else {
            if (Logger.isLoggable(Log.VERBOSE)) {
                Logger.v(
                    this,
                    "No matching sizes for config: $adConfig and placement: $placement"
                )
            }
        }
    }

    private fun filterStickyBannerPlacement(
        adConfig: AdConfig,
        placement: ClassicBannerPlacementAbstract
    ) {
        // An exact membership test: the placement size must appear in the config's list.
        if (adConfig.supportedPlacementSizes.contains(placement.size)) {
            matchPlacementWithConfig(placement, adConfig)
        } else {
            if (Logger.isLoggable(Log.VERBOSE)) {
                Logger.v(
                    this,
                    "No matching sizes for config: $adConfig and placement: $placement"
                )
            }
        }
    }

    private fun matchPlacementWithConfig(placement: PlacementImplementation, adConfig: AdConfig) {
        // Null and "" both count as unnamed. A config named "home" is added only to a placement
        // whose reportingName is "home" and is silently dropped for all others.
        if (adConfig.placementName.isNullOrEmpty().not()) {
            if (adConfig.placementName == placement.reportingName) {
                if (Logger.isLoggable(Log.VERBOSE)) {
                    Logger.v(this, "Add config: $adConfig - placement: $placement")
                }
                placement.addConfig(adConfig)
            }
        } else {
            // Unnamed configs are general rules and reach only placements that opt in to them.
            if (placement.isAcceptsGeneralRules) {
                if (Logger.isLoggable(Log.VERBOSE)) {
                    Logger.v(
                        this,
                        "(acceptsGeneralRules) Add config: $adConfig - placement: $placement"
                    )
                }
                placement.addConfig(adConfig)
            } else {
                if (Logger.isLoggable(Log.VERBOSE)) {
                    Logger.v(this, "Ignoring config: $adConfig for placement: $placement")
                }
            }
        }
    }
}
