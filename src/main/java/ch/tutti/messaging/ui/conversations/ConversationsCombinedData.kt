/*
 * Groups a selected category, its conversations and a public account id into one value; it is
 * private to this file.
 */
package ch.tutti.messaging.ui.conversations

import ch.tutti.messaging.domain.entities.ConversationCategory
import ch.tutti.messaging.ui.uimodels.ConversationUiModel

private data class ConversationsCombinedData(
    val selectedCategory: ConversationCategory,
    val conversations: List<ConversationUiModel>,
    val publicAccountId: String
)
