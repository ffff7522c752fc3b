/*
 * Declares a contract that supplies DFP placement info as RxJava Singles: one fixed value, and one
 * looked up per ad id.
 */
package ch.tutti.common_domain.repositories.placements

import ch.tutti.common_domain.entities.placements.DfpPlacementInfo
import io.reactivex.Single

interface DfpRepositoryLegacy {

    val aiCompletePlacements: Single<DfpPlacementInfo>
    fun getDetailsPlacements(adId: String): Single<DfpPlacementInfo>
}
