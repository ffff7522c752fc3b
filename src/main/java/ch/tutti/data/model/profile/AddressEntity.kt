/*
 * Holds an address read from JSON, where type and address_line are required strings and region and
 * zip_code are nullable integers.
 */
package ch.tutti.data.model.profile

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddressEntity(
    @Json(name = "type")
    val type: String,
    @Json(name = "address_line")
    val addressLine: String,
    @Json(name = "region")
    val region: Int?,
    @Json(name = "zip_code")
    val zipCode: Int?,
)
