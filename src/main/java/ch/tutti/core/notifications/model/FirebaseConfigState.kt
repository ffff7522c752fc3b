/*
 * Enumerates Firebase config states, each with a string tag; UNKNOWN's tag is empty.
 */
package ch.tutti.core.notifications.model

internal enum class FirebaseConfigState(val tag: String) {

    STALE("STALE"),
    UNKNOWN(""),
}
