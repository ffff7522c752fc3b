/*
 * Passes a device token straight to NotificationDeviceTokenRepository.updateDeviceToken, returning
 * nothing and adding no checks or error handling.
 */
package ch.tutti.data.domain.push

import ch.tutti.data.repository.notification.NotificationDeviceTokenRepository

class UpdateDeviceToken(
    private val notificationDeviceTokenRepository: NotificationDeviceTokenRepository
) {

    operator fun invoke(token: String) {
        notificationDeviceTokenRepository.updateDeviceToken(token)
    }

}
