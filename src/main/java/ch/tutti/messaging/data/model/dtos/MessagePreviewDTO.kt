/*
 * Models the message-preview variants and builds a Moshi factory that picks one from the JSON
 * "type" label. "text" and "image" map to their data classes, and any other label yields
 * UnknownMessagePreviewDTO.
 */
package ch.tutti.messaging.data.model.dtos

import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * messageTypeDTO is a constructor parameter only, not a stored property, and each subclass passes
 * a fixed constant.
 */
@StabilityInferred(parameters = 1)
sealed class MessagePreviewDTO(@Json(
    name = "type")
    messageTypeDTO: MessageTypeDTO) {
    abstract val senderPublicAccountId: String?

    abstract val timestamp: Date?

    @JsonClass(generateAdapter = true)
    data class TextMessagePreviewDTO(
        @Json(name = "timestamp")
        override val timestamp: Date?,
        @Json(name = "senderPublicAccountId")
        override val senderPublicAccountId: String?,
        @Json(name = "content")
        val textPayloadDTO: TextPayloadDTO?,
    ) : MessagePreviewDTO(MessageTypeDTO.TEXT)

    @JsonClass(generateAdapter = true)
    data class ImageMessagePreviewDTO(
        @Json(name = "timestamp")
        override val timestamp: Date?,
        @Json(name = "senderPublicAccountId")
        override val senderPublicAccountId: String?,
        @Json(name = "content")
        val imagePayloadDTO: ImagePayloadDTO?,
    ) : MessagePreviewDTO(MessageTypeDTO.IMAGE)

    /**
     * One shared instance for every unrecognised preview, with null timestamp and sender and no
     * content.
     */
    data object UnknownMessagePreviewDTO : MessagePreviewDTO(MessageTypeDTO.UNKNOWN) {
        override val timestamp: Date? = null
        override val senderPublicAccountId: String? = null
    }
}

/**
 * The label read from the JSON is matched only against the strings here, not against the
 * MessageTypeDTO each subclass passes.
 */
val messagePreviewDTOContentPolymorphicJsonAdapter =
    PolymorphicJsonAdapterFactory
        .of(MessagePreviewDTO::class.java, "type")
        .withSubtype(MessagePreviewDTO.TextMessagePreviewDTO::class.java, "text")
        .withSubtype(MessagePreviewDTO.ImageMessagePreviewDTO::class.java, "image")
        .withDefaultValue(MessagePreviewDTO.UnknownMessagePreviewDTO)
