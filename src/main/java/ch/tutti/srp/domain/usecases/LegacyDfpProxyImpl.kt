/*
 * Adapts listing and DFP placement sources to the Rx-based LegacyDfpProxy interface. Listing
 * placements come from a coroutine flow, where null becomes an empty Placements. They are then
 * turned into a Single of the first emission. Detail and AI-complete placements pass straight
 * through from DfpRepositoryLegacy.
 */
package ch.tutti.srp.domain.usecases

import ch.tutti.common_domain.entities.Placements
import ch.tutti.common_domain.entities.placements.DfpPlacementInfo
import ch.tutti.common_domain.repositories.ListingsRepository
import ch.tutti.common_domain.repositories.placements.DfpRepositoryLegacy
import ch.tutti.common_domain.repositories.placements.LegacyDfpProxy

import io.reactivex.Single

import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.asObservable

class LegacyDfpProxyImpl(
    private val listingsRepository: ListingsRepository,
    private val dfpRepositoryLegacy: DfpRepositoryLegacy,
) : LegacyDfpProxy {
    /**
     * Each access builds a new Single. The Single errors with NoSuchElementException if the flow
     * completes without emitting.
     */
    override val listingsPlacements: Single<Placements>
        get() = listingsRepository.placements
            .map { it ?: Placements(customTargeting = mapOf(), items = listOf()) }
            // bridges the flow-based repository to the Rx-based legacy API
            .asObservable()
            .firstElement()
            .toSingle()

    override fun getDetailsPlacements(adId: String): Single<DfpPlacementInfo> {
        return dfpRepositoryLegacy.getDetailsPlacements(adId)
    }

    override val aiCompletePlacements: Single<DfpPlacementInfo>
        get() = dfpRepositoryLegacy.aiCompletePlacements
}
