/*
 * Holds one decoded conversation stream event, with Moshi's generated adapter filling each
 * nullable field from its JSON key.
 */
package ch.tutti.messaging.data.model.dtos.events

import ch.tutti.messaging.data.model.dtos.ConversationInfoDTO
import ch.tutti.messaging.data.model.dtos.StreamErrorDTO
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConversationEventDTO(
    @Json(name = "event") override val eventType: StreamEventTypeDTO?,
    @Json(name = "data") val data: Map<String, ConversationInfoDTO>?,
    @Json(name = "error") val error: StreamErrorDTO?,
) : StreamEvent {
    /**
     * This is set once at construction, so a HEARTBEAT event that still carries data or an error
     * is not a heartbeat.
     */
    override val isHeartbeat = eventType == StreamEventTypeDTO.HEARTBEAT && data == null && error == null
}
