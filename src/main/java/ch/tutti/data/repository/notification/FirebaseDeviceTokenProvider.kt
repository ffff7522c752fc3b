/*
 * Keeps the push device token in a state flow that starts as null and asks Firebase Messaging for
 * the current token once, when the object is built. Callers can replace the token later through
 * updateDeviceToken, so whichever write comes last is what observers see.
 */
package ch.tutti.data.repository.notification

import ch.tutti.core.logging.createLogger
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import org.slf4j.Logger

class FirebaseDeviceTokenProvider : NotificationDeviceTokenRepository {
    private val logger: Logger = createLogger(this)
    /**
     * Null means no token is known yet; it stays null if the fetch fails and no update arrives.
     */
    private val _deviceTokenFlow = MutableStateFlow<String?>(value = null)
    private val deviceTokenFlow: Flow<String?> = _deviceTokenFlow

    init {
        fetchDeviceToken()
    }

    override fun getDeviceTokenFlow(): Flow<String?> = deviceTokenFlow

    override fun updateDeviceToken(token: String) {
        logger.debug("Firebase device token is updated: $token")
        _deviceTokenFlow.value = token
    }

    private fun fetchDeviceToken() {
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    logger.warn("Fetching Firebase token failed", task.exception)
                }

                // Reading task.result on a failed task throws, so the catch keeps the flow value
                // unchanged after the warning above.
                try {
                    val token = task.result
                    logger.debug("Firebase device token available: $token")
                    _deviceTokenFlow.value = token
                } catch (e: Exception) {
                    logger.error("Fetching Firebase token occurs an Exception", e)
                }
            }.addOnFailureListener { e ->
                logger.error("Fetching Firebase token failure", e)
            }
    }
}
