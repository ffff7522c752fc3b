/*
 * Holds a survey token and URL read from JSON; both default to empty strings.
 */
package ch.tutti.data.model.survey

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SurveyDTO(
    @Json(name = "token") internal val token: String = "",
    @Json(name = "url") val url: String = ""
)
