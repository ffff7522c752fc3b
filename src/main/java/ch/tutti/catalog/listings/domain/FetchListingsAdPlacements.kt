/*
 * Builds the stream of ad list items for a listings search. Each time the advertisements flag
 * emits true, it loads the placements for the search and keeps the supported types. It turns each
 * placement into a native, banner or AFS item through the ad controller. When remote config
 * enables bidding, it adds auction targeting to each item before emitting it. A false emission
 * adds no items.
 */
package ch.tutti.catalog.listings.domain

import ch.tutti.catalog.listings.controllers.AdController
import ch.tutti.catalog.listings.model.CatalogListItemAd
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.data.config.RemoteConfigRepository
import ch.tutti.data.model.auction.AdSize
import ch.tutti.data.model.banner.DfpPlacement
import ch.tutti.data.model.banner.DfpPlacementInfo
import ch.tutti.data.model.search.Search
import ch.tutti.data.repository.banner.DfpRepository
import io.reactivex.Observable
import io.reactivex.Single

internal class FetchListingsAdPlacements(
    private val dfpRepository: DfpRepository,
    private val getHasAdvertisements: GetHasAdvertisements,
    private val populateAdTargetingInfo: PopulateAdTargetingInfo,
    private val adController: AdController,
    private val remoteConfigRepository: RemoteConfigRepository,
    private val schedulers: AppSchedulers
) {

    /**
     * A null search is allowed, and supportedSizes is used only for bidding auctions.
     */
    operator fun invoke(
        search: Search?,
        supportedSizes: List<AdSize>
    ): Observable<CatalogListItemAd> {

        // Because this is flatMap rather than switchMap, each new true from the flag starts
        // another placement fetch without cancelling earlier ones, and a false leaves items
        // already emitted in place.
        return getHasAdvertisements()
            .flatMap { hasAdvertisements ->
                if (hasAdvertisements) fetchPlacements(search, supportedSizes) else Observable.empty<CatalogListItemAd>()
            }
    }

    private fun fetchPlacements(
        search: Search?,
        supportedSizes: List<AdSize>
    ): Observable<CatalogListItemAd> {

        return dfpRepository.getListingsPlacements(search)
            .flatMapObservable { dfpPlacementInfo ->
                val queryParameter = search?.queryParameter ?: ""
                buildAdItems(queryParameter, dfpPlacementInfo)
            }
            .flatMapSingle { advertisement ->
                // Bidding targeting is only added when bidding is enabled in the remote config
                remoteConfigRepository.getBiddingConfig()
                    .flatMap { biddingConfig ->
                        if (biddingConfig.isBiddingEnabled) {
                            // Only banner items are auctioned here, and other item kinds pass
                            // through unchanged.
                            populateAdTargetingInfo(
                                advertisement,
                                supportedSizes,
                                biddingConfig.prebidBiddingConfig
                            )
                        } else {
                            Single.just(advertisement)
                        }
                    }
            }
            .subscribeOn(schedulers.io)
    }

    /**
     * Turns the supported placements into ad list items.
     */
    private fun buildAdItems(
        queryParameter: String,
        dfpPlacementInfo: DfpPlacementInfo
    ): Observable<CatalogListItemAd> {
        // Because && binds tighter than ||, the query check applies only to AFS_LI. For example,
        // RECTANGLE1 passes with an empty query, but AFS_LI passes only when the query is
        // non-empty.
        return Observable.fromIterable(dfpPlacementInfo.placements)
            .filter { placement ->
                placement.placementType == DfpPlacement.Type.NATIVE ||
                    placement.placementType == DfpPlacement.Type.RECTANGLE ||
                    placement.placementType == DfpPlacement.Type.RECTANGLE1 ||
                    placement.placementType == DfpPlacement.Type.RECTANGLE2 ||
                    //only supports AFS ads if there is a query
                    placement.placementType == DfpPlacement.Type.AFS_LI && queryParameter.isNotEmpty()
            }
            .map { placement ->
                PlacementInfo(
                    adUnitId = placement.adUnitId,
                    channelId = placement.customChannelId,
                    keywords = dfpPlacementInfo.keyValues,
                    type = placement.placementType
                )
            }
            .map { placementInfo ->
                when (placementInfo.type) {
                    DfpPlacement.Type.NATIVE -> {
                        adController.buildNativeAdItem(
                            adUnitId = placementInfo.adUnitId,
                            keywords = placementInfo.keywords
                        )
                    }
                    DfpPlacement.Type.RECTANGLE,
                    DfpPlacement.Type.RECTANGLE1,
                    DfpPlacement.Type.RECTANGLE2 -> {
                        adController.buildBannerAdItem(
                            adUnitId = placementInfo.adUnitId,
                            keywords = placementInfo.keywords,
                            type = placementInfo.type
                        )
                    }
                    // AFS items use the channel id and the search query instead of keywords.
                    DfpPlacement.Type.AFS_LI -> {
                        adController.buildAfsBanner(
                            adUnitId = placementInfo.adUnitId,
                            channelId = placementInfo.channelId,
                            query = queryParameter,
                            type = placementInfo.type
                        )
                    }
                    else -> throw IllegalArgumentException(
                        "Unsupported Placement type: ${placementInfo.type}. Currently only ${DfpPlacement.Type.NATIVE}, " +
                            "${DfpPlacement.Type.RECTANGLE}, ${DfpPlacement.Type.RECTANGLE1}, ${DfpPlacement.Type.RECTANGLE2} " +
                            "and ${DfpPlacement.Type.AFS_LI} are supported"
                    )
                }
            }
    }

    /**
     * Pairs one placement's unit id, channel and type with the shared keywords.
     */
    data class PlacementInfo(
        val adUnitId: String,
        val channelId: String,
        val keywords: List<String>,
        val type: DfpPlacement.Type
    )
}
