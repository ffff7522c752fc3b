/*
 * Wraps the extension data of a bid reply, read from JSON key "ext".
 */
package ch.tutti.api.models.auction

import com.squareup.moshi.Json

data class BidResponse(
    @Json(name = "ext")
    val extendedBiddingInfoResponse: ExtendedBiddingInfoResponse
)
