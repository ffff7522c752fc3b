/*
 * Turns a flow of conversation events into a flow of conversation lists, one list for each event,
 * by collecting the upstream through the map collector.
 */
package ch.tutti.messaging.data.datasource.remote

import ch.tutti.messaging.data.model.dtos.events.ConversationEventDTO
import ch.tutti.messaging.domain.entities.Conversation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConversationsStreamMapFlow(
    private val flow: Flow<ConversationEventDTO>,
) : Flow<List<Conversation>> {
    override suspend fun collect(collector: FlowCollector<List<Conversation>>) {
        flow.collect(ConversationsStreamMapCollector(collector))
    }
}
