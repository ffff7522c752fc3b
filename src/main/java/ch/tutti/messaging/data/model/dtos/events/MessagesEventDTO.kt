/*
 * Holds one decoded message stream event, with Moshi's generated adapter reading each nullable
 * field from its JSON key.
 */
package ch.tutti.messaging.data.model.dtos.events

import ch.tutti.messaging.data.model.dtos.MessageDTO
import ch.tutti.messaging.data.model.dtos.StreamErrorDTO
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessagesEventDTO(
    @Json(name = "event") override val eventType: StreamEventTypeDTO?,
    @Json(name = "data") val data: Map<String, MessageDTO>?,
    @Json(name = "error") val error: StreamErrorDTO?,
) : StreamEvent {
    /**
     * This is fixed at construction, and only a HEARTBEAT with neither data nor error counts.
     */
    override val isHeartbeat = eventType == StreamEventTypeDTO.HEARTBEAT && data == null && error == null
}
