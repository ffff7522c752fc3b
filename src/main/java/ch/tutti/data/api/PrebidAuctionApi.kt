/*
 * Posts an AdBiddingRequest body to the OpenRTB auction path and emits the decoded
 * AdBiddingResponse once.
 */
package ch.tutti.data.api

import ch.tutti.api.models.auction.AdBiddingRequest
import ch.tutti.api.models.auction.AdBiddingResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

interface PrebidAuctionApi {

    @POST("openrtb2/auction")
    fun postAdOnAuction(@Body requestAd: AdBiddingRequest): Single<AdBiddingResponse>
}
