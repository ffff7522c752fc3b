/*
 * Holds seven nullable String fields, each defaulting to null, so any subset may be absent from
 * JSON. @Json maps endKey and startKey to end_key and start_key and the rest to their own names,
 * and Serializable lets instances go through Java serialization.
 */
package ch.tutti.api.models.forms

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
public data class DoubleNumericDto(
    @Json(name = "end_key")
    public val endKey: String? = null,
    @Json(name = "from")
    public val from: String? = null,
    @Json(name = "key")
    public val key: String? = null,
    @Json(name = "placeholder")
    public val placeholder: String? = null,
    @Json(name = "start_key")
    public val startKey: String? = null,
    @Json(name = "suffix")
    public val suffix: String? = null,
    @Json(name = "until")
    public val until: String? = null,
) : Serializable
