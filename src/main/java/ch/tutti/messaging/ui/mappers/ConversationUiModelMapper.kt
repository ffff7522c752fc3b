/*
 * Turns a domain Conversation into a buy or a sell UI model, depending on whether the given user
 * is the buyer. Both branches fill the same fields. The date comes from the injected timestamp
 * formatter. The preview comes from the message preview mapper, which receives the participant
 * list so it can resolve the sender's name.
 */
package ch.tutti.messaging.ui.mappers

import ch.tutti.messaging.domain.entities.Conversation
import ch.tutti.messaging.domain.entities.Participant
import ch.tutti.messaging.domain.entities.ParticipantRole
import ch.tutti.messaging.domain.usecases.FormatTimestamp
import ch.tutti.messaging.ui.uimodels.ConversationUiModel
import java.util.Date

internal class ConversationUiModelMapper(
    private val formatTimestamp: FormatTimestamp,
    private val messagePreviewUiModelMapper: MessagePreviewUiModelMapper
) {

    operator fun invoke(conversation: Conversation, userId: String): ConversationUiModel {
        val buyer = conversation.getBuyer()

        // Any user id other than the buyer's gives a sell model, even one that matches no
        // participant.
        return if (buyer.publicAccountId == userId) {
            ConversationUiModel.BuyConversationUiModel(
                id = conversation.id,
                subject = conversation.subject,
                date = conversation.lastMessageTimestamp.extractTime(),
                image = conversation.subject.image,
                messagePreviewUiModel = messagePreviewUiModelMapper(
                    conversation.latestMessagePreview,
                    conversation.participants
                ),
                conversationState = conversation.conversationState,
                isItemActive = conversation.subject.isActive,
                isArchived = conversation.isArchived,
                participants = conversation.participants,
                newMessageCount = conversation.unreadMessages
            )
        } else {
            ConversationUiModel.SellConversationUiModel(
                id = conversation.id,
                subject = conversation.subject,
                date = conversation.lastMessageTimestamp.extractTime(),
                image = conversation.subject.image,
                messagePreviewUiModel = messagePreviewUiModelMapper(
                    conversation.latestMessagePreview,
                    conversation.participants
                ),
                conversationState = conversation.conversationState,
                isItemActive = conversation.subject.isActive,
                isArchived = conversation.isArchived,
                participants = conversation.participants,
                newMessageCount = conversation.unreadMessages
            )
        }
    }

    private fun Conversation.getBuyer(): Participant {
        // Throws NoSuchElementException if no participant has the BUYER role, so every
        // conversation passed in must contain a buyer.
        return participants.first { it.role == ParticipantRole.BUYER }
    }

    private fun Date?.extractTime(): String {
        // A missing last message timestamp gives an empty date string rather than null.
        return this?.let { formatTimestamp(it) } ?: ""
    }
}
