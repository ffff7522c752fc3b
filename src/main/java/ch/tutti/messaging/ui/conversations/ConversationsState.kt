/*
 * Immutable state of the conversations list: its items, the selected category and the user id.
 */
package ch.tutti.messaging.ui.conversations

import ch.tutti.messaging.domain.entities.ConversationCategory
import ch.tutti.messaging.ui.uimodels.ConversationUiModel

internal data class ConversationsState(
    val conversations: List<ConversationUiModel>,
    val selectedCategory: ConversationCategory,
    val userId: String,
)
