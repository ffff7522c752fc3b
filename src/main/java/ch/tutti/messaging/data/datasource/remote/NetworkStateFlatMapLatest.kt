/*
 * Passes every networkState value to the collector when the flag is true, and nothing when it is
 * false.
 */
package ch.tutti.messaging.data.datasource.remote

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal class NetworkStateFlatMapLatest(
    private val networkState: Flow<Any>,
) : suspend (FlowCollector<Any>, Boolean) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Any>, value: Boolean) {
        val upstreamFlow = if (value) {
            networkState
        } else {
            // An empty flowOf() completes at once, so emitAll returns without emitting.
            flowOf()
        }
        collector.emitAll(upstreamFlow)
    }
}
