/*
 * Holds one profile read from JSON, mapping each snake_case key to a camelCase property through
 * @Json. Every property is non-null, so a profile can only be built when all eleven keys are
 * present with non-null values.
 */
package ch.tutti.data.model.profile

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProfileEntity(

    @Json(name = "type") val type: String,
    @Json(name = "url") val url: String,
    @Json(name = "logo_url") val logoUrl: String,
    @Json(name = "name") val name: String,
    @Json(name = "email") val email: String,
    @Json(name = "items_count") val itemsCount: Int,
    @Json(name = "address") val address: AddressEntity,
    @Json(name = "phone") val phone: PhoneEntity,
    @Json(name = "public_account_id") val publicAccountId: String,
    @Json(name = "immo_user") val immoUser: ImmoUserEntity,
    @Json(name = "has_accepted_terms_and_conditions") val hasAcceptedTermsAndConditions: Boolean
)
