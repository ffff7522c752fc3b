/*
 * Moshi model pairing an integer max with a Float increment, under the same JSON names.
 */
package ch.tutti.api.models.auction

import com.squareup.moshi.Json

data class PriceGranularityRange(
    @Json(name = "max") val max: Int,
    @Json(name = "increment") val increment: Float
)
