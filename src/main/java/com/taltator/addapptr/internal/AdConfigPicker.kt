/*
 * Chooses one ad configuration from a list by comparing each entry's configured percentage with
 * its share of impressions in the placement statistics, and remembers the last choice. Assigning
 * configurations clears that choice. pickAdConfig runs the selection and stores the result, while
 * canPickConfig runs it without storing anything. removeConfig deletes from the same list object
 * that was assigned.
 */
package com.taltator.addapptr.internal

import com.taltator.addapptr.internal.config.AbstractAdConfig
import com.taltator.addapptr.internal.config.AdConfig

class AdConfigPicker {
    var configurations: ArrayList<AbstractAdConfig>? = null
        set(value) {
            field = value
            pickedConfig = null
        }

    var pickedConfig: AbstractAdConfig? = null
        private set

    /**
     * Returns null without touching pickedConfig when no list is set; otherwise the stored pick is
     * null when the list is empty or every entry is skipped.
     */
    fun pickAdConfig(stats: PlacementStats): AbstractAdConfig? =
            configurations?.let {
                pickedConfig = pickAd(it, stats)
                pickedConfig
            }

    fun canPickConfig(stats: PlacementStats): Boolean =
            configurations?.let {
                pickAd(it, stats) != null
            } ?: false

    /**
     * Removing an entry leaves pickedConfig as it was, even if it was the removed entry.
     */
    fun removeConfig(config: AbstractAdConfig?) {
        config?.let {
            configurations?.remove(it)
        }
    }

    companion object {
        // picks ad network trying to match ad count impressions to configured percentage
        private fun pickAd(
            configs: ArrayList<AbstractAdConfig>,
            stats: PlacementStats
        ): AbstractAdConfig? {
            // Because the search starts at priority 999999 and ratio 0, the first entry with a
            // lower priority number is taken at once, and later entries must beat it.
            var bestConfig: AbstractAdConfig? = null
            var bestRatio = 0f
            var bestPriority = 999999
            var bestPercentage = 0
            var bestTryTimestamp: Long = 0

            for (config in configs) {
                // Only AdConfig entries are checked against the enabled networks; other
                // AbstractAdConfig kinds are never skipped here.
                if (config is AdConfig) {
                    // skip networks that are not enabled
                    if (!SupportedNetworks.isNetworkEnabled(config.network)) {
                        continue
                    }
                }

                // A ratio above 1 means the entry is behind its share. Example: 200 total
                // impressions at 30% give 60 expected; 40 actual gives 1.5, while 0 actual is
                // treated as 0.8 and gives 75.
                val ratio: Float // expected to actual network impressions ratio
                if (config.percentage == 0) {
                    ratio = 0.0f
                } else if (stats.totalImpressionsCount == 0) {
                    // With no impressions yet the ratio is percentage/50, so 50% gives 1.0 and
                    // higher percentages win.
                    ratio = config.percentage / 50f
                } else {
                    val expected =
                        stats.totalImpressionsCount * config.percentage / 100f // expected impressions count
                    var nwImpressions = stats.getImpressionsCount(config).toFloat() // network impressions count
                    if (nwImpressions == 0f)
                        nwImpressions = 0.8f // this makes NW with 0 impressions win

                    ratio = expected / nwImpressions
                }

                var reassign = false
                // A lower priority number wins outright, and a higher ratio wins only at an equal
                // or lower number. Remaining ties go to the higher percentage, then the response
                // rate, then the older last try.
                if (config.priority < bestPriority) {
                    reassign = true
                }
                if (ratio > bestRatio && config.priority <= bestPriority) { // preference lower priority
                    reassign = true
                }
                if (config.priority == bestPriority && ratio == bestRatio && config.percentage > bestPercentage) { // preference higher percentage
                    reassign = true
                }

                // checking response rate
                var thisResponseRate = 100
                var bestResponseRate = 100
                if (config.priority == bestPriority && ratio == bestRatio && config.percentage == bestPercentage) {
                    val thisNetworkStatistics =
                        stats.totalNetworksStatistics[config] as AdNetworkStatistics?
                    val bestNetworkStatistics =
                        bestConfig?.let { stats.totalNetworksStatistics[it] as AdNetworkStatistics? }
                    if (thisNetworkStatistics != null && thisNetworkStatistics.numRequests > 0) {
                        // Integer percent, so 3 responses to 4 requests gives 75; missing
                        // statistics or zero requests count as 100.
                        thisResponseRate =
                            thisNetworkStatistics.numResponses * 100 / thisNetworkStatistics.numRequests
                    }
                    if (bestNetworkStatistics != null && bestNetworkStatistics.numRequests > 0) {
                        bestResponseRate =
                            bestNetworkStatistics.numResponses * 100 / bestNetworkStatistics.numRequests
                    }

                    if (thisResponseRate > bestResponseRate) {
                        reassign = true
                    }
                }

                // checking last try stamp
                if (config.priority == bestPriority && ratio == bestRatio && config.percentage == bestPercentage && thisResponseRate == bestResponseRate) {
                    // Among otherwise equal entries, the one with the earliest lastTryTimestamp is
                    // picked.
                    if (config.lastTryTimestamp < bestTryTimestamp) {
                        reassign = true
                    }
                }

                if (reassign) {
                    bestPercentage = config.percentage
                    bestPriority = config.priority
                    bestTryTimestamp = config.lastTryTimestamp
                    bestConfig = config
                    bestRatio = ratio
                }
            }

            return bestConfig
        }
    }
}
