package ch.tutti.messaging.domain.usecases

import ch.tutti.messaging.domain.entities.shareFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted

/** One status stream for every screen that shows the unread badge. */
internal class GetMessagingUnreadStatusShared(
    getMessagingUnreadStatus: GetMessagingUnreadStatus,
) {
    private val scope = CoroutineScope(Job() + Dispatchers.IO)

    val unreadStatusFlow: Flow<Int> = getMessagingUnreadStatus()
        .shareFlow(scope = scope, started = SharingStarted.WhileSubscribed(stopTimeoutMillis = 2000, replayExpirationMillis = 0), 1)
}
