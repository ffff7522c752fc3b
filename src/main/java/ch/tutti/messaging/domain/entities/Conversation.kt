/*
 * Bundles one conversation's subject, participants, unread counts, preview, state and archive flag
 * into one immutable value.
 */
package ch.tutti.messaging.domain.entities

import java.util.Date

data class Conversation(
    val id: String,
    val subject: ConversationSubject,
    val participants: List<Participant>,
    val unreadMessages: Int,
    val unreadMessageOffset: Int,
    val latestMessagePreview: MessagePreview?,
    val conversationState: ConversationState,
    val isArchived: Boolean,
    val lastMessageTimestamp: Date?
)
