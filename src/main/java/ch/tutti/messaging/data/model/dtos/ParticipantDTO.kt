/*
 * Participant record read from JSON: account id and role are required, while name and active may
 * be null or absent.
 */
package ch.tutti.messaging.data.model.dtos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ParticipantDTO(
    @Json(name = "name") val name: String?,
    @Json(name = "publicAccountId") val publicAccountId: String,
    @Json(name = "role") val role: ParticipantRoleDTO,
    @Json(name = "active") val active: Boolean?,
)
