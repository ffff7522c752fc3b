package ch.tutti.api.models.forms

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Moshi generates a reflection-free adapter; every field has a default, so any subset of keys can
 * be absent.
 */
@JsonClass(generateAdapter = true)
data class SegmentedControlStateDto(
    @field:Json(name = "disabled")
    var disabled: Boolean = false,
    @field:Json(name = "key")
    var key: String? = null,
    @field:Json(name = "value")
    var value: String? = null
) : Serializable
