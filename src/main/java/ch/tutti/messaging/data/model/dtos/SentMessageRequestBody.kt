package ch.tutti.messaging.data.model.dtos

/** A text message as the client posts it; the id is made by the client. */
data class SentMessageRequestBody(
    val id: String,
    val type: String,
    val payload: String,
)

/** The content of a text message. */
data class TextPayloadDTO(
    val text: String?,
)
