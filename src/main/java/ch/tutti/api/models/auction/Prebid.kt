/*
 * Moshi model combining targeting, winner and bidder-key flags and cache settings; each JSON key
 * is the lowercase name without separators.
 */
package ch.tutti.api.models.auction

import com.squareup.moshi.Json

data class Prebid(
    @Json(name = "targeting") val targeting: Targeting,
    @Json(name = "includewinners") val includeWinners: Boolean,
    @Json(name = "includebidderkeys") val includeBiddersKeys: Boolean,
    @Json(name = "cache") val cache: Cache
) {

}
