/*
 * Describes a pull-down form entry with hint, key, label, placeholder and value texts, plus
 * optional nested PullDownDto children, so entries can form a tree of any depth; every field is
 * nullable and defaults to null.
 */
package ch.tutti.api.models.forms

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class PullDownDto(
    @Json(name = "children") val children: List<PullDownDto>? = null,
    @Json(name = "hint") val hint: String? = null,
    @Json(name = "key") val key: String? = null,
    @Json(name = "label") val label: String? = null,
    @Json(name = "placeholder") val placeholder: String? = null,
    @Json(name = "value") val value: String? = null
) : Serializable
