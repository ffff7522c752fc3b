/*
 * Contract for loading banner placements per screen; each Single emits one DfpPlacementInfo or an
 * error.
 */
package ch.tutti.data.repository.banner

import ch.tutti.data.model.banner.DfpPlacementInfo
import ch.tutti.data.model.search.Search
import io.reactivex.Single

interface DfpRepository {

    fun getListingsPlacements(search: Search?): Single<DfpPlacementInfo>

    fun getDetailsPlacements(adId: String): Single<DfpPlacementInfo>

    fun getZeroResultsPlacements(search: Search?): Single<DfpPlacementInfo>

    fun getAiCompletePlacements(): Single<DfpPlacementInfo>
}
