/*
 * Decides whether the detail screen may show ads and, if so, loads and converts the server's
 * placements for one item. invoke zips the advertisements flag with the native-ads flag and
 * fetches only when both are true. Otherwise, or when mapping leaves nothing, the Maybe completes
 * empty. The fetch runs on the io scheduler. mapPlacements then sorts each DFP placement type into
 * a DetailsAdPlacementType and builds an AATKit placement that shares the response's custom
 * targeting.
 */
package ch.tutti.pdp.domain

import ch.tutti.advertising.placement.AATKitBannerPlacement
import ch.tutti.advertising.placement.AATKitNativePlacement
import ch.tutti.advertising.placement.Placement
import ch.tutti.common_domain.entities.placements.DfpPlacement
import ch.tutti.common_domain.entities.placements.DfpPlacementInfo
import ch.tutti.common_domain.repositories.placements.LegacyDfpProxy
import ch.tutti.common_domain.usecases.subscriptions.GetHasAdvertisementsRx
import ch.tutti.core.rx.AppSchedulers
import io.reactivex.Maybe

class FetchDetailsAdPlacementsRx(
    private val legacyDfpProxy: LegacyDfpProxy,
    private val getHasAdvertisementsRx: GetHasAdvertisementsRx,
    private val getShouldShowPdpNativeAds: GetShouldShowPdpNativeAdsRx,
    private val schedulers: AppSchedulers,
) {

    /**
     * TEXTLINK1 and TEXTLINK2 both map to TEXT_LINK. A type found in none of the three lists
     * becomes UNKNOWN and is dropped.
     */
    private val textLinkTypes = listOf(
        DfpPlacement.Type.TEXTLINK1, DfpPlacement.Type.TEXTLINK2
    )
    private val partnerBoxTypes = listOf(
        DfpPlacement.Type.PARTNERBOX1, DfpPlacement.Type.PARTNERBOX2
    )
    private val galleryBannerTypes = listOf(
        DfpPlacement.Type.RECTANGLE3
    )
    operator fun invoke(id: String): Maybe<List<Pair<DetailsAdPlacementType, Placement>>> {
        // firstElement takes only the first advertisements flag, and Maybe.zip completes empty if
        // either source finishes without a value.
        return Maybe.zip(
            getHasAdvertisementsRx().firstElement(),
            getShouldShowPdpNativeAds().toMaybe()
        ) { hasAdvertisements, shouldShowPdpNativeAds ->
            hasAdvertisements to shouldShowPdpNativeAds
        }.flatMap { (enabled, forceShow) ->
            if (enabled && forceShow)
                fetchDetailsAdPlacements(id)
            else
                Maybe.empty()
        }
    }

    private fun fetchDetailsAdPlacements(
        id: String,
    ): Maybe<List<Pair<DetailsAdPlacementType, Placement>>> {
        // An empty mapped list is turned into an empty Maybe, so "no usable placements" and "ads
        // disabled" look the same downstream.
        return legacyDfpProxy.getDetailsPlacements(id)
            .subscribeOn(schedulers.io)
            .toMaybe()
            .flatMap { info ->
                Maybe.just(info)
                    .map(::mapPlacements)
            }
            .flatMap { mappedPlacements ->
                if (mappedPlacements.isNotEmpty()) Maybe.just(mappedPlacements)
                else Maybe.empty()
            }
    }

    private fun mapPlacements(
        placementInfo: DfpPlacementInfo
    ): List<Pair<DetailsAdPlacementType, Placement>> {
        // A null placements list yields an empty list, which later becomes an empty Maybe.
        val info = placementInfo.placements ?: return emptyList()
        return info.mapNotNull { placement ->
            val placementType = when {
                textLinkTypes.contains(placement.placementType) -> DetailsAdPlacementType.TEXT_LINK
                partnerBoxTypes.contains(placement.placementType) -> DetailsAdPlacementType.PARTNER_BOX
                galleryBannerTypes.contains(placement.placementType) -> DetailsAdPlacementType.GALLERY_BANNER
                else -> DetailsAdPlacementType.UNKNOWN
            }

            val customTargeting = placementInfo.customTargeting ?: mapOf()
            // Text links and partner boxes both become native placements, while the gallery banner
            // slot becomes a banner placement. For example, RECTANGLE3 yields an
            // AATKitBannerPlacement.
            val adPlacement = when (placementType) {
                DetailsAdPlacementType.TEXT_LINK,
                DetailsAdPlacementType.PARTNER_BOX -> AATKitNativePlacement(
                    adUnitId = placement.adUnitId,
                    customTargeting = customTargeting
                )
                DetailsAdPlacementType.GALLERY_BANNER -> AATKitBannerPlacement(
                    adUnitId = placement.adUnitId,
                    customTargeting = customTargeting
                )
                else -> {
                    null
                }
            }
            if (placementType == DetailsAdPlacementType.UNKNOWN || adPlacement == null) null
            else placementType to adPlacement
        }
    }

}
