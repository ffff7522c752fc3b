/*
 * Models chat messages as a sealed hierarchy. The text and image variants share the id, timestamp,
 * sender and offset fields and differ only in their content payload. A single unknown object
 * stands for any other message type. Each subclass fixes messageTypeDTO through its superclass
 * call.
 */
package ch.tutti.messaging.data.model.dtos

import androidx.compose.runtime.internal.StabilityInferred

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.util.Date

sealed class MessageDTO(@Json(name = "type") val messageTypeDTO: MessageTypeDTO) {
    abstract val id: String?

    abstract val timestamp: Date?

    abstract val senderPublicAccountId: String?

    abstract val offset: Int?

    @JsonClass(generateAdapter = true)
    data class TextMessageDTO(
        @Json(name = "id") override val id: String?,
        @Json(name = "timestamp") override val timestamp: Date?,
        @Json(name = "senderPublicAccountId") override val senderPublicAccountId: String?,
        @Json(name = "offset") override val offset: Int? = 0,
        @Json(name = "notice") val noticeDTO: NoticeDTO?,
        @Json(name = "content") val textPayloadDTO: TextPayloadDTO?
    ) : MessageDTO(messageTypeDTO = MessageTypeDTO.TEXT)

    /**
     * Has the same shape as TextMessageDTO except for the image content and the IMAGE type, and
     * offset falls back to 0 when its key is missing.
     */
    @JsonClass(generateAdapter = true)
    data class ImageMessageDTO(
        @Json(name = "id") override val id: String?,
        @Json(name = "timestamp") override val timestamp: Date?,
        @Json(name = "senderPublicAccountId") override val senderPublicAccountId: String?,
        @Json(name = "offset") override val offset: Int? = 0,
        @Json(name = "notice") val noticeDTO: NoticeDTO?,
        @Json(name = "content") val imagePayloadDTO: ImagePayloadDTO?
    ) : MessageDTO(messageTypeDTO = MessageTypeDTO.IMAGE)

    /**
     * All shared fields are null, and it has no notice or content.
     * messageDTOContentPolymorphicJsonAdapter returns it when the type label is unrecognised.
     */
    data object UnknownMessageDTO : MessageDTO(messageTypeDTO = MessageTypeDTO.UNKNOWN) {
        override val id: String? = null
        override val timestamp: Date? = null
        override val senderPublicAccountId: String? = null
        override val offset: Int? = null
    }
}
