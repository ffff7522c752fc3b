/*
 * Sets up notification channels and registers the device's push token only when the current
 * language, token or supported topics differ from the values kept in preferences. One Rx chain
 * reads the token, compares it and registers it if needed. Its subscription is added to the
 * inherited disposables. Registration failures are logged and swallowed. Failures earlier in the
 * chain reach the subscriber's error handler and are only logged.
 */
package ch.tutti.catalog.listings

import ch.tutti.core.logging.createLogger
import ch.tutti.common_domain.managers.NotificationManager
import ch.tutti.core.rx.plusAssign
import ch.tutti.data.domain.push.GetRegisteredDeviceToken
import ch.tutti.data.domain.push.LoadSupportedTopics
import ch.tutti.data.domain.push.RegisterDeviceTokenRx
import ch.tutti.data.language.LanguageManager
import ch.tutti.data.preferences.Preferences
import ch.tutti.ui.viewmodel.BaseViewModel
import io.reactivex.Completable
import org.slf4j.Logger

internal class ListingsActivityViewModel(
    private val registerDeviceToken: RegisterDeviceTokenRx,
    private val languageManager: LanguageManager,
    private val notificationManager: NotificationManager,
    private val preferences: Preferences,
    private val loadSupportedTopics: LoadSupportedTopics,
    private val getRegisteredDeviceToken: GetRegisteredDeviceToken
) : BaseViewModel() {

    private val logger: Logger = createLogger()

    fun setupNotificationChannels() {
        notificationManager.setupChannels()
    }

    fun registerForPushNotifications() {
        // Pairs the token with the decision so the flatMap step still has the token.
        // loadSupportedTopics runs synchronously inside map.
        disposables += getRegisteredDeviceToken()
            .map { deviceToken ->
                deviceToken to shouldRegisterDeviceToken(
                    language = languageManager.language,
                    deviceToken = deviceToken,
                    topics = loadSupportedTopics()
                )
            }
            .flatMapCompletable { params ->
                val (deviceToken, shouldRegister) = params
                if (shouldRegister) {
                    registerDeviceToken(deviceToken)
                        .doOnError { logger.error("Error registering token", it) }
                        .onErrorComplete()
                } else {
                    Completable.complete()
                }
            }.subscribe(
                {
                    // no-op
                },
                {
                    logger.error("An error occurred", it)
                }
            )
    }

    /**
     * Returns true if any of the three stored values differs. For example, if the token and topics
     * are unchanged but the language has changed, the result is true. Topics use list equality, so
     * the same topics in a different order also count as a change.
     */
    private fun shouldRegisterDeviceToken(language: String, deviceToken: String, topics: List<String>): Boolean =
        preferences.lastRegisteredLanguage != language ||
            preferences.lastRegisteredToken != deviceToken ||
            preferences.lastRegisteredTopics != topics
}
