/*
 * Declares an internal object whose single function m only returns Unit.
 */
package ch.tutti.core.notifications

internal object NotificationServiceProviderExternalSyntheticApiModelOutline7 {
    internal fun m() = Unit
}
