/*
 * Moshi model wrapping a single price granularity read from the JSON key pricegranularity.
 */
package ch.tutti.api.models.auction

import com.squareup.moshi.Json

data class Targeting(
    @Json(name = "pricegranularity") val priceGranularity: PriceGranularity
) {

}
