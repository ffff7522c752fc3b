/*
 * Lists the four block states that ConversationState derives from its flags.
 */
package ch.tutti.messaging.domain.entities

enum class BlockedState {
    BLOCKED_BY, BLOCKING, MUTUAL, UNBLOCKED
}
