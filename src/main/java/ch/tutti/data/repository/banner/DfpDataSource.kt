/*
 * Fetches banner placement info from the DFP API for several screens. Each call passes its own
 * fixed placement key and subscribes on the io scheduler, and nothing is cached between calls.
 */
package ch.tutti.data.repository.banner

import ch.tutti.core.rx.AppSchedulers
import ch.tutti.data.api.DfpApi
import ch.tutti.data.model.banner.DfpPlacementInfo
import ch.tutti.data.model.search.Search
import io.reactivex.Single

/**
 * Get banner placements for a certain search [Search], an ad's details, zero results or AI complete.
 *
 */
class DfpDataSource(
    private val dfpApi: DfpApi,
    private val schedulers: AppSchedulers
) : DfpRepository {

    override fun getListingsPlacements(search: Search?): Single<DfpPlacementInfo> {
        // A null search sends an empty query map, so the request still goes out, just without
        // filters.
        val params = search?.parameters ?: emptyMap()
        return dfpApi.getDfpPlacements("li", query = params)
            .subscribeOn(schedulers.io)
    }

    override fun getDetailsPlacements(adId: String): Single<DfpPlacementInfo> {
        // Only this call passes the ad id; the other calls leave it at its default.
        return dfpApi.getDfpPlacements("vi", adId, emptyMap())
            .subscribeOn(schedulers.io)
    }

    override fun getZeroResultsPlacements(search: Search?): Single<DfpPlacementInfo> {
        val params = search?.parameters ?: emptyMap()
        return dfpApi.getDfpPlacements("li_zr", query = params)
            .subscribeOn(schedulers.io)
    }

    override fun getAiCompletePlacements(): Single<DfpPlacementInfo> {
        return dfpApi.getDfpPlacements("acp")
            .subscribeOn(schedulers.io)
    }

    companion object
}
