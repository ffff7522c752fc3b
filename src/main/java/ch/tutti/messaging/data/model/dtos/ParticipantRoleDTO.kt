/*
 * Maps the lowercase JSON strings buyer and seller to the two roles.
 */
package ch.tutti.messaging.data.model.dtos

import com.squareup.moshi.Json

enum class ParticipantRoleDTO {
    @Json(name = "buyer") BUYER,
    @Json(name = "seller") SELLER,
}
