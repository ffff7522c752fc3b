/*
 * Declares one call that sets up notification channels and returns nothing.
 */
package ch.tutti.common_domain.managers

interface NotificationManager {
    fun setupChannels()
}
