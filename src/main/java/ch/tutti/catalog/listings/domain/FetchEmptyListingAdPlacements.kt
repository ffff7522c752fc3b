/*
 * Produces AFS banner items for a search that returned no listings. When advertisements are off or
 * the query is empty, it completes without emitting. Otherwise it fetches the zero-results
 * placement info on the io scheduler. It then emits one AFS_ZERORESULTS item for each placement,
 * each asking for three ads.
 */
package ch.tutti.catalog.listings.domain

import ch.tutti.catalog.listings.controllers.AdController
import ch.tutti.catalog.listings.model.AfsBannerItem
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.data.model.banner.DfpPlacement
import ch.tutti.data.model.banner.DfpPlacementInfo
import ch.tutti.data.repository.banner.DfpRepository
import io.reactivex.Observable

internal class FetchEmptyListingAdPlacements(
    private val dfpRepository: DfpRepository,
    private val getHasAdvertisements: GetHasAdvertisements,
    private val adController: AdController,
    private val schedulers: AppSchedulers
) {

    operator fun invoke(query: String): Observable<AfsBannerItem> {
        return getHasAdvertisements()
            .flatMap { hasAdvertisements -> if (hasAdvertisements && query.isNotEmpty()) fetchPlacements(query) else Observable.empty() }
    }

    private fun fetchPlacements(query: String): Observable<AfsBannerItem> {
        return dfpRepository.getZeroResultsPlacements(null)
            .flatMapObservable { buildAdItems(query, it) }
            .subscribeOn(schedulers.io)
    }

    private fun buildAdItems(query: String, placementInfo: DfpPlacementInfo): Observable<AfsBannerItem> {
        // An empty placement list emits no items and just completes.
        return Observable.fromIterable(placementInfo.placements)
            .map { it.adUnitId to it.customChannelId }
            .map { (adUnitId, channelId) ->
                adController.buildAfsBanner(
                    adUnitId = adUnitId,
                    channelId = channelId,
                    query = query,
                    type = DfpPlacement.Type.AFS_ZERORESULTS,
                    depth = 3
                )
            }
    }

}
