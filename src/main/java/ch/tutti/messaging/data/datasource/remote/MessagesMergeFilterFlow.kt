/*
 * Wraps an upstream flow so that collecting it yields only the MERGE events kept by
 * MessagesMergeFilterCollector, typed as MessagesEventDTO.
 */
package ch.tutti.messaging.data.datasource.remote

import ch.tutti.messaging.data.model.dtos.events.MessagesEventDTO
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MessagesMergeFilterFlow(
    private val upstream: Flow<Any>,
) : Flow<MessagesEventDTO> {
    override suspend fun collect(collector: FlowCollector<MessagesEventDTO>) {
        upstream.collect(MessagesMergeFilterCollector(collector))
    }
}
