/*
 * Serializable holder of three label strings, which JSON stores under the keys de, fr and it.
 */
package ch.tutti.common_domain.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class FormsGroupingLabelLocalisations(
    @Json(name = "de") val german: String,
    @Json(name = "fr") val french: String,
    @Json(name = "it") val italian: String,
) : Serializable
