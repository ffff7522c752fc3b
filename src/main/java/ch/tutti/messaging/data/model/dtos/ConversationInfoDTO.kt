/*
 * Moshi model of a conversation summary, plus extension properties that pick participants out of
 * its list by role or account.
 */
package ch.tutti.messaging.data.model.dtos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
public data class ConversationInfoDTO(
    @Json(name = "id") val id: String,
    @Json(name = "item") val item: ConversationSubjectDTO,
    @Json(name = "participants") val participants: List<ParticipantDTO>,
    @Json(name = "unreadMessages") val unreadMessages: Int?,
    @Json(name = "unreadMessageOffset") val unreadMessageOffset: Int?,
    @Json(name = "latestMessage") val latestMessageDTO: MessagePreviewDTO?,
    @Json(name = "blockList") val blockListDTO: BlockListDTO?,
    @Json(name = "archivedAt") val archivedAt: Date?
)

/**
 * first throws NoSuchElementException when no participant has the BUYER role. If several do, the
 * earliest wins.
 */
val ConversationInfoDTO.buyer: ParticipantDTO
    get() = participants.first { it.role == ParticipantRoleDTO.BUYER }

val ConversationInfoDTO.seller: ParticipantDTO
    get() = participants.first { it.role == ParticipantRoleDTO.SELLER }

/**
 * Returns the first participant whose publicAccountId differs from userId. It throws
 * NoSuchElementException when the list is empty or every participant matches.
 */
fun ConversationInfoDTO.getCustomer(userId: String) = participants.first { it.publicAccountId != userId }
