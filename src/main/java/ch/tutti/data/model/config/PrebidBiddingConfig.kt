/*
 * Prebid settings made of AppNexus account data and price granularity, read by Moshi from the
 * appnexus and priceGranularityRange keys.
 */
package ch.tutti.data.model.config

import com.squareup.moshi.Json

data class PrebidBiddingConfig(
    @Json(name = "appnexus") val appNexusConfig: AppNexusConfig,
    @Json(name = "priceGranularityRange") val priceGranularityConfig: PriceGranularityConfig,
)
