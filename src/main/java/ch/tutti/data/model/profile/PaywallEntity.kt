/*
 * Holds the three required paywall entity groups of a JSON object, with the JSON key vehicle
 * filling auto.
 */
package ch.tutti.data.model.profile

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaywallEntity(
    @Json(name = "general") val general: GeneralPaywallEntity,
    @Json(name = "realEstate") val realEstate: RealEstatePaywallEntity,
    @Json(name = "vehicle") val auto: AutoPaywallEntity
)
