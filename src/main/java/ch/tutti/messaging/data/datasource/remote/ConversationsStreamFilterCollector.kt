/*
 * Passes on only merge events whose data and its values are not null, and drops every other event
 * without an error.
 */
package ch.tutti.messaging.data.datasource.remote

import ch.tutti.messaging.data.model.dtos.events.ConversationEventDTO
import ch.tutti.messaging.data.model.dtos.events.StreamEventTypeDTO
import kotlinx.coroutines.flow.FlowCollector

class ConversationsStreamFilterCollector<T>(
    private val collector: FlowCollector<T>,
) : FlowCollector<T> {
    /**
     * Every value is cast to ConversationEventDTO, so anything else throws ClassCastException. An
     * empty data collection still passes, and the original value is emitted unchanged.
     */
    override suspend fun emit(value: T) {
        (value as ConversationEventDTO)
            .takeIf { dto ->
                dto.eventType == StreamEventTypeDTO.MERGE &&
                    dto.data?.values?.toList() != null
            }?.let { dto ->
                collector.emit(value)
            }
    }
}
