package ch.tutti.api.models.auction

import com.squareup.moshi.Json

/**
 * The OpenRTB app object of a bid request.
 */
data class App(
    val bundle: String,
    val id: String,
    val domain: String,
    @Json(name = "storeurl") val storeUrl: String,
)
