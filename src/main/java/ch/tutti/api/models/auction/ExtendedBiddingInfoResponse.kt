/*
 * Reply counterpart of ExtendedBidding, holding the parsed "prebid" block of a bid.
 */
package ch.tutti.api.models.auction

import com.squareup.moshi.Json

data class ExtendedBiddingInfoResponse(
    @Json(name = "prebid")
    val prebid: PrebidResponse
)
