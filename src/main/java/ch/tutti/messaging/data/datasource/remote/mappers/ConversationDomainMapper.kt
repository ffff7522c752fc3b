/*
 * Converts the remote conversation DTO into the domain Conversation, including its subject,
 * participants and latest message preview. The public extension builds the subject from the item
 * fields and calls private mappers for each nested DTO. extractConversationState derives the
 * conversation's flags from participant activity and the block list. Missing counts, texts and
 * sizes become zero or empty values rather than errors.
 */
package ch.tutti.messaging.data.datasource.remote.mappers

import ch.tutti.common_domain.entities.listing.legacy.ImageUrl
import ch.tutti.messaging.data.model.dtos.ConversationInfoDTO
import ch.tutti.messaging.data.model.dtos.MessagePreviewDTO
import ch.tutti.messaging.data.model.dtos.ParticipantDTO
import ch.tutti.messaging.data.model.dtos.ParticipantRoleDTO
import ch.tutti.messaging.domain.entities.Conversation
import ch.tutti.messaging.domain.entities.ConversationFlag
import ch.tutti.messaging.domain.entities.ConversationState
import ch.tutti.messaging.domain.entities.ConversationSubject
import ch.tutti.messaging.domain.entities.MessagePreview
import ch.tutti.messaging.domain.entities.Participant
import ch.tutti.messaging.domain.entities.ParticipantRole

internal fun ConversationInfoDTO.toDomain(): Conversation {
    // A missing thumbnail name leaves the subject without an image rather than with an empty URL.
    val thumbnail = item.thumbnailName?.let { ImageUrl(it) }

    val conversationSubject = ConversationSubject(
        id = item.id,
        title = item.subject,
        image = thumbnail,
        isActive = item.active,
        price = item.price,
    )

    return Conversation(
        id = id,
        subject = conversationSubject,
        participants = participants.map { it.toDomain() },
        unreadMessages = unreadMessages ?: 0,
        unreadMessageOffset = unreadMessageOffset ?: 0,
        latestMessagePreview = latestMessageDTO?.toDomain(),
        conversationState = extractConversationState(),
        isArchived = archivedAt != null,
        lastMessageTimestamp = latestMessageDTO?.timestamp
    )
}

private fun MessagePreviewDTO.toDomain(): MessagePreview? {
    // A preview with no timestamp or sender becomes null, so the conversation then has no latest
    // message preview.
    if (timestamp == null || senderPublicAccountId == null) {
        return null
    }

    // Any preview subtype other than image or text also yields no preview.
    return when (this) {
        is MessagePreviewDTO.ImageMessagePreviewDTO -> toDomain()
        is MessagePreviewDTO.TextMessagePreviewDTO -> toDomain()
        else -> null
    }
}

private fun MessagePreviewDTO.ImageMessagePreviewDTO.toDomain(): MessagePreview {
    return MessagePreview.ImageMessagePreview(
        timestamp = timestamp,
        senderPublicAccountId = senderPublicAccountId,
        url = imagePayloadDTO?.url.orEmpty(),
        width = imagePayloadDTO?.width ?: 0,
        height = imagePayloadDTO?.height ?: 0
    )
}

private fun MessagePreviewDTO.TextMessagePreviewDTO.toDomain(): MessagePreview {
    return MessagePreview.TextMessagePreview(
        timestamp = timestamp,
        senderPublicAccountId = senderPublicAccountId,
        text = textPayloadDTO?.text.orEmpty()
    )
}

private fun ParticipantDTO.toDomain(): Participant {
    // Every role value other than BUYER maps to SELLER.
    val participantRole = when (role) {
        ParticipantRoleDTO.BUYER -> ParticipantRole.BUYER
        else -> ParticipantRole.SELLER
    }
    return Participant(
        name = name.orEmpty(),
        publicAccountId = publicAccountId,
        role = participantRole,
        active = active
    )
}

private fun ConversationInfoDTO.extractConversationState(): ConversationState {
    // One participant with active explicitly false marks the whole conversation inactive; a null
    // active flag does not count.
    val inactive = participants.any { it.active == false }
    val blocked = when {
        blockListDTO == null -> null
        // Mutual must be tested first, because either single-side branch would otherwise match
        // when both flags are true. Example: blocked=true and blockedBy=true gives Mutual, while
        // blocked=true and blockedBy=null gives Blocking.
        blockListDTO.blocked == true && blockListDTO.blockedBy == true -> ConversationFlag.Blocked.Mutual
        blockListDTO.blockedBy == true -> ConversationFlag.Blocked.BlockedBy
        blockListDTO.blocked == true -> ConversationFlag.Blocked.Blocking
        else -> null
    }

    // With no flags the default ConversationState is built; otherwise the list holds Inactive
    // first, then at most one Blocked flag.
    return if (inactive || blocked != null) {
        ConversationState(
            buildList {
                if (inactive) {
                    add(ConversationFlag.Inactive)
                }
                blocked?.let(::add)
            }
        )
    } else {
        ConversationState()
    }
}
