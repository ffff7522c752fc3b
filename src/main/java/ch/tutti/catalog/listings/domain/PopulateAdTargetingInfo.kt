/*
 * Adds auction targeting to banner ad items. For an AdBannerItem, it auctions the request's
 * publisher-provided id with the supported sizes and Prebid config. It then writes each returned
 * key and value into the request's custom targeting and emits that same item. Other item kinds
 * pass through unchanged.
 */
package ch.tutti.catalog.listings.domain

import ch.tutti.catalog.listings.model.AdBannerItem
import ch.tutti.catalog.listings.model.CatalogListItemAd
import ch.tutti.data.model.auction.AdSize
import ch.tutti.data.model.config.PrebidBiddingConfig
import ch.tutti.data.repository.auction.AdAuctionRepository
import io.reactivex.Single

internal class PopulateAdTargetingInfo(
    private val adAuctionRepository: AdAuctionRepository
) {

    operator fun invoke(
        catalogListItemAd: CatalogListItemAd,
        supportedAdSizes: List<AdSize>,
        prebidBiddingConfig: PrebidBiddingConfig
    ): Single<CatalogListItemAd> {
        return if (catalogListItemAd is AdBannerItem) {
            val dfpAdId = catalogListItemAd.adRequest.publisherProvidedId
            adAuctionRepository.placeOnAuction(dfpAdId, supportedAdSizes, prebidBiddingConfig)
                .map { adTargetingInfo ->
                    adTargetingInfo.value.forEach { (key, value) ->
                        catalogListItemAd.adRequest.customTargeting.putString(key, value)
                    }

                    return@map catalogListItemAd
                }
        } else {
            Single.just(catalogListItemAd)
        }
    }
}
