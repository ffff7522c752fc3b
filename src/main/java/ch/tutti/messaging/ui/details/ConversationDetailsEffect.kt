/*
 * Defines the closed set of one-off effects for the conversation details screen; being sealed, a
 * `when` over ConversationDetailsEffect can cover every case without an else branch.
 */
package ch.tutti.messaging.ui.details

import ch.tutti.common_domain.entities.listing.legacy.ItemId
import ch.tutti.common_domain.entities.profile.Profile
import ch.tutti.messaging.domain.entities.BlockedState
import ch.tutti.messaging.domain.entities.Conversation
import ch.tutti.ui.viewmodel.effect.ViewModelEffect

sealed class ConversationDetailsEffect : ViewModelEffect {

    data object ShowSendingMessage : ConversationDetailsEffect()

    /**
     * Because force defaults to false, ScrollToLatestMessage() and ScrollToLatestMessage(false)
     * are equal values.
     */
    data class ScrollToLatestMessage(val force: Boolean = false) : ConversationDetailsEffect()

    data object ClearTextInput : ConversationDetailsEffect()

    data class OpenConversationItem(val id: ItemId) : ConversationDetailsEffect()

    /**
     * The unblocking effects carry no data, so each data object is a single instance with a
     * readable toString.
     */
    data object ShowUnblockingInProgress : ConversationDetailsEffect()

    data object ShowUnblockingSuccessful : ConversationDetailsEffect()

    data object ShowUnblockingFailed : ConversationDetailsEffect()

    data class ShowBlockingUser(
        val blockedState: BlockedState,
        val conversation: Conversation,
        val profile: Profile,
    ) : ConversationDetailsEffect()

    /**
     * Holds the same three fields as ShowBlockingUser, but as a different class it never equals
     * it, even with identical values.
     */
    data class ShowOptionsDialog(
        val blockedState: BlockedState,
        val conversation: Conversation,
        val profile: Profile,
    ) : ConversationDetailsEffect()

    data class OpenReportConversation(
        val conversationId: String,
        val blockedState: BlockedState,
    ) : ConversationDetailsEffect()

    /**
     * Extends the fields of OpenReportConversation with a title and description.
     */
    data class OpenReportNotice(
        val title: String,
        val description: String,
        val conversationId: String,
        val blockedState: BlockedState,
    ) : ConversationDetailsEffect()

    data object ShowReportConversationSuccess : ConversationDetailsEffect()

    /**
     * Equality compares the URL lists element by element, in order.
     */
    data class OpenGallery(
        val imageUrls: List<String>
    ) : ConversationDetailsEffect()

    data class ShowMessageNotSent(
        val payload: String,
    ) : ConversationDetailsEffect()
}
