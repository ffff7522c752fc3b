/*
 * Message kinds; the JSON strings "text" and "image" map to TEXT and IMAGE.
 */
package ch.tutti.messaging.data.model.dtos

import com.squareup.moshi.Json

enum class MessageTypeDTO {
    @Json(name = "text")
    TEXT,

    @Json(name = "image")
    IMAGE,

    UNKNOWN,
}
