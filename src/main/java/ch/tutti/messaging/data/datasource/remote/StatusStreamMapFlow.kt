/*
 * Adapts a status event flow into an Int flow by collecting upstream through a
 * StatusStreamMapCollector wrapped around the downstream collector.
 */
package ch.tutti.messaging.data.datasource.remote

import ch.tutti.messaging.data.model.dtos.events.StatusEventDTO

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class StatusStreamMapFlow(
    private val upstream: Flow<StatusEventDTO>,
) : Flow<Int> {

    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(StatusStreamMapCollector(collector))
    }
}
