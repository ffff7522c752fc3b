/*
 * Moshi model exposing the JSON key bid as the Kotlin property bids.
 */
package ch.tutti.api.models.auction

import com.squareup.moshi.Json

data class SeatBidResponse(
    @Json(name = "bid") val bids: List<BidResponse>
)
