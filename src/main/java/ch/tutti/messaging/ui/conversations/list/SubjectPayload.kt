/*
 * Payload types: an expanded-state change, or any other change carried untyped.
 */
package ch.tutti.messaging.ui.conversations.list

sealed class SubjectPayload {
    data class ExpandedStateChange(val isExpanded: Boolean) : SubjectPayload()

    data class UnknownChange(
        val change: Any?,
    ) : SubjectPayload()
}
