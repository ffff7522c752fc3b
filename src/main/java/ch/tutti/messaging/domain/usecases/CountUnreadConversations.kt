package ch.tutti.messaging.domain.usecases

import ch.tutti.messaging.domain.entities.Topic

/** How many topics (conversations or items) have new messages: the tab badge. */
internal class CountUnreadConversations {
    operator fun invoke(topics: List<Topic>): Int = topics.count { it.newMessageCount > 0 }
}
