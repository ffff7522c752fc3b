package ch.tutti.messaging.data.repository

import ch.tutti.messaging.domain.usecases.GetMessagingUnreadStatusShared
import ch.tutti.navigation.domain.repository.MessagingDataRepository
import kotlinx.coroutines.flow.Flow

internal class MessagingDataProvider(
    getMessagingUnreadStatusShared: GetMessagingUnreadStatusShared,
) : MessagingDataRepository {
    override val unreadMessagesCount: Flow<Int> = getMessagingUnreadStatusShared.unreadStatusFlow
}
