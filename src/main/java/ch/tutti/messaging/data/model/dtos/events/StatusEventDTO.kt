/*
 * Holds one decoded status stream event, where data is a single status update rather than a keyed
 * map.
 */
package ch.tutti.messaging.data.model.dtos.events

import ch.tutti.messaging.data.model.dtos.StreamErrorDTO
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StatusEventDTO(
    @Json(name = "event") override val eventType: StreamEventTypeDTO?,
    @Json(name = "data") val data: StatusUpdateDTO?,
    @Json(name = "error") val error: StreamErrorDTO?,
) : StreamEvent {
    /**
     * This is true only for a bare HEARTBEAT, with data and error both null.
     */
    override val isHeartbeat = eventType == StreamEventTypeDTO.HEARTBEAT && data == null && error == null
}
