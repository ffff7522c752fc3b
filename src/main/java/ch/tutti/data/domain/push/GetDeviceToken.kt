/*
 * Exposes the stored device token as a flow that skips null values, so collectors only ever
 * receive real tokens.
 */
package ch.tutti.data.domain.push

import ch.tutti.data.repository.notification.NotificationDeviceTokenRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

class GetDeviceToken(
    private val notificationDeviceTokenRepository: NotificationDeviceTokenRepository
) {
    operator fun invoke(): Flow<String> = notificationDeviceTokenRepository.getDeviceTokenFlow().filterNotNull()
}
