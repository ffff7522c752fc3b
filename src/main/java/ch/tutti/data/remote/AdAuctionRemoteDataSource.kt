package ch.tutti.data.remote

import ch.tutti.data.model.auction.AdSize
import ch.tutti.data.model.auction.AdTargetingInfo
import ch.tutti.data.model.config.PrebidBiddingConfig
import io.reactivex.Single

/**
 * Any failure or timeout in the auction resolves to an empty targeting result, so callers never
 * need an error path for a missing bid.
 */
interface AdAuctionRemoteDataSource {

    /**
     * Post an ad on a bidding auction to retrieve its targeting parameters.
     *
     * @param advertisementId The id of the targeted ad.
     * @param supportedSizes Sizes that this placement supports.
     * @param prebidBiddingConfig The config parameters for bidding on different auctions.
     *
     * @return Targeting parameters of the auction, empty if none could be obtained.
     * */
    fun placeOnAuction(
        advertisementId: String,
        supportedSizes: List<AdSize>,
        prebidBiddingConfig: PrebidBiddingConfig
    ): Single<AdTargetingInfo>
}
