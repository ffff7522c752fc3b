package ch.tutti.messaging.data.model.dtos.adapters

import ch.tutti.messaging.data.model.dtos.events.ConversationEventDTO
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader

/**
 * Reads one line of the conversations stream (registered in createMoshi) with the DTO's own adapter, the
 * one Moshi would take next.
 */
class ConversationsEventDTOAdapter {
    @FromJson
    fun fromJson(reader: JsonReader, delegate: JsonAdapter<ConversationEventDTO>): ConversationEventDTO? = delegate.fromJson(reader)
}
