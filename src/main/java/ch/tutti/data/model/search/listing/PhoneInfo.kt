/*
 * Holds a listing's phone details, read from the JSON keys hash and type.
 */
package ch.tutti.data.model.search.listing

import com.squareup.moshi.Json

data class PhoneInfo(
    @Json(name = "hash") val phoneHash: String,
    val type: PhoneType
)
