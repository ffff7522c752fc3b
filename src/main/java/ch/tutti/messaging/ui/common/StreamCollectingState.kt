/*
 * Three states for collecting a stream: observing, idle, or failed.
 */
package ch.tutti.messaging.ui.common

enum class StreamCollectingState {
    OBSERVING,
    IDLE,
    ERROR
}
