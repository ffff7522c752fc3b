/*
 * Moshi model reading the targeting object as a flat string-to-string map.
 */
package ch.tutti.api.models.auction

import com.squareup.moshi.Json

data class PrebidResponse(
    @Json(name = "targeting") val targeting: Map<String, String>
)
