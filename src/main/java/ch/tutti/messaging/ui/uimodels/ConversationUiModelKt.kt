@file:JvmName("ConversationUiModelKt")

package ch.tutti.messaging.ui.uimodels

import ch.tutti.messaging.domain.entities.Participant

// The customer is the first participant whose account is not the given user's.
fun ConversationUiModel.getCustomer(userId: String): Participant {
    // Throws NoSuchElementException when every participant has `userId` as account, or the list is
    // empty.
    return participants.first { it.publicAccountId != userId }
}
