package ch.tutti.messaging.data.model.dtos.adapters

import ch.tutti.messaging.data.model.dtos.events.MessagesEventDTO
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader

/**
 * Reads one line of the messages stream (registered in createMoshi) with the DTO's own adapter, the
 * one Moshi would take next.
 */
class MessagesEventDTOAdapter {
    @FromJson
    fun fromJson(reader: JsonReader, delegate: JsonAdapter<MessagesEventDTO>): MessagesEventDTO? = delegate.fromJson(reader)
}
