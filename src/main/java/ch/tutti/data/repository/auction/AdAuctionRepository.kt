/*
 * Contract for placing an ad on a bidding auction and getting its targeting info back as a single
 * Rx value.
 */
package ch.tutti.data.repository.auction

import ch.tutti.data.model.auction.AdSize
import ch.tutti.data.model.auction.AdTargetingInfo
import ch.tutti.data.model.config.PrebidBiddingConfig
import io.reactivex.Single

interface AdAuctionRepository {

    fun placeOnAuction(
        advertisementId: String,
        supportedSizes: List<AdSize>,
        prebidBiddingConfig: PrebidBiddingConfig
    ): Single<AdTargetingInfo>
}
