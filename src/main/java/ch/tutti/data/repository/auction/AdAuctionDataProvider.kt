/*
 * Implements the repository by passing placeOnAuction straight to the remote data source and
 * subscribing on the io scheduler. The data source already does the same, and its fallback to an
 * empty targeting map reaches callers unchanged.
 */
package ch.tutti.data.repository.auction

import ch.tutti.core.rx.AppSchedulers
import ch.tutti.data.model.auction.AdSize
import ch.tutti.data.model.auction.AdTargetingInfo
import ch.tutti.data.model.config.PrebidBiddingConfig
import ch.tutti.data.remote.AdAuctionRemoteDataSource
import io.reactivex.Single

class AdAuctionDataProvider(
    private val adAuctionRemoteDataSource: AdAuctionRemoteDataSource,
    private val appSchedulers: AppSchedulers
) : AdAuctionRepository {

    override fun placeOnAuction(
        advertisementId: String,
        supportedSizes: List<AdSize>,
        prebidBiddingConfig: PrebidBiddingConfig
    ): Single<AdTargetingInfo> {
        return adAuctionRemoteDataSource.placeOnAuction(
            advertisementId,
            supportedSizes,
            prebidBiddingConfig
        )
            .subscribeOn(appSchedulers.io)
    }
}
