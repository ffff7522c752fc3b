/*
 * Holds profile data read from JSON, where each @Json name maps a snake_case key to a property.
 * The annotation asks Moshi to generate an adapter. Non-null properties must be present in the
 * JSON, while nullable ones may be null or absent.
 */
package ch.tutti.data.model.profile

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProfileInfoDto(
    val email: String,
    @Json(name = "accepted_terms") val acceptedTerms: String,
    @Json(name = "aliascc_ECA") val aliasccECA: String?,
    @Json(name = "aliascc_VIS") val aliasccVIS: String?,
    @Json(name = "immo_pro") val immoPro: Boolean,
    @Json(name = "immo_pro_items") val immoProItems: String?,
    @Json(name = "items_count") val itemsCount: String,
    @Json(name = "maskedcc_ECA") val maskedccECA: String?,
    @Json(name = "maskedcc_VIS") val maskedccVIS: String?,
    @Json(name = "public_account_id") val publicAccountId: String,
)
