/*
 * Describes the top-level bid request; Moshi writes each property under the short JSON key in its
 * annotation.
 */
package ch.tutti.api.models.auction

import com.squareup.moshi.Json

data class AdBiddingRequest(
    @Json(name = "id")
    val id: String,
    @Json(name = "app")
    val app: App,
    @Json(name = "device")
    val device: Device,
    @Json(name = "imp")
    val impressions: List<Impression>,
    @Json(name = "ext")
    val extendedBidding: ExtendedBidding
)
