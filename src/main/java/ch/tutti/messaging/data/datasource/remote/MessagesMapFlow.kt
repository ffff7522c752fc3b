/*
 * Wraps an upstream flow so that, when collected, each of its values goes through
 * MessagesMapCollector and arrives as a List of Message.
 */
package ch.tutti.messaging.data.datasource.remote

import ch.tutti.messaging.domain.entities.Message
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MessagesMapFlow(
    private val upstream: Flow<Any?>,
) : Flow<List<Message>> {
    override suspend fun collect(collector: FlowCollector<List<Message>>) {
        upstream.collect(MessagesMapCollector(collector))
    }
}
