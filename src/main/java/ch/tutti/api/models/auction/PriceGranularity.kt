/*
 * Moshi model holding the list of price granularity ranges in JSON order.
 */
package ch.tutti.api.models.auction

import com.squareup.moshi.Json

data class PriceGranularity(
    @Json(name = "ranges") val ranges: List<PriceGranularityRange>
) {

}
