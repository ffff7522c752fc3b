/*
 * Serializable selector state whose disabled flag defaults to false and whose key and value
 * default to null.
 */
package ch.tutti.api.models.forms

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class SelectorStateDto(
    @Json(name = "disabled")
    var disabled: Boolean = false,
    @Json(name = "key")
    var key: String? = null,
    @Json(name = "value")
    var value: String? = null
) : Serializable
