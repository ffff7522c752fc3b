/*
 * Turns the latest message preview of a conversation into a UI model labeled with who sent it. The
 * current profile is read on every call, and without a profile or a preview the result is null.
 * The sender counts as the current user when the account ids match. Otherwise the sender is
 * another user, whose name is looked up in the participant list. The preview's subtype then picks
 * the image or text UI model, and both carry the formatted timestamp.
 */
package ch.tutti.messaging.ui.mappers

import ch.tutti.common_domain.repositories.ProfileRepository
import ch.tutti.messaging.domain.entities.MessagePreview
import ch.tutti.messaging.domain.entities.MessageSource
import ch.tutti.messaging.domain.entities.Participant
import ch.tutti.messaging.domain.usecases.FormatTimestamp
import ch.tutti.messaging.ui.uimodels.MessagePreviewUiModel
import java.util.Date

internal class MessagePreviewUiModelMapper(
    private val formatTimestamp: FormatTimestamp,
    private val profileRepository: ProfileRepository
) {

    operator fun invoke(
        messagePreview: MessagePreview?,
        participants: List<Participant>
    ): MessagePreviewUiModel? {
        val profile = profileRepository.myProfile

        return if (profile != null && messagePreview != null) {
            messagePreview.asUiModel(
                currentUserId = profile.publicAccountId,
                currentUserName = profile.name,
                participants = participants
            )
        } else {
            null
        }
    }

    private fun MessagePreview.asUiModel(
        currentUserId: String,
        currentUserName: String,
        participants: List<Participant>
    ): MessagePreviewUiModel? {
        // A preview missing its timestamp or sender id gives null rather than a partial model.
        if (timestamp == null || senderPublicAccountId == null) return null
        // Because the next preview passed is null, formatDate always formats the timestamp on this
        // path.
        val formattedTimestamp = timestamp!!.formatDate(null)
        val messageSender = if (senderPublicAccountId != currentUserId) {
            // The name stays null when the sender is not among the given participants.
            MessageSource.OtherUser(
                publicAccountId = senderPublicAccountId!!,
                name = participants
                    .firstOrNull { it.publicAccountId == senderPublicAccountId }
                    ?.name
            )
        } else {
            MessageSource.CurrentUser(currentUserName)
        }

        return when (val preview = this) {
            is MessagePreview.ImageMessagePreview -> preview.toUiModel(formattedTimestamp, messageSender)
            is MessagePreview.TextMessagePreview -> preview.toUiModel(formattedTimestamp, messageSender)
        }
    }

    private fun MessagePreview.ImageMessagePreview.toUiModel(
        formattedTimestamp: String?,
        messageSource: MessageSource
    ): MessagePreviewUiModel.ImageMessagePreviewUiModel {
        return MessagePreviewUiModel.ImageMessagePreviewUiModel(
            timestamp = formattedTimestamp,
            messageSource = messageSource,
            url = url,
            width = width,
            height = height
        )
    }

    private fun MessagePreview.TextMessagePreview.toUiModel(
        formattedTimestamp: String?,
        messageSource: MessageSource
    ): MessagePreviewUiModel.TextMessagePreviewUiModel {
        return MessagePreviewUiModel.TextMessagePreviewUiModel(
            timestamp = formattedTimestamp,
            messageSource = messageSource,
            text = text
        )
    }

    private fun Date.formatDate(next: MessagePreview?): String? {
        val nextDate = next?.timestamp ?: return formatTimestamp(this)

        // A time within one minute of the next preview is hidden: 12:00:00 followed by 12:00:45 is
        // 45,000 ms apart, under 60,000, so null is returned.
        if (nextDate.time - time < 60_000) {
            return null
        }

        return formatTimestamp(this)
    }
}
