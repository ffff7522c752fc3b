/*
 * The request body sent when blocking a user, written by Moshi as a single field.
 */
package ch.tutti.blocked_users.data.model.dtos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BlockUserRequestBody(
    @Json(name = "publicAccountId") val publicAccountId: String,
)
