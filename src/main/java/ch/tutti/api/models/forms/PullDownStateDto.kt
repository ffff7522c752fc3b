/*
 * Holds the state of one pull-down as a mutable, serializable record for JSON, where next can link
 * to a further state and so form a chain.
 */
package ch.tutti.api.models.forms

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class PullDownStateDto(
    @Json(name = "disabled")
    var disabled: Boolean = false,

    @Json(name = "key")
    var key: String? = null,

    @Json(name = "next")
    var next: PullDownStateDto? = null,

    @Json(name = "value")
    var value: String? = null
) : Serializable
