/*
 * Wraps the request's prebid block, written under the JSON key "prebid".
 */
package ch.tutti.api.models.auction

import com.squareup.moshi.Json

data class ExtendedBidding(
    @Json(name = "prebid")
    val prebid: Prebid
)
