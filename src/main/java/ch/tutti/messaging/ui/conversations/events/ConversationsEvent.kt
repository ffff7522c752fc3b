/*
 * Defines the events the conversations screen sends: opening the screen, choosing a category,
 * expanding or collapsing a conversation named by a string value, and retrying the stream
 * connection.
 */
package ch.tutti.messaging.ui.conversations.events

import ch.tutti.core.view.events.ViewEvent
import ch.tutti.messaging.domain.entities.ConversationCategory

public sealed class ConversationsEvent : ViewEvent {
    public data object ScreenOpened : ConversationsEvent()

    public data class SelectCategory(
        val category: ConversationCategory,
    ) : ConversationsEvent()

    public data class CollapseConversation(
        val value: String,
    ) : ConversationsEvent()

    public data class ExpandConversation(
        val value: String,
    ) : ConversationsEvent()

    public data object RetryStreamConnection : ConversationsEvent()
}
