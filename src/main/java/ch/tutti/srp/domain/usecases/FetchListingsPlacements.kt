/*
 * Turns the placement configuration held by the listings repository into the ad placements for a
 * search result page. invoke reads the first emitted placements on the computation dispatcher and
 * tags each item with a DfpPlacement.Type. It keeps only the native, rectangle and AFS types and
 * passes the pairs to buildPlacements. buildPlacements maps banner items to AATKit native or
 * banner placements and AFS items to an AdMob search placement. Any item that maps to null is
 * dropped from the result.
 */
package ch.tutti.srp.domain.usecases

import ch.tutti.advertising.placement.AATKitBannerPlacement
import ch.tutti.advertising.placement.AATKitNativePlacement
import ch.tutti.advertising.placement.AdMobSearchPlacement
import ch.tutti.advertising.placement.Placement
import ch.tutti.common_domain.entities.PlacementItem
import ch.tutti.common_domain.entities.placements.DfpPlacement
import ch.tutti.common_domain.entities.placements.DfpPlacement.Type.AFS_LI
import ch.tutti.common_domain.entities.placements.DfpPlacement.Type.NATIVE
import ch.tutti.common_domain.entities.placements.DfpPlacement.Type.RECTANGLE
import ch.tutti.common_domain.entities.placements.DfpPlacement.Type.RECTANGLE1
import ch.tutti.common_domain.entities.placements.DfpPlacement.Type.RECTANGLE2
import ch.tutti.common_domain.repositories.LanguageManager
import ch.tutti.common_domain.repositories.ListingsRepository
import ch.tutti.common_domain.repositories.RemoteConfigRepository

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.firstOrNull

internal class FetchListingsPlacements(
    private val listingsRepository: ListingsRepository,
    private val remoteConfigRepository: RemoteConfigRepository,
    private val languageManager: LanguageManager,
    private val afsQuery: AfsQuery,
    private val computationDispatcher: CoroutineDispatcher = Dispatchers.Default,
) {
    /**
     * The flag sets how many AFS ads are requested: 3 when the search returned no listings, and 1
     * otherwise.
     */
    suspend operator fun invoke(areSearchResultListingsEmpty: Boolean): List<Placement> =
        withContext(computationDispatcher) {
            // Only the first emission is read. If the flow completes without emitting anything,
            // the result is an empty list.
            val placements =
                listingsRepository.placements.firstOrNull() ?: return@withContext listOf()
            // A banner item whose positionType matches none of the listed types becomes UNKNOWN
            // and is removed here. AFS items always map to AFS_LI, so they always pass this
            // filter.
            val dfpPlacementsWithTypes = placements.items
                .map { placement -> placement to placement.toDfpPlacementType() }
                .filter { (_, type) ->
                    type == NATIVE ||
                        type == RECTANGLE ||
                        type == RECTANGLE1 ||
                        type == RECTANGLE2 ||
                        type == AFS_LI
                }

            buildPlacements(dfpPlacementsWithTypes, areSearchResultListingsEmpty,  placements.customTargeting)
        }

    private suspend fun buildPlacements(
        dfpPlacementsWithTypes: List<Pair<PlacementItem, DfpPlacement.Type>>,
        areSearchResultListingsEmpty: Boolean,
        customTargeting: Map<String, List<String>>,
    ): List<Placement> = dfpPlacementsWithTypes
        .mapNotNull { (placement, type) ->
            when (placement) {
                is PlacementItem.BannerItem -> when (type) {
                    // The same customTargeting map from the placements object is attached to every
                    // AATKit placement.
                    NATIVE -> AATKitNativePlacement(
                        placement.adUnitId,
                        customTargeting,
                    )

                    RECTANGLE, RECTANGLE1, RECTANGLE2 -> AATKitBannerPlacement(
                        placement.adUnitId,
                        customTargeting,
                    )

                    else -> null
                }

                is PlacementItem.AfsBannerItem -> {
                    // These values are read again for each AFS item, so each AFS placement sees
                    // the current remote config and the current first values of the query and
                    // category flows.
                    val channels = remoteConfigRepository.getAfsExtraCustomChannelIds()
                    val postRequestQuery = listingsRepository.query.firstOrNull()?.value.orEmpty()
                    val postRequestCategory =
                        listingsRepository.selectedCategory.firstOrNull()?.name.orEmpty()
                    // If both the query and the category name are empty, for example query "" and
                    // category "", the AFS item yields null and is left out.
                    val isSameRequest = if (postRequestQuery.isNotEmpty() || postRequestCategory.isNotEmpty()) {
                        true
                    } else {
                        false
                    }
                    if (isSameRequest) {
                        val query = afsQuery.invoke(postRequestQuery, postRequestCategory)
                        val adsCount = if (areSearchResultListingsEmpty) 3 else 1

                        // The extra channel ids from remote config are combined with the item's
                        // own custom channel id, and a null custom channel id is removed by
                        // filterNotNull.
                        AdMobSearchPlacement(
                            adUnitId = placement.adUnitId,
                            channelIds = (channels + placement.customChannelId).filterNotNull(),
                            styleId = placement.styleId,
                            query = query,
                            numberOfAds = adsCount,
                            language = languageManager.language,
                        )
                    } else {
                        null
                    }
                }
            }
        }

    /**
     * Both PlacementItem subtypes are covered, so the when needs no else branch.
     */
    private fun PlacementItem.toDfpPlacementType(): DfpPlacement.Type =
        when (this) {
            is PlacementItem.BannerItem -> try {
                // The name is uppercased so that a positionType such as "native" matches NATIVE.
                // valueOf throws for any name that is not in the enum, and that case falls back to
                // UNKNOWN.
                DfpPlacement.Type.valueOf(positionType.uppercase())
            } catch (e: Exception) {
                DfpPlacement.Type.UNKNOWN
            }

            is PlacementItem.AfsBannerItem -> DfpPlacement.Type.AFS_LI
        }
}
