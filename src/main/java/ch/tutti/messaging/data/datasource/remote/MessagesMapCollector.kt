/*
 * Converts each MessagesEventDTO it receives into a list of domain Message objects and passes that
 * list to the wrapped collector, one list per event.
 */
package ch.tutti.messaging.data.datasource.remote

import ch.tutti.messaging.data.datasource.remote.mappers.toDomain
import ch.tutti.messaging.data.model.dtos.events.MessagesEventDTO
import ch.tutti.messaging.domain.entities.Message
import kotlinx.coroutines.flow.FlowCollector

internal class MessagesMapCollector(
    private val collector: FlowCollector<List<Message>>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val mergeEvent = (value as MessagesEventDTO)
        val messages =
            mergeEvent.data!!
                .values
                .toList()
                .mapNotNull { messageDTO -> messageDTO.toDomain() }
        collector.emit(messages)
    }
}
