/*
 * Holds a button's key, label and value, each nullable and defaulting to null, so any of them may
 * be absent from JSON.
 */
package ch.tutti.api.models.forms

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
public data class ButtonDto(
    @Json(name = "key")
    public val key: String? = null,
    @Json(name = "label")
    public val label: String? = null,
    @Json(name = "value")
    public val `value`: String? = null,
) : Serializable
