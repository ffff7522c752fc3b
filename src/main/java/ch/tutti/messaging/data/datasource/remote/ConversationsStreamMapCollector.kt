package ch.tutti.messaging.data.datasource.remote

import ch.tutti.messaging.data.datasource.remote.mappers.toDomain
import ch.tutti.messaging.data.model.dtos.events.ConversationEventDTO
import ch.tutti.messaging.domain.entities.Conversation
import kotlinx.coroutines.flow.FlowCollector

class ConversationsStreamMapCollector<T>(
    private val collector: FlowCollector<List<Conversation>>,
) : FlowCollector<T> {
    /**
     * The !! throws NullPointerException when data or its values are null. The filter collector
     * drops such events, so placing this collector after it keeps that from happening.
     */
    override suspend fun emit(value: T) {
        (value as ConversationEventDTO).data
            ?.values
            ?.toList()!!
            .map { it.toDomain() }
            .let { l -> collector.emit(l) }
    }
}
