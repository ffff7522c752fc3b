package ch.tutti.messaging.data.model.dtos.events

/** One line of a messaging stream. */
interface StreamEvent {
    val eventType: StreamEventTypeDTO?
    val isHeartbeat: Boolean
}

/** The "event" field of a stream line; unknown values read as UNKNOWN (see createMoshi). */
enum class StreamEventTypeDTO {
    MERGE,
    HEARTBEAT,
    UNKNOWN,
}

/** The "data" of a status stream line. */
data class StatusUpdateDTO(
    val unreadConversations: Int?,
)
