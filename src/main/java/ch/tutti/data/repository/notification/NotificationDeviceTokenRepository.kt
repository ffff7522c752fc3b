/*
 * Contract for observing the push device token and replacing it.
 */
package ch.tutti.data.repository.notification

import kotlinx.coroutines.flow.Flow

interface NotificationDeviceTokenRepository {
    fun getDeviceTokenFlow(): Flow<String?>
    fun updateDeviceToken(token: String)
}
