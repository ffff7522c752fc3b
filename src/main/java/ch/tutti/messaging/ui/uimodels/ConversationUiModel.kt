/*
 * Models a conversation for display as a sealed hierarchy with a buy-side and a sell-side data
 * class that carry identical fields. Both subtypes satisfy Topic by overriding newMessageCount,
 * which the sealed class itself does not declare, and getCustomer reads their participants to find
 * the other party.
 */
package ch.tutti.messaging.ui.uimodels

import ch.tutti.common_domain.entities.listing.legacy.ImageUrl
import ch.tutti.messaging.domain.entities.ConversationState
import ch.tutti.messaging.domain.entities.ConversationSubject
import ch.tutti.messaging.domain.entities.Participant
import ch.tutti.messaging.domain.entities.Topic

/**
 * Being sealed, a when over BuyConversationUiModel and SellConversationUiModel can be exhaustive
 * without an else branch.
 */
sealed class ConversationUiModel : Topic {

    abstract val id: String

    abstract val subject: ConversationSubject

    /**
     * Nullable, so callers must handle a conversation without a preview.
     */
    abstract val messagePreviewUiModel: MessagePreviewUiModel?

    abstract val date: String

    abstract val image: ImageUrl?

    abstract val conversationState: ConversationState

    abstract val isItemActive: Boolean

    abstract val isArchived: Boolean

    /**
     * getCustomer throws NoSuchElementException when this list is empty or every entry has the
     * given user's account id.
     */
    abstract val participants: List<Participant>

    data class BuyConversationUiModel(
        override val newMessageCount: Int,
        override val id: String,
        override val subject: ConversationSubject,
        override val messagePreviewUiModel: MessagePreviewUiModel?,
        override val date: String,
        override val image: ImageUrl?,
        override val conversationState: ConversationState,
        override val isItemActive: Boolean,
        override val isArchived: Boolean,
        override val participants: List<Participant>
    ) : ConversationUiModel()

    data class SellConversationUiModel(
        override val newMessageCount: Int,
        override val id: String,
        override val subject: ConversationSubject,
        override val messagePreviewUiModel: MessagePreviewUiModel?,
        override val date: String,
        override val image: ImageUrl?,
        override val conversationState: ConversationState,
        override val isItemActive: Boolean,
        override val isArchived: Boolean,
        override val participants: List<Participant>
    ) : ConversationUiModel()
}
