/*
 * Loads ad placement info from the placements API for two pages, the detail view of one ad and the
 * aiComplete page, both subscribed on the IO scheduler.
 */
package ch.tutti.data.repository.banner

import ch.tutti.common_domain.entities.placements.DfpPlacementInfo
import ch.tutti.common_domain.repositories.placements.DfpRepositoryLegacy
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.data.api.DfpApi
import io.reactivex.Single

class DfpDataSourceLegacy(
    private val dfpApi: DfpApi,
    private val schedulers: AppSchedulers,
) : DfpRepositoryLegacy {

    override fun getDetailsPlacements(adId: String): Single<DfpPlacementInfo> {
        return dfpApi
            .getDfpPlacements(page = VI_PARAM, itemId = adId, params = emptyMap())
            .subscribeOn(schedulers.io)
    }

    /**
     * This is a getter, so each read builds a new Single and nothing is cached.
     */
    override val aiCompletePlacements: Single<DfpPlacementInfo>
        get() = with(DfpDataSourceLegacy) {
            dfpApi.getDfpPlacements(page = ACP_PARAM, params = emptyMap())
        }
            .subscribeOn(schedulers.io)

    companion object {
        private const val VI_PARAM = "vi"
        private const val ACP_PARAM = "acp"
    }
}
