/*
 * Holds a conversation list and its selected category, which defaults to Buy; userId has no
 * default, so callers must supply it.
 */
package ch.tutti.messaging.ui.conversations.events

import ch.tutti.messaging.domain.entities.ConversationCategory
import ch.tutti.messaging.ui.uimodels.ConversationUiModel

data class ConversationsState(
    val conversations: List<ConversationUiModel> = emptyList(),
    val selectedCategory: ConversationCategory = ConversationCategory.Buy(),
    val userId: String,
)
