package ch.tutti.messaging.domain.usecases

import ch.tutti.messaging.domain.entities.ConversationCategory
import ch.tutti.messaging.ui.uimodels.ConversationUiModel

/** The conversations of a tab: the ones the user buys in, or the ones the user sells in. */
internal class FilterTopics {
    operator fun invoke(
        conversations: List<ConversationUiModel>,
        category: ConversationCategory,
    ): List<ConversationUiModel> = conversations.filter {
        when (category) {
            is ConversationCategory.Buy -> it is ConversationUiModel.BuyConversationUiModel
            is ConversationCategory.Sell -> it is ConversationUiModel.SellConversationUiModel
        }
    }
}
