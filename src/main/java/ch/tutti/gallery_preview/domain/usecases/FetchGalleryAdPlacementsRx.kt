/*
 * Finds the banner placement for an item's gallery view. It reads the first value of the
 * advertisements flag. Only when that value is true does it fetch the item's detail placements on
 * the io scheduler, keep those of type RECTANGLE3, and map each one to an AATKit banner placement
 * with the shared custom targeting. The returned Maybe completes empty when ads are off or no
 * placement matches, and it carries any fetch error.
 */
package ch.tutti.gallery_preview.domain.usecases

import ch.tutti.advertising.placement.AATKitBannerPlacement
import ch.tutti.advertising.placement.BannerPlacement
import ch.tutti.common_domain.entities.placements.DfpPlacement
import ch.tutti.common_domain.entities.placements.DfpPlacementInfo
import ch.tutti.common_domain.repositories.placements.LegacyDfpProxy
import ch.tutti.common_domain.usecases.subscriptions.GetHasAdvertisementsRx
import ch.tutti.core.rx.AppSchedulers
import io.reactivex.Maybe

class FetchGalleryAdPlacementsRx(
    private val legacyDfpProxy: LegacyDfpProxy,
    private val getHasAdvertisementsRx: GetHasAdvertisementsRx,
    private val schedulers: AppSchedulers
) {

    private val galleryBannerType: DfpPlacement.Type = DfpPlacement.Type.RECTANGLE3

    operator fun invoke(id: String): Maybe<BannerPlacement> {
        // firstElement stops after one value, so a later change of the flag never triggers a new
        // fetch.
        return getHasAdvertisementsRx().firstElement().flatMap { hasAdvertisements ->
            when {
                hasAdvertisements -> fetchDetailsAdPlacements(id)
                else -> Maybe.empty()
            }
        }
    }

    private fun fetchDetailsAdPlacements(id: String): Maybe<BannerPlacement> {
        return legacyDfpProxy.getDetailsPlacements(id)
            .subscribeOn(schedulers.io)
            .toMaybe()
            .flatMap { placementInfo: DfpPlacementInfo ->
                Maybe.just(placementInfo)
            }.map { placementInfo ->
                placementInfo.placements
                    ?.filter { it.placementType == galleryBannerType }
                    ?.map {
                        // Every kept placement gets the same targeting from the info, or an empty
                        // one when that targeting is null.
                        AATKitBannerPlacement(
                            it.adUnitId,
                            placementInfo.customTargeting.orEmpty()
                        )
                    } ?: emptyList()
            }.flatMap { bannerPlacements ->
                // Only the first matching gallery banner is used
                if (bannerPlacements.isEmpty()) Maybe.empty()
                else Maybe.just(bannerPlacements.first())
            }

    }

}
