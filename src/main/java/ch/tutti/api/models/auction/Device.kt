/*
 * Describes the requesting device as an integer device type code, a make and a model.
 */
package ch.tutti.api.models.auction

import com.squareup.moshi.Json

data class Device(
    @Json(name = "devicetype")
    val deviceType: Int,
    @Json(name = "make")
    val make: String,
    @Json(name = "model")
    val model: String
)
