/*
 * Emits banner placements for ad insertion only while advertisements are enabled. Each true value
 * from GetHasAdvertisementsRx starts a fetch of placements from LegacyDfpProxy, and each false
 * value adds nothing. Fetched placements are filtered to the supported types and wrapped as
 * AATKitBannerPlacement with the group's custom targeting.
 */
package ch.tutti.ad_insertion.domain.usecases

import ch.tutti.advertising.placement.AATKitBannerPlacement
import ch.tutti.advertising.placement.BannerPlacement
import ch.tutti.common_domain.entities.placements.DfpPlacement
import ch.tutti.common_domain.repositories.placements.LegacyDfpProxy
import ch.tutti.common_domain.usecases.subscriptions.GetHasAdvertisementsRx
import ch.tutti.core.rx.AppSchedulers
import io.reactivex.Observable

class FetchAdInsertionBannerPlacementsRx(
    private val legacyDfpProxy: LegacyDfpProxy,
    private val getHasAdvertisementsRx: GetHasAdvertisementsRx,
    private val schedulers: AppSchedulers,
) {
    /**
     * Only placements whose type is in this list pass the filter in fetchPlacements; every other
     * type is dropped.
     */
    private val supportedAdTypes = listOf(
        DfpPlacement.Type.SOVENDUS,
        DfpPlacement.Type.SOVENDUS1,
    )

    operator fun invoke(): Observable<BannerPlacement> = getHasAdvertisementsRx().flatMap { hasAdvertisements ->
        if (hasAdvertisements) {
            fetchPlacements()
        } else {
            // An empty Observable completes without items, so a false value adds nothing to the
            // merged stream.
            Observable.empty()
        }
    }

    /**
     * A null placements list gives no banners and null targeting gives an empty map, so missing
     * fields do not raise errors. Iteration runs on the io scheduler.
     */
    private fun fetchPlacements(): Observable<BannerPlacement> = legacyDfpProxy.aiCompletePlacements.flatMapObservable { placementInfo ->
        Observable.fromIterable(placementInfo.placements.orEmpty())
            .filter { placement -> supportedAdTypes.contains(placement.placementType) }
            .subscribeOn(schedulers.io)
            .map { placement -> AATKitBannerPlacement(placement.adUnitId, placementInfo.customTargeting.orEmpty()) }
    }
}
