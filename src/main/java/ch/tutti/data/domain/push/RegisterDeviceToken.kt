/*
 * Registers a push token with the backend and records what was registered. Steps run in a fixed
 * order: an authorization gate, an optional local token update, token resolution, the topic list,
 * the backend call, and finally writing language, token and topics to preferences. Each failure
 * returns early as a Result instead of throwing, so preferences change only after a successful
 * backend registration.
 */
package ch.tutti.data.domain.push

import ch.tutti.common_domain.error.UnauthenticatedException
import ch.tutti.common_domain.repositories.LanguageManager
import ch.tutti.common_domain.repositories.PreferencesRepository
import ch.tutti.common_domain.repositories.ProfileRepository
import ch.tutti.common_domain.usecases.DenyUnauthorized
import ch.tutti.core.logging.createLogger
import kotlinx.coroutines.flow.firstOrNull
import org.slf4j.Logger

/**
 * Registers the device token on the Backend, then stores the registered values in the Preferences.
 */
class RegisterDeviceToken(
    private val getDeviceToken: GetDeviceToken,
    private val updateDeviceToken: UpdateDeviceToken,
    private val denyUnauthorized: DenyUnauthorized,
    private val loadSupportedTopics: LoadSupportedTopics,
    private val profileRepository: ProfileRepository,
    private val languageManager: LanguageManager,
    private val preferencesRepository: PreferencesRepository,
) {
    private val logger: Logger = createLogger()

    /**
     * A null token means "use the already stored token"; any failure ends the call before the
     * token is stored or the backend is contacted.
     */
    suspend operator fun invoke(token: String? = null): Result<Unit> {
        val authorization = denyUnauthorized()
        if (authorization.isFailure) {
            logError(authorization.exceptionOrNull())
            return authorization
        }

        // The new token is stored locally before registration, so it stays stored even if the
        // backend call later fails.
        if (token != null) updateDeviceToken(token)

        // Without an argument, this suspends until the repository flow yields its first non-null
        // token; if the flow completes empty, the call fails.
        val deviceToken = token ?: getDeviceToken().firstOrNull() ?: run {
            return Result.failure(Exception("No device token value"))
        }

        val topics: List<String> = loadSupportedTopics()

        // The token and topics from this call are the ones written to preferences below.
        val registration = profileRepository.registerDeviceToken(deviceToken, topics)
        if (registration.isFailure) {
            logError(registration.exceptionOrNull())
            return registration
        }

        // Reached only after backend success, so the stored values always describe the last
        // successful registration.
        performRegistrationSideEffect(
            language = languageManager.language,
            deviceToken = deviceToken,
            topics = topics,
        )

        logger.debug("Successfully registered the FCM token: $deviceToken")
        return Result.success(Unit)
    }

    private fun performRegistrationSideEffect(
        language: String,
        deviceToken: String,
        topics: List<String>,
    ) {
        preferencesRepository.setLastRegisteredLanguage(language)
        logger.debug("Updated last registered language $language")

        preferencesRepository.setLastRegisteredToken(deviceToken)
        logger.debug("Updated last registered token $deviceToken")

        preferencesRepository.setLastRegisteredTopics(topics)
        logger.debug("Updated last registered topics $topics")
    }

    /**
     * A missing session is an expected skip and is logged at debug level; any other error,
     * including null, is logged at error level.
     */
    private fun logError(error: Throwable?) {
        when (error) {
            is UnauthenticatedException -> logger.debug("Token registration skipped because the user is not authenticated", error)
            else -> logger.error("Error when trying to register the token on Server", error)
        }
    }
}
