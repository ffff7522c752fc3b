/*
 * Places one ad on a Prebid auction and returns its targeting key-values. Each call builds a
 * request from the supported sizes, the AppNexus member and inventory codes, one price-granularity
 * range and the device make and model. It posts the request through PrebidAuctionApi and keeps
 * only the targeting map of the first bid in the first seat. Any error, including a timeout after
 * 500 ms, is logged and replaced by an empty map, so the Single never fails and runs on the io
 * scheduler.
 */
package ch.tutti.data.remote

import ch.tutti.api.models.auction.AdBiddingRequest
import ch.tutti.api.models.auction.AdFormat
import ch.tutti.api.models.auction.App
import ch.tutti.api.models.auction.AppNexus
import ch.tutti.api.models.auction.Banner
import ch.tutti.api.models.auction.Cache
import ch.tutti.api.models.auction.Device
import ch.tutti.api.models.auction.DeviceType
import ch.tutti.api.models.auction.ExtendedBidding
import ch.tutti.api.models.auction.ExtendedNexus
import ch.tutti.api.models.auction.Impression
import ch.tutti.api.models.auction.Prebid
import ch.tutti.api.models.auction.PriceGranularity
import ch.tutti.api.models.auction.PriceGranularityRange
import ch.tutti.api.models.auction.Targeting
import ch.tutti.api.models.auction.VastXml
import ch.tutti.core.logging.createLogger
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.data.api.ApiConfigProvider
import ch.tutti.data.api.PrebidAuctionApi
import ch.tutti.data.model.auction.AdSize
import ch.tutti.data.model.auction.AdTargetingInfo
import ch.tutti.data.model.config.PrebidBiddingConfig
import io.reactivex.Single
import java.util.UUID
import java.util.concurrent.TimeUnit

class AdAuctionRemoteDataSourceImpl(
    private val prebidAuctionApi: PrebidAuctionApi,
    private val appSchedulers: AppSchedulers,
    private val apiConfigProvider: ApiConfigProvider
) : AdAuctionRemoteDataSource {

    private val logger = createLogger()

    override fun placeOnAuction(
        advertisementId: String,
        supportedSizes: List<AdSize>,
        prebidBiddingConfig: PrebidBiddingConfig
    ): Single<AdTargetingInfo> {

        // A fresh random id for every call, used as the id of the single impression; the
        // advertisement id goes on the request itself instead.
        val bidId = UUID.randomUUID().toString()

        // Each supported size becomes one banner format, so two sizes give two formats and an
        // empty list gives a banner with no formats.
        val adSizes = supportedSizes.map { AdFormat(width = it.width, height = it.height) }
        val banner = Banner(format = adSizes)
        val appNexus = AppNexus(
            memberId = prebidBiddingConfig.appNexusConfig.memberId,
            inventoryCode = prebidBiddingConfig.appNexusConfig.inventoryCode
        )
        val extNexus = ExtendedNexus(appNexus = appNexus)

        val impressions = listOf(Impression(id = bidId, banner, extNexus))

        // Only one range is sent, with max and increment both taken from config; for example, max
        // 20 with increment 0.5 gives price buckets 0.5 apart up to 20.
        val priceGranularity =
            PriceGranularity(
                ranges = listOf(
                    PriceGranularityRange(
                        max = prebidBiddingConfig.priceGranularityConfig.max,
                        increment = prebidBiddingConfig.priceGranularityConfig.increment
                    )
                )
            )
        val targeting = Targeting(priceGranularity = priceGranularity)
        val cache = Cache(VastXml(returnCreative = false))
        val prebid = Prebid(
            targeting = targeting,
            includeWinners = true,
            includeBiddersKeys = true,
            cache = cache
        )
        val bidding =
            ExtendedBidding(
                prebid = prebid
            )

        // The app identity is the same on every request; only the device make and model vary, read
        // from the api config on each call.
        val app = App(bundle = "ch.tutti", id = "Tutti", domain = "ch.tutti", storeUrl = "https://play.google.com")
        val device = Device(
            deviceType = DeviceType.PHONE.id,
            make = apiConfigProvider.config.deviceInfo.manufacturer,
            model = apiConfigProvider.config.deviceInfo.model
        )

        // The order of the chain matters: the timeout comes after map, so the 500 ms limit covers
        // both the request and the mapping, and onErrorReturn comes after the timeout so a timeout
        // also ends in the empty map.
        return prebidAuctionApi.postAdOnAuction(
            requestAd = AdBiddingRequest(
                id = advertisementId,
                app = app,
                device = device,
                impressions = impressions,
                extendedBidding = bidding
            )
        ).map { response ->
            AdTargetingInfo(
                value = with(response.seatBids[0].bids[0].extendedBiddingInfoResponse.prebid.targeting) {
                    // The with block returns its receiver unchanged; if seatBids or bids is empty,
                    // the index throws and the error handler below returns the empty map.
                    this
                }
            )
        }.timeout(500, TimeUnit.MILLISECONDS).onErrorReturn {
            logger.error("Could not obtain advertisement targeting info.", it)
            AdTargetingInfo(value = mapOf())
        }.subscribeOn(appSchedulers.io)
    }

    private companion object
}
