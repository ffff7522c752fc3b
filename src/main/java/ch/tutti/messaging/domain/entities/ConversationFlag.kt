/*
 * Defines the flags a conversation can carry: three block variants and an inactive marker.
 */
package ch.tutti.messaging.domain.entities

sealed class ConversationFlag {
    sealed class Blocked : ConversationFlag() {
        object Blocking : Blocked()
        object BlockedBy : Blocked()
        object Mutual : Blocked()
    }
    object Inactive : ConversationFlag()
}
