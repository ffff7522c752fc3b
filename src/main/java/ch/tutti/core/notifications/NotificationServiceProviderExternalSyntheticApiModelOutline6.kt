/*
 * Declares an internal singleton object that has no members or state.
 */
package ch.tutti.core.notifications

internal object NotificationServiceProviderExternalSyntheticApiModelOutline6
