/*
 * Casts each value to MessagesEventDTO and passes on only MERGE events that carry a data map.
 */
package ch.tutti.messaging.data.datasource.remote

import ch.tutti.messaging.data.model.dtos.events.MessagesEventDTO
import ch.tutti.messaging.data.model.dtos.events.StreamEventTypeDTO
import kotlinx.coroutines.flow.FlowCollector

internal class MessagesMergeFilterCollector(
    private val collector: FlowCollector<MessagesEventDTO>,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        val dto = value as MessagesEventDTO
        val isValidMergeEvent =
            dto.eventType == StreamEventTypeDTO.MERGE &&
                dto.data?.values?.toList() != null
        if (isValidMergeEvent) {
            collector.emit(dto)
        }
    }
}
