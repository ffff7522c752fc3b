/*
 * Models the two conversation categories; each has a display string resource and an unread count
 * that is replaced by copying, never mutated.
 */
package ch.tutti.messaging.domain.entities

import ch.tutti.messaging.R

sealed class ConversationCategory {
    abstract val stringResource: Int
    abstract val unreadCount: Int
    /**
     * Returns a new category of the same kind with the new count; the receiver keeps its old
     * count.
     */
    abstract fun updateUnreadMessageCount(unreadMessages: Int): ConversationCategory

    data class Buy(override val unreadCount: Int = 0) : ConversationCategory() {
        override val stringResource: Int
            get() = R.string.buy

        override fun updateUnreadMessageCount(unreadMessages: Int): ConversationCategory =
            copy(unreadCount = unreadMessages)
    }

    data class Sell(override val unreadCount: Int = 0) : ConversationCategory() {
        override val stringResource: Int
            get() = R.string.sell

        override fun updateUnreadMessageCount(unreadMessages: Int): ConversationCategory =
            copy(unreadCount = unreadMessages)
    }

    companion object {
        /**
         * Builds new instances on each access, so every entry starts with an unread count of zero.
         */
        val values: List<ConversationCategory>
            get() = listOf(Buy(), Sell())
    }
}
