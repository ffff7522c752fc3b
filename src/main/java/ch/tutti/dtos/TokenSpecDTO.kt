/*
 * Carries a token and its list of topics, and both must be present in JSON.
 */
package ch.tutti.dtos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TokenSpecDTO(
    @Json(name = "token") val token: String,
    @Json(name = "topics") val supportedTopics: List<String>
) {

}
