/*
 * Holds the parsed bid reply, read from the JSON "seatbid" array.
 */
package ch.tutti.api.models.auction

import com.squareup.moshi.Json

data class AdBiddingResponse(
    @Json(name = "seatbid")
    val seatBids: List<SeatBidResponse>
)
