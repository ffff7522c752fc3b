/*
 * Moshi reads and writes supportedTopics under the key topics, next to the token.
 */
package ch.tutti.data.api.dto

import com.squareup.moshi.Json

data class TokenSpecDTO(
    @Json(name = "token") val token: String,
    @Json(name = "topics") val supportedTopics: List<String>
)
