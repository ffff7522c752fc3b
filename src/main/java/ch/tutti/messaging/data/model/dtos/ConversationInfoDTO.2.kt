package ch.tutti.messaging.data.model.dtos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * Only id, item and participants are required when parsing.
 */
@JsonClass(generateAdapter = true)
data class ConversationInfoDTO(
    val id: String,
    val item: ConversationSubjectDTO,
    val participants: List<ParticipantDTO>,

    /***
     * Number of unread messages.
     */
    val unreadMessages: Int?,

    val unreadMessageOffset: Int?,

    /**
     * Latest message of the conversation.
     */
    @Json(name = "latestMessage")
    val latestMessageDTO: MessagePreviewDTO?,

    @Json(name = "blockList")
    val blockListDTO: BlockListDTO?,

    val archivedAt: Date?,
)

/**
 * Throws NoSuchElementException if no participant has the BUYER role; returns the first match if
 * several do.
 */
val ConversationInfoDTO.buyer: ParticipantDTO
    get() = participants.first { it.role == ParticipantRoleDTO.BUYER }

/**
 * Throws NoSuchElementException if no participant has the SELLER role.
 */
val ConversationInfoDTO.seller: ParticipantDTO
    get() = participants.first { it.role == ParticipantRoleDTO.SELLER }

/**
 * Returns the first participant whose publicAccountId differs from userId; throws if all match.
 */
fun ConversationInfoDTO.getCustomer(userId: String) = participants.first { it.publicAccountId != userId }
