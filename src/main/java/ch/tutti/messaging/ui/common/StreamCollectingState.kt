package ch.tutti.messaging.ui.common

/**
 * Private to this file, so no other file can refer to it.
 */
private enum class StreamCollectingState {
    OBSERVING,
    IDLE,
    ERROR
}
