package ch.tutti.navigation.domain.repository

import kotlinx.coroutines.flow.Flow

/** What the bottom bar needs from messaging: the number of unread conversations. */
interface MessagingDataRepository {
    val unreadMessagesCount: Flow<Int>
}
