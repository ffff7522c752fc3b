/*
 * Shares one collection of the session-driven conversations stream among all its collectors. That
 * collection runs in a scope with its own Job on the IO dispatcher. A second flow passes the
 * shared list through withResourceState and withLatestData.
 */
package ch.tutti.messaging.domain.usecases

import ch.tutti.messaging.domain.entities.Conversation
import ch.tutti.messaging.domain.entities.shareFlow
import ch.tutti.messaging.ui.common.ResourceWithLatestData
import ch.tutti.messaging.ui.common.withLatestData
import ch.tutti.messaging.ui.common.withResourceState
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted

internal class GetConversationsShared(
    getConversations: GetConversations,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

    private val scope = CoroutineScope(
        Job() + ioDispatcher,
    )

    /**
     * WhileSubscribed keeps the upstream running for 2000 ms after the last collector leaves, so a
     * quick resubscription does not restart it. A replayExpirationMillis of 0 drops the cached
     * list as soon as sharing stops.
     */
    val conversationsFlow: Flow<List<Conversation>> = getConversations()
        .shareFlow(
            scope = scope,
            started = SharingStarted.WhileSubscribed(stopTimeoutMillis = 2000, replayExpirationMillis = 0),
            1,
        )

    val conversationsWithLatestData: Flow<ResourceWithLatestData<List<Conversation>>> = conversationsFlow
        .withResourceState()
        .flow
        .withLatestData()
}
