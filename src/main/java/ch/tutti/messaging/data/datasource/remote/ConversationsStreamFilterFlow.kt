/*
 * Wraps an upstream event flow so that its collectors receive only the events the filter collector
 * lets through. Each collect call collects the upstream again.
 */
package ch.tutti.messaging.data.datasource.remote

import ch.tutti.messaging.data.model.dtos.events.ConversationEventDTO
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConversationsStreamFilterFlow(
    private val flow: Flow<ConversationEventDTO>,
) : Flow<ConversationEventDTO> {
    override suspend fun collect(collector: FlowCollector<ConversationEventDTO>) {
        flow.collect(ConversationsStreamFilterCollector(collector))
    }
}
