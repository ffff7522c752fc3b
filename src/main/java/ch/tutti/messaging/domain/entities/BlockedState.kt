package ch.tutti.messaging.domain.entities

internal enum class BlockedState {
    BLOCKED_BY, BLOCKING, MUTUAL, UNBLOCKED
}
