/*
 * Holds one nullable key and value pair, read from and written to JSON through Moshi, and is
 * Java-serializable.
 */
package ch.tutti.api.models.forms

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class KeyValueDto(
    @Json(name = "key")
    var key: String? = null,
    @Json(name = "value")
    var value: String? = null
)
    : Serializable
