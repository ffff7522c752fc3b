package ch.tutti.messaging.data.model.dtos

/** The "error" of a stream line. */
data class StreamErrorDTO(
    val code: String?,
    val message: String?,
)
