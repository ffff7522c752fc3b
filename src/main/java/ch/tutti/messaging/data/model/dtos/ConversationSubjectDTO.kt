/*
 * Carries the item object of a conversation info: id, subject and active are required, while
 * price, language and thumbnailName may be null or absent.
 */
package ch.tutti.messaging.data.model.dtos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConversationSubjectDTO(
    @Json(name = "id")
    val id: String,
    @Json(name = "subject")
    val subject: String,
    @Json(name = "active")
    val active: Boolean,
    @Json(name = "price")
    val price: String?,
    @Json(name = "language")
    val language: String?,
    @Json(name = "thumbnailName")
    val thumbnailName: String?,
)
