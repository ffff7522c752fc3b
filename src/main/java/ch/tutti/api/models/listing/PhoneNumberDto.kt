/*
 * Holds an optional phone number, null by default, for Moshi and Java serialization.
 */
package ch.tutti.api.models.listing

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class PhoneNumberDto(val number: String? = null) : Serializable
