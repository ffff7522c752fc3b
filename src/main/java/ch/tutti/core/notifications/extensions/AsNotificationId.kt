/*
 * Maps a string to a notification id via its hash code.
 */
package ch.tutti.core.notifications.extensions

internal fun String.asNotificationId(): Int {
    return hashCode()
}
