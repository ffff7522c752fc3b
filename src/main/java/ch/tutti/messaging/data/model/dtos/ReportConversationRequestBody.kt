/*
 * Request payload naming the reported conversation and the reason id, both required non-null
 * strings.
 */
package ch.tutti.messaging.data.model.dtos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReportConversationRequestBody(
    @Json(name = "conversationId") val conversationId: String,
    @Json(name = "reasonId") val reasonId: String,
)
