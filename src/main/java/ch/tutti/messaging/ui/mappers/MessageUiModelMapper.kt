/*
 * Converts one chat message into an image or text UI model and uses the following message to
 * decide whether its timestamp is shown. The current profile is read on every call, and without it
 * the result is null. A message counts as the user's own when its sender id equals the profile's
 * public account id, and it then carries the profile name. Otherwise it carries only the sender
 * id.
 */
package ch.tutti.messaging.ui.mappers

import ch.tutti.common_domain.repositories.ProfileRepository
import ch.tutti.messaging.domain.entities.Message
import ch.tutti.messaging.domain.entities.MessageSource
import ch.tutti.messaging.domain.usecases.FormatTimestamp
import ch.tutti.messaging.ui.uimodels.MessageUiModel

internal class MessageUiModelMapper(
    private val formatTimestamp: FormatTimestamp,
    private val profileRepository: ProfileRepository
) {

    /**
     * When next is left null, the timestamp is always formatted.
     */
    operator fun invoke(input: Message, next: Message? = null): MessageUiModel? {
        val profile = profileRepository.myProfile

        if (profile != null) {
            return input.asMessage(profile.publicAccountId, profile.name, next)
        }
        return null
    }

    private fun Message.asMessage(
        userAccountId: String,
        userName: String,
        next: Message?
    ): MessageUiModel {
        val formattedTimestamp = formatDate(this, next)
        val isUserMessage = senderPublicAccountId == userAccountId
        val messageUiModel = when (val message = this) {
            is Message.ImageMessage -> message.toImageMessageUiModel(isUserMessage, userName, formattedTimestamp)
            is Message.TextMessage -> message.toTextMessageUiModel(isUserMessage, userName, formattedTimestamp)
        }

        return messageUiModel
    }

    private fun Message.ImageMessage.toImageMessageUiModel(
        isUserMessage: Boolean,
        userName: String,
        formattedTimestamp: String?
    ): MessageUiModel.ImageMessageUiModel {
        val messageSender = if (isUserMessage) {
            MessageSource.CurrentUser(userName)
        } else {
            // No name is passed for another user here, unlike the preview mapper, which looks the
            // name up among the participants.
            MessageSource.OtherUser(senderPublicAccountId)
        }

        return MessageUiModel.ImageMessageUiModel(
            id = id,
            url = url,
            width = width,
            height = height,
            messageSource = messageSender,
            timestamp = formattedTimestamp,
            notice = notice
        )
    }

    private fun Message.TextMessage.toTextMessageUiModel(
        isUserMessage: Boolean,
        userName: String,
        formattedTimestamp: String?
    ): MessageUiModel.TextMessageUiModel {
        val messageSender = if (isUserMessage) {
            MessageSource.CurrentUser(userName)
        } else {
            MessageSource.OtherUser(senderPublicAccountId)
        }

        return MessageUiModel.TextMessageUiModel(
            id = id,
            text = text,
            messageSource = messageSender,
            timestamp = formattedTimestamp,
            notice = notice
        )
    }

    private fun formatDate(
        message: Message,
        next: Message?
    ): String? {
        // The timestamp is hidden only when the next message comes from the same sender less than
        // 60,000 ms later and this message has no notice. For example, the same sender at 10:00:10
        // and then 10:00:50 is 40,000 ms apart, so the result is null.
        if (next != null) {
            if (
                next.senderPublicAccountId == message.senderPublicAccountId &&
                (next.timestamp.time - message.timestamp.time) < 60_000 &&
                message.notice == null
            ) {
                return null
            }
        }

        return formatTimestamp(message.timestamp)
    }
}
