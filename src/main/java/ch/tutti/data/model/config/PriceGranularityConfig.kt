/*
 * Moshi-mapped config that pairs an integer max with a float increment.
 */
package ch.tutti.data.model.config

import com.squareup.moshi.Json

data class PriceGranularityConfig(
    @Json(name = "max") val max: Int,
    @Json(name = "increment") val increment: Float,
)
