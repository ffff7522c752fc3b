/*
 * Survey status model; Moshi reads the JSON key "display" into shouldDisplay.
 */
package ch.tutti.data.model.survey

import com.squareup.moshi.Json

data class SurveyStatus(
    internal val token: String = "",
    @Json(name = "display")
    val shouldDisplay: Boolean = false,
    val url: String = ""
)
