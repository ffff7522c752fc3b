/*
 * Contract for observing an event stream, given a test that tells heartbeat events apart from the
 * other events.
 */
package ch.tutti.messaging.data.datasource.remote

import ch.tutti.messaging.data.model.dtos.events.StreamEvent
import kotlinx.coroutines.flow.Flow

interface StreamHeartbeatObserver<T : StreamEvent> {

    fun observeDataChange(isHeartbeat: (T) -> Boolean): Flow<T>
}
