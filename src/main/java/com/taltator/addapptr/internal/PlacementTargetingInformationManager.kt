package com.taltator.addapptr.internal

import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.internal.ad.Ad
import com.taltator.addapptr.internal.module.GlobalTargetingInformation
import com.taltator.addapptr.internal.module.TargetingInformation

/**
 * A manager class responsible for handling targeting information of a [PlacementImplementation]
 */
internal open class PlacementTargetingInformationManager(
    private val placementTargetingInformation: TargetingInformation?,
) {
    /**
     * Gets the targeting information of the specific [network], falls back to the placement level
     * @return the specific targeting information or null if none
     */
    open fun getSpecificTargetingInformation(network: AdNetwork): TargetingInformation? {
        // The base class returns the placement-level data for every network; subclasses can
        // override this per network.
        return placementTargetingInformation
    }

    /**
     * Extracts the targeting information of the given [ad].
     * Fetches all possible targeting information depending on whether global targeting and the
     * network's whitelist should be considered.
     * The outputted targeting information might consist of merged global and specific data.
     * @return targeting information of the given [ad] or `null` if there is none
     */
    fun extractTargetingInfo(
        ad: Ad<*>,
        useGlobalTargeting: Boolean,
    ): TargetingInformation? {
        var targetingInformation = getSpecificTargetingInformation(ad.config.network)
        // Without global targeting, the specific information is returned unchanged and server
        // keywords are never added.
        if (useGlobalTargeting) {
            // Networks outside a non-empty whitelist get no keyword targeting at all
            val isExcludedByWhitelist = AdController.networkWhitelistForTargeting.isNotEmpty() &&
                AdController.networkWhitelistForTargeting.contains(ad.config.network) == false
            val keywordTargetingMap: Map<String, List<String>>? = when {
                isExcludedByWhitelist -> {
                    null
                }
                // Specific keywords replace global ones entirely; the two maps are never merged.
                targetingInformation?.keywordTargetingMap.isNullOrEmpty().not() -> {
                    targetingInformation?.keywordTargetingMap
                }
                GlobalTargetingInformation.keywordTargetingMap.isNullOrEmpty().not() -> {
                    GlobalTargetingInformation.keywordTargetingMap
                }
                else -> {
                    null
                }
            }
            val keywordTargetingMapFromServer =
                GlobalTargetingInformation.keywordTargetingFromServer
            val keywordTargetingMapResult: Map<String, List<String>>? = when {
                isExcludedByWhitelist -> {
                    null
                }
                // Server keywords are combined with the local keywords, not used as a fallback for
                // them.
                !keywordTargetingMapFromServer.isNullOrEmpty() -> {
                    if (keywordTargetingMap.isNullOrEmpty()) {
                        keywordTargetingMapFromServer
                    } else {
                        mutableMapOf<String, List<String>>().also {
                            // Keys are unioned and values concatenated with local values first,
                            // for example local a=[x] and server a=[y], b=[z] give a=[x,y], b=[z].
                            // Duplicate values are kept.
                            keywordTargetingMap.keys.plus(keywordTargetingMapFromServer.keys)
                                .forEach { key ->
                                    val localValues = keywordTargetingMap.getOrElse(key) { emptyList() }
                                    val serverValues = keywordTargetingMapFromServer.getOrElse(key) { emptyList() }
                                    it[key] = localValues + serverValues
                                }
                        }
                    }
                }
                else -> {
                    keywordTargetingMap
                }
            }
            // The content URL still applies to networks excluded by the whitelist, because the
            // whitelist only affects keywords.
            val contentTargetingUrl =
                targetingInformation?.contentTargetingUrl
                    ?: GlobalTargetingInformation.contentTargetingUrl
            // Null is returned when neither keywords nor a URL remain, rather than an empty
            // TargetingInformation.
            targetingInformation = if (keywordTargetingMapResult == null && contentTargetingUrl == null) {
                null
            } else TargetingInformation(keywordTargetingMapResult, contentTargetingUrl)
        }
        return targetingInformation
    }
}
