/*
 * Holds the three required paywall groups of a JSON object, with the JSON key vehicle filling the
 * auto property.
 */
package ch.tutti.data.model.profile

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaywallCategoriesDto(
    @Json(name = "general") val general: GeneralPaywallDto,
    @Json(name = "realEstate") val realEstate: RealEstatePaywallDto,
    @Json(name = "vehicle") val auto: AutoPaywallDto
)
