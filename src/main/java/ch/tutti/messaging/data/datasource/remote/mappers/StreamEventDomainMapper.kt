package ch.tutti.messaging.data.datasource.remote.mappers

import ch.tutti.messaging.data.model.dtos.events.ConversationEventDTO
import ch.tutti.messaging.data.model.dtos.events.MessagesEventDTO
import ch.tutti.messaging.data.model.dtos.events.StatusEventDTO
import ch.tutti.messaging.domain.entities.Conversation
import ch.tutti.messaging.domain.entities.Message

/** The conversations a merge event carries (a line without data carries none). */
internal fun ConversationEventDTO.toDomain(): List<Conversation> =
    data?.values?.map { it.toDomain() } ?: emptyList()

/** The messages a merge event carries; messages of unknown type are dropped. */
internal fun MessagesEventDTO.toDomain(): List<Message> =
    data?.values?.mapNotNull { it.toDomain() } ?: emptyList()

/** The number of unread conversations. */
internal fun StatusEventDTO.toDomain(): Int = data?.unreadConversations ?: 0
