package com.taltator.addapptr.internal

import com.taltator.addapptr.internal.config.AbstractAdConfig

class AdNetworkStatistics {
    var numRequests: Int = 0
    var numResponses: Int = 0
}

/** A placement's counts per rule, which the config picker weighs. */
class PlacementStats {
    var totalImpressionsCount: Int = 0
        private set
    private val impressions = HashMap<AbstractAdConfig, Int>()
    val totalNetworksStatistics = HashMap<AbstractAdConfig, AdNetworkStatistics>()

    fun getImpressionsCount(config: AbstractAdConfig): Int = impressions[config] ?: 0

    fun countRequest(config: AbstractAdConfig) {
        totalNetworksStatistics.getOrPut(config) { AdNetworkStatistics() }.numRequests++
    }

    fun countResponse(config: AbstractAdConfig) {
        totalNetworksStatistics.getOrPut(config) { AdNetworkStatistics() }.numResponses++
    }

    fun countImpression(config: AbstractAdConfig) {
        impressions[config] = getImpressionsCount(config) + 1
        totalImpressionsCount++
    }
}
